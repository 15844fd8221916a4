/*
 * Builds the app's home screen. It restyles MainActivity's shared header views and wires a grid of
 * navigation buttons to MainActivity.displayView screen codes. It then fills the screen from
 * several form POSTs sent through Bridge: a badge bar, statistics pie charts, and the labels,
 * icons and visibility of eight buttons. A repeating 3-second timer shows total stay time read
 * from shared preferences. Two collapsible panels, the study calendar and the notes, fetch their
 * rows when opened, build them in code, and offer confirmed deletes. Purchased-course menu data is
 * fetched by an AsyncTask when online and parsed from a cached copy when offline; screens with a
 * diagonal of at least 6.5 inches get larger sizes.
 */
package com.zentaza.zentaza.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.CustomWebViewActivity;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.SatinAldigimDersUniteListActivity;
import com.zentaza.zentaza.SplashActivity;
import com.zentaza.zentaza.cozucuSplash;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Konu;
import com.zentaza.zentaza.pojos.Menu;
import com.zentaza.zentaza.pojos.NavDrawerItem;
import com.zentaza.zentaza.pojos.Response.SatinAldigimDerslerResponse;
import com.zentaza.zentaza.pojos.Response.User;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the home screen; the view comes from onCreateView and all wiring happens in
 * onActivityCreated, after both getView() and getActivity() are available. Most fields are view
 * references looked up once there. The methods below read them from network callbacks, so they
 * must be assigned before the requests that use them are sent.
 */
public class anasayfaFragment extends Fragment {

    /**
     * Five of these TextViews (the button captions) are found through getActivity().findViewById
     * rather than getView(). toplam_kalma_v3 and son_giris_v3_txt are rewritten later by the
     * stay-time timer and by the statistics response.
     */
    TextView yapay_zeka_btn_txt, notlarim_btn_txt, calisma_takvim_btn_txt, video_cozumlu_btn_txt, satin_aldigim_btn_txt,toplam_kalma_v3,son_giris_v3_txt;
    ImageView satin_aldigim_icn_img,video_cozumlu_icn_img;
    LinearLayout calisma_takvim_layout,notlarim_layout,ust_act_bar;
    ScrollView calisma_takvim_scroll,notlarim_scroll,ana_sc_view;
    RelativeLayout calisma_takvimim_btn,notlarim_btn_v3,calisma_takvimi_btnv3;
    RelativeLayout notlarim_list_btn;
    RelativeLayout yapay_zeka_btn;
    LinearLayout satin_aldigim_btn_anasayfa,video_cozumlu_btn;
    /**
     * Timer pair for the stay-time label: the runnable reposts itself on handlerkalma every 3
     * seconds until onDestroyView removes it.
     */
    Runnable runnablekalma;
    Handler handlerkalma;
    /**
     * Shared by sayfaButtonsControl and derslerButtonsControl. While a retry is pending it is
     * true, so a failure in either request schedules at most one retry at a time.
     */
    boolean yenidenDenemeBekliyor;

    ImageView yapayzekaicnv31,sayisalicnv3,sozelicnv3,sorubankaicnv3,denemesinavicnv3,kamera_icon_v31,cticon_v31,noticn_v31;
    TextView sayisaltxtv3,sozeltxtv3,sorubanktxtv3,denemetxtv3,sorucoz_txt_v31,ct_txt_v31,not_txt_v31;
    /**
     * Parallel arrays: index i in an icon array, a text array and the matching RelativeLayout
     * array describe the same button. Entry i of the server's data array is applied to index i, so
     * element order here must match the order the server sends.
     */
    ImageView[] dersButtonIcnsv3,sayfaButtonIcnsv3;
    TextView[] dersButtonTxtsv3,sayfaButtonTxtsv3;

    /**
     * sayfaButonlariv3 holds the four page buttons and dersButonlariv3 the four course cards; both
     * are filled with exactly four elements.
     */
    RelativeLayout[] sayfaButonlariv3,dersButonlariv3;
    RelativeLayout sayisal_dersler_btn_v3, sozel_dersler_btn_v3, deneme_sinavlari_btn_v3, soru_bankasi_btn_v3,cozucu_btn_v3;
    LinearLayout istatistikler_tum;

    PieChart daireGrafik01, daireGrafik02;

