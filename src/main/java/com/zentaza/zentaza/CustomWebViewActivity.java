/*
 * Runs a lesson screen that plays a topic's HLS video under a moving user watermark. Around the
 * video it builds a side menu from server data, a study-plan dialog, and floating-action forms for
 * notes, calendar entries, problem reports and ratings. onCreate wires the views, starts the menu
 * request, reads the selected Konu from the launching Intent and starts the player through a
 * "ziyaret" request whose reply carries the stream URL. Most server calls go through Bridge.post
 * to Constants.BASE_URL with an action field, the user's auth token and usually the device id, and
 * the replies are parsed with org.json. Two Handler loops run until onDestroy: one moves the
 * watermark every 2.5 s, and one checks orientation every 1.5 s to hide or show the action bar and
 * FAB. kategoriids and dersids, set from the Intent, are shared by the forms, and the study-plan
 * dialog shares its per-entry views with the update methods through two id-keyed maps.
 */
package com.zentaza.zentaza;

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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.zentaza.zentaza.adapter.NavDrawerListAdapter;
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
import com.zentaza.zentaza.pojos.Response.Test;
import com.zentaza.zentaza.pojos.Response.User;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.internal.NavigationMenu;
import com.squareup.picasso.Picasso;
import com.xw.repo.widget.BounceScrollView;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Acts as its own View.OnClickListener for backButton. The speed, speed-panel and full-screen
 * methods take a View and are bound to their buttons outside this class. The web view, drawer,
 * player and dialogs all hang off this single activity instance.
 */
