/*
 * Shows the result screen of a practice exam. It posts the stored exam id with the user's auth
 * token and device id, reads the returned category list, and turns it into three things: a summary
 * with pie charts, expandable per-category question reviews, and an answer-key tab. The parsed
 * array is kept in kategorilerJson, and the builders run only after the response callback stores
 * it, from a runnable posted 500 ms later. Two lists of containers let one open section close the
 * others. Image zoom, HLS solution video and a score web page open as overlays, and a 500 ms loop
 * reapplies the playback speed to the shared static player.
 */
package com.zentaza.zentaza.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Response.User;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import katex.hourglass.in.mathlib.MathView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in this one fragment. Only the fixed frame comes from the layout and is looked
 * up once in onActivityCreated; every header, chart, question card and answer-key cell is created
 * in code from the server JSON.
 */
public class denemeSinaviSonuc extends Fragment {

    /**
     * Source of the exam id, read under the key deneme_id; when the key is missing, the request
     * and the log send "0" instead.
     */
    SharedPreferences preferences;
    /**
     * Bodies of the two tabs: the first receives the summary and the per-category sections, the
     * second the answer key. The tab buttons show one and hide the other.
     */
    LinearLayout deneme_sonuc_list_lyt,cevap_anahtari_list_lyt;
    ProgressBar progressBar;
    /**
     * The two tab buttons and the thin bars under them; the bar of the active tab gets the
     * highlight color and the other bar gets the grey one.
     */
    RelativeLayout sorulariAcBtn_sonuc,cevapAnahtariAcBtn_sonuc,sorular_cizgi_sonuc,cvpA_cizgi_sonuc;
    ScrollView dnm_snc_genel_scroll;
    /**
     * Overlays for a zoomed image, the solution video and the score web page; each is hidden again
     * by its close icon declared below.
     */
    RelativeLayout resim_yakinlastirma_lyt,video_yakinlastirma_lyt,puan_hesapla_lyt;
    PhotoView resim_yakinlastirma_view;
    ImageView resim_b_lyt_kapa,video_b_lyt_kapa,puan_hesapla_lyt_kapa;
    /**
     * The player view that video_playeri_ac attaches each new player to; onDestroyView compares
     * its current player with the static field before releasing anything.
     */
    SimpleExoPlayerView deneme_sonuc_video_player;
    /**
     * The field is static; onDestroyView releases the player this screen opened. The speed loop,
     * videoyu_kapat and onPause all read this same field.
     */
    public static ExoPlayer mExoPlayerHelper;
    /**
     * Loaded once, with the first category's sonucweb address, in the response callback.
     * puan_hesapla_lyt only shows or hides it, so opening the overlay again does not reload the
     * page.
     */
    WebView puan_hesapla_webview;
    LinearLayout cevap_anahtari_info_lyt;
    /**
     * Elapsed time in seconds, taken from the first category's gecensure. The string below holds
     * the same value as minutes:seconds for the timer cell of the summary and keeps "00:00" until
     * the callback formats it.
     */
    int gecenSureSaniye=0;
    String gecenSureString="00:00";
    /**
     * Every expandable container of the results tab, in creation order: the general summary at
     * index 0, then one per category. sorularContKapat walks this list to hide and empty them all.
     */
    ArrayList<LinearLayout> sorular_container_list = new ArrayList<LinearLayout>();
    /**
     * Answer-key containers, one per category. cevapAnahtarLayoutAc only hides these and does not
     * empty them, because their content is built a single time.
     */
    ArrayList<LinearLayout> cevapContainerList = new ArrayList<LinearLayout>();
    /**
     * The data.kategoriler array of the response. It is null until the callback parses it, so
     * sonucYukleGenel, sonucYukle, cevapAnahtariYukle and the per-category runnables can only run
     * after that point.
     */
    JSONArray kategorilerJson;
    /**
     * Gate for the speed loop. video_playeri_ac sets it true and videoyu_kapat sets it false, so
     * the loop keeps ticking but only touches the player while a video is open.
     */
    Boolean  hizdenetlemeizni = false;
    /**
     * Created together with the fragment, so it posts to the looper of the thread that constructed
     * it. onDestroyView removes every pending copy of the speed runnable from this handler.
     */
    Handler hiz_denetleHandler = new Handler();
    // Re-applies the selected playback speed every 500 ms while a video is open
    Runnable hiz_denetleRunnable = new Runnable() {
        @Override
        public void run() {

            if (hizdenetlemeizni) {

                // Any exception from the call is swallowed so the loop keeps going, for example
                // after videoyu_kapat has set the player to null.
                try {
                // The same MainActivity.vPlayerHiz value is passed as both speed and pitch, so a
                // speed of 1.5 also raises the pitch by the same factor.
                mExoPlayerHelper.setPlaybackParameters(new PlaybackParameters(MainActivity.vPlayerHiz, MainActivity.vPlayerHiz));
                }catch (Exception e){

                }

            }

            // Re-posts itself whether or not the gate is open, so once started the loop runs every
            // 500 ms until onDestroyView removes it.
            v_hiz_denetle();

        }
    };