    LinearLayout istatistik_yuklenme;
    RelativeLayout istatistik_loading_container,istatistik_arka_rel,istatistik_filtre;
    LinearLayout istatistik_cont_ic2,istatistik_cont_ic,istatistik_cont_dis;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay and must not take parameters.
     */
    public anasayfaFragment() {

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself; passing true would add it twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.anasayfa_fragment, container, false);
    }

    /**
     * Runs when the view is torn down while the fragment object may live on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the stay-time runnable keeps reposting itself and writing to a view that is
        // no longer shown. The null check covers a view destroyed before onActivityCreated
        // assigned the handler.
        if (handlerkalma != null) handlerkalma.removeCallbacks(runnablekalma);
    }

    /**
     * Performs all setup in order. Header styling comes first, then the button lookups and
     * listeners, the timer, the badge bar and statistics requests, the panels, the size
     * adjustments for large screens, the purchased-course load, and finally the button
     * configuration requests.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Call the superclass before touching getView(); the view exists here because onCreateView
        // has returned.
        super.onActivityCreated(savedInstanceState);

        istatistik_yuklenme = (LinearLayout) getView().findViewById(R.id.istatistik_yuklenme);

        istatistik_arka_rel = (RelativeLayout) getView().findViewById(R.id.istatistik_arka_rel);

        istatistik_filtre = (RelativeLayout) getView().findViewById(R.id.istatistik_filtre);
        // Setting a listener makes the overlay clickable, so touches on it are consumed instead of
        // reaching the statistics views beneath. istatistikv3Load later sizes it to cover
        // istatistik_arka_rel.
        istatistik_filtre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // These are static views of MainActivity, so the header state set here outlives this
        // fragment. Any other screen sees the same objects.
        MainActivity.cp_icon_tek.setVisibility(View.GONE);
        MainActivity.bildirim_icon_link.setVisibility(View.GONE);
        MainActivity.ust_bar_action_beyaz.setBackgroundColor(Color.parseColor("#FF555A"));
        MainActivity.navmenuicon.setImageResource(R.drawable.menu_icon_beyaz);
        // Padding values are raw pixels (left 0, top 20, right 50, bottom 20), not
        // density-independent units, so the visual size varies with screen density.
        MainActivity.doping_logo_ust.setPadding(0,20,50,20);
        MainActivity.doping_logo_ust.setImageResource(R.drawable.doping_hafiza_beyaz_logo);

        sayisal_dersler_btn_v3 = (RelativeLayout) getView().findViewById(R.id.sayisal_dersler_btn_v3);
        sozel_dersler_btn_v3 = (RelativeLayout) getView().findViewById(R.id.sozel_dersler_btn_v3);
        deneme_sinavlari_btn_v3 = (RelativeLayout) getView().findViewById(R.id.deneme_sinavlari_btn_v3);
        soru_bankasi_btn_v3 = (RelativeLayout) getView().findViewById(R.id.soru_bankasi_btn_v3);

        istatistikler_tum = (LinearLayout) getView().findViewById(R.id.istatistikler_tum);

        // The order is sayisal, sozel, soru bankasi, deneme, which differs from the lookup order
        // above. The icon and text arrays below follow the same order, and the "kartlar" response
        // is applied by this index.
        dersButonlariv3 = new RelativeLayout[]{sayisal_dersler_btn_v3,sozel_dersler_btn_v3,soru_bankasi_btn_v3,deneme_sinavlari_btn_v3};


        sayisalicnv3 =(ImageView) getView().findViewById(R.id.sayisalicnv3);
        sozelicnv3 =(ImageView) getView().findViewById(R.id.sozelicnv3);
        sorubankaicnv3 =(ImageView) getView().findViewById(R.id.sorubankaicnv3);
        denemesinavicnv3 =(ImageView) getView().findViewById(R.id.denemesinavicnv3);
        // Third element is the question-bank icon, matching the third layout in dersButonlariv3.
        dersButtonIcnsv3 = new ImageView[]{sayisalicnv3,sozelicnv3,sorubankaicnv3,denemesinavicnv3};


        sayisaltxtv3 =(TextView) getView().findViewById(R.id.sayisaltxtv3);
        sozeltxtv3 =(TextView) getView().findViewById(R.id.sozeltxtv3);
        sorubanktxtv3 =(TextView) getView().findViewById(R.id.sorubanktxtv3);
        denemetxtv3 =(TextView) getView().findViewById(R.id.denemetxtv3);
        // Same four-slot order as the two arrays above; derslerButtonsControl writes each card's
        // title here.
        dersButtonTxtsv3 = new TextView[]{sayisaltxtv3,sozeltxtv3,sorubanktxtv3,denemetxtv3};

        cozucu_btn_v3 = (RelativeLayout) getView().findViewById(R.id.cozucu_btn_v3);
        // The first tap on the solver button shows an intro screen fetched from the server. Later
        // taps go straight to screen code -19.
        cozucu_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The key defaults to true, so the first tap on a fresh install takes this branch.
                // The flag is cleared before the request is sent, so if the request or the parsing
                // fails, the intro is not offered again and the next tap goes to -19.
                if(prefs.getBoolean("tanitim_ac", true)){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("tanitim_ac", false);
                    // commit writes synchronously, so the flag is on disk before the network call
                    // starts.
                    editor.commit();

                    User userInformation = Helper.getUserInformation(getActivity());
                    String authToken = userInformation.getAuth();
                    String udId = Helper.getDeviceId(getActivity());

                    // The dialog is not cancelable, so the user waits until the callback dismisses
                    // it, whatever the outcome.
                    final ProgressDialog pdlgg = new ProgressDialog(getActivity());
                    pdlgg.setCancelable(false);
                    pdlgg.setMessage("Yükleniyor...");
                    pdlgg.show();

                    Form pairs = new Form()
                            .add("action", "tanitim")
                            .add("authToken", authToken)
                            .add("udid", udId);
                    // Posts to BASE_URL_COZUCU rather than BASE_URL, which every other request in
                    // this screen uses.
                    Bridge.post(Constants.BASE_URL_COZUCU)
                            .body(pairs)
                            .request(new Callback() {
                                @Override
                                public void response(Request request, Response response, BridgeException error) {

                                    // Dismissed before the detached-fragment check, so the dialog
                                    // is closed even when the result is thrown away.
                                    pdlgg.dismiss();
                                    if (getActivity() == null) return;

                                    // A null response leaves result null and skips everything
                                    // below. No message is shown and no intro screen opens.
                                    String result = response != null ? response.asString() : null;

                                    if (result!=null){
                                        try{
                                            Log.d("COZUCUTANITIM",""+result);
                                            JSONObject respon = new JSONObject(result);
                                            // Expected shape is {"data":[{"info":[...]}]}, and
                                            // only the first element of data is read. A missing
                                            // key or an empty data array throws JSONException,
                                            // which is logged.
                                            JSONArray jsonArray2 = respon.getJSONArray("data");
                                            JSONArray jdata = jsonArray2.getJSONObject(0).getJSONArray("info");
                                            Intent int_sinif = new Intent(getActivity(), cozucuSplash.class);
                                            // String concatenation calls JSONArray.toString, so
                                            // the intro screen receives the info array as JSON
                                            // text under the key "gelendata".
                                            int_sinif.putExtra("gelendata",""+jdata);
                                            startActivity(int_sinif);
                                            Log.d("errorcozucu",""+jsonArray2);
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                            Log.d("errorcozucu",e.getLocalizedMessage());
                                        }
                                    }

                                }
                            });
                }else {

                    // Intro already seen: open the solver screen directly.
                    MainActivity.displayView(-19);

                }

            }
        });


        sayisal_dersler_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the screen code -13 to MainActivity's navigation.
                MainActivity.displayView(-13);

            }
        });

        sozel_dersler_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sozel card opens the same purchased-courses screen as
                // satin_aldigim_btn_anasayfa further down.
                MainActivity.displayView(Constants.FRAGMENT_SATIN_ALDIGIM_DERSLER);

            }
        });

        deneme_sinavlari_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deneme card: navigates to the practice-exam screen constant.
                MainActivity.displayView(Constants.FRAGMENT_DENEME_SINAVLARI);

            }
        });

        soru_bankasi_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Question-bank card: opens the same screen constant as video_cozumlu_btn.
                MainActivity.displayView(Constants.FRAGMENT_SORU_BANKASI);

            }
        });


        calisma_takvimi_btnv3  = (RelativeLayout) getView().findViewById(R.id.calisma_takvimi_btnv3);
        notlarim_btn_v3  = (RelativeLayout) getView().findViewById(R.id.notlarim_btn_v3);
        toplam_kalma_v3  = (TextView) getView().findViewById(R.id.toplam_kalma_v3);
        son_giris_v3_txt  = (TextView) getView().findViewById(R.id.son_giris_v3_txt);

        // Refreshes the total time spent every 3 seconds
        handlerkalma = new Handler();
        // Reposts itself only after the label update succeeds. If anything before postDelayed
        // throws (for example a null preferences object), the empty catch swallows it and the loop
        // stops for good.
        runnablekalma = new Runnable() {
            @Override
            public void run() {
                try {
                    // Minutes rounded up: a stored 150 shows as 3 DK. A missing key yields -1, which shows as 0 DK.
                    int surekalma = (int) Math.ceil( Constants.sharedPreferences0.getInt("toplam_kalma_surem", -1)  / 60.0 );
                    toplam_kalma_v3.setText(
                            Html.fromHtml("<strong>TOPLAM <br>KALMA SÜRESİ</strong> <br>"+surekalma+" DK.")
                    );
                    // Self-rescheduling keeps one pending copy at a time, which is the one
                    // onDestroyView removes.
                    handlerkalma.postDelayed(runnablekalma, 3000);
                }catch (Exception e){}
            }
        };
        // The first read happens 3 seconds after setup. Until then the label shows the fixed 0 DK
        // text set just below.
        handlerkalma.postDelayed(runnablekalma, 3000);
        toplam_kalma_v3.setText(
                Html.fromHtml("<strong>TOPLAM <br>KALMA SÜRESİ</strong> <br>0 DK.")
        );

        calisma_takvimi_btnv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Calendar page button: screen code -10.
                MainActivity.displayView(-10);

            }
        });

        notlarim_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Notes page button: screen code -11.
                MainActivity.displayView(-11);

            }
        });

        ust_act_bar = (LinearLayout) getView().findViewById(R.id.ust_act_bar);
        // Runs after ust_act_bar is assigned, because the response callback clears and fills that
        // container.
        ustActLoad();

        // Needs istatistik_yuklenme, istatistikler_tum, son_giris_v3_txt, istatistik_arka_rel and
        // istatistik_filtre, all of which are looked up above; moving this call earlier would
        // leave its callback with null views.
        istatistikv3Load();

        MainActivity.extra_action_bar.setVisibility(View.GONE);

        MainActivity.anasayfa_btn_link.setVisibility(View.GONE);
        // Static flag on MainActivity; this screen sets it to false each time it is set up.
        MainActivity.ekran_cevir = false;
        // Looking up through the activity searches the whole window, which includes this
        // fragment's view once it is attached.
        yapay_zeka_btn_txt = (TextView) getActivity().findViewById(R.id.yapay_zeka_btn_txt);
        notlarim_btn_txt = (TextView) getActivity().findViewById(R.id.notlarim_btn_txt);
        calisma_takvim_btn_txt = (TextView) getActivity().findViewById(R.id.calisma_takvim_btn_txt);
        video_cozumlu_btn_txt = (TextView) getActivity().findViewById(R.id.video_cozumlu_btn_txt);
        satin_aldigim_btn_txt = (TextView) getActivity().findViewById(R.id.satin_aldigim_btn_txt);
        satin_aldigim_icn_img = (ImageView) getView().findViewById(R.id.satin_aldigim_icn_img);
        video_cozumlu_icn_img = (ImageView) getView().findViewById(R.id.video_cozumlu_icn_img);
        calisma_takvim_layout = (LinearLayout) getView().findViewById(R.id.calisma_takvim_layout);
        calisma_takvimim_btn = (RelativeLayout) getView().findViewById(R.id.calisma_takvimim_btn);
        calisma_takvim_scroll = (ScrollView) getView().findViewById(R.id.calisma_takvim_scroll);
        notlarim_scroll = (ScrollView) getView().findViewById(R.id.notlarim_scroll);
        notlarim_layout = (LinearLayout) getView().findViewById(R.id.notlarim_layout);
        notlarim_list_btn = (RelativeLayout) getView().findViewById(R.id.notlarim_list_btn);


        ana_sc_view = (ScrollView) getView().findViewById(R.id.ana_sc_view);
        // Screen diagonal in inches from tabletDetection. Throughout this file, 6.5 is the
        // threshold between the default sizes and the large-screen sizes.
        double ekDeg = tabletDetection();
        if(ekDeg>=6.5){
            LinearLayout.LayoutParams sonlistebtn_boy_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130);
        }


        // The inner ScrollView asks its parent not to intercept the gesture, so the nested panel
        // scrolls instead of the outer ana_sc_view. Returning false lets the inner view still
        // handle the touch normally.
        calisma_takvim_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Same nested-scroll handling for the notes panel.
        notlarim_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Toggles the calendar panel. When it is hidden, the panel is shown with a spinner and the
        // list is fetched. When it is shown, it is hidden and its rows are dropped, so every
        // opening fetches the list again.
        calisma_takvimim_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(calisma_takvim_scroll.getVisibility() == View.GONE){
                    calisma_takvim_scroll.setVisibility(View.VISIBLE);
                    // Clears rows from a previous opening before the spinner is added.
                    calisma_takvim_layout.removeAllViews();
                    ViewGroup.LayoutParams loadParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    final ProgressBar firstProgress = new ProgressBar(getActivity());
                    firstProgress.setLayoutParams(loadParams);
                    calisma_takvim_layout.addView(firstProgress);

                    final User userInformation1 = Helper.getUserInformation(getActivity());
                    Form pairs = new Form()
                            .add("action", "takvimler")
                            .add("udid", Helper.getDeviceId(getActivity()))
                            .add("authToken", userInformation1.getAuth());
                    // A "takvimler" request; the callback replaces the spinner with one row per
                    // calendar entry.
                    Bridge.post(Constants.BASE_URL)
                            .body(pairs)
                            .request(new Callback() {
                                @Override
                                public void response(Request request, Response response, BridgeException error) {

                                    // Skips all UI work when the fragment is no longer attached to
                                    // an activity.
                                    if (getActivity() == null) return;
                                    // A null response becomes "". The layout is cleared first,
                                    // then new JSONObject("") throws, so the panel ends up empty
                                    // with no message and no spinner.
                                    String result = response != null ? response.asString() : "";
                                    try {
                                        calisma_takvim_layout.removeAllViews();
                                        JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
                                        // An empty array shows the placeholder text, and the loop
                                        // below then runs zero times.
                                        if (jsonArray.length() == 0) {
                                            final TextView bosText = new TextView(getActivity());
                                            bosText.setText("Henüz çalışma takvimi oluşturmadınız.");

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                                bosText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                            }
                                            bosText.setPadding(0,50,0,25);
                                            bosText.setTextSize(21);
                                            bosText.setTextColor(Color.parseColor("#565656"));
                                            calisma_takvim_layout.addView(bosText);
                                        }
                                        // Each entry must have takvimid, tur, Id, Ders,
                                        // turaciklama2, gun, ay, yil, turaciklama1 and bilgi. A
                                        // missing key throws JSONException, which abandons the
                                        // remaining entries; rows already added stay.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // Values the click listeners below need are copied
                                            // into final locals so the anonymous classes can
                                            // capture them.
                                            final String takvimidd = jsonObject.getString("takvimid");
                                            final String ct_tur = jsonObject.getString("tur");
                                            final String ct_gotoID = jsonObject.getString("Id");
                                            final String ct_ders = jsonObject.getString("Ders");
                                            final String ct_turaciklama2 = jsonObject.getString("turaciklama2");


                                            ViewGroup.LayoutParams main_takvim_lin_params = new ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                            );

                                            // Row structure: vertical takvim_lin holds a
                                            // horizontal buton_ici_linear (text column plus button
                                            // column) and then a 1-pixel divider. A delete removes
                                            // takvim_lin as a whole.
                                            final LinearLayout takvim_lin = new LinearLayout(getActivity());
                                            takvim_lin.setLayoutParams(main_takvim_lin_params);
                                            takvim_lin.setPadding(0,10,0,10);
                                            takvim_lin.setOrientation(LinearLayout.VERTICAL);

                                            LinearLayout buton_ici_linear = new LinearLayout(getActivity());
                                            buton_ici_linear.setLayoutParams(main_takvim_lin_params);
                                            buton_ici_linear.setOrientation(LinearLayout.HORIZONTAL);
                                            takvim_lin.addView(buton_ici_linear);

                                            // A LinearLayout.LayoutParams with weight 1.0. The
                                            // text column gets the row's leftover width, and the
                                            // button column wraps its content.
                                            ViewGroup.LayoutParams takvim_yazi_btn_lin_params = new LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    1.0f
                                            );

                                            LinearLayout takvim_ic_linear = new LinearLayout(getActivity());
                                            takvim_ic_linear.setOrientation(LinearLayout.VERTICAL);
                                            takvim_ic_linear.setLayoutParams(takvim_yazi_btn_lin_params);
                                            buton_ici_linear.addView(takvim_ic_linear);

                                            ViewGroup.LayoutParams btn_dikey_lin_params = new ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                            );

                                            LinearLayout btn_dikey_linear = new LinearLayout(getActivity());
                                            btn_dikey_linear.setOrientation(LinearLayout.VERTICAL);
                                            btn_dikey_linear.setLayoutParams(btn_dikey_lin_params);
                                            buton_ici_linear.addView(btn_dikey_linear);

                                            final Button btn = new Button(getActivity());
                                            btn.setPadding(15,0,15,0);
                                            // Shows the planned date as day/month/year, joined
                                            // from three separate fields in that order.
                                            btn.setText("Planlanan Tarih\n" + jsonObject.getString("gun") + "/" + jsonObject.getString("ay") + "/" + jsonObject.getString("yil"));
                                            btn.setTextSize(10);
                                            btn.setTextColor(Color.parseColor("#ffffff"));
                                            btn.setBackgroundColor(Color.parseColor("#f6732b"));
                                            btn_dikey_linear.addView(btn);

                                            TextView t3v2 = new TextView(getActivity());
                                            t3v2.setText(" ");
                                            t3v2.setTextSize(2);
                                            t3v2.setPadding(0,0,0,3);
                                            btn_dikey_linear.addView(t3v2);

                                            final Button btnGidilen = new Button(getActivity());
                                            btnGidilen.setPadding(15,0,15,0);
                                            btnGidilen.setText("Derse Git");
                                            btnGidilen.setTextSize(10);
                                            btnGidilen.setTextColor(Color.parseColor("#ffffff"));
                                            btnGidilen.setBackgroundColor(Color.parseColor("#105282"));
                                            btn_dikey_linear.addView(btnGidilen);
                                            // Button label chosen by tur: "0" lesson, "1" test,
                                            // "2" category, "3" smart test. Any other value keeps
                                            // the default "Derse Git" set just above.
                                            if (ct_tur.equals("0")){
                                                btnGidilen.setText("Derse Git");
                                            }else if(ct_tur.equals("1")){
                                                btnGidilen.setText("Teste Git");
                                            }else if(ct_tur.equals("2")){
                                                btnGidilen.setText("Kategoriye Git");
                                            }else if(ct_tur.equals("3")){
                                                btnGidilen.setText("Akıllı Teste Git");
                                            }
                                            // Reads the same Id and turaciklama2 fields again as
                                            // separate finals for the category branch of the click
                                            // handler.
                                            final String idididi = jsonObject.getString("Id");
                                            final String turaciklama2 = jsonObject.getString("turaciklama2");

                                            btnGidilen.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Dispatch on the same tur codes as the label. Code
                                                    // "0" opens the lesson viewer with a Konu built from
                                                    // this entry: Id serves as both id and category,
                                                    // link and image are "#", and duration is "0". The
                                                    // Konu is passed as the "serialized_object" extra.
                                                    if (ct_tur.equals("0")){
                                                        Konu konu = new Konu();
                                                        konu.setAd(""+ct_turaciklama2);
                                                        konu.setId(ct_gotoID);
                                                        konu.setIzleme(0);
                                                        konu.setLink("#");
                                                        konu.setKategori(ct_gotoID);
                                                        konu.setResim("#");
                                                        konu.setSure("0");

                                                        Intent i = new Intent(getActivity(), CustomWebViewActivity.class);
                                                        i.putExtra("serialized_object", konu);
                                                        startActivity(i);
                                                    }else if(ct_tur.equals("1")) {
                                                        // Code "1" only shows a short toast; no screen is
                                                        // opened.
                                                        Toast.makeText(getActivity(),"Test",Toast.LENGTH_SHORT).show();
                                                    }else if(ct_tur.equals("2")){
                                                        // Code "2" opens the unit list for the entry's Id,
                                                        // with dogal_tiklanma false and turaciklama2 as the
                                                        // page title.
                                                        Intent int_sinif = new Intent(getActivity(), SatinAldigimDersUniteListActivity.class);
                                                        int_sinif.putExtra("dogal_tiklanma", false);
                                                        int_sinif.putExtra("uniteId", idididi);
                                                        int_sinif.putExtra("sayfabasligi", turaciklama2);
                                                        startActivity(int_sinif);
                                                    }else if(ct_tur.equals("3")){
                                                        // Code "3" asks for confirmation first. On start,
                                                        // the entry's Id is stored as akilli_test_id before
                                                        // navigating to screen code -4, so the id is already
                                                        // in preferences when that screen is shown.
                                                        final PrettyDialog akilli_test_ac_dialog = new PrettyDialog(getActivity());
                                                        akilli_test_ac_dialog.setTitle(ct_ders)
                                                                .setMessage("Toplam "+ct_ders+" 0 dakika sürecek akıllı teste başlamak üzeresiniz. Hazırsanız 'Akıllı Testi Başlat' butonuna basınız.")
                                                                .setIcon(R.drawable.pdlg_icon_info)
                                                                .setIconTint(R.color.pdlg_color_blue)
                                                                .addButton(
                                                                        "Akıllı Testi Başlat",
                                                                        R.color.pdlg_color_white,
                                                                        R.color.pdlg_color_blue,
                                                                        new PrettyDialogCallback() {
                                                                            @Override
                                                                            public void onClick() {
                                                                                // Dismiss
                                                                                akilli_test_ac_dialog.dismiss();

                                                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                                                                SharedPreferences.Editor editor = prefs.edit();
                                                                                editor.putString("akilli_test_id",ct_gotoID);
                                                                                // commit is synchronous, so the value is written
                                                                                // before displayView runs on the next line.
                                                                                editor.commit();

                                                                                MainActivity.displayView(-4);
                                                                                // The title is set after displayView, so it replaces
                                                                                // whatever the navigation call put in the action
                                                                                // bar.
                                                                                MainActivity.actionBarTitle.setText(ct_turaciklama2);

                                                                            }
                                                                        }
                                                                )
                                                                .addButton(
                                                                        "Vazgeçtim",
                                                                        R.color.pdlg_color_white,
                                                                        R.color.pdlg_color_red,
                                                                        new PrettyDialogCallback() {
                                                                            @Override
                                                                            public void onClick() {
                                                                                // Dismiss
                                                                                akilli_test_ac_dialog.dismiss();
                                                                            }
                                                                        }
                                                                )
                                                                .show();
                                                        // Applied after show; from then on, back press and
                                                        // outside touches do not dismiss the dialog, and
                                                        // only its two buttons close it.
                                                        akilli_test_ac_dialog.setCancelable(false);
                                                    }
                                                }
                                            });

                                            TextView t2v2 = new TextView(getActivity());
                                            t2v2.setText(" ");
                                            t2v2.setTextSize(2);
                                            t2v2.setPadding(0,0,0,3);
                                            btn_dikey_linear.addView(t2v2);

                                            final Button btnSil = new Button(getActivity());
                                            btnSil.setPadding(15,0,15,0);
                                            btnSil.setText("Takvim Sil");
                                            btnSil.setTextSize(10);
                                            btnSil.setTextColor(Color.parseColor("#ffffff"));
                                            btnSil.setBackgroundColor(Color.parseColor("#cf282f"));
                                            btn_dikey_linear.addView(btnSil);

                                            TextView t4v2 = new TextView(getActivity());
                                            t4v2.setText(" ");
                                            t4v2.setTextSize(5);
                                            t4v2.setPadding(0,0,0,5);
                                            btn_dikey_linear.addView(t4v2);

                                            // Delete flow: confirm, then POST "takvimsil" with
                                            // this entry's takvimid. The captured takvim_lin
                                            // identifies the row to remove.
                                            btnSil.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    final PrettyDialog takvimsil_dia = new PrettyDialog(getActivity());
                                                    takvimsil_dia.setTitle("").setIcon(R.drawable.pdlg_icon_info)
                                                            .setIconTint(R.color.pdlg_color_red)
                                                            .setMessage("Bu takvimi silmek istediğinize emin misiniz?")
                                                            .addButton(
                                                                    "Evet, Sil.",
                                                                    R.color.pdlg_color_white,
                                                                    R.color.pdlg_color_red,
                                                                    new PrettyDialogCallback() {
                                                                        @Override
                                                                        public void onClick() {

                                                                            final User userInformation = Helper.getUserInformation(getActivity());
                                                                            Form pairs = new Form()
                                                                                    .add("action", "takvimsil")
                                                                                    .add("udid", Helper.getDeviceId(getActivity()))
                                                                                    .add("authToken", userInformation.getAuth())
                                                                                    .add("id", takvimidd);
                                                                            // The request is sent and the dialog is dismissed
                                                                            // right away, without waiting for the server's
                                                                            // answer.
                                                                            Bridge.post(Constants.BASE_URL)
                                                                                    .body(pairs)
                                                                                    .request(new Callback() {
                                                                                        @Override
                                                                                        public void response(Request request, Response response, BridgeException error) {

                                                                                            // A late answer after the fragment is detached is
                                                                                            // dropped.
                                                                                            if (getActivity() == null) return;
                                                                                            String result = response != null ? response.asString() : "";

                                                                                            try {
                                                                                                // Expected reply is {"data": message, "status":
                                                                                                // bool}. The message is toasted whatever the status,
                                                                                                // and the row is removed only on true. If the panel
                                                                                                // was closed and reopened in the meantime,
                                                                                                // removeView finds no such child and nothing
                                                                                                // changes.
                                                                                                JSONObject jsonObject = new JSONObject(result);
                                                                                                final String message = jsonObject.getString("data");
                                                                                                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                                                                                                boolean status = jsonObject.getBoolean("status");
                                                                                                if (status) {
                                                                                                    calisma_takvim_layout.removeView(takvim_lin);
                                                                                                }
                                                                                            } catch (JSONException e) {
                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }
                                                                                    });

                                                                            takvimsil_dia.dismiss();
                                                                        }
                                                                    }
                                                            )
                                                            .addButton(
                                                                    "Vazgeç",
                                                                    R.color.pdlg_color_gray,
                                                                    R.color.pdlg_color_white,
                                                                    new PrettyDialogCallback() {
                                                                        @Override
                                                                        public void onClick() {
                                                                            // Dismiss
                                                                            takvimsil_dia.dismiss();
                                                                        }
                                                                    }
                                                            )
                                                            .show();

                                                }
                                            });
                                            // Label mapping: "Ders" shows turaciklama1, "Kategori"
                                            // shows turaciklama2, and "Konu" shows the Ders field.
                                            TextView txt_konu_adi = new TextView(getActivity());
                                            txt_konu_adi.setPadding(0,0,15,20);
                                            txt_konu_adi.setTextColor(Color.parseColor("#999999"));
                                            txt_konu_adi.setText("Ders: " + jsonObject.getString("turaciklama1"));
                                            txt_konu_adi.setTextSize(15);
                                            takvim_ic_linear.addView(txt_konu_adi);

                                            TextView txt_ders = new TextView(getActivity());
                                            txt_ders.setPadding(0,0,15,20);
                                            txt_ders.setTextColor(Color.parseColor("#999999"));
                                            txt_ders.setText("Kategori: "+ jsonObject.getString("turaciklama2"));
                                            txt_ders.setTextSize(15);
                                            takvim_ic_linear.addView(txt_ders);

                                            TextView txt_kat = new TextView(getActivity());
                                            txt_kat.setPadding(0,0,15,0);
                                            txt_kat.setTextColor(Color.parseColor("#666666"));
                                            txt_kat.setText("Konu: "+ jsonObject.getString("Ders"));
                                            txt_kat.setTextSize(15);
                                            takvim_ic_linear.addView(txt_kat);

                                            TextView txt_takvim_bilgi = new TextView(getActivity());
                                            txt_takvim_bilgi.setPadding(0,15,15,0);
                                            txt_takvim_bilgi.setTextColor(Color.parseColor("#666666"));
                                            txt_takvim_bilgi.setText(jsonObject.getString("bilgi"));
                                            txt_takvim_bilgi.setTextSize(13);
                                            takvim_ic_linear.addView(txt_takvim_bilgi);

                                            // A 1-pixel full-width divider drawn as a gray
                                            // RelativeLayout under each row.
                                            ViewGroup.LayoutParams boslukcizgi = new ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    1
                                            );
                                            RelativeLayout lay = new RelativeLayout(getActivity());
                                            lay.setLayoutParams(boslukcizgi);
                                            lay.setBackgroundColor(Color.parseColor("#999999"));
                                            takvim_lin.addView(lay);

                                            // The row is added after all its children, so a
                                            // JSONException partway through an entry leaves that
                                            // entry out entirely.
                                            calisma_takvim_layout.addView(takvim_lin);
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                }else{
                    // Closing drops the rows, so the next opening always refetches the list.
                    calisma_takvim_scroll.setVisibility(View.GONE);
                    calisma_takvim_layout.removeAllViews();
                }

            }
        });

        // The second scroll runs 100 ms after the panel becomes visible. The immediate fullScroll
        // still measures the content without the newly shown panel, and the delayed repeat scrolls
        // again once a layout pass has included it.
        final Handler handlernot = new Handler();
        final Runnable runnableNot = new Runnable() {
            @Override
            public void run() {
                ana_sc_view.fullScroll(View.FOCUS_DOWN);
            }
        };

        notlarim_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the calendar toggle, rows are cleared on both opening and closing, before
                // the visibility check.
                notlarim_layout.removeAllViews();

                if(notlarim_scroll.getVisibility() == View.GONE){
                    notlarim_scroll.setVisibility(View.VISIBLE);
                    ana_sc_view.fullScroll(View.FOCUS_DOWN);
                    handlernot.postDelayed(runnableNot, 100);
                    ViewGroup.LayoutParams loadParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    final ProgressBar firstProgress = new ProgressBar(getActivity());
                    firstProgress.setLayoutParams(loadParams);
                    notlarim_layout.addView(firstProgress);

                    User userInformation = Helper.getUserInformation(getActivity());
                    String authToken = userInformation.getAuth();

                    Form pairs = new Form()
                            .add("action", "notlarim")
                            .add("udid", Helper.getDeviceId(getActivity()))
                            .add("authToken", authToken);
                    // A "notlarim" request; this reply carries a status flag that is checked
                    // before the data is read.
                    Bridge.post(Constants.BASE_URL)
                            .body(pairs)
                            .request(new Callback() {
                                @Override
                                public void response(Request request, Response response, BridgeException error) {

                                    // Drop the result if the fragment has been detached.
                                    if (getActivity() == null) return;
                                    // A null response becomes "", which makes the JSON parse
                                    // throw; the layout has just been cleared, so the panel stays
                                    // empty.
                                    String result = response != null ? response.asString() : "";
                                    try {
                                        notlarim_layout.removeAllViews();
                                        JSONObject notlarimjo = new JSONObject(result);
                                        boolean status = notlarimjo.getBoolean("status");
                                        // When status is false, the only errorCode handled is
                                        // 1050: the user is marked logged out and SplashActivity
                                        // is started. Any other code leaves the panel empty, and a
                                        // missing errorCode throws JSONException, which is caught
                                        // below.
                                        if (status) {
                                            JSONArray jsonArray = notlarimjo.getJSONArray("data");
                                            if(jsonArray.length() == 0){
                                                final TextView bosText = new TextView(getActivity());
                                                bosText.setText("Henüz not kaydetmediniz.");

                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                                    bosText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                                }
                                                bosText.setPadding(0,50,0,25);
                                                bosText.setTextSize(21);
                                                bosText.setTextColor(Color.parseColor("#565656"));
                                                notlarim_layout.addView(bosText);
                                            }
                                            // Each note must have id, dersId, konuId, konuadi,
                                            // tarih and not. Entries are processed in the order
                                            // received until the first missing key.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                // The note's "id" is what the delete request sends;
                                                // the variable name is shared with the calendar code
                                                // but holds a note id here.
                                                final String takvimidd = jsonObject.getString("id");
                                                final String dersId = jsonObject.getString("dersId");
                                                final String konuId = jsonObject.getString("konuId");
                                                final String konuadi = jsonObject.getString("konuadi");

                                                ViewGroup.LayoutParams main_takvim_lin_params = new ViewGroup.LayoutParams(
                                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                                );

                                                final LinearLayout takvim_lin = new LinearLayout(getActivity());
                                                takvim_lin.setLayoutParams(main_takvim_lin_params);
                                                takvim_lin.setPadding(0,10,0,0);
                                                takvim_lin.setOrientation(LinearLayout.VERTICAL);

                                                LinearLayout buton_ici_linear = new LinearLayout(getActivity());
                                                buton_ici_linear.setLayoutParams(main_takvim_lin_params);
                                                buton_ici_linear.setOrientation(LinearLayout.HORIZONTAL);
                                                takvim_lin.addView(buton_ici_linear);

                                                ViewGroup.LayoutParams takvim_yazi_btn_lin_params = new LinearLayout.LayoutParams(
                                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        1.0f
                                                );

                                                LinearLayout takvim_ic_linear = new LinearLayout(getActivity());
                                                takvim_ic_linear.setOrientation(LinearLayout.VERTICAL);
                                                takvim_ic_linear.setLayoutParams(takvim_yazi_btn_lin_params);
                                                buton_ici_linear.addView(takvim_ic_linear);

                                                ViewGroup.LayoutParams btn_dikey_lin_params = new ViewGroup.LayoutParams(
                                                        200,
                                                        85
                                                );

                                                ViewGroup.LayoutParams btn_dikey_lin_params2 = new ViewGroup.LayoutParams(
                                                        200,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                                );

                                                LinearLayout btn_dikey_linear = new LinearLayout(getActivity());
                                                btn_dikey_linear.setOrientation(LinearLayout.VERTICAL);
                                                // The button column has a fixed width of 200 raw
                                                // pixels, so on large and small screens alike the
                                                // text column gets the rest.
                                                btn_dikey_linear.setLayoutParams(btn_dikey_lin_params2);
                                                buton_ici_linear.addView(btn_dikey_linear);

                                                final Button btn = new Button(getActivity());
                                                btn.setPadding(0,10,0,0);
                                                btn.setPadding(15,0,15,0);
                                                btn.setTextSize(10);
                                                // The orange button is a label showing the note's
                                                // add date and has no click listener.
                                                btn.setText("Ekleme Tarihi\n" + jsonObject.getString("tarih"));
                                                btn.setTextColor(Color.parseColor("#ffffff"));
                                                btn.setBackgroundColor(Color.parseColor("#f6732b"));
                                                btn_dikey_linear.addView(btn);

                                                TextView t3v2 = new TextView(getActivity());
                                                t3v2.setText(" ");
                                                t3v2.setTextSize(5);
                                                t3v2.setTextSize(5);
                                                btn_dikey_linear.addView(t3v2);

                                                final Button btnSil = new Button(getActivity());
                                                btnSil.setPadding(0,10,0,0);
                                                btnSil.setPadding(15,0,15,0);
                                                btnSil.setTextSize(10);
                                                btnSil.setText("Not Sil");
                                                btnSil.setTextColor(Color.parseColor("#ffffff"));
                                                btnSil.setBackgroundColor(Color.parseColor("#cf282f"));
                                                btn_dikey_linear.addView(btnSil);

                                                // Same confirm-then-delete flow as the calendar,
                                                // using action "notsil" and this note's id. The
                                                // dialog closes as soon as the request is sent.
                                                btnSil.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        final PrettyDialog takvimsil_dia = new PrettyDialog(getActivity());
                                                        takvimsil_dia.setTitle("").setIcon(R.drawable.pdlg_icon_info)
                                                                .setIconTint(R.color.pdlg_color_red)
                                                                .setMessage("Bu notu silmek istediğinize emin misiniz?")
                                                                .addButton(
                                                                        "Evet, Sil.",
                                                                        R.color.pdlg_color_white,
                                                                        R.color.pdlg_color_red,
                                                                        new PrettyDialogCallback() {
                                                                            @Override
                                                                            public void onClick() {

                                                                                final User userInformation = Helper.getUserInformation(getActivity());
                                                                                Form pairs = new Form()
                                                                                        .add("action", "notsil")
                                                                                        .add("udid", Helper.getDeviceId(getActivity()))
                                                                                        .add("authToken", userInformation.getAuth())
                                                                                        .add("id", takvimidd);
                                                                                Bridge.post(Constants.BASE_URL)
                                                                                        .body(pairs)
                                                                                        .request(new Callback() {
                                                                                            @Override
                                                                                            public void response(Request request, Response response, BridgeException error) {

                                                                                                if (getActivity() == null) return;
                                                                                                String result = response != null ? response.asString() : "";

                                                                                                try {
                                                                                                    JSONObject jsonObject = new JSONObject(result);
                                                                                                    final String message = jsonObject.getString("data");
                                                                                                    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                                                                                                    boolean status = jsonObject.getBoolean("status");
                                                                                                    // Only a true status removes the row; the server's
                                                                                                    // message has already been toasted either way.
                                                                                                    if (status) {

                                                                                                        notlarim_layout.removeView(takvim_lin);

                                                                                                    }
                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        });

                                                                                takvimsil_dia.dismiss();
                                                                            }
                                                                        }
                                                                )
                                                                .addButton(
                                                                        "Vazgeç",
                                                                        R.color.pdlg_color_gray,
                                                                        R.color.pdlg_color_white,
                                                                        new PrettyDialogCallback() {
                                                                            @Override
                                                                            public void onClick() {
                                                                                // Dismiss
                                                                                takvimsil_dia.dismiss();
                                                                            }
                                                                        }
                                                                )
                                                                .show();

                                                    }
                                                });

                                                TextView t4v2 = new TextView(getActivity());
                                                t4v2.setText(" ");
                                                t4v2.setTextSize(5);
                                                t4v2.setTextSize(5);
                                                btn_dikey_linear.addView(t4v2);

                                                Button btnGidilen = new Button(getActivity());
                                                btnGidilen.setPadding(0,10,0,0);
                                                btnGidilen.setPadding(15,0,15,0);
                                                btnGidilen.setTextSize(10);
                                                btnGidilen.setText("Derse Git");
                                                btnGidilen.setTextColor(Color.parseColor("#ffffff"));
                                                btnGidilen.setBackgroundColor(Color.parseColor("#105282"));
                                                btn_dikey_linear.addView(btnGidilen);
                                                // Opens the lesson viewer for the note's topic:
                                                // konuId is the Konu id and dersId its category,
                                                // with placeholder link, image and duration.
                                                btnGidilen.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        Konu konu = new Konu();
                                                        konu.setAd(""+konuadi);
                                                        konu.setId(konuId);
                                                        konu.setIzleme(0);
                                                        konu.setLink("#");
                                                        konu.setKategori(dersId);
                                                        konu.setResim("#");
                                                        konu.setSure("0");

                                                        Intent i = new Intent(getActivity(), CustomWebViewActivity.class);
                                                        i.putExtra("serialized_object", konu);
                                                        startActivity(i);
                                                    }
                                                });

                                                TextView t5v2 = new TextView(getActivity());
                                                t5v2.setText(" ");
                                                t5v2.setTextSize(5);
                                                t5v2.setTextSize(5);
                                                btn_dikey_linear.addView(t5v2);

                                                // The note text goes in the weighted text column;
                                                // konuadi is used only as the Konu name when the
                                                // note's lesson is opened.
                                                TextView not = new TextView(getActivity());
                                                not.setPadding(0,0,0,10);
                                                not.setTextColor(Color.parseColor("#666666"));
                                                not.setText(""+ jsonObject.getString("not"));
                                                not.setTextSize(15);
                                                takvim_ic_linear.addView(not);

                                                TextView tarih = new TextView(getActivity());
                                                tarih.setPadding(0,0,0,10);
                                                tarih.setTextColor(Color.parseColor("#999999"));
                                                tarih.setText(""+ jsonObject.getString("tarih"));
                                                tarih.setTextSize(13);


                                                ViewGroup.LayoutParams boslukcizgi = new ViewGroup.LayoutParams(
                                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                                        1
                                                );
                                                // The divider is added under the horizontal block,
                                                // then the whole row is appended to the notes panel.
                                                RelativeLayout lay = new RelativeLayout(getActivity());
                                                lay.setLayoutParams(boslukcizgi);
                                                lay.setBackgroundColor(Color.parseColor("#999999"));
                                                takvim_lin.addView(lay);
                                                notlarim_layout.addView(takvim_lin);

                                            }
                                        } else {
                                            if (notlarimjo.getInt("errorCode") == 1050) {
                                                Toast.makeText(getActivity(), "Lütfen yeniden giriş yapın.", Toast.LENGTH_LONG).show();
                                                Helper.setUserLoggedIn(getActivity(), false);
                                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                }else{
                    // Rows were already cleared at the top of the click handler, so hiding is
                    // enough here.
                    notlarim_scroll.setVisibility(View.GONE);
                }
            }
        });

        // Picasso loads both icons asynchronously from DERS_RESIM_DEPOT joined with fixed file
        // names.
        Picasso.get()
                .load(Constants.DERS_RESIM_DEPOT + "sdersler.png")
                .into(satin_aldigim_icn_img);

        Picasso.get()
                .load(Constants.DERS_RESIM_DEPOT + "sorubankasi.png")
                .into(video_cozumlu_icn_img);

        yapay_zeka_btn = (RelativeLayout) getView().findViewById(R.id.yapay_zeka_btn);
        yapay_zeka_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // AI button: screen code -2.
                MainActivity.displayView(-2);
            }
        });

        satin_aldigim_btn_anasayfa = (LinearLayout) getView().findViewById(R.id.satin_aldigim_btn_anasayfa);
        satin_aldigim_btn_anasayfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the purchased-courses screen, the same target as the sozel card.
                MainActivity.displayView(Constants.FRAGMENT_SATIN_ALDIGIM_DERSLER);
            }
        });

        video_cozumlu_btn = (LinearLayout) getView().findViewById(R.id.video_cozumlu_btn);
        video_cozumlu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the question-bank screen, the same target as the soru bankasi card.
                MainActivity.displayView(Constants.FRAGMENT_SORU_BANKASI);
            }
        });

        // Large-screen sizes. Each getLayoutParams cast assumes the parent type in the layout
        // file: icons sit in a RelativeLayout, and the buttons and containers sit in a
        // LinearLayout. Moving a view under a different parent makes the cast throw
        // ClassCastException. Heights are raw pixels.
        double ekrandeg = tabletDetection();
        if(ekrandeg >= 6.5){
            calisma_takvim_btn_txt.setTextSize(30);
            notlarim_btn_txt.setTextSize(30);
            satin_aldigim_btn_txt.setTextSize(22);
            video_cozumlu_btn_txt.setTextSize(22);

            // On large screens the two captions are replaced with longer labels.
            satin_aldigim_btn_txt.setText("Satın Aldığım Dersler");
            video_cozumlu_btn_txt.setText("Video Çözümlü Soru Bankası");

            calisma_takvim_btn_txt.setPadding(80,0,0,0);
            notlarim_btn_txt.setPadding(80,0,0,0);

            satin_aldigim_icn_img.setPadding(50,50,50,50);
            video_cozumlu_icn_img.setPadding(50,50,50,50);

            final ImageView yapay_zeka_btn_icon_v3 = (ImageView) getView().findViewById(R.id.yapayzekaicnv3);

            // The icon height is set to 45 pixels. The same height change is applied below to the
            // solver, calendar and notes icons.
            RelativeLayout.LayoutParams yzi_iconparams = (RelativeLayout.LayoutParams) yapay_zeka_btn_icon_v3.getLayoutParams();
            yzi_iconparams.height = 45;
            yapay_zeka_btn_icon_v3.setLayoutParams(yzi_iconparams);

            LinearLayout.LayoutParams yapay_zeka_btn_params = (LinearLayout.LayoutParams) yapay_zeka_btn.getLayoutParams();
            // Each page button becomes 80 pixels tall, and its caption gets size 15 with 30 pixels
            // of left padding.
            yapay_zeka_btn_params.height = 80;
            yapay_zeka_btn.setLayoutParams(yapay_zeka_btn_params);

            yapay_zeka_btn_txt.setTextSize(15);
            yapay_zeka_btn_txt.setPadding(30,0,0,0);


            final ImageView kamera_icon_v3 = (ImageView) getView().findViewById(R.id.kameraicon_v3_id);
            final TextView sorucoz_txt_v3 = (TextView) getView().findViewById(R.id.sorucoz_txt_v3);

            RelativeLayout.LayoutParams kamicon_iconparams = (RelativeLayout.LayoutParams) kamera_icon_v3.getLayoutParams();
            kamicon_iconparams.height = 45;
            kamera_icon_v3.setLayoutParams(kamicon_iconparams);

            LinearLayout.LayoutParams sorcozbtn_params = (LinearLayout.LayoutParams) cozucu_btn_v3.getLayoutParams();
            sorcozbtn_params.height = 80;
            cozucu_btn_v3.setLayoutParams(sorcozbtn_params);

            sorucoz_txt_v3.setTextSize(15);
            sorucoz_txt_v3.setPadding(30,0,0,0);


            final ImageView ct_icon_v3 = (ImageView) getView().findViewById(R.id.cticon_v3);
            final TextView ct_txt_v3 = (TextView) getView().findViewById(R.id.ct_txt_v3);

            RelativeLayout.LayoutParams ctics_iconparams = (RelativeLayout.LayoutParams) ct_icon_v3.getLayoutParams();
            ctics_iconparams.height = 45;
            ct_icon_v3.setLayoutParams(ctics_iconparams);

            LinearLayout.LayoutParams calisma_takvimi_btnv3_params = (LinearLayout.LayoutParams) calisma_takvimi_btnv3.getLayoutParams();
            calisma_takvimi_btnv3_params.height = 80;
            calisma_takvimi_btnv3.setLayoutParams(calisma_takvimi_btnv3_params);

            ct_txt_v3.setTextSize(15);
            ct_txt_v3.setPadding(30,0,0,0);


            final ImageView not_icon_v3 = (ImageView) getView().findViewById(R.id.noticn_v3);
            final TextView not_txt_v3 = (TextView) getView().findViewById(R.id.not_txt_v3);

            RelativeLayout.LayoutParams notics_iconparams = (RelativeLayout.LayoutParams) not_icon_v3.getLayoutParams();
            notics_iconparams.height = 45;
            not_icon_v3.setLayoutParams(notics_iconparams);

            LinearLayout.LayoutParams notlarim_btn_v3_params = (LinearLayout.LayoutParams) notlarim_btn_v3.getLayoutParams();
            notlarim_btn_v3_params.height = 80;
            notlarim_btn_v3.setLayoutParams(notlarim_btn_v3_params);

            not_txt_v3.setTextSize(15);
            not_txt_v3.setPadding(30,0,0,0);


            son_giris_v3_txt.setTextSize(15);
            toplam_kalma_v3.setTextSize(15);

            // Both last-login and stay-time containers are set to 70 pixels tall.
            RelativeLayout song_cont_v2 = (RelativeLayout) getView().findViewById(R.id.songiris_contv3);
            LinearLayout.LayoutParams song_cont_v2params = (LinearLayout.LayoutParams) song_cont_v2.getLayoutParams();
            song_cont_v2params.height = 70;
            song_cont_v2.setLayoutParams(song_cont_v2params);

            RelativeLayout songiris_contv4 = (RelativeLayout) getView().findViewById(R.id.songiris_contv4);
            LinearLayout.LayoutParams songiris_contv4_params = (LinearLayout.LayoutParams) songiris_contv4.getLayoutParams();
            songiris_contv4_params.height = 70;
            songiris_contv4.setLayoutParams(songiris_contv4_params);

        }

        // Online: fetch the purchased-course menu in the background. Offline: rebuild it from the
        // JSON the background task cached on an earlier run. With no cache, the menu is left as it
        // is.
        if(Helper.isOnline(getActivity())) {

            User userInformation0 = Helper.getUserInformation(getActivity());
            String authToken0 = userInformation0.getAuth();
            SatinAldigimDerslerTask satinAldigimDerslerTask = new SatinAldigimDerslerTask(authToken0);
            // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it on AsyncTask's
            // default serial executor.
            satinAldigimDerslerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }else{
            String satinAldigimDerslerJSON = Helper.getSatinAldigimDerslerJson(getActivity());
            if( satinAldigimDerslerJSON != null){
                try
                {
                    // The cached copy goes through the same parser as a live reply. Any exception
                    // during parsing or while reading the menu is caught, and the menu stays
                    // unchanged.
                    SatinAldigimDerslerResponse satinAldigimDerslerResponse = parseSatinAldigimDerslerJSON(satinAldigimDerslerJSON);
                    ArrayList<Menu> arrayListMenu = satinAldigimDerslerResponse.getArrayListMenu();
                    refreshDrawerMenuForCustomMenu(arrayListMenu);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Also triggers sayfaButtonsControl, which derslerButtonsControl calls first, so both
        // button sets are requested from here.
        derslerButtonsControl();
    }



    /**
     * Configures the four page buttons from the "butonlar" reply. Entry i sets the visibility of
     * button i from "durum", its caption from "baslik" and its icon from the "icon" URL. The reply
     * must have at most four entries; a fifth would index past the arrays, and
     * ArrayIndexOutOfBoundsException is not caught here. Fewer entries leave the remaining buttons
     * as they are.
     */
    public void sayfaButtonsControl(){

        yapayzekaicnv31 =(ImageView) getView().findViewById(R.id.yapayzekaicnv3);
        kamera_icon_v31 =(ImageView) getView().findViewById(R.id.kameraicon_v3_id);
        cticon_v31 =(ImageView) getView().findViewById(R.id.cticon_v3);
        noticn_v31 =(ImageView) getView().findViewById(R.id.noticn_v3);

        sorucoz_txt_v31 =(TextView) getView().findViewById(R.id.sorucoz_txt_v3);
        ct_txt_v31 =(TextView) getView().findViewById(R.id.ct_txt_v3);
        not_txt_v31 =(TextView) getView().findViewById(R.id.not_txt_v3);

        // Uses yapay_zeka_btn and yapay_zeka_btn_txt, which onActivityCreated assigns earlier.
        // Calling this before those assignments would put nulls in the arrays.
        sayfaButonlariv3 = new RelativeLayout[]{yapay_zeka_btn,cozucu_btn_v3,calisma_takvimi_btnv3,notlarim_btn_v3};
        sayfaButtonIcnsv3 = new ImageView[]{yapayzekaicnv31,kamera_icon_v31,cticon_v31,noticn_v31};
        sayfaButtonTxtsv3 = new TextView[]{yapay_zeka_btn_txt,sorucoz_txt_v31,ct_txt_v31,not_txt_v31};

        final User userInformation1 = Helper.getUserInformation(getActivity());
        Form pairs = new Form()
                .add("action", "butonlar")
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("authToken", userInformation1.getAuth());
        Bridge.post(Constants.BASE_URL)
                .body(pairs)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {

                        // Only a null response triggers a retry. A reply that fails to parse is
                        // just logged.
                        if(response != null){

                            String result = response.asString();
                            try {
                                JSONObject jsonObject1 = new JSONObject(result);
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                for (int i = 0; i<jsonArray.length(); i++){

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if(jsonObject.getBoolean("durum")){
                                        sayfaButonlariv3[i].setVisibility(View.VISIBLE);
                                    }else {
                                        sayfaButonlariv3[i].setVisibility(View.GONE);
                                    }

                                    sayfaButtonTxtsv3[i].setText(""+jsonObject.getString("baslik"));
                                    Picasso.get().load(jsonObject.getString("icon")).into(sayfaButtonIcnsv3[i]);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {

                            // If a retry is already pending (from either request), no new one is
                            // scheduled.
                            if (yenidenDenemeBekliyor) return;
                            yenidenDenemeBekliyor = true;
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {

                                    yenidenDenemeBekliyor = false;
                                    if (getActivity() == null) return;
                                    // The retry calls derslerButtonsControl, which calls this
                                    // method first, so both requests are sent again. Retries keep
                                    // coming every 500 ms while responses are null and stop once
                                    // the fragment has no activity.
                                    derslerButtonsControl();
                                }
                            };

                            handler.postDelayed(r, 500);

                        }

                    }
                });

    }


    /**
     * Sends the page-button request first, then the "kartlar" request for the four course cards.
     * Entry i sets card i's visibility, title and icon, with the same four-entry limit as the page
     * buttons.
     */
    public void derslerButtonsControl(){

        sayfaButtonsControl();

        final User userInformation1 = Helper.getUserInformation(getActivity());
        Form pairs = new Form()
                .add("action", "kartlar")
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("authToken", userInformation1.getAuth());
        Bridge.post(Constants.BASE_URL)
                .body(pairs)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {

                        // Same retry rule as the page buttons, sharing the yenidenDenemeBekliyor
                        // flag.
                        if(response != null){

                            String result = response.asString();
                            try {
                                JSONObject jsonObject1 = new JSONObject(result);
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                for (int i = 0; i<jsonArray.length(); i++){

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if(jsonObject.getBoolean("durum")){
                                        dersButonlariv3[i].setVisibility(View.VISIBLE);
                                    }else {
                                        dersButonlariv3[i].setVisibility(View.GONE);
                                    }

                                    dersButtonTxtsv3[i].setText(""+jsonObject.getString("baslik"));
                                    Picasso.get().load(jsonObject.getString("icon")).into(dersButtonIcnsv3[i]);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }  else {

                            if (yenidenDenemeBekliyor) return;
                            yenidenDenemeBekliyor = true;
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {

                                    yenidenDenemeBekliyor = false;
                                    if (getActivity() == null) return;
                                    // The retry re-enters this method, which sends both requests
                                    // again.
                                    derslerButtonsControl();
                                }
                            };

                            handler.postDelayed(r, 500);

                        }

                    }
                });

    }


    /**
     * Shows the loading view and requests "anasayfayeniistatistik". Each entry in the reply
     * becomes a column with a pie chart and a caption, appended to istatistikler_tum. The
     * container is not cleared first, so each call adds another full set.
     */
    public void istatistikv3Load(){

        istatistik_yuklenme.setVisibility(View.VISIBLE);

        final User userInformation1 = Helper.getUserInformation(getActivity());
        Form pairs = new Form()
                .add("action", "anasayfayeniistatistik")
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("authToken", userInformation1.getAuth());
        Bridge.post(Constants.BASE_URL)
                .body(pairs)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {

                        // No UI work once the fragment is detached.
                        if (getActivity() == null) return;
                        // A null response becomes "". The parse then throws before the loading
                        // view is hidden, so it stays visible; the overlay resize further down
                        // still runs.
                        String result = response != null ? response.asString() : "";
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");

                            istatistik_yuklenme.setVisibility(View.GONE);

                            for (int i = 0; i<jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Only the first entry supplies the last-login text, from
                                // last_active1 and last_active2 on separate lines.
                                if(i==0){
                                    son_giris_v3_txt.setText(
                                            Html.fromHtml("<strong>SON GİRİŞ</strong> <br>"+jsonObject.getString("last_active1")+"<br>"+jsonObject.getString("last_active2"))
                                    );
                                }

                                // "izlenen" and "kalan" must be integer strings. A value such as
                                // "12.5" makes parseInt throw NumberFormatException, which the
                                // JSONException handler below does not catch.
                                int izlenen_yuzde = Integer.parseInt(jsonObject.getString("izlenen"));
                                int izlenmeyen_yuzde = Integer.parseInt(jsonObject.getString("kalan"));

                                LinearLayout.LayoutParams alanlin = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                // The negative top margin of 75 pixels pulls the caption box up
                                // over the lower part of the chart.
                                alanlin.topMargin = -75;

                                LinearLayout.LayoutParams mloperatorsetup = new LinearLayout.LayoutParams(
                                        400,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                LinearLayout.LayoutParams dagb_heightsetup = new LinearLayout.LayoutParams(
                                        400,
                                        480
                                );
                                // Column width and chart size are 400 and 400x480 pixels by
                                // default, and 280 and 280x360 on large screens.
                                if(tabletDetection()>=6.5) {
                                    mloperatorsetup = new LinearLayout.LayoutParams(
                                            280,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    dagb_heightsetup = new LinearLayout.LayoutParams(
                                            280,
                                            360
                                    );
                                }

                                LinearLayout mlfinocont = new LinearLayout(getActivity());
                                mlfinocont.setLayoutParams(mloperatorsetup);
                                mlfinocont.setOrientation(LinearLayout.VERTICAL);

                                PieChart chart = new PieChart(getActivity());
                                chart.setLayoutParams(dagb_heightsetup);
                                mlfinocont.addView(chart);

                                List<PieEntry> entries = new ArrayList<>();
                                // Two slices, watched and remaining, sized by their ratio. For
                                // example, izlenen 30 and kalan 70 fill 30% and 70% of the ring.
                                // With izlenen 30 and kalan 90 the slices are 25% and 75%, yet the
                                // center still reads "%30", because the center text shows izlenen
                                // itself.
                                entries.add(new PieEntry(izlenen_yuzde));
                                entries.add(new PieEntry(izlenmeyen_yuzde));

                                PieDataSet set = new PieDataSet(entries, " ");
                                // The first slice takes the entry's "renk" colour, and
                                // Color.parseColor throws IllegalArgumentException on an
                                // unparseable string. The remaining slice is always light gray.
                                int[] colorClassArray = new int[]{Color.parseColor(jsonObject.getString("renk")), Color.parseColor("#F2F2F2")};
                                set.setColors(colorClassArray);

                                PieData data = new PieData(set);
                                // Setting the value text size to 0, together with the zero
                                // entry-label size below, keeps text off the slices; only the
                                // center text is readable.
                                data.setValueTextSize(0);
                                chart.setData(data);
                                // Animates the chart on its Y axis over 1500 ms.
                                chart.animateY(1500, Easing.EasingOption.EaseInCirc);
                                chart.setEntryLabelTextSize(0);
                                chart.setUsePercentValues(false);

                                Description des = new Description();
                                des.setText(" ");

                                // izlenen_yuzde is already an int, so the rounding returns it
                                // unchanged; the center text is "%" followed by that number.
                                int yuzde = Math.round(izlenen_yuzde);
                                SpannableString yuzdelik = new SpannableString("%"+yuzde);
                                chart.setCenterText(yuzdelik);
                                chart.setCenterTextColor(Color.parseColor("#666666"));
                                if(tabletDetection()>=6.5){
                                    chart.setCenterTextSize(45);
                                }else{
                                    chart.setCenterTextSize(25);
                                }

                                // A hole of 90 percent of the radius leaves a thin ring around the
                                // center text.
                                chart.setHoleRadius(90);
                                chart.setDescription(des);
                                chart.setEntryLabelColor(Color.parseColor("#ffffff"));
                                chart.invalidate();

                                LinearLayout alanlin2 = new LinearLayout(getActivity());
                                alanlin2.setOrientation(LinearLayout.VERTICAL);
                                alanlin2.setLayoutParams(alanlin);
                                alanlin2.setBackgroundColor(Color.parseColor("#ffffff"));
                                alanlin2.setPadding(0,25,0, 50);
                                mlfinocont.addView(alanlin2);

                                TextView textView = new TextView(getActivity());
                                textView.setText(
                                        Html.fromHtml("<strong>"+jsonObject.getString("baslik")+"</strong>"+"<br>"+jsonObject.getString("toplam"))
                                );
                                textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                textView.setTextColor(Color.parseColor("#808080"));
                                if(tabletDetection()>=6.5){
                                    textView.setTextSize(18);
                                }
                                alanlin2.addView(textView);

                                // Columns are appended in reply order inside istatistikler_tum.
                                istatistikler_tum.addView(mlfinocont);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Resize the overlay to the statistics background once it has been laid out
                        final Handler islevac = new Handler();

                        // Gives the touch-blocking overlay the current pixel size of the
                        // statistics background. If that view has not been laid out within 220 ms,
                        // both sizes read 0 and the overlay becomes 0x0.
                        final Runnable runnablek = new Runnable() {
                            @Override
                            public void run() {

                                int widthe = istatistik_arka_rel.getWidth();
                                int heige = istatistik_arka_rel.getHeight();

                                RelativeLayout.LayoutParams acdeactparams = new RelativeLayout.LayoutParams(widthe,heige);
                                istatistik_filtre.setLayoutParams(acdeactparams);

                            }
                        };

                        // Posted whether or not parsing succeeded, so the overlay is sized even
                        // when no charts were added.
                        islevac.postDelayed(runnablek,220);

                    }
                });

    }



    /**
     * Builds the top badge bar from "anasayfaustbarv2". It first copies each entry into parallel
     * arrays, then creates one tile per entry with an icon, an optional red count badge and a
     * coloured title, plus a click handler chosen by android_id.
     */
    public void ustActLoad(){

        final User userInformation1 = Helper.getUserInformation(getActivity());
        Form pairs = new Form()
                .add("action", "anasayfaustbarv2")
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("authToken", userInformation1.getAuth());
        Bridge.post(Constants.BASE_URL)
                .body(pairs)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {

                        // A reply arriving after detachment is ignored.
                        if (getActivity() == null) return;
                        // A null response becomes "", the parse throws, and the bar keeps whatever
                        // it showed before, since clearing happens only after a successful parse.
                        String result = response != null ? response.asString() : "";
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");

                            // Cleared only after the data array has been read, so a failed reply
                            // leaves the previous tiles in place.
                            ust_act_bar.removeAllViews();

                            String[] acBaslik = new String[jsonArray.length()];
                            String[] acIcontext = new String[jsonArray.length()];
                            String[] acIcon = new String[jsonArray.length()];
                            String[] sayi = new String[jsonArray.length()];
                            String[] android_id = new String[jsonArray.length()];
                            String[] android_link = new String[jsonArray.length()];

                            for(int i = 0; i<jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                acBaslik[i] = ""+jsonObject.getString("baslik");
                                acIcontext[i] = ""+jsonObject.getString("renk");
                                acIcon[i] = ""+jsonObject.getString("icon");
                                sayi[i] = ""+jsonObject.getString("sayi");
                                android_id[i] = ""+jsonObject.getString("android_id");
                                // A link is kept only for entries whose android_id is "0"; those
                                // are the only tiles that open a link.
                                if(jsonObject.getString("android_id").equals("0")){
                                    android_link[i] = ""+jsonObject.getString("link");
                                }else {
                                    android_link[i] = "";
                                }
                            }

                            for(int i = 0; i<acBaslik.length; i++) {

                                // Tile width is 260 pixels, icon width 220 and badge 65x65 by
                                // default; on large screens they are 160, 120 and 45.
                                ViewGroup.LayoutParams acactbuttonincont = new LinearLayout.LayoutParams(
                                        260,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );

                                LinearLayout.LayoutParams imageviewactivitybarparams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );

                                LinearLayout.LayoutParams imageviewactivitybarparamss = new LinearLayout.LayoutParams(
                                        220,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );

                                RelativeLayout.LayoutParams acactbuttonicimageyuvarlak = new RelativeLayout.LayoutParams(
                                        65,
                                        65
                                );

                                if(tabletDetection()>=6.5){
                                    acactbuttonincont = new LinearLayout.LayoutParams(
                                            160,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    imageviewactivitybarparamss = new LinearLayout.LayoutParams(
                                            120,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    acactbuttonicimageyuvarlak = new RelativeLayout.LayoutParams(
                                            45,
                                            45
                                    );
                                }

                                // The icon is shifted 20 pixels from the left, and the badge sits
                                // 20 pixels in from the right edge.
                                imageviewactivitybarparamss.leftMargin = 20;

                                acactbuttonicimageyuvarlak.rightMargin = 20;
                                // -1 is the value of RelativeLayout.TRUE, so these rules pin the
                                // badge to the parent's top-right corner.
                                acactbuttonicimageyuvarlak.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                                acactbuttonicimageyuvarlak.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);

                                RelativeLayout.LayoutParams acactbuttonicicercont = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );
                                // Centres the count text inside the round badge.
                                acactbuttonicicercont.addRule(RelativeLayout.CENTER_IN_PARENT,-1);

                                LinearLayout acactbuttonalanlinear = new LinearLayout(getActivity());
                                acactbuttonalanlinear.setLayoutParams(acactbuttonincont);
                                acactbuttonalanlinear.setOrientation(LinearLayout.VERTICAL);

                                RelativeLayout acactbuttonifotcont = new RelativeLayout(getActivity());
                                acactbuttonifotcont.setLayoutParams(imageviewactivitybarparams);
                                acactbuttonalanlinear.addView(acactbuttonifotcont);

                                ImageView acactbuttonicicon = new ImageView(getActivity());
                                acactbuttonicicon.setAdjustViewBounds(true);
                                acactbuttonicicon.setLayoutParams(imageviewactivitybarparamss);
                                // Picasso loads the icon URL asynchronously into the tile.
                                Picasso.get().load(acIcon[i]).into(acactbuttonicicon);
                                acactbuttonifotcont.addView(acactbuttonicicon);

                                RelativeLayout acactbuttonicimageyuvarlak2 = new RelativeLayout(getActivity());
                                acactbuttonicimageyuvarlak2.setBackgroundResource(R.drawable.kirmizi_yuvarlak_act);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // Raising the badge's elevation draws it above the icon on API
                                    // 21 and later; older versions rely on the order the children
                                    // are added.
                                    acactbuttonicimageyuvarlak2.setZ(10f);
                                }
                                acactbuttonicimageyuvarlak2.setLayoutParams(acactbuttonicimageyuvarlak);
                                acactbuttonifotcont.addView(acactbuttonicimageyuvarlak2);

                                TextView actbuttonicbildirimsayisi = new TextView(getActivity());
                                actbuttonicbildirimsayisi.setText(sayi[i]);
                                // A count of exactly "0" hides the badge. Any other string,
                                // including an empty one, keeps it visible.
                                if(sayi[i].equals("0")) {
                                    acactbuttonicimageyuvarlak2.setVisibility(View.GONE);
                                }
                                actbuttonicbildirimsayisi.setTextSize(12);
                                if(tabletDetection()>=6.5){
                                    actbuttonicbildirimsayisi.setTextSize(15);
                                }
                                actbuttonicbildirimsayisi.setTextColor(Color.parseColor("#ffffff"));
                                actbuttonicbildirimsayisi.setLayoutParams(acactbuttonicicercont);
                                actbuttonicbildirimsayisi.setTypeface(null, Typeface.BOLD);
                                acactbuttonicimageyuvarlak2.addView(actbuttonicbildirimsayisi);

                                TextView acRenk = new TextView(getActivity());
                                acRenk.setText(acBaslik[i]);
                                acRenk.setTextSize(11);
                                if(tabletDetection()>=6.5){
                                    acRenk.setTextSize(16);
                                }
                                acRenk.setPadding(0,10,10,0);
                                if(tabletDetection()>=6.5){
                                    acRenk.setPadding(0,10,25,0);
                                }
                                acRenk.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                // The entry's "renk" value is the title text colour; a malformed
                                // colour string makes parseColor throw.
                                acRenk.setTextColor(Color.parseColor(acIcontext[i]));
                                acactbuttonalanlinear.addView(acRenk);
                                ust_act_bar.addView(acactbuttonalanlinear);

                                // android_id must be an integer string. parseInt throws
                                // NumberFormatException, which is not caught by the JSONException
                                // handler.
                                final int androidid = Integer.parseInt(android_id[i]);
                                final String basliks = acBaslik[i];
                                final String linkss = android_link[i];
                                acactbuttonalanlinear.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // android_id 0 opens the entry's link under its title as
                                        // screen 5. -24 first clears the yenicp preference and
                                        // then navigates. Any other value is passed to displayView
                                        // as a screen code.
                                        if(androidid == 0){
                                            MainActivity.displayView(5,linkss,basliks);
                                        }else if(androidid == -24){

                                            SharedPreferences prefss = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                            SharedPreferences.Editor editor = prefss.edit();
                                            editor.putBoolean("yenicp", false);
                                            // commit makes the cleared flag durable before
                                            // displayView runs.
                                            editor.commit();

                                            MainActivity.displayView(androidid);
                                        }else{
                                            MainActivity.displayView(androidid);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }



    /**
     * Fetches the purchased-course menu off the main thread. doInBackground posts the request,
     * caches the raw reply and parses it; onPostExecute, on the main thread, pushes the menu into
     * MainActivity or shows a retry toast when nothing was parsed.
     */
    private class SatinAldigimDerslerTask extends AsyncTask<Void, Void,SatinAldigimDerslerResponse> {

        /**
         * The auth token is captured at construction, so the request uses the token current when
         * the task was created.
         */
        String authToken;

        public SatinAldigimDerslerTask(String authToken) {
            this.authToken = authToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SatinAldigimDerslerResponse doInBackground(Void... params) {

            SatinAldigimDerslerResponse satinAldilanDerslerResponse = null;

            // Plain map body, sent through Helper.httpRequestPost rather than Bridge.
            Map<String, String> postBody = new HashMap<>();
            postBody.put("action", "dersler");
            postBody.put("authToken", authToken);
            postBody.put("udid", Helper.getDeviceId(getActivity()));
            postBody.put("device_type", "android");
            postBody.put("device_model", Helper.getDeviceName());
            postBody.put("device_version", Helper.getDeviceOS());
            postBody.put("app_version", Helper.getApplicationVersion(getActivity()));
            postBody.put("email", Helper.getUserInformation(getActivity()).getEposta());
            Log.d("RESPONS1","udid: " + Helper.getDeviceId(getActivity()) +
                    " device_model" + Helper.getDeviceName() + " device_version" + Helper.getDeviceOS() + " app_version: " + Helper.getApplicationVersion(getActivity()) +
                    " email" + Helper.getUserInformation(getActivity()).getEposta());
            try {

                String httpResponseResult = Helper.httpRequestPost(Constants.BASE_URL, postBody);

                // The raw reply is cached before parsing. A reply that later fails to parse is
                // still stored, and the offline path will then fail on it as well, inside its own
                // try block.
                Helper.setSatinAldigimDerslerJson(getActivity(), httpResponseResult);

                // Called on the background thread; a false status makes the parser post its toast
                // to the UI thread itself.
                satinAldilanDerslerResponse = parseSatinAldigimDerslerJSON(httpResponseResult);

                Log.d("RESPONS1",httpResponseResult);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return satinAldilanDerslerResponse;
        }

        @Override
        protected void onPostExecute(SatinAldigimDerslerResponse satinAldilanDerslerResponse) {
            super.onPostExecute(satinAldilanDerslerResponse);

            // Null result: show a generic toast. The try covers a fragment that has no activity
            // any more.
            if (satinAldilanDerslerResponse == null){
                try {
                    Toast.makeText(getActivity(),"Daha sonra tekrar deneyin",Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){}
                return;
            }

            boolean success = satinAldilanDerslerResponse.isStatus();

            // Only a true status updates the drawer's custom menu.
            if (success){

                ArrayList<Menu> arrayListMenu = satinAldilanDerslerResponse.getArrayListMenu();
                refreshDrawerMenuForCustomMenu(arrayListMenu);
            }
            else {
                satinAldilanDerslerResponse.getErrorCode();
            }
        }
    }

    /**
     * Turns a "dersler" reply into a SatinAldigimDerslerResponse. When status is false it shows
     * the server's "message" and records "errorCode", leaving status unset. Otherwise it sets
     * status true and reads the menu from the "data" object. It throws on malformed JSON or
     * missing keys.
     */
    private SatinAldigimDerslerResponse parseSatinAldigimDerslerJSON(String json) throws Exception {

        SatinAldigimDerslerResponse satinAldilanDerslerResponse = new SatinAldigimDerslerResponse();

        JSONObject jsonObject = new JSONObject(json);

        boolean success = jsonObject.getBoolean("status");

        // With a false status, both "message" and "errorCode" must be present, or getString/getInt
        // throws.
        if (!success){
            final String message = jsonObject.getString("message");
            // runOnUiThread runs the toast at once when already on the main thread (the offline
            // path) and posts it when called from doInBackground. getActivity() must be non-null
            // here, or a NullPointerException reaches the caller's catch.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
                }
            });
            satinAldilanDerslerResponse.setErrorCode(jsonObject.getInt("errorCode"));
            return satinAldilanDerslerResponse;
        }

        // The success reply must have a "data" object holding a "menu" array.
        JSONObject jsonObjectData = jsonObject.getJSONObject("data");

        satinAldilanDerslerResponse.setStatus(success);
        satinAldilanDerslerResponse.setArrayListMenu(getMenuArray(jsonObjectData));

        return satinAldilanDerslerResponse;
    }

    /**
     * Builds one Menu per element of "menu", in array order. Each element needs "baslik", "link"
     * and "ikon" (spelled "ikon" here, not "icon"); any missing key throws and the whole parse
     * fails.
     */
    private ArrayList<Menu> getMenuArray(JSONObject jsonObject) throws Exception{

        ArrayList<Menu> arrayListMenu = new ArrayList<>();

        JSONArray jsonArrayMenu = jsonObject.getJSONArray("menu");
        for (int i = 0; i < jsonArrayMenu.length(); i++){

            JSONObject jsonObjectMenu = jsonArrayMenu.getJSONObject(i);

            String baslik = jsonObjectMenu.getString("baslik");
            String link = jsonObjectMenu.getString("link");
            String icon = jsonObjectMenu.getString("ikon");

            Menu menu = new Menu();
            menu.setBaslik(baslik);
            menu.setLink(link);
            menu.setIcon(icon);

            arrayListMenu.add(menu);
        }

        return arrayListMenu;
    }

    /**
     * Replaces MainActivity's static navMenuCustom with a new list holding the given Menu objects
     * in order. It returns early if the fragment is no longer added, which matters because the
     * AsyncTask may finish after the fragment has left.
     */
    private void refreshDrawerMenuForCustomMenu(ArrayList<Menu> arrayListMenu){

        if(!isAdded())return;
        MainActivity mainActivity = (MainActivity) getActivity();
        // A fresh list is assigned each call, so earlier entries are dropped rather than appended
        // to.
        MainActivity.navMenuCustom = new ArrayList<>();

        for(Menu menuCustom : arrayListMenu){
            NavDrawerItem drawerItem = new NavDrawerItem(menuCustom.getBaslik(),menuCustom.getIcon());
            MainActivity.navMenuCustom.add(menuCustom);
        }
    }

    // Returns the screen diagonal in inches
    public double tabletDetection(){
        // Requires an attached activity; every layout decision in this file that compares against
        // 6.5 calls this again.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dots per inch gives inches along each axis; widthPixels is an int and
        // xdpi a float, so the division is floating point.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        // Pythagoras on the two sides. For example, 1080x1920 pixels at 480 dpi gives 2.25 and 4.0
        // inches, so sqrt(5.0625 + 16) is about 4.59 inches, below 6.5, and the default sizes
        // apply.
        double screenInches = Math.sqrt(x+y);
        return screenInches;
    }

}
