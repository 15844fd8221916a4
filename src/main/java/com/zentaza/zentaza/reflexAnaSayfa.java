/*
 * Hosts a lesson area whose content region is swapped between section, lesson, video, badge,
 * ranking, FAQ and exam fragments, each pushed onto the fragment back stack. onCreate reads the
 * stored user and the launching intent's extras, picks the service endpoint, and binds views into
 * mostly static fields that fragments and static helpers read. It then routes to a first fragment
 * and starts the announcement and user-info requests. Three side panels slide in and out by
 * changing their left margin; opening one closes the others, and a backdrop covers the screen
 * while any is open. Static helpers open and close a shared HLS video player, a shared pop-up box
 * and a loading overlay, while two Handler loops (a moving watermark every 2.5 seconds, a
 * connectivity check every 3.5 seconds) run until onDestroy removes them.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentaza.zentaza.fragment.reflex.bolumSinavlariKategori;
import com.zentaza.zentaza.fragment.reflex.bolumler;
import com.zentaza.zentaza.fragment.reflex.dersler;
import com.zentaza.zentaza.fragment.reflex.rozetler;
import com.zentaza.zentaza.fragment.reflex.siralama;
import com.zentaza.zentaza.fragment.reflex.sss;
import com.zentaza.zentaza.fragment.reflex.videoEkrani;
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
import com.xw.repo.widget.BounceScrollView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import jp.hamcheesedev.outlinedtextview.OutlinedTextView;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose static fields hold views, request credentials and the shared player, so fragments
 * and other classes can reach them without a reference to the instance. Each onCreate overwrites
 * those fields, so once a second instance is created they point at the newer one's views even
 * while the older one is still alive.
 */
public class reflexAnaSayfa extends AppCompatActivity {

    /**
     * Returns the physical screen diagonal in inches, from the pixel count and dpi of each axis.
     * Example: 1200 x 1920 px at 240 dpi on both axes gives 5 by 8 inches, so sqrt(25 + 64) ≈
     * 9.43. popBoxInit treats 7.0 or more as a large screen and fixes the pop-up box width;
     * onCreate only logs the value.
     */
    public static double tabletDetection(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // An int divided by a float dpi gives a float, so fractional inches are kept rather than
        // truncated.
        float yInches= dm.heightPixels/dm.ydpi;
        float xInches= dm.widthPixels/dm.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        return diagonalInches;
    }

    /**
     * Result of the last isOnline call, kept static so other code can read it without asking the
     * system again; it reads true before the first check has run.
     */
    public static Boolean netIsOnline = true;

    /**
     * Builds the offline warning dialog without showing it and stores it in netContPrettyDialog.
     * It must run before netKontroluYap, which calls isShowing on that field without a null check.
     */
    public void netDialogBuild()
    {
        netContPrettyDialog  = new PrettyDialog(this);
        netContPrettyDialog.setTitle("Uyarı!");
        netContPrettyDialog.setMessage("İnternet bağlantınızda bir sorun var. Ders Platformu Uygulaması'nı kullanmak için internet bağlantısı gerekmektedir.");
        netContPrettyDialog.setIcon(R.drawable.pdlg_icon_info,R.color.pdlg_color_red,null);
    }

    /**
     * A network that is connected or still connecting counts as online. A null active network (no
     * network at all) counts as offline. Besides returning the result, it stores it in
     * netIsOnline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            netIsOnline = true;
            return true;
        }
        else {
            netIsOnline = false;
            return false;
        }
    }


    /**
     * One tick of the connectivity loop. Online with the warning showing: hide it, drop it and
     * build a fresh one. Offline with no warning showing: show it. Either way the method reposts
     * netConRunnable 3.5 seconds later, so the single call at the end of onCreate keeps the loop
     * running until onDestroy removes the callback.
     */
    public void netKontroluYap()
    {
        if(isOnline())
        {
            if(netContPrettyDialog.isShowing())
            {
                netContPrettyDialog.hide();
                // The hidden dialog is discarded and netDialogBuild runs at once, so
                // netContPrettyDialog is not left null, which the isShowing calls on the next tick
                // need.
                netContPrettyDialog = null;
                netDialogBuild();
            }
        } else
        {
            // The isShowing check keeps the dialog from being shown again every 3.5 seconds.
            // Making it non-cancelable means back and outside taps cannot close it; only a later
            // tick that finds the network again hides it.
            if(!netContPrettyDialog.isShowing())
            {
                netContPrettyDialog.show();
                netContPrettyDialog.setCancelable(false);
            }
        }
        // Every path reposts exactly once. A second direct call to netKontroluYap would start a
        // second loop running alongside the first.
        netConHandler.postDelayed(netConRunnable,3500);
    }

    /**
     * Captured in onCreate; every content fragment is swapped into R.id.fragment_alani_rel through
     * it with addToBackStack, and onBackPressed decides what to do from its back stack count.
     */
    FragmentManager fragmentManager;
    RelativeLayout fragment_alani_rel;

    /**
     * Static view references assigned in onCreate and read by the static helpers and other
     * classes; they stay null until onCreate has bound them.
     */
    public static RelativeLayout transition_container_rltv,fragment_alani_rel2;
    public static RelativeLayout video_player_container_math,alt_rozet_alani,reflex_menu_item_03,bradcrumbs_relative;
    RelativeLayout menu_layout_alan,bolumler_link,rozetlerim_link,en_iyi_yuz_link,yorum_gonder_link,bolum_sinavlari_link;
    /**
     * Static Context pointing at the most recently created instance.
     */
    public static Context refanacont;

    /**
     * Most recently created instance. genislikAl reads screen width through it, and onDestroy
     * compares against it before releasing the shared player.
     */
    public static Activity aktivitimiz;

    public static ScrollView bolumler_scrl;
    RelativeLayout bildirim_layout_alan;
    RelativeLayout ayakizi_layout_alan;
    RelativeLayout yukari_git_btn,asagi_git_btn;
    RelativeLayout seffaf_bg_formodal;


    TextView video_watermark;


    TextView bolum_txt;
    TextView rozet_txt;
    TextView bolum_sinav_txt;
    TextView eniyi100_txt;
    TextView yorumgonder_txt;
    public static TextView puan_alani_txt;
    public static TextView kullanici_rutbesi,kullanici_ismi,kullanici_ismi2,kullanici_rutbesi2,puan_txt_kucuk;
    OutlinedTextView cprefleksyazi;

    public static Typeface grandstander,ubuntuB,ubuntuR;

    ImageView bildirim_kapat_btn,ayak_izi_kapat_btn,list_menu_btn,menu_kapat_btn,solmenuustsag,bildirim_btn_icn,ust_geri_btn;
    public static ImageView teknik_icn_btn,reflexSolLogo,reflex_Arkaplani,cozum_video_butonu,
            kullanici_rutbe_iconu,kullanici_rutbe_iconuv1;



    /**
     * First element of the "data" array in the user-info response, stored by uyeBilgiTazele; it
     * stays null until that request succeeds.
     */
    public static JSONObject uyeBilgisiObj;

    /**
     * Endpoint for the user-info, announcement and comment requests. onCreate sets it to the fen
     * or math URL from the isfen extra, and because it is static the choice applies to every
     * reader.
     */
    public static String REFLEX_SERVIS_URL = Constants.BASE_URL_MATH;
    /**
     * Device id and auth token copied into statics in onCreate and sent with the user-info and
     * announcement requests, which therefore must not run before onCreate has filled them.
     */
    public static String udidID = "";
    public static String authTKN = "";
    public static String ana_tema = "";
    /**
     * Overwritten in onCreate with the turIdPost extra (null if that extra is missing); it is sent
     * as turId with the user-info and announcement requests and passed to fragments as "tur".
     */
    public static String refTurId = "1";
    /**
     * The "izin" field of the user-info response, kept as a string for other code to read.
     */
    public static String izin_verisi = "";
    /**
     * Set outside this class; the back handlers compare it with "test_ekran" to decide whether
     * leaving needs a confirmation dialog.
     */
    public static String aktif_sayfa = "";

    /**
     * Panel flags where true means closed (pushed left by a negative margin) and false means open.
     * The three toggle methods flip them, and seffafBgDenetle shows the backdrop while any is
     * false.
     */
    Boolean menu_bool = true;
    Boolean bildirim_bool = true;
    Boolean ayakizi_bool = true;
    /**
     * Stays true unless the routing in onCreate opened a fragment from the extras; while true,
     * onCreate falls through to its default routing.
     */
    Boolean kategorilist = true;

    /**
     * One shared player for all callers. videoPlayerAc releases any previous instance before
     * creating a new one; videoPlayerKapat and onDestroy release it and set it to null.
     */
    public static ExoPlayer mExoPlayerHelper;
    public static SimpleExoPlayerView doping_playerv2;

    LinearLayout bildirim_list_lin;
    public static TextView breadcrumbs;

    /**
     * Copied from the isfen extra; true selects Constants.BASE_URL_FEN as the endpoint.
     */
    public static Boolean isfen;

    ImageView reflex_ust_btn_bg1,reflex_ust_btn_bg2,reflex_ust_btn_bg3,reflex_ust_btn_bg4,reflex_ust_btn_bg5,reflex_ust_btn_bg6;


    public static ImageView ipucubuton;
    public static ImageView ipucu_ileri_btn,ipucu_geri_btn,ipucuimgs,ipucuKapatBtn;
    public static RelativeLayout ipucuslider;


    /**
     * False while the video player is open. onBackPressed then pops nothing unless the back stack
     * holds exactly one entry, so the player must be closed with its own button.
     */
    public static Boolean geri_buton_acik = true;


    public static LinearLayout extra_menu_list;
    public static LinearLayout sag_kisim;
    public static LinearLayout ust_menu_bar;
    public static LinearLayout ust_menu_bar2;

    TextView menuitem_txt_01,menuitem_txt_02,menuitem_txt_03,menuitem_txt_04,menuitem_txt_05,menuitem_txt_06,menuitem_txt_07,menuitem_txt_08;

    public static ImageView video_player_cont_kapat_btn;


    ImageView bolums_img,rozets_img,sinavs_img,cups_img,yorums_img,sssiconumuz,bolumsinavssolimg,
            yukari_scroll_img,asagi_scroll_img,rozetssolimg,cupssolimg,bolumssolimg;