    /**
     * The fragment framework needs a public no-argument constructor so it can recreate the
     * fragment, for example after a configuration change.
     */
    public denemeSinaviSonuc() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragment = inflater.inflate(R.layout.deneme_sonuc_fragment,container, false);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // All lookups go through getView(), which returns the layout inflated by onCreateView only
        // after that method has returned, so they are done here.
        super.onActivityCreated(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        deneme_sonuc_list_lyt = (LinearLayout)getView().findViewById(R.id.deneme_sonuc_list_lyt);
        cevap_anahtari_list_lyt = (LinearLayout)getView().findViewById(R.id.cevap_anahtari_list_lyt);
        sorulariAcBtn_sonuc = (RelativeLayout)getView().findViewById(R.id.sorulariAcBtn_sonuc);
        cevapAnahtariAcBtn_sonuc = (RelativeLayout)getView().findViewById(R.id.cevapAnahtariAcBtn_sonuc);
        sorular_cizgi_sonuc = (RelativeLayout)getView().findViewById(R.id.sorular_cizgi_sonuc);
        cvpA_cizgi_sonuc = (RelativeLayout)getView().findViewById(R.id.cvpA_cizgi_sonuc);
        dnm_snc_genel_scroll = (ScrollView)getView().findViewById(R.id.dnm_snc_genel_scroll);
        resim_yakinlastirma_lyt = (RelativeLayout)getView().findViewById(R.id.resim_yakinlastirma_lyt);
        resim_b_lyt_kapa = (ImageView)getView().findViewById(R.id.resim_b_lyt_kapa);
        video_yakinlastirma_lyt = (RelativeLayout)getView().findViewById(R.id.video_yakinlastirma_lyt);
        resim_yakinlastirma_view = (PhotoView)getView().findViewById(R.id.resim_yakinlastirma_view);
        deneme_sonuc_video_player = (SimpleExoPlayerView)getView().findViewById(R.id.deneme_sonuc_video_player);
        puan_hesapla_lyt = (RelativeLayout)getView().findViewById(R.id.puan_hesapla_lyt);
        puan_hesapla_webview = (WebView)getView().findViewById(R.id.puan_hesapla_webview);
        video_b_lyt_kapa = (ImageView)getView().findViewById(R.id.video_b_lyt_kapa);
        puan_hesapla_lyt_kapa = (ImageView)getView().findViewById(R.id.puan_hesapla_lyt_kapa);
        cevap_anahtari_info_lyt = (LinearLayout)getView().findViewById(R.id.cevap_anahtari_info_lyt);

        // Each overlay's close icon only hides its overlay. The video icon goes through
        // videoyu_kapat, which also stops and releases the player.
        resim_b_lyt_kapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resimLytKapat();
            }
        });

        video_b_lyt_kapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoyu_kapat();
            }
        });

        puan_hesapla_lyt_kapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                puan_hesapla_kapat();
            }
        });
        // JavaScript and a WebChromeClient are set before the request is sent, so the page loaded
        // later in the callback can run its scripts.
        puan_hesapla_webview.getSettings().setJavaScriptEnabled(true);
        puan_hesapla_webview.setWebChromeClient(new WebChromeClient());
        // Switches to the results tab. The info strip belongs to the answer-key tab, so it is
        // hidden here. The shared scroll view holds both tab bodies, so it is reset to the top.
        sorulariAcBtn_sonuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deneme_sonuc_list_lyt.setVisibility(View.VISIBLE);
                cevap_anahtari_list_lyt.setVisibility(View.GONE);
                sorular_cizgi_sonuc.setBackgroundColor(Color.parseColor("#075788"));
                cvpA_cizgi_sonuc.setBackgroundColor(Color.parseColor("#ada7a7"));
                dnm_snc_genel_scroll.fullScroll(ScrollView.FOCUS_UP);
                cevap_anahtari_info_lyt.setVisibility(View.GONE);
            }
        });
        // Mirror of the results-tab click: it shows the answer key together with its info strip
        // and moves the highlight to the second bar.
        cevapAnahtariAcBtn_sonuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deneme_sonuc_list_lyt.setVisibility(View.GONE);
                cevap_anahtari_list_lyt.setVisibility(View.VISIBLE);
                cvpA_cizgi_sonuc.setBackgroundColor(Color.parseColor("#075788"));
                sorular_cizgi_sonuc.setBackgroundColor(Color.parseColor("#ada7a7"));
                dnm_snc_genel_scroll.fullScroll(ScrollView.FOCUS_UP);
                cevap_anahtari_info_lyt.setVisibility(View.VISIBLE);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Placeholder spinner in the results list. It stays until the delayed runnable clears that
        // list with removeAllViews; if the response cannot be parsed, the spinner remains visible.
        progressBar = new ProgressBar(getActivity());
        progressBar.setLayoutParams(params);
        progressBar.setPadding(0,20,0,20);
        progressBar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor("#D0151A"),
                PorterDuff.Mode.SRC_IN
        );
        deneme_sonuc_list_lyt.addView(progressBar);

        Log.d("DENEMEID",preferences.getString("deneme_id","0"));
        User userInformation = Helper.getUserInformation(getActivity());

        // Request body: the action denemesonuc, the user's auth token, the device id and the exam
        // id from preferences.
        Form form = new Form().add("action","denemesonuc")
                .add("authToken",userInformation.getAuth())
                .add("udid",Helper.getDeviceId(getActivity()))
                .add("denemeid",preferences.getString("deneme_id","0"));
        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        // The response can arrive after the user has left the screen; without an
                        // attached activity, nothing is built and no view is touched.
                        if (getActivity() == null) return;
                        try {
                            // A null response becomes an empty string, which makes the JSONObject
                            // constructor throw JSONException. The catch below only prints it, so
                            // the spinner remains and nothing else is built. The error argument is
                            // not read.
                            JSONObject datajson = new JSONObject(response != null ? response.asString() : "");
                            // Only the first category's copies of sonucweb and gecensure are used;
                            // later categories' values for these keys are not read.
                            kategorilerJson = datajson.getJSONObject("data").getJSONArray("kategoriler");
                            puan_hesapla_webview.loadUrl(kategorilerJson.getJSONObject(0).getString("sonucweb"));

                            gecenSureSaniye = Integer.parseInt(kategorilerJson.getJSONObject(0).getString("gecensure"));

                            // Integer division gives whole minutes, the remainder gives the
                            // seconds, and DecimalFormat("00") pads each part to at least two
                            // digits. For 125 seconds: 125/60 = 2 → "02", 125 - 120 = 5 → "05",
                            // giving "02:05". At 6000 seconds the minutes part grows to three
                            // digits: "100:00".
                            String gecenDakika = new DecimalFormat("00").format(Math.floor(gecenSureSaniye/60));
                            String gecenSaniye = new DecimalFormat("00").format(Math.floor(Math.floor(gecenSureSaniye - ((gecenSureSaniye/60)*60))));
                            gecenSureString = gecenDakika+":"+gecenSaniye;
                            Runnable sonucRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The activity can go away during the 500 ms wait, so the
                                    // detachment check is repeated here.
                                    if (getActivity() == null) return;
                                    // removeAllViews drops the spinner. The summary is then built
                                    // first so it sits at the top of the list and at index 0 of
                                    // sorular_container_list, followed by the categories; the
                                    // answer key goes into the other tab.
                                    deneme_sonuc_list_lyt.removeAllViews();
                                    sonucYukleGenel();
                                    sonucYukle();
                                    cevapAnahtariYukle();
                                    // Starts the speed loop once; from here on, the runnable
                                    // reschedules itself.
                                    v_hiz_denetle();
                                }
                            };
                            // Building waits 500 ms on a Handler created inside the callback, and
                            // the runnable checks the activity again before touching any view.
                            new Handler().postDelayed(sonucRunnable,500);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the "Genel Sonuç" header and its hidden container from totals summed over all
     * categories, then opens it at once with performClick so the summary is visible first.
     */
    public void sonucYukleGenel(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );


        // Totals across all categories; each count arrives as a string and is parsed. Example:
        // categories with 40/25/10/5 and 20/12/6/2 for total/right/wrong/blank give totals of 60,
        // 37, 16 and 7.
        int tt_toplam_soru = 0;
        int tt_dogru_soru = 0;
        int tt_yanlis_soru = 0;
        int tt_bos_soru = 0;
        for (int o = 0; o < kategorilerJson.length(); o++) {
            // A JSONException in one category is printed and the loop moves on. Counts added
            // before the missing key in that category remain in the totals.
            try {
                JSONObject KtgObj = kategorilerJson.getJSONObject(o);
                tt_toplam_soru = tt_toplam_soru + Integer.parseInt(KtgObj.getString("toplamsoru"));
                tt_dogru_soru = tt_dogru_soru + Integer.parseInt(KtgObj.getString("dogru"));
                tt_yanlis_soru = tt_yanlis_soru + Integer.parseInt(KtgObj.getString("yanlis"));
                tt_bos_soru = tt_bos_soru + Integer.parseInt(KtgObj.getString("bos"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Header row: a background image with the title centered over it by CENTER_IN_PARENT.
        RelativeLayout tekKAtRlt = new RelativeLayout(getActivity());
        tekKAtRlt.setLayoutParams(params);
        tekKAtRlt.setPadding(0,0,0,20);
        ImageView katTekBgImg = new ImageView(getActivity());
        katTekBgImg.setAdjustViewBounds(true);
        katTekBgImg.setImageResource(R.drawable.deneme_sinavi_sonuc_tek);
        katTekBgImg.setLayoutParams(params);
        tekKAtRlt.addView(katTekBgImg);
        RelativeLayout.LayoutParams txt_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        txt_params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        TextView katAdi_Text = new TextView(getActivity());
        katAdi_Text.setText("Genel Sonuç");
        katAdi_Text.setTextColor(Color.parseColor("#ffffff"));
        katAdi_Text.setTextSize(18.f);
        // tabletDetection returns the screen diagonal in inches; screens of 6.6 inches or more get
        // larger text. The same cut-off picks the text sizes used throughout this fragment.
        if(tabletDetection() >= 6.6){
            katAdi_Text.setTextSize(30.f);
        }
        katAdi_Text.setPadding(0,0,0,25);
        katAdi_Text.setLayoutParams(txt_params);
        tekKAtRlt.addView(katAdi_Text);
        deneme_sonuc_list_lyt.addView(tekKAtRlt);
        // The container starts hidden and is registered in sorular_container_list before the
        // header's listener can run, so sorularContKapat can find it.
        final LinearLayout sorular_layout = new LinearLayout(getActivity());
        sorular_layout.setOrientation(LinearLayout.VERTICAL);
        sorular_layout.setLayoutParams(params);
        sorular_layout.setPadding(0,0,0,25);
        sorular_layout.setVisibility(View.GONE);
        sorular_container_list.add(sorular_layout);
        // The totals are copied into finals because the anonymous listener can only capture
        // effectively final locals.
        final int finalTt_dogru_soru = tt_dogru_soru;
        final int finalTt_toplam_soru = tt_toplam_soru;
                final int finalTt_yanlis_soru = tt_yanlis_soru;
                final int finalTt_bos_soru = tt_bos_soru;
                    tekKAtRlt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // sorularContKapat hides and empties every container first, so the
                            // content below is rebuilt from the captured totals on each click.
                            sorularContKapat(sorular_layout);
                            // The row is 250 px high, or 400 px when the screen is at least 1079
                            // px wide; a 1080-px-wide screen takes the larger size.
                            LinearLayout.LayoutParams pie_chart_params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    250
                            );
                            if((genislikAl() >= 1079)){
                                pie_chart_params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        400
                                );
                            }

                            LinearLayout sorular_sonuc_lyt = new LinearLayout(getActivity());
                            sorular_sonuc_lyt.setOrientation(LinearLayout.HORIZONTAL);
                            sorular_sonuc_lyt.setLayoutParams(pie_chart_params);
                            sorular_layout.addView(sorular_sonuc_lyt);
                            // Each chart gets weight 1 with MATCH_PARENT width, so the three
                            // charts in the horizontal row split its width into equal thirds.
                            // Their heights are 300 or 475 px by the same width test.
                            LinearLayout.LayoutParams vsp_params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    300
                            );
                            if((genislikAl() >= 1079)){
                                vsp_params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        475
                                );
                            }
                            vsp_params.weight = 1.0f;
                            PieChart vspChart2 = new PieChart(getActivity());
                            vspChart2.setLayoutParams(vsp_params);
                            sorular_sonuc_lyt.addView(vspChart2);
                            // Two slices: the count and the rest of the total. With 60 questions
                            // and 37 right, the slices are 37 and 23, about 61.7% and 38.3% in
                            // percent mode. Because the value and label text sizes are 0, only the
                            // colored arc is visible.
                            List<PieEntry> yardimciCevaplar2 = new ArrayList<>();
                            yardimciCevaplar2.add(new PieEntry(finalTt_dogru_soru));
                            yardimciCevaplar2.add(new PieEntry(finalTt_toplam_soru - finalTt_dogru_soru));
                            PieDataSet pieDataSet2 = new PieDataSet(yardimciCevaplar2," ");
                            pieDataSet2.setColors(new int[] {
                                    Color.parseColor("#8BC34A"),
                                    Color.parseColor("#dddddd")
                            });
                            PieData pieData2 = new PieData(pieDataSet2);
                            pieData2.setValueTextSize(0.f);
                            // The description text is a single space and the center text is empty,
                            // so the chart draws no caption; both objects are reused by the next
                            // two charts.
                            Description plydrChart2Desc = new Description();
                            plydrChart2Desc.setText(" ");
                            SpannableString plydrChart2ValText = new SpannableString("");
                            vspChart2.setData(pieData2);
                            vspChart2.setCenterText(plydrChart2ValText);
                            vspChart2.setDescription(plydrChart2Desc);
                            // The slices are animated in along the Y axis over 1500 ms.
                            vspChart2.animateY(1500, Easing.EasingOption.EaseInCirc);
                            vspChart2.setEntryLabelTextSize(0.f);
                            vspChart2.setUsePercentValues(true);
                            vspChart2.setEntryLabelColor(Color.parseColor("#ffffff"));
                            vspChart2.invalidate();
                            // Second chart: wrong answers against the rest of the total, built
                            // with the same settings as the first.
                            PieChart vspChart = new PieChart(getActivity());
                            vspChart.setLayoutParams(vsp_params);
                            sorular_sonuc_lyt.addView(vspChart);
                            List<PieEntry> yardimciCevaplar = new ArrayList<>();
                            yardimciCevaplar.add(new PieEntry(finalTt_yanlis_soru));
                            yardimciCevaplar.add(new PieEntry(finalTt_toplam_soru - finalTt_yanlis_soru));
                            PieDataSet pieDataSet = new PieDataSet(yardimciCevaplar," ");
                            pieDataSet.setColors(new int[] {
                                    Color.parseColor("#F44336"),
                                    Color.parseColor("#dddddd")
                            });
                            PieData pieData = new PieData(pieDataSet);
                            pieData.setValueTextSize(0.f);
                            vspChart.setData(pieData);
                            vspChart.setCenterText(plydrChart2ValText);
                            vspChart.setDescription(plydrChart2Desc);
                            vspChart.animateY(1500, Easing.EasingOption.EaseInCirc);
                            vspChart.setEntryLabelTextSize(0.f);
                            vspChart.setUsePercentValues(true);
                            vspChart.setEntryLabelColor(Color.parseColor("#ffffff"));
                            vspChart.invalidate();
                            // Third chart: blank answers against the rest of the total. With 60
                            // questions and 7 blank, the slices are 7 and 53.
                            PieChart vspChart3 = new PieChart(getActivity());
                            vspChart3.setLayoutParams(vsp_params);
                            sorular_sonuc_lyt.addView(vspChart3);
                            List<PieEntry> yardimciCevaplar3 = new ArrayList<>();
                            yardimciCevaplar3.add(new PieEntry(finalTt_bos_soru));
                            yardimciCevaplar3.add(new PieEntry(finalTt_toplam_soru - finalTt_bos_soru));
                            PieDataSet pieDataSet3 = new PieDataSet(yardimciCevaplar3," ");
                            pieDataSet3.setColors(new int[] {
                                    Color.parseColor("#607D8B"),
                                    Color.parseColor("#dddddd")
                            });
                            PieData pieData3 = new PieData(pieDataSet3);
                            pieData3.setValueTextSize(0.f);
                            vspChart3.setData(pieData3);
                            vspChart3.setCenterText(plydrChart2ValText);
                            vspChart3.setDescription(plydrChart2Desc);
                            vspChart3.animateY(1500, Easing.EasingOption.EaseInCirc);
                            vspChart3.setEntryLabelTextSize(0.f);
                            vspChart3.setUsePercentValues(true);
                            vspChart3.setEntryLabelColor(Color.parseColor("#ffffff"));
                            vspChart3.invalidate();
                            LinearLayout.LayoutParams anlz_params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            // Three weighted columns under the charts, each a caption over its
                            // count, in the same order as the charts: right, wrong, blank.
                            LinearLayout dgr_yanlis_lyt = new LinearLayout(getActivity());
                            dgr_yanlis_lyt.setOrientation(LinearLayout.HORIZONTAL);
                            dgr_yanlis_lyt.setLayoutParams(anlz_params);
                            sorular_layout.addView(dgr_yanlis_lyt);
                            LinearLayout.LayoutParams atmnt_params1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            atmnt_params1.weight = 1.0f;
                            LinearLayout dgr_lyt = new LinearLayout(getActivity());
                            dgr_lyt.setOrientation(LinearLayout.VERTICAL);
                            dgr_lyt.setLayoutParams(atmnt_params1);
                            dgr_yanlis_lyt.addView(dgr_lyt);
                            LinearLayout.LayoutParams txtms_params1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            TextView dgrTxt = new TextView(getActivity());
                            dgrTxt.setText("Doğru");
                            dgrTxt.setTextSize(15.f);
                            dgrTxt.setLayoutParams(txtms_params1);
                            dgrTxt.setTextColor(Color.parseColor("#555555"));
                            dgrTxt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                            dgr_lyt.addView(dgrTxt);
                            LinearLayout.LayoutParams txtms_params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            TextView dgrTxtTk = new TextView(getActivity());
                            dgrTxtTk.setText(finalTt_dogru_soru +"");
                            dgrTxtTk.setPadding(0,10,0,15);
                            dgrTxtTk.setTextSize(20.f);
                            dgrTxtTk.setLayoutParams(txtms_params);
                            dgrTxtTk.setTextColor(Color.parseColor("#333333"));
                            dgrTxtTk.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                            dgr_lyt.addView(dgrTxtTk);
                            LinearLayout yanlis_lyt = new LinearLayout(getActivity());
                            yanlis_lyt.setOrientation(LinearLayout.VERTICAL);
                            yanlis_lyt.setLayoutParams(atmnt_params1);
                            dgr_yanlis_lyt.addView(yanlis_lyt);
                            TextView yanlisTxt = new TextView(getActivity());
                            yanlisTxt.setText("Yanlış");
                            yanlisTxt.setTextSize(15.f);
                            yanlisTxt.setLayoutParams(txtms_params1);
                            yanlisTxt.setTextColor(Color.parseColor("#555555"));
                            yanlisTxt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                            yanlis_lyt.addView(yanlisTxt);
                            TextView yanlisTxtTk = new TextView(getActivity());
                            yanlisTxtTk.setText(finalTt_yanlis_soru +"");
                            yanlisTxtTk.setPadding(0,10,0,15);
                            yanlisTxtTk.setTextSize(20.f);
                            yanlisTxtTk.setLayoutParams(txtms_params);
                            yanlisTxtTk.setTextColor(Color.parseColor("#333333"));
                            yanlisTxtTk.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                            yanlis_lyt.addView(yanlisTxtTk);
                            LinearLayout bos_lyt = new LinearLayout(getActivity());
                            bos_lyt.setOrientation(LinearLayout.VERTICAL);
                            bos_lyt.setLayoutParams(atmnt_params1);
                            dgr_yanlis_lyt.addView(bos_lyt);
                            TextView bosTxt = new TextView(getActivity());
                            bosTxt.setText("Boş");
                            bosTxt.setTextSize(15.f);
                            bosTxt.setLayoutParams(txtms_params1);
                            bosTxt.setTextColor(Color.parseColor("#555555"));
                            bosTxt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                            bos_lyt.addView(bosTxt);
                            TextView bosTxtTk = new TextView(getActivity());
                            bosTxtTk.setText(finalTt_bos_soru +"");
                            bosTxtTk.setPadding(0,10,0,15);
                            bosTxtTk.setTextSize(20.f);
                            bosTxtTk.setLayoutParams(txtms_params);
                            bosTxtTk.setTextColor(Color.parseColor("#333333"));
                            bosTxtTk.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                            bos_lyt.addView(bosTxtTk);
                            LinearLayout.LayoutParams ayrc_params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    1
                            );
                            // A 1-px grey separator between the counts and the timer row.
                            RelativeLayout cizgi1 = new RelativeLayout(getActivity());
                            cizgi1.setLayoutParams(ayrc_params);
                            cizgi1.setBackgroundColor(Color.parseColor("#bbbbbb"));
                            sorular_layout.addView(cizgi1);
                            LinearLayout.LayoutParams atmnt_params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            atmnt_params.weight = 1.0f;
                            ViewGroup.LayoutParams lnr_params = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            // Bottom row: the elapsed-time cell on the left and the score button
                            // on the right, both weighted equally.
                            LinearLayout atmnt_prms = new LinearLayout(getActivity());
                            atmnt_prms.setPadding(0,15,0,0);
                            atmnt_prms.setOrientation(LinearLayout.HORIZONTAL);
                            atmnt_prms.setLayoutParams(anlz_params);
                            sorular_layout.addView(atmnt_prms);
                            RelativeLayout atmnt_prms_1 = new RelativeLayout(getActivity());
                            atmnt_prms_1.setLayoutParams(atmnt_params1);
                            atmnt_prms.addView(atmnt_prms_1);
                                // The listener has an empty body, so the timer cell reacts to taps
                                // without doing anything.
                                atmnt_prms_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            ImageView kronometro_bg_1 = new ImageView(getActivity());
                            kronometro_bg_1.setLayoutParams(lnr_params);
                            kronometro_bg_1.setAdjustViewBounds(true);
                            kronometro_bg_1.setImageResource(R.drawable.deneme_sonuc_sinavsure);
                            atmnt_prms_1.addView(kronometro_bg_1);
                            RelativeLayout.LayoutParams txt_params1 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            );
                            txt_params1.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
                            // Shows gecenSureString, already formatted in the response callback,
                            // over the stopwatch background.
                            TextView kronometreTxt = new TextView(getActivity());
                            kronometreTxt.setTextColor(Color.parseColor("#f44336"));
                            kronometreTxt.setText(gecenSureString);
                            kronometreTxt.setTextSize(20.f);
                            if(tabletDetection() >= 6.6){
                                kronometreTxt.setTextSize(33.f);
                            }
                            kronometreTxt.setPadding(30,20,0,0);
                            kronometreTxt.setLayoutParams(txt_params1);
                            atmnt_prms_1.addView(kronometreTxt);
                            RelativeLayout puan_hsplyc_btn = new RelativeLayout(getActivity());
                            puan_hsplyc_btn.setLayoutParams(atmnt_params);
                            atmnt_prms.addView(puan_hsplyc_btn);
                            // Opens the overlay holding the web page that was loaded in the
                            // response callback.
                            puan_hsplyc_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    puan_hesapla_baslat();
                                }
                            });
                            ImageView puan_hsplyc_img = new ImageView(getActivity());
                            puan_hsplyc_img.setLayoutParams(lnr_params);
                            puan_hsplyc_img.setAdjustViewBounds(true);
                            puan_hsplyc_img.setImageResource(R.drawable.deneme_sonuc_puan_hesapla);
                            puan_hsplyc_btn.addView(puan_hsplyc_img);

                        }
                    });
        // The container starts hidden, so this click makes sorularContKapat show it and the
        // listener fills it right away. The container is added immediately after its header, which
        // keeps the two adjacent in the list.
        tekKAtRlt.performClick();
        deneme_sonuc_list_lyt.addView(sorular_layout);
    }

    /**
     * Adds a header and an empty hidden container for each category. A category's question cards
     * are built only when its header is tapped.
     */
    public void sonucYukle(){
        try {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // The whole loop sits in one try block, so a JSONException in one category's header
            // stops the categories after it.
            for (int i = 0; i < kategorilerJson.length(); i++) {

                JSONObject KtgObj = kategorilerJson.getJSONObject(i);
                RelativeLayout tekKAtRlt = new RelativeLayout(getActivity());
                tekKAtRlt.setLayoutParams(params);
                tekKAtRlt.setPadding(0,0,0,20);
                ImageView katTekBgImg = new ImageView(getActivity());
                katTekBgImg.setAdjustViewBounds(true);
                katTekBgImg.setImageResource(R.drawable.deneme_sinavi_sonuc_tek);
                katTekBgImg.setLayoutParams(params);
                tekKAtRlt.addView(katTekBgImg);
                RelativeLayout.LayoutParams txt_params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                txt_params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
                TextView katAdi_Text = new TextView(getActivity());
                // The header text is the category's ad field.
                katAdi_Text.setText(KtgObj.getString("ad"));
                katAdi_Text.setTextColor(Color.parseColor("#ffffff"));
                katAdi_Text.setTextSize(18.f);
                if(tabletDetection() >= 6.6){
                    katAdi_Text.setTextSize(30.f);
                }
                katAdi_Text.setPadding(0,0,0,25);
                katAdi_Text.setLayoutParams(txt_params);
                tekKAtRlt.addView(katAdi_Text);
                deneme_sonuc_list_lyt.addView(tekKAtRlt);
                final LinearLayout sorular_layout = new LinearLayout(getActivity());
                sorular_layout.setOrientation(LinearLayout.VERTICAL);
                sorular_layout.setLayoutParams(params);
                sorular_layout.setPadding(0,0,0,25);
                sorular_layout.setVisibility(View.GONE);
                // Registered after the general container, so category i sits at index i + 1 of the
                // list.
                sorular_container_list.add(sorular_layout);
                // The index is captured for the deferred runnable, which re-reads the category
                // from kategorilerJson rather than holding the JSONObject.
                final int finalK = i;
                    tekKAtRlt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The open state must be read before sorularContKapat, because that
                            // call hides every container. A tap on an open section therefore
                            // closes it and builds nothing.
                            Boolean acilsin = true;
                            if(sorular_layout.getVisibility() == View.VISIBLE){
                                acilsin = false;
                            }
                            sorularContKapat(sorular_layout);
                            if(acilsin) {
                                // Placeholder text shown in the container during the 200 ms wait.
                                // The runnable removes it only after the four counts parse, so it
                                // stays if parsing fails.
                                final TextView yukleniyorYazisi = new TextView(getActivity());
                                yukleniyorYazisi.setTextSize(18.f);
                                yukleniyorYazisi.setText("Cevaplarınız yükleniyor...");
                                yukleniyorYazisi.setTextColor(Color.parseColor("#444444"));
                                sorular_layout.addView(yukleniyorYazisi);
                                // Builds the category's questions after a short delay so the loading text shows first
                                Runnable yukleRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) return;
                                        try {

                                            JSONObject KtgObj = kategorilerJson.getJSONObject(finalK);
                                            // The same four counts as the summary, but for this
                                            // category only; the charts and captions below use
                                            // them exactly as the summary does.
                                            int toplam_soru = Integer.parseInt(KtgObj.getString("toplamsoru"));
                                            int dogru_soru = Integer.parseInt(KtgObj.getString("dogru"));
                                            int yanlis_soru = Integer.parseInt(KtgObj.getString("yanlis"));
                                            int bos_soru = Integer.parseInt(KtgObj.getString("bos"));
                                            sorular_layout.removeView(yukleniyorYazisi);

                                            LinearLayout.LayoutParams pie_chart_params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    250
                                            );
                                            if((genislikAl() >= 1079)){
                                                pie_chart_params = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                        400
                                                );
                                            }

                                            LinearLayout sorular_sonuc_lyt = new LinearLayout(getActivity());
                                            sorular_sonuc_lyt.setOrientation(LinearLayout.HORIZONTAL);
                                            sorular_sonuc_lyt.setLayoutParams(pie_chart_params);
                                            sorular_layout.addView(sorular_sonuc_lyt);
                                            LinearLayout.LayoutParams vsp_params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    300
                                            );
                                            if((genislikAl() >= 1079)){
                                                vsp_params = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                        475
                                                );
                                            }
                                            vsp_params.weight = 1.0f;
                                            PieChart vspChart2 = new PieChart(getActivity());
                                            vspChart2.setLayoutParams(vsp_params);
                                            sorular_sonuc_lyt.addView(vspChart2);
                                            List<PieEntry> yardimciCevaplar2 = new ArrayList<>();
                                            yardimciCevaplar2.add(new PieEntry(dogru_soru));
                                            yardimciCevaplar2.add(new PieEntry(toplam_soru - dogru_soru));
                                            PieDataSet pieDataSet2 = new PieDataSet(yardimciCevaplar2, " ");
                                            pieDataSet2.setColors(new int[]{
                                                    Color.parseColor("#8BC34A"),
                                                    Color.parseColor("#dddddd")
                                            });
                                            PieData pieData2 = new PieData(pieDataSet2);
                                            pieData2.setValueTextSize(0.f);
                                            Description plydrChart2Desc = new Description();
                                            plydrChart2Desc.setText(" ");
                                            SpannableString plydrChart2ValText = new SpannableString("");
                                            vspChart2.setData(pieData2);
                                            vspChart2.setCenterText(plydrChart2ValText);
                                            vspChart2.setDescription(plydrChart2Desc);
                                            vspChart2.animateY(1500, Easing.EasingOption.EaseInCirc);
                                            vspChart2.setEntryLabelTextSize(0.f);
                                            vspChart2.setUsePercentValues(true);
                                            vspChart2.setEntryLabelColor(Color.parseColor("#ffffff"));
                                            vspChart2.invalidate();
                                            PieChart vspChart = new PieChart(getActivity());
                                            vspChart.setLayoutParams(vsp_params);
                                            sorular_sonuc_lyt.addView(vspChart);
                                            List<PieEntry> yardimciCevaplar = new ArrayList<>();
                                            yardimciCevaplar.add(new PieEntry(yanlis_soru));
                                            yardimciCevaplar.add(new PieEntry(toplam_soru - yanlis_soru));
                                            PieDataSet pieDataSet = new PieDataSet(yardimciCevaplar, " ");
                                            pieDataSet.setColors(new int[]{Color.parseColor("#F44336"),
                                                    Color.parseColor("#dddddd")
                                            });
                                            PieData pieData = new PieData(pieDataSet);
                                            pieData.setValueTextSize(0.f);
                                            vspChart.setData(pieData);
                                            vspChart.setCenterText(plydrChart2ValText);
                                            vspChart.setDescription(plydrChart2Desc);
                                            vspChart.animateY(1500, Easing.EasingOption.EaseInCirc);
                                            vspChart.setEntryLabelTextSize(0.f);
                                            vspChart.setUsePercentValues(true);
                                            vspChart.setEntryLabelColor(Color.parseColor("#ffffff"));
                                            vspChart.invalidate();
                                            PieChart vspChart3 = new PieChart(getActivity());
                                            vspChart3.setLayoutParams(vsp_params);
                                            sorular_sonuc_lyt.addView(vspChart3);
                                            List<PieEntry> yardimciCevaplar3 = new ArrayList<>();
                                            yardimciCevaplar3.add(new PieEntry(bos_soru));
                                            yardimciCevaplar3.add(new PieEntry(toplam_soru - bos_soru));
                                            PieDataSet pieDataSet3 = new PieDataSet(yardimciCevaplar3, " ");
                                            pieDataSet3.setColors(new int[]{Color.parseColor("#607D8B"),
                                                    Color.parseColor("#dddddd")
                                            });
                                            PieData pieData3 = new PieData(pieDataSet3);
                                            pieData3.setValueTextSize(0.f);
                                            vspChart3.setData(pieData3);
                                            vspChart3.setCenterText(plydrChart2ValText);
                                            vspChart3.setDescription(plydrChart2Desc);
                                            vspChart3.animateY(1500, Easing.EasingOption.EaseInCirc);
                                            vspChart3.setEntryLabelTextSize(0.f);
                                            vspChart3.setUsePercentValues(true);
                                            vspChart3.setEntryLabelColor(Color.parseColor("#ffffff"));
                                            vspChart3.invalidate();
                                            LinearLayout.LayoutParams anlz_params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            LinearLayout dgr_yanlis_lyt = new LinearLayout(getActivity());
                                            dgr_yanlis_lyt.setOrientation(LinearLayout.HORIZONTAL);
                                            dgr_yanlis_lyt.setLayoutParams(anlz_params);
                                            sorular_layout.addView(dgr_yanlis_lyt);
                                            LinearLayout.LayoutParams atmnt_params1 = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            atmnt_params1.weight = 1.0f;
                                            LinearLayout dgr_lyt = new LinearLayout(getActivity());
                                            dgr_lyt.setOrientation(LinearLayout.VERTICAL);
                                            dgr_lyt.setLayoutParams(atmnt_params1);
                                            dgr_yanlis_lyt.addView(dgr_lyt);
                                            LinearLayout.LayoutParams txtms_params1 = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            TextView dgrTxt = new TextView(getActivity());
                                            // The captions here span two lines, unlike the
                                            // single-word captions in the general summary.
                                            dgrTxt.setText("Doğru\nCevaplar");
                                            dgrTxt.setTextSize(15.f);
                                            dgrTxt.setLayoutParams(txtms_params1);
                                            dgrTxt.setTextColor(Color.parseColor("#555555"));
                                            dgrTxt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                            dgr_lyt.addView(dgrTxt);
                                            LinearLayout.LayoutParams txtms_params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            TextView dgrTxtTk = new TextView(getActivity());
                                            dgrTxtTk.setText(dogru_soru + "");
                                            dgrTxtTk.setPadding(0, 10, 0, 15);
                                            dgrTxtTk.setTextSize(20.f);
                                            dgrTxtTk.setLayoutParams(txtms_params);
                                            dgrTxtTk.setTextColor(Color.parseColor("#333333"));
                                            dgrTxtTk.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                            dgr_lyt.addView(dgrTxtTk);
                                            LinearLayout yanlis_lyt = new LinearLayout(getActivity());
                                            yanlis_lyt.setOrientation(LinearLayout.VERTICAL);
                                            yanlis_lyt.setLayoutParams(atmnt_params1);
                                            dgr_yanlis_lyt.addView(yanlis_lyt);
                                            TextView yanlisTxt = new TextView(getActivity());
                                            yanlisTxt.setText("Yanlış\nCevaplar");
                                            yanlisTxt.setTextSize(15.f);
                                            yanlisTxt.setLayoutParams(txtms_params1);
                                            yanlisTxt.setTextColor(Color.parseColor("#555555"));
                                            yanlisTxt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                            yanlis_lyt.addView(yanlisTxt);
                                            TextView yanlisTxtTk = new TextView(getActivity());
                                            yanlisTxtTk.setText(yanlis_soru + "");
                                            yanlisTxtTk.setPadding(0, 10, 0, 15);
                                            yanlisTxtTk.setTextSize(20.f);
                                            yanlisTxtTk.setLayoutParams(txtms_params);
                                            yanlisTxtTk.setTextColor(Color.parseColor("#333333"));
                                            yanlisTxtTk.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                            yanlis_lyt.addView(yanlisTxtTk);
                                            LinearLayout bos_lyt = new LinearLayout(getActivity());
                                            bos_lyt.setOrientation(LinearLayout.VERTICAL);
                                            bos_lyt.setLayoutParams(atmnt_params1);
                                            dgr_yanlis_lyt.addView(bos_lyt);
                                            TextView bosTxt = new TextView(getActivity());
                                            bosTxt.setText("Boş\nBırakılanlar");
                                            bosTxt.setTextSize(15.f);
                                            bosTxt.setLayoutParams(txtms_params1);
                                            bosTxt.setTextColor(Color.parseColor("#555555"));
                                            bosTxt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                            bos_lyt.addView(bosTxt);
                                            TextView bosTxtTk = new TextView(getActivity());
                                            bosTxtTk.setText(bos_soru + "");
                                            bosTxtTk.setPadding(0, 10, 0, 15);
                                            bosTxtTk.setTextSize(20.f);
                                            bosTxtTk.setLayoutParams(txtms_params);
                                            bosTxtTk.setTextColor(Color.parseColor("#333333"));
                                            bosTxtTk.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                            bos_lyt.addView(bosTxtTk);
                                            LinearLayout.LayoutParams atmnt_params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            // One card per question, numbered from 1.
                                            // verilen_cevap selects the status: 1 right, 0 blank,
                                            // 2 wrong. Any other value leaves the status empty, so
                                            // the first question would read "1. Soru ()".
                                            for (int k = 0; k < KtgObj.getJSONArray("sorular").length(); k++) {
                                                JSONObject soruObj = KtgObj.getJSONArray("sorular").getJSONObject(k);
                                                int verilenCevap = soruObj.getInt("verilen_cevap");
                                                String cvpDurumu = "";
                                                if (verilenCevap == 1) {
                                                    cvpDurumu = "<font color=\"#8BC34A\">Doğru Cevapladınız.</font>";
                                                } else if (verilenCevap == 0) {
                                                    cvpDurumu = "<font color=\"#607D8B\">Boş Bıraktınız.</font>";
                                                } else if (verilenCevap == 2) {
                                                    cvpDurumu = "<font color=\"#F44336\">Yanlış Cevapladınız.</font>";
                                                }
                                                RelativeLayout soru_tek_rlt = new RelativeLayout(getActivity());
                                                soru_tek_rlt.setPadding(0, 0, 0, 20);
                                                LinearLayout bg_lyt_soru = new LinearLayout(getActivity());
                                                bg_lyt_soru.setOrientation(LinearLayout.VERTICAL);
                                                bg_lyt_soru.setLayoutParams(atmnt_params);
                                                bg_lyt_soru.setPadding(15, 15, 15, 15);
                                                bg_lyt_soru.setBackgroundResource(R.drawable.deneme_sonuc_soru_tek_bg);
                                                soru_tek_rlt.addView(bg_lyt_soru);
                                                TextView sorual_txt_info = new TextView(getActivity());
                                                sorual_txt_info.setPadding(0, 0, 0, 10);
                                                sorual_txt_info.setTextColor(Color.parseColor("#444444"));
                                                sorual_txt_info.setTextSize(16.f);
                                                // The status is HTML carrying a font color, so
                                                // Html.fromHtml is needed to render it in the
                                                // TextView.
                                                sorual_txt_info.setText(Html.fromHtml((k + 1) + ". Soru (" + cvpDurumu + ")"));
                                                bg_lyt_soru.addView(sorual_txt_info);
                                                // The question body comes from soruandroid and is
                                                // read in one of three ways. If is_math is set, it
                                                // goes to a MathView; otherwise, if is_image is set,
                                                // it is an image URL loaded with Picasso; otherwise
                                                // it is HTML text. is_math is checked first, so it
                                                // wins when both flags are true.
                                                if (soruObj.getBoolean("is_math")) {
                                                    MathView kardiogram = new MathView(getActivity(), null);
                                                    kardiogram.setTextSize(16);
                                                    kardiogram.setTextColor(Color.parseColor("#111111"));
                                                    kardiogram.setDisplayText(soruObj.getString("soruandroid"));
                                                    kardiogram.setPadding(0, 0, 0, 20);
                                                    bg_lyt_soru.addView(kardiogram);
                                                } else {
                                                    if (soruObj.getBoolean("is_image")) {
                                                        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
                                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                                        );
                                                        ImageView kardiogram = new ImageView(getActivity());
                                                        kardiogram.setLayoutParams(img_params);
                                                        kardiogram.setPadding(0, 0, 0, 20);
                                                        kardiogram.setAdjustViewBounds(true);
                                                        Picasso.get().load(soruObj.getString("soruandroid")).into(kardiogram);
                                                        bg_lyt_soru.addView(kardiogram);
                                                        // The URL is captured for the tap handler, which
                                                        // opens the same image in the zoom overlay.
                                                        final String resimURLi = soruObj.getString("soruandroid");
                                                        kardiogram.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                resimBuyut(resimURLi);
                                                            }
                                                        });
                                                    } else {
                                                        TextView kardiogram = new TextView(getActivity());
                                                        kardiogram.setText(Html.fromHtml(soruObj.getString("soruandroid")));
                                                        kardiogram.setTextSize(14.f);
                                                        kardiogram.setTextColor(Color.parseColor("#555555"));
                                                        kardiogram.setPadding(0, 0, 0, 20);
                                                        bg_lyt_soru.addView(kardiogram);
                                                    }
                                                }
                                                // Params for a 1-px separator, reused after the
                                                // question body and after every option row.
                                                LinearLayout.LayoutParams ayrc_params = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                        1
                                                );
                                                RelativeLayout cizgi = new RelativeLayout(getActivity());
                                                cizgi.setLayoutParams(ayrc_params);
                                                cizgi.setBackgroundColor(Color.parseColor("#bbbbbb"));
                                                bg_lyt_soru.addView(cizgi);
                                                // One row per option: a tick or cross icon chosen by
                                                // the option's dogru flag, the label from baslik,
                                                // and then the body from baslik_orjinal, using the
                                                // same math, image or HTML choice as the question.
                                                for (int q = 0; q < soruObj.getJSONArray("cevaplar").length(); q++) {
                                                    JSONObject cvpObj = soruObj.getJSONArray("cevaplar").getJSONObject(q);
                                                    LinearLayout bg_lyt_cevap = new LinearLayout(getActivity());
                                                    bg_lyt_cevap.setOrientation(LinearLayout.HORIZONTAL);
                                                    bg_lyt_cevap.setPadding(0, 10, 0, 10);
                                                    bg_lyt_soru.addView(bg_lyt_cevap);
                                                    // The icon is 40 × 40 px, or 70 × 70 px on screens
                                                    // at least 1079 px wide.
                                                    LinearLayout.LayoutParams cvp_resim_params = new LinearLayout.LayoutParams(
                                                            40,
                                                            40
                                                    );
                                                    if ((genislikAl() >= 1079)) {
                                                        cvp_resim_params = new LinearLayout.LayoutParams(
                                                                70,
                                                                70
                                                        );
                                                    }
                                                    ImageView dgr_yanlis_icnfig = new ImageView(getActivity());
                                                    dgr_yanlis_icnfig.setAdjustViewBounds(true);
                                                    dgr_yanlis_icnfig.setLayoutParams(cvp_resim_params);
                                                    if (cvpObj.getBoolean("dogru")) {
                                                        dgr_yanlis_icnfig.setImageResource(R.drawable.deneme_sonuc_tick);
                                                    } else {
                                                        dgr_yanlis_icnfig.setImageResource(R.drawable.deneme_sonuc_carpi);
                                                    }
                                                    bg_lyt_cevap.addView(dgr_yanlis_icnfig);
                                                    TextView harf_txt = new TextView(getActivity());
                                                    harf_txt.setTextColor(Color.parseColor("#444444"));
                                                    harf_txt.setText(cvpObj.getString("baslik"));
                                                    harf_txt.setTextSize(15.f);
                                                    if (tabletDetection() >= 6.6) {
                                                        harf_txt.setTextSize(21.f);
                                                    }
                                                    harf_txt.setPadding(10, 0, 10, 0);
                                                    bg_lyt_cevap.addView(harf_txt);
                                                    if (cvpObj.getBoolean("is_math")) {
                                                        MathView kardiogram = new MathView(getActivity(), null);
                                                        kardiogram.setTextSize(16);
                                                        kardiogram.setTextColor(Color.parseColor("#111111"));
                                                        kardiogram.setDisplayText(cvpObj.getString("baslik_orjinal"));
                                                        kardiogram.setPadding(0, 0, 0, 20);
                                                        bg_lyt_cevap.addView(kardiogram);
                                                    } else {
                                                        if (cvpObj.getBoolean("is_image")) {
                                                            LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                                            );
                                                            // Weight 1 lets an option image take the row width
                                                            // left over after the icon and the label.
                                                            img_params.weight = 1.0f;
                                                            ImageView kardiogram = new ImageView(getActivity());
                                                            kardiogram.setLayoutParams(img_params);
                                                            kardiogram.setPadding(0, 0, 0, 20);
                                                            kardiogram.setAdjustViewBounds(true);
                                                            Picasso.get().load(cvpObj.getString("baslik_orjinal")).into(kardiogram);
                                                            bg_lyt_cevap.addView(kardiogram);
                                                        } else {
                                                            TextView kardiogram = new TextView(getActivity());
                                                            kardiogram.setText(Html.fromHtml(cvpObj.getString("baslik_orjinal")));
                                                            kardiogram.setTextSize(14.f);
                                                            if (tabletDetection() >= 6.6) {
                                                                kardiogram.setTextSize(20.f);
                                                            }
                                                            kardiogram.setTextColor(Color.parseColor("#555555"));
                                                            kardiogram.setPadding(0, 0, 0, 20);
                                                            bg_lyt_cevap.addView(kardiogram);
                                                        }
                                                    }
                                                    RelativeLayout cizgi4 = new RelativeLayout(getActivity());
                                                    cizgi4.setLayoutParams(ayrc_params);
                                                    cizgi4.setBackgroundColor(Color.parseColor("#bbbbbb"));
                                                    bg_lyt_soru.addView(cizgi4);
                                                }
                                                // Solution video is offered only for blank or wrong answers
                                                if ((verilenCevap == 0) || (verilenCevap == 2)) {
                                                    LinearLayout.LayoutParams btn_params = new LinearLayout.LayoutParams(
                                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                                    );
                                                    Button vd_button = new Button(getActivity());
                                                    vd_button.setLayoutParams(btn_params);
                                                    vd_button.setBackgroundColor(Color.parseColor("#8BC34A"));
                                                    vd_button.setText("Çözüm videosu");
                                                    vd_button.setTextColor(Color.parseColor("#ffffff"));
                                                    vd_button.setTextSize(14.f);
                                                    bg_lyt_soru.addView(vd_button);
                                                    // videourl is read only for blank or wrong answers.
                                                    // The button passes it to video_playeri_ac, which
                                                    // plays it as an HLS stream.
                                                    final String videoURLi = soruObj.getString("videourl");
                                                    vd_button.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            video_playeri_ac(videoURLi);
                                                        }
                                                    });
                                                }
                                                // The finished card is appended to the category
                                                // container in question order.
                                                sorular_layout.addView(soru_tek_rlt);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Log.d("HATAJSN",e.getLocalizedMessage());
                                        }
                                    }
                                };
                                new Handler().postDelayed(yukleRunnable, 200);
                            }
                        }
                    });

                // The container is added right after its header, so a category's questions open
                // directly beneath its title.
                deneme_sonuc_list_lyt.addView(sorular_layout);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the answer key for every category in one pass, unlike the results tab, and leaves
     * each category's grid hidden until its header is tapped.
     */
    public void cevapAnahtariYukle(){
        // The tab is cleared first so that a repeated call does not add a second copy of the
        // headers and grids.
        cevap_anahtari_list_lyt.removeAllViews();
        // Letters are indexed by option position q. Questions are expected to have at most five
        // options, because a sixth would index past this array.
        String[] sikler = {"A","B","C","D","E"};
        try {

            for (int i = 0; i < kategorilerJson.length(); i++) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                JSONObject KtgObj = kategorilerJson.getJSONObject(i);
                RelativeLayout katRlt = new RelativeLayout(getActivity());
                katRlt.setLayoutParams(params);
                katRlt.setPadding(0,0,0,20);
                ImageView katTekBgImg = new ImageView(getActivity());
                katTekBgImg.setAdjustViewBounds(true);
                katTekBgImg.setImageResource(R.drawable.deneme_sinavi_sonuc_tek);
                katTekBgImg.setLayoutParams(params);
                katRlt.addView(katTekBgImg);
                RelativeLayout.LayoutParams txt_params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                txt_params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
                TextView katAdi_Text = new TextView(getActivity());
                // The header shows the category name followed by " Cevap Anahtarı".
                katAdi_Text.setText(KtgObj.getString("ad")+" Cevap Anahtarı");
                katAdi_Text.setTextColor(Color.parseColor("#ffffff"));
                katAdi_Text.setTextSize(16.f);
                if(tabletDetection() >= 6.6){
                    katAdi_Text.setTextSize(27.f);
                }
                katAdi_Text.setPadding(0,0,0,25);
                katAdi_Text.setLayoutParams(txt_params);
                katRlt.addView(katAdi_Text);
                cevap_anahtari_list_lyt.addView(katRlt);
                final LinearLayout cevap_anahtari_container = new LinearLayout(getActivity());
                cevap_anahtari_container.setOrientation(LinearLayout.VERTICAL);
                cevap_anahtari_container.setPadding(0,10,0,10);
                cevap_anahtari_container.setVisibility(View.GONE);
                // Registered so that cevapAnahtarLayoutAc can hide the others when this one opens.
                cevapContainerList.add(cevap_anahtari_container);
                katRlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cevapAnahtarLayoutAc(cevap_anahtari_container);

                    }
                });
                // One row per question: the number label on the left and, aligned to the parent's
                // right edge, the letter cells followed by a status icon.
                for (int k = 0; k < KtgObj.getJSONArray("sorular").length(); k++) {
                    JSONObject soruObj = KtgObj.getJSONArray("sorular").getJSONObject(k);
                    RelativeLayout soru_tek_rlt = new RelativeLayout(getActivity());
                    LinearLayout.LayoutParams soru_tek_rlt_params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    soru_tek_rlt.setLayoutParams(soru_tek_rlt_params);
                    soru_tek_rlt.setPadding(0,0,0,30);
                    TextView soru_tek_Text = new TextView(getActivity());
                    soru_tek_Text.setTextColor(Color.parseColor("#cc0004"));
                    soru_tek_Text.setTextSize(15.f);
                    soru_tek_Text.setText((k+1)+". Soru");
                    if(tabletDetection() >= 6.6){
                        soru_tek_Text.setTextSize(22.f);
                    }
                    soru_tek_Text.setPadding(0,32,0,0);
                    soru_tek_rlt.addView(soru_tek_Text);
                    RelativeLayout.LayoutParams soru_sklr_params = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    soru_sklr_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                    LinearLayout siklar_container = new LinearLayout(getActivity());
                    siklar_container.setOrientation(LinearLayout.HORIZONTAL);
                    siklar_container.setLayoutParams(soru_sklr_params);
                    soru_tek_rlt.addView(siklar_container);
                    // Each letter cell is 85 × 85 px, or 120 × 120 px on screens at least 1079 px
                    // wide. The status icon reuses these params, so it matches the cells in size.
                    LinearLayout.LayoutParams sklrR_params = new LinearLayout.LayoutParams(
                            85,
                            85
                    );
                    if((genislikAl() >= 1079)){
                        sklrR_params = new LinearLayout.LayoutParams(
                                120,
                                120
                        );
                    }
                    LinearLayout.LayoutParams sklrTxt_params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    for (int q = 0; q < soruObj.getJSONArray("cevaplar").length(); q++) {
                        JSONObject cvpObj = soruObj.getJSONArray("cevaplar").getJSONObject(q);
                        // The outer cell keeps 7 px of padding around the inner background, which
                        // fills the remaining area.
                        RelativeLayout sikR_rlt = new RelativeLayout(getActivity());
                        sikR_rlt.setLayoutParams(sklrR_params);
                        sikR_rlt.setPadding(7,7,7,7);
                        siklar_container.addView(sikR_rlt);
                        RelativeLayout sikTxt_rlt = new RelativeLayout(getActivity());
                        sikTxt_rlt.setLayoutParams(sklrTxt_params);
                        // Highlights the correct option
                        if(cvpObj.getBoolean("kcevap")){
                            sikTxt_rlt.setBackgroundResource(R.drawable.cevap_anahtari_secilmis_bg);
                        }else{
                            sikTxt_rlt.setBackgroundResource(R.drawable.cevap_anahtari_secilmemis_bg);
                        }
                        sikR_rlt.addView(sikTxt_rlt);
                        RelativeLayout.LayoutParams sklrTxtAtm_params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        sklrTxtAtm_params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
                        TextView sklrTxt = new TextView(getActivity());
                        sklrTxt.setText(sikler[q]);
                        // The text color follows the same kcevap flag as the background: white on
                        // the highlighted cell, orange on the others.
                        if(cvpObj.getBoolean("kcevap")){
                            sklrTxt.setTextColor(Color.parseColor("#ffffff"));
                        }else{
                            sklrTxt.setTextColor(Color.parseColor("#f57b28"));
                        }
                        sklrTxt.setTextSize(18.f);
                        if(tabletDetection() >= 6.6){
                            sklrTxt.setTextSize(24.f);
                        }
                        sklrTxt.setLayoutParams(sklrTxtAtm_params);
                        sikTxt_rlt.addView(sklrTxt);
                    }
                    ImageView cvp_durum_img = new ImageView(getActivity());
                    cvp_durum_img.setAdjustViewBounds(true);
                    cvp_durum_img.setPadding(25,0,0,0);
                    cvp_durum_img.setLayoutParams(sklrR_params);
                        // The status icon comes from verilen_cevap: 1 gives a tick, 2 a cross, 0
                        // the blank image. Other values leave the image empty, but it still takes
                        // up a cell.
                        if(soruObj.getInt("verilen_cevap") == 1){
                            cvp_durum_img.setImageResource(R.drawable.deneme_sonuc_tick);
                        }else if(soruObj.getInt("verilen_cevap") == 2){
                            cvp_durum_img.setImageResource(R.drawable.deneme_sonuc_carpi);
                        }else if(soruObj.getInt("verilen_cevap") == 0){
                            cvp_durum_img.setImageResource(R.drawable.deneme_sonuc_bos);
                        }
                    siklar_container.addView(cvp_durum_img);
                    cevap_anahtari_container.addView(soru_tek_rlt);
                }
                // The grid is added after its header, so each category's answers sit directly
                // below its title.
                cevap_anahtari_list_lyt.addView(cevap_anahtari_container);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("HATAJSON",e.getLocalizedMessage());
        }
    }

    // Hides and clears every question container, then opens the given one unless it was already open
    public void sorularContKapat(LinearLayout layout){
        // Visibility is read before the loop below hides everything. Without this step the passed
        // container would look closed on every tap, and a second tap could not close it.
        Boolean ac = true;
        if(layout.getVisibility() == View.VISIBLE){
            ac = false;
        }
        for (int i = 0; i < sorular_container_list.size(); i++) {
            sorular_container_list.get(i).setVisibility(View.GONE);
            // Emptying every container means content is rebuilt on the next open, and opening a
            // category also discards the general summary's charts.
            sorular_container_list.get(i).removeAllViews();
        }
        if(ac) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same toggle as sorularContKapat, but for the answer-key tab. Containers here are only
     * hidden, because cevapAnahtariYukle builds their content once and it would be lost if they
     * were emptied.
     */
    public void cevapAnahtarLayoutAc(LinearLayout layout){
        Boolean ac = true;
        if(layout.getVisibility() == View.VISIBLE){
            ac = false;
        }
        for (int i = 0; i < cevapContainerList.size(); i++) {
            cevapContainerList.get(i).setVisibility(View.GONE);
        }
        if(ac) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the overlay and loads the URL into the PhotoView, which provides pinch-zoom on the
     * image.
     */
    public void resimBuyut(String resimUrl){
        resim_yakinlastirma_lyt.setVisibility(View.VISIBLE);
        Picasso.get().load(resimUrl).into(resim_yakinlastirma_view);
    }

    /**
     * Only hides the overlay; the loaded image stays in the view.
     */
    public void resimLytKapat(){
        resim_yakinlastirma_lyt.setVisibility(View.GONE);
    }

    /**
     * Changes overlay visibility only; the page itself was loaded once in the response callback.
     */
    public void puan_hesapla_baslat(){
        puan_hesapla_lyt.setVisibility(View.VISIBLE);
    }

    public void puan_hesapla_kapat(){
        puan_hesapla_lyt.setVisibility(View.GONE);
    }

    /**
     * Opens the video overlay and plays videoUrl as an HLS stream. Any player already in the
     * static field is released first, so a single player is kept.
     */
    public void video_playeri_ac(String videoUrl){
        // Opens the speed gate, so within 500 ms the loop applies MainActivity.vPlayerHiz to the
        // new player.
        hizdenetlemeizni = true;
        // Hides the MainActivity bar ust_bar_action_lin while the video is shown; videoyu_kapat
        // makes it visible again.
        MainActivity.ust_bar_action_lin.setVisibility(View.GONE);
        video_yakinlastirma_lyt.setVisibility(View.VISIBLE);
        if(mExoPlayerHelper != null)
        {
            mExoPlayerHelper.release();
        }
        mExoPlayerHelper = ExoPlayerFactory.newSimpleInstance(getActivity());
        deneme_sonuc_video_player.setPlayer(mExoPlayerHelper);
        // The data source carries a user agent built from the given app-name string.
        // HlsMediaSource expects videoUrl to point to an HLS playlist.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(),Util.getUserAgent(getActivity(),"quiz _ app"));
        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));
        // prepare starts loading the stream; setPlayWhenReady(true) starts playback once enough
        // has buffered.
        mExoPlayerHelper.prepare(videoSource);
        mExoPlayerHelper.setPlayWhenReady(true);
        // The state listener has an empty body, so it reacts to no state change.
        mExoPlayerHelper.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }
        });
    }

    /**
     * Closes the video overlay and frees the player. Precondition: mExoPlayerHelper is set, as it
     * is after video_playeri_ac.
     */
    public void videoyu_kapat(){
        // The chained assignment sets MainActivity.ekran_cevir to false and stores that same false
        // in hizdenetlemeizni, closing the speed gate.
        hizdenetlemeizni = MainActivity.ekran_cevir = false;
        mExoPlayerHelper.setPlayWhenReady(false);
        mExoPlayerHelper.stop();
        mExoPlayerHelper.release();
        // Clearing the static field makes the next video_playeri_ac skip its release step. Later
        // speed-loop ticks and onPause calls hit null, and their exceptions are caught.
        mExoPlayerHelper = null;
        MainActivity.ust_bar_action_lin.setVisibility(View.VISIBLE);
        video_yakinlastirma_lyt.setVisibility(View.GONE);
    }

    /**
     * Schedules one run of the speed runnable 500 ms later. After that the runnable re-posts
     * itself, so this method is called once, from the delayed build runnable.
     */
    public void v_hiz_denetle(){
        hiz_denetleHandler.postDelayed(hiz_denetleRunnable,500);
    }

    /**
     * The current width in physical pixels, so it changes with orientation. The builders compare
     * it with 1079 to pick larger chart, icon and cell sizes.
     */
    public int genislikAl(){
        return getResources().getDisplayMetrics().widthPixels;
    }

    // Screen diagonal in inches
    public double tabletDetection(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Dividing pixels by dots per inch gives each side in inches, and Pythagoras gives the
        // diagonal. Example: 1080 × 1920 at about 400 dpi both ways gives 2.7 and 4.8 inches, and
        // sqrt(7.29 + 23.04) ≈ 5.5, below the 6.6 cut-off for larger text.
        float y = dm.heightPixels / dm.ydpi;
        float x = dm.widthPixels / dm.xdpi;
        double screenInches = Math.sqrt(x*x + y*y);
        return screenInches;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses the video without releasing it when the screen leaves the foreground. With no
            // player, the call throws and the exception is ignored.
            mExoPlayerHelper.setPlayWhenReady(false);
        }catch (Exception e){

        }
    }

    @Override
    public void onDestroyView() {
        // The speed loop is stopped first, so it cannot run against a released player while the
        // views are being torn down.
        hiz_denetleHandler.removeCallbacks(hiz_denetleRunnable);
        // The player is released only when it is the one attached to this fragment's player view.
        // A player that the static field holds for another instance of this screen is left
        // running.
        if (mExoPlayerHelper != null && deneme_sonuc_video_player != null && deneme_sonuc_video_player.getPlayer() == mExoPlayerHelper) {
            mExoPlayerHelper.release();
            mExoPlayerHelper = null;
        }
        // The base class teardown runs last, after the loop is stopped and the player is freed.
        super.onDestroyView();
    }
}