public class CustomWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private NavDrawerListAdapter adapter;
    ImageView anasayfa_btn_link;

    ImageView bildirim_icon_link;

    DatePicker datePicker11;
    EditText degerlendirme_note;
    EditText notunuz;
    EditText sorunaciklama;
    SimpleExoPlayerView doping_playerv2;
    SimpleRatingBar simpleRatingBar;
    TextView video_watermark;
    /**
     * Maps a study-plan entry id to its "İZLENDİ" label, and cpCheckboxes maps the same id to its
     * checkbox. Both maps are recreated on each calismaProgramiAc call, so secimDurumuDegis and
     * durumuGeriAl only reach the rows of the most recent dialog.
     */
    Map<String, TextView> izlenmeDurumTxts;
    Map<String, CheckBox> cpCheckboxes;
    /**
     * True only while durumuGeriAl resets a checkbox from code. The checkbox listener checks it so
     * that this reset is not sent back to the server as a new user choice.
     */
    boolean durumGeriAliniyor;

    /**
     * Server menu entries. getMenuArray appends to this list and returns the list itself, while
     * refreshDrawerMenuForCustomMenu swaps in a fresh list that mirrors the given menu.
     */
    public ArrayList<Menu> navMenuCustom = new ArrayList<>();
    ExoPlayer mExoPlayerHelper;

    /**
     * handler01 and Race01 form the orientation poll. Race01 re-posts itself through
     * oryantasyon_denetle every 1500 ms until onDestroy removes it.
     */
    Handler handler01;
    Runnable Race01;

    /**
     * Both are set by processIntent from the selected Konu: dersids from getKategori and
     * kategoriids from getId. Every FAB form sends kategoriids as konuId, so with no Intent extras
     * the forms send an empty konuId.
     */
    String dersids ="";
    String kategoriids ="";


    Bundle savedInstans;


    RelativeLayout custom_action_barv1;
    LinearLayout backButton;
    TextView actionBarTitle;
    WebView webviewFragment;
    LinearLayout waitContainer;
    ImageView navmenuicon;
    Tracker mTracker;
    FabSpeedDial fabSpeedDial;
    FrameLayout fab_frame_ly;
    /**
     * Visibility of each FAB entry, keyed by the names the "infolar" reply uses. Each entry is
     * true until that reply overrides it. fab_menu_item_ids maps the same keys to menu item ids,
     * so the two maps must hold the same key set for onPrepareMenu to find an id for every key.
     */
    Map<String, Boolean> fab_menu_item_olay = new HashMap<>();
    Map<String, Integer> fab_menu_item_ids = new HashMap<>();
    /**
     * Topic label picked in the problem-report spinner. It is reset to "" whenever that form opens
     * and is checked by the save handler before sending.
     */
    String sorunkonu = "";

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. The watermark runnable can therefore touch views
     * directly.
     */
    Handler handler054 = new Handler();
    /**
     * Moves the watermark by giving it a random top-left padding, then schedules itself again
     * after 2500 ms. nextInt(width)+1 yields 1..width, so on a 1080 by 2280 px screen the left
     * padding is 1 to 1080 and the top padding is 1 to 2280. The move runs in its own try, so an
     * error there still lets the re-post run and keeps the loop alive.
     */
    Runnable runnable054 = new Runnable() {
        @Override
        public void run() {
            try {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;

                Random r = new Random();
                int i1 = r.nextInt(width) + 1;
                int i2 = r.nextInt(height) + 1;
                video_watermark.setPadding(i1, i2,0,0);
            }catch (Exception ex){

            }
            try {
                handler054.postDelayed(runnable054, 2500);
            }catch (Exception ex){

            }
        }
    };


    /**
     * Order matters here. The layout must be set before menuyuCalistir and the lookups.
     * actionBarTitle and mTracker must be assigned before processIntent uses them. handler01 must
     * exist before the first oryantasyon_denetle call.
     */
    @Override
    protected void onCreate(Bundle savedInstans) {
        super.onCreate(savedInstans);
        this.savedInstans = savedInstans;
        setContentView(R.layout.activity_webview);

        // Starts the side-menu request early. It only needs d_menu_listesi, which exists as soon
        // as setContentView has run.
        menuyuCalistir();

        anasayfa_btn_link = (ImageView) findViewById(R.id.anasayfa_btn_link);
        anasayfa_btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomWebViewActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // The full-screen toggle is forced visible here. Its click goes to
        // video_player_full_screen.
        ImageView video_player_tam_ekran_btn = (ImageView) findViewById(R.id.video_player_tam_ekran_btn);
        video_player_tam_ekran_btn.setVisibility(View.VISIBLE);


        bildirim_icon_link = (ImageView) findViewById(R.id.bildirim_icon_link);
        bildirim_icon_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity with menu id -22 and the one-element placeholder array that
                // the other MainActivity jumps in this class also pass as "weblink".
                String[] itemLink = {"bos"};
                Intent in = new Intent(CustomWebViewActivity.this, MainActivity.class);
                in.putExtra("menu_ids", -22);
                in.putExtra("weblink", itemLink);
                startActivity(in);
            }
        });

        doping_playerv2 = (SimpleExoPlayerView) findViewById(R.id.doping_playerv2);

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        // KEEP_SCREEN_ON stops the screen from sleeping while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //FAB SEÇENEKLERİ.
        fab_menu_item_olay.put("sorumenu", true);
        fab_menu_item_olay.put("notmenu", true);
        fab_menu_item_olay.put("takvimmenu", true);
        fab_menu_item_olay.put("teknikmenu", true);
        fab_menu_item_olay.put("puanmenu", true);
        //IDLERİ.
        fab_menu_item_ids.put("sorumenu", R.id.fab_sorubankasi);
        fab_menu_item_ids.put("notmenu", R.id.fab_notekle);
        fab_menu_item_ids.put("takvimmenu", R.id.fab_takvimekle);
        fab_menu_item_ids.put("teknikmenu", R.id.fab_sorunbildir);
        fab_menu_item_ids.put("puanmenu", R.id.fab_degerlendirme);


        // Asks the server which FAB entries to show. The reply's data object carries one string
        // per key of fab_menu_item_olay. A null reply becomes "", which fails JSON parsing, so all
        // five entries keep their default of true.
        Form frm = new Form().add("action", "infolar");

        Bridge.post(Constants.BASE_URL)
                .body(frm)
                .request(new Callback() {
                    @Override
                    public void response(Request rqst, Response rspns, BridgeException be) {
                        String stst = rspns != null ? rspns.asString() : "";
                        try {

                            JSONObject jsns = new JSONObject(stst);
                            JSONObject jdt = jsns.getJSONObject("data");
                            Iterator<String> iter = fab_menu_item_olay.keySet().iterator();

                            while (iter.hasNext()) {
                                String key = iter.next();
                                // "0" hides an entry and any other value, such as "1", shows it.
                                // If a key is missing, getString throws and the loop stops, so
                                // only the keys already iterated are updated; HashMap iteration
                                // order is unspecified.
                                Boolean sttss = (jdt.getString(key).equals("0") ? false : true);
                                if(fab_menu_item_olay.get(key)){}
                                fab_menu_item_olay.put(key, sttss);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Must be set before processIntent, which sends the screen-view hit through it.
        mTracker = ((ZentaZaApplication) getApplication()).getDefaultTracker();
        fab_frame_ly = (FrameLayout) findViewById(R.id.fab_frame_ly);
        fabSpeedDial = (FabSpeedDial) findViewById(R.id.fab_button_genel);
        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        actionBarTitle.setText("");
        backButton = (LinearLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        waitContainer = (LinearLayout) findViewById(R.id.waitContainer);
        webviewFragment = (WebView) findViewById(R.id.webviewFragment);
        custom_action_barv1 = (RelativeLayout) findViewById(R.id.custom_action_barv1);

        // Fills the title, starts the video and sets kategoriids and dersids from the launching
        // Intent.
        processIntent(getIntent());

        handler01 = new Handler();
        // In portrait, Race01 restores the action bar, the FAB frame and the status bar; in
        // landscape it hides them and requests fullscreen. The window flags change only when the
        // FAB frame's visibility actually flips, so repeated polls in the same orientation leave
        // them alone.
        Race01 = new Runnable() {
            @Override
            public void run() {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    if (custom_action_barv1.getVisibility() == View.GONE) {
                        custom_action_barv1.setVisibility(View.VISIBLE);
                    }
                    if (fab_frame_ly.getVisibility() == View.GONE) {
                        fab_frame_ly.setVisibility(View.VISIBLE);
                        // Below API 16 only the window fullscreen flag is available. From API 16
                        // on, the decor view's system UI flags are set as well.
                        if (Build.VERSION.SDK_INT < 16) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        } else {
                            View decorView = getWindow().getDecorView();
                            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                            decorView.setSystemUiVisibility(uiOptions);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }

                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (custom_action_barv1.getVisibility() == View.VISIBLE) {
                        custom_action_barv1.setVisibility(View.GONE);
                    }
                    if (fab_frame_ly.getVisibility() == View.VISIBLE) {
                        fab_frame_ly.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT < 16) {
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        } else {
                            View decorView = getWindow().getDecorView();
                            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
                            decorView.setSystemUiVisibility(uiOptions);
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }
                }
                // Schedules the next check, which makes the poll repeat every 1500 ms.
                oryantasyon_denetle();
            }
        };

        // The first orientation check runs 1500 ms after onCreate.
        oryantasyon_denetle();

        User userInfo = Helper.getUserInformation(getApplicationContext());
        // Runs the purchased-lessons request on the shared thread pool instead of the default
        // serial AsyncTask executor, so it does not wait behind other queued tasks.
        SatinAldigimDerslerTask satinAldigimDerslerTask = new SatinAldigimDerslerTask(userInfo.getAuth());
        satinAldigimDerslerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        //YAN MENU
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        // navMenuTitles must be loaded before getNavDrawerItemPojos, which reads its first three
        // entries.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons);
        navMenuIcons.recycle();
        ArrayList<NavDrawerItem> navDrawerItems = getNavDrawerItemPojos();
        navMenuIcons.recycle();

        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems, this);
        mDrawerList.setAdapter(adapter);

        // Toggles the drawer by hand and hides the FAB frame while the drawer is open. The drawer
        // toggle callbacks below do the same for swipes.
        navmenuicon = (ImageView) findViewById(R.id.navmenuicon);
        navmenuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START | Gravity.START)) {
                    mDrawerLayout.closeDrawers();
                    fab_frame_ly.setVisibility(View.VISIBLE);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START | Gravity.START);
                    fab_frame_ly.setVisibility(View.GONE);
                }
            }
        });

        // The toolbar argument is null, so the toggle draws no indicator. It serves only for its
        // open and close callbacks once it is set as the drawer listener.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null,
                R.string.app_name,
                R.string.app_name) {
            public void onDrawerClosed(View view) {
                fab_frame_ly.setVisibility(View.VISIBLE);
                // calling onPrepareOptionsMenu() to show action bar icons
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                fab_frame_ly.setVisibility(View.GONE);
                // calling onPrepareOptionsMenu() to hide action bar icons
                invalidateOptionsMenu();
            }
        };

        // Setting the actionbarToggle to drawer layout
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Each drawer row click opens MainActivity with the clicked position.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());


        // onPrepareMenu runs each time the speed dial opens, so visibility always follows the
        // latest values in fab_menu_item_olay. Every key needs an id in fab_menu_item_ids that
        // exists in this menu.
        fabSpeedDial.setMenuListener(new FabSpeedDial.MenuListener() {
            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                Iterator<String> iter = fab_menu_item_olay.keySet().iterator();

                while (iter.hasNext()) {
                    String key = iter.next();
                    Boolean sttss = fab_menu_item_olay.get(key);
                    MenuItem menu_item = navigationMenu.findItem(fab_menu_item_ids.get(key));
                    menu_item.setVisible(sttss);
                }


                return true;
            }

            @Override
            public void onMenuClosed() {

            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Home and question-bank items jump to MainActivity. The other four items call
                // fabFormlari with index 0 to 3, and that index also picks the dialog title from
                // titlest.
                if (menuItem.getItemId() == R.id.fab_anasayfa) {
                    Intent in = new Intent(CustomWebViewActivity.this, MainActivity.class);
                    in.putExtra("weblink", 0);
                    startActivity(in);
                } else if (menuItem.getItemId() == R.id.fab_sorubankasi) {
                    String[] itemLink = {"bos"};
                    Intent in = new Intent(CustomWebViewActivity.this, MainActivity.class);
                    in.putExtra("menu_ids", Constants.FRAGMENT_SORU_BANKASI);
                    in.putExtra("weblink", itemLink);
                    startActivity(in);
                } else if (menuItem.getItemId() == R.id.fab_notekle) {
                    fabFormlari(0);
                } else if (menuItem.getItemId() == R.id.fab_takvimekle) {
                    fabFormlari(1);
                } else if (menuItem.getItemId() == R.id.fab_sorunbildir) {
                    fabFormlari(2);
                } else if (menuItem.getItemId() == R.id.fab_degerlendirme) {
                   fabFormlari(3);
                }
                return false;
            }
        });


        // Opens today's study plan in a dialog hosted by this activity.
        ImageView cp_icon_tek = (ImageView) findViewById(R.id.cp_icon_tek);
        cp_icon_tek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calismaProgramiAc(CustomWebViewActivity.this,CustomWebViewActivity.this);
            }
        });
    }



    /**
     * Requests the study plan with type "day" and shows it in a scrollable AlertDialog: a title,
     * an empty-plan message or one row per entry, and a button that opens the full plan in
     * MainActivity. Each row shows the lesson image on the entry's background color, the lesson
     * and unit names, a checkbox for the entry status and a label that appears when the entry is
     * watched. On a null reply, a false status or a parse error, only the progress dialog closes.
     */
    public void calismaProgramiAc(final Context context01, final Activity activity01){

        final ProgressDialog pdlgv9 = new ProgressDialog(context01);
        pdlgv9.setCancelable(false);
        pdlgv9.setMessage("Yükleniyor...");
        pdlgv9.show();

        // Reset on each call, so ids from a previous dialog no longer resolve.
        izlenmeDurumTxts = new HashMap<>();
        cpCheckboxes = new HashMap<>();

        User userInfo = Helper.getUserInformation(context01);
        Form frm = new Form()
                .add("action", "calismaProgramiGetir")
                .add("authToken", userInfo.getAuth())
                .add("udid", Helper.getDeviceId(activity01))
                .add("type","day");

        Bridge.post(Constants.BASE_URL)
                .body(frm)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException exc) {
                        // Closed first, on every reply, so the blocking progress dialog never
                        // stays on screen.
                        pdlgv9.dismiss();
                        if(response!=null)
                        {
                            try {
                                JSONObject jsonObject = new JSONObject(response.asString());
                                boolean status = jsonObject.getBoolean("status");

                                if(status)
                                {
                                    BounceScrollView scrollView = new BounceScrollView(context01);
                                    LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    final LinearLayout lnly11 = new LinearLayout(context01);
                                    lnly11.setLayoutParams(layoutParams11);
                                    lnly11.setOrientation(LinearLayout.VERTICAL);
                                    lnly11.setPadding(15,15,15,15);
                                    scrollView.addView(lnly11);



                                    LinearLayout.LayoutParams txtparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    txtparams.gravity = Gravity.CENTER;
                                    txtparams.bottomMargin = 15;

                                    LinearLayout.LayoutParams txtparamsweb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    txtparamsweb.gravity = Gravity.CENTER;
                                    txtparamsweb.bottomMargin = 15;

                                    TextView title = new TextView(context01);
                                    title.setText("Bugünkü Çalışma Programınız");
                                    title.setLayoutParams(txtparams);
                                    title.setTextColor(Color.parseColor("#555555"));
                                    title.setTextSize(18);
                                    lnly11.addView(title);

                                    JSONArray arr11 = jsonObject.getJSONArray("data");

                                    // With an empty data array the message is shown and the loop
                                    // below adds no rows, but the plan button is still added.
                                    if(arr11.length()==0)
                                    {
                                        TextView bos_data = new TextView(context01);
                                        bos_data.setText("Bugün çalışma programınız bulunmuyor.");
                                        bos_data.setLayoutParams(txtparamsweb);
                                        bos_data.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        bos_data.setTextColor(Color.parseColor("#D93025"));
                                        bos_data.setTextSize(18);
                                        lnly11.addView(bos_data);
                                    }

                                    for(int s = 0;s<arr11.length();s++) {

                                        final JSONObject inJsn = arr11.getJSONObject(s);

                                        LinearLayout.LayoutParams lyout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lyout_params.bottomMargin = 15;

                                        // Fixed at 150 by 150 pixels, not dp, so the image takes
                                        // more of the screen on lower-density devices.
                                        LinearLayout.LayoutParams imageparm02 = new LinearLayout.LayoutParams(150, 150);

                                        LinearLayout.LayoutParams txt_params02 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        // Weight 1 lets the text column fill the width left
                                        // between the image and the checkbox.
                                        txt_params02.weight = 1;
                                        txt_params02.leftMargin=15;
                                        txt_params02.rightMargin=15;

                                        LinearLayout.LayoutParams cyrcl_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                        cyrcl_params.bottomMargin = 15;

                                        LinearLayout.LayoutParams checkbox_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        checkbox_params.gravity = Gravity.CENTER;

                                        LinearLayout cyrcl = new LinearLayout(context01);
                                        cyrcl.setLayoutParams(cyrcl_params);
                                        cyrcl.setBackgroundColor(Color.parseColor("#dddddd"));
                                        lnly11.addView(cyrcl);


                                        LinearLayout horizontal_lyout = new LinearLayout(context01);
                                        horizontal_lyout.setOrientation(LinearLayout.HORIZONTAL);
                                        horizontal_lyout.setLayoutParams(lyout_params);

                                        ImageView icon_img = new ImageView(context01);
                                        icon_img.setLayoutParams(imageparm02);
                                        icon_img.setAdjustViewBounds(true);
                                        // "color" holds hex digits without the leading '#', so a
                                        // value of "3F51B5" becomes "#3F51B5".
                                        icon_img.setBackgroundColor(Color.parseColor("#"+inJsn.getString("color")));
                                        Picasso.get().load(inJsn.getString("lessonImage")).into(icon_img);
                                        horizontal_lyout.addView(icon_img);


                                        LinearLayout txt_lyout = new LinearLayout(context01);
                                        txt_lyout.setOrientation(LinearLayout.VERTICAL);
                                        txt_lyout.setLayoutParams(txt_params02);
                                        horizontal_lyout.addView(txt_lyout);


                                            TextView title02 = new TextView(context01);
                                            title02.setText(Html.fromHtml(
                                                    "<strong>"+inJsn.getString("lessonName")+"</strong>"
                                            ));
                                            title02.setTextSize(18);
                                            title02.setTextColor(Color.parseColor("#888888"));
                                            txt_lyout.addView(title02);

                                            TextView sub_cnn_txt = new TextView(context01);
                                            sub_cnn_txt.setText(inJsn.getString("unitName"));
                                            sub_cnn_txt.setTextSize(15);
                                            sub_cnn_txt.setTextColor(Color.parseColor("#888888"));
                                            txt_lyout.addView(sub_cnn_txt);


                                          // The checked state is set before the listener is
                                          // attached, so building the row sends no update. The
                                          // checkbox is stored by entry id so durumuGeriAl can
                                          // undo a failed change.
                                          CheckBox check_box = new CheckBox(context01);
                                          check_box.setLayoutParams(checkbox_params);

                                          if(inJsn.getString("status").equals("1"))
                                          {
                                              check_box.setChecked(true);
                                          }

                                        final String lessonId = inJsn.getString("id");

                                          cpCheckboxes.put(lessonId, check_box);
                                          check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                              @Override
                                              public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                                  // Only user taps reach secimDurumuDegis. Resets made
                                                  // by durumuGeriAl are filtered out by the flag.
                                                  if (!durumGeriAliniyor) {
                                                      secimDurumuDegis(lessonId, b,context01,activity01);
                                                  }
                                              }
                                          });
                                          horizontal_lyout.addView(check_box);

                                        // The label is shown under the same rule as the checkbox,
                                        // status "1". After a change secimDurumuDegis toggles it.
                                        TextView izlenmeDurumTxt = new TextView(context01);
                                        izlenmeDurumTxt.setTextColor(Color.parseColor("#64F500"));
                                        izlenmeDurumTxt.setText(Html.fromHtml(
                                                    "<strong>İZLENDİ</strong>"
                                            ));
                                        izlenmeDurumTxt.setVisibility(View.GONE);
                                        if(inJsn.getString("status").equals("1"))
                                        {
                                            izlenmeDurumTxt.setVisibility(View.VISIBLE);
                                        }
                                        izlenmeDurumTxt.setTextSize(12);
                                        izlenmeDurumTxt.setPadding(0,10,0,0);
                                        txt_lyout.addView(izlenmeDurumTxt);



                                        izlenmeDurumTxts.put(lessonId,izlenmeDurumTxt);

                                        lnly11.addView(horizontal_lyout);

                                        // These values are captured when the row is built, so the
                                        // click handler uses the reply's data even if the maps are
                                        // later rebuilt.
                                        final String dersTuru = inJsn.getString("type");

                                        final String targetId = inJsn.getString("targetId");
                                        final String unitName = inJsn.getString("unitName");
                                        final String customId = inJsn.getString("customId");
                                        final String customImage = inJsn.getString("customImage");
                                        horizontal_lyout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // A targetId of "0" only shows a warning naming the
                                                // unit. The types "refleks" and "seruven" open
                                                // reflexAnaSayfa, with isfen true only for
                                                // "seruven". Every other type opens the unit list
                                                // for targetId.
                                                if(targetId.equals("0"))
                                                {
                                                    final PrettyDialog uyari_dialog = new PrettyDialog(context01);
                                                    uyari_dialog
                                                            .setTitle("Uyarı")
                                                            .setMessage(unitName+" konusuna ulaşılamıyor lütfen daha sonra tekrar deneyiniz.")
                                                            .setIcon(R.drawable.pdlg_icon_info)
                                                            .setIconTint(R.color.pdlg_color_red)
                                                            .addButton(
                                                                    "Tamam",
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
                                                    return;
                                                }else{

                                                    if(dersTuru.equals("refleks") || dersTuru.equals("seruven"))
                                                    {
                                                        Boolean isFen =false;
                                                        if(dersTuru.equals("seruven"))
                                                        {
                                                            isFen = true;
                                                        }
                                                        Intent intent = new Intent(activity01, reflexAnaSayfa.class);
                                                        intent.putExtra("isfen",isFen);
                                                        intent.putExtra("turIdPost", ""+customId);
                                                        intent.putExtra("bolumId", targetId);
                                                        intent.putExtra("arkaplan", customImage);
                                                        intent.putExtra("bolummu","evet");
                                                            startActivity(intent);

                                                    }else{
                                                        Intent intent = new Intent(activity01, SatinAldigimDersUniteListActivity.class);
                                                        intent.putExtra("dogal_tiklanma", false);
                                                        intent.putExtra("uniteId", targetId);
                                                        intent.putExtra("sayfabasligi", unitName);
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        });

                                    }

                                    LinearLayout.LayoutParams mprm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    mprm.topMargin = 15;

                                    Button btn = new Button(context01);
                                    btn.setText("Çalışma Programı");
                                    btn.setAllCaps(false);
                                    btn.setLayoutParams(mprm);
                                    btn.setTextColor(Color.parseColor("#ffffff"));
                                    btn.setBackgroundResource(R.drawable.mavi_radius);
                                    lnly11.addView(btn);

                                    // show() returns the created dialog, so the plan button can
                                    // dismiss it after opening MainActivity with menu id -26.
                                    AlertDialog.Builder adb11 = new AlertDialog.Builder(context01);
                                    adb11.setView(scrollView);
                                    final AlertDialog adbCreated = adb11.show();

                                    btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String[] itemLink = {"bos"};
                                            Intent in = new Intent(context01, MainActivity.class);
                                            in.putExtra("menu_ids", -26);
                                            in.putExtra("weblink", itemLink);
                                            startActivity(in);
                                            adbCreated.dismiss();
                                        }
                                    });


                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the new checkbox state as value "true" or "false", from string concatenation of the
     * Boolean. The İZLENDİ label follows only when the server answers status true. Otherwise the
     * checkbox is set back to its old state, matching the label.
     */
    public void secimDurumuDegis(String id, Boolean durum,Context context,Activity activity){

        // The non-cancelable progress dialog blocks further ticks until the reply arrives.
        final ProgressDialog pdlg = new ProgressDialog(context);
        pdlg.setMessage("Yükleniyor...");
        pdlg.setCancelable(false);
        pdlg.show();

        User userInfo = Helper.getUserInformation(context);
        Form frm = new Form()
                .add("action", "calismaProgramiGuncelle")
                .add("authToken", userInfo.getAuth())
                .add("udid", Helper.getDeviceId(activity))
                .add("id",id)
                .add("value", ""+durum);

        Bridge.post(Constants.BASE_URL)
                .body(frm)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException exc) {

                        pdlg.dismiss();
                        if(response!=null)
                        {
                            try {
                                JSONObject jsonObject = new JSONObject(response.asString());
                                Log.d("CPLISTSTATUS",""+jsonObject);
                                boolean status = jsonObject.getBoolean("status");
                                if(status)
                                {
                                    if(durum)
                                    {
                                        // Uses the label that calismaProgramiAc stored under this
                                        // id, so the dialog that created it must be the latest
                                        // one.
                                        izlenmeDurumTxts.get(id).setVisibility(View.VISIBLE);
                                    }else{
                                        izlenmeDurumTxts.get(id).setVisibility(View.GONE);
                                    }

                                }else{
                                    // A false status, an unparsable body and a missing reply all
                                    // undo the tick. For example, ticking an entry (durum true)
                                    // whose update fails leaves it unchecked again.
                                    durumuGeriAl(id, durum);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                durumuGeriAl(id, durum);
                            }
                        }else{
                            durumuGeriAl(id, durum);
                        }
                    }
                });
    }

    /**
     * Sets the checkbox back to !durum while durumGeriAliniyor is raised. CompoundButton runs its
     * change listener synchronously inside setChecked, so the flag can be lowered straight after.
     * Ids without a checkbox are ignored.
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
     * Builds and shows one of four form dialogs chosen by yon: 0 note, 1 calendar date, 2 problem
     * report, 3 rating. yon also indexes titlest, so it must be 0 to 3. Forms 0 and 1 request
     * their current value from the server and fill it in when the reply arrives. KAYDET validates
     * the input and posts it with konuId set to kategoriids. The dialog closes only when a reply
     * arrives; on a request failure only the progress dialog closes, so the user can retry.
     */
    public void fabFormlari(final int yon){

        SharedPreferences preferencesl = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The OneSignal id from default preferences, or "" when none is stored. Only the note and
        // calendar lookups send it.
        final String onsignalid = preferencesl.getString("onesignalid", "");

        final User user = Helper.getUserInformation(this.getApplicationContext());
        final String authToken = user.getAuth();
        final String udid = Helper.getDeviceId(this);

        String[] titlest = {"Not Ekle", "Takvim Ekle", "Sorun Bildir", "Değerlendirme"};

        LinearLayout lnly = new LinearLayout(getApplicationContext());
        lnly.setOrientation(LinearLayout.VERTICAL);
        lnly.setPadding(40,40,40,20);

        if(yon == 0){

            final TextView txtVw = new TextView(getApplicationContext());
            txtVw.setText("Notunuz");
            txtVw.setTextColor(Color.parseColor("#555555"));


            // Kept in a field so that the lookup callback and the save handler reach the same
            // EditText. Each time the form opens, the field is replaced.
            notunuz = new EditText(getApplicationContext());
            notunuz.setLines(5);
            notunuz.setTextColor(Color.parseColor("#555555"));

            lnly.addView(txtVw);
            lnly.addView(notunuz);

            Form frm = new Form()
                    .add("action", "notlar")
                    .add("authToken", authToken)
                    .add("udid", udid)
                    .add("konuId", kategoriids)
                    .add("onesignal", onsignalid);

            // Loads the existing note for kategoriids and puts the reply's data string into the
            // box. A missing reply becomes "", which fails parsing and leaves the box as it is.
            Bridge.post(Constants.BASE_URL)
                    .body(frm)
                    .request(new Callback() {
                        @Override
                        public void response(Request rqst, Response rspns, BridgeException be) {

                            String stst = rspns != null ? rspns.asString() : "";

                            try {

                                JSONObject jsns = new JSONObject(stst);
                                notunuz.setText(jsns.getString("data"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }else if(yon == 1){

            // A field for the same reason as notunuz: both the lookup callback and the save
            // handler use this picker.
            datePicker11 = new DatePicker(this);
            lnly.addView(datePicker11);

            lnly.setPadding(0,10,0,0);
            Form frm = new Form()
                    .add("action", "takvim")
                    .add("authToken", authToken)
                    .add("udid", udid)
                    .add("konuId", kategoriids)
                    .add("onesignal", onsignalid);

            Bridge.post(Constants.BASE_URL)
                    .body(frm)
                    .request(new Callback() {
                        @Override
                        public void response(Request rqst, Response rspns, BridgeException be) {

                            String stst = rspns != null ? rspns.asString() : "";

                            try {
                                JSONObject jsns = new JSONObject(stst);
                                JSONObject jdt = jsns.getJSONObject("data");

                                // The server month is 1-based and DatePicker's is 0-based, so "ay"
                                // "3" becomes index 2. The save handler adds 1 back.
                                int dy = Integer.parseInt(jdt.getString("gun"));
                                int mn = Integer.parseInt(jdt.getString("ay"))-1;
                                int yr = Integer.parseInt(jdt.getString("yil"));

                                datePicker11.init(yr, mn, dy, null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }else if(yon == 2){

            // Cleared so a topic picked in an earlier report does not carry over.
            sorunkonu = "";

            final TextView txtVw = new TextView(getApplicationContext());
            txtVw.setText("Konu");
            txtVw.setTextColor(Color.parseColor("#555555"));

            Spinner spinner = new Spinner(getApplicationContext());

            // Position 0 is a placeholder label that the save handler rejects. The listener copies
            // the label at the selected position into sorunkonu.
            final String[] sorunspinici = {"-Seçiniz-","Videolar Donuyor","Sayfa Geç Açılıyor","Soru Hatalı","Yanıt Hatalı","Çözüm Videosu Hatalı","Diğer"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, sorunspinici);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                    sorunkonu = sorunspinici[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            final TextView txtVw2 = new TextView(getApplicationContext());
            txtVw2.setText("Sorun Açıklaması");
            txtVw2.setTextColor(Color.parseColor("#555555"));

            sorunaciklama = new EditText(getApplicationContext());
            sorunaciklama.setTextColor(Color.parseColor("#555555"));

            lnly.addView(txtVw);
            lnly.addView(spinner);
            lnly.addView(txtVw2);
            lnly.addView(sorunaciklama);

        }else if(yon == 3){
            // Starts at 1 star. At 3 or fewer stars the save handler requires a note of at least
            // 10 characters.
            simpleRatingBar = new SimpleRatingBar(getApplicationContext()); // initiate a rating bar
            simpleRatingBar.setRating(1); // initial rating
            lnly.addView( simpleRatingBar); // add the rating bar to linear layout


            TextView txtnot = new TextView(getApplicationContext());
            txtnot.setText("Değerlendirme Notunuz");
            txtnot.setTextColor(Color.parseColor("#555555"));
            txtnot.setPadding(10,65,0,0);
            lnly.addView(txtnot);

            degerlendirme_note = new EditText(getApplicationContext());
            degerlendirme_note.setTextColor(Color.parseColor("#555555"));
            lnly.addView(degerlendirme_note);
        }


        // Both buttons share mparam with weight 1, so they split the button row evenly.
        LinearLayout.LayoutParams lnly_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lnly_params.topMargin=15;
        lnly_params.bottomMargin=15;
        lnly_params.rightMargin=16;
        lnly_params.leftMargin=8;

        LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mparam.weight=1;
        mparam.leftMargin = 8;
        mparam.rightMargin = 8;

        LinearLayout lnly_button = new LinearLayout(getApplicationContext());
        lnly_button.setOrientation(LinearLayout.HORIZONTAL);
        lnly_button.setLayoutParams(lnly_params);
        lnly.addView(lnly_button);


        Button positiveButton = new Button(getApplicationContext());
        positiveButton.setText("KAYDET");
        positiveButton.setTextColor(Color.parseColor("#1faa00"));
        positiveButton.setTextSize(13);
        positiveButton.setLayoutParams(mparam);
        positiveButton.setBackgroundResource(R.drawable.dialog_default_buton_bg);

        Button negativeButton = new Button(getApplicationContext());
        negativeButton.setText("İPTAL");
        negativeButton.setLayoutParams(mparam);
        negativeButton.setTextColor(Color.parseColor("#9b0000"));
        negativeButton.setTextSize(13);
        negativeButton.setBackgroundResource(R.drawable.dialog_default_buton_bg);

        lnly_button.addView(positiveButton);
        lnly_button.addView(negativeButton);

        // The builder gets the activity rather than the application context, because a dialog
        // needs an activity window. Only the inner views use the application context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titlest[yon]);
        builder.setView(lnly);
        final AlertDialog newalert = builder.create();
        newalert.show();

        negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newalert.dismiss();
                }
            }
        );
        positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shown before validation. Every branch that does not send a request dismisses
                    // it itself.
                    final ProgressDialog pdll = new ProgressDialog(CustomWebViewActivity.this);
                    pdll.setMessage("Lütfen bekleyin...");
                    pdll.show();
                    pdll.setCancelable(false);

                    if(yon == 0){
                        // Length must exceed 4, so "abcd" is rejected and "abcde" is sent.
                        if(notunuz.getText().toString().length()>4){
                            Form frm = new Form()
                                    .add("action", "notekle")
                                    .add("authToken", authToken)
                                    .add("udid", udid)
                                    .add("not", notunuz.getText().toString())
                                    .add("konuId", kategoriids);

                            Bridge.post(Constants.BASE_URL)
                                    .body(frm)
                                    .request(new Callback() {
                                        @Override
                                        public void response(Request rqst, Response rspns, BridgeException be) {
                                            // On a request error or a null reply, only the
                                            // progress dialog closes, so the form and its text
                                            // stay open for another try.
                                            if (be != null || rspns == null) {
                                                pdll.dismiss();
                                                Toast.makeText(CustomWebViewActivity.this, "Notunuz gönderilemedi. Lütfen tekrar deneyin.", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            String stst = rspns.asString();
                                            newalert.dismiss();
                                            pdll.dismiss();
                                            try {

                                                JSONObject jsns = new JSONObject(stst);
                                                String jdt = jsns.getString("data");
                                                // The server's data string is shown to the user as
                                                // the outcome message.
                                                Toast.makeText(CustomWebViewActivity.this, ""+jsns.getString("data"), Toast.LENGTH_SHORT).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                        else{
                            Toast.makeText(CustomWebViewActivity.this, "Lütfen 5 karakterden uzun bir not yazınır.", Toast.LENGTH_SHORT).show();
                            pdll.dismiss();
                        }
                    }else if(yon == 1){
                        Form frm = new Form()
                                .add("action", "takvimekle")
                                .add("authToken", authToken)
                                .add("udid", udid)
                                .add("tarih", (datePicker11.getMonth()+1)+"-"+datePicker11.getDayOfMonth()+"-"+datePicker11.getYear())
                                .add("konuId", kategoriids);

                        Bridge.post(Constants.BASE_URL)
                                .body(frm)
                                .request(new Callback() {
                                    @Override
                                    public void response(Request rqst, Response rspns, BridgeException be) {
                                        if (be != null || rspns == null) {
                                            pdll.dismiss();
                                            Toast.makeText(CustomWebViewActivity.this, "Takvim kaydı gönderilemedi. Lütfen tekrar deneyin.", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        String stst = rspns.asString();
                                        newalert.dismiss();
                                        pdll.dismiss();
                                        try {

                                            JSONObject jsns = new JSONObject(stst);
                                            String jdt = jsns.getString("data");
                                            Toast.makeText(CustomWebViewActivity.this, ""+jsns.getString("data"), Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }else if(yon == 2){
                        // Both "" and the placeholder label count as "no topic chosen".
                        if(!sorunkonu.equals("") && !sorunkonu.equals(null) && !sorunkonu.equals("-Seçiniz-") ){
                            // Fewer than 5 characters is rejected, so a 5-character description is
                            // the shortest accepted.
                            if(sorunaciklama.getText().toString().length()<5){
                                Toast.makeText(CustomWebViewActivity.this, "Sorun açıklamanız 5 karakterden uzun olmalıdır.", Toast.LENGTH_SHORT).show();
                                pdll.dismiss();
                            }else{
                                Form frm = new Form()
                                        .add("action", "sorun")
                                        .add("authToken", authToken)
                                        .add("udid", udid)
                                        .add("not", sorunaciklama.getText().toString())
                                        .add("konu", sorunkonu)
                                        .add("konuId", kategoriids);

                                Bridge.post(Constants.BASE_URL)
                                        .body(frm)
                                        .request(new Callback() {
                                            @Override
                                            public void response(Request rqst, Response rspns, BridgeException be) {
                                                if (be != null || rspns == null) {
                                                    pdll.dismiss();
                                                    Toast.makeText(CustomWebViewActivity.this, "Sorun bildirimi gönderilemedi. Lütfen tekrar deneyin.", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                String stst = rspns.asString();
                                                newalert.dismiss();
                                                pdll.dismiss();
                                                try {

                                                    JSONObject jsns = new JSONObject(stst);
                                                    String jdt = jsns.getString("data");
                                                    Toast.makeText(CustomWebViewActivity.this, ""+jsns.getString("data"), Toast.LENGTH_SHORT).show();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }
                        }else{
                            Toast.makeText(CustomWebViewActivity.this, "Lütfen sorununuzla ilgili konuyu seçiniz.", Toast.LENGTH_SHORT).show();
                            pdll.dismiss();
                        }
                    }else if(yon == 3) {

                        Boolean ddurum = true;
                        String neden = "";

                        // The note rule applies only to ratings of 3 or below. A rating of 3 with
                        // a 4-character note is rejected, while a rating of 4 is accepted even
                        // with an empty note.
                        if(simpleRatingBar.getRating()<=3 && degerlendirme_note.getText().toString().length()<10){
                            ddurum = false;
                            neden = "Lütfen en az 10 karakter uzunluğunda bir değerlendirme yazınız.";
                        }


                        if(ddurum){
                            Form frm = new Form()
                                    .add("action", "degerlendirme")
                                    .add("authToken", authToken)
                                    .add("udid", udid)
                                    .add("not", degerlendirme_note.getText().toString())
                                    .add("yildiz", ""+simpleRatingBar.getRating())
                                    .add("konuId", kategoriids);

                            Bridge.post(Constants.BASE_URL)
                                    .body(frm)
                                    .request(new Callback() {
                                        @Override
                                        public void response(Request rqst, Response rspns, BridgeException be) {
                                            if (be != null || rspns == null) {
                                                pdll.dismiss();
                                                Toast.makeText(CustomWebViewActivity.this, "Değerlendirmeniz gönderilemedi. Lütfen tekrar deneyin.", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            String stst = rspns.asString();
                                            newalert.dismiss();
                                            pdll.dismiss();
                                            try {

                                                JSONObject jsns = new JSONObject(stst);
                                                String jdt = jsns.getString("data");
                                                Toast.makeText(CustomWebViewActivity.this, ""+jsns.getString("data"), Toast.LENGTH_SHORT).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }else{
                            Toast.makeText(CustomWebViewActivity.this, ""+neden, Toast.LENGTH_LONG).show();
                            pdll.dismiss();
                        }
                    }else{

                        // A yon outside 0 to 3 never reaches here, because titlest[yon] has
                        // already been read when the dialog was built.
                        pdll.dismiss();
                    }
                }
            }
        );

    }



    /**
     * Reads the Konu passed as "serialized_object", shows its name and starts the video for its
     * id. It also stores the two ids used by the forms, then reports the screen to analytics. With
     * no Intent or no extras it returns before doing any of this, so the title, video and ids stay
     * unset.
     */
    private void processIntent(Intent intent) {
        if (intent == null)
            return;
        final Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;


        final Konu selectedObject = (Konu) bundle.getSerializable("serialized_object");

        actionBarTitle.setText(selectedObject.getAd());

        videoPlayerInit(selectedObject.getId());

        dersids = ""+selectedObject.getKategori();
        kategoriids = ""+selectedObject.getId();


        // The screen name takes the form "Online: " + topic name + " - Android".
        mTracker.setScreenName("Online: " + selectedObject.getAd() + " - Android");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }


    /**
     * Shows the user's id and full name as the watermark text, then sends the "ziyaret" request
     * for the topic. The player is built from the reply's "zid" field, an HLS stream URL. Because
     * the player is created only inside the reply callback, mExoPlayerHelper stays null until
     * then, which is why the other methods check it. An unparsable reply leaves no player; a reply
     * without "zid" leaves a player that was set on the view but never prepared.
     */
    public void videoPlayerInit(String konuid){


        video_watermark = (TextView) findViewById(R.id.video_watermark);

        try {
            // Starts the watermark loop. runnable054 is removed from handler054 only in onDestroy,
            // so each call adds another independent loop; call this once per activity.
            handler054.postDelayed(runnable054, 2500);
        }catch (Exception ex){}

        User user_bilgi = Helper.getUserInformation(getApplicationContext());
        video_watermark.setText(user_bilgi.getId()+" - "+user_bilgi.getAdsoyad());

        final String auth = user_bilgi.getAuth();

        Form frm = new Form()
                .add("authToken", auth)
                .add("udid", Helper.getDeviceId(this))
                .add("konuId", "" + konuid)
                .add("action", "ziyaret");

        Bridge.post(Constants.BASE_URL)
                .body(frm)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException be) {
                        // A reply that arrives after the screen is gone makes no player.
                        if (isDestroyed()) return;

                        String jsonresponse = response != null ? response.asString() : "";
                        try {
                            JSONObject jsObject = new JSONObject(jsonresponse);

                            // Created and attached to the view before "zid" is read, so the view
                            // holds this player even if the next steps throw.
                            mExoPlayerHelper = ExoPlayerFactory.newSimpleInstance(CustomWebViewActivity.this);
                            doping_playerv2.setPlayer(mExoPlayerHelper);

                            // The HTTP data source sends a user agent that Util.getUserAgent
                            // builds from this context and a fixed name.
                            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(CustomWebViewActivity.this, "doping _ hafiza"));
                            MediaSource mv = new HlsMediaSource.Factory(
                                    dataSourceFactory).createMediaSource(Uri.parse(jsObject.getString("zid")));

                            mExoPlayerHelper.prepare(mv);
                            // Playback starts as soon as enough of the stream has buffered.
                            mExoPlayerHelper.setPlayWhenReady(true);
                            mExoPlayerHelper.addListener(new Player.EventListener() {
                                @Override
                                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                }
                            });

                        }catch (JSONException ex){ex.printStackTrace();}
                    }
                });
    }



    /**
     * Bound to the six speed buttons. Resets all six to the unselected style, highlights the
     * clicked one, and then applies its speed to the player of videoPlayerInit, when there is one.
     */
    public void video_player_hiz(View v){

        Button player_hiz05 = findViewById(R.id.player_hiz05);
        player_hiz05.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz05.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz075 = findViewById(R.id.player_hiz075);
        player_hiz075.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz075.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz_normal = findViewById(R.id.player_hiz_normal);
        player_hiz_normal.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz_normal.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz125 = findViewById(R.id.player_hiz125);
        player_hiz125.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz125.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz150 = findViewById(R.id.player_hiz150);
        player_hiz150.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz150.setTextColor(Color.parseColor("#ffffff"));

        Button player_hiz20 = findViewById(R.id.player_hiz20);
        player_hiz20.setBackgroundResource(R.drawable.button_video_hiz_bg);
        player_hiz20.setTextColor(Color.parseColor("#ffffff"));

        Button btn = findViewById(v.getId());
        btn.setBackgroundResource(R.drawable.button_video_hiz_bg_beyaz);
        btn.setTextColor(Color.parseColor("#000000"));

        // Ids other than the six leave the speed at 1. Speed and pitch get the same value, so 2x
        // playback also raises the pitch, and 0.5x lowers it.
        Float hizz = 1f;
        if(v.getId() == R.id.player_hiz05){
            hizz = 0.5f;
        }else if(v.getId() == R.id.player_hiz075){
            hizz = 0.75f;
        }else if(v.getId() == R.id.player_hiz_normal){
            hizz = 1f;
        }else if(v.getId() == R.id.player_hiz125){
            hizz = 1.25f;
        }else if(v.getId() == R.id.player_hiz150){
            hizz = 1.50f;
        }else if(v.getId() == R.id.player_hiz20){
            hizz = 2f;
        }

        if (mExoPlayerHelper != null) mExoPlayerHelper.setPlaybackParameters(new PlaybackParameters(hizz, hizz));


    }

    /**
     * Shows or hides the row of speed buttons.
     */
    public void video_player_hiz_alanlari_sector(View v){

        LinearLayout video_hiz_alanlari = (LinearLayout) findViewById(R.id.video_hiz_alanlari);
        if(video_hiz_alanlari.getVisibility()==(View.GONE)){
            video_hiz_alanlari.setVisibility(View.VISIBLE);
        }else{
            video_hiz_alanlari.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles on the requested orientation, not the current one. While the request is anything
     * other than landscape, including the unspecified default, a tap locks landscape. Race01 then
     * hides the bars within about 1.5 s, and the tapped ImageView swaps its icon to match the new
     * state.
     */
    public void video_player_full_screen(View v){

        if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            final ImageView imageId  = (ImageView) findViewById(v.getId()) ;
            imageId.setImageResource(R.drawable.ic_fullscreen_expand);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            final ImageView imageId  = (ImageView) findViewById(v.getId()) ;
            imageId.setImageResource(R.drawable.ic_fullscreen_skrink);
        }

    }

    /**
     * Loads url into the web view as a POST whose form body carries the auth token and the two
     * given ids. For example, token "abc", kategori 12 and ders 3 give
     * "token=abc&kategori=12&ders=3". The parameters shadow the fields of the same names. The wait
     * container stays visible until HelloWebViewClient sees the page finish.
     */
    public void setWebView(String url, int kategoriids, int dersids){


        User user = Helper.getUserInformation(this.getApplicationContext());
        String auth = user.getAuth();

        String postComponent = "token=" + auth + "&kategori=" + kategoriids + "&ders=" + dersids;

        if(webviewFragment == null){
            webviewFragment  = (WebView) findViewById(R.id.webviewFragment);
        }

        Map<String,String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Accept-Language", "doping123");

        waitContainer.setVisibility(View.VISIBLE);
        webviewFragment.setVisibility(View.GONE);

        // JavaScript is needed for the page to call the bridge registered below. Access from file
        // URLs stays off.
        webviewFragment.getSettings().setJavaScriptEnabled(true);
        webviewFragment.getSettings().setDomStorageEnabled(true);
        webviewFragment.getSettings().setUserAgentString("DopingBrowser");
        webviewFragment.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webviewFragment.getSettings().setAllowFileAccessFromFileURLs(false);
        webviewFragment.getSettings().setUseWideViewPort(true);
        // Injects JSInterfaceWebkit under the name "postMessage", so page script calls
        // postMessage.postMessage(jsonString).
        webviewFragment.addJavascriptInterface(new JSInterfaceWebkit(CustomWebViewActivity.this), "postMessage");



        // postUrl sends the bytes of postComponent as the request body.
        webviewFragment.postUrl(url, postComponent.getBytes());
        webviewFragment.setWebViewClient(new HelloWebViewClient());
    }


    /**
     * Receives JSON strings from page script and acts on the "action" field. "dersler-anasayfa"
     * returns to MainActivity and finishes this screen. "sorubankasi" opens TestPreviewActivity
     * with a Test built from the "test" object. "sorubankasi-anasayfa" returns to MainActivity
     * with isNeedSoruBankasi set. Unknown actions do nothing, and any exception, such as a missing
     * key, ends the call silently.
     */
    public class JSInterfaceWebkit {
        Context mContext;
        JSInterfaceWebkit(Context c) {
            mContext = c;
        }

        /**
         * The annotation is what makes this method callable from script on API 17 and later.
         * WebView invokes it on its own background thread, not the main thread.
         */
        @JavascriptInterface
        public void postMessage(String json) {

            Log.d("DOPING_HAFIZA_LOG_TAG","message="+json);

            try {
                JSONObject jsonObject = new JSONObject(json);
                String action = jsonObject.getString("action");
                if (action.equals("dersler-anasayfa")){
                    Intent i = new Intent(CustomWebViewActivity.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    CustomWebViewActivity.this.finish();
                }
                else if(action.equals("sorubankasi")){
                    JSONObject jsonObjectTest = jsonObject.getJSONObject("test");
                    String sure = jsonObjectTest.getString("sure");
                    String tip = jsonObjectTest.getString("tip");
                    String id = jsonObjectTest.getString("id");
                    String ders_id = jsonObjectTest.getString("ders_id");
                    // Read as an int and stored as a string, so 20 becomes "20". org.json's getInt
                    // also accepts a numeric string such as "20".
                    int soru = jsonObjectTest.getInt("soru");
                    String ad = jsonObjectTest.getString("ad");
                    String cozum = jsonObjectTest.getString("cozum");
                    String kategori = jsonObjectTest.getString("kategori");
                    String kategori_id = jsonObjectTest.getString("kategori_id");
                    boolean is_downloadable = jsonObjectTest.getBoolean("is_downloadable");

                    Test test = new Test();
                    test.setSure(sure);
                    test.setTip(tip);
                    test.setId(id);
                    test.setDersId(ders_id);
                    test.setSoru("" + soru);
                    test.setAd(ad);
                    test.setCozum(cozum);
                    test.setKategori(kategori);
                    test.setKategoriId(kategori_id);
                    test.setDownloadable(is_downloadable);

                    Intent intent = new Intent(CustomWebViewActivity.this, TestPreviewActivity.class);
                    intent.putExtra("serialized_object", test);
                    startActivity(intent);
                }
                else if (action.equals("sorubankasi-anasayfa")){
                    Intent i = new Intent(CustomWebViewActivity.this, MainActivity.class);
                    i.putExtra("isNeedSoruBankasi", true);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    CustomWebViewActivity.this.finish();
                }

            }catch (Exception ex){
                return;
            }
        }
    }
    /**
     * URL of the first page that finished loading in the web view. It stays "" until then, and
     * HelloWebViewClient compares later navigations against it.
     */
    String Hellourllink = "";
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the web view's history into the same Bundle so onRestoreInstanceState can bring
        // it back after the activity is recreated.
        webviewFragment.saveState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webviewFragment.restoreState(savedInstanceState);
    }

    /**
     * Swaps the wait container for the web view once a page finishes, and records the first
     * finished URL in Hellourllink. Any later navigation to a different URL is handed to an
     * ACTION_VIEW intent instead of loading here.
     */
    private class HelloWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            waitContainer.setVisibility(View.GONE);
            webviewFragment.setVisibility(View.VISIBLE);
            if("".equals(Hellourllink)){
                Hellourllink = url;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // After first page X has finished, a link to Y returns true, which cancels the in-view
            // load and opens Y in an external app. A reload of X itself stays in the view. Before
            // any page finishes, Hellourllink is "", so every redirect is sent out.
            if(!Hellourllink.equals(url)){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            else{
                return false;
            }
        }
    }

    /**
     * Only backButton is handled. It releases the player just as onBackPressed does, then calls
     * the superclass back handling directly.
     */
    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.backButton){
            if (mExoPlayerHelper != null) {
                mExoPlayerHelper.setPlayWhenReady(false);
                mExoPlayerHelper.stop();
                mExoPlayerHelper.release();
                mExoPlayerHelper = null;
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops and releases the player before leaving, then nulls it so the null checks elsewhere
        // treat the player as gone.
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.setPlayWhenReady(false);
            mExoPlayerHelper.stop();
            mExoPlayerHelper.release();
            mExoPlayerHelper = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses without releasing, so playback can resume on return. When no player exists yet,
        // the call throws and is swallowed.
        try {
            mExoPlayerHelper.setPlayWhenReady(false);
        }catch (Exception ex){

        }
        super.onPause();
    }



    @Override
    protected void onDestroy() {
        // Removes both repeating runnables so their handlers stop firing for this activity. The
        // player is released here if the back paths have not already done so.
        handler054.removeCallbacks(runnable054);
        if (handler01 != null) handler01.removeCallbacks(Race01);
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.release();
            mExoPlayerHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Adds nothing here. The orientation-dependent UI is adjusted by the Race01 poll.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Removing before posting keeps at most one Race01 pending on handler01. Calls from onCreate
     * and from Race01 itself therefore never stack into parallel loops.
     */
    public void oryantasyon_denetle(){
        handler01.removeCallbacks(Race01);
        handler01.postDelayed(Race01, 1500);
    }


    /**
     * Builds the fixed drawer items from the first three navMenuTitles entries, each with an icon
     * name. The third item is added only when the default preference "deneme_menusu" is true, so
     * the list has 2 or 3 items. navMenuTitles must be loaded before this is called.
     */
    public ArrayList<NavDrawerItem> getNavDrawerItemPojos(){
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        NavDrawerItem at1 = new NavDrawerItem(navMenuTitles[0], "fa-sitemap");
        NavDrawerItem at2 = new NavDrawerItem(navMenuTitles[1], "fa_check_circle_o");
        NavDrawerItem at9 = new NavDrawerItem(navMenuTitles[2], "fa-edit");

        ArrayList<NavDrawerItem> dwItem = new ArrayList<NavDrawerItem>();
        dwItem.add(at1);
        dwItem.add(at2);
        if(PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("deneme_menusu", false)){
            dwItem.add(at9);
        }

        return dwItem;

    }

    /**
     * Puts a new adapter over the given items into mDrawerList. It then inflates a drawer row and
     * fills it with the user's name and the user icon glyph from the Font Awesome font in assets.
     */
    public void refreshDrawerMenu(ArrayList<NavDrawerItem> navDrawerCustom){

        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerCustom,CustomWebViewActivity.this);
        mDrawerList.setAdapter(adapter);

        User user_dorulama = Helper.getUserInformation(getApplicationContext());
        Log.d("TAG_DORULAMA", "user information loaded");
        View view = getLayoutInflater().inflate(R.layout.drawer_list_item, null);

        TextView userTextView  = (TextView) view.findViewById(R.id.title);
        userTextView.setText(user_dorulama.getAdsoyad());

        // You can change fontawesome'd text via Font Awesome Unicode or HTML Entities
        TextView user_drwr_icon  = (TextView) view.findViewById(R.id.iconFont);
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        // Looks up the string resource "fa_user_circle_o" by name under the fixed package at
        // runtime and renders it as HTML to get the glyph.
        user_drwr_icon.setText(Html.fromHtml(getString(getResources().getIdentifier("fa_user_circle_o", "string", "com.zentaza.zentaza"))));
        user_drwr_icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        user_drwr_icon.setTypeface(font);

    }

    /**
     * Parses the purchased-lessons reply. On a false status it shows the server message, records
     * errorCode and returns with the status left at its default. On a true status it stores the
     * menu entries from data. Malformed JSON or a missing key throws to the caller.
     */
    private SatinAldigimDerslerResponse parseSatinAldigimDerslerJSON(String jSonSatinAldigimDersler) throws Exception {

        SatinAldigimDerslerResponse satinAldigimDerslerResponse = new SatinAldigimDerslerResponse();

        JSONObject jsonObject = new JSONObject(jSonSatinAldigimDersler);
        boolean status = jsonObject.getBoolean("status");

        if (!status){
            final String message = jsonObject.getString("message");
            // Called from doInBackground, so the toast has to be posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CustomWebViewActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
            int errorCode = jsonObject.getInt("errorCode");
            satinAldigimDerslerResponse.setErrorCode(errorCode);
            return satinAldigimDerslerResponse;
        }

        JSONObject jsonData = jsonObject.getJSONObject("data");
        satinAldigimDerslerResponse.setStatus(status);

        ArrayList<Menu> dwMenu = getMenuArray(jsonData);
        satinAldigimDerslerResponse.setArrayListMenu(dwMenu);

        Log.d("JSN", String.valueOf(jsonData.length()));



        return satinAldigimDerslerResponse;
    }

    /**
     * Reads baslik, link and ikon from each element of the "menu" array. Entries are appended to
     * navMenuCustom and that same list is returned, so entries from earlier calls stay in front of
     * the new ones.
     */
    public ArrayList<Menu> getMenuArray(JSONObject jsnContent) throws Exception{

        ArrayList<Menu> menuler1 = new ArrayList<>();

        JSONArray arry11 = jsnContent.getJSONArray("menu");
        for(int s=0;s<arry11.length();s++){
            JSONObject jsnObjct = arry11.getJSONObject(s);
            String baslik = jsnObjct.getString("baslik");
            String link = jsnObjct.getString("link");
            String icon = jsnObjct.getString("ikon");

            Menu nmh = new Menu();
            nmh.setBaslik(baslik);
            nmh.setLink(link);
            nmh.setIcon(icon);

            navMenuCustom.add(nmh);
        }

        return navMenuCustom;

    }



    /**
     * Appends one drawer item per given menu entry after the 2 or 3 fixed items, in the same
     * order. navMenuCustom is replaced by a fresh list holding exactly these entries, and then the
     * adapter is rebuilt.
     */
    private void refreshDrawerMenuForCustomMenu(ArrayList<Menu> menuListesi){

        ArrayList<NavDrawerItem> dwItem = getNavDrawerItemPojos();
        navMenuCustom = new ArrayList<Menu>();
        for(Menu sl1 : menuListesi){
            NavDrawerItem at1 = new NavDrawerItem(sl1.getBaslik(), sl1.getIcon());
            dwItem.add(at1);
            navMenuCustom.add(sl1);
        }

        refreshDrawerMenu(dwItem);

    }

    /**
     * Current display width in pixels. The menu code uses it with a threshold of 1079, so a 1080
     * px wide screen gets the larger sizes.
     */
    public int genislikAl()
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int kullanilacakGenislik = metrics.widthPixels;
        return kullanilacakGenislik;
    }


    /**
     * Shows a white progress spinner in d_menu_listesi, then builds the side menu from the "menu"
     * reply. The rows, in order, are a profile row, a home row, the fixed rows from the Constants
     * arrays filtered by the reply's flags, and one row per server entry. On a false status with
     * error code 1050, the logged-in flag is cleared and SplashActivity opens. Any exception,
     * including a null reply, ends in the "Menü yüklenemedi." toast.
     */
    public void menuyuCalistir()
    {
        ViewGroup.LayoutParams mrpms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ProgressBar progrsBr = new ProgressBar(getApplicationContext());
        progrsBr.setLayoutParams(mrpms);
        progrsBr.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        progrsBr.setPadding(0, 50, 0, 50);

        final LinearLayout d_menu_listesi = (LinearLayout) findViewById(R.id.d_menu_listesi);
        d_menu_listesi.removeAllViews();
        d_menu_listesi.addView(progrsBr);
        d_menu_listesi.setPadding(0,10,0,0);

        final User userBilgi = Helper.getUserInformation(getApplicationContext());
        Form frm = new Form()
                .add("action", "menu")
                .add("authToken", userBilgi.getAuth())
                .add("udid", Helper.getDeviceId(this));


        Bridge.post(Constants.BASE_URL)
                .body(frm)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException be) {

                        try {
                            // Cleared first, so the spinner disappears even when parsing fails
                            // below.
                            d_menu_listesi.removeAllViews();
                            String jsonresponse = response.asString();
                            JSONObject jsonObject = new JSONObject(jsonresponse);
                            Log.d("MENU_LOG",jsonresponse);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                final JSONArray arry11 = jsonData.getJSONArray("menu");


                                Boolean deneme = jsonData.getBoolean("deneme");
                                Boolean tytrefleks = jsonData.getBoolean("tytrefleks");



                                ViewGroup.LayoutParams mprm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Icons are 55 px square, or 110 px square on screens 1079 px or
                                // wider, and the paddings grow the same way.
                                ViewGroup.LayoutParams mprm2 = new ViewGroup.LayoutParams(55,55);

                                if(genislikAl()>=1079) {
                                    mprm2 = new ViewGroup.LayoutParams(110, 110);
                                }

                                LinearLayout d_menu_ly = new LinearLayout(getApplicationContext());
                                d_menu_ly.setOrientation(LinearLayout.HORIZONTAL);
                                d_menu_ly.setLayoutParams(mprm);
                                d_menu_ly.setBackgroundResource(R.drawable.d_menu_btn);
                                d_menu_ly.setPadding(20,10,10,20);

                                if(genislikAl()>=1079) {
                                    d_menu_ly.setPadding(40, 20, 20, 40);
                                }

                                ImageView imgv2 = new ImageView(getApplicationContext());
                                imgv2.setAdjustViewBounds(true);
                                imgv2.setLayoutParams(mprm2);
                                Picasso.get().load(Constants.PROFIL_RESMI_ICONU).into(imgv2);
                                d_menu_ly.addView(imgv2);

                                TextView txtb2 = new TextView(getApplicationContext());
                                txtb2.setText(userBilgi.getAdsoyad());
                                txtb2.setTextColor(Color.parseColor("#ffffff"));
                                txtb2.setTextSize(15);
                                txtb2.setPadding(20,10,0,0);

                                // Screens of 6.5 inches or more on the diagonal get 26 sp text
                                // instead of 15 sp.
                                if(tabletDetection()>=6.5){
                                    txtb2.setTextSize(26);
                                    txtb2.setPadding(20,13,0,0);
                                }

                                if(genislikAl()>=1079) {
                                    txtb2.setPadding(40, 20, 0, 0);
                                }

                                d_menu_ly.addView(txtb2);


                                d_menu_ly.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }

                                });

                                d_menu_listesi.addView(d_menu_ly);


                                LinearLayout d_menu_ly2 = new LinearLayout(getApplicationContext());
                                d_menu_ly2.setOrientation(LinearLayout.HORIZONTAL);
                                d_menu_ly2.setLayoutParams(mprm);
                                d_menu_ly2.setBackgroundResource(R.drawable.d_menu_btn);
                                d_menu_ly2.setPadding(20, 10, 10, 20);

                                if (genislikAl() >= 1079) {
                                    d_menu_ly2.setPadding(40, 20, 20, 40);
                                }

                                ImageView imgv22 = new ImageView(getApplicationContext());
                                imgv22.setAdjustViewBounds(true);
                                imgv22.setLayoutParams(mprm2);
                                Picasso.get().load(Constants.ANASAYFA_ICONU).into(imgv22);
                                d_menu_ly2.addView(imgv22);

                                TextView txtb22 = new TextView(getApplicationContext());
                                txtb22.setText("Ana Sayfa");
                                txtb22.setTextColor(Color.parseColor("#ffffff"));
                                txtb22.setTextSize(15);
                                txtb22.setPadding(20, 10, 0, 0);

                                if (tabletDetection() >= 6.5) {
                                    txtb22.setTextSize(26);
                                    txtb22.setPadding(20, 15, 0, 0);
                                }

                                if (genislikAl() >= 1079) {
                                    txtb22.setPadding(40, 20, 0, 0);
                                }

                                d_menu_ly2.addView(txtb22);


                                d_menu_ly2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent in = new Intent(CustomWebViewActivity.this, MainActivity.class);
                                        startActivity(in);
                                    }
                                });

                                d_menu_listesi.addView(d_menu_ly2);


                                // Constants.sabit_menu_baslik, sabit_menu_icon and sabit_menu_id
                                // are read at the same index, so they must be the same length. The
                                // deneme-sınavları row is dropped when the reply's "deneme" is
                                // false, and the row with id -13 when "tytrefleks" is false.
                                for (int s = 0; s < Constants.sabit_menu_baslik.length; s++) {

                                    Boolean yaz_olsun = true;
                                    if(!deneme && Constants.sabit_menu_id[s]==Constants.FRAGMENT_DENEME_SINAVLARI){
                                        yaz_olsun = false;
                                    }

                                    if(!tytrefleks && Constants.sabit_menu_id[s]==-13){
                                        yaz_olsun = false;
                                    }

                                    if(yaz_olsun){

                                        LinearLayout d_menu_ly3 = new LinearLayout(getApplicationContext());
                                        d_menu_ly3.setOrientation(LinearLayout.HORIZONTAL);
                                        d_menu_ly3.setLayoutParams(mprm);
                                        d_menu_ly3.setBackgroundResource(R.drawable.d_menu_btn);
                                        d_menu_ly3.setPadding(20, 10, 10, 20);

                                        if (genislikAl() >= 1079) {
                                            d_menu_ly3.setPadding(40, 20, 20, 40);
                                        }

                                        ImageView imgv3 = new ImageView(getApplicationContext());
                                        imgv3.setAdjustViewBounds(true);
                                        imgv3.setLayoutParams(mprm2);
                                        Picasso.get().load(Constants.sabit_menu_icon[s]).into(imgv3);
                                        d_menu_ly3.addView(imgv3);


                                        TextView txtb3 = new TextView(getApplicationContext());
                                        txtb3.setText(Constants.sabit_menu_baslik[s]);
                                        txtb3.setTextColor(Color.parseColor("#ffffff"));
                                        txtb3.setTextSize(15);
                                        txtb3.setPadding(20, 10, 0, 0);

                                        if (tabletDetection() >= 6.5) {
                                            txtb3.setTextSize(26);
                                            txtb3.setPadding(20, 13, 0, 0);
                                        }

                                        if (genislikAl() >= 1079) {
                                            txtb3.setPadding(40, 20, 0, 0);
                                        }

                                        d_menu_ly3.addView(txtb3);

                                        final int finalS = s;
                                        d_menu_ly3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String[] itemLink = {"bos"};
                                                Intent in = new Intent(CustomWebViewActivity.this, MainActivity.class);
                                                in.putExtra("menu_ids", Constants.sabit_menu_id[finalS]);
                                                in.putExtra("weblink", itemLink);
                                                startActivity(in);
                                            }
                                        });

                                        d_menu_listesi.addView(d_menu_ly3);
                                    }
                                }

                                // Server rows read "icon_png", "baslik" and "link". A missing key
                                // throws, which leaves the rows added so far and shows the
                                // load-failure toast.
                                for (int s = 0; s < arry11.length(); s++) {

                                    JSONObject jsnObjct = arry11.getJSONObject(s);
                                    d_menu_ly = new LinearLayout(getApplicationContext());
                                    d_menu_ly.setOrientation(LinearLayout.HORIZONTAL);
                                    d_menu_ly.setLayoutParams(mprm);
                                    d_menu_ly.setBackgroundResource(R.drawable.d_menu_btn);
                                    d_menu_ly.setPadding(20,10,10,20);
                                    if(genislikAl()>=1079) {
                                        d_menu_ly.setPadding(40, 20, 20, 40);
                                    }

                                    ImageView imgv = new ImageView(getApplicationContext());
                                    imgv.setAdjustViewBounds(true);
                                    imgv.setLayoutParams(mprm2);
                                    Picasso.get().load(jsnObjct.getString("icon_png")).into(imgv);
                                    d_menu_ly.addView(imgv);

                                    TextView txtb = new TextView(getApplicationContext());
                                    txtb.setText(jsnObjct.getString("baslik"));
                                    txtb.setTextColor(Color.parseColor("#ffffff"));
                                    txtb.setTextSize(15);
                                    txtb.setPadding(20,10,0,0);

                                    if(tabletDetection()>=6.5){
                                        txtb.setTextSize(26);
                                        txtb.setPadding(20,13,0,0);
                                    }

                                    if(genislikAl()>=1079) {
                                        txtb.setPadding(40, 20, 0, 0);
                                    }

                                    d_menu_ly.addView(txtb);


                                    // MainActivity receives a two-element array of link and title,
                                    // together with menu id 5.
                                    final String[] weblinki = {jsnObjct.getString("link"), jsnObjct.getString("baslik")};

                                    d_menu_ly.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            Intent in = new Intent(CustomWebViewActivity.this, MainActivity.class);
                                            in.putExtra("menu_ids", 5);
                                            in.putExtra("weblink", weblinki);
                                            startActivity(in);
                                        }
                                    });

                                    d_menu_listesi.addView(d_menu_ly);

                                }
                            } else {
                                if (jsonObject.getInt("errorCode") == 1050) {
                                    Helper.setUserLoggedIn(CustomWebViewActivity.this, false);
                                    Intent intent = new Intent(CustomWebViewActivity.this, SplashActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(CustomWebViewActivity.this, "Lütfen Tekrar Giriş Yapın.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (Exception e) {
                            Log.e("MENU_LOG", "Menu could not be loaded", e);
                            Toast.makeText(CustomWebViewActivity.this, "Menü yüklenemedi.", Toast.LENGTH_LONG).show();
                        }

                    }
                });

    }
    /**
     * Estimates the diagonal in inches from the pixel size and the per-axis dpi. For example, 1080
     * by 1920 px at 420 dpi gives 2.571 and 4.571 inches, and sqrt(6.61 + 20.90) is about 5.25,
     * which is below the 6.5 tablet threshold.
     */
    public double tabletDetection(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x+y);

        return screenInches;
    }



    /**
     * Posts the purchased-lessons request with device and app details on a background thread, then
     * parses the reply. onPostExecute runs on the main thread and shows a toast when the task
     * produced no response object.
     */
    private class SatinAldigimDerslerTask extends AsyncTask<Void, Void, SatinAldigimDerslerResponse> {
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

            String jSonSatinAldigimDersler = null;

            SatinAldigimDerslerResponse satinAldigimDerslerResponse = null;
            Map<String, String> params01 = new HashMap<>();
            params01.put("action", "dersler");
            params01.put("authToken", this.authToken);
            params01.put("udid", Helper.getDeviceId(CustomWebViewActivity.this));
            params01.put("device_type", "android");
            params01.put("device_model", Helper.getDeviceName());
            params01.put("device_version", Helper.getDeviceOS());
            params01.put("app_version", Helper.getApplicationVersion(CustomWebViewActivity.this));
            // The email comes from the same stored user record as the auth token.
            params01.put("email", Helper.getUserInformation(CustomWebViewActivity.this.getApplicationContext()).getEposta());


            try {

                jSonSatinAldigimDersler = Helper.httpRequestPost(Constants.BASE_URL, params01);

                // The raw reply is stored before parsing, so a reply with a false status or
                // malformed JSON is stored as well.
                Helper.setSatinAldigimDerslerJson(CustomWebViewActivity.this.getApplicationContext(), jSonSatinAldigimDersler);
                Log.d("HATA YOK","HATA YOKKK");
                satinAldigimDerslerResponse = parseSatinAldigimDerslerJSON(jSonSatinAldigimDersler);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HATA","HATA");
            }

            return satinAldigimDerslerResponse;
        }

        @Override
        protected void onPostExecute(SatinAldigimDerslerResponse satinAldigimDerslerResponse) {
            super.onPostExecute(satinAldigimDerslerResponse);

            // Null means the request or the parsing threw, as logged in doInBackground.
            if (satinAldigimDerslerResponse == null) {
                try {
                    Toast.makeText(CustomWebViewActivity.this, "Daha sonra tekrar deneyin", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            } else {

                if (!satinAldigimDerslerResponse.isStatus()) {
                    int errorCode = satinAldigimDerslerResponse.getErrorCode();
                }
            }
        }
    }

    /**
     * Opens MainActivity with the clicked row position as an int "weblink" extra. Positions count
     * the fixed items first and then any server items appended after them.
     */
    public class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent in = new Intent(CustomWebViewActivity.this, MainActivity.class);
            in.putExtra("weblink", position);
            startActivity(in);
        }
    }

}