    /**
     * Watermark loop: runnable054 reposts itself on handler054 every 2.5 seconds. The Handler is
     * created during construction and so runs on the thread that built the activity.
     */
    Runnable runnable054;
    Handler handler054 = new Handler();

    /**
     * The offline warning; replaced with a fresh instance each time the connection comes back
     * while it is showing.
     */
    PrettyDialog netContPrettyDialog;

    /**
     * Connectivity loop: netConRunnable calls netKontroluYap, which reposts it on netConHandler.
     */
    Runnable netConRunnable;
    Handler netConHandler;



    /**
     * Only creates the two Runnables and the connectivity Handler; nothing is posted until
     * onCreate, which starts both loops after the views are bound.
     */
    public reflexAnaSayfa()
    {
        // Filigranı 2,5 saniyede bir ekranda rastgele bir konuma taşır
        runnable054 = new Runnable() {
            @Override
            public void run() {

                try {

                    // Picks a random top and left padding within the screen size so the watermark
                    // text jumps around. nextInt(n) + 1 gives 1..n; on a 1080 x 2340 screen the
                    // left padding is 1..1080 and the top padding 1..2340.
                    int max_wid = getResources().getDisplayMetrics().widthPixels;
                    int max_hei = getResources().getDisplayMetrics().heightPixels;

                    Random rand_num = new Random();


                    int rand_width = rand_num.nextInt(max_wid)+1;
                    int rand_height = rand_num.nextInt(max_hei)+1;


                    // Any exception here, such as video_watermark still being null, is swallowed,
                    // and the repost sits in its own try below, so one failed move does not stop
                    // the loop.
                    video_watermark.setPadding(rand_width,rand_height,0,0);

                } catch (Exception e)
                {

                }


                try {
                    // The runnable reposts itself, so a single post from onCreate runs it every
                    // 2.5 seconds until onDestroy removes it.
                    handler054.postDelayed(this, 2500);
                } catch (Exception e){}
            }
        };
        netConRunnable = new Runnable() {
            public void run() {
                // Delegates to netKontroluYap, which posts this same Runnable again.
                netKontroluYap();
            }
        };
        netConHandler = new Handler();
    }




    /**
     * Static so fragments can start a video. It blocks back navigation, shows the player
     * container, releases any existing player, then builds a player for the HLS stream at vdUrl
     * and starts playback as soon as enough is buffered. vdUrl must point to an HLS playlist
     * because only HlsMediaSource is used, and doping_playerv2 and video_player_container_math
     * must already be bound by onCreate.
     */
    public static void videoPlayerAc(String vdUrl,Context act){

        geri_buton_acik = false;
        video_player_container_math.setVisibility(View.VISIBLE);

        if(mExoPlayerHelper != null)
        {
            // Releasing before the new instance is created frees the previous player's decoders
            // and network resources instead of leaving two players alive.
            mExoPlayerHelper.release();
        }

        mExoPlayerHelper = ExoPlayerFactory.newSimpleInstance(act);


        doping_playerv2.setPlayer(mExoPlayerHelper);

        // Util.getUserAgent combines the given name with the app's version and device details; the
        // data source sends it with every playlist and segment request.
        String userAgent = Util.getUserAgent(act, "ders _ platformu");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(act, userAgent);

        HlsMediaSource MS = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(vdUrl));


        // prepare starts loading the stream, and setPlayWhenReady(true) makes playback begin on
        // its own once enough is buffered.
        mExoPlayerHelper.prepare(MS);

        mExoPlayerHelper.setPlayWhenReady(true);




