/*
 * Runs one adaptive test on screen: it fetches the question list with an "akillisorular" POST,
 * shows each question with selectable option rows, and counts the expected solve time down every
 * second while separately counting elapsed seconds. When an answer is checked, a wrong or slow one
 * plays the HLS solution video and then asks the first similar question in a dialog. A wrong or
 * slow answer there plays that question's video before the test moves on. Each answer is stored in
 * parallel maps keyed "soru_<index>" and "muadil_<index>", which sonraki_soru turns into a JSON
 * result posted with "akillisonuc" after the last question. Three self-reposting Handler loops run
 * alongside: the one-second timer, a watermark that moves every 2.5 s, and a 500 ms loop that
 * applies the shared player speed, all stopped in onDestroyView.
 */
package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import katex.hourglass.in.mathlib.MathView;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State for the current question, the similar question and the recorded answers lives in fields
 * that view listeners, delayed Handler runnables and the network callbacks all read and write, so
 * the order in which those callbacks fire decides what gets recorded.
 */
public class akilliTestDetay extends Fragment {

    /**
     * Player for whichever solution video is showing; a new one is built per video and released
     * and set to null when that video ends or is skipped, so it is null between videos.
     */
    SimpleExoPlayer mExoPlayerHelper;
    SharedPreferences sharedPreferences;
    /**
     * Question list from the server's data.sorular; null until the first response arrives, and
     * indexed by mevcut_soru.
     */
    JSONArray sorular_arr;
    LinearLayout sorunun_cevaplari_ly, ust_bar_action_lin;
    RelativeLayout akilli_test_video_relative, soru_buyut_layout, akilli_test_video_rotate;
    RelativeLayout soru_dty_yuklenme;
    PlayerView video_player_akilli_testv2;
    /**
     * Seconds left on the main question's countdown; set from "msure" by soru_yukle and lowered
     * once per tick while sureAkmasi is true, never below zero.
     */
    int handlerSure = 0;
    /**
     * Gates both the countdown and the elapsed counter cozulenSure for the main question; cleared
     * when an answer is submitted so the recorded time stays fixed.
     */
    Boolean sureAkmasi = true;
    TextView soru_kalan_sure, sorunun_kendisi_txt, soru_numarasi;
    MathView sorunun_kendisi_math;
    ImageView sorunun_kendisi_img;
    /**
     * mevcut_soru is the zero-based index of the question shown; max_soru is the list length and
     * stays 0 until the list loads.
     */
    int mevcut_soru = 0, max_soru = 0;
    Button soruyu_cevapla_btn;

    /**
     * Whether the tapped option is the correct one; null until an option is tapped, then true or
     * false.
     */
    Boolean verilen_cevap = null;
    /**
     * Id of the tapped option; soruyu_cevapla will not grade while this is null.
     */
    String cevap_id = null;
    int soruSure = 0;
    /**
     * Seconds elapsed on the main question; unlike the countdown it keeps rising past the expected
     * time, which is what lets slow answers be detected.
     */
    int cozulenSure = 0;
    String soruid = null;
    String cozumvideoURL = "";

    /**
     * Expected time for the similar question, taken from its "mxsure" value.
     */
    int mSuresi = 0;

    Button cozum_videosunu_bitir_btn;

    /**
     * Countdown shown inside the similar-question dialog; starts at mSuresi and drops once per
     * tick while mSureAkmasi is true.
     */
    int mHandlerSure = 0;
    /**
     * Elapsed seconds on the similar question, compared with mSuresi when it is answered.
     */
    int mGecenSure = 0;
    /**
     * Starts false so no similar-question time is counted until muadil_soru_sor opens a dialog.
     */
    Boolean mSureAkmasi = false;
    String mCevap_id = "";
    /**
     * Id of the similar question's correct option; if several options are flagged "mdogru", the
     * last one in the list is kept.
     */
    String mDogruCevap_id = "";
    String mcozumvideoURL = "";
    Boolean mverilen_cevap = null;

    /**
     * Selection markers of the similar question's options, keyed "mcevap_<index>".
     */
    Map<String, ImageView> mCevaplar_secim = new HashMap<>();
    /**
     * Dialog showing the similar question; kept so resimBuyut can hide it and show it again around
     * the enlarged image.
     */
    AlertDialog muadilDialogBuilded = null;

    Bundle savedInstans;

    /**
     * One TextView for the similar-question countdown, created once so sureDown can update it
     * every tick even before any dialog exists; it is attached to and detached from each dialog's
     * mKalansaat.
     */
    TextView mKalanSaatInt;
    RelativeLayout mKalansaat;
    String mSoruIdsi;
    /**
     * True only while a solution video is ready and playing; the speed loop applies the chosen
     * speed only then.
     */
    Boolean hizdenetlemeizni = false;
    /**
     * Records for the main question keyed "soru_<index>"; the m-prefixed maps below hold the same
     * fields for the similar question keyed "muadil_<index>". Answers are stored as the strings
     * "true" or "false".
     */
    Map<String, String> soruIds;
    Map<String, String> cevapIds;
    Map<String, Integer> soruSures;
    Map<String, Integer> cozulenSures;
    Map<String, String> msoruIds;
    Map<String, String> mcevapIds;
    Map<String, Integer> msoruSures;
    Map<String, Integer> mcozulenSures;
    Map<String, String> verilenCevaps;
    Map<String, String> mverilenCevaps;
    /**
     * Overlay text carrying the user's id and name; runnable054 moves it around the screen.
     */
    TextView video_watermark;

    Handler handler054 = new Handler();
    /**
     * Moves the watermark by random top and left padding, then reposts itself every 2.5 s; each
     * step catches its own exceptions so a failure in one does not stop the other or the loop.
     */
    Runnable runnable054 = new Runnable() {
        @Override
        public void run() {
            try {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;

                Random rnd = new Random();
                // nextInt(n) gives 0..n-1, so adding 1 yields 1..n; on a 1080x2340 screen the left
                // padding lands in 1..1080 and the top padding in 1..2340.
                int padding_l = rnd.nextInt(screenWidth) + 1; // ilk sayıyı kapsama alanına al
                int padding_r = rnd.nextInt(screenHeight) + 1; // ilk sayıyı kapsama alanına al

                video_watermark.setPadding(padding_l,padding_r,0,0);
            }catch (Exception e){}
            try {
                // Reposting keeps the loop alive until onDestroyView removes the callback.
                handler054.postDelayed(runnable054, 2500);
            }catch (Exception e){}
        }
    };

    Handler cozumbtnhandler = new Handler();
    Runnable cozumbtnrun = new Runnable() {
        @Override
        public void run() {
            cozum_videosunu_bitir_btn.setVisibility(View.GONE);
        }
    };

    /**
     * Guards the button under the main solution video; set true on each answer and cleared after
     * the first tap, because that tap releases the player and sets it to null.
     */
    Boolean videoyu_gec_aktif = false;

    ImageView resim_buyutme_kpt;
    PhotoView soru_buyut_img;

    /**
     * Selection markers of the current main question's options, keyed "elips<index>"; rebuilt by
     * soru_yukle for every question.
     */
    Map<String, ImageView> secim_elips_list; // elipslerin listesi

    /**
     * Drives the one-second timer loop made of sureDown and runnable_sure.
     */
    Handler handler_sure = new Handler();

