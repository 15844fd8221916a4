/*
 * Shows the detailed results of one test, whose id is read from the "akilli_test_id" preference,
 * as views built in code from server JSON. Four toggle buttons open one section at a time. Three
 * sections come from akilli_test_sonucu with different action values and one from
 * calisma_listesi_load, each posting a Form to Constants.BASE_URL through Bridge. Question cards
 * open dialogs, a shared HLS player held in static fields, and a timed similar-question quiz:
 * soruSor, then soruCevapSecim, then soruyuCevapla. Two self-reposting Handler loops run the whole
 * time: a one-second quiz tick and a half-second playback-speed sync. onDestroyView stops both
 * loops.
 */
package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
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
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import katex.hourglass.in.mathlib.MathView;

import libs.mjn.prettydialog.PrettyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class akilliSonuc extends Fragment{


    /**
     * Static so that the static videoyu_kapat can hide it. It is reassigned to the current view's
     * container in each onActivityCreated.
     */
    public static RelativeLayout video_player_ly;


    /**
     * The one live player, static so that videoyu_kapat and backControl can reach it without an
     * instance. It is null whenever no video is open, because both close paths set it back to
     * null.
     */
    public static ExoPlayer mExoPlayerHelper;
    /**
     * True from video_playeri_ac until videoyu_kapat or onDestroyView; the flag is public and is
     * cleared on both close paths.
     */
    public static Boolean video_player_durum = false;
    /**
     * Gate for the speed loop. It only becomes true when the player reports STATE_READY, so speed
     * changes are never applied to a player that is still preparing.
     */
    static Boolean hizdenetlemeizni = false;

    /**
     * Logged-in user taken from Helper; its getAuth value goes into the authToken field of every
     * form this fragment posts.
     */
    User user;

    Bundle savedInstans;
    /**
     * Default preferences; every request reads "akilli_test_id" from here and falls back to "0"
     * when the key is absent.
     */
    SharedPreferences sharedPreferences;

    SimpleExoPlayerView akilli_sonuc_video_player;
    Button akilli_video_kapat_btn;

    LinearLayout akilli_yorum_yaz;


    /**
     * Each of these four buttons is paired by position with the layout on the next line; tapping a
     * button toggles its own layout.
     */
    ImageView akilli_test_sonucu_btn, dogru_cevap_verilen_sorular_btn, yanlis_cevap_verilen_sorular_btn, calisma_listesniz_btn;

    /**
     * These four sections are mutually exclusive. sonuc_ly_kapat hides all four before any one of
     * them is shown.
     */
    LinearLayout akilli_test_sonucu_ly, dogru_cevap_verilen_sorular_ly, yanlis_cevap_verilen_sorular_ly, calisma_listesniz_ly;

    LinearLayout katildigim_akilli_test_btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.akilli_sonuc_fragment,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedInstans=savedInstanceState;
        // Runs the first quiz tick at once. From then on sureDownFunc reposts itself every 1000 ms
        // until onDestroyView removes sureRunn. Ticks only count while sureakisi is true.
        sureDownFunc();
        // Schedules the first speed check in 500 ms. hiz_denetleRunnable then keeps rescheduling
        // itself through v_hiz_denetle.
        v_hiz_denetle();

        // Must run before the first akilli_test_sonucu call below, because building the form
        // dereferences user.getAuth().
        user = Helper.getUserInformation(getActivity());

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // getView() is non-null here because onCreateView already returned the inflated layout.
        akilli_yorum_yaz = (LinearLayout) getView().findViewById(R.id.akilli_yorum_yaz);


        akilli_test_sonucu_btn = (ImageView) getView().findViewById(R.id.akilli_test_sonucu_btn);
        dogru_cevap_verilen_sorular_btn = (ImageView) getView().findViewById(R.id.dogru_cevap_verilen_sorular_btn);
        yanlis_cevap_verilen_sorular_btn = (ImageView) getView().findViewById(R.id.yanlis_cevap_verilen_sorular_btn);
        calisma_listesniz_btn = (ImageView) getView().findViewById(R.id.calisma_listesniz_btn);


        akilli_test_sonucu_ly = (LinearLayout) getView().findViewById(R.id.akilli_test_sonucu_ly);
        dogru_cevap_verilen_sorular_ly = (LinearLayout) getView().findViewById(R.id.dogru_cevap_verilen_sorular_ly);
        yanlis_cevap_verilen_sorular_ly = (LinearLayout) getView().findViewById(R.id.yanlis_cevap_verilen_sorular_ly);
        calisma_listesniz_ly = (LinearLayout) getView().findViewById(R.id.calisma_listesniz_ly);


        // The player view and its container are looked up here, before any card can call
        // video_playeri_ac, which writes to both.
        akilli_sonuc_video_player = (SimpleExoPlayerView) getView().findViewById(R.id.akilli_sonuc_video_player);
        video_player_ly = (RelativeLayout) getView().findViewById(R.id.video_player_ly);



        katildigim_akilli_test_btn = (LinearLayout) getView().findViewById(R.id.katildigim_akilli_test_btn);
        katildigim_akilli_test_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks MainActivity to switch screens with the argument -9.
                MainActivity.displayView(-9);
            }
        });



        akilli_video_kapat_btn = (Button) getView().findViewById(R.id.akilli_video_kapat_btn);
        akilli_video_kapat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the static path, so the same teardown runs whether the close
                // button or backControl triggers it.
                akilliSonuc.videoyu_kapat();
            }
        });


        // Opens the first section on entry, but only if the layout is GONE at this point. If it is
        // already visible, this call hides it instead.
        akilli_test_sonucu(akilli_test_sonucu_ly,"akillidetay");

        akilli_test_sonucu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the same button again hits the else branch of akilli_test_sonucu and
                // collapses the section.
                akilli_test_sonucu(akilli_test_sonucu_ly, "akillidetay");
            }
        });

        dogru_cevap_verilen_sorular_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same card builder is reused for each section; only the action value changes,
                // so the server decides which questions come back.
                akilli_test_sonucu(dogru_cevap_verilen_sorular_ly,"akillidetaydogru");
            }
        });
        yanlis_cevap_verilen_sorular_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                akilli_test_sonucu(yanlis_cevap_verilen_sorular_ly,"akillidetayyanlis");
            }
        });

        calisma_listesniz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calisma_listesi_load();
            }
        });

        akilli_yorum_yaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                akilli_yorum_yaz();
            }
        });


    }

    @Override
    public void onDestroyView() {
        // Removes any pending tick and speed check. Without this the two self-reposting loops
        // would keep firing after the view is gone.
        sureHand.removeCallbacks(sureRunn);
        hiz_denetleHandler.removeCallbacks(hiz_denetleRunnable);
        // Releases only when the static player is the one attached to this view's player view.
        // This ties the release to the player this fragment instance opened.
        if (mExoPlayerHelper != null && akilli_sonuc_video_player != null && akilli_sonuc_video_player.getPlayer() == mExoPlayerHelper) {
            mExoPlayerHelper.release();
            mExoPlayerHelper = null;
            // The static flags outlive this instance, so they are reset here; otherwise a later
            // fragment would start with a stale video-open state.
            hizdenetlemeizni = false;
            video_player_durum = false;
        }
        super.onDestroyView();
    }


    /**
     * Toggles one result section. When it opens, the section shows a spinner, posts the action,
     * and builds one card per entry of data.sorular. Each card has question buttons, an info row
     * (time limit, time taken, status) and video or similar-question actions.
     */
    public void akilli_test_sonucu(final LinearLayout kalip_ly, String action){
        // GONE means closed: close all four sections, open this one, and clear children left from
        // an earlier load so cards are not duplicated.
        if(kalip_ly.getVisibility() == View.GONE){
            sonuc_ly_kapat();
            kalip_ly.setVisibility(View.VISIBLE);
            kalip_ly.removeAllViews();

            LinearLayout.LayoutParams genislikLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Placeholder while the request runs; the callback removes it with removeAllViews
            // before parsing.
            ProgressBar progressBar = new ProgressBar(getActivity());
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#CD161A"), PorterDuff.Mode.SRC_IN);
            progressBar.setLayoutParams(genislikLP);
            kalip_ly.addView(progressBar);

            // Each request sends action, auth token, device id and test id; the test id defaults
            // to "0" when the preference is missing.
            final Form form = new Form()
                    .add("action",action)
                    .add("authToken",user.getAuth())
                    .add("udid",Helper.getDeviceId(getActivity()))
                    .add("testId",sharedPreferences.getString("akilli_test_id","0"));




            Bridge
                    .post(Constants.BASE_URL)
                    .body(form)
                    .request(new Callback() {
                        @Override
                        public void response(Request request, Response response, BridgeException error) {
                            // The spinner is cleared before any other check, so on error or a null
                            // response the section stays open but empty.
                            kalip_ly.removeAllViews();
                            // A null activity means the fragment is detached; every later step
                            // needs getActivity() to build views, so the callback stops here.
                            if (getActivity() == null) return;
                            if (error != null || response == null) {
                                return;
                            }
                            String sonuc = response.asString();

                            try {
                                JSONObject jsonObject = new JSONObject(sonuc);
                                // Expects {"data":{"sorular":[...]}}; any other shape throws
                                // JSONException, which the catch at the end of the callback
                                // handles.
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("sorular");

                                for(int i =0; i < jsonArray.length();i++){
                                    final JSONObject sorular = jsonArray.getJSONObject(i);

                                    // getString throws when a key is missing. That aborts the loop
                                    // at this question, while cards already added for earlier
                                    // questions stay.
                                    String dersvideosu = sorular.getString("dersvideosu");
                                    final String cozumvideo = sorular.getString("cozumvideo_ios");


                                    // Index 1 of "muadiller" is kept for the "Benzer Soru" quiz,
                                    // and index 0 supplies the card content for questions not
                                    // marked "1". With only one muadil, for example length 1, this
                                    // is null and the similar-question button never appears.
                                    JSONObject muadil = sorular.getJSONArray("muadiller").length() > 1 ? sorular.getJSONArray("muadiller").getJSONObject(1):null;
                                    // Captured by both the similar-question click and the
                                    // lesson-video click further down.
                                    final JSONObject finalMuadil = muadil;

                                    // This one params object is shared by many views in the card.
                                    // It is never changed after creation, so sharing it does not
                                    // alter any view's layout.
                                    LinearLayout.LayoutParams sorulin_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                                    LinearLayout soru_blok = new LinearLayout(getActivity());
                                    // The 15 px bottom padding sits outside the card background
                                    // and separates consecutive cards.
                                    soru_blok.setPadding(0,0,0,15);
                                    soru_blok.setLayoutParams(sorulin_lp);
                                    soru_blok.setOrientation(LinearLayout.VERTICAL);


                                    final LinearLayout soru_temelbilgi_ly = new LinearLayout(getActivity());
                                    soru_blok.addView(soru_temelbilgi_ly);
                                    soru_temelbilgi_ly.setOrientation(LinearLayout.VERTICAL);
                                    soru_temelbilgi_ly.setLayoutParams(sorulin_lp);
                                    soru_temelbilgi_ly.setBackgroundResource(R.drawable.akilli_sonuc_bg);

                                    // setElevation and setTranslationZ exist only from API 21, so
                                    // older devices get a flat card.
                                    if(Build.VERSION.SDK_INT >= 21){
                                        soru_temelbilgi_ly.setElevation(5);
                                        soru_temelbilgi_ly.setTranslationZ(5);
                                    }



                                    LinearLayout soru_yuvarlak_ly = new LinearLayout(getActivity());
                                    soru_yuvarlak_ly.setLayoutParams(sorulin_lp);
                                    soru_yuvarlak_ly.setOrientation(LinearLayout.HORIZONTAL);
                                    soru_temelbilgi_ly.addView(soru_yuvarlak_ly);

                                    soru_yuvarlak_ly.setPadding(15,15,15,15);

                                    // This needs a separate params object because the weight set
                                    // next must not reach the many views that use sorulin_lp.
                                    LinearLayout.LayoutParams sorulin_lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);


                                    //soru no
                                    LinearLayout soru_yuvarlak_no_ly = new LinearLayout(getActivity());
                                    // Weight 1 lets the question-number block take the width left
                                    // over after the fixed-width buttons to its right.
                                    sorulin_lp2.weight = 1;
                                    soru_yuvarlak_no_ly.setOrientation(LinearLayout.HORIZONTAL);
                                    soru_yuvarlak_no_ly.setLayoutParams(sorulin_lp2);
                                    TextView soruNo = new TextView(getActivity());
                                    // Numbering is one-based: index 0 shows "Soru 1".
                                    soruNo.setText("Soru "+(i+1));
                                    soruNo.setPadding(0,10,0,0);
                                    soruNo.setTextSize(16f);
                                    soruNo.setTextColor(Color.parseColor("#000000"));

                                    soru_yuvarlak_no_ly.addView(soruNo);
                                    soru_yuvarlak_ly.addView(soru_yuvarlak_no_ly);



                                    // Button width in raw pixels: 175, or 275 when the screen is
                                    // at least 1079 px wide. For example, a 1080 px screen gets
                                    // 275.
                                    LinearLayout.LayoutParams Img_lp = new LinearLayout.LayoutParams(175,ViewGroup.LayoutParams.WRAP_CONTENT);

                                    if(genislikAl() >= 1079){
                                        Img_lp = new LinearLayout.LayoutParams(275,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }


                                    ImageView ana_soru_btn = new ImageView(getActivity());
                                    ana_soru_btn.setLayoutParams(Img_lp);
                                    ana_soru_btn.setAdjustViewBounds(true);
                                    ana_soru_btn.setImageResource(R.drawable.anasoru_btn_v1);
                                    soru_yuvarlak_ly.addView(ana_soru_btn);
                                    ana_soru_btn.setPadding(0,0,0,0);

                                    // For status "1" the card body itself shows the original
                                    // question (see the branch that sets baslik_bas_str), so this
                                    // button would only repeat it and is hidden.
                                    if(sorular.getString("cozumdurumu").equals("1")){
                                        ana_soru_btn.setVisibility(View.GONE);
                                    }

                                    final String soru_str_ana = sorular.getString("soru");
                                    final Boolean is_math_ana = sorular.getBoolean("is_math");
                                    final Boolean is_image_ana = sorular.getBoolean("is_image");

                                    // A one-element array so the anonymous listener can capture
                                    // the answers; the listener reads the array as
                                    // cevaplar_ana[0].
                                    final JSONArray[] cevaplar_ana = {sorular.getJSONArray("cevaplar")};

                                    // Builds a new dialog on every tap, so nothing is kept between
                                    // openings and repeated taps stack separate dialogs.
                                    View.OnClickListener anaSoruClickAction = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ScrollView anaSoruScrool = new ScrollView(getActivity());

                                            LinearLayout anaSORUlin = new LinearLayout(getActivity());
                                            anaSoruScrool.addView(anaSORUlin);
                                            anaSORUlin.setPadding(25,25,25,25);
                                            anaSORUlin.setOrientation(LinearLayout.VERTICAL);


                                            AlertDialog.Builder anaSoruBuIder = new AlertDialog.Builder(getActivity());

                                            anaSoruBuIder.setView(anaSoruScrool);


                                            TextView soru_ismi_ana = new TextView(getActivity());
                                            soru_ismi_ana.setText("Ana Soru");
                                            soru_ismi_ana.setTextSize(19f);
                                            anaSORUlin.addView(soru_ismi_ana);


                                            // Content type precedence: is_math wins over is_image,
                                            // and otherwise soru is treated as HTML text. For
                                            // images soru holds a URL that Picasso loads.
                                            if (is_math_ana) {
                                                final MathView sorunun_kendisi_mth = new MathView(getActivity(), null);
                                                sorunun_kendisi_mth.setTextSize(16);
                                                sorunun_kendisi_mth.setTextColor(Color.parseColor("#111111"));
                                                sorunun_kendisi_mth.setLayoutParams(sorulin_lp);
                                                sorunun_kendisi_mth.setDisplayText(soru_str_ana);
                                                anaSORUlin.addView(sorunun_kendisi_mth);


                                            } else if (is_image_ana) {
                                                ImageView sorunun_kendisi_mth = new ImageView(getActivity());
                                                anaSORUlin.addView(sorunun_kendisi_mth);
                                                sorunun_kendisi_mth.setLayoutParams(sorulin_lp);
                                                Picasso.get().load(soru_str_ana).into(sorunun_kendisi_mth);

                                            } else {
                                                final TextView sorunun_kendisi_mth = new TextView(getActivity());
                                                sorunun_kendisi_mth.setText(Html.fromHtml(soru_str_ana));
                                                sorunun_kendisi_mth.setPadding(0, 15, 0, 25);
                                                anaSORUlin.addView(sorunun_kendisi_mth);
                                                sorunun_kendisi_mth.setLayoutParams(sorulin_lp);

                                            }


                                            int delay = 0;
                                            // This i belongs to the listener method, so it does
                                            // not clash with the card loop's i.
                                            for(int i = 0; cevaplar_ana[0].length() > i; i++) {
                                                // Math answers render in a stagger: i*150 plus 450
                                                // ms. Answer 0 appears at 450 ms, answer 1 at 600,
                                                // answer 2 at 750.
                                                delay = i*150;
                                                JSONObject cevaplar = null;
                                                try {
                                                    cevaplar = cevaplar_ana[0].getJSONObject(i);


                                                    LinearLayout cevaplarin_kendisi_ly = new LinearLayout(getActivity());
                                                    cevaplarin_kendisi_ly.setLayoutParams(sorulin_lp);
                                                    cevaplarin_kendisi_ly.setOrientation(LinearLayout.VERTICAL);

                                                    cevaplar.getString("baslik");
                                                    final String baslik_orj_str = cevaplar.getString("baslik_orjinal");


                                                        // Uses the same precedence as the question: math
                                                        // first, then image, then text.
                                                        if (cevaplar.getBoolean("is_math")) {
                                                            final MathView sorunun_kendisi_mth = new MathView(getActivity(), null);
                                                            sorunun_kendisi_mth.setTextSize(16);
                                                            sorunun_kendisi_mth.setTextColor(Color.parseColor("#111111"));
                                                            sorunun_kendisi_mth.setLayoutParams(sorulin_lp);
                                                            anaSORUlin.addView(sorunun_kendisi_mth);


                                                            Runnable runnable = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Html.fromHtml turned into a String removes HTML
                                                                    // markup, so MathView receives plain text.
                                                                    sorunun_kendisi_mth.setDisplayText(String.valueOf(Html.fromHtml(baslik_orj_str)));

                                                                }
                                                            };
                                                            // delay+=450 adds the base offset to the i*150
                                                            // stagger. The reassignment is reset at the start of
                                                            // the next iteration.
                                                            new Handler().postDelayed(runnable,delay+=450);



                                                        } else if (cevaplar.getBoolean("is_image")) {
                                                            ImageView sorunun_kendisi_mth = new ImageView(getActivity());
                                                            anaSORUlin.addView(sorunun_kendisi_mth);
                                                            sorunun_kendisi_mth.setLayoutParams(sorulin_lp);
                                                            // For image answers baslik_orjinal is a URL, not
                                                            // text.
                                                            Picasso.get().load(baslik_orj_str).into(sorunun_kendisi_mth);

                                                        } else {
                                                            final TextView sorunun_kendisi_mth = new TextView(getActivity());
                                                            // Text answers show baslik, a space, and then
                                                            // baslik_orjinal, parsed together as HTML.
                                                            sorunun_kendisi_mth.setText(Html.fromHtml(cevaplar.getString("baslik") + " " + cevaplar.getString("baslik_orjinal")));
                                                            sorunun_kendisi_mth.setPadding(0, 15, 0, 25);
                                                            anaSORUlin.addView(sorunun_kendisi_mth);
                                                            sorunun_kendisi_mth.setTextColor(Color.parseColor("#444444"));
                                                            sorunun_kendisi_mth.setLayoutParams(sorulin_lp);

                                                        }


                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }



                                            // The empty listener is enough because AlertDialog
                                            // dismisses itself when its positive button is
                                            // pressed.
                                            anaSoruBuIder.setPositiveButton("KAPAT", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                }
                                            });

                                            final AlertDialog anaSoruBuilded = anaSoruBuIder.create();

                                            Runnable anaSorusecim = new Runnable() {
                                                @Override
                                                public void run() {
                                                    anaSoruBuilded.show();
                                                }
                                            };

                                            // The dialog is shown 250 ms after the tap, unlike the
                                            // answers dialog below, which shows at once.
                                            new Handler().postDelayed(anaSorusecim,250);
                                        }
                                    };
                                    ana_soru_btn.setOnClickListener(anaSoruClickAction);


                                    ImageView cevaplar_btn = new ImageView(getActivity());
                                    cevaplar_btn.setLayoutParams(Img_lp);
                                    cevaplar_btn.setAdjustViewBounds(true);
                                    cevaplar_btn.setImageResource(R.drawable.cevaplar_btn_v1);
                                    soru_yuvarlak_ly.addView(cevaplar_btn);
                                    cevaplar_btn.setPadding(0,0,0,0);


                                    // cevap nesnelerinde okunacak alan adları
                                    String mbaslikstr = null,mbaslik_orj_str = null;
                                    String mis_mathstr = null,mis_imagestr = null;

                                    JSONArray cevaplar_arr = null;
                                    // Status "1" shows the original question's "cevaplar" with
                                    // plain keys. Any other status shows the first muadil's
                                    // "mcevaplar", whose keys carry the "m" prefix. This matches
                                    // what the card body shows for the same status.
                                    if(sorular.getString("cozumdurumu").equals("1")){
                                        cevaplar_arr = sorular.getJSONArray("cevaplar");

                                        mbaslikstr = "baslik";
                                        mbaslik_orj_str = "baslik_orjinal";
                                        mis_mathstr = "is_math";
                                        mis_imagestr = "is_image";

                                    }else{

                                        mbaslikstr = "mbaslik";
                                        mbaslik_orj_str = "mbaslik_orjinal";
                                        mis_mathstr = "mis_math";
                                        mis_imagestr = "mis_image";

                                        cevaplar_arr = sorular.getJSONArray("muadiller").getJSONObject(0).getJSONArray("mcevaplar");
                                    }

                                    // Final copies so the click listener below can capture the
                                    // array and key names chosen above.
                                    final JSONArray finalCevaplar_arr = cevaplar_arr;
                                    final String finalBaslikstr = mbaslikstr;
                                    final String finalBaslik_orj_str = mbaslik_orj_str;
                                    final String finalIs_mathstr = mis_mathstr;
                                    final String finalIs_imagestr = mis_imagestr;

                                    cevaplar_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LinearLayout cevaplar_ly = new LinearLayout(getActivity());
                                            cevaplar_ly.setOrientation(LinearLayout.VERTICAL);
                                            cevaplar_ly.setPadding(25,25,25,25);




                                            ScrollView cevaplar_ly2 = new ScrollView(getActivity());
                                            cevaplar_ly2.addView(cevaplar_ly);


                                            AlertDialog.Builder cevaplar_builder = new AlertDialog.Builder(getActivity());
                                            cevaplar_builder.setView(cevaplar_ly2);


                                            TextView cevap_etiket_txt = new TextView(getActivity());
                                            cevap_etiket_txt.setTextSize(19f);
                                            cevap_etiket_txt.setText("Cevaplar");
                                            cevap_etiket_txt.setPadding(0,0,0,15);
                                            cevap_etiket_txt.setTextColor(Color.parseColor("#444444"));
                                            cevaplar_ly.addView(cevap_etiket_txt);


                                            int delay = 0;
                                            for (int i = 0; i < finalCevaplar_arr.length();i++){
                                                try {
                                                    // Math answers here stagger by 125 ms per index:
                                                    // answer 0 at 450 ms, answer 1 at 575, answer 2 at
                                                    // 700.
                                                    delay = i*125;
                                                    JSONObject cvp_ojcet = finalCevaplar_arr.getJSONObject(i);
                                                    LinearLayout cevaplarin_kendisi_ly = new LinearLayout(getActivity());
                                                    cevaplarin_kendisi_ly.setLayoutParams(sorulin_lp);
                                                    cevaplarin_kendisi_ly.setOrientation(LinearLayout.VERTICAL);


                                                    if (cvp_ojcet.getBoolean(finalIs_mathstr)) {
                                                        final MathView sorunun_kendisi_mth1 = new MathView(getActivity(), null);
                                                        sorunun_kendisi_mth1.setTextSize(16);
                                                        sorunun_kendisi_mth1.setTextColor(Color.parseColor("#111111"));
                                                        sorunun_kendisi_mth1.setLayoutParams(sorulin_lp);
                                                        cevaplar_ly.addView(sorunun_kendisi_mth1);

                                                        // Label and original text are joined with a space
                                                        // before HTML stripping, just as the text branch
                                                        // does.
                                                        final String cevapsss =cvp_ojcet.getString(finalBaslikstr) + " " + cvp_ojcet.getString(finalBaslik_orj_str);


                                                        Runnable runnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                sorunun_kendisi_mth1.setDisplayText(String.valueOf(Html.fromHtml(cevapsss)));
                                                            }
                                                        };
                                                        new Handler().postDelayed(runnable,delay+=450);

                                                    } else if (cvp_ojcet.getBoolean(finalIs_imagestr)) {
                                                        ImageView sorunun_kendisi_mth = new ImageView(getActivity());
                                                        cevaplar_ly.addView(sorunun_kendisi_mth);
                                                        sorunun_kendisi_mth.setLayoutParams(sorulin_lp);
                                                        Picasso.get().load(cvp_ojcet.getString(finalBaslik_orj_str)).into(sorunun_kendisi_mth);

                                                    } else {
                                                        final TextView sorunun_kendisi_mth = new TextView(getActivity());
                                                        sorunun_kendisi_mth.setText(Html.fromHtml(cvp_ojcet.getString(finalBaslikstr) + " " + cvp_ojcet.getString(finalBaslik_orj_str)));
                                                        sorunun_kendisi_mth.setPadding(0, 15, 0, 25);
                                                        cevaplar_ly.addView(sorunun_kendisi_mth);
                                                        sorunun_kendisi_mth.setTextColor(Color.parseColor("#444444"));
                                                        sorunun_kendisi_mth.setLayoutParams(sorulin_lp);

                                                    }




                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                            // show() builds and displays the dialog in one call;
                                            // KAPAT closes it through AlertDialog's default
                                            // dismissal.
                                            cevaplar_builder.setPositiveButton("KAPAT",new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                }
                                            }).show();


                                        }
                                    });



                                    //bu ayırıcı satırdır.
                                    LinearLayout.LayoutParams LLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);

                                    RelativeLayout bitis_cizgi1 = new RelativeLayout(getActivity());
                                    bitis_cizgi1.setLayoutParams(LLP);
                                    bitis_cizgi1.setBackgroundColor(Color.parseColor("#aaaaaa"));
                                    soru_temelbilgi_ly.addView(bitis_cizgi1);
                                    //buda ayırıcıdır..



                                    Boolean cözüven_bas = false,baslik_bas = false;
                                    String baslik_bas_str = "";

                                    // Body content follows the same status rule as the answers:
                                    // status "1" shows the original question, any other status
                                    // shows msoru of muadiller index 0 with its m-prefixed flags.
                                    if(sorular.getString("cozumdurumu").equals("1")){
                                        baslik_bas_str = sorular.getString("soru");
                                        baslik_bas = sorular.getBoolean("is_math");
                                        cözüven_bas = sorular.getBoolean("is_image");
                                    }else{
                                        baslik_bas_str = sorular.getJSONArray("muadiller").getJSONObject(0).getString("msoru");
                                        baslik_bas = sorular.getJSONArray("muadiller").getJSONObject(0).getBoolean("mis_math");
                                        cözüven_bas =sorular.getJSONArray("muadiller").getJSONObject(0).getBoolean("mis_image");

                                    }

                                    // As in the dialogs, math takes precedence over image, and the
                                    // fallback renders the string as HTML.
                                    if(baslik_bas) {
                                        final MathView sorunun_kendisi_mth = new MathView(getActivity(), null);
                                        sorunun_kendisi_mth.setTextSize(16);
                                        sorunun_kendisi_mth.setTextColor(Color.parseColor("#111111"));
                                        sorunun_kendisi_mth.setLayoutParams(sorulin_lp);
                                        sorunun_kendisi_mth.setDisplayText(baslik_bas_str);
                                        soru_temelbilgi_ly.addView(sorunun_kendisi_mth);

                                    }else if(cözüven_bas){
                                        final ImageView cozum_imaj = new ImageView(getActivity());
                                        soru_temelbilgi_ly.addView(cozum_imaj);
                                        cozum_imaj.setLayoutParams(sorulin_lp);
                                        Picasso.get().load(baslik_bas_str).into(cozum_imaj);

                                    }else{
                                        final TextView sorunun_kendisi_mth = new TextView(getActivity());
                                        sorunun_kendisi_mth.setText(Html.fromHtml(baslik_bas_str));
                                        sorunun_kendisi_mth.setPadding(15, 15, 15, 15);
                                        soru_temelbilgi_ly.addView(sorunun_kendisi_mth);
                                        sorunun_kendisi_mth.setLayoutParams(sorulin_lp);

                                    }





                                    RelativeLayout bitis_cizgi = new RelativeLayout(getActivity());
                                    bitis_cizgi.setLayoutParams(LLP);
                                    bitis_cizgi.setBackgroundColor(Color.parseColor("#aaaaaa"));
                                    soru_temelbilgi_ly.addView(bitis_cizgi);
                                        //buda ayırıcıdır..



                                    /*
                                    * Cevap süresi, doğru yanlış bilgisi
                                    * */




                                    LinearLayout soru_bilgileri_ly = new LinearLayout(getActivity());
                                    // Three children, each using weight-1 params on next lines, so
                                    // they split the row width equally.
                                    soru_bilgileri_ly.setLayoutParams(sorulin_lp);
                                    soru_bilgileri_ly.setOrientation(LinearLayout.HORIZONTAL);
                                    soru_bilgileri_ly.setPadding(15,15,15,15);
                                    soru_temelbilgi_ly.addView(soru_bilgileri_ly);



                                    // Icon width is 55 px, or 90 px on screens at least 1079 px
                                    // wide.
                                    LinearLayout.LayoutParams Img_lp2 = new LinearLayout.LayoutParams(55,ViewGroup.LayoutParams.WRAP_CONTENT);

                                    if(genislikAl() >= 1079){
                                        Img_lp2 = new LinearLayout.LayoutParams(90,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }






                                    //soru süresi

                                    LinearLayout.LayoutParams sorulin_lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    sorulin_lp3.weight = 1;



                                    LinearLayout soru_icinde_soru_suresi_ly = new LinearLayout(getActivity());
                                    soru_icinde_soru_suresi_ly.setLayoutParams(sorulin_lp3);
                                    soru_icinde_soru_suresi_ly.setOrientation(LinearLayout.HORIZONTAL);



                                    ImageView cevap_süresi_img = new ImageView(getActivity());
                                    cevap_süresi_img.setPadding(0,3,0,0);
                                    cevap_süresi_img.setImageResource(R.drawable.soru_sure_icn);
                                    cevap_süresi_img.setAdjustViewBounds(true);
                                    cevap_süresi_img.setLayoutParams(Img_lp2);
                                    soru_icinde_soru_suresi_ly.addView(cevap_süresi_img);




                                    LinearLayout soru_bilgi_ic_ly = new LinearLayout(getActivity());
                                    soru_bilgi_ic_ly.setOrientation(LinearLayout.VERTICAL);
                                    soru_bilgi_ic_ly.setPadding(15,0,0,0);
                                    soru_icinde_soru_suresi_ly.addView(soru_bilgi_ic_ly);


                                    //soru süresi başlık
                                    TextView soruSuresi = new TextView(getActivity());
                                    soruSuresi.setText("Soru Süresi");
                                    soruSuresi.setTextSize(11f);
                                    soruSuresi.setTextColor(Color.parseColor("#555555"));
                                    soru_bilgi_ic_ly.addView(soruSuresi);
                                    //SURESİ
                                    TextView cevapSuresi = new TextView(getActivity());
                                    // msure is read from the question itself, not from a muadil.
                                    // getInt also accepts a numeric string and throws for anything
                                    // else.
                                    cevapSuresi.setText(sorular.getInt("msure")+"");
                                    cevapSuresi.setTextSize(13f);
                                    cevapSuresi.setTextColor(Color.parseColor("#555555"));
                                    soru_bilgi_ic_ly.addView(cevapSuresi);
                                    soru_bilgileri_ly.addView(soru_icinde_soru_suresi_ly);



                                    //cevap suresi

                                    LinearLayout cevapSuresiPak = new LinearLayout(getActivity());
                                    cevapSuresiPak.setLayoutParams(sorulin_lp3);
                                    cevapSuresiPak.setOrientation(LinearLayout.HORIZONTAL);

                                    ImageView cevap_süresi_img1 = new ImageView(getActivity());
                                    cevap_süresi_img1.setPadding(0,3,0,0);
                                    cevap_süresi_img1.setImageResource(R.drawable.cevap_suresi_icn);
                                    cevap_süresi_img1.setAdjustViewBounds(true);
                                    cevap_süresi_img1.setLayoutParams(Img_lp2);
                                    cevapSuresiPak.addView(cevap_süresi_img1);




                                    LinearLayout soru_bilgi_ic_ly1 = new LinearLayout(getActivity());
                                    soru_bilgi_ic_ly1.setOrientation(LinearLayout.VERTICAL);
                                    soru_bilgi_ic_ly1.setPadding(15,0,0,0);
                                    cevapSuresiPak.addView(soru_bilgi_ic_ly1);


                                    //cevap süresi başlık
                                    TextView soruSuresi1 = new TextView(getActivity());
                                    soruSuresi1.setText("Cevap Süresi");
                                    soruSuresi1.setTextSize(11f);
                                    soruSuresi1.setTextColor(Color.parseColor("#555555"));
                                    soru_bilgi_ic_ly1.addView(soruSuresi1);
                                    //SURESİ
                                    TextView cevapSuresi1 = new TextView(getActivity());
                                    cevapSuresi1.setText(sorular.getInt("cozumsure") +"");
                                    cevapSuresi1.setTextSize(13f);
                                    cevapSuresi1.setTextColor(Color.parseColor("#555555"));
                                    soru_bilgi_ic_ly1.addView(cevapSuresi1);
                                    soru_bilgileri_ly.addView(cevapSuresiPak);


                                    //cevap durumu

                                    LinearLayout cevapDurumuPak = new LinearLayout(getActivity());
                                    cevapDurumuPak.setPadding(15,0,0,0);
                                    cevapDurumuPak.setLayoutParams(sorulin_lp3);
                                    cevapDurumuPak.setOrientation(LinearLayout.HORIZONTAL);

                                    ImageView cevap_durumu_img = new ImageView(getActivity());
                                    cevap_durumu_img.setPadding(0,3,0,0);
                                    // Status codes "1", "0", "2" and "3" each select one icon. Any
                                    // other value leaves the icon empty and, further down, the
                                    // status text blank.
                                    if(sorular.getString("cozumdurumu").equals("1")){
                                        cevap_durumu_img.setImageResource(R.drawable.dogru_cevap_icn);
                                    }else if(sorular.getString("cozumdurumu").equals("0")){
                                        cevap_durumu_img.setImageResource(R.drawable.yanlis_cevap_icn);
                                    }else if(sorular.getString("cozumdurumu").equals("2")){
                                        cevap_durumu_img.setImageResource(R.drawable.yavas_cevap_icon);
                                    }else if(sorular.getString("cozumdurumu").equals("3")){
                                        cevap_durumu_img.setImageResource(R.drawable.cok_yavas_icon);
                                    }
                                    cevap_durumu_img.setAdjustViewBounds(true);
                                    cevap_durumu_img.setLayoutParams(Img_lp2);
                                    cevapDurumuPak.addView(cevap_durumu_img);


                                    LinearLayout soru_bilgi_ic_ly2 = new LinearLayout(getActivity());
                                    soru_bilgi_ic_ly2.setOrientation(LinearLayout.VERTICAL);
                                    soru_bilgi_ic_ly2.setPadding(15,0,0,0);
                                    cevapDurumuPak.addView(soru_bilgi_ic_ly2);

                                    TextView cevapDurumu = new TextView(getActivity());
                                    if(sorular.getString("cozumdurumu").equals("1")){
                                        cevapDurumu.setText("Doğru");
                                    }else if(sorular.getString("cozumdurumu").equals("0")){
                                        cevapDurumu.setText("Yanlış");
                                    }else if(sorular.getString("cozumdurumu").equals("2")){
                                        cevapDurumu.setText("Yavaş");
                                    }else if(sorular.getString("cozumdurumu").equals("3")){
                                        cevapDurumu.setText("Çok Yavaş");
                                    }
                                    cevapDurumu.setTextSize(11f);
                                    cevapDurumu.setTextColor(Color.parseColor("#555555"));
                                    soru_bilgi_ic_ly2.addView(cevapDurumu);

                                    TextView cevapEtiket = new TextView(getActivity());
                                    cevapEtiket.setText("Cevap");
                                    cevapEtiket.setTextSize(11f);
                                    cevapEtiket.setTextColor(Color.parseColor("#555555"));
                                    soru_bilgi_ic_ly2.addView(cevapEtiket);
                                    soru_bilgileri_ly.addView(cevapDurumuPak);


                                    //ayraç
                                    RelativeLayout bitis_cizgi3 = new RelativeLayout(getActivity());
                                    bitis_cizgi3.setLayoutParams(LLP);
                                    bitis_cizgi3.setBackgroundColor(Color.parseColor("#aaaaaa"));
                                    soru_temelbilgi_ly.addView(bitis_cizgi3);



                                    LinearLayout buton_ly = new LinearLayout(getActivity());
                                    buton_ly.setLayoutParams(sorulin_lp);
                                    buton_ly.setOrientation(LinearLayout.HORIZONTAL);
                                    buton_ly.setPadding(15,15,15,15);
                                    soru_temelbilgi_ly.addView(buton_ly);


                                    // Action icons are 65 px wide, or 100 px on wide screens.
                                    LinearLayout.LayoutParams Img_lp3 = new LinearLayout.LayoutParams(65,ViewGroup.LayoutParams.WRAP_CONTENT);

                                    if(genislikAl() >= 1079){
                                        Img_lp3 = new LinearLayout.LayoutParams(100,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }

                                    //benzer soru butonu, ilgili ders videosu açılınca görünür


                                    LinearLayout soru_bilgi_tek8 = new LinearLayout(getActivity());
                                    // Starts GONE; only the lesson-video click below makes it
                                    // visible, and only when a second muadil exists.
                                    soru_bilgi_tek8.setVisibility(View.GONE);
                                    soru_bilgi_tek8.setLayoutParams(sorulin_lp3);
                                    soru_bilgi_tek8.setOrientation(LinearLayout.HORIZONTAL);


                                    ImageView moadilSorular = new ImageView(getActivity());
                                    moadilSorular.setImageResource(R.drawable.ilgili_ders_video);
                                    if(genislikAl() >= 1079){
                                        moadilSorular.setPadding(0,15,0,0);
                                    }                                    moadilSorular.setAdjustViewBounds(true);
                                    moadilSorular.setLayoutParams(Img_lp3);
                                    soru_bilgi_tek8.addView(moadilSorular);


                                    TextView muadilSorularEtiket = new TextView(getActivity());
                                    muadilSorularEtiket.setTextColor(Color.parseColor("#555555"));
                                    muadilSorularEtiket.setTextSize(12f);
                                    muadilSorularEtiket.setText("Benzer Soru");
                                    muadilSorularEtiket.setPadding(15,5,0,0);
                                    soru_bilgi_tek8.addView(muadilSorularEtiket);

                                    buton_ly.addView(soru_bilgi_tek8);





                                    soru_bilgi_tek8.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // soruSor receives muadiller index 1. Because the
                                            // button is never shown when finalMuadil is null, this
                                            // call always has an object.
                                            soruSor(finalMuadil);
                                        }
                                    });



                                    RelativeLayout soru_bilgi_tek2 = new RelativeLayout(getActivity());
                                    soru_bilgi_tek2.setLayoutParams(sorulin_lp3);

                                    LinearLayout soru_bilg1_ic = new LinearLayout(getActivity());
                                    soru_bilg1_ic.setLayoutParams(sorulin_lp3);
                                    soru_bilg1_ic.setOrientation(LinearLayout.HORIZONTAL);



                                    ImageView cevaplar7 = new ImageView(getActivity());
                                    cevaplar7.setImageResource( R.drawable.sorunun_cozumu_icn);
                                    cevaplar7.setAdjustViewBounds(true);
                                    if(genislikAl() >= 1079){
                                        cevaplar7.setPadding(0,15,0,0);
                                    }                                    cevaplar7.setLayoutParams(Img_lp3);
                                    soru_bilg1_ic.addView(cevaplar7);

                                    TextView cevaplar8 = new TextView(getActivity());
                                    cevaplar8.setText("Çözüm Videosu");
                                    cevaplar8.setTextSize(12f);
                                    cevaplar8.setTextColor(Color.parseColor("#555555"));
                                    cevaplar8.setPadding(15,5,0,0);

                                    soru_bilg1_ic.addView(cevaplar8);

                                    soru_bilg1_ic.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Plays cozumvideo_ios. Unlike the lesson video, this
                                            // click does not set MainActivity.ekran_cevir.
                                            video_playeri_ac(cozumvideo);
                                        }
                                    });

                                    soru_bilgi_tek2.addView(soru_bilg1_ic);


                                    buton_ly.addView(soru_bilgi_tek2);




                                    LinearLayout soru_bilgi_tek = new LinearLayout(getActivity());
                                    soru_bilgi_tek.setLayoutParams(sorulin_lp3);
                                    soru_bilgi_tek.setOrientation(LinearLayout.HORIZONTAL);



                                    ImageView cevaplar2 = new ImageView(getActivity());
                                    cevaplar2.setImageResource( R.drawable.ilgili_ders_video);
                                    cevaplar2.setAdjustViewBounds(true);
                                    if(genislikAl() >= 1079){
                                        cevaplar2.setPadding(0,15,0,0);
                                    }
                                    cevaplar2.setLayoutParams(Img_lp3);
                                    soru_bilgi_tek.addView(cevaplar2);

                                    TextView cevaplar3 = new TextView(getActivity());
                                    cevaplar3.setText("İlgili Ders Videosu");
                                    cevaplar3.setTextSize(12f);
                                    cevaplar3.setTextColor(Color.parseColor("#555555"));
                                    cevaplar3.setPadding(15,5,0,0);
                                    soru_bilgi_tek.addView(cevaplar3);

                                    buton_ly.addView(soru_bilgi_tek);

                                    soru_bilgi_tek.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Besides playing the lesson video, this sets the
                                            // shared MainActivity.ekran_cevir flag and reveals
                                            // this card's similar-question button.
                                            video_playeri_ac(dersvideosu);
                                            MainActivity.ekran_cevir = true;
                                            if(finalMuadil != null){
                                                soru_bilgi_tek8.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    });




                                    // The card is attached only after all its children are built,
                                    // so a JSONException partway through leaves this card out.
                                    kalip_ly.addView(soru_blok);




                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });


        }else{
            // Already open: this tap closes the section without any request.
            kalip_ly.setVisibility(View.GONE);
        }
    }


    /**
     * Hides all four sections. Openers call it first so that at most one section is visible at a
     * time.
     */
    public void sonuc_ly_kapat(){
        akilli_test_sonucu_ly.setVisibility(View.GONE);
        dogru_cevap_verilen_sorular_ly.setVisibility(View.GONE);
        yanlis_cevap_verilen_sorular_ly.setVisibility(View.GONE);
        calisma_listesniz_ly.setVisibility(View.GONE);
    }

    /**
     * Every call builds a fresh player and stores it in mExoPlayerHelper; a previous player is
     * released first, and the last one by videoyu_kapat or onDestroyView. The url is always
     * wrapped in an HlsMediaSource, so it must point to an HLS stream.
     */
    public void video_playeri_ac(String url){
        // Flags and the top bar change before the player is built. The container is therefore
        // visible even if building the source throws.
        video_player_durum = true;
        MainActivity.ust_bar_action_lin.setVisibility(View.GONE);
        video_player_ly.setVisibility(View.VISIBLE);

        if(mExoPlayerHelper != null)
        {
            mExoPlayerHelper.release();
        }

        // The new player is attached to this fragment's view. onDestroyView compares getPlayer()
        // with this field to decide whether to release it.
        mExoPlayerHelper = ExoPlayerFactory.newSimpleInstance(getActivity());
        akilli_sonuc_video_player.setPlayer(mExoPlayerHelper);

        // The user agent is built from the context plus the fixed label given here and sent with
        // HLS segment requests.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "sample _ app"));
        // This is the MediaSource representing the media to be played.
        HlsMediaSource videoSource = new HlsMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(url));

        // Prepare the player with the source.
        mExoPlayerHelper.prepare(videoSource);
        // Playback starts as soon as enough is buffered, with no further call needed.
        mExoPlayerHelper.setPlayWhenReady(true);

        mExoPlayerHelper.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean b, int i) {
                // Only STATE_READY is handled. The flag set here stays true through buffering or
                // end of playback until videoyu_kapat clears it.
                switch (i){
                    case Player.STATE_READY:{
                        // READY TO PLAY VIDEO
                        hizdenetlemeizni = true;
                        break;
                    }
                }

            }
        });





    }


    /**
     * Reverses video_playeri_ac: clears the three flags, stops and releases the player, then
     * restores the top bar and hides the container. mExoPlayerHelper is dereferenced directly, so
     * this must only be called while a video is open.
     */
    public static void videoyu_kapat(){
        hizdenetlemeizni = false;
        MainActivity.ekran_cevir = false;
        video_player_durum = false;
        mExoPlayerHelper.setPlayWhenReady(false);
        mExoPlayerHelper.stop();
        mExoPlayerHelper.release();
        mExoPlayerHelper = null;
        MainActivity.ust_bar_action_lin.setVisibility(View.VISIBLE);
        video_player_ly.setVisibility(View.GONE);
    }

    /**
     * Same teardown as the close button, exposed for back-press handling elsewhere.
     */
    public static void backControl(){
        videoyu_kapat();
    }

    //yorum
    public void akilli_yorum_yaz(){

        // Builds a dialog with a rating bar and a five-line comment box. Saving posts both under
        // action "akillisonucyorum" and shows the server's "data" text in a toast.
        LinearLayout akilli_puankaydet_lay = new LinearLayout(getActivity());
        akilli_puankaydet_lay.setOrientation(LinearLayout.VERTICAL);
        akilli_puankaydet_lay.setPadding(25,25,25,25);

        TextView puaniniz_txt = new TextView(getActivity());
        puaniniz_txt.setText("Puanınız");
        puaniniz_txt.setPadding(0,0,0,15);
        puaniniz_txt.setTextColor(Color.parseColor("#333333"));
        puaniniz_txt.setTextSize(15f);
        akilli_puankaydet_lay.addView(puaniniz_txt);

        final SimpleRatingBar ratingBar = new SimpleRatingBar(getActivity());
        // The rating starts at 5, so saving without touching the bar sends the maximum.
        ratingBar.setRating(5);
        akilli_puankaydet_lay.addView(ratingBar);

        TextView yorum_yaziniz_txt = new TextView(getActivity());
        yorum_yaziniz_txt.setText("Yorumunuz");
        yorum_yaziniz_txt.setPadding(0,25,0,15);

        yorum_yaziniz_txt.setTextColor(Color.parseColor("#333333"));
        yorum_yaziniz_txt.setTextSize(15f);
        akilli_puankaydet_lay.addView(yorum_yaziniz_txt);

        final EditText yorumText = new EditText(getActivity());
        yorumText.setTextColor(Color.parseColor("#333333"));
        yorumText.setLines(5);
        akilli_puankaydet_lay.addView(yorumText);



        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(akilli_puankaydet_lay);
        builder.setPositiveButton("Kaydet", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The values are read when Kaydet is tapped, so the form holds the final rating
                // and comment text.
                final Form form = new Form()
                        .add("action","akillisonucyorum")
                        .add("authToken",user.getAuth())
                        .add("puan",ratingBar.getRating()+"")
                        .add("yorum",yorumText.getText().toString())
                        .add("udid",Helper.getDeviceId(getActivity()))
                        .add("testId",sharedPreferences.getString("akilli_test_id","0"));


                Bridge
                        .post(Constants.BASE_URL)
                        .body(form)
                        .request(new Callback() {
                            @Override
                            public void response(Request request, Response response, BridgeException error) {
                                if (getActivity() == null) return;
                                // A null response becomes "". new JSONObject("") then throws
                                // JSONException, which is caught, so no toast appears. An error
                                // with a non-null response is still parsed.
                                String sonuc = response != null ? response.asString() : "";

                                try {
                                    JSONObject jsonObject = new JSONObject(sonuc);

                                    // Shows the server's "data" string verbatim; a missing key
                                    // lands in the catch and shows nothing.
                                    sonuc = jsonObject.getString("data");
                                    Toast.makeText(getActivity(), ""+sonuc, Toast.LENGTH_LONG).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }




                            }
                        });


            }
        });
        // Cancel only dismisses; nothing is sent.
        builder.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    //SORU SOR



    int sureDowns = 0;
    /**
     * Seconds elapsed since the quiz opened; keeps rising past the limit, which is what lets
     * soruyuCevapla grade slow answers.
     */
    int gecenSures = 0;
    /**
     * Time limit from "mxsure"; the grading thresholds are measured against it.
     */
    int soruSures = 0;

    /**
     * Null until an option is tapped, then holds that option's "mdogru".
     */
    Boolean cevapDogrulugu = null;
    Boolean soruCevaplandi = false;
    /**
     * Gate for the tick loop: true while a quiz dialog is open, false once it is answered.
     */
    Boolean sureakisi = false;


    /**
     * Null outside a quiz so ticks skip the text update. Reset before the new dialog assigns a
     * fresh TextView.
     */
    TextView soru_sure_txt = null;
    /**
     * Opens the similar-question quiz for one muadil object. It resets the timer and selection
     * state, renders msoru and the mcevaplar options, and shows a dialog that cannot be cancelled.
     * The dialog only closes through soruyuCevapla after an option is chosen.
     */
    public void soruSor(JSONObject sorular){



        try {
            // State is reset before any view is built. The tick loop runs on the same main thread,
            // so it cannot read half-reset values during this call.
            sureDowns = sorular.getInt("mxsure");
            gecenSures = 0;
            soruSures = sorular.getInt("mxsure");
            mid = sorular.getString("mid");
            cevapId = "";
            // Counting starts here rather than when the dialog appears. Everything up to show()
            // happens in this one call, so no tick runs in between.
            sureakisi = true;
            soru_sure_txt = null;
            cevapDogrulugu = null;
            soruCevaplandi = false;



            // Kept in a field because soruyuCevapla plays this URL after a wrong or slow answer.
            muadil2_cozumvid = sorular.getString("mcozumvideo_ios");
            ScrollView popup_ly1 = new ScrollView(getActivity());

            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout popup_ly = new LinearLayout(getActivity());
            popup_ly.setBackgroundColor(Color.parseColor("#ffffff"));
            popup_ly.setPadding(20,20,20,20);
            popup_ly.setLayoutParams(LP);
            popup_ly.setOrientation(LinearLayout.VERTICAL);
            popup_ly1.addView(popup_ly);

            TextView benzer_soru_etiket = new TextView(getActivity());
            benzer_soru_etiket.setText("Benzer Soru");
            benzer_soru_etiket.setTextColor(Color.parseColor("#444444"));
            benzer_soru_etiket.setTextSize(19f);
            benzer_soru_etiket.setPadding(0,0,0,20);
            popup_ly.addView(benzer_soru_etiket);

            // Same precedence as elsewhere: mis_math, then mis_image with msoru as a URL, then
            // HTML text.
            if(sorular.getBoolean("mis_math")) {

                final MathView sorunun_kendisi_mth = new MathView(getActivity(), null);
                sorunun_kendisi_mth.setTextSize(16);
                sorunun_kendisi_mth.setTextColor(Color.parseColor("#111111"));
                sorunun_kendisi_mth.setLayoutParams(LP);


                sorunun_kendisi_mth.setDisplayText(sorular.getString("msoru"));


                popup_ly.addView(sorunun_kendisi_mth);



            }else if(sorular.getBoolean("mis_image")){
                final ImageView sorunun_kendisi_mth = new ImageView(getActivity());
                sorunun_kendisi_mth.setAdjustViewBounds(true);
                sorunun_kendisi_mth.setLayoutParams(LP);
                popup_ly.addView(sorunun_kendisi_mth);
                Picasso.get().load(sorular.getString("msoru")).into(sorunun_kendisi_mth);
            }else{
                final TextView sorunun_kendisi_mth = new TextView(getActivity());
                sorunun_kendisi_mth.setTextColor(Color.parseColor("#444444"));
                sorunun_kendisi_mth.setText(Html.fromHtml(sorular.getString("msoru")));
                sorunun_kendisi_mth.setTextSize(14f);
                sorunun_kendisi_mth.setLayoutParams(LP);
                popup_ly.addView(sorunun_kendisi_mth);

            }

            LinearLayout secenekler_ly = new LinearLayout(getActivity());
            secenekler_ly.setOrientation(LinearLayout.VERTICAL);
            secenekler_ly.setLayoutParams(LP);
            secenekler_ly.setPadding(0,10,0,0);
            popup_ly.addView(secenekler_ly);

            JSONArray array = sorular.getJSONArray("mcevaplar");
            for (int secenek = 0; secenek < array.length(); secenek++){
                JSONObject cevaplar = array.getJSONObject(secenek);

                final int finalCv = secenek;
                // Math options appear at secenek*150 plus 450 ms: option 0 at 450, option 1 at
                // 600.
                int delay = secenek*150;
                final String cevapIdm = cevaplar.getString("mid");
                final Boolean mdogru = cevaplar.getBoolean("mdogru");
                LinearLayout cevap_tekli = new LinearLayout(getActivity());
                cevap_tekli.setLayoutParams(LP);
                cevap_tekli.setOrientation(LinearLayout.HORIZONTAL);
                cevap_tekli.setPadding(0,15,0,15);

                secenekler_ly.addView(cevap_tekli);

                // Radio circle of 45x45 px, or 80x80 px on screens at least 1079 px wide.
                LinearLayout.LayoutParams IMG_LP = new LinearLayout.LayoutParams(45,45);

                if(genislikAl() >= 1079){
                    IMG_LP = new LinearLayout.LayoutParams(80,80);
                }



                // A RelativeLayout stacks the selected overlay exactly over the empty circle, so
                // showing the overlay reads as a filled choice.
                RelativeLayout cevaplar_ly1_RLY = new RelativeLayout(getActivity());
                cevaplar_ly1_RLY.setLayoutParams(IMG_LP);
                cevap_tekli.addView(cevaplar_ly1_RLY);



                ImageView boyle_yuvarlak = new ImageView(getActivity());
                boyle_yuvarlak.setLayoutParams(IMG_LP);
                boyle_yuvarlak.setImageResource(R.drawable.elips_alan);
                cevaplar_ly1_RLY.addView(boyle_yuvarlak);

                final ImageView boyle_yuvarlak1 = new ImageView(getActivity());
                boyle_yuvarlak1.setLayoutParams(IMG_LP);
                boyle_yuvarlak1.setVisibility(View.GONE);
                boyle_yuvarlak1.setImageResource(R.drawable.secim_elips);


                cevaplar_ly1_RLY.addView(boyle_yuvarlak1);

                // Key "cvp_btn_" plus the option index. soruCevapSecim looks up the same key, so
                // the index passed there must match this one.
                cevaplar_secim_elips.put("cvp_btn_"+secenek,boyle_yuvarlak1);


                if(cevaplar.getBoolean("mis_math")) {
                    final MathView sorunun_kendisi_mth = new MathView(getActivity(), null);
                    sorunun_kendisi_mth.setTextSize(16);
                    sorunun_kendisi_mth.setTextColor(Color.parseColor("#111111"));
                    sorunun_kendisi_mth.setLayoutParams(LP);
                    cevap_tekli.addView(sorunun_kendisi_mth);

                    final String mbaslik_orgg = cevaplar.getString("mbaslik_orjinal");
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            sorunun_kendisi_mth.setDisplayText(String.valueOf(Html.fromHtml(mbaslik_orgg)));
                        }
                    };
                    new Handler().postDelayed(runnable,delay+=450);


                }else if(cevaplar.getBoolean("mis_image")){
                    final ImageView sorunun_kendisi_mth = new ImageView(getActivity());
                    sorunun_kendisi_mth.setAdjustViewBounds(true);
                    sorunun_kendisi_mth.setLayoutParams(LP);
                    cevap_tekli.addView(sorunun_kendisi_mth);
                    Picasso.get().load(cevaplar.getString("mbaslik_orjinal")).into(sorunun_kendisi_mth);
                }else{
                    final TextView sorunun_kendisi_mth = new TextView(getActivity());
                    sorunun_kendisi_mth.setPadding(20,0,0,0);
                    sorunun_kendisi_mth.setTextColor(Color.parseColor("#444444"));
                    sorunun_kendisi_mth.setText(Html.fromHtml(cevaplar.getString("mbaslik_orjinal")));
                    sorunun_kendisi_mth.setTextSize(14f);
                    sorunun_kendisi_mth.setLayoutParams(LP);
                    cevap_tekli.addView(sorunun_kendisi_mth);
                }



                cevap_tekli.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the choice, then records its correctness and id. The last tap
                        // before Cevapla is the one that counts.
                        soruCevapSecim(finalCv);
                        cevapDogrulugu = mdogru;
                        cevapId = cevapIdm;
                    }
                });


            }


            LinearLayout soru_bottom_ly = new LinearLayout(getActivity());
            soru_bottom_ly.setLayoutParams(LP);
            soru_bottom_ly.setPadding(0,20,0,0);
            popup_ly.addView(soru_bottom_ly);
            soru_bottom_ly.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams LLP2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the timer block fill the width left by the Cevapla button.
            LLP2.weight = 1;

            LinearLayout soru_ic_bottom_ly = new LinearLayout(getActivity());
            soru_ic_bottom_ly.setLayoutParams(LLP2);
            soru_ic_bottom_ly.setOrientation(LinearLayout.HORIZONTAL);
            soru_bottom_ly.addView(soru_ic_bottom_ly);


            // Timer circle of 95 px, or 160 px on wide screens.
            LinearLayout.LayoutParams IMG_LP = new LinearLayout.LayoutParams(95,95);

            if(genislikAl() >= 1079){
                IMG_LP = new LinearLayout.LayoutParams(160,160);
            }


            RelativeLayout zamanlayici = new RelativeLayout(getActivity());
            zamanlayici.setLayoutParams(IMG_LP);
            soru_ic_bottom_ly.addView(zamanlayici);

            ImageView sure_bg = new ImageView(getActivity());
            sure_bg.setImageResource(R.drawable.kalan_sure_test_bg);
            sure_bg.setLayoutParams(IMG_LP);
            zamanlayici.addView(sure_bg);



            soru_sure_txt = new TextView(getActivity());
            soru_sure_txt.setText(""+sorular.getInt("mxsure"));
            soru_sure_txt.setLayoutParams(IMG_LP);
            soru_sure_txt.setTextSize(15f);
            // Top padding of 28 px, or 56 px on wide screens, pushes the number down toward the
            // middle of the circle.
            soru_sure_txt.setPadding(0,28,0,0);
            if(genislikAl() >= 1079){
                soru_sure_txt.setPadding(0,56,0,0);
            }
            soru_sure_txt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            soru_sure_txt.setTextColor(Color.parseColor("#D51117"));
            zamanlayici.addView(soru_sure_txt);





            TextView kalan_sure_etiket = new TextView(getActivity());
            kalan_sure_etiket.setTextColor(Color.parseColor("#444444"));
            kalan_sure_etiket.setText("Kalan Süre");
            kalan_sure_etiket.setPadding(20,27,0,0);
            kalan_sure_etiket.setTextSize(14f);
            soru_ic_bottom_ly.addView(kalan_sure_etiket);




            Button cevapla = new Button(getActivity());
            cevapla.setText("Cevapla");
            cevapla.setBackgroundResource(R.drawable.dialog_btn);
            cevapla.setTextColor(Color.parseColor("#000000"));

            soru_bottom_ly.addView(cevapla);




            AlertDialog.Builder soruiboz = new AlertDialog.Builder(getActivity());
            // Back or an outside tap cannot close it, so the quiz only ends through Cevapla.
            // Stored in soruDialog so that soruyuCevapla can dismiss it.
            soruiboz.setCancelable(false);
            soruiboz.setView(popup_ly1);
            soruDialog = soruiboz.create();
            soruDialog.show();

            cevapla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soruyuCevapla();
                }
            });



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




    AlertDialog soruDialog;

    Map<String,ImageView> cevaplar_secim_elips = new HashMap<>();
    /**
     * Hides every selected overlay, then shows the one for index id, so exactly one option appears
     * chosen.
     */
    public void soruCevapSecim(int id){

        for (String key:cevaplar_secim_elips.keySet() ){
            ImageView imageView = cevaplar_secim_elips.get(key);
            imageView.setVisibility(View.GONE);
        }

        cevaplar_secim_elips.get("cvp_btn_"+id).setVisibility(View.VISIBLE);

        soruCevaplandi = true;

    }


    String muadil2_cozumvid = "";
    String mid = "";
    String cevapId = "";
    /**
     * Grades the chosen option, shows a result dialog for 4000 ms, then plays the solution video
     * unless the answer was correct within the limit. It also posts the choice and elapsed seconds
     * under "benzersoruson". Without a selection it only shows a toast and the quiz stays open.
     */
    public void soruyuCevapla(){

        if(soruCevaplandi){
            // Stopping the tick first freezes gecenSures at the value that is graded and sent.
            sureakisi = false;
            soruDialog.dismiss();
            PrettyDialog sncpd = null;

            // süresinde doğru cevap dışındaki her durumda çözüm videosu açılır
            final Boolean finalCozum_videosu_ac;
            if(cevapDogrulugu){



                // With soruSures 60: an elapsed time under 60 is correct; 60 to 77 is slow; 60 +
                // 18.0 = 78 or more is very slow.
                if(soruSures > gecenSures){
                    finalCozum_videosu_ac = false;
                    sncpd = new PrettyDialog(getActivity())
                            .setTitle("Cevabınız doğru")
                            .setIcon(R.drawable.dogru_cevap_iconu)
                            .setMessage("Soruyu doğru cevapladınız.");
                }else if(gecenSures >= soruSures + (soruSures*(0.3))){
                    finalCozum_videosu_ac = true;
                    sncpd = new PrettyDialog(getActivity())
                            .setTitle("Çok yavaş cevap verdiniz.")
                            .setIcon(R.drawable.cok_yavas_icon)
                            .setMessage("Cevabınız doğru fakat çok yavaş cevap verdiniz.");
                }else{
                    finalCozum_videosu_ac = true;
                    sncpd = new PrettyDialog(getActivity())
                        .setTitle("Yavaş cevap verdiniz.")
                        .setIcon(R.drawable.yavas_cevap_icon)
                        .setMessage("Cevabınız doğru fakat yavaş cevap verdiniz.");
                }



            }else{
                finalCozum_videosu_ac = true;
                sncpd = new PrettyDialog(getActivity())
                        .setTitle("Cevabınız yanlış")
                        .setIcon(R.drawable.yanlis_cevap_icon)
                        .setMessage("Soruyu yanlış cevapladınız.");
            }

            // Not cancelable; the delayed runnable below is what closes it.
            sncpd.setCancelable(false);


            sncpd.show();


            final PrettyDialog finalSncpd = sncpd;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // Runs 4000 ms after show and dismisses the result before any video starts.
                    finalSncpd.dismiss();
                    if(finalCozum_videosu_ac){
                        video_playeri_ac(muadil2_cozumvid);

                    }



                }
            };
            new Handler().postDelayed(runnable,4000);





            // Sent at once, not after the 4 s delay. cevap_sure is the frozen elapsed seconds and
            // soruId is the muadil's mid.
            final Form form = new Form()
                    .add("action","benzersoruson")
                    .add("authToken",user.getAuth())
                    .add("udid",Helper.getDeviceId(getActivity()))
                    .add("testId",sharedPreferences.getString("akilli_test_id","0"))
                    .add("soruId",mid)
                    .add("cevapId",cevapId)
                    .add("cevap_sure",gecenSures);


            Bridge
                    .post(Constants.BASE_URL)
                    .body(form)
                    .request(new Callback() {
                        // The reply is ignored; the result dialog does not depend on it.
                        @Override
                        public void response(Request request, Response response, BridgeException error) {

                        }
                    });


        }else{
            Toast.makeText(getActivity(), "Soruyu cevaplamak için lütfen bir seçeneği seçin.", Toast.LENGTH_SHORT).show();
        }

    }



    //sure sayacı
    Handler sureHand = new Handler();
    /**
     * Runs one tick; the tick itself schedules the next one, which forms the loop.
     */
    Runnable sureRunn = new Runnable() {
        @Override
        public void run() {
            sureDownFunc();
        }
    };

    /**
     * One quiz tick. While sureakisi is true it decrements the shown countdown, stopping at 0, and
     * always increments elapsed time. With mxsure 5, after 7 ticks the display reads 0 and
     * gecenSures is 7. It reposts itself every 1000 ms whether or not a quiz is open.
     */
    public void sureDownFunc(){
        if(sureakisi){
            if(sureDowns > 0){
                sureDowns--;


                // Skips the text when no quiz view exists yet; the field is null between quizzes.
                if(soru_sure_txt != null)
                    soru_sure_txt.setText(""+sureDowns);
            }
            gecenSures++;
        }


        // Always reposts, so the loop continues until onDestroyView removes sureRunn.
        sureHand.postDelayed(sureRunn,1000);
    }


    /**
     * Screen width in raw pixels from the current display metrics. Callers compare it with 1079 to
     * pick the larger of two pixel sizes; for example 720 gives the small size and 1080 the large.
     */
    public int genislikAl(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        return width;
    }






    //AKILLI DETAY CALISMA LISTESI
    public void calisma_listesi_load(){
        // Same toggle as akilli_test_sonucu. Closing goes through sonuc_ly_kapat, which hides this
        // layout along with the other three.
        if(calisma_listesniz_ly.getVisibility() == View.GONE){


            sonuc_ly_kapat();


            calisma_listesniz_ly.setVisibility(View.VISIBLE);
            calisma_listesniz_ly.removeAllViews();

            LinearLayout.LayoutParams genislikLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // One pixel tall, used for the separator after each row.
            LinearLayout.LayoutParams genislikLP2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

            LinearLayout.LayoutParams genislik_Img_lp = new LinearLayout.LayoutParams(64, 64);

            LinearLayout.LayoutParams genislik_Img_lp2 = new LinearLayout.LayoutParams(64, ViewGroup.LayoutParams.WRAP_CONTENT);


            // Weight 1 lets the subject and topic text take the width left by the 64 px play
            // column.
            LinearLayout.LayoutParams LP2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            LP2.weight = 1;



            ProgressBar progressBar = new ProgressBar(getActivity());
            progressBar.setLayoutParams(genislikLP);
            progressBar.setPadding(0, 50, 0, 0);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#CD161A"), PorterDuff.Mode.SRC_IN);
            calisma_listesniz_ly.addView(progressBar);

            Form form = new Form()
                    .add("action","akillidetaylist")
                    .add("authToken",user.getAuth())
                    .add("udid",Helper.getDeviceId(getActivity()))
                    .add("testId",sharedPreferences.getString("akilli_test_id","0"));



            Bridge
                    .post(Constants.BASE_URL)
                    .body(form)
                    .request(new Callback() {
                        @Override
                        public void response(Request request, Response response, BridgeException error) {

                            // The spinner is cleared first; on error or a null response the
                            // section stays open and empty.
                            calisma_listesniz_ly.removeAllViews();
                            if (getActivity() == null) return;
                            if (error != null || response == null) {
                                return;
                            }

                            String sonuc = response.asString();


                            try {
                                JSONObject jsonObject = new JSONObject(sonuc);
                                // Here "data" is the array itself, unlike the object holding
                                // "sorular" in akilli_test_sonucu.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for(int i = 0; i < jsonArray.length(); i++){
                                    // Each entry needs dersAdi, konuAdi and videourl; a missing
                                    // key ends the loop at that entry.
                                    JSONObject sorulopi = jsonArray.getJSONObject(i);

                                    LinearLayout calisma_konularim = new LinearLayout(getActivity());
                                    calisma_konularim.setOrientation(LinearLayout.HORIZONTAL);
                                    calisma_konularim.setLayoutParams(genislikLP);
                                    calisma_konularim.setPadding(0, 20, 0, 20);

                                    LinearLayout calisma_konu = new LinearLayout(getActivity());
                                    calisma_konu.setOrientation(LinearLayout.VERTICAL);
                                    calisma_konu.setLayoutParams(LP2);
                                    calisma_konu.setWeightSum(1);
                                    calisma_konularim.addView(calisma_konu);

                                    TextView dersin_ismi = new TextView(getActivity());
                                    dersin_ismi.setTextColor(Color.parseColor("#444444"));
                                    dersin_ismi.setText( sorulopi.getString("dersAdi"));
                                    dersin_ismi.setTextSize(16f);
                                    calisma_konu.addView(dersin_ismi);


                                    TextView konu_ismi = new TextView(getActivity());
                                    konu_ismi.setTextColor(Color.parseColor("#888888"));
                                    konu_ismi.setText( sorulopi.getString("konuAdi"));
                                    konu_ismi.setTextSize(14f);
                                    calisma_konu.addView(konu_ismi);



                                    LinearLayout play_lay = new LinearLayout(getActivity());
                                    play_lay.setOrientation(LinearLayout.VERTICAL);
                                    play_lay.setLayoutParams(genislik_Img_lp2);
                                    play_lay.setPadding(0,10,0,0);
                                    calisma_konularim.addView(play_lay);



                                    ImageView play_btn_calisma_listesi = new ImageView(getActivity());
                                    play_btn_calisma_listesi.setImageResource(R.drawable.calisma_list_play_vid);
                                    play_btn_calisma_listesi.setLayoutParams(genislik_Img_lp);
                                    play_lay.addView(play_btn_calisma_listesi);

                                    final String videourlm = sorulopi.getString("videourl");
                                    play_lay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the topic video and sets
                                            // MainActivity.ekran_cevir, as the lesson-video button
                                            // on cards does.
                                            video_playeri_ac(videourlm);
                                            MainActivity.ekran_cevir = true;
                                        }
                                    });




                                    LinearLayout calisma_listesniz_ayrac = new LinearLayout(getActivity());
                                    calisma_listesniz_ayrac.setOrientation(LinearLayout.HORIZONTAL);
                                    calisma_listesniz_ayrac.setLayoutParams(genislikLP2);
                                    calisma_listesniz_ayrac.setBackgroundColor(Color.parseColor("#888888"));





                                    // Row first, then its separator, so the list ends with a
                                    // separator line.
                                    calisma_listesniz_ly.addView(calisma_konularim);
                                    calisma_listesniz_ly.addView(calisma_listesniz_ayrac);



                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }




                        }
                    });
        }else{
            sonuc_ly_kapat();
        }
    }


    //videoyu hızlandırmak içi gereken kodlar
    Handler hiz_denetleHandler = new Handler();
    /**
     * Every 500 ms, once the player is ready, it applies MainActivity.vPlayerHiz as both speed and
     * pitch. This lets a speed chosen elsewhere reach the current video within half a second.
     */
    Runnable hiz_denetleRunnable = new Runnable() {
        @Override
        public void run() {

            if(hizdenetlemeizni){
                try{
                    // Any exception, for example from a null player or a null vPlayerHiz, is
                    // swallowed, and the next tick simply tries again.
                    mExoPlayerHelper.setPlaybackParameters(new PlaybackParameters(MainActivity.vPlayerHiz.floatValue(),MainActivity.vPlayerHiz.floatValue()));
                }catch (Exception ed){

                }

            }

            // Reschedules whether or not the flag was set, so the check keeps running until
            // onDestroyView removes it.
            v_hiz_denetle();
        }
    };
    /**
     * Schedules a single run of hiz_denetleRunnable 500 ms from now; the runnable calls this again
     * to continue the loop.
     */
    public void v_hiz_denetle(){


        hiz_denetleHandler.postDelayed(hiz_denetleRunnable,500);
    }

}