        // The listener does nothing; a new one is attached to each new player and goes away when
        // that player is released.
        mExoPlayerHelper.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }
        });

    }


    /**
     * Static counterpart of videoPlayerAc: hides the container, pauses, stops and releases the
     * shared player, clears the reference so later calls create or skip cleanly, and unblocks back
     * navigation. Call it only while a player exists, because it uses mExoPlayerHelper without a
     * null check.
     */
    public static void videoPlayerKapat(){

        video_player_container_math.setVisibility(View.GONE);

        mExoPlayerHelper.setPlayWhenReady(false);
        mExoPlayerHelper.stop();
        mExoPlayerHelper.release();
        mExoPlayerHelper = null;

        geri_buton_acik = true;

    }


    /**
     * Pauses playback without releasing the player, so the position is kept and playback stays
     * paused after the screen returns. The try absorbs the exception thrown when no player exists.
     */
    @Override
    protected void onPause() {

        try {
            mExoPlayerHelper.setPlayWhenReady(false);
        }catch (Exception e)
        {

        }

        super.onPause();

    }

    /**
     * Removes both Handler loops so their Runnables stop touching this instance, and dismisses the
     * offline dialog if it is showing so its window is not left attached. The shared player is
     * released only if this instance is still aktivitimiz; when a newer instance has already been
     * created (the study-program path starts one and then finishes this one), the newer instance's
     * player is left running.
     */
    @Override
    protected void onDestroy() {

        handler054.removeCallbacks(runnable054);
        netConHandler.removeCallbacks(netConRunnable);

        if(netContPrettyDialog != null && netContPrettyDialog.isShowing())
        {
            netContPrettyDialog.dismiss();
        }

        if(aktivitimiz == this && mExoPlayerHelper != null)
        {
            mExoPlayerHelper.release();
            mExoPlayerHelper = null;
            geri_buton_acik = true;
        }

        super.onDestroy();

    }

    /**
     * XML onClick target for the six speed buttons. All six are reset to the unselected style
     * first, then the pressed one gets the white style, so exactly one button looks selected. Its
     * id maps to 0.5, 0.75, 1.0, 1.25, 1.5 or 2.0, and an unknown id keeps 1.0. Example: pressing
     * player_hiz125 gives PlaybackParameters(1.25, 1.25). Requires an active player.
     */
    public void video_player_hiz(View view)
    {
        Button player_hiz05 = (Button) findViewById(R.id.player_hiz05);
        player_hiz05.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz05.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz075 = (Button) findViewById(R.id.player_hiz075);
        player_hiz075.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz075.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz_normal = (Button) findViewById(R.id.player_hiz_normal);
        player_hiz_normal.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz_normal.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz125 = (Button) findViewById(R.id.player_hiz125);
        player_hiz125.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz125.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz150 = (Button) findViewById(R.id.player_hiz150);
        player_hiz150.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz150.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz20 = (Button) findViewById(R.id.player_hiz20);
        player_hiz20.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz20.setTextColor(Color.parseColor("#ffffff"));



        // Looking up the pressed view's own id returns the same button that was clicked.
        Button secilenHiz = (Button) findViewById(view.getId());
        secilenHiz.setBackgroundResource(R.drawable.button_video_hiz_bg_beyaz);
        secilenHiz.setTextColor(Color.parseColor("#000000"));

        Float hiz = 1.0f;


        if(view.getId()==R.id.player_hiz05)
        {
            hiz = 0.50f;
        } else
        {
            if(view.getId()==R.id.player_hiz075)
            {
                hiz = 0.75f;
            } else
            {
                if(view.getId()==R.id.player_hiz_normal)
                {
                    hiz = 1.00f;
                } else
                {
                    if(view.getId()==R.id.player_hiz125)
                    {
                        hiz = 1.25f;
                    } else
                    {
                        if(view.getId()==R.id.player_hiz150)
                        {
                            hiz = 1.50f;
                        } else
                        {

                            if(view.getId()==R.id.player_hiz20)
                            {
                                hiz = 2.00f;
                            }


                        }
                    }
                }
            }
        }


        // The same value is passed as speed and as pitch, so the pitch rises and falls with the
        // speed instead of staying natural.
        mExoPlayerHelper.setPlaybackParameters(new PlaybackParameters((float)hiz,(float)hiz));



    }

    /**
     * Toggles the speed button row; only GONE counts as hidden, so a row that is INVISIBLE is set
     * to GONE.
     */
    public void video_player_hiz_alanlari_sector(View view)
    {


        LinearLayout video_hiz_alanlari = (LinearLayout) findViewById(R.id.video_hiz_alanlari);

        if(video_hiz_alanlari.getVisibility()==View.GONE)
        {
            video_hiz_alanlari.setVisibility(View.VISIBLE);
        } else
        {
            video_hiz_alanlari.setVisibility(View.GONE);
        }
    }



    RelativeLayout calismaprogrami_btn_refleks;

    /**
     * Setup order matters: aktivitimiz first, because genislikAl reads it; the user and extras
     * before any request is built; the content routing before the default routing, which it can
     * suppress through kategorilist; popBoxInit and yuklenme_pop_box before anything opens the box
     * or the loading overlay; and netDialogBuild before netKontroluYap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflex_anasayfa_activity);

        fragmentManager = getSupportFragmentManager();


        // Set before genislikAl is first used below, since genislikAl reads screen metrics through
        // this static reference.
        aktivitimiz = this;

        double screenSize =  tabletDetection(this);


        // The diagonal is only logged here; popBoxInit computes it again for its own size check.
        Log.d("INCHAL",""+screenSize);


        refanacont = this;

        ipucubuton = (ImageView) findViewById(R.id.ipucubuton);
        // The hint button and hint slider start hidden; other code is expected to show them.
        ipucubuton.setVisibility(View.GONE);


        kullanici_rutbe_iconu = (ImageView) findViewById(R.id.kullanici_rutbe_iconu);
        kullanici_rutbe_iconuv1 = (ImageView) findViewById(R.id.kullanici_rutbe_iconuv1);


        ipucuslider = (RelativeLayout) findViewById(R.id.ipucuslider);
        ipucuslider.setVisibility(View.GONE);
        // The empty listener makes the slider clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        ipucuslider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view. FLAG_KEEP_SCREEN_ON keeps the display awake while the window is
        // visible, for example during long videos.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ipucu_ileri_btn = (ImageView) findViewById(R.id.ipucu_ileri_btn);
        ipucu_geri_btn = (ImageView) findViewById(R.id.ipucu_geri_btn);
        ipucuimgs = (ImageView) findViewById(R.id.ipucuimgs);
        ipucuKapatBtn  =(ImageView) findViewById(R.id.ipucuKapatBtn);
        ipucuKapatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ipucuslider.setVisibility(View.GONE);
            }
        });


        // Reads the stored user; its auth token and the device id go into the static fields sent
        // with later requests.
        User user=Helper.getUserInformation(getApplicationContext());
        authTKN = user.getAuth();
        udidID = Helper.getDeviceId(this);

        video_watermark = (TextView) findViewById(R.id.video_watermark);

        // The watermark shows the user's id and name joined by " - ", and the watermark loop moves
        // it around the screen.
        video_watermark.setText(user.getId()+" - "+user.getAdsoyad());


        // The launching intent must carry extras: with no extras gelenBundle is null and the lines
        // below throw. A missing turIdPost makes refTurId null.
        Bundle gelenBundle = getIntent().getExtras();
        refTurId = gelenBundle.getString("turIdPost");

        // getBoolean returns false for a missing key, so an intent without isfen uses the math
        // endpoint.
        isfen = gelenBundle.getBoolean("isfen");
        if(isfen)
        {
            REFLEX_SERVIS_URL = Constants.BASE_URL_FEN;
        } else
        {
            REFLEX_SERVIS_URL = Constants.BASE_URL_MATH;
        }


        // Deep-link routing: a non-empty bolummu opens dersler, otherwise a non-empty uniteId
        // opens videoEkrani. bolummu is checked first, so a bundle with both opens dersler. A
        // missing bolummu counts as empty; a missing uniteId gives null, and equals then throws.
        // That exception is caught silently and leaves kategorilist true, so the default routing
        // below still runs.
        try {

            String uniteId = gelenBundle.getString("uniteId");
            String bolumId = gelenBundle.getString("bolumId");

            String bolummu = gelenBundle.getString("bolummu", "");
            String arkaplan = gelenBundle.getString("arkaplan");

            if(!bolummu.equals(""))
            {

                kategorilist = false;
                Bundle bundle = new Bundle();
                // dersler receives the same background value under both resim3 and arkaplanv2,
                // plus the section id and refTurId as tur.
                bundle.putString("bolumId", bolumId);
                bundle.putString("resim3",  arkaplan);
                bundle.putString("arkaplanv2",  arkaplan);
                bundle.putString("tur",  refTurId);



                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                dersler konuList = new dersler();
                konuList.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_alani_rel, konuList);
                // Added to the back stack, so this first fragment counts as one entry; with
                // exactly one entry, onBackPressed finishes the activity.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            } else
            {

                if(!uniteId.equals(""))
                {
                    kategorilist = false;
                    // video ekranı programatik açılış
                    Bundle bundle = new Bundle();
                    bundle.putString("uniteId", uniteId);
                    bundle.putString("bolumId",  bolumId);
                    bundle.putString("arkaplanv2",arkaplan);
                    bundle.putString("tur",  refTurId);

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    videoEkrani videoEkran = new videoEkrani();
                    videoEkran.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment_alani_rel, videoEkran);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }


            }

        }catch (Exception e)
        {

        }



        video_player_cont_kapat_btn = (ImageView) findViewById(R.id.video_player_cont_kapat_btn);

        reflex_ust_btn_bg1 = (ImageView) findViewById(R.id.reflex_ust_btn_bg1);
        reflex_ust_btn_bg2 = (ImageView) findViewById(R.id.reflex_ust_btn_bg2);
        reflex_ust_btn_bg3 = (ImageView) findViewById(R.id.reflex_ust_btn_bg3);
        reflex_ust_btn_bg4 = (ImageView) findViewById(R.id.reflex_ust_btn_bg4);
        reflex_ust_btn_bg5 = (ImageView) findViewById(R.id.reflex_ust_btn_bg5);
        reflex_ust_btn_bg6 = (ImageView) findViewById(R.id.reflex_ust_btn_bg6);
        cprefleksyazi = (OutlinedTextView) findViewById(R.id.cprefleksyazi);


        bolums_img = (ImageView) findViewById(R.id.bolums_img);
        rozets_img= (ImageView) findViewById(R.id.rozets_img);
        sinavs_img = (ImageView) findViewById(R.id.sinavs_img);
        cups_img = (ImageView) findViewById(R.id.cups_img);
        yorums_img = (ImageView) findViewById(R.id.yorums_img);


        yukari_scroll_img = (ImageView) findViewById(R.id.yukari_scroll_img) ;
        asagi_scroll_img = (ImageView) findViewById(R.id.asagi_scroll_img) ;



        sssiconumuz = (ImageView) findViewById(R.id.sssiconumuz) ;

        cupssolimg = (ImageView) findViewById(R.id.cupssolimg);
        bolumsinavssolimg = (ImageView) findViewById(R.id.bolumsinavssolimg);

        rozetssolimg = (ImageView) findViewById(R.id.rozetssolimg);
        bolumssolimg = (ImageView) findViewById(R.id.bolumssolimg);


        // Picasso loads each icon asynchronously from the remote image depot, so the views stay
        // empty until the image arrives. The same files are loaded into both the side-menu and the
        // top-bar icons.
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "bolums.png").into(bolumssolimg);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "rozets.png").into(rozetssolimg);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "sinavs.png").into(bolumsinavssolimg);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "cups.png").into(cupssolimg);


        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "sss.png").into(sssiconumuz);

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "yukari_scroll.png").into(yukari_scroll_img);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "asagi_scroll.png").into(asagi_scroll_img);


        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "bolums.png").into(bolums_img);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "rozets.png").into(rozets_img);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "sinavs.png").into(sinavs_img);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "cups.png").into(cups_img);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "yorums.png").into(yorums_img);


        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "reflex_ust_btn_bg.png").into(reflex_ust_btn_bg1);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "reflex_ust_btn_bg.png").into(reflex_ust_btn_bg2);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "reflex_ust_btn_bg.png").into(reflex_ust_btn_bg3);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "reflex_ust_btn_bg.png").into(reflex_ust_btn_bg4);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "reflex_ust_btn_bg.png").into(reflex_ust_btn_bg5);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "reflex_ust_btn_bg.png").into(reflex_ust_btn_bg6);


        bolum_txt = (TextView) findViewById(R.id.bolum_txt);
        rozet_txt = (TextView) findViewById(R.id.rozet_txt);
        bolum_sinav_txt = (TextView) findViewById(R.id.bolum_sinav_txt);
        yorumgonder_txt = (TextView) findViewById(R.id.yorumgonder_txt);
        puan_alani_txt = (TextView) findViewById(R.id.puan_alani_txt);
        eniyi100_txt = (TextView) findViewById(R.id.eniyi100_txt);


        reflexSolLogo = (ImageView) findViewById(R.id.reflexSolLogo);
        kullanici_rutbesi = (TextView) findViewById(R.id.kullanici_rutbesi);

        kullanici_ismi = (TextView) findViewById(R.id.kullanici_ismi);
        kullanici_ismi2 = (TextView) findViewById(R.id.kullanici_ismi2);
        bolumler_scrl = (ScrollView) findViewById(R.id.bolumler_scrl);
        list_menu_btn = (ImageView) findViewById(R.id.list_menu_btn);

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "reflex_list.png").into(list_menu_btn);

        fragment_alani_rel2  = (RelativeLayout) findViewById(R.id.fragment_alani_rel2);

        menu_layout_alan = (RelativeLayout) findViewById(R.id.menu_layout_alan);
        menu_kapat_btn = (ImageView) findViewById(R.id.menu_kapat_btn);

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "modal_close_btn.png").into(menu_kapat_btn);

        menuitem_txt_01 = (TextView) findViewById(R.id.menuitem_txt_01);
        menuitem_txt_02 = (TextView) findViewById(R.id.menuitem_txt_02);
        // Bound here rather than in popBoxInit; uyeBilgiTazele, called later in onCreate, shows
        // this loading overlay through popBoxYuklenme.
        yuklenme_pop_box = (RelativeLayout) findViewById(R.id.yuklenme_pop_box);
        menuitem_txt_03= (TextView) findViewById(R.id.menuitem_txt_03);
        menuitem_txt_04 = (TextView) findViewById(R.id.menuitem_txt_04);
        menuitem_txt_05 = (TextView) findViewById(R.id.menuitem_txt_05);
        menuitem_txt_06 = (TextView) findViewById(R.id.menuitem_txt_06);
        menuitem_txt_07 = (TextView) findViewById(R.id.menuitem_txt_07);
        teknik_icn_btn = (ImageView) findViewById(R.id.teknik_icn_btn);

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "teknikicon2.png").into(teknik_icn_btn);

        menuitem_txt_08= (TextView) findViewById(R.id.menuitem_txt_08);
        solmenuustsag = (ImageView) findViewById(R.id.solmenuustsag);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "ustsaglogo.png").into(solmenuustsag);


        video_player_container_math = (RelativeLayout) findViewById(R.id.video_player_container_math);


        reflex_Arkaplani = (ImageView) findViewById(R.id.reflex_Arkaplani);


        bildirim_btn_icn = (ImageView) findViewById(R.id.bildirim_btn_icn);

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "reflex_bildirim_icn.png").into(bildirim_btn_icn);


       bildirim_layout_alan = (RelativeLayout) findViewById(R.id.bildirim_layout_alan);
       bildirim_list_lin = (LinearLayout) findViewById(R.id.bildirim_list_lin);
       ayakizi_layout_alan = (RelativeLayout) findViewById(R.id.ayakizi_layout_alan);

        seffaf_bg_formodal = (RelativeLayout) findViewById(R.id.seffaf_bg_formodal);


       transition_container_rltv = (RelativeLayout) findViewById(R.id.transition_container_rltv);
       extra_menu_list = (LinearLayout) findViewById(R.id.extra_menu_list);
       yorum_gonder_link = (RelativeLayout) findViewById(R.id.yorum_gonder_link);

       ayak_izi_kapat_btn = (ImageView) findViewById(R.id.ayak_izi_kapat_btn);

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "modal_close_btn.png").into(ayak_izi_kapat_btn);

       bildirim_kapat_btn  = (ImageView) findViewById(R.id.bildirim_kapat_btn);

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "modal_close_btn.png").into(bildirim_kapat_btn);

       rozetlerim_link = (RelativeLayout) findViewById(R.id.rozetlerim_link);
       fragment_alani_rel = (RelativeLayout) findViewById(R.id.fragment_alani_rel);

       bolumler_link = (RelativeLayout) findViewById(R.id.bolumler_link);
       sag_kisim = (LinearLayout) findViewById(R.id.sag_kisim);
       ust_menu_bar = (LinearLayout) findViewById(R.id.ust_menu_bar);
       alt_rozet_alani= (RelativeLayout) findViewById(R.id.alt_rozet_alani);


        // The player view that videoPlayerAc attaches each new player to; it has to be bound
        // before any fragment opens a video.
        doping_playerv2 = findViewById(R.id.doping_playerv2);



        bradcrumbs_relative = (RelativeLayout) findViewById(R.id.bradcrumbs_relative);
        puan_txt_kucuk = (TextView) findViewById(R.id.puan_txt_kucuk);

        ust_menu_bar2 = (LinearLayout) findViewById(R.id.ust_menu_bar2);
        kullanici_rutbesi2 = (TextView) findViewById(R.id.kullanici_rutbesi2);
        ust_geri_btn = (ImageView) findViewById(R.id.ust_geri_btn);

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "ustgeri.png").into(ust_geri_btn);


      en_iyi_yuz_link = (RelativeLayout) findViewById(R.id.en_iyi_yuz_link);

      bolum_sinavlari_link = (RelativeLayout) findViewById(R.id.bolum_sinavlari_link);
      breadcrumbs = (TextView) findViewById(R.id.breadcrumbs) ;
      reflex_menu_item_03 = (RelativeLayout) findViewById(R.id.reflex_menu_item_03);
      cozum_video_butonu = (ImageView) findViewById(R.id.cozum_video_butonu);



        // Fonts are kept in static fields so fragments and views built in code, such as the
        // comment form and announcement rows, can share them. createFromAsset throws if a file is
        // missing from assets, which ends onCreate at this point.
        grandstander = Typeface.createFromAsset(getAssets(),"Grandstander-clean.otf");
        ubuntuR = Typeface.createFromAsset(getAssets(),"Ubuntu-R.ttf");
        ubuntuB = Typeface.createFromAsset(getAssets(),"Ubuntu-B.ttf");



        bolum_txt.setTypeface(grandstander);
        rozet_txt.setTypeface(grandstander);
        bolum_sinav_txt.setTypeface(grandstander);

        eniyi100_txt.setTypeface(grandstander);

        menuitem_txt_01.setTypeface(ubuntuB);
        menuitem_txt_02.setTypeface(ubuntuB);
        menuitem_txt_03.setTypeface(ubuntuB);
        menuitem_txt_04.setTypeface(ubuntuB);
        menuitem_txt_05.setTypeface(ubuntuB);
        menuitem_txt_06.setTypeface(ubuntuB);
        menuitem_txt_07.setTypeface(ubuntuB);
        menuitem_txt_08.setTypeface(ubuntuB);

        yorumgonder_txt.setTypeface(grandstander);
        puan_alani_txt.setTypeface(grandstander);
        kullanici_rutbesi.setTypeface(grandstander);
        kullanici_rutbesi2.setTypeface(grandstander);
        kullanici_ismi.setTypeface(ubuntuB);
        cprefleksyazi.setTypeface(grandstander);
        kullanici_ismi2.setTypeface(ubuntuB);
        puan_txt_kucuk.setTypeface(grandstander);
        breadcrumbs.setTypeface(ubuntuR);



        video_player_cont_kapat_btn.setVisibility(View.VISIBLE);


      // Closing through this button is the only path in this class that releases the player and
      // unblocks back navigation while the screen stays open.
      video_player_cont_kapat_btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              videoPlayerKapat();
          }
      });

      list_menu_btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              toggleMenu();
          }
      });

      bildirim_btn_icn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              toggleBildirim();
          }
      });

      ayak_izi_kapat_btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              toggleAyakizi();
          }
      });

      bildirim_kapat_btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              toggleBildirim();
          }
      });

      menu_kapat_btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              toggleMenu();
          }
      });

      // Setting all three flags to false makes each toggle below take its closing branch, so one
      // tap on the backdrop closes every panel, whichever were open. The last toggle's backdrop
      // check then finds all three closed and hides the backdrop.
      seffaf_bg_formodal.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              menu_bool = false;
              bildirim_bool = false;
              ayakizi_bool = false;

              toggleAyakizi();
              toggleBildirim();
              toggleMenu();

          }
      });


      bolumler_link.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // kategoriList also rebinds the up and down scroll buttons with a fresh scroll
              // position of 0.
              kategoriList();
          }
      });



        yukari_git_btn= (RelativeLayout) findViewById(R.id.yukari_git_btn);
        asagi_git_btn = (RelativeLayout) findViewById(R.id.asagi_git_btn);

        bolum_sinavlari_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bolumSinavlariList();

            }
        });






        // Top back button. On the test page it restores the test layout and asks for confirmation,
        // and the confirming button pops two back stack entries. Everywhere else it calls the
        // platform back handling directly, which skips this class's onBackPressed override along
        // with its player check and its double back when one entry remains.
        ust_geri_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                if (aktif_sayfa.equals("test_ekran"))
                {

                    testEkranExtraInit();


                    final PrettyDialog test_cikist_pDialog = new PrettyDialog(reflexAnaSayfa.this);
                    test_cikist_pDialog.setTitle("Uyarı")
                            .setMessage("Testten ayrılmak istediğinize emin misiniz?")
                            .setIcon(R.drawable.pdlg_icon_info)
                            .setIconTint(R.color.pdlg_color_red)
                            .addButton("Hayır, Teste devam et",
                                    R.color.pdlg_color_white,
                                    R.color.pdlg_color_blue,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            test_cikist_pDialog.dismiss();
                                        }
                                    }
                            )
                            .addButton("Evet, Testten çıkmak istiyorum",
                                    R.color.pdlg_color_white,
                                    R.color.pdlg_color_red,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            test_cikist_pDialog.dismiss();
                                            // popBackStack is asynchronous; the two calls are
                                            // queued in order and remove the top two entries.
                                            getSupportFragmentManager().popBackStack();
                                            getSupportFragmentManager().popBackStack();
                                        }
                                    }
                            )
                            .show();

                    // Made non-cancelable after showing, so back and outside taps do nothing and
                    // the user must pick one of the two buttons.
                    test_cikist_pDialog.setCancelable(false);
                }

                else
                {
                    reflexAnaSayfa.super.onBackPressed();
                }
            }
        });


        rozetlerim_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Badges fragment, pushed onto the back stack like every other content switch.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                rozetler rozetFragment = new rozetler();
                fragmentTransaction.replace(R.id.fragment_alani_rel, rozetFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        en_iyi_yuz_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ranking fragment; the local variable name does not change which fragment is
                // shown.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                siralama rozetFragment = new siralama();
                fragmentTransaction.replace(R.id.fragment_alani_rel, rozetFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        // Builds the comment form in code and shows it in the shared pop-up box: a title, an
        // explanation, a four-line input, and a row with a send image and a cancel image. Button
        // height is 100 px, or 150 px when the screen is 1700 px wide or more; each button also
        // gets a 15 px right margin.
        yorum_gonder_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {



                RelativeLayout.LayoutParams dialog_params_relative = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                RelativeLayout.LayoutParams button_params_relative = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                // -1 is RelativeLayout.TRUE, so the button row is centered horizontally.
                button_params_relative.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);





                LinearLayout.LayoutParams button_genislik_param = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        100
                );


                if(genislikAl()>=1700)
                {
                    button_genislik_param = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            150
                    );
                }


                button_genislik_param.rightMargin = 15;






                LinearLayout dialog_relative = new LinearLayout(getApplicationContext());
                dialog_relative.setOrientation(LinearLayout.VERTICAL);
                dialog_relative.setLayoutParams(dialog_params_relative);



                TextView modal_text_05 = new TextView(getApplicationContext());
                modal_text_05.setText("Yorum Gönder");
                modal_text_05.setTypeface(ubuntuB);
                modal_text_05.setTextSize(23);
                modal_text_05.setPadding(0,30,0,30);
                modal_text_05.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                modal_text_05.setTextColor(Color.parseColor("#444444"));
                dialog_relative.addView(modal_text_05);

                TextView yorumtxt = new TextView(getApplicationContext());
                yorumtxt.setText("Görüşleriniz bizim için değerli. Lütfen Reflekslerle Matematik hakkında görüşlerinizi bizimle paylaşın.");
                yorumtxt.setTypeface(ubuntuR);
                yorumtxt.setTextSize(14);
                yorumtxt.setPadding(0,0,0,30);
                yorumtxt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                yorumtxt.setTextColor(Color.parseColor("#444444"));
                dialog_relative.addView(yorumtxt);

                final EditText yorumedit = new EditText(getApplicationContext());

                yorumedit.setSingleLine(false);
                yorumedit.setLines(4);
                yorumedit.setPadding(15,15,15,15);
                yorumedit.setTypeface(ubuntuR);
                yorumedit.setBackgroundResource(R.drawable.yorum_bg_math);
                yorumedit.setTextColor(Color.parseColor("#000000"));

                dialog_relative.addView(yorumedit);







                LinearLayout buton_relative_buton_gonder = new LinearLayout(getApplicationContext());
                buton_relative_buton_gonder.setOrientation(LinearLayout.HORIZONTAL);
                buton_relative_buton_gonder.setLayoutParams(button_params_relative);



                ImageView yorumcikist = new ImageView(getApplicationContext());
                yorumcikist.setImageResource(R.drawable.yorum_gonder_btn);
                yorumcikist.setAdjustViewBounds(true);
                yorumcikist.setLayoutParams(button_genislik_param);
                buton_relative_buton_gonder.addView(yorumcikist);


                ImageView yorumvazgec = new ImageView(getApplicationContext());
                yorumvazgec.setImageResource(R.drawable.vazgectim_btn);
                yorumvazgec.setAdjustViewBounds(true);
                yorumvazgec.setLayoutParams(button_genislik_param);
                buton_relative_buton_gonder.addView(yorumvazgec);

                yorumcikist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment must have at least 10 characters, spaces included. Example:
                        // "çok güzel!" has exactly 10 characters and is sent; a 9-character
                        // comment only shows a short toast and nothing is sent.
                        if(yorumedit.getText().toString().length()>=10)
                        {

                            // The loading overlay covers the box while the request runs; the
                            // callback hides it on every outcome.
                            popBoxYuklenme("baslat");

                            // The request always carries tur "1" and bolumId and konuId "0",
                            // whatever refTurId is, and goes to the current REFLEX_SERVIS_URL.
                            Form form = new Form()
                                    .add("action", "mathyorum")
                                    .add("tur", "1")
                                    .add("bolumId", "0")
                                    .add("konuId", "0")
                                    .add("yorum", yorumedit.getText().toString())
                                    .add("authToken", authTKN);


                            Bridge.post(REFLEX_SERVIS_URL)
                                    .body(form)
                                    .request(new Callback() {
                                        @Override
                                        public void response(Request request, Response response, BridgeException error) {

                                            // This callback runs whether the request succeeded or
                                            // failed. The thank-you toast and closing the box
                                            // happen only when it succeeded.
                                            popBoxYuklenme("bitir");

                                            // Success means only that Bridge delivered a response
                                            // and no error; the response body is not read. On
                                            // failure the box stays open with the text still in
                                            // it, so the user can retry.
                                            if(error != null || response == null)
                                            {
                                                Toast.makeText(reflexAnaSayfa.this,"Yorumunuz gönderilemedi. Lütfen tekrar deneyiniz." , Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            Toast.makeText(reflexAnaSayfa.this,"Yorumunuz gönderildi. Teşekkür ederiz." , Toast.LENGTH_LONG).show();
                                            // Closing the box also removes the form views, so the
                                            // next tap on the comment link builds a fresh form.
                                            popBoxKapat();

                                        }
                                    });


                        }

                        else
                        {
                            Toast.makeText(reflexAnaSayfa.this,"Lütfen 10 karakterden daha uzun bir yorum yapınız." , Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                yorumvazgec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the box and discards the typed text together with the form
                        // views.
                        popBoxKapat();
                    }
                });


                // Shows the box with the form; the views are attached here, so the listeners above
                // must already be set.
                popBoxAc(dialog_relative,buton_relative_buton_gonder);

            }
        });

        // Binds the shared pop-up box fields and its close area; popBoxAc and popBoxKapat fail
        // with a null field before this has run.
        popBoxInit();

        // Both requests run asynchronously; onCreate continues at once, and the announcement list
        // and user labels fill in when the responses arrive.
        bildirimList();

        uyeBilgiTazele();


        // Default routing, used when the extras did not open a fragment. The videoEkranYonlendir
        // extra opens videoEkrani with uniteId, bolumId and tur taken straight from the extras
        // (tur here is the "tur" extra, not refTurId). Otherwise, or when anything throws, such as
        // missing extras, the section list opens.
        if(kategorilist)
        {

            try {

                Bundle bundleTest = getIntent().getExtras();


                boolean videoEkranYonlendir = bundleTest.getBoolean("videoEkranYonlendir");

                if(videoEkranYonlendir)
                {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    videoEkrani konuFragment = new videoEkrani();
                    Bundle bundle = new Bundle();
                    bundle.putString("uniteId", bundleTest.getString("uniteId"));
                    bundle.putString("bolumId", bundleTest.getString("bolumId"));
                    bundle.putString("tur", bundleTest.getString("tur"));

                    konuFragment.setArguments(bundle);

                    fragmentTransaction.replace(R.id.fragment_alani_rel, konuFragment);
                    fragmentTransaction.addToBackStack(null);

                    fragmentTransaction.commit();

                }

                else
                {

                    kategoriList();


                }



            }catch (Exception e)
            {

                kategoriList();
            }



        }



        // Geniş ekranlar için panel ve menü ölçüleri


        if(genislikAl()>=1700)
        {


            // On wide screens each panel gets a fixed width (750, 800 and 700 px) and starts with
            // a left margin one less than its width, which pushes it off the left edge. Example:
            // the 750 px panel at -749 leaves only its rightmost pixel on screen. The toggle
            // methods close the panels with these same margins on wide screens.
            RelativeLayout.LayoutParams ayakizi_layout_params = new RelativeLayout.LayoutParams(750,ViewGroup.LayoutParams.MATCH_PARENT);
            ayakizi_layout_params.leftMargin = -749;
            ayakizi_layout_params.bottomMargin = 20;
            ayakizi_layout_params.topMargin = 180;




            ayakizi_layout_alan.setLayoutParams(ayakizi_layout_params);


            RelativeLayout.LayoutParams bildirim_layout_params = new RelativeLayout.LayoutParams(800,ViewGroup.LayoutParams.MATCH_PARENT);
            bildirim_layout_params.leftMargin = -799;
            bildirim_layout_params.bottomMargin = 20;
            bildirim_layout_params.topMargin = 180;




            bildirim_layout_alan.setLayoutParams(bildirim_layout_params);


            RelativeLayout.LayoutParams menu_layout_params = new RelativeLayout.LayoutParams(700,ViewGroup.LayoutParams.MATCH_PARENT);
            menu_layout_params.leftMargin = -699;
            menu_layout_params.bottomMargin = 20;
            menu_layout_params.topMargin = 180;




            menu_layout_alan.setLayoutParams(menu_layout_params);



            // The menu's inner list is 690 px, 10 px narrower than the 700 px menu panel around
            // it.
            FrameLayout.LayoutParams menu_layout_lin_params = new FrameLayout.LayoutParams(690,ViewGroup.LayoutParams.MATCH_PARENT);



            LinearLayout.LayoutParams menu_layout_item_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);



            // Menu items are made full width and content height to match the wider menu panel.
            reflex_menu_item_03.setLayoutParams(menu_layout_item_params);


            RelativeLayout.LayoutParams dongu_dur_menu_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);






            RelativeLayout reflex_menu_item_01 = (RelativeLayout) findViewById(R.id.reflex_menu_item_01);
            RelativeLayout reflex_menu_item_02 = (RelativeLayout) findViewById(R.id.reflex_menu_item_02);
            RelativeLayout reflex_menu_item_04 = (RelativeLayout) findViewById(R.id.reflex_menu_item_04);
            RelativeLayout reflex_menu_item_05 = (RelativeLayout) findViewById(R.id.reflex_menu_item_05);
            RelativeLayout reflex_menu_item_06 = (RelativeLayout) findViewById(R.id.reflex_menu_item_06);
            RelativeLayout reflex_menu_item_07 = (RelativeLayout) findViewById(R.id.reflex_menu_item_07);
            RelativeLayout reflex_menu_item_08 = (RelativeLayout) findViewById(R.id.reflex_menu_item_08);


            RelativeLayout menu_layout_alan_ic = (RelativeLayout) findViewById(R.id.menu_layout_alan_ic);
            ScrollView menu_layout_ic_scrol = (ScrollView) findViewById(R.id.menu_layout_ic_scrol);

            LinearLayout menu_layout_ic_lin = (LinearLayout) findViewById(R.id.menu_layout_ic_lin);



            menu_layout_ic_lin.setLayoutParams(menu_layout_lin_params);
            menu_layout_alan_ic.setLayoutParams(dongu_dur_menu_params);
            menu_layout_ic_scrol.setLayoutParams(dongu_dur_menu_params);
            reflex_menu_item_01.setLayoutParams(menu_layout_item_params);
            reflex_menu_item_02.setLayoutParams(menu_layout_item_params);
            reflex_menu_item_04.setLayoutParams(menu_layout_item_params);
            reflex_menu_item_05.setLayoutParams(menu_layout_item_params);
            reflex_menu_item_06.setLayoutParams(menu_layout_item_params);
            reflex_menu_item_07.setLayoutParams(menu_layout_item_params);
            reflex_menu_item_08.setLayoutParams(menu_layout_item_params);
        }



        // Starts the watermark loop; the first move happens 2.5 seconds after onCreate.
        handler054.postDelayed(runnable054, 2500);


        reflexSolLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The logo also opens the section list, but unlike kategoriList it leaves the up
                // and down scroll buttons as they are.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                bolumler bolumlerListesi = new bolumler();
                fragmentTransaction.replace(R.id.fragment_alani_rel, bolumlerListesi);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();


            }
        });

        // The dialog is built first because netKontroluYap calls isShowing on it; that first check
        // then keeps rescheduling itself.
        netDialogBuild();
        netKontroluYap();


        calismaprogrami_btn_refleks = (RelativeLayout) findViewById(R.id.calismaprogrami_btn_refleks);
        calismaprogrami_btn_refleks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same instance is passed as both Context and Activity; calismaProgramiAc uses
                // the Activity only for the device id and as the source of its Intents.
                calismaProgramiAc(reflexAnaSayfa.this,reflexAnaSayfa.this);

            }
        });

    }

    /**
     * Item views keyed by study-program item id, used by secimDurumuDegis and durumuGeriAl. Both
     * maps are replaced with empty ones on each calismaProgramiAc call, so only the latest
     * dialog's views can be reached, and a duplicate id keeps only the last item's views.
     */
    Map<String,TextView> izlenmeDurumTxts;
    Map<String,CheckBox> cpCheckboxes;
    /**
     * True only while durumuGeriAl puts a checkbox back, so the change listener does not send that
     * revert to the server.
     */
    boolean durumGeriAliniyor;

    /**
     * Fetches today's study program from Constants.BASE_URL behind a non-cancelable progress
     * dialog. When the status field is true it builds a scrollable list in an AlertDialog: each
     * row shows the lesson image on the item's color, the lesson and unit names, a checkbox and a
     * label that is visible when the status is "1", with a button at the bottom. A null response
     * or a false status only closes the progress dialog, and JSON errors are only logged.
     */
    public void calismaProgramiAc(Context context,Activity activity)
    {

        final ProgressDialog pdlg = new ProgressDialog(context);
        pdlg.setCancelable(false);
        pdlg.setMessage("Yükleniyor...");
        pdlg.show();

        izlenmeDurumTxts = new HashMap<>();
        cpCheckboxes = new HashMap<>();

        User user=Helper.getUserInformation(context);


        Form form = new Form()
                .add("action", "calismaProgramiGetir")
                .add("authToken", user.getAuth())
                .add("udid", Helper.getDeviceId(activity))
                .add("type", "day");

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        // Dismissed before anything else, so the progress dialog closes on every
                        // outcome, including a failed request.
                        pdlg.dismiss();
                        if(response!=null)
                        {
                            try {
                                JSONObject responseObj = new JSONObject(response.asString());

                                if(responseObj.getBoolean("status"))
                                {


                                    BounceScrollView postds = new BounceScrollView(context);
                                    LinearLayout.LayoutParams scrol_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LinearLayout postdslinear = new LinearLayout(context);
                                    postdslinear.setLayoutParams(scrol_params);
                                    postdslinear.setOrientation(LinearLayout.VERTICAL);
                                    postdslinear.setPadding(15,15,15,15);
                                    postds.addView(postdslinear);


                                    LinearLayout.LayoutParams baslik_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    baslik_param.gravity = Gravity.CENTER;
                                    baslik_param.bottomMargin = 15;


                                    LinearLayout.LayoutParams empty_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    empty_param.gravity = Gravity.CENTER;
                                    empty_param.bottomMargin = 15;



                                    TextView title = new TextView(context);
                                    title.setText("Bugünkü Çalışma Programınız");
                                    title.setLayoutParams(baslik_param);

                                    title.setTextColor(Color.parseColor("#555555"));
                                    title.setTextSize(18);
                                    postdslinear.addView(title);

                                    // A missing "data" key throws JSONException, which is logged,
                                    // and no dialog appears.
                                    JSONArray data = responseObj.getJSONArray("data");

                                    // An empty array adds a message row; the loop then adds
                                    // nothing, and the dialog still shows with its bottom button.
                                    if(data.length()==0)
                                    {
                                        TextView empty_txt = new TextView(context);
                                        empty_txt.setText("Bugün çalışma programınız bulunmuyor.");

                                        empty_txt.setLayoutParams(empty_param);
                                        empty_txt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                        empty_txt.setTextColor(Color.parseColor("#D93025"));
                                        empty_txt.setTextSize(18);
                                        postdslinear.addView(empty_txt);
                                    }



                                    for (int i = 0; i<data.length();i++)
                                    {
                                        JSONObject dataMap = data.getJSONObject(i);


                                        LinearLayout.LayoutParams list_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                        list_params.bottomMargin = 15;


                                        LinearLayout.LayoutParams resim_param = new LinearLayout.LayoutParams(150,150);

                                        LinearLayout.LayoutParams right_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                        right_param.weight = 1f;
                                        right_param.leftMargin = 15;
                                        right_param.rightMargin = 15;

                                        LinearLayout.LayoutParams ayirac_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                                        ayirac_param.bottomMargin = 15;

                                        LinearLayout.LayoutParams status_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                        status_param.gravity = Gravity.CENTER;



                                        LinearLayout ayrac = new LinearLayout(context);
                                        ayrac.setLayoutParams(ayirac_param);
                                        ayrac.setBackgroundColor(Color.parseColor("#dddddd"));
                                        postdslinear.addView(ayrac);


                                        LinearLayout postslist = new LinearLayout(context);
                                        postslist.setOrientation(LinearLayout.HORIZONTAL);
                                        postslist.setLayoutParams(list_params);


                                        ImageView lessonImage = new ImageView(context);
                                        lessonImage.setLayoutParams(resim_param);
                                        lessonImage.setAdjustViewBounds(true);
                                        // The color field is hex without the "#", for example
                                        // "FF8800" becomes "#FF8800". Color.parseColor accepts
                                        // only #RRGGBB or #AARRGGBB, so the field must be six or
                                        // eight hex digits.
                                        lessonImage.setBackgroundColor(Color.parseColor("#"+dataMap.getString("color")));

                                        Picasso.get().load(dataMap.getString("lessonImage")).into(lessonImage);

                                        postslist.addView(lessonImage);



                                        LinearLayout right_sector = new LinearLayout(context);
                                        right_sector.setOrientation(LinearLayout.VERTICAL);
                                        right_sector.setLayoutParams(right_param);

                                        postslist.addView(right_sector);


                                        TextView lessonName = new TextView(context);
                                        // Html.fromHtml turns the <strong> wrapper into bold text
                                        // for the lesson name.
                                        lessonName.setText(Html.fromHtml("<strong>"+dataMap.getString("lessonName")+"</strong>"));
                                        lessonName.setTextSize(18);
                                        lessonName.setTextColor(Color.parseColor("#888888"));
                                        right_sector.addView(lessonName);


                                        TextView unitName = new TextView(context);
                                        unitName.setText(dataMap.getString("unitName"));
                                        unitName.setTextSize(15);
                                        unitName.setTextColor(Color.parseColor("#888888"));
                                        right_sector.addView(unitName);

                                        CheckBox checkbox = new CheckBox(context);
                                        checkbox.setLayoutParams(status_param);

                                        // Status "1" means done: the checkbox is checked and the
                                        // label shown; any other value leaves both off.
                                        if(dataMap.getString("status").equals("1"))
                                        {
                                            // The checked state is set before the listener is
                                            // attached below, so setting the initial state does
                                            // not send anything to the server.
                                            checkbox.setChecked(true);
                                        }

                                        postslist.addView(checkbox);

                                        final String iid = dataMap.getString("id");
                                        cpCheckboxes.put(iid,checkbox);

                                        // Each user toggle sends the new state. A revert made by
                                        // durumuGeriAl is skipped through the flag, so it does not
                                        // start another request.
                                        checkbox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                                                if(!durumGeriAliniyor)
                                                {
                                                    secimDurumuDegis(iid,isChecked,context,activity);
                                                }

                                            }
                                        });


                                        TextView izlenmeDurum = new TextView(context);

                                        izlenmeDurum.setTextColor(Color.parseColor("#64F500"));

                                        izlenmeDurum.setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                                        izlenmeDurum.setVisibility(View.GONE);

                                        if(dataMap.getString("status").equals("1"))
                                        {
                                            izlenmeDurum.setVisibility(View.VISIBLE);
                                        }

                                        izlenmeDurum.setTextSize(12);
                                        izlenmeDurum.setPadding(0,10,0,0);
                                        right_sector.addView(izlenmeDurum);

                                        izlenmeDurumTxts.put(iid,izlenmeDurum);



                                        postdslinear.addView(postslist);


                                        // Values for the row's click handler are copied into
                                        // finals. If any item lacks one of these keys, getString
                                        // throws, the rest of the loop and the dialog are skipped,
                                        // and the error is only logged.
                                        final String dersTuru = dataMap.getString("type");
                                        final String targetId = dataMap.getString("targetId");
                                        final String unitName_txt =  dataMap.getString("unitName");
                                        final String customId = dataMap.getString("customId");
                                        final String customImage = dataMap.getString("customImage");


                                        postslist.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {


                                                // targetId "0" means the item has no reachable
                                                // target; the row then shows a warning naming the
                                                // unit instead of navigating.
                                                if(targetId.equals("0"))
                                                {
                                                    final PrettyDialog uyari_dialog = new PrettyDialog(context);
                                                    uyari_dialog.setTitle("Uyarı")
                                                            .setMessage( unitName_txt + " konusuna ulaşılamıyor lütfen daha sonra tekrar deneyiniz.")
                                                            .setIcon(R.drawable.pdlg_icon_info)
                                                            .setIconTint(R.color.pdlg_color_red)
                                                            .addButton("Tamam",
                                                                    R.color.pdlg_color_white,
                                                                    R.color.pdlg_color_red,
                                                                    new PrettyDialogCallback() {
                                                                        @Override
                                                                        public void onClick() {
                                                                            uyari_dialog.dismiss();
                                                                        }
                                                                    }
                                                            )
                                                            .show();



                                                }else
                                                {


                                                    // "refleks" and "seruven" open a new instance of
                                                    // this screen, which takes the static fields, so
                                                    // this one closes. "seruven" sets isfen, which selects
                                                    // the fen endpoint. bolummu "evet" makes the new
                                                    // instance go straight to the dersler fragment.
                                                    // Every other type opens the unit list activity.
                                                    if(dersTuru.equals("refleks") || dersTuru.equals("seruven"))
                                                    {

                                                        boolean isfen = dersTuru.equals("seruven") ? true :  false;
                                                        Intent intentFen = new Intent(activity,reflexAnaSayfa.class);

                                                        intentFen.putExtra("isfen",isfen);
                                                        // customId becomes the new screen's turIdPost, that
                                                        // is its refTurId, and customImage becomes its
                                                        // section background.
                                                        intentFen.putExtra("turIdPost",""+customId);
                                                        intentFen.putExtra("bolumId",targetId);
                                                        intentFen.putExtra("arkaplan",customImage); //Bolum Arkaplan
                                                        intentFen.putExtra("bolummu","evet");
                                                        startActivity(intentFen);
                                                        finish();
                                                    } else
                                                    {

                                                        // Any other type opens the unit list activity with
                                                        // targetId as uniteId and the unit name as its page
                                                        // title, keeping this screen open.
                                                        Intent intent = new Intent(activity,SatinAldigimDersUniteListActivity.class);
                                                        intent.putExtra("dogal_tiklanma",false);
                                                        intent.putExtra("uniteId",targetId);
                                                        intent.putExtra("sayfabasligi",unitName_txt);
                                                        startActivity(intent);

                                                    }

                                                }


                                            }
                                        });



                                    }

                                    LinearLayout.LayoutParams buton_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    buton_param.topMargin = 15;


                                    // Opens MainActivity with menu_ids -26 and a one-element
                                    // weblink array, then closes the program dialog.
                                    Button aktarbutonu = new Button(context);
                                    aktarbutonu.setText("Çalışma Programı");

                                    aktarbutonu.setAllCaps(false);
                                    aktarbutonu.setLayoutParams(buton_param);
                                    aktarbutonu.setTextColor(Color.parseColor("#ffffff"));
                                    aktarbutonu.setBackgroundResource(R.drawable.mavi_radius);
                                    postdslinear.addView(aktarbutonu);


                                    AlertDialog.Builder postdsabn = new AlertDialog.Builder(context);
                                    postdsabn.setView(postds);
                                    // show() returns the created dialog, which is kept so the
                                    // button can dismiss it.
                                    AlertDialog adbCreated = postdsabn.show();


                                    aktarbutonu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String[] ss = {"bos"};
                                            int menu_id = -26;
                                            Intent secimyap = new Intent(context,MainActivity.class);
                                            secimyap.putExtra("menu_ids",menu_id);
                                            secimyap.putExtra("weblink",ss);
                                            startActivity(secimyap);
                                            adbCreated.dismiss();
                                        }
                                    });

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }

                    }
                });

    }

    /**
     * The new state is sent as the string "true" or "false". The "İZLENDİ" label changes only
     * after the server answers with status true. The checkbox has already moved by then, so on a
     * failed request it is set back.
     */
    public void secimDurumuDegis(String id, Boolean durum, final Context context, final Activity activity)
    {


        final ProgressDialog pdlg = new ProgressDialog(context);
        pdlg.setMessage("Yükleniyor...");
        pdlg.setCancelable(false);
        pdlg.show();

        User user=Helper.getUserInformation(context);

        Form form = new Form()
                .add("action", "calismaProgramiGuncelle")
                .add("authToken", user.getAuth())
                .add("udid", Helper.getDeviceId(activity))
                .add("id", id)
                .add("value", ""+durum);

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        pdlg.dismiss();
                        // kaydedildi stays false for a null response, a body that is not JSON, or
                        // a false status field, and each of these reverts the checkbox below.
                        boolean kaydedildi = false;
                        if(response!=null)
                        {
                            try {
                                JSONObject responseObj = new JSONObject(response.asString());
                                Log.d("CPLISTSTATUS",""+responseObj);
                                if(responseObj.getBoolean("status"))
                                {
                                    kaydedildi = true;

                                    if(durum)
                                    {

                                        // The label is looked up by item id in the map filled by
                                        // the latest calismaProgramiAc call.
                                        izlenmeDurumTxts.get(id).setVisibility(View.VISIBLE);

                                    } else
                                    {
                                        izlenmeDurumTxts.get(id).setVisibility(View.GONE);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }

                        if(!kaydedildi)
                        {
                            Toast.makeText(context,"Değişiklik kaydedilemedi. Lütfen tekrar deneyiniz.",Toast.LENGTH_LONG).show();
                            // durum is the value the user just chose, so the revert sets the
                            // checkbox to its opposite, the state before the tap.
                            durumuGeriAl(id, durum);
                        }

                    }
                });

    }

    /**
     * Sets the checkbox back to !durum. setChecked calls the change listener at once, so the flag
     * is raised around it; without it the revert would be sent to the server as a new choice. An
     * id with no checkbox in the map does nothing.
     */
    private void durumuGeriAl(String id, boolean durum)
    {
        CheckBox cb = cpCheckboxes.get(id);
        if(cb != null)
        {
            durumGeriAliniyor = true;
            cb.setChecked(!durum);
            durumGeriAliniyor = false;
        }
    }


    /**
     * Opens the menu panel if closed and closes it if open. The transition runs unless the first
     * argument is "animasyonsuz", which reflex_menu_click passes so a tapped item closes the menu
     * instantly; extra arguments are ignored.
     */
    public void toggleMenu(String... animasyonsuzlugMokmalarinda)
    {
        Boolean animasyonsuzMi = true;
        if (animasyonsuzlugMokmalarinda.length>0) {
            if(animasyonsuzlugMokmalarinda[0].equals("animasyonsuz"))
            {
                animasyonsuzMi = false;
            }
        }
        if(animasyonsuzMi)
        {
            // A null transition makes TransitionManager use its default AutoTransition, so the
            // margin change below slides the panel instead of jumping.
            android.transition.TransitionManager.beginDelayedTransition(transition_container_rltv, null);
        }

        if(menu_bool)
        {
            menu_bool = false;
            RelativeLayout.LayoutParams menu_layout_params = (RelativeLayout.LayoutParams) menu_layout_alan.getLayoutParams();
            // Margin 0 brings the whole panel on screen. Any other open panel is then closed by
            // its own toggle, which keeps at most one panel open.
            menu_layout_params.leftMargin = 0;
            menu_layout_alan.setLayoutParams(menu_layout_params);

            if(!bildirim_bool)
            {
                toggleBildirim();
            }

            if(!ayakizi_bool)
            {
                toggleAyakizi();
            }


        } else
        {
            menu_bool = true;
            RelativeLayout.LayoutParams menu_layout_params = (RelativeLayout.LayoutParams) menu_layout_alan.getLayoutParams();

            // Closing margin: -409 on narrow screens, -699 on screens 1700 px wide or more,
            // matching the wide-screen width set in onCreate.
            menu_layout_params.leftMargin = -409;


            if(genislikAl()>=1700)
            {
                menu_layout_params.leftMargin = -699;
            }


            menu_layout_alan.setLayoutParams(menu_layout_params);

        }

        // Rechecked after each change so the backdrop follows the final panel states.
        seffafBgDenetle();

    }

    /**
     * Same scheme as toggleMenu for the notification panel, always animated; it closes at -509, or
     * -799 on wide screens.
     */
    public void toggleBildirim()
    {
        android.transition.TransitionManager.beginDelayedTransition(transition_container_rltv, null);

        if(bildirim_bool)
        {
            bildirim_bool = false;
            RelativeLayout.LayoutParams bildirim_params = (RelativeLayout.LayoutParams) bildirim_layout_alan.getLayoutParams();
            bildirim_params.leftMargin = 0;
            bildirim_layout_alan.setLayoutParams(bildirim_params);

            if(!menu_bool)
            {
                toggleMenu();
            }

            if(!ayakizi_bool)
            {
                toggleAyakizi();
            }


        } else
        {
            bildirim_bool = true;
            RelativeLayout.LayoutParams bildirim_params = (RelativeLayout.LayoutParams) bildirim_layout_alan.getLayoutParams();
            bildirim_params.leftMargin = -509;

            if(genislikAl()>=1700)
            {
                bildirim_params.leftMargin = -799;
            }


            bildirim_layout_alan.setLayoutParams(bildirim_params);

        }

        seffafBgDenetle();
    }

    /**
     * Same scheme for the third panel, always animated; it closes at -459, or -749 on wide
     * screens.
     */
    public void toggleAyakizi()
    {
        android.transition.TransitionManager.beginDelayedTransition(transition_container_rltv, null);

        if(ayakizi_bool)
        {
            ayakizi_bool = false;
            RelativeLayout.LayoutParams ayakizi_params = (RelativeLayout.LayoutParams) ayakizi_layout_alan.getLayoutParams();
            ayakizi_params.leftMargin = 0;
            ayakizi_layout_alan.setLayoutParams(ayakizi_params);


            if(!bildirim_bool)
            {
                toggleBildirim();
            }

            if(!menu_bool)
            {
                toggleMenu();
            }


        } else
        {
            ayakizi_bool = true;
            RelativeLayout.LayoutParams ayakizi_params = (RelativeLayout.LayoutParams) ayakizi_layout_alan.getLayoutParams();

            ayakizi_params.leftMargin = -459;


            if(genislikAl()>=1700)
            {
                ayakizi_params.leftMargin = -749;
            }

            ayakizi_layout_alan.setLayoutParams(ayakizi_params);

        }

        seffafBgDenetle();

    }

    /**
     * The backdrop is hidden only when all three panels are closed and shown while any is open;
     * tapping it closes them all.
     */
    public void seffafBgDenetle()
    {

        if((ayakizi_bool == true) && (menu_bool == true) && (bildirim_bool==true))
        {
            seffaf_bg_formodal.setVisibility(View.GONE);
        } else
        {
            seffaf_bg_formodal.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the announcement list at once, then refills it from the response with one text row
     * per item, showing its "baslik" field. A null response leaves the list empty, and a JSON
     * error is logged after the rows already added.
     */
    public void bildirimList()
    {


        bildirim_list_lin.removeAllViews();

        Form form = new Form()
                .add("action", "mduyurular")
                .add("turId", refTurId)
                .add("udid", udidID)
                .add("authToken", authTKN);

        Bridge.post(REFLEX_SERVIS_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error)
                    {
                        if(response!=null)
                        {
                            try {
                                JSONObject bldJson = new JSONObject(response.asString());



                                // The array is fetched from the object on each pass; a missing
                                // "data" key throws before any row is added.
                                for (int i=0; i<bldJson.getJSONArray("data").length(); i++)
                                {
                                    JSONObject tmpBld =  bldJson.getJSONArray("data").getJSONObject(i);

                                    TextView bildirim_satiri = new TextView(getApplicationContext());
                                    bildirim_satiri.setText(tmpBld.getString("baslik"));
                                    bildirim_satiri.setTextColor(Color.parseColor("#444444"));
                                    bildirim_satiri.setPadding(0,0,0,45);
                                    bildirim_satiri.setTypeface(ubuntuR);
                                    bildirim_satiri.setTextSize(13);

                                    bildirim_list_lin.addView(bildirim_satiri);

                                }

                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Shows the section list and rebinds the up and down buttons that scroll bolumler_scrl. The
     * position is kept in a one-element array because the anonymous listeners cannot assign to a
     * captured local; each call starts a new counter at 0.
     */
    public void kategoriList()
    {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        bolumler bolumlerListesi = new bolumler();
        fragmentTransaction.replace(R.id.fragment_alani_rel, bolumlerListesi);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        int[] scroll_degeri = new int[1];
        yukari_git_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Up moves 250 px back, clamped at 0. Example: 400 → 150 → 0, not -100.
                scroll_degeri[0] = scroll_degeri[0] - 250;

                if(scroll_degeri[0]<0)
                {
                    scroll_degeri[0] = 0;
                }

                bolumler_scrl.smoothScrollTo(0,scroll_degeri[0]);

            }
        });

        asagi_git_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Down moves 250 px only while the content height is greater than the position
                // plus 500. Example: with 1200 px of content the position goes 0, 250, 500, 750
                // and then stays at 750, because 750 + 500 = 1250 is not below 1200. The
                // ScrollView must already have a child.
                if(bolumler_scrl.getChildAt(0).getHeight() > (scroll_degeri[0] + 500 ))
                {
                    scroll_degeri[0] = scroll_degeri[0] + 250;
                }


                bolumler_scrl.smoothScrollTo(0,scroll_degeri[0]);

            }
        });


    }

    /**
     * Pushes the section exam categories; reflex_menu_item_07 does the same.
     */
    public void bolumSinavlariList()
    {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        bolumSinavlariKategori bolumSinavlarFragment = new bolumSinavlariKategori();
        fragmentTransaction.replace(R.id.fragment_alani_rel, bolumSinavlarFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * XML onClick target for the menu items. Item 02 toggles the third panel, whose opening closes
     * the menu. Item 01 starts MainActivity without finishing this screen, and item 03 calls the
     * platform back handling directly and restores the section scroll area. Items 04 to 08 push
     * the FAQ, sections, badges, exam categories or ranking fragment. Every item except 02 ends
     * with toggleMenu("animasyonsuz"), which toggles the menu without animation.
     */
    public void reflex_menu_click(View view)
    {

        Boolean animasyonlu = true;

        if(view.getId() == R.id.reflex_menu_item_02)
        {
            animasyonlu = false;
            toggleAyakizi();
        } else
        {


            if(view.getId() == R.id.reflex_menu_item_01)
            {
                Intent anasayfadondur = new Intent(reflexAnaSayfa.this,MainActivity.class);
                startActivity(anasayfadondur);
            } else
            {
                if(view.getId() == R.id.reflex_menu_item_03)
                {
                    super.onBackPressed();
                    fragment_alani_rel2.setVisibility(View.GONE);
                    bolumler_scrl.setVisibility(View.VISIBLE);
                } else
                {

                    if(view.getId() == R.id.reflex_menu_item_05)
                    {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        bolumler bolumlerListesi = new bolumler();
                        fragmentTransaction.replace(R.id.fragment_alani_rel, bolumlerListesi);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    } else
                    {


                        if(view.getId() == R.id.reflex_menu_item_04)
                        {
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            sss sssFragment = new sss();
                            fragmentTransaction.replace(R.id.fragment_alani_rel, sssFragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();

                        } else
                        {

                            if(view.getId() == R.id.reflex_menu_item_06)
                            {
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                rozetler rozetFragment = new rozetler();
                                fragmentTransaction.replace(R.id.fragment_alani_rel, rozetFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();

                            } else
                            {
                                if(view.getId() == R.id.reflex_menu_item_07)
                                {
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    bolumSinavlariKategori bolumSinavlarFragment = new bolumSinavlariKategori();
                                    fragmentTransaction.replace(R.id.fragment_alani_rel, bolumSinavlarFragment);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();


                                }

                                else
                                {


                                    if(view.getId() == R.id.reflex_menu_item_08)
                                    {
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        siralama siralamaFragment = new siralama();
                                        fragmentTransaction.replace(R.id.fragment_alani_rel, siralamaFragment);
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.commit();
                                    }


                                }
                            }

                        }

                    }
                }
            }
        }

        if(animasyonlu) {


            toggleMenu("animasyonsuz");
        }


    }


    /**
     * Static so other classes can refresh the user header. It shows the loading overlay, asks for
     * the user's info and, on success, fills both name and level labels and both points labels,
     * and loads the level icon into two views and the logo into reflexSolLogo. The loading
     * overlay, the labels, udidID, authTKN and refTurId must already be set by onCreate.
     */
    public static void uyeBilgiTazele()
    {
        popBoxYuklenme("baslat");

        Form form = new Form()
                .add("action", "mbilgi")
                .add("udid", udidID)
                .add("turId", refTurId)
                .add("authToken", authTKN);

        Bridge.post(REFLEX_SERVIS_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error)
                    {

                        // Hidden before the response is checked, so the overlay closes on every
                        // outcome.
                        popBoxYuklenme("bitir");
                        if(response!=null)
                        {
                            try {
                                JSONObject dataSet = new JSONObject(response.asString());
                                // Only the first element of "data" is used; an empty array throws
                                // JSONException, which is logged and leaves the labels unchanged.
                                // uyeBilgisiObj and izin_verisi are stored first, so a later
                                // missing key still leaves them set.
                                JSONObject dtSt0 = dataSet.getJSONArray("data").getJSONObject(0);
                                uyeBilgisiObj = dtSt0;

                                izin_verisi = uyeBilgisiObj.getString("izin");


                                kullanici_rutbesi.setText(dtSt0.getString("seviyeAd"));
                                kullanici_rutbesi2.setText(dtSt0.getString("seviyeAd"));

                                kullanici_ismi.setText(dtSt0.getString("ad"));

                                kullanici_ismi2.setText(dtSt0.getString("ad"));

                                puan_alani_txt.setText(dtSt0.getString("genelpuan"));
                                puan_txt_kucuk.setText(dtSt0.getString("genelpuan"));

                                Picasso.get().load(dtSt0.getString("seviyeresim")).into(kullanici_rutbe_iconu);
                                Picasso.get().load(dtSt0.getString("seviyeresim")).into(kullanici_rutbe_iconuv1);
                                Picasso.get().load(dtSt0.getString("reflekslogo")).into(reflexSolLogo);


                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }


                    }
                });

    }



//                                                  POPBOX           //

    public static RelativeLayout pop_box_dis,pop_box_kapatma_alani,pop_box_ici,pop_box_buton_alani,yuklenme_pop_box;


    /**
     * On screens with a diagonal of 7.0 inches or more, the pop-up box width is fixed at 600 px.
     * It binds the static box fields and makes the close area close the box and clear its content.
     */
    public void popBoxInit()
    {

        double screenSize = tabletDetection(this);

        if(screenSize>=7.0)
        {
            RelativeLayout pop_box_genislik_alan  = (RelativeLayout) findViewById(R.id.pop_box_genislik_alan);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pop_box_genislik_alan
                    .getLayoutParams();
            layoutParams.width = 600;
            pop_box_genislik_alan.setLayoutParams(layoutParams);
        }


        pop_box_dis = (RelativeLayout) findViewById(R.id.pop_box_dis);
        pop_box_kapatma_alani = (RelativeLayout) findViewById(R.id.pop_box_kapatma_alani);
        pop_box_ici = (RelativeLayout) findViewById(R.id.pop_box_ici);
        pop_box_buton_alani = (RelativeLayout) findViewById(R.id.pop_box_buton_alani);


        pop_box_kapatma_alani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popBoxKapat();
            }
        });
    }

    /**
     * Static so fragments can show their own content in the box. Each addView sits in its own try
     * because adding a view that already has a parent throws IllegalStateException; the box still
     * becomes visible. Views from earlier calls stay until popBoxKapat, so two calls without
     * closing add both sets of views.
     */
    public static void popBoxAc(View popBoxIci,View popBoxButonlari)
    {
        pop_box_dis.setVisibility(View.VISIBLE);
        try{
            pop_box_ici.addView(popBoxIci);
        }catch (Exception E)
        {

        }

        try{
            pop_box_buton_alani.addView(popBoxButonlari);
        }catch (Exception E)
        {

        }

    }


    /**
     * Hides the box and removes every content and button view, so the next popBoxAc starts empty.
     */
    public static void popBoxKapat()
    {
        pop_box_dis.setVisibility(View.GONE);
        pop_box_ici.removeAllViews();
        pop_box_buton_alani.removeAllViews();
    }


    /**
     * "baslat" shows the loading overlay, "bitir" hides it, and any other value does nothing.
     */
    public static void popBoxYuklenme(String durum)
    {

        if(durum.equals("baslat"))
        {
            yuklenme_pop_box.setVisibility(View.VISIBLE);
        } else
        {
            if(durum.equals("bitir"))
            {
                yuklenme_pop_box.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Screen width in pixels from aktivitimiz's current display metrics, so it changes with
     * orientation; 1700 is the threshold this class uses for its wide layout. aktivitimiz must be
     * set.
     */
    public static int genislikAl()
    {
        Resources resources = aktivitimiz.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int width = metrics.widthPixels;
        return width;
    }



    /**
     * Always hides the second fragment area and shows the section scroll first. With exactly one
     * back stack entry it calls the platform back twice: the first call pops that entry and the
     * second, with the stack now empty, finishes the activity. Otherwise, while the player is
     * closed, the test page asks for confirmation before popping two entries and any other page
     * pops one. While the player is open, only the test layout is restored.
     */
    @Override
    public void onBackPressed() {


        fragment_alani_rel2.setVisibility(View.GONE);
        bolumler_scrl.setVisibility(View.VISIBLE);

        // Logs the entry count that picks the branch below.
        Log.d("REFLEX",""+getSupportFragmentManager().getBackStackEntryCount());

        if(getSupportFragmentManager().getBackStackEntryCount()==1)
        {
            super.onBackPressed();
            super.onBackPressed();
        } else
        {
            if(geri_buton_acik)
            {


                // The test layout is restored before the dialog appears, so it stays in place even
                // if the user chooses to continue.
                if(aktif_sayfa.equals("test_ekran"))
                {
                    testEkranExtraInit();

                    final PrettyDialog test_cikist_pDialog = new PrettyDialog(this);
                    test_cikist_pDialog.setTitle("Uyarı")
                            .setMessage("Testten ayrılmak istediğinize emin misiniz?")
                            .setIcon(R.drawable.pdlg_icon_info)
                            .setIconTint(R.color.pdlg_color_red)
                            .addButton("Hayır, Teste devam et",
                                    R.color.pdlg_color_white,
                                    R.color.pdlg_color_blue,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            test_cikist_pDialog.dismiss();
                                        }
                                    }
                            )
                            .addButton("Evet, Testten çıkmak istiyorum",
                                    R.color.pdlg_color_white,
                                    R.color.pdlg_color_red,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            test_cikist_pDialog.dismiss();
                                            getSupportFragmentManager().popBackStack();
                                            getSupportFragmentManager().popBackStack();
                                        }
                                    }
                            )
                            .show();

                    test_cikist_pDialog.setCancelable(false);
                } else
                {
                    getSupportFragmentManager().popBackStack();
                }
            } else
            {
                if(aktif_sayfa.equals("test_ekran"))
                {
                    testEkranExtraInit();
                }
            }
        }
    }


    /**
     * Switches the surrounding layout to the one used around the test page: hides the right
     * column, the first top bar and menu item 03, and shows the second top bar, the breadcrumbs,
     * the bottom badge area, the extra menu list, the tech icon and the second fragment area
     * instead of the section scroll. onBackPressed undoes only the last two of these.
     */
    public  void testEkranExtraInit()
    {

        sag_kisim.setVisibility(View.GONE);
        ust_menu_bar.setVisibility(View.GONE);
        ust_menu_bar2.setVisibility(View.VISIBLE);
        bradcrumbs_relative.setVisibility(View.VISIBLE);
        alt_rozet_alani.setVisibility(View.VISIBLE);
        reflex_menu_item_03.setVisibility(View.GONE);


        extra_menu_list.setVisibility(View.VISIBLE);
        teknik_icn_btn.setVisibility(View.VISIBLE);

        fragment_alani_rel2.setVisibility(View.VISIBLE);
        bolumler_scrl.setVisibility(View.GONE);
    }


    public void boxClick(View view)
    {
        // XML onClick hedefi; bilinçli olarak boş
    }

}
