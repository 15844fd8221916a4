/*
 * Runs a timed practice exam on one screen: the exam passed in the starting intent is opened on
 * the server, its sections and questions are kept in memory, the user answers question by
 * question, and the collected answers are posted back when the user finishes or the countdown
 * reaches zero. Per-section state lives in string-keyed maps ("sorular_<section>",
 * "cevaplar_<section>_<question>", "kategoriler_<section>") that the question view, the answer key
 * and the submit step all share. Picking a section calls bolumYukle, which draws a question
 * through soruYukle and the key through cevapAnahtariYukle, and every answer tap goes through
 * soruCevapla, which updates the maps and redraws the key. A one-second Handler loop, started by
 * the first server reply, drives the countdown. A drawer menu and a daily study-plan dialog are
 * loaded from the same endpoint, and every way out of the exam asks for confirmation first.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Deneme;
import com.zentaza.zentaza.pojos.Response.User;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.xw.repo.widget.BounceScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import katex.hourglass.in.mathlib.MathView;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all exam state in instance fields and overrides no state-saving hook, so the chosen
 * answers and remaining time exist only as long as this activity instance does.
 */
public class DenemeSinaviActivity extends AppCompatActivity {

    /**
     * The view references below are bound once in onCreate from activity_deneme_sinavi and reused
     * by every redraw.
     */
    LinearLayout linearLayoutSlideMenuContainer;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    TextView actionBarTitle;
    ImageView navmenuicon;
    Button anasayfa_btns_for_deneme;
    ImageView anasayfa_btn_link,deneme_menu_icn_img,bildirim_icon_link;
    LinearLayout backButton,ust_bar_action_beyaz;
    Spinner bolum_sec_spin;
    Button sinavi_bitir_btn;
    TextView deneme_soru_txt;
    ImageView deneme_soru_img,resim_b_lyt_kapa;
    MathView deneme_soru_math;
    Button onceki_soru_btn,sonraki_soru_btn;
    LinearLayout soru_cevaplari_layout;
    TextView soru_number_txt;
    LinearLayout deneme_menusu_lin,cevapAnahtariContainer,sorularContainer;
    /**
     * Signed-in user read in onCreate; its auth token goes into the denemebaslat requests of both
     * onCreate and onResume, so onCreate must have run first, as the lifecycle guarantees.
     */
    User user;
    TextView kalan_deneme_sure_txt;
    /**
     * Exam received under "serialized_object"; its id goes into the start, resume-check and submit
     * requests, and getSure() is read as minutes.
     */
    Deneme gelenDeneme;
    /**
     * Raw "kategoriler" array from the latest denemebaslat reply; onResume overwrites it, but only
     * the onCreate reply is copied into the maps below.
     */
    JSONArray gelenKategoriler;
    RelativeLayout sorulariAcBtn,cevapAnahtariAcBtn,cvpA_cizgi,sorular_cizgi;
    PhotoView resim_yakinlastirma_view;
    RelativeLayout deneme_load_progress_lyt,resim_yakinlastirma_lyt;
    /**
     * Question arrays per section keyed "sorular_<i>", where i is the section's position in the
     * server array and in the spinner; each question object carries id, is_math, is_image,
     * soruandroid and a "cevaplar" array.
     */
    Map<String,JSONArray> sorularJson = new HashMap<String, JSONArray>();
    /**
     * Highest question index answered in each section, starting at 0 and only ever raised; it sets
     * how many rows the answer key shows and which question a section reopens at.
     */
    Map<String,Integer> cozulenSoruSy = new HashMap<String, Integer>();
    /**
     * Question count per section, read to decide whether a next question exists.
     */
    Map<String,Integer> toplamSoruSy = new HashMap<String, Integer>();
    /**
     * Chosen answer id per question, keyed "cevaplar_<section>_<question>"; a missing key means
     * unanswered, and removing the key is how an answer is cleared.
     */
    Map<String,String> cevapIdleri = new HashMap<String, String>();
    /**
     * The chosen answer's "dogru" flag under the same key as cevapIdleri; soruCevapla writes and
     * removes both maps together, so they hold the same keys.
     */
    Map<String,Boolean> cevapTurleri = new HashMap<String, Boolean>();
    /**
     * Server id of each section keyed "kategoriler_<i>"; denemeyiBitir uses these ids as the keys
     * of the submitted result.
     */
    Map<String,String> kategoriIds = new HashMap<String, String>();
    /**
     * Study-plan item id to its "İZLENDİ" label, recreated on each calismaProgramiAc call, so it
     * refers only to the most recently built dialog.
     */
    Map<String,TextView> izlenmeDurumTxts;
    /**
     * Study-plan item id to its checkbox, read by durumuGeriAl to undo a toggle the server did not
     * accept.
     */
    Map<String, CheckBox> cpCheckboxes;
    /**
     * True only while durumuGeriAl is resetting a checkbox, so the change listener skips sending
     * an update for that programmatic change.
     */
    boolean durumGeriAliniyor;
    /**
     * Exam start time taken from the first section's "sinavbaslangic" and sent back unchanged on
     * submit; it stays empty if the start reply never parses.
     */
    String deneme_baslangic_tarihi = "";
    /**
     * Exam length in minutes; the next field holds the same length in seconds.
     */
    int deneme_suresi = 0;
    int deneme_suresi_saniye = 0;
    /**
     * Seconds left, seeded from deneme_suresi_saniye and lowered by one on each sureDown call.
     */
    int kalan_sure_saniye = 0;
    /**
     * Section currently shown; soruYukle, soruCevapla and the navigation methods build their map
     * keys from it, so it must be set before soruYukle runs, as bolumYukle does.
     */
    int secilenBolumIndex = 0;
    /**
     * Index of the question on screen, set by soruYukle and read by oncekiSoru and sonrakiSoru.
     */
    int secilenSoruIndex = 0;
    /**
     * Answer rows of the current question, rebuilt by soruYukle so soruCevapla can clear every
     * highlight before marking the tapped row.
     */
    ArrayList<LinearLayout> cevaplarLyt_arr = new ArrayList<LinearLayout>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deneme_sinavi);
        anasayfa_btn_link = (ImageView) findViewById(R.id.anasayfa_btn_link);
        bildirim_icon_link = (ImageView) findViewById(R.id.bildirim_icon_link);
        anasayfa_btn_link.setVisibility(View.GONE);
        bildirim_icon_link.setVisibility(View.GONE);
        navmenuicon = (ImageView) findViewById(R.id.navmenuicon);
        linearLayoutSlideMenuContainer = (LinearLayout) findViewById(R.id.linearLayoutSlideMenuContainer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        deneme_menu_icn_img = (ImageView) findViewById(R.id.deneme_menu_icn_img);
        deneme_menusu_lin = (LinearLayout) findViewById(R.id.deneme_menusu_lin);
        backButton = (LinearLayout) findViewById(R.id.backButton);
        ust_bar_action_beyaz = (LinearLayout) findViewById(R.id.ust_bar_action_beyaz);
        bolum_sec_spin = (Spinner) findViewById(R.id.bolum_sec_spin);
        sinavi_bitir_btn = (Button) findViewById(R.id.sinavi_bitir_btn);
        deneme_soru_txt = (TextView) findViewById(R.id.deneme_soru_txt);
        deneme_soru_img = (ImageView) findViewById(R.id.deneme_soru_img);
        deneme_soru_math = (MathView) findViewById(R.id.deneme_soru_math);
        onceki_soru_btn = (Button) findViewById(R.id.onceki_soru_btn);
        sonraki_soru_btn = (Button) findViewById(R.id.sonraki_soru_btn);
        soru_cevaplari_layout = (LinearLayout) findViewById(R.id.soru_cevaplari_layout);
        soru_number_txt = (TextView) findViewById(R.id.soru_number_txt);
        cevapAnahtariContainer = (LinearLayout) findViewById(R.id.cevapAnahtariContainer);
        sorularContainer = (LinearLayout) findViewById(R.id.sorularContainer);
        kalan_deneme_sure_txt = (TextView) findViewById(R.id.kalan_deneme_sure_txt);
        sorulariAcBtn = (RelativeLayout) findViewById(R.id.sorulariAcBtn);
        resim_b_lyt_kapa = (ImageView) findViewById(R.id.resim_b_lyt_kapa);
        cevapAnahtariAcBtn = (RelativeLayout) findViewById(R.id.cevapAnahtariAcBtn);
        cvpA_cizgi = (RelativeLayout) findViewById(R.id.cvpA_cizgi);
        resim_yakinlastirma_view = (PhotoView) findViewById(R.id.resim_yakinlastirma_view2);
        resim_yakinlastirma_lyt = (RelativeLayout) findViewById(R.id.resim_yakinlastirma_lyt2);
        sorular_cizgi = (RelativeLayout) findViewById(R.id.sorular_cizgi);
        deneme_load_progress_lyt = (RelativeLayout) findViewById(R.id.deneme_load_progress_lyt);
        // The loading overlay starts visible and is hidden only after the start reply has been
        // parsed, so if that reply is missing or malformed it keeps covering the screen.
        deneme_load_progress_lyt.setVisibility(View.VISIBLE);
        // Inside the exam the back arrow is hidden and the white top bar is used instead.
        backButton.setVisibility(View.GONE);
        ust_bar_action_beyaz.setVisibility(View.VISIBLE);
        anasayfa_btns_for_deneme = (Button) findViewById(R.id.anasayfa_btns_for_deneme);

        // Swallows touches while the exam is loading
        deneme_load_progress_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Each tap on the menu icon flips the exam menu panel between shown and gone.
        deneme_menu_icn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deneme_menusu_lin.getVisibility() == View.GONE){
                    deneme_menusu_lin.setVisibility(View.VISIBLE);
                }else{
                    deneme_menusu_lin.setVisibility(View.GONE);
                }
            }
        });

        resim_b_lyt_kapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the zoom overlay opened by resimBuyut.
                resimLytKapat();
            }
        });

        // The two tabs switch between the question view and the answer key; the active tab's
        // underline is painted #075788 and the other #ada7a7.
        sorulariAcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sorularContainer.setVisibility(View.VISIBLE);
                cevapAnahtariContainer.setVisibility(View.GONE);
                sorular_cizgi.setBackgroundColor(Color.parseColor("#075788"));
                cvpA_cizgi.setBackgroundColor(Color.parseColor("#ada7a7"));

            }
        });
        // Mirror of the questions tab: shows the key and swaps the underline colours.
        cevapAnahtariAcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sorularContainer.setVisibility(View.GONE);
                cevapAnahtariContainer.setVisibility(View.VISIBLE);
                sorular_cizgi.setBackgroundColor(Color.parseColor("#ada7a7"));
                cvpA_cizgi.setBackgroundColor(Color.parseColor("#075788"));

            }
        });

        // Navigation buttons stay hidden until soruYukle decides which of them apply to the
        // question on screen.
        onceki_soru_btn.setVisibility(View.GONE);
        sonraki_soru_btn.setVisibility(View.GONE);
        onceki_soru_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oncekiSoru();
            }
        });
        sonraki_soru_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonrakiSoru();
            }
        });
        // Finishing needs confirmation; only "Evet, Bitir." submits through denemeyiBitir, which
        // leaves the screen on its own once the server accepts the result.
        sinavi_bitir_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PrettyDialog takvimsil_dia = new PrettyDialog(DenemeSinaviActivity.this);
                takvimsil_dia
                        .setTitle("")
                        .setMessage("Deneme sınavını bitirmek istediğinize emin misiniz? Bu denemeyi bitirdiğinizde tekrar giremeyeceksiniz.")
                        .setIcon(R.drawable.pdlg_icon_info)
                        .setIconTint(R.color.pdlg_color_red)
                        .addButton(
                                "Evet, Bitir.",     // button text
                                R.color.pdlg_color_white,  // button text color
                                R.color.pdlg_color_red,  // button background color
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        denemeyiBitir();

                                    }

                                }
                        )
                        .addButton(
                                "Vazgeç, Denemeye devam et.",     // button text
                                R.color.pdlg_color_white,  // button text color
                                R.color.pdlg_color_blue,  // button background color
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        takvimsil_dia.dismiss();
                                    }

                                }
                        )

                        .show();


            }
        });
        // The home button asks first, then opens MainActivity and finishes without submitting any
        // answers.
        anasayfa_btns_for_deneme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PrettyDialog takvimsil_dia = new PrettyDialog(DenemeSinaviActivity.this);
                takvimsil_dia
                        .setTitle("")
                        .setMessage("Denemeden çıkmak istediğinize emin misiniz? Bu denemeden çıktığınızda tekrar giremeyeceksiniz.")
                        .setIcon(R.drawable.pdlg_icon_info)
                        .setIconTint(R.color.pdlg_color_red)
                        .addButton(
                                "Evet, Çık.",     // button text
                                R.color.pdlg_color_white,  // button text color
                                R.color.pdlg_color_red,  // button background color
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        Intent intent = new Intent(DenemeSinaviActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }

                                }
                        )
                        .addButton(
                                "Vazgeç, Denemeye devam et.",     // button text
                                R.color.pdlg_color_white,  // button text color
                                R.color.pdlg_color_blue,  // button background color
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        takvimsil_dia.dismiss();
                                    }

                                }
                        )

                        .show();

            }
        });
        // Opens the start-side drawer, or closes all drawers when it is already open.
        navmenuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }

            }
        });


        // The drawer menu request is sent before the exam request below, and both replies arrive
        // independently.
        menuyuCalistir();
        user = Helper.getUserInformation(DenemeSinaviActivity.this);
        Bundle extras = getIntent().getExtras();
        // The exam is expected in the extras; its duration and title fill the header before the
        // server has replied.
        gelenDeneme = (Deneme) extras.getSerializable("serialized_object");
        deneme_suresi = gelenDeneme.getSure();
        actionBarTitle.setText(gelenDeneme.getAd());
        // Minutes to seconds: a 90-minute exam gives 5400, which also seeds the remaining time.
        deneme_suresi_saniye = deneme_suresi * 60;
        kalan_sure_saniye = deneme_suresi_saniye;
        // Announces that this user and device are starting this exam; the reply carries every
        // section with its questions and answers.
        Form form = new Form()
                .add("action", "denemebaslat")
                .add("authToken", user.getAuth())
                .add("udid", Helper.getDeviceId(DenemeSinaviActivity.this))
                .add("denemeid", gelenDeneme.getId());

        Bridge.post(Constants.BASE_URL)
                .body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException e) {
                try {
                    // The countdown starts before the reply is parsed, so the timer runs even when
                    // the parsing below fails.
                    sureDown();
                    // A null response becomes an empty string, which the JSONObject constructor
                    // rejects with a JSONException that lands in the catch below.
                    JSONObject jsonObject = new JSONObject(response != null ? response.asString() : "");
                    JSONObject jsonNesnesi = jsonObject.getJSONObject("data");
                    gelenKategoriler = jsonNesnesi.getJSONArray("kategoriler");
                    String[] bolum_spinner_arr = new String[gelenKategoriler.length()];
                    // For each section i, its questions, a zero answered-index, its question count
                    // and its id are stored under "_i" keys that the rest of the class rebuilds
                    // from secilenBolumIndex.
                    for(int i=0;i<gelenKategoriler.length();i++){

                        JSONObject kategoriler = gelenKategoriler.getJSONObject(i);
                        bolum_spinner_arr[i] = kategoriler.getString("ad");
                        sorularJson.put("sorular_"+i,kategoriler.getJSONArray("sorular"));
                        cozulenSoruSy.put("sorular_"+i,0);
                        toplamSoruSy.put("sorular_"+i,kategoriler.getJSONArray("sorular").length());
                        kategoriIds.put("kategoriler_"+i,kategoriler.getString("id"));
                        // Only the first section supplies the exam-wide fields: the start time and
                        // the "cozuldu" flag; an exam already marked solved sends the user to the
                        // exam list fragment and closes this screen.
                        if(i==0) {
                            deneme_baslangic_tarihi = kategoriler.getString("sinavbaslangic");
                            if(kategoriler.getBoolean("cozuldu") == true){
                                String[] weblinkim = new String[]{"bos"};
                                Intent intent = new Intent(DenemeSinaviActivity.this, MainActivity.class);
                                intent.putExtra("menu_ids", Constants.FRAGMENT_DENEME_SINAVLARI);
                                intent.putExtra("weblink", weblinkim);
                                startActivity(intent);
                                finish();
                            }
                        }


                    }
                    // Spinner entries are the section names in server order, so spinner position i
                    // matches the "_i" keys filled above.
                    ArrayAdapter<String> veriAdaptoru=new ArrayAdapter<String>(DenemeSinaviActivity.this,android.R.layout.simple_spinner_dropdown_item,bolum_spinner_arr);
                    bolum_sec_spin.setAdapter(veriAdaptoru);
                    // The spinner also reports its initial selection, which is how section 0 is
                    // loaded without a tap; each later pick switches section through bolumYukle.
                    bolum_sec_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            bolumYukle(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                  // Reached only when every section parsed, so the overlay stays up on any JSON
                  // error.
                  deneme_load_progress_lyt.setVisibility(View.GONE);




                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });


        // The study-plan icon opens today's plan dialog over the exam.
        final ImageView cp_icon_tek = (ImageView) findViewById(R.id.cp_icon_tek);
        cp_icon_tek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calismaProgramiAc(DenemeSinaviActivity.this,DenemeSinaviActivity.this);
            }
        });

    }//onCreate

    /**
     * Loads today's study plan ("type" "day") and shows it in an AlertDialog built entirely in
     * code: a title, one row per plan item or a red notice when there are none, and a button to
     * the full plan. The blocking progress dialog is dismissed on every reply, and nothing is
     * shown when the reply is null, its status is false or it fails to parse.
     */
    public void calismaProgramiAc(final Context context, final Activity activity){

        final ProgressDialog progres = new ProgressDialog(context);
        progres.setCancelable(false);
        progres.setMessage("Yükleniyor...");
        progres.show();

        // Both lookup maps are recreated before the request, so widgets from an earlier dialog are
        // dropped and each item id maps to the rows of the new one.
        izlenmeDurumTxts = new HashMap<String, TextView>();
        cpCheckboxes = new HashMap<>();
        User userBilgi = Helper.getUserInformation(context);
        Form form = new Form()
                .add("action", "calismaProgramiGetir")
                .add("authToken", userBilgi.getAuth())
                .add("udid", Helper.getDeviceId(activity))
                .add("type", "day");

        Bridge.post(Constants.BASE_URL)
                .body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException e) {
                progres.dismiss();
                if(response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.asString());
                        if(jsonObject.getBoolean("status") == true){
                            // The vertical list sits inside a BounceScrollView so a long plan
                            // scrolls within the dialog.
                            BounceScrollView bsv = new BounceScrollView(context);

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );

                            LinearLayout linearLayout = new LinearLayout(context);
                            linearLayout.setLayoutParams(lp);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setPadding(15,15,15,15);



                            bsv.addView(linearLayout);

                            // Title and empty-notice text share the same centred, bottom-margined
                            // layout shape, built as two separate parameter objects.
                            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );

                            textParams.gravity = Gravity.CENTER;
                            textParams.bottomMargin = 15;

                            LinearLayout.LayoutParams zcTextParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );

                            zcTextParams.gravity = Gravity.CENTER;
                            zcTextParams.bottomMargin = 15;

                            TextView openceTxt = new TextView(context);
                            openceTxt.setText("Bugünkü Çalışma Programınız");
                            openceTxt.setLayoutParams(textParams);
                            openceTxt.setTextColor(Color.parseColor("#555555"));
                            openceTxt.setTextSize(18);
                            linearLayout.addView(openceTxt);

                            // Each element of "data" is one plan item with id, color, lessonImage,
                            // lessonName, unitName, status, type, targetId, customId and
                            // customImage.
                            JSONArray zrArr = jsonObject.getJSONArray("data");

                            // An empty plan still shows the title and the full-plan button, with
                            // this red notice between them.
                            if(zrArr.length() == 0){
                                TextView sifirTxt = new TextView(context);
                                sifirTxt.setText("Bugün çalışma programınız bulunmuyor.");
                                sifirTxt.setLayoutParams(zcTextParams);
                                sifirTxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                sifirTxt.setTextColor(Color.parseColor("#D93025"));
                                sifirTxt.setTextSize(18);
                                linearLayout.addView(sifirTxt);
                            }
                            for(int i=0;i<zrArr.length();i++){
                                JSONObject singleObj = zrArr.getJSONObject(i);

                                // Each row is a horizontal strip: a 150 px square image, a
                                // weighted text column that fills the middle, and a centred
                                // checkbox on the right.
                                LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );

                                parentParams.bottomMargin = 15;

                                LinearLayout.LayoutParams resimParam = new LinearLayout.LayoutParams(150, 150);
                                LinearLayout.LayoutParams trParam = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                trParam.weight = 1;
                                trParam.leftMargin = 15;
                                trParam.rightMargin = 15;
                                LinearLayout.LayoutParams chParam = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                chParam.gravity = Gravity.CENTER;

                                LinearLayout.LayoutParams ltLayParm = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        1
                                );

                                ltLayParm.bottomMargin = 15;

                                // Separator line
                                LinearLayout ltLay = new LinearLayout(context);
                                ltLay.setLayoutParams(ltLayParm);
                                ltLay.setBackgroundColor(Color.parseColor("#dddddd"));
                                linearLayout.addView(ltLay);

                                LinearLayout parentLy = new LinearLayout(context);
                                parentLy.setOrientation(LinearLayout.HORIZONTAL);
                                parentLy.setLayoutParams(parentParams);
                                ImageView resim = new ImageView(context);
                                resim.setLayoutParams(resimParam);
                                resim.setAdjustViewBounds(true);
                                // The item's hex colour is prefixed with '#' before parsing and
                                // fills the image area behind the loaded lesson picture.
                                resim.setBackgroundColor(Color.parseColor("#" + singleObj.getString("color")));
                                Picasso.get().load(singleObj.getString("lessonImage")).into(resim);
                                parentLy.addView(resim);
                                LinearLayout trLayout = new LinearLayout(context);
                                trLayout.setOrientation(LinearLayout.VERTICAL);
                                trLayout.setLayoutParams(trParam);
                                parentLy.addView(trLayout);
                                TextView dersAdi = new TextView(context);
                                // The lesson name is wrapped in strong tags and rendered as HTML
                                // so it appears bold.
                                dersAdi.setText(Html.fromHtml("<strong>" + singleObj.getString("lessonName") + "</strong>"));
                                dersAdi.setTextSize(18);
                                dersAdi.setTextColor(Color.parseColor("#888888"));
                                trLayout.addView(dersAdi);
                                TextView konuAdi = new TextView(context);
                                konuAdi.setText(singleObj.getString("unitName"));
                                konuAdi.setTextSize(15);
                                konuAdi.setTextColor(Color.parseColor("#888888"));
                                trLayout.addView(konuAdi);
                                CheckBox ch = new CheckBox(context);
                                ch.setLayoutParams(chParam);
                                // Status "1" marks an item done: it starts checked and its İZLENDİ
                                // label visible; the state is set before the listener is attached,
                                // so building the row sends no update.
                                if(singleObj.getString("status").equals("1")){
                                    ch.setChecked(true);
                                }
                                parentLy.addView(ch);
                                final String iid = singleObj.getString("id");
                                cpCheckboxes.put(iid, ch);
                                // A user toggle sends the new state through secimDurumuDegis;
                                // programmatic resets from durumuGeriAl are skipped through
                                // durumGeriAliniyor.
                                ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (!durumGeriAliniyor) {
                                            secimDurumuDegis(iid,b,context,activity);
                                        }
                                    }
                                });

                                final TextView izlenmeDurumText = new TextView(context);
                                izlenmeDurumText.setTextColor(Color.parseColor("#64F500"));
                                izlenmeDurumText.setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                                izlenmeDurumText.setVisibility(View.GONE);
                                if(singleObj.getString("status").equals("1")){
                                    izlenmeDurumText.setVisibility(View.VISIBLE);
                                }
                                izlenmeDurumText.setTextSize(12);
                                izlenmeDurumText.setPadding(0,10,0,0);
                                trLayout.addView(izlenmeDurumText);

                                // Stored by item id so secimDurumuDegis can show or hide this
                                // label once the server answers.
                                izlenmeDurumTxts.put(iid,izlenmeDurumText);



                                linearLayout.addView(parentLy);

                                // Item fields are captured as finals for the row's click handler.
                                final String dersTuru = singleObj.getString("type");
                                final String targetId = singleObj.getString("targetId");
                                final String unitName = singleObj.getString("unitName");
                                final String customId = singleObj.getString("customId");
                                final String customImage = singleObj.getString("customImage");
                                parentLy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // When targetId is "0" nothing is opened; a warning naming
                                        // the unit is shown instead.
                                        if (targetId.equals("0")) {
                                            final PrettyDialog uyari_dialog = new PrettyDialog(context);
                                            uyari_dialog
                                                    .setTitle("Uyarı")
                                                    .setMessage(unitName + " konusuna ulaşılamıyor lütfen daha sonra tekrar deneyiniz.")
                                                    .setIcon(R.drawable.pdlg_icon_info)
                                                    .setIconTint(R.color.pdlg_color_red)
                                                    .addButton(
                                                            "Tamam",     // button text
                                                            R.color.pdlg_color_white,  // button text color
                                                            R.color.pdlg_color_red,  // button background color
                                                            new PrettyDialogCallback() {  // button OnClick listener
                                                                @Override
                                                                public void onClick() {
                                                                    uyari_dialog.dismiss();
                                                                }

                                                            }
                                                    )
                                                    .show();
                                        } else {
                                            // Items of type "refleks" or "seruven" open
                                            // reflexAnaSayfa, with "isfen" true only for
                                            // "seruven"; every other type opens the purchased unit
                                            // list for targetId.
                                            if (dersTuru.equals("refleks") || dersTuru.equals("seruven")) {
                                                Boolean isFen = false;
                                                if (dersTuru.equals("seruven")) {
                                                    isFen = true;
                                                }
                                                Intent intent = new Intent(activity, reflexAnaSayfa.class);
                                                intent.putExtra("isfen", isFen);
                                                intent.putExtra("turIdPost", "" + customId);
                                                intent.putExtra("bolumId", targetId);
                                                intent.putExtra("arkaplan", customImage);
                                                intent.putExtra("bolummu", "evet");
                                                startActivity(intent);
                                            } else {
                                                Intent intentim = new Intent(activity, SatinAldigimDersUniteListActivity.class);
                                                intentim.putExtra("dogal_tiklanma", false);
                                                intentim.putExtra("uniteId", targetId);
                                                intentim.putExtra("sayfabasligi", unitName);
                                                startActivity(intentim);
                                            }
                                        }

                                    }
                                });



                            }
                            // The full-plan button goes last, under all rows or the empty notice.
                            LinearLayout.LayoutParams cpLayoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );

                            cpLayoutParams.topMargin = 15;

                            final Button calismaProgramiBtn = new Button(context);
                            calismaProgramiBtn.setText("Çalışma Programı");
                            calismaProgramiBtn.setAllCaps(false);
                            calismaProgramiBtn.setLayoutParams(cpLayoutParams);
                            calismaProgramiBtn.setTextColor(Color.parseColor("#ffffff"));
                            calismaProgramiBtn.setBackgroundResource(R.drawable.mavi_radius);
                            linearLayout.addView(calismaProgramiBtn);


                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            dialogBuilder.setView(bsv);
                            // show() both creates and displays the dialog; the result is kept so
                            // the button can dismiss it.
                            final AlertDialog adbCreated = dialogBuilder.show();
                            calismaProgramiBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String[] weblinki = new String[]{"bos"};
                                    Intent intent = new Intent(context, MainActivity.class);
                                    // Opens MainActivity with menu id -26 and a one-element "bos"
                                    // weblink array, then closes the dialog.
                                    intent.putExtra("menu_ids", -26);
                                    intent.putExtra("weblink", weblinki);
                                    startActivity(intent);
                                    adbCreated.dismiss();
                                }
                            });

                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends one plan item's new done state; concatenating the Boolean gives "true" or "false" as
     * the value. On a true status the item's İZLENDİ label follows the new state; a false status,
     * a parse error or a null response turn the checkbox back through durumuGeriAl, so the box
     * keeps matching what the server holds.
     */
    public void secimDurumuDegis(final String id,final Boolean durum,final Context context,final Activity activity){
        final ProgressDialog pd=new ProgressDialog(context);
        pd.setMessage("Yükleniyor...");
        pd.setCancelable(false);
        pd.show();
        User userBilgi = Helper.getUserInformation(context);
        Form form = new Form()
                .add("action", "calismaProgramiGuncelle")
                .add("authToken", userBilgi.getAuth())
                .add("udid", Helper.getDeviceId(activity))
                .add("id", id)
                .add("value","" + durum);
        Bridge.post(Constants.BASE_URL)
                .body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException e) {
                pd.dismiss();
                if(response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.asString());
                        Log.d("CPLISTSTATUS",""+jsonObject);
                        if (jsonObject.getBoolean("status") == true){
                            // A confirmed check shows the label and a confirmed uncheck hides it.
                            if (durum == true){
                                izlenmeDurumTxts.get(id).setVisibility(View.VISIBLE);
                            }else{
                                izlenmeDurumTxts.get(id).setVisibility(View.GONE);
                            }
                        }else{
                            durumuGeriAl(id, durum);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        durumuGeriAl(id, durum);
                    }
                }else{
                    durumuGeriAl(id, durum);
                }

            }
        });

    }

    /**
     * Restores the checkbox to its state before the user's tap, which is !durum. The flag is
     * raised around setChecked because CompoundButton calls its change listener synchronously, and
     * without it the revert would post a further update. An id missing from cpCheckboxes is
     * ignored.
     */
    private void durumuGeriAl(String id, boolean durum){
        CheckBox cb = cpCheckboxes.get(id);
        if (cb != null) {
            durumGeriAliniyor = true;
            cb.setChecked(!durum);
            durumGeriAliniyor = false;
        }
    }

    /**
     * Switches to section i and reopens it at the highest question answered there: after answering
     * up to index 4 in section 1, picking section 1 again shows "5. Soru". The answer key is then
     * rebuilt for the same section.
     */
    public void bolumYukle(int i){
            secilenBolumIndex = i;
            soruYukle(cozulenSoruSy.get("sorular_"+secilenBolumIndex));
            cevapAnahtariYukle(secilenBolumIndex);
    }
    /**
     * Rebuilds the answer-key tab for a section: one row per question from index 0 through the
     * section's highest answered index, with "N. Soru" on the left and one lettered box per answer
     * on the right, lettered A to E by position. With nothing answered yet the highest index is 0,
     * so the key still lists the first question.
     */
    public void cevapAnahtariYukle(int bolumBuSy){
        cevapAnahtariContainer.removeAllViews();
        String[] cnhSrfr = {"A","B","C","D","E"};
        for(int i=0;i<=cozulenSoruSy.get("sorular_"+bolumBuSy);i++){
            LinearLayout.LayoutParams lnyt = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            RelativeLayout parentLyt = new RelativeLayout(getApplicationContext());
            parentLyt.setLayoutParams(lnyt);
            parentLyt.setPadding(0,0,0,30);
            TextView sNo = new TextView(getApplicationContext());
            sNo.setTextColor(Color.parseColor("#cc0004"));
            sNo.setTextSize(15);
            sNo.setText((i + 1)+". Soru");
            // Larger label on screens whose diagonal, as measured by tabletDetection, is at least
            // 6.6 inches.
            if(tabletDetection() >= 6.6){
                sNo.setTextSize(26);
            }
            sNo.setPadding(0,32,0,0);
            parentLyt.addView(sNo);
            RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // ALIGN_PARENT_RIGHT with -1 (RelativeLayout.TRUE) pins the box strip to the row's
            // right edge.
            rparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            LinearLayout wrapLyt = new LinearLayout(getApplicationContext());
            wrapLyt.setOrientation(LinearLayout.HORIZONTAL);
            wrapLyt.setLayoutParams(rparam);
            parentLyt.addView(wrapLyt);
            LinearLayout.LayoutParams clParam = new LinearLayout.LayoutParams(
                    100,
                    100
            );
            // Boxes are 100 px square, or 135 px when the screen is at least 1079 px wide.
            if(genislikAl() >= 1079){
                clParam = new LinearLayout.LayoutParams(
                        135,
                        135
                );
            }
            LinearLayout.LayoutParams clLayParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // A JSON error while reading a question's answers is only logged; the row is still
            // added with whatever boxes were built.
            try {
                JSONObject jsonCvp = sorularJson.get("sorular_" + bolumBuSy).getJSONObject(i);
                for (int b=0;b<jsonCvp.getJSONArray("cevaplar").length();b++){
                    JSONObject jsonCvpDeep = jsonCvp.getJSONArray("cevaplar").getJSONObject(b);
                    RelativeLayout rll = new RelativeLayout(getApplicationContext());
                    rll.setLayoutParams(clParam);
                    rll.setPadding(7,7,7,7);
                    wrapLyt.addView(rll);
                    RelativeLayout rl = new RelativeLayout(getApplicationContext());
                    rl.setLayoutParams(clLayParam);
                    // The chosen answer's box gets the selected background; for an unanswered
                    // question get returns null and String.equals(null) is false, so every box
                    // stays unselected.
                    if(jsonCvpDeep.getString("id").equals(cevapIdleri.get("cevaplar_" + bolumBuSy + "_" + i))) {
                        rl.setBackgroundResource(R.drawable.cevap_anahtari_secilmis_bg);
                    }else{
                        rl.setBackgroundResource(R.drawable.cevap_anahtari_secilmemis_bg);
                    }
                    rll.addView(rl);
                     RelativeLayout.LayoutParams sNoParam = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    sNoParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    TextView ts = new TextView(getApplicationContext());
                    // The letter comes from the answer's position, so the first answer is always A
                    // whatever its id.
                    ts.setText(cnhSrfr[b]);

                    // Selected boxes get a white letter on the filled background, the rest an
                    // orange letter.
                    if(jsonCvpDeep.getString("id").equals(cevapIdleri.get("cevaplar_" + bolumBuSy + "_" + i))) {
                        ts.setTextColor(Color.parseColor("#ffffff"));
                    }else{
                        ts.setTextColor(Color.parseColor("#f57b28"));
                    }

                    ts.setTextSize(18);
                    if(tabletDetection() >= 6.6){
                        ts.setTextSize(22);
                    }
                    ts.setLayoutParams(sNoParam);
                    rl.addView(ts);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            cevapAnahtariContainer.addView(parentLyt);
        }

    }
    /**
     * Draws question cozulenSoruBuSy of the current section: hides the three body views and both
     * buttons, clears the old answer rows, then shows the one body view that fits the question
     * type and one tappable row per answer. It relies on secilenBolumIndex already naming the
     * section. Any JSON error is only logged and can leave the screen partly drawn.
     */
    public void soruYukle(final int cozulenSoruBuSy) {
        try {
            secilenSoruIndex = cozulenSoruBuSy;
            deneme_soru_txt.setVisibility(View.GONE);
            deneme_soru_img.setVisibility(View.GONE);
            deneme_soru_math.setVisibility(View.GONE);
            onceki_soru_btn.setVisibility(View.GONE);
            sonraki_soru_btn.setVisibility(View.GONE);
            soru_cevaplari_layout.removeAllViews();
            cevaplarLyt_arr.clear();
            soru_number_txt.setText((cozulenSoruBuSy + 1) + ". Soru");
            // Previous shows for any index above 0; next only while a later question exists, so
            // with 20 questions it is hidden at index 19 because 20 - 1 is not greater than 19.
            if (cozulenSoruBuSy > 0) {
                onceki_soru_btn.setVisibility(View.VISIBLE);
            }
            if ((toplamSoruSy.get("sorular_" +secilenBolumIndex) - 1) > cozulenSoruBuSy) {
                sonraki_soru_btn.setVisibility(View.VISIBLE);
            }
            JSONObject jsonObject = sorularJson.get("sorular_" + secilenBolumIndex).getJSONObject(cozulenSoruBuSy);
            // is_math is checked before is_image, so a question flagged as both renders as math;
            // soruandroid holds the KaTeX text, the image URL or HTML depending on the flag.
            if (jsonObject.getBoolean("is_math") == true) {
                deneme_soru_math.setVisibility(View.VISIBLE);
                deneme_soru_math.setDisplayText(jsonObject.getString("soruandroid"));
                deneme_soru_math.setTextSize(16);
                deneme_soru_math.setTextColor(Color.parseColor("#111111"));
            } else if (jsonObject.getBoolean("is_image") == true) {
        deneme_soru_img.setVisibility(View.VISIBLE);
        Picasso.get().load(jsonObject.getString("soruandroid")).into(deneme_soru_img);

                // Tapping the question image opens it in the zoomable overlay.
                final String resimURL = jsonObject.getString("soruandroid");
                deneme_soru_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resimBuyut(resimURL);
                    }
                });
            } else {
                // Plain questions are HTML rendered into a TextView, enlarged on screens of 6.6
                // inches and up.
                deneme_soru_txt.setVisibility(View.VISIBLE);
                if(tabletDetection() >= 6.6){
                    deneme_soru_txt.setTextSize(22);

                }
                deneme_soru_txt.setText(Html.fromHtml(jsonObject.getString("soruandroid")));

            }

            // Each answer row shows its "baslik" label and then its "baslik_orjinal" content in
            // the same math, image or HTML form as questions use; the id and "dogru" flag are
            // captured for the tap handler.
            for (int i = 0; i < jsonObject.getJSONArray("cevaplar").length(); i++) {
                final JSONObject cvp_detay = jsonObject.getJSONArray("cevaplar").getJSONObject(i);
                final String cevapIDs = cvp_detay.getString("id");
                final Boolean cevapDogru = cvp_detay.getBoolean("dogru");
                LinearLayout.LayoutParams ltcvplparam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                final LinearLayout cProlt = new LinearLayout(getApplicationContext());
                cProlt.setLayoutParams(ltcvplparam);
                cProlt.setOrientation(LinearLayout.VERTICAL);
                cProlt.setPadding(0,15,0,15);

                LinearLayout tLines = new LinearLayout(getApplicationContext());
                tLines.setOrientation(LinearLayout.HORIZONTAL);
                tLines.setLayoutParams(ltcvplparam);
                cProlt.addView(tLines);

                TextView cvplTxt = new TextView(getApplicationContext());
                cvplTxt.setText(cvp_detay.getString("baslik"));
                cvplTxt.setTextColor(Color.parseColor("#444444"));
                cvplTxt.setPadding(0,0,10,0);
                cvplTxt.setTextSize(15);
                if(tabletDetection() >= 6.6){
                    cvplTxt.setTextSize(22);

                }
                tLines.addView(cvplTxt);

                // The answer already stored for this question is pre-highlighted, so coming back
                // to a question shows the earlier choice.
                if(cevapIDs.equals(cevapIdleri.get("cevaplar_" + secilenBolumIndex + "_" + cozulenSoruBuSy))){
                    cProlt.setBackgroundColor(Color.parseColor("#dddddd"));
                }

                if (cvp_detay.getBoolean("is_math") == true) {
                    final MathView cvp_math = new MathView(getApplicationContext(), null);
                    cvp_math.setTextSize(16);
                    cvp_math.setClickable(true);
                    cvp_math.setTextColor(Color.parseColor("#111111"));
                    cvp_math.setDisplayText(cvp_detay.getString("baslik_orjinal"));
                    cvp_math.setPadding(0,0,0,20);
                    tLines.addView(cvp_math);
                } else if (cvp_detay.getBoolean("is_image") == true) {
                    LinearLayout.LayoutParams resimParms= new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    resimParms.weight = 1;
                    // Image answers take the remaining width through weight 1 and keep their
                    // aspect ratio.
                    final ImageView cvp_imageview = new ImageView(getApplicationContext());
                    cvp_imageview.setLayoutParams(resimParms);
                    cvp_imageview.setAdjustViewBounds(true);
                    Picasso.get().load(cvp_detay.getString("baslik_orjinal")).into(cvp_imageview);

                    tLines.addView(cvp_imageview);
                } else {
                    TextView cvp_txt = new TextView(getApplicationContext());
                    cvp_txt.setTextColor(Color.parseColor("#444444"));
                    cvp_txt.setTextSize(14);
                    if(tabletDetection() >= 6.6){
                        cvp_txt.setTextSize(22);
                    }
                    cvp_txt.setText(Html.fromHtml(cvp_detay.getString("baslik_orjinal")));
                    cvp_txt.setPadding(0,0,0,20);

                    tLines.addView(cvp_txt);
                }
                // A 2 px grey divider closes every answer row.
                LinearLayout.LayoutParams ltnyt = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        2
                );
                RelativeLayout lt = new RelativeLayout(getApplicationContext());
                lt.setLayoutParams(ltnyt);
                lt.setBackgroundColor(Color.parseColor("#dddddd"));
                cProlt.addView(lt);



                // A tap records or toggles this answer through soruCevapla.
                cProlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        soruCevapla(cozulenSoruBuSy,cevapIDs,cProlt,cevapDogru);
                    }
                });
                // Kept in display order so soruCevapla can reset every row's background.
                cevaplarLyt_arr.add(cProlt);
                soru_cevaplari_layout.addView(cProlt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a tap on an answer. Every row is first reset to white; tapping the already chosen
     * answer clears it from both maps, tapping another highlights that row and stores its id and
     * correctness. When nothing was stored yet, get returns null and the equals call throws, so
     * the catch branch stores the first choice. The section's highest answered index is then
     * raised if this question is further along, and the key is redrawn.
     */
    public void soruCevapla(int cozulenSoruBuSy,String cevapId,LinearLayout lyT,Boolean cvpt){
        for(int i=0;i<cevaplarLyt_arr.size();i++){
            cevaplarLyt_arr.get(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }

        try {
            if (cevapIdleri.get("cevaplar_" + secilenBolumIndex + "_" + cozulenSoruBuSy).equals(cevapId)) {
                cevapIdleri.remove("cevaplar_" + secilenBolumIndex + "_" + cozulenSoruBuSy);
                cevapTurleri.remove("cevaplar_" + secilenBolumIndex + "_" + cozulenSoruBuSy);
            } else {
                lyT.setBackgroundColor(Color.parseColor("#dddddd"));
                cevapIdleri.put("cevaplar_" + secilenBolumIndex + "_" + cozulenSoruBuSy, cevapId);
                cevapTurleri.put("cevaplar_" + secilenBolumIndex + "_" + cozulenSoruBuSy, cvpt);
            }
        }catch (Exception e){
            lyT.setBackgroundColor(Color.parseColor("#dddddd"));
            cevapIdleri.put("cevaplar_" + secilenBolumIndex + "_" + cozulenSoruBuSy, cevapId);
            cevapTurleri.put("cevaplar_" + secilenBolumIndex + "_" + cozulenSoruBuSy, cvpt);
        }
        // Never lowered: answering index 3 after index 7 leaves 7, so the key keeps showing rows
        // "1. Soru" to "8. Soru".
        if(cozulenSoruSy.get("sorular_"+secilenBolumIndex) < cozulenSoruBuSy){
            cozulenSoruSy.put("sorular_"+secilenBolumIndex,cozulenSoruBuSy);
        }
        // The key is redrawn after every tap so its filled boxes match the maps.
        cevapAnahtariYukle(secilenBolumIndex);

    }
    /**
     * Steps back one question; at index 0 nothing happens.
     */
    public void oncekiSoru(){
        int soruY = secilenSoruIndex;
        if(soruY > 0){
            soruY--;
            soruYukle(soruY);
        }
    }
    /**
     * Steps forward only while the index is below the section's question count minus one.
     */
    public void sonrakiSoru(){
        int toplamSoru = toplamSoruSy.get("sorular_"+secilenBolumIndex) - 1;
        int soruY = secilenSoruIndex;
        if(toplamSoru > soruY){
            soruY++;
            soruYukle(soruY);
        }
    }

    /**
     * Shows the zoom overlay and loads the URL into its PhotoView; resimLytKapat hides it again.
     */
    public void resimBuyut(String urlRes){
        resim_yakinlastirma_lyt.setVisibility(View.VISIBLE);
        Picasso.get().load(urlRes).into(resim_yakinlastirma_view);
    }

    public void resimLytKapat(){
        resim_yakinlastirma_lyt.setVisibility(View.GONE);
    }

    /**
     * Lowers the remaining seconds by one, shows them as HH:MM:SS and schedules sureRunnable one
     * second later, which calls back here until time runs out. Integer division already drops
     * fractions, so the floor calls change nothing. Example: 5400 becomes 5399, giving 1 hour,
     * (5399 - 3600) / 60 = 29 minutes and 5399 - 3600 - 1740 = 59 seconds, shown as 01:29:59.
     */
    public void sureDown(){
        kalan_sure_saniye--;
        int saatler = (int) Math.floor(kalan_sure_saniye / 3600);
        int dakikalar = (int) Math.floor((kalan_sure_saniye-saatler * 3600) / 60);
        int saniyeler = (int) Math.floor(kalan_sure_saniye-saatler * 3600 - dakikalar * 60);
        // The "00" pattern pads each part to two digits, so 5 is shown as 05.
        DecimalFormat f = new DecimalFormat("00");
        String saatlerx = f.format(saatler);
        String dakikalarx = f.format(dakikalar);
        String saniyelerx = f.format(saniyeler);
        kalan_deneme_sure_txt.setText(saatlerx+":"+dakikalarx+":"+saniyelerx);
        sureHandler.postDelayed(sureRunnable,1000);
    }

    /**
     * Each tick either continues the countdown or, once the remaining seconds reach 0, submits the
     * exam; the submit branch schedules nothing, so the loop stops there.
     */
    Runnable sureRunnable = new Runnable() {
        @Override
        public void run() {
            if(kalan_sure_saniye > 0) {
                sureDown();
            }else{
                denemeyiBitir();
            }
        }
    };

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the thread
     * that constructs the activity, so ticks run where the views may be touched.
     */
    Handler sureHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Pending ticks are dropped so the countdown cannot call denemeyiBitir after the screen is
        // gone.
        sureHandler.removeCallbacks(sureRunnable);
        super.onDestroy();
    }

    /**
     * Builds the result as a JSON object mapping each section id to an array with one entry per
     * question in server order, then posts it with the exam id and start time. Each entry has
     * soruid, verilencevap ("0" unanswered, "1" chosen answer flagged dogru, "2" chosen answer not
     * flagged) and cevapid ("0" when unanswered). A question answered with an answer whose dogru
     * is false therefore yields verilencevap "2" and that answer's id.
     */
    public void denemeyiBitir(){
        try {
            JSONObject jsonObject = new JSONObject();
            // Sections are walked by index from last to first, one per entry in kategoriIds; the
            // iterator only sets how many passes run, and the key it returns is just logged.
            int soruY = kategoriIds.size() - 1;
            Iterator<String> keys = kategoriIds.keySet().iterator();
            while(keys.hasNext()) {

                String key = keys.next();
                Log.d("sonucbastir", key);

                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < sorularJson.get("sorular_"+ soruY).length();i++){
                    JSONObject jsonSoru =  sorularJson.get("sorular_"+ soruY).getJSONObject(i);
                    JSONObject jsonCwp = new JSONObject();
                    jsonCwp.put("soruid",jsonSoru.getString("id"));
                    String vC = "0";
                    String cI = "0";
                    if(cevapIdleri.get("cevaplar_"+soruY +"_"+i) != "" && cevapIdleri.get("cevaplar_"+soruY +"_"+i) != null){
                        vC = "2";
                        if(cevapTurleri.get("cevaplar_"+soruY +"_"+i).booleanValue() == true){
                            vC = "1";
                        }
                        cI = cevapIdleri.get("cevaplar_"+soruY +"_"+i);
                    }
                    jsonCwp.put("verilencevap",vC);
                    jsonCwp.put("cevapid",cI);
                    jsonArray.put(i,jsonCwp);

                }
                // Each array is filed under the section's server id, not its index, and soruY then
                // moves to the previous section.
                jsonObject.put(kategoriIds.get("kategoriler_"+soruY), jsonArray);
                soruY--;
            }
            Log.d("sonucbastir", ""+jsonObject);
            final User userBilgi = Helper.getUserInformation(DenemeSinaviActivity.this);
            Form form = new Form()
                    .add("action", "denemegonder")
                    .add("authToken", userBilgi.getAuth())
                    .add("udid", Helper.getDeviceId(DenemeSinaviActivity.this))
                    .add("denemeid", gelenDeneme.getId())
                    .add("sinavbaslangic",deneme_baslangic_tarihi)
                    .add("sonuc", ""+jsonObject);
            // A JSON error while building the result is caught below, and then no request is sent
            // at all.
            Bridge.post(Constants.BASE_URL)
                    .body(form).request(new Callback() {
                @Override
                public void response(Request request, Response response, BridgeException e) {
                    // A failed or refused submission keeps the exam open, so it can be sent again.
                    boolean gonderildi = false;
                    try {
                        // Success needs no transport error, a non-null reply and a true status; a
                        // parse failure leaves gonderildi false.
                        gonderildi = e == null && response != null && new JSONObject(response.asString()).getBoolean("status");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    if (!gonderildi) {
                        Toast.makeText(DenemeSinaviActivity.this, "Deneme gönderilemedi. Lütfen tekrar deneyin.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // After a successful submit the exam id is committed under "deneme_id" in the
                    // default shared preferences, then MainActivity opens with menu id -12 and
                    // this screen closes.
                    SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor e1 = pf.edit();
                    e1.putString("deneme_id",gelenDeneme.getId());
                    e1.commit();
                    String[] weblinki = new String[]{"bos"};
                    Intent intent = new Intent(DenemeSinaviActivity.this, MainActivity.class);
                    intent.putExtra("menu_ids", -12);
                    intent.putExtra("weblink", weblinki);
                    startActivity(intent);
                    finish();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //------------------------------------ MENÜ YÜKLEME --------------------------------------------

    public void menuyuCalistir(){
        // Fills the drawer list d_menu_listesi: a white spinner first, then on a good "menu" reply
        // a header with the profile icon and user name, the fixed entries from Constants and the
        // server's own entries. Every entry asks for confirmation before leaving the exam. A false
        // status with errorCode 1050 logs the user out and opens SplashActivity; any exception,
        // including the NullPointerException a null response raises at asString, is logged and
        // shown as a toast.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ProgressBar progressBar = new ProgressBar(getApplicationContext());
        progressBar.setLayoutParams(lp);
        // SRC_IN tints the spinner white against the drawer background.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        progressBar.setPadding(0,50,0,50);
        LinearLayout d_menu_listesi = (LinearLayout) findViewById(R.id.d_menu_listesi);
        d_menu_listesi.removeAllViews();
        d_menu_listesi.addView(progressBar);
        d_menu_listesi.setPadding(0,10,0,0);
        User userBilgi = Helper.getUserInformation(getApplicationContext());

        Form form = new Form()
                .add("action", "menu")
                .add("authToken", userBilgi.getAuth())
                .add("udid", Helper.getDeviceId(DenemeSinaviActivity.this));

        Bridge.post(Constants.BASE_URL)
                .body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException e) {
                try {
                    // The spinner is removed before parsing, so after a failure the list is left
                    // empty.
                    d_menu_listesi.removeAllViews();
                    String data = response.asString();
                    JSONObject jsonOBJ = new JSONObject(data);
                    Log.d("MENU_LOG", "" + data);

                    if (jsonOBJ.getBoolean("status") == true) {
                        JSONObject jsonObject = jsonOBJ.getJSONObject("data");
                        JSONArray array = jsonObject.getJSONArray("menu");
                        // These two flags decide which fixed entries are shown in the loop further
                        // down.
                        Boolean denemeVar = jsonObject.getBoolean("deneme");
                        Boolean tytRefleksVar = jsonObject.getBoolean("tytrefleks");
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        ViewGroup.LayoutParams ikonLP = new ViewGroup.LayoutParams(
                                55,
                                55
                        );
                        // Icons are 55 px square, or 110 px when the screen is at least 1079 px
                        // wide.
                        if(genislikAl() >= 1079){
                            ikonLP = new ViewGroup.LayoutParams(
                                    110,
                                    110
                            );
                        }
                        LinearLayout uyep1 = new LinearLayout(getApplicationContext());
                        uyep1.setOrientation(LinearLayout.HORIZONTAL);
                        uyep1.setLayoutParams(lp);
                        uyep1.setBackgroundResource(R.drawable.d_menu_btn);
                        uyep1.setPadding(20, 10, 10, 20);
                        if(genislikAl() >= 1079){
                            uyep1.setPadding(40, 20, 20, 40);
                        }
                        ImageView hesap_icon = new ImageView(getApplicationContext());
                        hesap_icon.setAdjustViewBounds(true);
                        hesap_icon.setLayoutParams(ikonLP);
                        String hesapURL = Constants.PROFIL_RESMI_ICONU;
                        Picasso.get().load(hesapURL).into(hesap_icon);
                        uyep1.addView(hesap_icon);
                        TextView hesapBlgTxt = new TextView(getApplicationContext());
                        hesapBlgTxt.setText(userBilgi.getAdsoyad());
                        hesapBlgTxt.setTextColor(Color.parseColor("#ffffff"));
                        hesapBlgTxt.setTextSize(15);
                        hesapBlgTxt.setPadding(20, 10, 0, 0);
                        // Drawer text grows at a 6.5-inch diagonal, while the exam views switch at
                        // 6.6.
                        if (tabletDetection() >= 6.5) {
                            hesapBlgTxt.setTextSize(26);
                            hesapBlgTxt.setPadding(20, 15, 0, 0);
                        }
                        if(genislikAl() >= 1079){
                            hesapBlgTxt.setPadding(40, 20, 0, 0);
                        }
                        uyep1.addView(hesapBlgTxt);
                        // The header row swallows taps and navigates nowhere.
                        uyep1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        d_menu_listesi.addView(uyep1);

                        // Fixed entries come from parallel Constants arrays indexed by i: titles,
                        // ids and icon URLs. The exam-list entry is skipped when the reply's
                        // "deneme" is false, and the entry with id -13 when "tytrefleks" is false.
                        for (int i = 0; i < Constants.sabit_menu_baslik.length; i++) {
                            Boolean gosterilsin = true;

                            if (denemeVar == false && Constants.sabit_menu_id[i] == Constants.FRAGMENT_DENEME_SINAVLARI) {
                                gosterilsin = false;
                            }

                            if (tytRefleksVar == false && Constants.sabit_menu_id[i] == -13) {
                                gosterilsin = false;
                            }

                            if (gosterilsin == true) {
                                LinearLayout uyep = new LinearLayout(getApplicationContext());
                                uyep.setOrientation(LinearLayout.HORIZONTAL);
                                uyep.setLayoutParams(lp);
                                uyep.setBackgroundResource(R.drawable.d_menu_btn);
                                uyep.setPadding(20, 10, 10, 20);
                                if(genislikAl() >= 1079){
                                    uyep.setPadding(40, 20, 20, 40);
                                }
                                ImageView img = new ImageView(getApplicationContext());
                                img.setAdjustViewBounds(true);
                                img.setLayoutParams(ikonLP);
                                String url = Constants.sabit_menu_icon[i];
                                Picasso.get().load(url).into(img);
                                uyep.addView(img);
                                TextView txt = new TextView(getApplicationContext());
                                txt.setText(Constants.sabit_menu_baslik[i]);
                                txt.setTextColor(Color.parseColor("#ffffff"));
                                txt.setTextSize(15);
                                txt.setPadding(20, 10, 0, 0);
                                if (tabletDetection() >= 6.5) {
                                    txt.setTextSize(26);
                                    txt.setPadding(20, 13, 0, 0);
                                }
                                if(genislikAl() >= 1079){
                                    txt.setPadding(40, 20, 0, 0);
                                }
                                uyep.addView(txt);
                                // i is copied into a final so each listener keeps its own entry's
                                // index.
                                final int menuIndex = i;
                                uyep.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final PrettyDialog takvimsil_dia = new PrettyDialog(DenemeSinaviActivity.this);
                                        takvimsil_dia
                                                .setTitle("")
                                                .setMessage("Denemeden çıkmak istediğinize emin misiniz? Bu denemeden çıktığınızda tekrar giremeyeceksiniz.")
                                                .setIcon(R.drawable.pdlg_icon_info)
                                                .setIconTint(R.color.pdlg_color_red)
                                                .addButton(
                                                        "Evet, Çık.",     // button text
                                                        R.color.pdlg_color_white,  // button text color
                                                        R.color.pdlg_color_red,  // button background color
                                                        new PrettyDialogCallback() {
                                                            @Override
                                                            public void onClick() {

                                                                String[] weblinki = new String[]{"bos"};
                                                                Intent intent = new Intent(DenemeSinaviActivity.this, MainActivity.class);
                                                                // The chosen entry's id tells MainActivity which
                                                                // screen to open; the "bos" weblink array fills the
                                                                // extra it expects.
                                                                intent.putExtra("menu_ids", Constants.sabit_menu_id[menuIndex]);
                                                                intent.putExtra("weblink", weblinki);
                                                                startActivity(intent);
                                                                finish();

                                                            }

                                                        }
                                                )
                                                .addButton(
                                                        "Vazgeç, Denemeye devam et.",     // button text
                                                        R.color.pdlg_color_white,  // button text color
                                                        R.color.pdlg_color_blue,  // button background color
                                                        new PrettyDialogCallback() {
                                                            @Override
                                                            public void onClick() {
                                                                takvimsil_dia.dismiss();
                                                            }

                                                        }
                                                )

                                                .show();

                                    }
                                });
                                d_menu_listesi.addView(uyep);
                            }
                        }


                        // Server entries follow the fixed ones, each drawn from "icon_png" and
                        // "baslik" with the same sizes and paddings.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject veriler = array.getJSONObject(i);
                            LinearLayout uyep = new LinearLayout(getApplicationContext());
                            uyep.setOrientation(LinearLayout.HORIZONTAL);
                            uyep.setLayoutParams(lp);
                            uyep.setBackgroundResource(R.drawable.d_menu_btn);
                            uyep.setPadding(20, 10, 10, 20);
                            if(genislikAl() >= 1079){
                                uyep.setPadding(40, 20, 20, 40);
                            }
                            ImageView img = new ImageView(getApplicationContext());
                            img.setAdjustViewBounds(true);
                            img.setLayoutParams(ikonLP);
                            String url = veriler.getString("icon_png");
                            Picasso.get().load(url).into(img);
                            uyep.addView(img);
                            TextView txt = new TextView(getApplicationContext());
                            txt.setText(veriler.getString("baslik"));
                            txt.setTextColor(Color.parseColor("#ffffff"));
                            txt.setTextSize(15);
                            txt.setPadding(20, 10, 0, 0);
                            if (tabletDetection() >= 6.5) {
                                txt.setTextSize(26);
                                txt.setPadding(20, 13, 0, 0);
                            }
                            if(genislikAl() >= 1079){
                                txt.setPadding(40, 20, 0, 0);
                            }
                            uyep.addView(txt);
                            // The server link and title travel as the weblink array, and
                            // MainActivity is opened with menu id 5 for every server entry.
                            final String[] weblinki = new String[]{veriler.getString("link"), veriler.getString("baslik")};
                            uyep.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final PrettyDialog takvimsil_dia = new PrettyDialog(DenemeSinaviActivity.this);
                                    takvimsil_dia
                                            .setTitle("")
                                            .setMessage("Denemeden çıkmak istediğinize emin misiniz? Bu denemeden çıktığınızda tekrar giremeyeceksiniz.")
                                            .setIcon(R.drawable.pdlg_icon_info)
                                            .setIconTint(R.color.pdlg_color_red)
                                            .addButton(
                                                    "Evet, Çık.",     // button text
                                                    R.color.pdlg_color_white,  // button text color
                                                    R.color.pdlg_color_red,  // button background color
                                                    new PrettyDialogCallback() {
                                                        @Override
                                                        public void onClick() {

                                                            Intent intent = new Intent(DenemeSinaviActivity.this, MainActivity.class);
                                                            intent.putExtra("menu_ids", 5);
                                                            intent.putExtra("weblink", weblinki);
                                                            startActivity(intent);
                                                            finish();

                                                        }

                                                    }
                                            )
                                            .addButton(
                                                    "Vazgeç, Denemeye devam et.",     // button text
                                                    R.color.pdlg_color_white,  // button text color
                                                    R.color.pdlg_color_blue,  // button background color
                                                    new PrettyDialogCallback() {
                                                        @Override
                                                        public void onClick() {
                                                            takvimsil_dia.dismiss();
                                                        }

                                                    }
                                            )

                                            .show();

                                }
                            });
                            d_menu_listesi.addView(uyep);
                        }

                    } else {
                        // Only errorCode 1050 is handled: the login flag is cleared and the splash
                        // screen opened; other error codes leave the list empty.
                        if (jsonOBJ.getInt("errorCode") == 1050) {
                            Helper.setUserLoggedIn(DenemeSinaviActivity.this, false);
                            Intent intent = new Intent(DenemeSinaviActivity.this, SplashActivity.class);
                            startActivity(intent);
                            Toast.makeText(DenemeSinaviActivity.this, "Lütfen Tekrar Giriş Yapın.", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e11) {
                    Log.e("MENU_LOG", "Menu could not be loaded", e11);
                    Toast.makeText(DenemeSinaviActivity.this, "Menü yüklenemedi.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Estimates the screen diagonal in inches from the pixel count divided by the physical dpi on
     * each axis. Example: 1080 x 1920 px at 420 dpi on both axes gives 2.57 by 4.57 inches and a
     * diagonal of about 5.25, below both text thresholds, so phone sizes are used.
     */
    public double tabletDetection(){

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float yInch= dm.heightPixels/dm.ydpi;
            float xInch= dm.widthPixels/dm.xdpi;
            double diagonalInch = Math.sqrt(xInch*xInch + yInch*yInch);
            return diagonalInch;

    }

    /**
     * Screen width in pixels from the resources' display metrics; 1079 and above selects the
     * larger box, icon and padding sizes.
     */
    public int genislikAl(){
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Repeats the denemebaslat request on every resume, including the first one right after
     * onCreate, only to check whether the first section reports the exam as solved; if it does,
     * the user is sent to the exam list and this screen finishes. The rest of the reply replaces
     * gelenKategoriler but is not copied into the maps, so answers given so far are kept.
     */
    @Override
    protected void onResume() {

        Form form = new Form()
                .add("action", "denemebaslat")
                .add("authToken", user.getAuth())
                .add("udid", Helper.getDeviceId(DenemeSinaviActivity.this))
                .add("denemeid", gelenDeneme.getId());

        Bridge.post(Constants.BASE_URL)
                .body(form).request(new Callback() {
            @Override
            public void response(final Request request, final Response response, final BridgeException e) {
                try {
                    // As in onCreate, a null reply turns into a JSONException that is only logged.
                    JSONObject jsonObject = new JSONObject(response != null ? response.asString() : "");
                    JSONObject jsonNesnesi = jsonObject.getJSONObject("data");
                    gelenKategoriler = jsonNesnesi.getJSONArray("kategoriler");

                    for(int i=0;i<gelenKategoriler.length();i++){

                        JSONObject kategoriler = gelenKategoriler.getJSONObject(i);

                        if(i==0) {
                            if(kategoriler.getBoolean("cozuldu") == true){
                                String[] weblinkim = new String[]{"bos"};
                                Intent intent = new Intent(DenemeSinaviActivity.this, MainActivity.class);
                                intent.putExtra("menu_ids", Constants.FRAGMENT_DENEME_SINAVLARI);
                                intent.putExtra("weblink", weblinkim);
                                startActivity(intent);
                                finish();
                            }
                        }


                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });

        super.onResume();
    }

    /**
     * Back needs confirmation; only "Evet, Çık." runs the default back handling, which leaves
     * without submitting, while the other button only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        final PrettyDialog takvimsil_dia = new PrettyDialog(DenemeSinaviActivity.this);
        takvimsil_dia
                .setTitle("")
                .setMessage("Denemeden çıkmak istediğinize emin misiniz? Bu denemeden çıktığınızda tekrar giremeyeceksiniz.")
                .setIcon(R.drawable.pdlg_icon_info)
                .setIconTint(R.color.pdlg_color_red)
                .addButton(
                        "Evet, Çık.",     // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.pdlg_color_red,  // button background color
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                DenemeSinaviActivity.super.onBackPressed();

                            }

                        }
                )
                .addButton(
                        "Vazgeç, Denemeye devam et.",     // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.pdlg_color_blue,  // button background color
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                takvimsil_dia.dismiss();
                            }

                        }
                )

                .show();


    }
}
