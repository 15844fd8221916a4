/*
 * Runs the main screen: a drawer menu, a top bar whose widgets sit in static fields, a fragment
 * container and an overlay HLS video player. onCreate binds the views, requests a server notice,
 * an update check and the drawer menu, and starts Handler loops for connectivity (3.5 s),
 * orientation (75 ms), watermark position (2.5 s) and fixed-menu readiness (250 ms), which
 * onDestroy removes. The static displayView turns a page id into a back-stack fragment and stores
 * it in aktifsayfaidsi, which the back, home, notification and drawer handlers read, asking for
 * confirmation first on page -4. The first page opens from the update-check response.
 */
package com.zentaza.zentaza;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.zentaza.zentaza.adapter.NavDrawerListAdapter;
import com.zentaza.zentaza.fragment.FragmentCustomMenu;
import com.zentaza.zentaza.fragment.FragmentDenemeSinavlari;
import com.zentaza.zentaza.fragment.FragmentSatinAldigimDersler;
import com.zentaza.zentaza.fragment.FragmentSoruBankasi;
import com.zentaza.zentaza.fragment.akilliSonuc;
import com.zentaza.zentaza.fragment.akilliTestDetay;
import com.zentaza.zentaza.fragment.akilliTestler;
import com.zentaza.zentaza.fragment.akillitestKategori;
import com.zentaza.zentaza.fragment.anasayfaFragment;
import com.zentaza.zentaza.fragment.bildirimFragment;
import com.zentaza.zentaza.fragment.calismaProgrami1;
import com.zentaza.zentaza.fragment.calismaProgrami2;
import com.zentaza.zentaza.fragment.calismaProgramiGecmisListe;
import com.zentaza.zentaza.fragment.calismaProgramiListe;
import com.zentaza.zentaza.fragment.calismaTakvimiFragment;
import com.zentaza.zentaza.fragment.denemeSinaviSonuc;
import com.zentaza.zentaza.fragment.katildigimAkilliTestler;
import com.zentaza.zentaza.fragment.kayitliNotlarFragment;
import com.zentaza.zentaza.fragment.reflexFragment;
import com.zentaza.zentaza.fragment.rehberlikAnalizFragment;
import com.zentaza.zentaza.fragment.rehberlikAnalizFragment2;
import com.zentaza.zentaza.fragment.soruCekFragment;
import com.zentaza.zentaza.fragment.soruCekFragmentKamera;
import com.zentaza.zentaza.fragment.soruCevaplananFragment;
import com.zentaza.zentaza.fragment.soruGonderilenFragment;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Menu;
import com.zentaza.zentaza.pojos.NotSend;
import com.zentaza.zentaza.pojos.Response.TestResponse;
import com.zentaza.zentaza.pojos.Response.User;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.internal.NavigationMenu;
import com.squareup.picasso.Picasso;
import com.xw.repo.widget.BounceScrollView;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
  /**
   * Static view fields let the static methods here (displayView, the video methods) and other
   * classes reach the views; each onCreate overwrites them, so they point at the views of the most
   * recently created instance. displayView makes this bar visible for every page id except -1,
   * which leaves it as it was.
   */
  public static LinearLayout extra_action_bar;
  /**
   * Set to this activity in onCreate; displayView reads default preferences through it, so
   * displayView needs onCreate to have run first.
   */
  public static Context contextMain = null;
  public static TextView actionBarTitle;
  public static Spinner akilli_secenekler_btns;
  public static ImageView soru_coz_hakkinda_btn;
  public static ProgressBar yuklenmegenelv9;
  public static ImageView cp_icon_tek;
  public static ImageView yenicalismaprogrami;
  public static TextView yuklenmegeneltxtv9;
  public static LinearLayout ust_bar_action_lin;
  public static ImageView bildirim_icon_link;
  public static LinearLayout ust_bar_action_beyaz;
  public static FabSpeedDial fabSpeedDial;
  /**
   * Player view that videoPlayerAcMain attaches each new player to, and that onDestroy compares
   * with the shared player before releasing it.
   */
  public static SimpleExoPlayerView doping_playerv23;
  /**
   * Builder made in onCreate.
   */
  AlertDialog.Builder bildirim_goster_builder;
  RelativeLayout bildirim_layout;
  TextView bildirim_icerigi;
  LinearLayout backButton2;
  LinearLayout cozumluVideoButton;
  /**
   * Loading overlay, hidden from outside through bundledan_gelen_yuklenmeyi_kapat.
   */
  static LinearLayout bundledan_gelen_yuklenme;
  /**
   * Lets the static displayView run fragment transactions; it holds the manager of the instance
   * whose onCreate ran last.
   */
  static FragmentManager staticFragmentManager;
  SharedPreferences sharedPreferences;
  ImageView video_player_cont_kapat_btn;
  TextView video_watermark;
  /**
   * Container of the video player; videoPlayerAcMain shows it and videoPlayerKapatMain hides it.
   */
  public static RelativeLayout video_player_container_math;
  /**
   * Created during field setup, so it posts to the thread that builds the activity; runnable054
   * reposts itself through it.
   */
  Handler handler054 = new Handler();
  // Filigranı her 2.5 saniyede ekranda rastgele bir konuma taşır.
  Runnable runnable054 = new Runnable() {
    @Override
    public void run() {
      try {
        // The range is the full screen size in pixels: for a 1080 x 1920 screen, nextInt(1080) + 1
        // gives a left padding of 1 to 1080 and nextInt(1920) + 1 a top padding of 1 to 1920.
        // Moving the text is done by padding, not by changing its position.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int max = width;
        int min = 1;
        int range = max - min + 1;
        int max2 = height;
        int min2 = 1;
        int range2 = max2 - min2 + 1;
        Random rand = new Random();
        int rand_int1 = rand.nextInt(range) + min;
        int rand_int2 = rand.nextInt(range2) + min2;
        // Any exception here is swallowed, so the reschedule below still runs and the loop keeps
        // going.
        video_watermark.setPadding(rand_int1, rand_int2, 0, 0);
      } catch (Exception ex) { }
      try {
        // Reposting itself keeps the loop alive until onDestroy removes runnable054 from
        // handler054.
        handler054.postDelayed(runnable054, 2500);
      } catch (Exception ex) { }
    }
  };

  /**
   * Shared player: videoPlayerAcMain releases and replaces it, videoPlayerKapatMain and onDestroy
   * release it and set it to null, video_player_hiz changes its speed, and onPause pauses it. Null
   * while no video is open.
   */
  public static ExoPlayer mExoPlayerHelper = null;
  public static ImageView cpinfobtnglobal;
  public static TextView acTitle2;
  public static LinearLayout linearLayoutSlideMenuContainer;
  public static ImageView doping_logo_ust;
  public static ImageView anasayfa_btn_link;
  /**
   * Fragment made by the last displayView call.
   */
  static Fragment selectedFragment;
  /**
   * Application context, set at the start of onCreate.
   */
  public static Context contextTim;
  public static ListView mDrawerList;
  /**
   * Device id read in onCreate; the rating form in videoPlayerAcMain sends it as "udid".
   */
  public static String udidstatic;
  public static ImageView navmenuicon;
  /**
   * Screen diagonal in inches, worked out in onCreate.
   */
  public static double inc_boyutu;
  public static DrawerLayout mDrawerLayout;
  /**
   * Extras of the intent that started this instance, possibly null; drawer clicks clear it inside
   * try blocks.
   */
  static Bundle bundlestatic;
  public static FrameLayout fab_frame2_ly;
  private static String[] navMenuTitles;
  private static CharSequence mTitle;
  static int selectedFragmentId = 0;
  /**
   * Mirrors the "deneme" flag of the "uyari" response, which is also saved in preferences under
   * the same key.
   */
  static Boolean deneme_menusu = false;
  public static ArrayList<Menu> navMenuCustom = new ArrayList<Menu>();
  /**
   * Id of the page last opened by displayView. Page -4 makes the back, home, notification and
   * drawer handlers ask before leaving; -5, -12, -13 and -19 change how back works; -14 and -15
   * add a rating menu to the video player.
   */
  public static int aktifsayfaidsi = 0;
  /**
   * Read by the orientation loop every 75 ms: true asks for landscape fullscreen, false for
   * portrait. Handlers that leave a page or close the video set it back to false.
   */
  public static Boolean ekran_cevir = false;
  public static Boolean video_acik = false;
  /**
   * Updated as a side effect of each isOnline call.
   */
  public static Boolean netIsOnline = true;
  /**
   * Last speed chosen in video_player_hiz, 1 until a button is pressed.
   */
  public static Float vPlayerHiz = 1F;
  /**
   * Both maps are keyed by study program entry id and are replaced on each calismaProgramiAc call,
   * so lookups refer to the rows of the latest dialog.
   */
  Map<String,TextView> izlenmeDurumTxts;
  Map<String, CheckBox> cpCheckboxes;
  /**
   * True only while durumuGeriAl resets a checkbox, so its change listener does not send the reset
   * to the server.
   */
  boolean durumGeriAliniyor;
  /**
   * Connectivity warning dialog, built by netDialogBuild and shown or dismissed by netKontroluYap.
   */
  PrettyDialog netContPrettyDialog;
  private TypedArray navMenuIcons;
  private ActionBarDrawerToggle mDrawerToggle;
  private CharSequence mDrawerTitle;
  private NavDrawerListAdapter adapter;
  // ekran_cevir bayrağına göre yönü ayarlar ve kendini 75 ms'de bir yeniden çağırır.
  public void ekraniCevir() {
    if(ekran_cevir == true) {
      // Only an exact portrait request is switched to landscape and an exact landscape request to
      // portrait; any other requested orientation, such as unspecified, is left as it is.
      int screenOrientation = getRequestedOrientation();
      if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Fullscreen is added together with landscape and cleared together with portrait, so the
        // two stay in step.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    } else {
      int screenOrientation = getRequestedOrientation();
      if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }
    // Each call posts one more run, so the chain started in onCreate keeps going; another direct
    // call to ekraniCevir would start a second chain alongside it.
    cevirDenetle.postDelayed(cevirRunn, 75);
  }
  Handler cevirDenetle = new Handler();
  /**
   * Wraps ekraniCevir so it can be posted and, in onDestroy, removed.
   */
  Runnable cevirRunn = new Runnable() {
    @Override
    public void run() {
      ekraniCevir();
    }
  };
  /**
   * Wraps netKontroluYap for the 3.5 s connectivity loop.
   */
  Runnable netConRunnable = new Runnable() {
    @Override
    public void run() {
      netKontroluYap();
    }
  };
  Handler netConHandler = new Handler();
  /**
   * Binds views and listeners, starts the polling loops and the background requests, and sends any
   * tests saved while offline. No fragment is added here; the first page comes from the
   * update-check callback.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Application context kept apart from contextMain, which is assigned a few steps later.
    contextTim = getApplicationContext();
    // The dialog must exist before netKontroluYap, which reads netContPrettyDialog on its first
    // pass.
    netDialogBuild();
    netKontroluYap();
    // This request's callback opens the first page, by intent extras or the home page.
    guncellemeKontroluYap();
    contextMain = MainActivity.this;
    yenicalismaprogrami = (ImageView) findViewById(R.id.yenicalismaprogrami);
    yuklenmegenelv9 = (ProgressBar) findViewById(R.id.yuklenmegenelv9);
    yuklenmegeneltxtv9 = (TextView) findViewById(R.id.yuklenmegeneltxtv9);
    soru_coz_hakkinda_btn = (ImageView) findViewById(R.id.soru_coz_hakkinda_btn);
    cp_icon_tek = (ImageView) findViewById(R.id.cp_icon_tek);
    cpinfobtnglobal = (ImageView) findViewById(R.id.cpinfobtnglobal);
    acTitle2 = (TextView) findViewById(R.id.acTitle2);
    // Runs once per process while Constants.suresaymaBaslamadi is true: the flag is cleared at
    // once, the timer in Constants starts one second later and the stored "toplam_kalma_surem"
    // total is reset to 0. Later instances skip the block.
    if (Constants.suresaymaBaslamadi) {
      Constants.suresaymaBaslamadi = false;
      Constants.sharedPreferences0 = PreferenceManager.getDefaultSharedPreferences(contextTim);
      Constants.handlertimer0.postDelayed(Constants.runnabletimer0, 1000);
      SharedPreferences.Editor editor = Constants.sharedPreferences0.edit();
      editor.putInt("toplam_kalma_surem", 0);
      editor.commit();
    }
    video_player_cont_kapat_btn = (ImageView) findViewById(R.id.video_player_cont_kapat_btn);
    fab_frame2_ly = (FrameLayout) (findViewById(R.id.fab_frame2_ly));
    video_player_cont_kapat_btn.setVisibility(View.VISIBLE);
    // The close button stops and releases the player through videoPlayerKapatMain.
    video_player_cont_kapat_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        videoPlayerKapatMain();
      }
    });
    doping_logo_ust = (ImageView) findViewById(R.id.doping_logo_ust);
    ust_bar_action_beyaz = (LinearLayout) findViewById(R.id.ust_bar_action_beyaz);
    fabSpeedDial = (FabSpeedDial) findViewById(R.id.fab_button_genel2);
    fabSpeedDial.setVisibility(View.GONE);
    // Stored statically for the rating form, which runs in a static method.
    udidstatic = Helper.getDeviceId(MainActivity.this);
    // First run of the watermark loop; video_watermark is bound just below, well inside the 2.5 s
    // delay.
    handler054.postDelayed(runnable054, 2500);
    video_watermark  = (TextView) findViewById(R.id.video_watermark);
    video_player_container_math = (RelativeLayout) findViewById(R.id.video_player_container_math);
    // Starts the orientation loop; ekran_cevir decides whether it holds portrait or landscape.
    ekraniCevir();
    anasayfa_btn_link = (ImageView) findViewById(R.id.anasayfa_btn_link);
    akilli_secenekler_btns = (Spinner) findViewById(R.id.akilli_secenekler_btns);
    akilli_secenekler_btns.setVisibility(View.GONE);
    doping_playerv23 = (SimpleExoPlayerView) findViewById(R.id.doping_playerv23);
    // Position 0 is a placeholder; akilliSec opens page -9 for position 1 and resets the spinner
    // to 0.
    ArrayList<String> categories = new ArrayList<>();
    categories.add("-Menü-");
    categories.add("Katıldığınız Akıllı Testler");
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item, categories);
    akilli_secenekler_btns.setAdapter(dataAdapter);
    akilli_secenekler_btns.setOnItemSelectedListener(new akilliSec());
    User userInformation = Helper.getUserInformation(getApplicationContext());
    video_watermark  = (TextView) findViewById(R.id.video_watermark);
    // The watermark shows the user's id and name joined by " - ".
    video_watermark.setText(userInformation.getId() + " - " + userInformation.getAdsoyad());
    // The home button starts a new MainActivity on top of this one. On page -4 it asks first and
    // clears ekran_cevir when the user leaves the test.
    anasayfa_btn_link.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (aktifsayfaidsi == -4) {
          final PrettyDialog testtencikdialog = new PrettyDialog(MainActivity.this);
          testtencikdialog.setCancelable(false);
          testtencikdialog
              .setTitle("Akıllı testten çıkmak istediğinize emin misiniz?")
              .setIcon(R.drawable.pdlg_icon_info)
              .setIconTint(R.color.pdlg_color_red);
          testtencikdialog.addButton("Teste Devam Et", R.color.pdlg_color_white, R.color.pdlg_color_green,
              new PrettyDialogCallback() {
                @Override
                public void onClick() {
                  testtencikdialog.dismiss();
                }
              });
          testtencikdialog.addButton("Testten Çık", R.color.pdlg_color_white, R.color.pdlg_color_red,
              new PrettyDialogCallback() {
                @Override
                public void onClick() {
                  testtencikdialog.dismiss();
                  Intent intentClear = new Intent(MainActivity.this, MainActivity.class);
                  MainActivity.this.startActivity(intentClear);
                  ekran_cevir = false;
                }
              });
          testtencikdialog.show();
        } else {
          Intent intentClear = new Intent(MainActivity.this, MainActivity.class);
          MainActivity.this.startActivity(intentClear);
        }
      }
    });
    extra_action_bar = (LinearLayout) findViewById(R.id.extra_action_bar);
    extra_action_bar.setVisibility(View.GONE);
    // FLAG_SECURE keeps the window out of screenshots and screen recordings; FLAG_KEEP_SCREEN_ON
    // stops the screen from sleeping while this activity is shown.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    bundledan_gelen_yuklenme = (LinearLayout) findViewById(R.id.bundledan_gelen_yuklenme);
    ust_bar_action_lin = (LinearLayout) findViewById(R.id.ust_bar_action_lin);
    bildirim_layout = (RelativeLayout) findViewById(R.id.bildirim_layout);
    bildirim_layout.setVisibility(View.GONE);
    bildirim_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        bildirim_layout.setVisibility(View.GONE);
      }
    });
    bildirim_icerigi = (TextView) findViewById(R.id.bildirim_icerigi);
    // inc hesapla
    DisplayMetrics dm = MainActivity.this.getResources().getDisplayMetrics();
    // The int pixel count is divided by the float dpi, so the division is in floating point. For
    // 1080 x 1920 at 420 dpi: 1920 / 420 = 4.57, squared 20.9; 1080 / 420 = 2.57, squared 6.61;
    // sqrt(27.5) gives about 5.25 inches.
    double x = Math.pow(dm.heightPixels/dm.ydpi,2);
    double y = Math.pow(dm.widthPixels/dm.xdpi,2);
    inc_boyutu = (Math.sqrt(x+y));
    bildirim_icon_link = (ImageView) findViewById(R.id.bildirim_icon_link);
    bildirim_icon_link.setVisibility(View.GONE);
    // The notification icon opens page -22, asking first when page -4 is open.
    bildirim_icon_link.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (aktifsayfaidsi == -4) {
          final PrettyDialog testtencikdialog = new PrettyDialog(MainActivity.this);
          testtencikdialog.setCancelable(false);
          testtencikdialog
              .setTitle("Akıllı testten çıkmak istediğinize emin misiniz?")
              .setIcon(R.drawable.pdlg_icon_info)
              .setIconTint(R.color.pdlg_color_red);
          testtencikdialog.addButton("Teste Devam Et", R.color.pdlg_color_white, R.color.pdlg_color_green,
              new PrettyDialogCallback() {
                @Override
                public void onClick() {
                  testtencikdialog.dismiss();
                }
              });
          testtencikdialog.addButton("Testten Çık", R.color.pdlg_color_white, R.color.pdlg_color_red,
              new PrettyDialogCallback() {
                @Override
                public void onClick() {
                  testtencikdialog.dismiss();
                  displayView(-22);
                  ekran_cevir = false;
                }
              });
          testtencikdialog.show();
        } else {
          displayView(-22);
        }
      }
    });
    bildirim_goster_builder = new AlertDialog.Builder(MainActivity.this);
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Uygulama uyarı
    String userToken = Helper.getUserInformation(getApplicationContext()).getAuth();
    String deveiceId = Helper.getDeviceId(MainActivity.this);
    // The "uyari" request is sent only when a network is present. A non-empty "bildirim" is shown
    // in an alert; "deneme" equal to "1" sets deneme_menusu true in memory and in preferences, any
    // other value sets it false. A missing key throws JSONException before the commit, so nothing
    // is saved.
    if (isOnline()) {
      Form form = new Form().add("action", "uyari").add("authToken", userToken).add("udid", deveiceId);
      Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
        @Override
        public void response(Request request, Response response, BridgeException error) {
          if (response != null) {
            try {
              String res = response.asString();
              final JSONObject server_json = new JSONObject(res);
              SharedPreferences.Editor editor = sharedPreferences.edit();
              if (server_json.getString("bildirim").equals("") == false && !server_json.getString("bildirim").equals(null)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setMessage(server_json.getString("bildirim"));
                alertDialogBuilder.setTitle("Uyarı");
                alertDialogBuilder.setPositiveButton("Tamam", null);
                alertDialogBuilder.show();
              }
              if (server_json.getString("deneme").equals("1")) {
                editor.putBoolean("deneme_menusu", true);
                deneme_menusu = true;
              } else {
                editor.putBoolean("deneme_menusu", false);
                deneme_menusu = false;
              }
              editor.commit();
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      });
    }
    // Kept so drawer clicks can clear it; null when the intent carried no extras.
    bundlestatic = getIntent().getExtras();
    staticFragmentManager = getSupportFragmentManager();
    mTitle = "";
    // load slide menu items
    linearLayoutSlideMenuContainer = (LinearLayout) findViewById(R.id.linearLayoutSlideMenuContainer);
    // Titles and icons for the slide menu come from resource arrays.
    navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
    navMenuIcons = getResources().obtainTypedArray(
        R.array.nav_drawer_icons);
    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
    navmenuicon = (ImageView) findViewById(R.id.navmenuicon);
    // Toggles the drawer from the menu icon: close if open at START, otherwise open.
    navmenuicon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
          mDrawerLayout.closeDrawers();
        } else {
          mDrawerLayout.openDrawer(Gravity.START);
        }
      }
    });
    LayoutInflater inflator = LayoutInflater.from(this);
    View v = inflator.inflate(R.layout.custom_action_bar, null);
    ActionBar.LayoutParams layoutParams = new     ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
    backButton2 = (LinearLayout) findViewById(R.id.backButton);
    backButton2.setVisibility(View.VISIBLE);
    // The back button on page -4 asks first and then calls geriDonfun; page -12 opens the exam
    // list page; page -19 runs the base back handling twice; other pages run it once. Calls
    // through MainActivity.super skip the onBackPressed override below and its checks.
    backButton2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (aktifsayfaidsi == -4) {
          final PrettyDialog testtencikdialog = new PrettyDialog(MainActivity.this);
          testtencikdialog.setCancelable(false);
          testtencikdialog
              .setTitle("Akıllı testten çıkmak istediğinize emin misiniz?")
              .setIcon(R.drawable.pdlg_icon_info)
              .setIconTint(R.color.pdlg_color_red);
          testtencikdialog.addButton("Teste Devam Et", R.color.pdlg_color_white, R.color.pdlg_color_green,
              new PrettyDialogCallback() {
                @Override
                public void onClick() {
                  testtencikdialog.dismiss();
                }
              });
          testtencikdialog.addButton("Testten Çık", R.color.pdlg_color_white, R.color.pdlg_color_red,
              new PrettyDialogCallback() {
                @Override
                public void onClick() {
                  testtencikdialog.dismiss();
                  geriDonfun();
                  ekran_cevir = false;
                }
              });
          testtencikdialog.show();
        } else if (aktifsayfaidsi == -12) {
          displayView(Constants.FRAGMENT_DENEME_SINAVLARI);
        } else if (aktifsayfaidsi == -19) {
          MainActivity.super.onBackPressed();
          MainActivity.super.onBackPressed();
        } else {
          MainActivity.super.onBackPressed();
        }}});
    cozumluVideoButton = (LinearLayout) findViewById(R.id.cozumluVideoButton);
    cozumluVideoButton.setVisibility(View.INVISIBLE);
    // Opening or closing the drawer makes the options menu be rebuilt.
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.app_name, R.string.app_name) {
      @Override
      public void onDrawerClosed(View view) {
        invalidateOptionsMenu();
      }
      @Override
      public void onDrawerOpened(View drawerView) {
        invalidateOptionsMenu();
      }
    };
    // Setting the actionbarToggle to drawer layout
    mDrawerLayout.setDrawerListener(mDrawerToggle);
    // Slide menu item click listener
    mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (aktifsayfaidsi == -4) {
          final PrettyDialog testtencikdialog = new PrettyDialog(MainActivity.this);
          testtencikdialog.setCancelable(false);
          testtencikdialog
              .setTitle("Akıllı testten çıkmak istediğinize emin misiniz?")
              .setIcon(R.drawable.pdlg_icon_info)
              .setIconTint(R.color.pdlg_color_red);
          testtencikdialog.addButton("Teste Devam Et", R.color.pdlg_color_white, R.color.pdlg_color_green,
              new PrettyDialogCallback() {
                @Override
                public void onClick() {
                  testtencikdialog.dismiss();
                }
              });
          testtencikdialog.addButton("Testten Çık", R.color.pdlg_color_white, R.color.pdlg_color_red,
              new PrettyDialogCallback() {
                @Override
                public void onClick() {
                  testtencikdialog.dismiss();
                  displayView(position);
                  try {
                    bundlestatic.clear();
                  } catch (Exception ex) { }
                  ekran_cevir = false;
                }
              });
          testtencikdialog.show();
        } else {
          displayView(position);
          try {
            bundlestatic.clear();
          } catch (Exception ex) { }
        }
      }
    });
    // Keeps the soft keyboard hidden when the window gains focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // Resends tests that could not be sent earlier, if any are stored and a network is present.
    sendNotSendTests();
    ust_bar_action_lin.setVisibility(View.VISIBLE);
    // Starts the 250 ms wait for the fixed menu, which then builds the drawer contents.
    menuStarterControl();
    // On screens of 6.5 inches or more the logo and the white top bar are set to 80 px high, with
    // 5 px vertical padding on the logo.
    if (tabletDetection() >= 6.5) {
      LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) doping_logo_ust.getLayoutParams();
      layoutParams3.height = 80;
      doping_logo_ust.setPadding(0,5,0,5);
      doping_logo_ust.setLayoutParams(layoutParams3);
      LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) ust_bar_action_beyaz.getLayoutParams();
      layoutParams4.height = 80;
      ust_bar_action_beyaz.setLayoutParams(layoutParams4);
    }
    // The study program icon opens today's program in a dialog.
    cp_icon_tek.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        calismaProgramiAc(MainActivity.this, MainActivity.this);
      }
    });
  }
  /**
   * Shows a blocking progress dialog and asks the server for today's study program ("type" day).
   * When status is true it builds a scrolling dialog with one row per entry (image, lesson, unit,
   * a checkbox and a hidden or shown watched label) and a button leading to page -26. With status
   * false nothing is shown after the progress dialog closes; a JSONException is logged.
   */
  public void calismaProgramiAc(final Context context01, final Activity activity01) {
    final ProgressDialog pdlgv9 = new ProgressDialog(context01);
    pdlgv9.setCancelable(false);
    pdlgv9.setMessage("Yükleniyor...");
    pdlgv9.show();
    // New maps drop the rows of any earlier dialog, so secimDurumuDegis and durumuGeriAl act only
    // on this dialog's rows.
    izlenmeDurumTxts = new HashMap<String,TextView>();
    cpCheckboxes = new HashMap<>();
    User userInformation = Helper.getUserInformation(context01);
    String authToken = userInformation.getAuth();
    String udid = Helper.getDeviceId(activity01);
    final Form form = new Form().add("action", "calismaProgramiGetir")
        .add("authToken", authToken)
        .add("udid", udid)
        .add("type", "day");
    Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
      @Override
      public void response(Request request, Response response, BridgeException error) {
        // The progress dialog closes first, whatever the outcome.
        pdlgv9.dismiss();
        if (response != null) {
          try {
            String res = response.asString();
            JSONObject responseJsonObject = new JSONObject(res);
            if (responseJsonObject.getBoolean("status")) {
              BounceScrollView dialogScrollView = new BounceScrollView(context01);
              LinearLayout.LayoutParams dialogScrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              LinearLayout dialogLayout = new LinearLayout(context01);
              dialogLayout.setLayoutParams(dialogScrollViewParams);
              dialogLayout.setOrientation(LinearLayout.VERTICAL);
              dialogLayout.setPadding(15,15,15,15);
              dialogScrollView.addView(dialogLayout);
              LinearLayout.LayoutParams konuBasligiPrms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              konuBasligiPrms.gravity = Gravity.CENTER;
              konuBasligiPrms.bottomMargin = 15;
              LinearLayout.LayoutParams secimPrms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              secimPrms.gravity = Gravity.CENTER;
              secimPrms.bottomMargin = 15;
              TextView konu_baslik = new TextView(context01);
              konu_baslik.setText("Bugünkü Çalışma Programınız");
              konu_baslik.setLayoutParams(konuBasligiPrms);
              konu_baslik.setTextColor(Color.parseColor("#555555"));
              konu_baslik.setTextSize(18);
              dialogLayout.addView(konu_baslik);
              JSONArray cpHesap = responseJsonObject.getJSONArray("data");
              // An empty list adds a notice, but the dialog and its button still appear.
              if (cpHesap.length() == 0) {
                TextView konu_baslik_secimyapiniz = new TextView(context01);
                konu_baslik_secimyapiniz.setText("Bugün çalışma programınız bulunmuyor.");
                konu_baslik_secimyapiniz.setLayoutParams(secimPrms);
                konu_baslik_secimyapiniz.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                konu_baslik_secimyapiniz.setTextColor(Color.parseColor("#D93025"));
                konu_baslik_secimyapiniz.setTextSize(18);
                dialogLayout.addView(konu_baslik_secimyapiniz);
              }
              for (int i=0; i < cpHesap.length(); i++) {
                JSONObject cpObject = cpHesap.getJSONObject(i);
                LinearLayout.LayoutParams derstachPrms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                derstachPrms.bottomMargin = 15;
                LinearLayout.LayoutParams imageSizeParams = new LinearLayout.LayoutParams(150, 150);
                LinearLayout.LayoutParams dersMiniMenuParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dersMiniMenuParams.weight = (float) 1;
                dersMiniMenuParams.leftMargin = 15;
                dersMiniMenuParams.rightMargin = 15;
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lineParams.bottomMargin = 15;
                LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                checkBoxParams.gravity = Gravity.CENTER;
                // Layout
                LinearLayout konu_line = new LinearLayout(context01);
                konu_line.setLayoutParams(lineParams);
                konu_line.setBackgroundColor(Color.parseColor("#dddddd"));
                dialogLayout.addView(konu_line);
                LinearLayout mainlayout = new LinearLayout(context01);
                mainlayout.setOrientation(LinearLayout.HORIZONTAL);
                mainlayout.setLayoutParams(derstachPrms);
                // Image Layout
                ImageView lessonImage = new ImageView(context01);
                lessonImage.setLayoutParams(imageSizeParams);
                lessonImage.setAdjustViewBounds(true);
                // "color" comes without '#', so "FF0000" becomes "#FF0000". A value parseColor
                // cannot read makes it throw IllegalArgumentException, which the JSONException
                // handler below does not catch.
                lessonImage.setBackgroundColor(Color.parseColor("#" + cpObject.getString("color")));
                Picasso.get().load(cpObject.getString("lessonImage")).into(lessonImage);
                mainlayout.addView(lessonImage);
                // Text Layout
                LinearLayout textonlylayouyt = new LinearLayout(context01);
                textonlylayouyt.setOrientation(LinearLayout.VERTICAL);
                textonlylayouyt.setLayoutParams(dersMiniMenuParams);
                mainlayout.addView(textonlylayouyt);
                TextView lessonNameTxt = new TextView(context01);
                lessonNameTxt.setText(Html.fromHtml("<strong>" + cpObject.getString("lessonName") + "</strong>"));
                lessonNameTxt.setTextSize(18);
                lessonNameTxt.setTextColor(Color.parseColor("#888888"));
                textonlylayouyt.addView(lessonNameTxt);
                TextView uniteNameTxt = new TextView(context01);
                uniteNameTxt.setText(cpObject.getString("unitName"));
                uniteNameTxt.setTextSize(15);
                uniteNameTxt.setTextColor(Color.parseColor("#888888"));
                textonlylayouyt.addView(uniteNameTxt);
                // Check LAYOUT
                final CheckBox checkBox = new CheckBox(context01);
                checkBox.setLayoutParams(checkBoxParams);
                // The saved state is set before the listener is attached, so filling in the row
                // does not send an update.
                if (cpObject.getString("status").equals("1")) {
                  checkBox.setChecked(true);
                }
                mainlayout.addView(checkBox);
                final String iid = cpObject.getString("id");
                cpCheckboxes.put(iid, checkBox);
                // A tap sends the new state unless durumuGeriAl is resetting the box at that
                // moment.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!durumGeriAliniyor) {
                      secimDurumuDegis(iid, b, context01, activity01);
                    }
                  }
                });
                TextView watchedTxt = new TextView(context01);
                watchedTxt.setTextColor(Color.parseColor("#64F500"));
                watchedTxt.setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                watchedTxt.setVisibility(View.GONE);
                // Like the checkbox, the watched label is shown only for status "1".
                if (cpObject.getString("status").equals("1")) {
                  watchedTxt.setVisibility(View.VISIBLE);
                }
                watchedTxt.setTextSize(12);
                watchedTxt.setPadding(0, 10, 0, 0);
                textonlylayouyt.addView(watchedTxt);
                izlenmeDurumTxts.put(iid,watchedTxt);
                dialogLayout.addView(mainlayout);
                final String dersTuru = cpObject.getString("type");
                final String targetId = cpObject.getString("targetId");
                final String unitName = cpObject.getString("unitName");
                final String customId = cpObject.getString("customId");
                final String customImage = cpObject.getString("customImage");
                // targetId "0" shows a warning instead of opening the entry. Types "refleks" and
                // "seruven" open reflexAnaSayfa, with isfen true only for "seruven"; every other
                // type opens the unit list of the purchased lessons with targetId as the unit.
                mainlayout.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    if (targetId.equals("0")) {
                      PrettyDialog uyari_dialog = new PrettyDialog(context01);
                      uyari_dialog.setTitle("Uyarı")
                          .setMessage(unitName + " konusuna ulaşılamıyor lütfen daha sonra tekrar deneyiniz.")
                          .setIcon(R.drawable.pdlg_icon_info)
                          .setIconTint(R.color.pdlg_color_red)
                          .addButton("Tamam", R.color.pdlg_color_white, R.color.pdlg_color_red,
                              new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                  uyari_dialog.dismiss();
                                }
                              });
                      uyari_dialog.show();
                    } else {
                      if (dersTuru.equals("refleks") || dersTuru.equals("seruven")) {
                        Boolean isfen = false;
                        if (dersTuru.equals("seruven")) isfen = true;
                        Intent intent = new Intent(activity01, reflexAnaSayfa.class);
                        intent.putExtra("isfen",isfen);
                        intent.putExtra("turIdPost", "" + customId);
                        intent.putExtra("bolumId", targetId);
                        intent.putExtra("arkaplan", customImage);
                        intent.putExtra("bolummu", "evet");
                        MainActivity.this.startActivity(intent);
                      } else {
                        Intent intent = new Intent(activity01, SatinAldigimDersUniteListActivity.class);
                        intent.putExtra("dogal_tiklanma", false);
                        intent.putExtra("uniteId", targetId);
                        intent.putExtra("sayfabasligi", unitName);
                        MainActivity.this.startActivity(intent);
                      }
                    }
                  }
                });
              }
              LinearLayout.LayoutParams bilgiPRM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              bilgiPRM.topMargin = 15;
              Button bilgibul_btn = new Button(context01);
              bilgibul_btn.setText("Çalışma Programı");
              bilgibul_btn.setAllCaps(false);
              bilgibul_btn.setLayoutParams(bilgiPRM);
              bilgibul_btn.setTextColor(Color.parseColor("#ffffff"));
              bilgibul_btn.setBackgroundResource(R.drawable.mavi_radius);
              dialogLayout.addView(bilgibul_btn);
              AlertDialog.Builder alertKonu = new AlertDialog.Builder(context01);
              alertKonu.setView(dialogScrollView);
              // show returns the dialog, so the button can close it after opening page -26.
              final AlertDialog adbCreated = alertKonu.show();
              bilgibul_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  displayView(-26);
                  adbCreated.dismiss();
                }});}} catch (JSONException e) {
            e.printStackTrace();
          }}}});}
  /**
   * Sends the new checked state as the string "true" or "false". The row's label is shown or
   * hidden only when the server answers with status true; otherwise the checkbox is set back.
   */
  public void secimDurumuDegis(String cpId, Boolean status, Context context, Activity activity) {
    final ProgressDialog pdlg = new ProgressDialog(context);
    pdlg.setMessage("Yükleniyor...");
    pdlg.setCancelable(false);
    pdlg.show();
    User userInformation = Helper.getUserInformation(context);
    String authToken = userInformation.getAuth();
    String udid = Helper.getDeviceId(activity);
    // Final copies so the callback can use the id and the requested state.
    final String sid = cpId;
    final Boolean sstatus = status;
    final Form form = new Form().add("action", "calismaProgramiGuncelle")
        .add("authToken", authToken)
        .add("udid", udid)
        .add("id", cpId)
        .add("value",""+status);
    Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
      @Override
      public void response(Request request, Response response, BridgeException error) {
        pdlg.dismiss();
        if (response != null) {
          try {
            String res = response.asString();
            JSONObject responseJsonObject = new JSONObject(res);
            // The whole response is logged under CPLISTSTATUS before status is checked.
            Log.d("CPLISTSTATUS",""+responseJsonObject);
            if (responseJsonObject.getBoolean("status")) {
              if (sstatus) {
                // On success the watched label follows the new checkbox state.
                izlenmeDurumTxts.get(sid).setVisibility(View.VISIBLE);
              } else {
                izlenmeDurumTxts.get(sid).setVisibility(View.GONE);
              }} else {
              // Status false, unreadable JSON and no response all reset the checkbox to its state
              // before the tap.
              durumuGeriAl(sid, sstatus);
            }
          } catch (JSONException e) {
            e.printStackTrace();
            durumuGeriAl(sid, sstatus);
          }} else {
          durumuGeriAl(sid, sstatus);
        }}});}
  /**
   * Sets the checkbox with this id to the opposite of durum, which is the state before the user's
   * tap: after a failed check (durum true) it is unchecked again. durumGeriAliniyor is true during
   * the change so the listener does not send it. An id not in the map is ignored.
   */
  private void durumuGeriAl(String id, boolean durum) {
    CheckBox cb = cpCheckboxes.get(id);
    if (cb != null) {
      durumGeriAliniyor = true;
      cb.setChecked(!durum);
      durumGeriAliniyor = false;
    }
  }
  // Sabit menü yüklenene kadar 250 ms'de bir kontrol eder; ilk çağrıda yüklemeyi başlatır.
  public void menuStarterControl() {
    // The check is posted before the first load, so sabitMenuStarter runs 250 ms later; while the
    // menu is not loaded it calls this method again, which posts the next check.
    handllerMenuStarter.postDelayed(sabitMenuStarter,250);
    // sabitMnBool is cleared on the first call, so each instance asks Constants to load the fixed
    // menu at most once, and only if it is not loaded yet.
    if (sabitMnBool) {
      sabitMnBool = false;
      if (!Constants.sabitMenuLoadOldu) {
        User userInformation = Helper.getUserInformation(getApplicationContext());
        String deviceId = Helper.getDeviceId(MainActivity.this);
        Constants.sabitMenuLoad(MainActivity.this, userInformation.getAuth(), deviceId);
      }
    }
  }
  final Handler handllerMenuStarter = new Handler();
  /**
   * Ends the wait by building the drawer once Constants.sabitMenuLoadOldu is true; otherwise it
   * loops through menuStarterControl.
   */
  final Runnable sabitMenuStarter = new Runnable() {
    @Override
    public void run() {
      if (Constants.sabitMenuLoadOldu) {
        menuyuCalistir();
      } else {
        menuStarterControl();
      }
    }
  };
  Boolean sabitMnBool = true;
  /**
   * ekran_cevir is cleared unless page -4 is open with more than one back entry, where the dialog
   * below decides. With more than one entry: page -4 asks first, page -5 lets akilliSonuc close
   * its video while video_player_durum is true, page -13 shows the top bar again. With one entry
   * or none, page -19 runs the base back handling twice and any other page finishes the activity,
   * since displayView puts even the first page on the back stack.
   */
  @Override
  public void onBackPressed() {
    if (aktifsayfaidsi != -4 || getSupportFragmentManager().getBackStackEntryCount() <= 1) ekran_cevir = false;
    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      if (aktifsayfaidsi == -4) {
        final PrettyDialog testtencikdialog = new PrettyDialog(MainActivity.this);
        testtencikdialog.setCancelable(false);
        testtencikdialog
            .setTitle("Akıllı testten çıkmak istediğinize emin misiniz?")
            .setIcon(R.drawable.pdlg_icon_info)
            .setIconTint(R.color.pdlg_color_red);
        testtencikdialog.addButton("Teste Devam Et", R.color.pdlg_color_white, R.color.pdlg_color_green,
            new PrettyDialogCallback() {
              @Override
              public void onClick() {
                testtencikdialog.dismiss();
              }
            });
        testtencikdialog.addButton("Testten Çık", R.color.pdlg_color_white, R.color.pdlg_color_red,
            new PrettyDialogCallback() {
              @Override
              public void onClick() {
                testtencikdialog.dismiss();
                geriDonfun();
                ekran_cevir = false;
              }
            });
        testtencikdialog.show();
      } else if (aktifsayfaidsi == -5) {
        if (akilliSonuc.video_player_durum) {
          akilliSonuc.backControl();
        } else {
          super.onBackPressed();
        }
      } else if (aktifsayfaidsi == -13) {
        ust_bar_action_lin.setVisibility(View.VISIBLE);
        super.onBackPressed();
      } else {
        super.onBackPressed();
      }
    } else {
      if (MainActivity.aktifsayfaidsi == -19) {
        MainActivity.super.onBackPressed();
        MainActivity.super.onBackPressed();
      } else {
        finish();
      }
    }
  }
  /**
   * Runs the base back handling directly, skipping this class's onBackPressed so the confirmation
   * that just ran is not shown again.
   */
  public void geriDonfun() {
    super.onBackPressed();
  }
  /**
   * Reads the tests stored in DBManager and starts NotSendTask on the thread pool only when at
   * least one exists and Helper.isOnline is true. Exceptions from the database or the task start
   * are logged.
   */
  private void sendNotSendTests() {
    try {
      ArrayList<NotSend> arrayList = new DBManager(this).getAllNotSendTests();
      if (arrayList.size() > 0 && Helper.isOnline(this)) {
        User userInformation = Helper.getUserInformation(getApplicationContext());
        String userToken = userInformation.getAuth();
        new NotSendTask(userToken, arrayList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Pass the event to ActionBarDrawerToggle, if it returns
    // true, then it has handled the app icon touch event
    if (mDrawerToggle.onOptionsItemSelected(item)) {
      return true;
    }
    switch (item.getItemId()) {
    }
    return super.onOptionsItemSelected(item);
  }
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Sync the toggle state after onRestoreInstanceState has occurred.
    mDrawerToggle.syncState();
  }
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The toggle is told about the new configuration so it can adjust itself.
    mDrawerToggle.onConfigurationChanged(newConfig);
  }
  /**
   * Sends the saved tests one by one with action "testbitir" and deletes all stored rows only when
   * every test was accepted. Its progress dialog blocks the screen from onPreExecute until
   * onPostExecute.
   */
  private class NotSendTask extends AsyncTask<Void, Void, Void> {
    boolean isSuccess = false;
    String authToken;
    ArrayList<NotSend> arrayList;
    /**
     * Counts accepted tests; isSuccess keeps the last status, so it ends true only if the loop ran
     * to the end with every status true.
     */
    int counter = 0;
    private ProgressDialog progressDialog;
    /**
     * Collects one "testId response" line per test for the log in onPostExecute.
     */
    String serverResponse = "";
    public NotSendTask(String authToken, ArrayList<NotSend> arrayList) {
      this.authToken = authToken;
      this.arrayList = arrayList;
    }
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new ProgressDialog(MainActivity.this);
      progressDialog.setMessage("Kaydedilmiş Sınavlarınız Gönderiliyor");
      progressDialog.setCancelable(false);
      progressDialog.show();
    }
    @Override
    protected Void doInBackground(Void... params) {
      try {
        for (NotSend notSend : arrayList) {
          Map<String, String> requestMap = new HashMap<>();
          requestMap.put("action", "testbitir");
          requestMap.put("authToken", authToken);
          requestMap.put("testid", notSend.getTestId());
          requestMap.put("bitis", "" + notSend.getBitis());
          requestMap.put("baslangic", "" + notSend.getBaslangic());
          requestMap.put("cevaplar", notSend.getCevaplar());
          // Runs on the background thread. A network or parse error jumps to the catch with
          // isSuccess false, so no rows are deleted and every test, including ones already
          // accepted, is sent again next time.
          String response = Helper.httpRequestPost(Constants.BASE_URL, requestMap);
          serverResponse += notSend.getTestId() + " " + response + "\n";
          TestResponse testResponse = parseJSON(response);
          isSuccess = testResponse.isStatus();
          if (testResponse.isStatus()) {
            counter++;
          } else break;
        }
      } catch (Exception e) {
        isSuccess = false;
        e.printStackTrace();
      }
      return null;
    }
    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // The dialog is dismissed only if still showing.
      if (progressDialog.isShowing()) progressDialog.dismiss();
      Log.d("ORNEK_AKADEMI_LOG_TAG", "sendNotSendTests serverResponse=" + serverResponse);
      if (isSuccess) {
        //Tüm kayıtlı testler gönderildiği için local dbden silebiliriz.
        try {
          // Deletes every unsent row, which matches arrayList only because no rows are written
          // between reading and deleting.
          new DBManager(MainActivity.this).deleteNotSendTableRows();
        } catch (Exception e) {
          e.printStackTrace();
        }}}
    /**
     * Reads only "status"; a response without it, or not JSON at all, throws, and doInBackground
     * treats that as failure.
     */
    private TestResponse parseJSON(String response) throws Exception {
      TestResponse testResponse = new TestResponse();
      JSONObject jsonObject = new JSONObject(response);
      testResponse.setStatus(jsonObject.getBoolean("status"));
      return testResponse;
    }}
  /**
   * Hides the loading overlay through the static field, so it acts on the newest instance's view.
   */
  public static void bundledan_gelen_yuklenmeyi_kapat() {
    bundledan_gelen_yuklenme.setVisibility(View.GONE);
  }
  /**
   * Shows the message in a plain alert with no title or buttons.
   */
  public void bildirimGoster(String mesaj) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
    alertDialogBuilder.setMessage(mesaj);
    alertDialogBuilder.show();
  }
  /**
   * Builds the warning without showing it; netKontroluYap shows it while offline and, after
   * dismissing it, builds a new one.
   */
  public void netDialogBuild() {
    netContPrettyDialog = new PrettyDialog(MainActivity.this);
    netContPrettyDialog.setTitle("Uyarı!");
    netContPrettyDialog.setMessage("İnternet bağlantınızda bir sorun var. Örnek Akademi Uygulaması'nı kullanmak için internet bağlantısı gerekmektedir.");
    netContPrettyDialog.setIcon(R.drawable.pdlg_icon_info,R.color.pdlg_color_red,null);
  }
  /**
   * isConnectedOrConnecting counts a network that is still connecting as online. The result is
   * also stored in netIsOnline.
   */
  public boolean isOnline() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
      netIsOnline = true;
      return true;
    } else {
      netIsOnline = false;
      return false;
    }}
  // Bağlantıyı 3.5 saniyede bir denetler, yoksa uyarıyı gösterir.
  public void netKontroluYap() {
    if(isOnline()) {
      // When the connection returns, the shown dialog is dismissed and replaced by a new one, so the
      // next outage starts from a fresh dialog.
      if(netContPrettyDialog.isShowing() == true) {
        netContPrettyDialog.dismiss();
        netContPrettyDialog = null;
        netDialogBuild();
      }
    } else {
      // Shown only if not already showing, so repeated offline checks do not stack dialogs; made
      // non-cancellable so the user cannot close it while offline.
      if(netContPrettyDialog.isShowing() == false) {
        netContPrettyDialog.show();
        netContPrettyDialog.setCancelable(false);
      }
    }
    // Schedules the next check, keeping the loop alive until onDestroy removes netConRunnable.
    netConHandler.postDelayed(netConRunnable,3500);
  }
  /**
   * Screen width in pixels; menuyuCalistir compares it with 1079, so a 1080 px wide screen gets
   * the larger icons and padding while a 720 px one does not.
   */
  public int genislikAl() {
    return getResources().getDisplayMetrics().widthPixels;
  }
  /**
   * Static form of genislikAl for callers that only have a Context.
   */
  public static int genislikAlvGlobal(Context cont) {
    return cont.getResources().getDisplayMetrics().widthPixels;
  }
  /**
   * Shows a white spinner in the drawer list and asks the server for the menu. On status true it
   * rebuilds the list: a profile row, a home row, the fixed entries from Constants filtered by the
   * "deneme" and "tytrefleks" flags, then one row per server entry. errorCode 1050 marks the user
   * logged out and opens SplashActivity.
   */
  public void  menuyuCalistir() {
    ViewGroup.LayoutParams layoutParams5 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    ProgressBar spinner = new ProgressBar(getApplicationContext());
    spinner.setLayoutParams(layoutParams5);
    spinner.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
    spinner.setPadding(0,50,0,50);
    LinearLayout d_menu_listesi = (LinearLayout) findViewById(R.id.d_menu_listesi);
    final LinearLayout finalD_menu_listesi = d_menu_listesi;
    // Clears earlier rows so a second run does not duplicate them.
    d_menu_listesi.removeAllViews();
    d_menu_listesi.addView(spinner);
    d_menu_listesi.setPadding(0,10,0,0);
    User userBilgi = Helper.getUserInformation(getApplicationContext());
    String authToken = userBilgi.getAuth();
    String udid = Helper.getDeviceId(MainActivity.this);
    Form form = new Form().add("action","menu").add("authToken",authToken).add("udid",udid);
    Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
      @Override
      public void response(Request request, Response response, BridgeException error) {
        try {
          // The list is emptied before parsing. An exception is logged below, and a failed request
          // is tried again.
          finalD_menu_listesi.removeAllViews();
          String res = response.asString();
          JSONObject responseJsonObject = new JSONObject(res);
          Log.d("MENU_LOG",res);
          if(responseJsonObject.getBoolean("status")) {
            JSONObject data = responseJsonObject.getJSONObject("data");
            JSONArray menuler = data.getJSONArray("menu");
            Boolean deneme = data.getBoolean("deneme");
            Boolean tytrefleks = data.getBoolean("tytrefleks");
            //--------------------------------------------------------------------------------------
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Icons are 55 x 55 px, or 110 x 110 px on screens at least 1079 px wide.
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(55,55);
            if(genislikAl() >= 1079) {
              layoutParams2 = new ViewGroup.LayoutParams(110, 110);
            }
            final LinearLayout dmenulayout = new LinearLayout(getApplicationContext());
            dmenulayout.setOrientation(LinearLayout.HORIZONTAL);
            dmenulayout.setLayoutParams(layoutParams);
            dmenulayout.setBackgroundResource(R.drawable.d_menu_btn);
            dmenulayout.setPadding(20,10,10,20);
            if(genislikAl() >= 1079) dmenulayout.setPadding(40,20,20,40);
            final ImageView dmenuimg = new ImageView(getApplicationContext());
            dmenuimg.setAdjustViewBounds(true);
            dmenuimg.setLayoutParams(layoutParams2);
            Picasso.get().load(Constants.PROFIL_RESMI_ICONU).into(dmenuimg);
            dmenulayout.addView(dmenuimg);
            TextView baslik = new TextView(getApplicationContext());
            baslik.setText(userBilgi.getAdsoyad());
            baslik.setTextColor(Color.parseColor("#ffffff"));
            baslik.setTextSize(15);
            baslik.setPadding(20,10,0,0);
            // Text size 26 on screens of 6.5 inches or more, 15 otherwise; the 1079 px check below
            // then sets padding on wide screens, overriding the tablet padding.
            if (tabletDetection() >= 6.5) {
              baslik.setTextSize(26);
              baslik.setPadding(20,15,0,0);
            }
            if(genislikAl() >= 1079) {
              baslik.setPadding(40,20,0,0);
            }
            dmenulayout.addView(baslik);
            dmenulayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {  }});
            // The profile row only shows the image and the user's name; its click listener does
            // nothing.
            finalD_menu_listesi.addView(dmenulayout);
            //--------------------------------------------------------------------------------------
            ViewGroup.LayoutParams layoutParams4 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            final LinearLayout dmenulayout2 = new LinearLayout(getApplicationContext());
            dmenulayout2.setOrientation(LinearLayout.HORIZONTAL);
            dmenulayout2.setLayoutParams(layoutParams4);
            dmenulayout2.setBackgroundResource(R.drawable.d_menu_btn);
            dmenulayout2.setPadding(20,10,10,20);
            if(genislikAl() >= 1079) dmenulayout2.setPadding(40,20,20,40);
            final ImageView dmenuimg2 = new ImageView(getApplicationContext());
            dmenuimg2.setAdjustViewBounds(true);
            dmenuimg2.setLayoutParams(layoutParams2);
            Picasso.get().load(Constants.ANASAYFA_ICONU).into(dmenuimg2);
            dmenulayout2.addView(dmenuimg2);
            TextView baslik2 = new TextView(getApplicationContext());
            baslik2.setText("Ana Sayfa");
            baslik2.setTextColor(Color.parseColor("#ffffff"));
            baslik2.setTextSize(15);
            baslik2.setPadding(20,10,0,0);
            if (tabletDetection() >= 6.5) {
              baslik2.setTextSize(26);
              baslik2.setPadding(20,15,0,0);
            }
            if(genislikAl() >= 1079) baslik2.setPadding(40,20,0,0);
            dmenulayout2.addView(baslik2);
            // The home row starts a new MainActivity, as the home button does.
            dmenulayout2.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this, MainActivity.class);
                MainActivity.this.startActivity(intent);}
            });
            finalD_menu_listesi.addView(dmenulayout2);
            //--------------------------------------------------------------------------------------
            for (int coorder=0;coorder < Constants.sabit_menu_baslik.length; coorder++) {
              Boolean izinGonder = true;
              // With "deneme" false the exam list entry is dropped; with "tytrefleks" false the
              // entry for page -13 is dropped and the top bar is shown.
              if (deneme == false) if(Constants.sabit_menu_id[coorder] == Constants.FRAGMENT_DENEME_SINAVLARI) izinGonder = false;
              if (tytrefleks == false) {
                if(Constants.sabit_menu_id[coorder] == -13) {
                  ust_bar_action_lin.setVisibility(View.VISIBLE);
                  izinGonder = false;
                }
              }
              if (izinGonder == true) {
                ViewGroup.LayoutParams layoutParams341 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                final LinearLayout topic_line3 = new LinearLayout(getApplicationContext());
                topic_line3.setOrientation(LinearLayout.HORIZONTAL);
                topic_line3.setLayoutParams(layoutParams341);
                topic_line3.setBackgroundResource(R.drawable.d_menu_btn);
                topic_line3.setPadding(20,10,10,20);
                if(genislikAl() >= 1079) topic_line3.setPadding(40,20,20,40);
                final ImageView dmenuimg22 = new ImageView(getApplicationContext());
                dmenuimg22.setAdjustViewBounds(true);
                dmenuimg22.setLayoutParams(layoutParams2);
                Picasso.get().load(Constants.sabit_menu_icon[coorder]).into(dmenuimg22);
                topic_line3.addView(dmenuimg22);
                TextView dersAdi3 = new TextView(getApplicationContext());
                dersAdi3.setText(Constants.sabit_menu_baslik[coorder]);
                dersAdi3.setTextColor(Color.parseColor("#ffffff"));
                dersAdi3.setTextSize(15);
                dersAdi3.setPadding(20,10,0,0);
                if (tabletDetection() >= 6.5) {
                  dersAdi3.setTextSize(26);
                  dersAdi3.setPadding(20,13,0,0);
                }
                if(genislikAl() >= 1079) dersAdi3.setPadding(40,20,0,0);
                // A copy of the loop index that the click listener can capture.
                int finalCoorder = coorder;
                topic_line3.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // Fixed entries return to portrait and show the top bar before opening their
                    // page.
                    ekran_cevir = false;
                    ust_bar_action_lin.setVisibility(View.VISIBLE);
                    displayView(Constants.sabit_menu_id[finalCoorder]);
                  }});
                topic_line3.addView(dersAdi3);
                finalD_menu_listesi.addView(topic_line3);
              }
            }
            //--------------------------------------------------------------------------------------
            for (int i=0; i < menuler.length(); i++) {
              JSONObject hesap = menuler.getJSONObject(i);
              final LinearLayout topic_line3 = new LinearLayout(getApplicationContext());
              topic_line3.setOrientation(LinearLayout.HORIZONTAL);
              topic_line3.setLayoutParams(layoutParams4);
              topic_line3.setBackgroundResource(R.drawable.d_menu_btn);
              topic_line3.setPadding(20,10,10,20);
              if(genislikAl() >= 1079) topic_line3.setPadding(40,20,20,40);
              final ImageView dmenuimg222 = new ImageView(getApplicationContext());
              dmenuimg222.setAdjustViewBounds(true);
              dmenuimg222.setLayoutParams(layoutParams2);
              Picasso.get().load(hesap.getString("icon_png")).into(dmenuimg222);
              topic_line3.addView(dmenuimg222);
              TextView dersAdi3 = new TextView(getApplicationContext());
              dersAdi3.setText(hesap.getString("baslik"));
              dersAdi3.setTextColor(Color.parseColor("#ffffff"));
              dersAdi3.setTextSize(15);
              dersAdi3.setPadding(20,10,0,0);
              if (tabletDetection() >= 6.5) {
                dersAdi3.setTextSize(26);
                dersAdi3.setPadding(20,13,0,0);
              }
              if(genislikAl() >= 1079) dersAdi3.setPadding(40,20,0,0);
              // Link and title as a two-element array: displayView passes index 0 to the fragment
              // as "link" and shows index 1 as the title. Every server entry opens page id 5 with
              // its own link.
              final String[] weblinki = new String[] {hesap.getString("link"),hesap.getString("baslik")};
              topic_line3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  ekran_cevir = false;
                  ust_bar_action_lin.setVisibility(View.VISIBLE);
                  displayView(5, weblinki);
                }});
              topic_line3.addView(dersAdi3);
              finalD_menu_listesi.addView(topic_line3);
            }
          } else if(responseJsonObject.getInt("errorCode") == 1050) {
            Helper.setUserLoggedIn(MainActivity.this, false);
            Intent intent1 = new Intent(MainActivity.this, SplashActivity.class);
            MainActivity.this.startActivity(intent1);
            Toast.makeText(MainActivity.this,"Lütfen Tekrar Giriş Yapın.",Toast.LENGTH_LONG).show();}} catch (Exception e) {
          e.printStackTrace();
          // A null response throws on asString above and lands here; the retry goes through
          // sabitMenuStarter, which runs menuyuCalistir again 250 ms later once the fixed menu is
          // marked loaded. Any other failure leaves the list empty.
          if (response == null) handllerMenuStarter.postDelayed(sabitMenuStarter, 250);
        }
      }});
  }
  /**
   * Resets the top bar widgets, builds the fragment for page id i, sets the title and bar color,
   * then replaces the frame_container content, adds the change to the back stack, closes the
   * drawer and hides the home button. For -22 it shows bildirimFragment titled "Bildirimler" on a
   * #0D68B1 bar. The static views must already be bound by onCreate. A non-empty weblink needs at
   * least two elements: the link and the title.
   */
  public static void displayView(int i, String... weblink) {
    acTitle2.setVisibility(View.GONE);
    soru_coz_hakkinda_btn.setVisibility(View.GONE);
    yuklenmegenelv9.setVisibility(View.GONE);
    bildirim_icon_link.setVisibility(View.VISIBLE);
    yuklenmegeneltxtv9.setVisibility(View.GONE);
    navmenuicon.setImageResource(R.drawable.menu_icon);
    cp_icon_tek.setVisibility(View.VISIBLE);
    akilli_secenekler_btns.setVisibility(View.GONE);
    ust_bar_action_beyaz.setBackgroundColor(Color.parseColor("#FFFFFF"));
    doping_logo_ust.setImageResource(R.drawable.doping_logo);
    // aktifsayfaidsi changes before the fragment is created, so the back and exit handlers see the
    // new page at once.
    aktifsayfaidsi = i;
    doping_logo_ust.setPadding(0,25,0,25);
    selectedFragmentId = i;
    yenicalismaprogrami.setVisibility(View.GONE);
    cpinfobtnglobal.setVisibility(View.GONE);
    SharedPreferences sharedPreferences3 = PreferenceManager.getDefaultSharedPreferences(contextMain);
    Fragment fragment = null;
    switch (i) {
      case -27:
        fragment = new calismaProgramiGecmisListe();
        actionBarTitle.setText("Çalışma Programı Geçmiş");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#FF0000"));
        break;
      case -26:
        fragment = new calismaProgramiListe();
        actionBarTitle.setText("Çalışma Programı");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#FF0000"));
        break;
      case -25:
        fragment = new calismaProgrami2();
        actionBarTitle.setText("Çalışma Programı Oluştur");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#FF0000"));
        break;
      case -24:
        fragment = new calismaProgrami1();
        actionBarTitle.setText("Çalışma Programı Oluştur");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#FF0000"));
        break;
      case -23:
        fragment = new soruGonderilenFragment();
        actionBarTitle.setText("Gönderilen Sorular");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -22:
        fragment = new bildirimFragment();
        actionBarTitle.setText("Bildirimler");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -21:
        fragment = new soruCevaplananFragment();
        actionBarTitle.setText("Cevaplanan Sorular");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -20:
        fragment = new soruCekFragmentKamera();
        actionBarTitle.setText("Yeni Soru Çek");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -19:
        fragment = new soruCekFragment();
        actionBarTitle.setText("Çözücü");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -15:
        fragment = new rehberlikAnalizFragment2();
        actionBarTitle.setText("YKS Analiz-Tahmin");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -14:
        fragment = new rehberlikAnalizFragment();
        actionBarTitle.setText("Örnek Rehberlik");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -13:
        fragment = new reflexFragment();
        actionBarTitle.setText("");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -12:
        fragment = new denemeSinaviSonuc();
        actionBarTitle.setText("Deneme sınavı sonucu");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -11:
        fragment = new kayitliNotlarFragment();
        actionBarTitle.setText("Kayıtlı Notlar");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -10:
        fragment = new calismaTakvimiFragment();
        actionBarTitle.setText("Çalışma Takvimi");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -9:
        fragment = new katildigimAkilliTestler();
        actionBarTitle.setText("Katıldığım Akıllı Testler");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#d51117"));
        break;
      // Constants ids are used as case labels, so they must be compile-time constants that differ
      // from each other and from the negative ids listed here.
      case Constants.FRAGMENT_DENEME_SINAVLARI:
        fragment = new FragmentDenemeSinavlari();
        actionBarTitle.setText("Deneme Sınavları");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case Constants.FRAGMENT_SORU_BANKASI:
        fragment = new FragmentSoruBankasi();
        actionBarTitle.setText("Soru Bankası");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case Constants.FRAGMENT_SATIN_ALDIGIM_DERSLER:
        fragment = new FragmentSatinAldigimDersler();
        actionBarTitle.setText("Derslerim");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
      case -5:
        fragment = new akilliSonuc();
        actionBarTitle.setText("Akıllı Test Detay");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#d51117"));
        break;
      case -4:
        fragment = new akilliTestDetay();
        actionBarTitle.setText("Akıllı Test Detay");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#d51117"));
        break;
      case -3:
        fragment = new akilliTestler();
        actionBarTitle.setText("Yapay Zeka Destekli Akıllı Test");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#d51117"));
        break;
      case -2:
        fragment = new akillitestKategori();
        actionBarTitle.setText("Yapay Zeka Destekli Akıllı Test");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#d51117"));
        break;
      // The home page is the only case that leaves extra_action_bar as it was.
      case -1:
        fragment = new anasayfaFragment();
        actionBarTitle.setText("");
        break;
      // Any other id, such as a drawer position or the page 5 used by server menu entries, opens
      // FragmentCustomMenu.
      default:
        fragment = new FragmentCustomMenu();
        actionBarTitle.setText("");
        extra_action_bar.setVisibility(View.VISIBLE);
        extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));
        break;
    }
    selectedFragment = fragment;
    FragmentTransaction fragmentTransaction = staticFragmentManager.beginTransaction();
    // With a weblink the fragment gets "link" as its argument and the title from weblink[1]
    // replaces the one chosen above.
    if (weblink.length > 0) {
      Bundle bundle = new Bundle();
      bundle.putString("link", weblink[0]);
      fragment.setArguments(bundle);
      actionBarTitle.setText(weblink[1]);
      mTitle = weblink[1];
    }
    fragmentTransaction.replace(R.id.frame_container, fragment);
    // Every call adds one back-stack entry; onBackPressed uses that count to decide between
    // popping and finishing.
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commit();
    mDrawerLayout.closeDrawer(linearLayoutSlideMenuContainer);
    mTitle = "";
    anasayfa_btn_link.setVisibility(View.GONE);
  }
  /**
   * Same diagonal as inc_boyutu, read from the default display. For 1200 x 1920 at 240 dpi: 1920 /
   * 240 = 8, squared 64; 1200 / 240 = 5, squared 25; sqrt(89) is about 9.43, above the 6.5 used
   * for the tablet layout.
   */
  public double tabletDetection() {
    DisplayMetrics dm = new DisplayMetrics();
    MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
    double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
    double screenInches = Math.sqrt(y + x);
    return screenInches;
  }
  /**
   * Called with the clicked speed button. All six buttons are reset to the unselected look, the
   * clicked one is highlighted, and its id picks the speed: 0.5, 0.75, 1, 1.25, 1.5 or 2; an id
   * not in the list keeps 1. The speed is stored in vPlayerHiz even when no player exists.
   */
  public void video_player_hiz(View view) {
    Button btn05 = findViewById(R.id.player_hiz05);
    btn05.setBackgroundResource(R.drawable.button_video_hiz_bg);
    btn05.setTextColor(Color.parseColor("#ffffff"));
    Button btn075 = findViewById(R.id.player_hiz075);
    btn075.setBackgroundResource(R.drawable.button_video_hiz_bg);
    btn075.setTextColor(Color.parseColor("#ffffff"));
    Button btnNormal = findViewById(R.id.player_hiz_normal);
    btnNormal.setBackgroundResource(R.drawable.button_video_hiz_bg);
    btnNormal.setTextColor(Color.parseColor("#ffffff"));
    Button btn125 = findViewById(R.id.player_hiz125);
    btn125.setBackgroundResource(R.drawable.button_video_hiz_bg);
    btn125.setTextColor(Color.parseColor("#ffffff"));
    Button btn150 = findViewById(R.id.player_hiz150);
    btn150.setBackgroundResource(R.drawable.button_video_hiz_bg);
    btn150.setTextColor(Color.parseColor("#ffffff"));
    Button btn20 = findViewById(R.id.player_hiz20);
    btn20.setBackgroundResource(R.drawable.button_video_hiz_bg);
    btn20.setTextColor(Color.parseColor("#ffffff"));
    Button btn = findViewById(view.getId());
    btn.setBackgroundResource(R.drawable.button_video_hiz_bg_beyaz);
    btn.setTextColor(Color.parseColor("#000000"));
    Float playBackSpeed = 1F;
    if(view.getId() == R.id.player_hiz05) playBackSpeed = 0.5F;
    if(view.getId() == R.id.player_hiz075) playBackSpeed = 0.75F;
    if(view.getId() == R.id.player_hiz_normal) playBackSpeed = 1F;
    if(view.getId() == R.id.player_hiz125) playBackSpeed = 1.25F;
    if(view.getId() == R.id.player_hiz150) playBackSpeed = 1.5F;
    if(view.getId() == R.id.player_hiz20) playBackSpeed = 2F;
    vPlayerHiz = playBackSpeed;
    try {
      // Pitch is given the same value as speed, so at 1.5 the audio also sounds higher. With no
      // player open the null call throws and is swallowed.
      mExoPlayerHelper.setPlaybackParameters(new PlaybackParameters(playBackSpeed, playBackSpeed));
    } catch (Exception ex) {  }
  }
  /**
   * Shows or hides the speed buttons, one state per call.
   */
  public void video_player_hiz_alanlari_sector(View view) {
    LinearLayout videoHiz = (LinearLayout) findViewById(R.id.video_hiz_alanlari);
    if (videoHiz.getVisibility() == View.GONE) {
      videoHiz.setVisibility(View.VISIBLE);
    } else {
      videoHiz.setVisibility(View.GONE);
    }
  }
  /**
   * Sends version number 28 with action "mguncelle". On status true it opens the first page and,
   * when data[0].durum is false, shows a non-cancellable dialog built from data[0] whose button
   * opens android_link in a viewer. errorCode 1050 logs the user out and opens SplashActivity.
   */
  public void guncellemeKontroluYap() {
    String userToken = Helper.getUserInformation(getApplicationContext()).getAuth();
    String deveiceId = Helper.getDeviceId(MainActivity.this);
    int surumno = 28;
    Form form = new Form().add("action", "mguncelle").add("udid", deveiceId).add("authToken", userToken).add("surumno","" + surumno);
    Bridge.post(Constants.BASE_URL_MATH).body(form).request(new Callback() {
      @Override
      public void response(Request request, Response response, BridgeException error) {
        boolean ilkSayfaAcildi = false;
        if (response != null) {
          try {
            String res = response.asString();
            final JSONObject server_json = new JSONObject(res);
            if (server_json.getBoolean("status")) {
              Boolean denebakindex = true;
              try {
                Bundle bundle033 = MainActivity.this.getIntent().getExtras();
                // A weblink with two or more elements opens menu_ids with that link and title; the
                // else branch runs only when a weblink array with at most one element is present.
                // No extras, or no "weblink" extra, makes this line throw, and the home page opens
                // instead.
                if(bundle033.getStringArray("weblink").length > 1) {
                  displayView(bundle033.getInt("menu_ids",0),bundle033.getStringArray("weblink"));
                } else {
                  displayView(bundle033.getInt("menu_ids",0));
                }
                denebakindex = false;
              } catch (Exception ex) {  }

              // The first fragment is shown only from this response. If the request fails, has no
              // body, or status is false, the home page is shown once the response is handled.
              if(denebakindex == true) displayView(-1);
              // Set before data is read, so a JSONException from a missing "data" entry does not
              // open the home page a second time at the end.
              ilkSayfaAcildi = true;

              if (server_json.getJSONArray("data").getJSONObject(0).getBoolean("durum") == false) {
                final String market_link = server_json.getJSONArray("data").getJSONObject(0).getString("android_link");
                final String message = server_json.getJSONArray("data").getJSONObject(0).getString("metin");
                final PrettyDialog prettyDialog = new PrettyDialog(MainActivity.this)
                    .setTitle(server_json.getJSONArray("data").getJSONObject(0).getString("baslik"))
                    .setIcon(R.drawable.pdlg_icon_info)
                    .setIconTint(R.color.pdlg_color_red)
                    .setMessage(message);
                prettyDialog.setCancelable(false);
                prettyDialog.addButton("TAMAM",R.color.pdlg_color_white,R.color.pdlg_color_red,
                    new PrettyDialogCallback() {  @Override
                    public void onClick() {
                      Intent i11 = new Intent(Intent.ACTION_VIEW, Uri.parse(market_link));
                      startActivity(i11);
                    }});
                prettyDialog.show();
              }
            } else if (server_json.getInt("errorCode") == 1050) {
              Helper.setUserLoggedIn(MainActivity.this, false);
              ilkSayfaAcildi = true;
              Intent intent = new Intent(MainActivity.this, SplashActivity.class);
              MainActivity.this.startActivity(intent);
              Toast.makeText(MainActivity.this, "Lütfen Tekrar Giriş Yapın.", Toast.LENGTH_LONG).show();
            }} catch (JSONException e) {
            e.printStackTrace();}}
        if (!ilkSayfaAcildi) displayView(-1);
      }});}
  /**
   * Opens an HLS stream, so url must point to an HLS playlist. A previous player in
   * mExoPlayerHelper is released before the new one replaces it.
   */
  public static void videoPlayerAcMain(String url, final Context context0, HashMap<String,String> ...hasveri_data) {
    video_acik = true;
    video_player_container_math.setVisibility(View.VISIBLE);
    // Only pages -14 and -15 show the speed-dial button, and its menu listener is set for them
    // only.
    if(aktifsayfaidsi == -14 || aktifsayfaidsi == -15) {
      fabSpeedDial.setVisibility(View.VISIBLE);
      // fab_menu_item_olay holds the visibility of each menu key and fab_menu_item_ids its item
      // id; every key is hidden except "puanmenu", the rating item.
      final Map<String,Boolean> fab_menu_item_olay = new HashMap<String,Boolean>();
      final Map<String,Integer> fab_menu_item_ids = new HashMap<String,Integer>();
      fab_menu_item_olay.put("anasayfa",false);
      fab_menu_item_olay.put("sorumenu",false);
      fab_menu_item_olay.put("notmenu",false);
      fab_menu_item_olay.put("takvimmenu",false);
      fab_menu_item_olay.put("teknikmenu",false);
      fab_menu_item_olay.put("puanmenu",true);
      fab_menu_item_ids.put("anasayfa",R.id.fab_anasayfa);
      fab_menu_item_ids.put("sorumenu",R.id.fab_sorubankasi);
      fab_menu_item_ids.put("notmenu",R.id.fab_notekle);
      fab_menu_item_ids.put("takvimmenu",R.id.fab_takvimekle);
      fab_menu_item_ids.put("teknikmenu",R.id.fab_sorunbildir);
      fab_menu_item_ids.put("puanmenu",R.id.fab_degerlendirme);
      fabSpeedDial.setMenuListener(new FabSpeedDial.MenuListener() {
        @Override
        public boolean onPrepareMenu(NavigationMenu navigationMenu) {
          // Each time the menu opens, every item's visibility is reset from the map.
          for(String key : fab_menu_item_olay.keySet()) {
            navigationMenu.findItem(fab_menu_item_ids.get(key)).setVisible(fab_menu_item_olay.get(key));
          }
          return true;
        }
        @Override
        public boolean onMenuItemSelected(MenuItem menuItem) {
          SharedPreferences sharedPref99 = PreferenceManager.getDefaultSharedPreferences(context0);
          String deviceToken = sharedPref99.getString("onesignalid","");
          User userInformation = Helper.getUserInformation(context0);
          final String authToken = userInformation.getAuth();
          // Only the rating item opens a dialog; any other item is just consumed by returning
          // true.
          if (menuItem.getItemId() == R.id.fab_degerlendirme) {
            LinearLayout  main_key_linear = new LinearLayout(context0);
            main_key_linear.setOrientation(LinearLayout.VERTICAL);
            main_key_linear.setPadding(40,40,40,20);
            final SimpleRatingBar rating = new SimpleRatingBar(context0);
            // The rating starts at 1.
            rating.setRating(1);
            main_key_linear.addView(rating);
            TextView keylerTxt = new TextView(context0);
            keylerTxt.setText("Değerlendirme Notunuz");
            keylerTxt.setTextColor(Color.parseColor("#555555"));
            final EditText yorumDegerlendirme = new EditText(context0);
            yorumDegerlendirme.setLines(5);
            yorumDegerlendirme.setTextColor(Color.parseColor("#555555"));
            main_key_linear.addView(keylerTxt);
            main_key_linear.addView(yorumDegerlendirme);
            LinearLayout.LayoutParams buttonPRMaks = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonPRMaks.topMargin = 15;
            buttonPRMaks.bottomMargin = 15;
            buttonPRMaks.rightMargin = 16;
            buttonPRMaks.leftMargin = 8;
            LinearLayout.LayoutParams buttonPR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonPR.weight = (float) 1;
            buttonPR.leftMargin = 8;
            buttonPR.rightMargin = 8;
            LinearLayout anketButonsLay = new LinearLayout(context0);
            anketButonsLay.setOrientation(LinearLayout.HORIZONTAL);
            anketButonsLay.setLayoutParams(buttonPRMaks);
            main_key_linear.addView(anketButonsLay);
            Button gonderButton = new Button(context0);
            gonderButton.setText("KAYDET");
            gonderButton.setTextColor(Color.parseColor("#1faa00"));
            gonderButton.setTextSize(13);
            gonderButton.setLayoutParams(buttonPR);
            gonderButton.setBackgroundResource(R.drawable.dialog_default_buton_bg);
            Button iptalButton = new Button(context0);
            iptalButton.setText("İPTAL");
            iptalButton.setLayoutParams(buttonPR);
            iptalButton.setTextColor(Color.parseColor("#9b0000"));
            iptalButton.setTextSize(13);
            iptalButton.setBackgroundResource(R.drawable.dialog_default_buton_bg);
            anketButonsLay.addView(gonderButton);
            anketButonsLay.addView(iptalButton);
            AlertDialog.Builder optionsDialog = new AlertDialog.Builder(context0);
            optionsDialog.setTitle("Değerlendirme");
            optionsDialog.setView(main_key_linear);
            final AlertDialog newalert = optionsDialog.create();
            newalert.show();
            iptalButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                newalert.dismiss();  }});
            gonderButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Boolean hata_var_mi = false;
                if(hata_var_mi == false) {
                  // A rating of 3 or less needs a comment of at least 5 characters: rating 2 with
                  // "iyi" (3 characters) is refused, while rating 4 with an empty comment is sent.
                  if(yorumDegerlendirme.getText().toString().length() <= 4 && rating.getRating() <= 3) {
                    hata_var_mi = true;
                    Toast.makeText(context0,"Verdiğiniz puanla ilgili en az 5 karakterli bir değerlendirme notu giriniz.",Toast.LENGTH_SHORT).show();
                  }
                }
                if(hata_var_mi == false) {
                  final ProgressDialog pdlg = new ProgressDialog(context0);
                  pdlg.setMessage("Yükleniyor...");
                  pdlg.setCancelable(false);
                  pdlg.show();
                  Form form = new Form()
                      .add("action","rehberlikpuanla")
                      .add("authToken",authToken)
                      .add("udid",MainActivity.udidstatic)
                      .add("yorum",""+yorumDegerlendirme.getText().toString())
                      .add("puan",""+rating.getRating());
                  // Entries of the first extra map, if any, are added to the form, so the caller
                  // can attach the context of the rated video.
                  if(hasveri_data.length > 0) {
                    for(String key : hasveri_data[0].keySet()) {
                      form.add(key,hasveri_data[0].get(key));
                    }}
                  Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                      if (response != null) {
                        Log.d("puanlog",""+response.asString());
                      }
                      // A failed request closes only the progress dialog and leaves the form open.
                      // Otherwise the dialogs close and the thank-you toast appears whatever the
                      // server answered.
                      if (error != null || response == null) {
                        pdlg.dismiss();
                        Toast.makeText(context0, "Değerlendirmeniz gönderilemedi. Lütfen tekrar deneyin.", Toast.LENGTH_SHORT).show();
                        return;
                      }
                      newalert.dismiss();
                      pdlg.dismiss();
                      Toast.makeText(context0, "Değerlendirmenizi aldık. Teşekkür ederiz.", Toast.LENGTH_SHORT).show();
                    }});}}});

          }
          return true;
        }
        @Override
        public void onMenuClosed() {

        }
      });
    }
    // The previous player is released before a new one replaces it.
    if (mExoPlayerHelper != null) mExoPlayerHelper.release();
    mExoPlayerHelper = ExoPlayerFactory.newSimpleInstance(context0);
    doping_playerv23.setPlayer(mExoPlayerHelper);
    // Builds a data source whose user agent contains the app label, then an HLS source for the
    // url; the player starts as soon as it is ready.
    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context0, Util.getUserAgent(context0, "ornek _ akademi"));
    HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory)
        .createMediaSource(Uri.parse(url));
    mExoPlayerHelper.prepare(videoSource);
    mExoPlayerHelper.setPlayWhenReady(true);
    // video etkileşimleri.
    mExoPlayerHelper.addListener(new Player.EventListener() {
      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      }});}
  /**
   * Stops, releases and clears the shared player; when none is open the null access throws and is
   * swallowed, so the container is still hidden. Clearing ekran_cevir lets the orientation loop
   * return to portrait.
   */
  public static void videoPlayerKapatMain() {
    video_acik = false;
    fabSpeedDial.setVisibility(View.GONE);
    try {
      mExoPlayerHelper.setPlayWhenReady(false);
      mExoPlayerHelper.stop();
      mExoPlayerHelper.release();
      mExoPlayerHelper = null;
    } catch (Exception ex) { }
    video_player_container_math.setVisibility(View.GONE);
    ekran_cevir = false;
  }
  @Override
  protected void onPause() {
    // Only pauses; the player keeps its state and is released elsewhere.
    if(mExoPlayerHelper != null) mExoPlayerHelper.setPlayWhenReady(false);
    super.onPause();
  }
  @Override
  protected void onDestroy() {
    // Removes every self-reposting loop so none runs after the activity is gone.
    cevirDenetle.removeCallbacks(cevirRunn);
    handler054.removeCallbacks(runnable054);
    netConHandler.removeCallbacks(netConRunnable);
    handllerMenuStarter.removeCallbacks(sabitMenuStarter);
    SimpleExoPlayerView kendiPlayerView = (SimpleExoPlayerView) findViewById(R.id.doping_playerv23);
    // The player is static, so it may belong to a newer MainActivity started by the home button;
    // it is released only if this instance's own player view holds it.
    if (mExoPlayerHelper != null && kendiPlayerView != null && kendiPlayerView.getPlayer() == mExoPlayerHelper) {
      mExoPlayerHelper.release();
      mExoPlayerHelper = null;
    }
    super.onDestroy();
  }
  /**
   * Spinner listener: position 1 opens page -9 and moves the selection back to 0. That reset calls
   * onItemSelected again with position 0, which does nothing, and lets the same entry be chosen
   * again.
   */
  private class akilliSec implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
      if(position == 1)  {displayView(-9); akilli_secenekler_btns.setSelection(0);}
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
  }
}