    /**
     * Same guard as videoyu_gec_aktif, for the button under the similar question's solution video.
     */
    Boolean muadil_videosu_gec_aktif = false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bb) {
        return layoutInflater.inflate(R.layout.akilli_test_detay_fragment, viewGroup, false);
    }

    /**
     * Finds the views, starts the speed loop, requests the questions and starts the timer and
     * watermark loops; the first question appears only when the network response arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstans) {
        super.onActivityCreated(savedInstans);
        this.savedInstans = savedInstans;
        // Started first so the 500 ms speed loop runs for the whole life of the view.
        v_hiz_denetle();

        video_watermark=getView().findViewById(R.id.video_watermark);

        // Resets the position so a recreated view starts again from the first question.
        sorular_arr = null;
        mevcut_soru = 0;

        User auth = Helper.getUserInformation(getActivity());
        video_watermark.setText(auth.getId() + " - " + auth.getAdsoyad());

        akilli_test_video_rotate = (RelativeLayout) getView().findViewById(R.id.akilli_test_video_rotate);
        int width = akilli_test_video_rotate.getWidth();
        int height = akilli_test_video_rotate.getHeight();

        cozum_videosunu_bitir_btn = (Button) getView().findViewById(R.id.cozum_videosunu_bitir_btn);

        mSoruIdsi = "";
        sorunun_cevaplari_ly = (LinearLayout) getView().findViewById(R.id.sorunun_cevaplari_ly);
        soru_kalan_sure = (TextView) getView().findViewById(R.id.soru_kalan_sure);
        sorunun_kendisi_txt = (TextView) getView().findViewById(R.id.sorunun_kendisi_txt);
        soru_numarasi = (TextView) getView().findViewById(R.id.soru_numarasi);
        soru_dty_yuklenme = (RelativeLayout) getView().findViewById(R.id.soru_dty_yuklenme);
        sorunun_kendisi_math = (MathView) getView().findViewById(R.id.sorunun_kendisi_math);
        sorunun_kendisi_img = (ImageView) getView().findViewById(R.id.sorunun_kendisi_img);
        soruyu_cevapla_btn = (Button) getView().findViewById(R.id.soruyu_cevapla_btn);

        video_player_akilli_testv2 = (PlayerView) getView().findViewById(R.id.video_player_akilli_testv2);
        // Built in code instead of found in the layout, because it is only placed into a
        // similar-question dialog later; creating it here lets sureDown set its text from the
        // first tick on.
        mKalanSaatInt = new TextView(getActivity());

        akilli_test_video_relative = (RelativeLayout) getView().findViewById(R.id.akilli_test_video_relative);
        // Top bar owned by MainActivity, hidden while a video or an enlarged image is on screen
        // and shown again afterwards.
        ust_bar_action_lin = MainActivity.ust_bar_action_lin;

        soru_buyut_layout = (RelativeLayout) getView().findViewById(R.id.soru_buyut_layout);
        soru_buyut_img = (PhotoView) getView().findViewById(R.id.soru_buyut_img);
        resim_buyutme_kpt = (ImageView) getView().findViewById(R.id.resim_buyutme_kpt);

        // All three question renderers start hidden; soru_yukle shows the one matching the
        // question type.
        sorunun_kendisi_txt.setVisibility(View.GONE);
        sorunun_kendisi_math.setVisibility(View.GONE);
        sorunun_kendisi_img.setVisibility(View.GONE);

        secim_elips_list = new HashMap<>();

        verilenCevaps = new HashMap<>();
        soruIds = new HashMap<>();
        cevapIds = new HashMap<>();
        soruSures = new HashMap<>();
        cozulenSures = new HashMap<>();

        msoruIds = new HashMap<>();
        mcevapIds = new HashMap<>();

        msoruSures = new HashMap<>();
        mcozulenSures = new HashMap<>();
        mverilenCevaps = new HashMap<>();


        // Test and category ids come from default preferences under "akilli_test_id" and
        // "akilli_test_k_id", falling back to "0" when absent.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        User auth099 = Helper.getUserInformation(getActivity());
        Log.d("BILGILER",
                "UDID:  " + Helper.getDeviceId(getActivity()) +
                        " , testId: " + sharedPreferences.getString("akilli_test_id", "0") +
                        " , kategoriId: " + sharedPreferences.getString("akilli_test_k_id", "0")
        );


        // sonraki_soru sends the same identity fields again, with action "akillisonuc" and the
        // results added.
        Form nx_request_form = new Form().add("action", "akillisorular")
                .add("authToken", auth099.getAuth())
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("testId", sharedPreferences.getString("akilli_test_id", "0"))
                .add("kategoriId", sharedPreferences.getString("akilli_test_k_id", "0"));

        Bridge.post(Constants.BASE_URL).body(nx_request_form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {

                // Returns early when the fragment is no longer attached, since the Toasts below
                // need an activity.
                if (getActivity() == null) return;
                // On a failed request the loading overlay is hidden and the list stays null, so no
                // question is drawn.
                if (error != null || response == null) {
                    soru_dty_yuklenme.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Sorular yüklenemedi. Lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String nx_body = response.asString();

                try {
                    JSONObject nx_json_obj = new JSONObject(nx_body);
                    // Expects {"data":{"sorular":[...]}}; a missing key throws JSONException and
                    // ends in the catch below.
                    sorular_arr = nx_json_obj.getJSONObject("data").getJSONArray("sorular");
                    max_soru = sorular_arr.length();
                    // mevcut_soru is 0 here, so this loads the first question.
                    soru_yukle(mevcut_soru);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Sorular yüklenemedi. Lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                }

                // Runs after both a successful parse and a parse failure, so the overlay does not
                // stay up once a response arrived.
                soru_dty_yuklenme.setVisibility(View.GONE);

            }
        });

        soruyu_cevapla_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soruyu_cevapla(mevcut_soru);
            }
        });


        // Starts the one-second loop with a zero countdown; soru_yukle later sets the real value,
        // and the loop carries it forward from there.
        sureDown(0);
        // First watermark move comes 2.5 s after the view is set up.
        handler054.postDelayed(runnable054, 2500);

    }

    /**
     * Resets the per-question state, then renders question soruNo and its options from the loaded
     * list; any JSON or index error is caught and ignored, leaving whatever was already drawn.
     */
    public void soru_yukle(int soruNo) {
        try {
            soru_numarasi.setText("Soru " + (soruNo + 1));
            sorunun_kendisi_txt.setVisibility(View.GONE);
            sorunun_kendisi_math.setVisibility(View.GONE);
            sorunun_kendisi_img.setVisibility(View.GONE);
            // Restarting the timer flags here means elapsed time counts from the moment this
            // question is drawn.
            sureAkmasi = true;
            cozulenSure = 0;
            cevap_id = null;
            // Clearing the choice makes soruyu_cevapla require a fresh selection for each
            // question.
            verilen_cevap = null;
            JSONObject jsonObject = sorular_arr.getJSONObject(soruNo);
            // Cozum durumunu kontrol baslangic
            if (jsonObject.getBoolean("test_cozum_durum")) { // true ise cozulmustur false ise cozulmemistir.


                // For a finished test a non-cancellable dialog appears whose only button leaves
                // the screen through MainActivity.displayView(-5); the question is still rendered
                // underneath.
                final PrettyDialog cozumDurumPdlg = new PrettyDialog(getActivity());
                cozumDurumPdlg.setCancelable(false);
                cozumDurumPdlg.setTitle("Uyarı!")
                        .setMessage("Bu testi daha önce çözmüştünüz. Testin sonucunu 'Tamam' butonuna basarak görebilirsiniz.")
                        .setIconTint(R.color.pdlg_color_red)
                        .setIcon(R.drawable.pdlg_icon_info)
                        .addButton(
                                "Tamam",                    // button text
                                R.color.pdlg_color_white,          // button text color
                                R.color.pdlg_color_blue,           // button background color
                                new PrettyDialogCallback() {        // button OnClick listener
                                    @Override
                                    public void onClick() {
                                        MainActivity.displayView(-5);
                                        cozumDurumPdlg.dismiss();
                                    }
                                }
                        )
                        .show();
            }
            // Cozum durumunu kontrol bitis.

            JSONArray cevaplar = jsonObject.getJSONArray("cevaplar");
            // The "cozumvideo_ios" URL is the stream played as an HLS source if this answer needs
            // its solution video.
            cozumvideoURL = jsonObject.getString("cozumvideo_ios");

            // Old option rows are removed first, since the same container is reused for every
            // question.
            sorunun_cevaplari_ly.removeAllViews();

            soruid = jsonObject.getString("id");

            ImageView mEksiCevap = null;

            // Cleared together with the rows so epils_secimi_yap only toggles markers of the
            // current question.
            secim_elips_list.clear();

            // Builds one row per option: a stacked outline image and selection image, then the
            // option's text, math or image, followed by a 1 px grey divider and a 20 px spacer.
            for (int c = 0; c < cevaplar.length(); c++) {
                JSONObject cevap = cevaplar.getJSONObject(c);
                final Boolean cevap_dogrulugu = cevap.getBoolean("dogru");
                final String cevapidsss = cevap.getString("id");

                LinearLayout.LayoutParams cevaplar_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout cevaplarr = new LinearLayout(getActivity());
                cevaplarr.setLayoutParams(cevaplar_lp);
                cevaplarr.setOrientation(LinearLayout.HORIZONTAL);
                cevaplarr.setPadding(0, 0, 0, 20);

                // Marker size is in raw pixels: 70x50, or 100x80 when the screen is at least 1079
                // px wide.
                LinearLayout.LayoutParams ellipslar_lp = new LinearLayout.LayoutParams(70, 50);
                if (genislikAl() >= 1079) {
                    // tablet ise...
                    ellipslar_lp = new LinearLayout.LayoutParams(100, 80);
                }
                RelativeLayout ellips_katmani = new RelativeLayout(getActivity());
                ellips_katmani.setLayoutParams(ellipslar_lp);
                ellips_katmani.setPadding(0, 0, 20, 0);

                ImageView elips = new ImageView(getActivity());
                elips.setAdjustViewBounds(true);
                elips.setLayoutParams(ellipslar_lp);
                elips.setImageResource(R.drawable.elips_alan);
                ellips_katmani.addView(elips);

                ImageView secim_elips = new ImageView(getActivity());
                secim_elips.setLayoutParams(ellipslar_lp);
                secim_elips.setAdjustViewBounds(true);
                secim_elips.setImageResource(R.drawable.secim_elips);
                // Starts hidden; only the tapped option's marker is shown.
                secim_elips.setVisibility(View.GONE);

                secim_elips_list.put("elips" + c, secim_elips);

                ellips_katmani.addView(secim_elips);
                cevaplarr.addView(ellips_katmani);

                // Copied into an effectively final local so the click listener below can capture
                // the loop index.
                int finalC = c;
                // "is_math" is checked before "is_image"; an option flagged neither is shown as
                // HTML text of "baslik" plus "baslik_orjinal".
                if (cevap.getBoolean("is_math") == true) {
                    MathView cevap_matematik = new MathView(getActivity(), null);
                    cevap_matematik.setTextSize(16);
                    cevap_matematik.setTextColor(Color.parseColor("#111111"));
                    // For math options the label and the formula are joined, converted from HTML
                    // and handed to the MathView as plain text.
                    cevap_matematik.setDisplayText(String.valueOf(Html.fromHtml(cevap.getString("baslik") + " " + cevap.getString("baslik_orjinal"))));
                    cevap_matematik.setPadding(0, 3, 0, 0);
                    cevaplarr.addView(cevap_matematik);
                } else if (cevap.getBoolean("is_image") == true) {
                    TextView cevap_baslik = new TextView(getActivity());
                    cevap_baslik.setTextSize(16);
                    cevap_baslik.setText(Html.fromHtml(cevap.getString("baslik")));
                    cevap_baslik.setPadding(0, 3, 10, 0);
                    cevaplarr.addView(cevap_baslik);

                    ImageView cevap_resimi = new ImageView(getActivity());
                    cevap_resimi.setAdjustViewBounds(true);
                    cevaplarr.addView(cevap_resimi);
                    Picasso.get().load(cevap.getString("baslik_orjinal")).into(cevap_resimi);

                } else {
                    TextView cevap_baslik = new TextView(getActivity());
                    cevap_baslik.setTextSize(16);
                    cevap_baslik.setText(Html.fromHtml(cevap.getString("baslik") + " " + cevap.getString("baslik_orjinal")));
                    cevap_baslik.setPadding(0, 3, 0, 0);
                    cevaplarr.addView(cevap_baslik);
                    // Diagonals of 6.5 inches or more get 24 sp option text instead of 16.
                    if (tabletDetection() >= 6.5) {
                        cevap_baslik.setTextSize(24);
                    }
                }

                sorunun_cevaplari_ly.addView(cevaplarr);

                // A tap only records the choice; nothing is graded until the answer button is
                // pressed, and tapping another row replaces both the marker and the stored id.
                cevaplarr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        epils_secimi_yap("elips" + finalC);
                        cevap_id = cevapidsss;
                        if (cevap_dogrulugu) {
                            verilen_cevap = true;    // cevapidsss Eğer doğru cevap ID'miz ise...
                        } else {
                            verilen_cevap = false;
                        }

                    }
                });

                ViewGroup.LayoutParams odl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                RelativeLayout satir = new RelativeLayout(getActivity());
                satir.setBackgroundColor(Color.parseColor("#707070"));
                satir.setLayoutParams(odl);

                ViewGroup.LayoutParams almck_lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
                RelativeLayout alancck = new RelativeLayout(getActivity());
                alancck.setLayoutParams(almck_lp);

                sorunun_cevaplari_ly.addView(satir);
                sorunun_cevaplari_ly.addView(alancck);
            }

            // Soruları yükle
            if (jsonObject.getBoolean("is_math") == true) {
                // The question body follows the same order as the options: math, then image, then
                // HTML text.
                String soru_baslik = "" + jsonObject.getString("soru");
                sorunun_kendisi_math.setVisibility(View.VISIBLE);
                sorunun_kendisi_math.setDisplayText(String.valueOf(soru_baslik));
            } else if (jsonObject.getBoolean("is_image") == true) {
                sorunun_kendisi_img.setVisibility(View.VISIBLE);
                Picasso.get().load(jsonObject.getString("soru")).into(sorunun_kendisi_img);

                final String resim_urlll = jsonObject.getString("soru");

                // Tapping an image question opens it full screen through resimBuyut with type
                // "soru", which leaves any dialog untouched.
                sorunun_kendisi_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resimBuyut(resim_urlll, "soru");
                    }
                });
            } else {
                sorunun_kendisi_txt.setVisibility(View.VISIBLE);
                sorunun_kendisi_txt.setText(Html.fromHtml(jsonObject.getString("soru")));
                if (tabletDetection() >= 6.5) {
                    sorunun_kendisi_txt.setTextSize(24);
                }
            }

            // The stored expected time and the visible countdown both start from "msure"; the
            // countdown can reach zero while soruSure keeps the original value for grading.
            soruSure = jsonObject.getInt("msure");
            handlerSure = jsonObject.getInt("msure");

        } catch (Exception e) {

        }

    }

    /**
     * Hides every marker, then shows the one keyed by id; the id has to come from the current
     * soru_yukle, since the map holds only that question's markers.
     */
    public void epils_secimi_yap(String id) {
        // Daha önceki seçimi sıfırla
        for (String title : secim_elips_list.keySet()) {
            secim_elips_list.get(title).setVisibility(View.GONE);
        }

        // Şuan ki seçimi koy.
        secim_elips_list.get(id).setVisibility(View.VISIBLE);
    }

    /**
     * Grades the current main answer, records it, shows a verdict dialog and, 4 s later, either
     * advances or plays the solution video; the record keys are built from mevcut_soru.
     */
    public void soruyu_cevapla(int soruNo) {
        Boolean muadile_yonlendir = false;

        // Armed before the selection check, so the video button accepts one tap for whichever
        // solution video this answer starts.
        videoyu_gec_aktif = true;

        String soru_txt = "soru_" + mevcut_soru;
        if (this.cevap_id != null) {
            // Freezing the timer before recording keeps cozulenSure fixed for the comparison
            // below.
            sureAkmasi = false;

            // Stored under "soru_<mevcut_soru>", the key sonraki_soru reads back when it builds
            // the results.
            soruIds.put(soru_txt, this.soruid);
            cevapIds.put(soru_txt, this.cevap_id);
            verilenCevaps.put(soru_txt, "" + this.verilen_cevap);
            cozulenSures.put(soru_txt, this.cozulenSure);
            soruSures.put(soru_txt, this.soruSure);

            PrettyDialog pd = null;

            // A correct answer within soruSure counts as correct, up to 30% over counts as slow,
            // and beyond that as very slow. With soruSure 60: elapsed 55 is correct, 70 is slow
            // because 60 + 18 = 78 >= 70, and 80 is very slow. Only the plain correct case skips
            // the video.
            if (verilen_cevap == true) {
                // verilen cevap doğru
                if (this.soruSure >= this.cozulenSure) {
                    pd = new PrettyDialog(getActivity());
                    pd.setTitle("Doğru Cevap")
                            .setIcon(R.drawable.dogru_cevap_iconu)
                            .setMessage("Soruyu doğru cevapladınız. Bir sonraki soruya geçiliyor.")
                            .show();
                    pd.setCancelable(false);
                } else if ((this.soruSure + (0.30 * this.soruSure)) >= this.cozulenSure) {
                    // Eğer beklenen süre ile soruyu cevaplandırma arasında %30 u geçmediyse.
                    pd = new PrettyDialog(getActivity());
                    pd.setTitle("Yavaş cevap verdiniz")
                            .setIcon(R.drawable.yavas_cevap_icon)
                            .setMessage("Doğru cevap verdiniz ancak yavaş cevap verdiniz. Çözüm videosuna yönlendiriliyorsunuz.")
                            .show();
                    pd.setCancelable(false);
                    muadile_yonlendir = true;
                } else {
                    // Eğer yine çok fazla geçmişse...
                    pd = new PrettyDialog(getActivity());
                    pd.setTitle("Çok yavaş cevap verdiniz")
                            .setIcon(R.drawable.cok_yavas_icon)
                            .setMessage("Doğru cevap verdiniz ancak çok yavaş cevap verdiniz. Çözüm videosuna yönlendiriliyorsunuz.")
                            .show();
                    pd.setCancelable(false);
                    muadile_yonlendir = true;
                }

            } else {
                // A wrong option always leads to the solution video, whatever the time.
                pd = new PrettyDialog(getActivity());
                pd.setTitle("Yanlış Cevap")
                        .setIcon(R.drawable.yanlis_cevap_icon)
                        .setMessage("Yanlış cevap verdiniz. Çözüm videosuna yönlendiriliyorsunuz...")
                        .show();
                pd.setCancelable(false);

                muadile_yonlendir = true;

            }

            // Copied into finals so the delayed runnable can read them.
            final Boolean finalMuadile_yonlendir = muadile_yonlendir;
            final PrettyDialog finalPdialog = pd;
            // Runs 4 s after the verdict appears; it either plays the solution video, which leads
            // on to the similar question, or goes straight to the next question.
            Runnable ta = new Runnable() {
                @Override
                public void run() {
                    if (finalMuadile_yonlendir) {
                        akilli_test_video_relative.setVisibility(View.VISIBLE);
                        // A fresh player is built for each video and given an HLS source over an
                        // HTTP data source carrying the user-agent string.
                        mExoPlayerHelper = ExoPlayerFactory.newSimpleInstance(getActivity());
                        video_player_akilli_testv2.setPlayer(mExoPlayerHelper);
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "ornek _ uygulama"));
                        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(Uri.parse(cozumvideoURL));
                        mExoPlayerHelper.prepare(videoSource);
                        mExoPlayerHelper.setPlayWhenReady(true);
                        mExoPlayerHelper.addListener(new Player.EventListener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                // 4 equals Player.STATE_ENDED: the speed loop is disabled, the
                                // overlay hides, the top bar returns, the similar question opens,
                                // and the player is released and nulled.
                                if (playbackState == 4) {
                                    hizdenetlemeizni = false;
                                    Toast.makeText(getActivity(), "Bitti", Toast.LENGTH_SHORT).show();

                                    akilli_test_video_relative.setVisibility(View.GONE);
                                    ust_bar_action_lin.setVisibility(View.VISIBLE);

                                    muadil_soru_sor(mevcut_soru);

                                    mExoPlayerHelper.stop();
                                    mExoPlayerHelper.release();
                                    mExoPlayerHelper = null;
                                } else if (playbackState == Player.STATE_READY) {
                                    // Video başladı
                                    hizdenetlemeizni = true;
                                    ust_bar_action_lin.setVisibility(View.GONE);

                                }
                            }
                        });

                        // The shared button gets a new label and listener here; mCevaplaBtn
                        // replaces both again for the similar question's video.
                        cozum_videosunu_bitir_btn.setText("Çözüm videosunu izledim. Benzer soruyu göster.");

                        cozum_videosunu_bitir_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flag admits one tap per video: the tap releases the player
                                // and sets it to null, so a second tap must not reach it.
                                if (videoyu_gec_aktif == true) {
                                    hizdenetlemeizni = false;
                                    mExoPlayerHelper.setPlayWhenReady(false);
                                    ust_bar_action_lin.setVisibility(View.VISIBLE);

                                    akilli_test_video_relative.setVisibility(View.GONE);

                                    muadil_soru_sor(mevcut_soru);
                                    videoyu_gec_aktif = false;

                                    mExoPlayerHelper.setPlayWhenReady(false);
                                    mExoPlayerHelper.stop();
                                    mExoPlayerHelper.release();
                                    mExoPlayerHelper = null;
                                }
                            }
                        });

                    } else {
                        // A plain correct answer skips both the video and the similar question, so
                        // no "muadil_" entry is recorded for this index.
                        sonraki_soru();
                    }


                    // Dismissed in both branches once the next step has been started.
                    finalPdialog.dismiss();
                }
            };
            Handler hnlr = new Handler();
            hnlr.postDelayed(ta, 4000);
        } else {
            // With nothing selected the timer keeps running and nothing is stored.
            Toast.makeText(getActivity(), "Lütfen Cevap Şıkkı seçiniz.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and shows a non-cancellable dialog with the first similar question of question
     * soru_id, its options, a countdown and an answer button. Its state lives in the m-prefixed
     * fields, which are reset first so nothing carries over from the previous similar question.
     */
    public void muadil_soru_sor(int soru_id) {

        muadilDialogBuilded = null;

        mSoruIdsi = "";
        // Starts the similar-question elapsed counter; it runs from here even while the dialog is
        // still being filled.
        mSureAkmasi = true;
        mDogruCevap_id = "";
        mCevaplar_secim.clear();
        mCevap_id = "";
        mSuresi = 0;
        mGecenSure = 0;
        mcozumvideoURL = "";
        mverilen_cevap = null;

        try {
            // Only the first entry of "muadiller" is used. A question with no similar questions
            // throws here; the exception is logged and the test moves on to the next question.
            JSONObject soru_tek = sorular_arr.getJSONObject(soru_id);
            JSONArray muadiller_liste = soru_tek.getJSONArray("muadiller");
            JSONObject muadil_soru = muadiller_liste.getJSONObject(0);

            // "mxsure" sets both the expected time used for grading and the starting value of the
            // dialog's countdown.
            mSuresi = muadil_soru.getInt("mxsure"); // kalan_sure
            mHandlerSure = mSuresi;

            mSoruIdsi = muadil_soru.getString("mid");

            final String muadil_soru__baslik = muadil_soru.getString("msoru");
            LinearLayout.LayoutParams arka_plan_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout arka_plan = new LinearLayout(getActivity());
            arka_plan.setBackgroundColor(Color.parseColor("#ffffff"));
            arka_plan.setLayoutParams(arka_plan_lp);
            arka_plan.setOrientation(LinearLayout.VERTICAL);


            mcozumvideoURL = muadil_soru.getString("mcozumvideo_ios");

            // The dialog is created and shown around the still-empty container and filled
            // afterwards; the added views still appear because the dialog holds that same layout.
            AlertDialog.Builder c_dialog = new AlertDialog.Builder(getActivity());
            c_dialog.setCancelable(false);
            c_dialog.setView(arka_plan);

            muadilDialogBuilded = c_dialog.create();
            muadilDialogBuilded.show();

            LinearLayout btn_layout = new LinearLayout(getActivity());
            btn_layout.setPadding(15, 15, 15, 15);
            btn_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
            btn_layout.setLayoutParams(arka_plan_lp);
            btn_layout.setOrientation(LinearLayout.HORIZONTAL);

            Button cevapla_btn = new Button(getActivity());
            cevapla_btn.setBackgroundResource(R.drawable.dialog_btn);
            cevapla_btn.setText("CEVAPLA");
            cevapla_btn.setTextSize(12);
            cevapla_btn.setPadding(15, 7, 15, 7);

            cevapla_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCevaplaBtn(muadilDialogBuilded);
                }
            });

            LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLp.weight = 1;

            LinearLayout yazi_layout = new LinearLayout(getActivity());
            yazi_layout.setLayoutParams(mLp);
            yazi_layout.setOrientation(LinearLayout.HORIZONTAL);

            TextView kalan_sure = new TextView(getActivity());
            kalan_sure.setText("KALAN SÜRE");
            kalan_sure.setTextColor(Color.parseColor("#555555"));
            kalan_sure.setTextSize(13);
            kalan_sure.setPadding(0, 33, 30, 0);

            if (tabletDetection() >= 6.5) {
                kalan_sure.setTextSize(15);
                kalan_sure.setPadding(0, 20, 30, 0);
            }
            yazi_layout.addView(kalan_sure);

            mKalansaat = new RelativeLayout(getActivity());
            yazi_layout.addView(mKalansaat);

            // Countdown box width is 90 px, or 60 px on diagonals of 6.5 inches or more, and 110
            // px on screens at least 1079 px wide, which overrides both.
            RelativeLayout.LayoutParams mKalansaat_lp = new RelativeLayout.LayoutParams(
                    (tabletDetection() >= 6.5) ? 60 : 90,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout.LayoutParams mKalansaatint_lp = (tabletDetection() >= 6.5)
                    ? new RelativeLayout.LayoutParams(60, 70)
                    : new RelativeLayout.LayoutParams(90, 105);

            if (genislikAl() >= 1079) {
                mKalansaat_lp = new RelativeLayout.LayoutParams(110, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mKalansaatint_lp = new RelativeLayout.LayoutParams(110, 125);
            }

            ImageView kalan_sure_arkaplan = new ImageView(getActivity());
            kalan_sure_arkaplan.setLayoutParams(mKalansaat_lp);
            kalan_sure_arkaplan.setAdjustViewBounds(true);
            kalan_sure_arkaplan.setImageResource(R.drawable.kalan_sure_test_bg);
            mKalansaat.addView(kalan_sure_arkaplan);

            // Final copy for the delayed runnable.
            final RelativeLayout.LayoutParams finalKalansaatint_lp = mKalansaatint_lp;
            Handler h070 = new Handler();
            // The countdown text is attached 50 ms later, on top of the background image;
            // mCevaplaBtn removes it again with mKalansaat.removeAllViews(), which is needed
            // because a view can have only one parent and the next dialog adds the same TextView.
            h070.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mKalanSaatInt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                    mKalanSaatInt.setLayoutParams(finalKalansaatint_lp);
                    mKalanSaatInt.setTextSize(14);
                    if (tabletDetection() >= 6.5) {
                        mKalanSaatInt.setTextSize(17);
                    }
                    mKalanSaatInt.setTextColor(Color.parseColor("#D51117"));
                    // Shows the starting value; after that sureDown rewrites the text every
                    // second.
                    mKalanSaatInt.setText("" + mSuresi);
                    mKalansaat.addView(mKalanSaatInt);
                }
            }, 50);

            LinearLayout sorunun_kendisi = new LinearLayout(getActivity());
            sorunun_kendisi.setOrientation(LinearLayout.VERTICAL);
            sorunun_kendisi.setLayoutParams(arka_plan_lp);
            sorunun_kendisi.setBackgroundColor(Color.parseColor("#f9f9f9"));
            sorunun_kendisi.setPadding(15, 15, 15, 15);

            TextView benzer_soru_baslik = new TextView(getActivity());
            benzer_soru_baslik.setText("Benzer Soru");
            sorunun_kendisi.addView(benzer_soru_baslik);
            benzer_soru_baslik.setTextSize(20);
            benzer_soru_baslik.setPadding(0, 0, 0, 20);

            // Same math, image, text order as the main question, using the "mis_math" and
            // "mis_image" flags.
            if (muadil_soru.getBoolean("mis_math") == true) {

                LinearLayout.LayoutParams msoru_math_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                final MathView msoru_math = new MathView(getActivity(), null);
                msoru_math.setLayoutParams(msoru_math_lp);
                sorunun_kendisi.addView(msoru_math);

                Handler h001 = new Handler();
                // The formula is set on the MathView 200 ms after it is added.
                h001.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msoru_math.setTextSize(16);
                        msoru_math.setTextColor(Color.parseColor("#111111"));
                        msoru_math.setDisplayText(String.valueOf(muadil_soru__baslik));
                    }
                }, 200);

            } else if (muadil_soru.getBoolean("mis_image") == true) {
                LinearLayout.LayoutParams msoru_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                final ImageView msoru = new ImageView(getActivity());
                msoru.setAdjustViewBounds(true);
                msoru.setLayoutParams(msoru_lp);
                Picasso.get().load(muadil_soru.getString("msoru")).into(msoru);
                sorunun_kendisi.addView(msoru);

                final String rsmURLmuadilin = muadil_soru.getString("msoru");

                // Opens full screen with type "muadil", which hides this dialog until the close
                // icon is tapped.
                msoru.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resimBuyut(rsmURLmuadilin, "muadil");
                    }
                });
            } else {
                TextView soru_harf = new TextView(getActivity());
                soru_harf.setText(Html.fromHtml(muadil_soru.getString("msoru")));
                sorunun_kendisi.addView(soru_harf);
                soru_harf.setTextSize(14);
                if (tabletDetection() >= 6.5) {
                    soru_harf.setTextSize(22);
                }
            }

            LinearLayout cevaplar_layout = new LinearLayout(getActivity());
            cevaplar_layout.setOrientation(LinearLayout.VERTICAL);
            cevaplar_layout.setLayoutParams(arka_plan_lp);
            JSONArray cevaplar_array = muadil_soru.getJSONArray("mcevaplar");
            // Each option row repeats the main layout: markers keyed "mcevap_<i>", content beside
            // them, and a tap that stores the id and shows the marker.
            for (int i = 0; i < cevaplar_array.length(); i++) {

                // Math options are rendered after i*150 + 400 ms, so option 0 appears at 400 ms
                // and option 2 at 700 ms.
                int gecikme = i * 150;

                JSONObject mcevap_bilgi = cevaplar_array.getJSONObject(i);
                final String mcevap_id = mcevap_bilgi.getString("mid");
                final String cvp_baslik_original = mcevap_bilgi.getString("mbaslik_orjinal");
                if (mcevap_bilgi.getBoolean("mdogru")) {
                    mDogruCevap_id = mcevap_id;
                }

                LinearLayout mcevap_ly = new LinearLayout(getActivity());
                mcevap_ly.setLayoutParams(arka_plan_lp);
                mcevap_ly.setOrientation(LinearLayout.HORIZONTAL);
                mcevap_ly.setPadding(0, 0, 0, 15);

                // Marker size is 50x50 px, or 80x80 px on screens at least 1079 px wide.
                ViewGroup.LayoutParams mcevap_elips_lp = new ViewGroup.LayoutParams(50, 50);
                if (genislikAl() >= 1079) {
                    mcevap_elips_lp = new LinearLayout.LayoutParams(80, 80);
                }

                RelativeLayout mkatman_layout = new RelativeLayout(getActivity());
                mkatman_layout.setLayoutParams(mcevap_elips_lp);

                ImageView cevap_elips = new ImageView(getActivity());
                cevap_elips.setLayoutParams(mcevap_elips_lp);
                cevap_elips.setImageResource(R.drawable.elips_alan);
                mkatman_layout.addView(cevap_elips);

                ImageView cevap_elips_secili = new ImageView(getActivity());
                cevap_elips_secili.setLayoutParams(mcevap_elips_lp);
                cevap_elips_secili.setImageResource(R.drawable.secim_elips);
                mkatman_layout.addView(cevap_elips_secili);
                cevap_elips_secili.setVisibility(View.GONE);

                mCevaplar_secim.put("mcevap_" + i, cevap_elips_secili);

                mcevap_ly.addView(mkatman_layout);

                final RelativeLayout cevap_icerigi_ly = new RelativeLayout(getActivity());
                cevap_icerigi_ly.setPadding(15, 0, 0, 0);
                mcevap_ly.addView(cevap_icerigi_ly);

                if (mcevap_bilgi.getBoolean("mis_math") == true) {
                    Handler h90p = new Handler();
                    h90p.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MathView cevabi_olustur = new MathView(getActivity(), null);
                            cevabi_olustur.setTextSize(16);
                            cevabi_olustur.setTextColor(Color.parseColor("#111111"));
                            cevabi_olustur.setDisplayText(String.valueOf(Html.fromHtml(cvp_baslik_original)));
                            cevap_icerigi_ly.addView(cevabi_olustur);
                        }
                    }, gecikme + 400);

                } else if (mcevap_bilgi.getBoolean("mis_image") == true) {
                    // Image options load "mbaslik_orjinal" as a URL and, unlike the main
                    // question's image options, show no label text.
                    ImageView cevabi_olustur = new ImageView(getActivity());
                    cevabi_olustur.setAdjustViewBounds(true);
                    cevap_icerigi_ly.addView(cevabi_olustur);
                    Picasso.get().load(mcevap_bilgi.getString("mbaslik_orjinal")).into(cevabi_olustur);
                } else {
                    TextView cevabi_olustur = new TextView(getActivity());
                    cevabi_olustur.setText(Html.fromHtml(mcevap_bilgi.getString("mbaslik") + " " + cvp_baslik_original));
                    cevap_icerigi_ly.addView(cevabi_olustur);
                    if (tabletDetection() >= 6.5) {
                        cevabi_olustur.setTextSize(22);
                    }
                    cevabi_olustur.setPadding(0, 5, 0, 0);

                }

                cevaplar_layout.addView(mcevap_ly);

                // Final copy of i for the click listener.
                final int finalMveri = i;
                mcevap_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCevap_id = mcevap_id;
                        mCevapSecim(finalMveri);
                    }
                });
            }

            // Order inside the dialog: question and options first, then the bar with the countdown
            // and the answer button.
            sorunun_kendisi.addView(cevaplar_layout);
            arka_plan.addView(sorunun_kendisi);

            btn_layout.addView(yazi_layout);
            btn_layout.addView(cevapla_btn);

            arka_plan.addView(btn_layout);

        } catch (Exception e) {
            // If the dialog was never created, the timer is stopped and the test advances; if it
            // was already shown, it stays on screen as far as it was built.
            Log.d("MUADIL_HATA", e.getLocalizedMessage());
            if (muadilDialogBuilded == null) {
                mSureAkmasi = false;
                sonraki_soru();
            }
        }
    }

    /**
     * Hides every similar-question marker, then shows the one for index mveri.
     */
    public void mCevapSecim(Integer mveri) {
        for (String title : mCevaplar_secim.keySet()) {
            mCevaplar_secim.get(title).setVisibility(View.GONE);
        }
        mCevaplar_secim.get("mcevap_" + mveri).setVisibility(View.VISIBLE);
    }

    /**
     * Grades the similar question, stores it under "muadil_<mevcut_soru>", shows a verdict, and 3
     * s later closes both dialogs and either plays its solution video or advances.
     */
    public void mCevaplaBtn(AlertDialog mDialogu) {

        Boolean cozum_videosu_ac = true;
        // Armed before the selection check so the video button below accepts one tap.
        muadil_videosu_gec_aktif = true;

        // mCevap_id is reset to "" in muadil_soru_sor and changed only by an option tap.
        if (mCevap_id == "") {
            Toast.makeText(getActivity(), "Lütfen Cevap  Şıkkı Seçiniz.", Toast.LENGTH_SHORT).show();
        } else {
            // Stops the similar-question timer so mGecenSure stays fixed for grading and storage.
            mSureAkmasi = false;

            final PrettyDialog mpdlg = new PrettyDialog(getActivity());
            mpdlg.setCancelable(false);

            Boolean bkm = false;

            // Same bands as the main question: with mSuresi 40, elapsed 40 is correct, 50 is slow
            // because 50 <= 52, and 53 is very slow. Only the correct-in-time case skips the
            // video.
            if (mDogruCevap_id == mCevap_id) {
                mverilen_cevap = true;
                if (mGecenSure > mSuresi){
                    // Yavaş yada çok yavaş
                    if (mGecenSure > (mSuresi + (0.30 * mSuresi))) {
                        // çok yavaş
                        mpdlg.setIcon(R.drawable.cok_yavas_icon).setTitle("Çok yavaş cevap verdiniz")
                                .setMessage("Doğru cevap verdiniz ancak çok yavaş cevap verdiniz. Çözüm videosuna yönlendiriliyorsunuz.").show();
                    }else{
                        mpdlg.setIcon(R.drawable.yavas_cevap_icon).setTitle("Yavaş cevap verdiniz")
                                .setMessage("Doğru cevap verdiniz ancak yavaş cevap verdiniz. Çözüm videosuna yönlendiriliyorsunuz.").show();
                    }
                }else {
                    mpdlg.setIcon(R.drawable.dogru_cevap_iconu).setTitle("Cevabınız doğru")
                            .setMessage("Doğru cevap verdiniz. Diğer soru yükleniyor.").show();
                    cozum_videosu_ac = false;
                }

            } else {
                mverilen_cevap = false;
                mpdlg.setIcon(R.drawable.yanlis_cevap_icon).setTitle("Cevabınız Yanlış")
                        .setMessage("Bu soruya bağlı benzer soruyu yanlış çözdünüz. Çözüm videosuna yönlendiriliyorsunuz.").show();
            }

            // Stored after grading, so mverilen_cevap already holds the result; recorded for every
            // outcome, including correct answers in time.
            String muadil_txt = "muadil_" + mevcut_soru;

            msoruIds.put(muadil_txt, mSoruIdsi);
            mcevapIds.put(muadil_txt, mCevap_id);
            mcozulenSures.put(muadil_txt, mGecenSure);
            msoruSures.put(muadil_txt, mSuresi);
            mverilenCevaps.put(muadil_txt, "" + mverilen_cevap);

            final Boolean finalCozum_videosu_ac = cozum_videosu_ac;
            Handler h5s1 = new Handler();
            // Runs after 3 s: empties the countdown holder so mKalanSaatInt can be attached again
            // later, then closes the verdict and the question dialog.
            h5s1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mKalansaat.removeAllViews();
                    mpdlg.dismiss();
                    mDialogu.dismiss();

                    if (finalCozum_videosu_ac) {
                        akilli_test_video_relative.setVisibility(View.VISIBLE);
                        mExoPlayerHelper = ExoPlayerFactory.newSimpleInstance(getActivity());
                        video_player_akilli_testv2.setPlayer(mExoPlayerHelper);
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "ornek _ uygulama"));
                        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(Uri.parse(mcozumvideoURL));
                        mExoPlayerHelper.prepare(videoSource);
                        mExoPlayerHelper.setPlayWhenReady(true);
                        mExoPlayerHelper.addListener(new Player.EventListener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                // At STATE_ENDED this video leads straight to the next main
                                // question instead of another similar one.
                                if (playbackState == 4) {
                                    hizdenetlemeizni = false;
                                    akilli_test_video_relative.setVisibility(View.GONE);
                                    ust_bar_action_lin.setVisibility(View.VISIBLE);

                                    sonraki_soru();

                                    mExoPlayerHelper.stop();
                                    mExoPlayerHelper.release();
                                    mExoPlayerHelper = null;
                                } else if (playbackState == Player.STATE_READY) {
                                    // Video başladı
                                    ust_bar_action_lin.setVisibility(View.GONE);
                                    hizdenetlemeizni = true;
                                }
                            }
                        });

                        // Replaces the label and listener that soruyu_cevapla set for the main
                        // solution video.
                        cozum_videosunu_bitir_btn.setText("Çözüm videosunu izledim. Sonraki soruyu göster.");

                        cozum_videosunu_bitir_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // One tap per video, for the same reason as under the main
                                // solution video.
                                if (muadil_videosu_gec_aktif == true) {
                                    hizdenetlemeizni = false;
                                    mExoPlayerHelper.setPlayWhenReady(false);
                                    ust_bar_action_lin.setVisibility(View.VISIBLE);

                                    akilli_test_video_relative.setVisibility(View.GONE);

                                    sonraki_soru();

                                    muadil_videosu_gec_aktif = false;

                                    mExoPlayerHelper.setPlayWhenReady(false);
                                    mExoPlayerHelper.stop();
                                    mExoPlayerHelper.release();
                                    mExoPlayerHelper = null;
                                }
                            }
                        });

                    } else {
                        sonraki_soru();
                    }

                }
            }, 3000);


        }

    }

    /**
     * Either loads the next main question or, after the last one, builds and posts the results;
     * every path that finishes a question ends here.
     */
    public void sonraki_soru() {

        // With 10 questions max_pos is 9, so the results are sent when the question at index 9 is
        // finished.
        int max_pos = max_soru - 1;

        if (mevcut_soru >= max_pos) {

            // SONUCLARI YUKLE...
            try {
                JSONObject sonuc_object = new JSONObject();

                JSONArray sub_obj = new JSONArray();
                // One entry per question index, holding "ana_soru" and, where the check below
                // passes, "muadil_soru", each with soruid, cevapid, sorusure, cozulensure and
                // verilencevap; a lookup that returns null leaves its field out, since org.json
                // drops null values on put.
                for (int i = 0; i < max_soru; i++) {

                    String anaSoruIcin = "soru_" + i;
                    String muadilIcin = "muadil_" + i;

                    JSONObject toplu_json = new JSONObject();

                    JSONObject ana_soru_json = new JSONObject();

                    ana_soru_json.put("soruid", soruIds.get(anaSoruIcin));
                    ana_soru_json.put("cevapid", cevapIds.get(anaSoruIcin));
                    ana_soru_json.put("sorusure", soruSures.get(anaSoruIcin));
                    ana_soru_json.put("cozulensure", cozulenSures.get(anaSoruIcin));
                    ana_soru_json.put("verilencevap", verilenCevaps.get(anaSoruIcin));

                    toplu_json.put("ana_soru", ana_soru_json);

                    if (msoruIds.get(muadilIcin) != "") { // Eger muadil soru boş değilse.

                        JSONObject muadil_soru_json = new JSONObject();

                        muadil_soru_json.put("soruid", msoruIds.get(muadilIcin));
                        muadil_soru_json.put("cevapid", mcevapIds.get(muadilIcin));
                        muadil_soru_json.put("sorusure", msoruSures.get(muadilIcin));
                        muadil_soru_json.put("cozulensure", mcozulenSures.get(muadilIcin));
                        muadil_soru_json.put("verilencevap", mverilenCevaps.get(muadilIcin));

                        toplu_json.put("muadil_soru", muadil_soru_json);
                    }

                    // Placed by index, so array position i matches question index i.
                    sub_obj.put(i, toplu_json);
                }

                sonuc_object.put("sonuclar", sub_obj);

                Log.d("SONUC_BILGI", "" + sonuc_object);
                // sonuc_object "sonuc" parametresiyle birlikte gönderilecek

                final PrettyDialog akilli_sonuc_dialog = new PrettyDialog(getActivity()).setTitle("Akıllı testin sonuna geldiniz.")
                        .setIconTint(R.color.pdlg_color_blue)
                        .setIcon(R.drawable.pdlg_icon_info)
                        .setMessage("Akıllı test bitti. Sonuç sayfasına yönlendiriliyorsunuz.");
                // Non-cancellable notice kept up while the results are sent; it closes either on
                // error or 3 s after a response.
                akilli_sonuc_dialog.show();
                akilli_sonuc_dialog.setCancelable(false);

                User auth = Helper.getUserInformation(getActivity());
                // The result JSON travels as a string in the "sonuc" field, next to the same
                // identity fields as the question request.
                Form nx_request_form = new Form().add("action", "akillisonuc")
                        .add("authToken", auth.getAuth())
                        .add("udid", Helper.getDeviceId(getActivity()))
                        .add("testId", sharedPreferences.getString("akilli_test_id", "0"))
                        .add("kategoriId", sharedPreferences.getString("akilli_test_k_id", "0"))
                        .add("sonuc", "" + sonuc_object);

                Bridge.post(Constants.BASE_URL).body(nx_request_form).request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {

                        // After a successful response, the dialog closes and the view changes
                        // 3 s later. On error, the learner can send the results again.
                        if (error != null) {
                            akilli_sonuc_dialog.dismiss();
                            // The notice is dismissed before this check, so a detached fragment
                            // ends with no dialog at all.
                            if (getActivity() == null) return;
                            final PrettyDialog sonucHataDialog = new PrettyDialog(getActivity());
                            sonucHataDialog.setCancelable(false);
                            sonucHataDialog.setTitle("Sonuçlar gönderilemedi")
                                    .setMessage("Sonuçlar gönderilemedi. Tekrar denemek için 'Tekrar dene' butonuna basınız.")
                                    .setIconTint(R.color.pdlg_color_red)
                                    .setIcon(R.drawable.pdlg_icon_info)
                                    .addButton(
                                            "Tekrar dene",
                                            R.color.pdlg_color_white,
                                            R.color.pdlg_color_blue,
                                            new PrettyDialogCallback() {
                                                @Override
                                                public void onClick() {
                                                    sonucHataDialog.dismiss();
                                                    // Retrying calls sonraki_soru again; mevcut_soru is
                                                    // still the last index, so the same results are
                                                    // rebuilt and posted.
                                                    sonraki_soru();
                                                }
                                            }
                                    )
                                    .show();
                            return;
                        }
                        Handler nx_handler = new Handler();
                        nx_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                akilli_sonuc_dialog.dismiss();
                                MainActivity.displayView(-5);
                            }
                        }, 3000);
                    }
                });

            } catch (JSONException e) {
                // A JSON build failure here ends with neither the closing notice nor a post.
                e.printStackTrace();
            }


        } else {

            // Advances and renders; soru_yukle resets the per-question timer state.
            mevcut_soru += 1;
            soru_yukle(mevcut_soru);
        }

    }

    /**
     * One tick of the timer: adds a second to each running elapsed counter, shows the main
     * countdown, updates the similar-question countdown text, and schedules runnable_sure one
     * second later, which calls back here; the pair forms the loop that onDestroyView stops.
     */
    public void sureDown(int sure) {

        if (sureAkmasi == true) {
            cozulenSure += 1;
        }

        if (mSureAkmasi == true) {
            mGecenSure += 1;
        }

        // Writes the passed value back; runnable_sure always passes handlerSure itself, so this
        // only changes anything on the first call with 0.
        this.handlerSure = sure;
        soru_kalan_sure.setText("" + sure);

        handler_sure.postDelayed(runnable_sure, 1000);

        // mKalanSaatInt exists from onActivityCreated on, so this update works before any dialog
        // has attached it.
        mKalanSaatInt.setText("" + mHandlerSure);

    }

    /**
     * Lowers each countdown only while its flag is set and it is above zero, so a countdown stops
     * at 0 while the elapsed counters in sureDown keep rising. With msure 3 the display reads 3,
     * 2, 1, 0, 0 while cozulenSure goes on counting.
     */
    Runnable runnable_sure = new Runnable() {
        @Override
        public void run() {
            if (handlerSure > 0 && sureAkmasi == true) {
                handlerSure -= 1;
            }

            if (mHandlerSure > 0 && mSureAkmasi == true) {
                mHandlerSure -= 1;
            }

            sureDown(handlerSure);
        }
    };

    /**
     * Loads url into the full-screen PhotoView and hides the top bar; for "muadil" it hides the
     * similar-question dialog and shows it again when the close icon is tapped. Each call replaces
     * the close listener, so it matches the latest image type.
     */
    public void resimBuyut(String url, final String tipi) {

        Picasso.get().load(url).into(soru_buyut_img);

        soru_buyut_layout.setVisibility(View.VISIBLE);
        ust_bar_action_lin.setVisibility(View.GONE);

        if (tipi.equals("muadil")) {
            // hide() instead of dismiss(), so the same dialog with its state can be shown again.
            if (muadilDialogBuilded.isShowing()) {
                muadilDialogBuilded.hide();
            }
        }

        resim_buyutme_kpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soru_buyut_layout.setVisibility(View.GONE);
                ust_bar_action_lin.setVisibility(View.VISIBLE);
                if (tipi.equals("muadil")) {
                    muadilDialogBuilded.show();
                }

            }
        });

    }

    /**
     * Returns the screen diagonal in inches from pixel size over physical dpi; 1080x1920 px at 420
     * dpi gives about 2.57 and 4.57 in, so sqrt(6.61 + 20.90) is about 5.25, below the 6.5 used
     * for larger text.
     */
    public double tabletDetection() {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // widthPixels is an int and xdpi a float, so the division is done in floating point.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        double inchesler;

        inchesler = Math.sqrt(x + y);

        return inchesler;
    }

    /**
     * Pauses any playing video; the catch covers the case where no player exists.
     */
    @Override
    public void onPause() {

        try {
            mExoPlayerHelper.setPlayWhenReady(false);
        } catch (Exception e) {

        }
        super.onPause();
    }

    /**
     * Stops all three self-reposting loops and releases any player; without removing the callbacks
     * the runnables would keep firing against this fragment's views after they are gone.
     */
    @Override
    public void onDestroyView() {
        handler_sure.removeCallbacks(runnable_sure);
        handler054.removeCallbacks(runnable054);
        hiz_denetleHandler.removeCallbacks(hiz_denetleRunnable);
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.release();
            mExoPlayerHelper = null;
        }
        super.onDestroyView();
    }

    Handler hiz_denetleHandler = new Handler();
    /**
     * Every 500 ms, while a solution video plays, applies MainActivity.vPlayerHiz as both speed
     * and pitch, so a speed chosen elsewhere takes effect within half a second; then reposts
     * itself through v_hiz_denetle.
     */
    Runnable hiz_denetleRunnable = new Runnable() {
        @Override
        public void run() {

            if (hizdenetlemeizni) {
                try {
                    // Errors here are caught so the loop keeps running.
                    mExoPlayerHelper.setPlaybackParameters(new PlaybackParameters(MainActivity.vPlayerHiz, MainActivity.vPlayerHiz));
                } catch (Exception e) {

                }
            }

            v_hiz_denetle();
        }
    };

    /**
     * Schedules one run of the speed loop; called once from onActivityCreated and then by the
     * runnable itself.
     */
    public void v_hiz_denetle() {
        hiz_denetleHandler.postDelayed(hiz_denetleRunnable, 500);
    }

    /**
     * Screen width in pixels, compared with 1079 to pick the larger marker and countdown sizes.
     */
    public int genislikAl() {
        return getResources().getDisplayMetrics().widthPixels;
    }

}
