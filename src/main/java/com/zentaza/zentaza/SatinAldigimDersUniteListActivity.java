/*
 * Shows the topics of one purchased unit as a list, taken either from a serialized Unite in the
 * launching intent or from a "uniteler" request whose "data" array is parsed into Konu objects.
 * Creating the screen also fills the side menu from a "menu" request, sets up a drawer list, and
 * starts a background "dersler" request whose raw JSON is stored through Helper. The study
 * programme icon fetches today's programme and shows it in a dialog with one row per entry.
 * Ticking a row posts the new state through secimDurumuDegis, which on failure calls durumuGeriAl
 * to flip the box back while durumGeriAliniyor stops that flip from posting again. Both maps are
 * keyed by entry id, filled when the dialog is built and read by the update callbacks.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zentaza.zentaza.adapter.NavDrawerListAdapter;
import com.zentaza.zentaza.adapter.SatinAldigimDersUniteAdapter;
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
import com.zentaza.zentaza.pojos.Unite;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.xw.repo.widget.BounceScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a click listener only for the back button; every other view gets its own anonymous
 * listener.
 */
public class SatinAldigimDersUniteListActivity extends Activity implements View.OnClickListener {

    ListView listViewTestList;
    LinearLayout backButton;
    TextView actionBarTitle;

    ImageView anasayfa_btn_link;

    /**
     * Set only by processIntent from the "serialized_object" extra; stays null when the topics are
     * fetched by unit id.
     */
    Unite unite;

    /**
     * Analytics tracker taken from the application object; processIntent sends a screen view with
     * it, so it must be assigned before that call.
     */
    Tracker mTracker;

    private NavDrawerListAdapter adapter;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    /**
     * Filled by getMenuArray, which appends to it, and replaced with a fresh list by
     * refreshDrawerMenuForCustomMenu.
     */
    public ArrayList<Menu> navMenuCustom = new ArrayList<Menu>();
    public ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    ImageView navmenuicon;

    ImageView bildirim_icon_link ;
    /**
     * Maps a programme entry id to that row's "İZLENDİ" label. Recreated on every
     * calismaProgramiAc call, so ids from an earlier dialog no longer resolve.
     */
    Map<String,TextView> izlenmeDurumTxts ;
    /**
     * Maps a programme entry id to that row's checkbox so durumuGeriAl can find the box to set
     * back.
     */
    Map<String, CheckBox> cpCheckboxes;
    /**
     * True only while durumuGeriAl changes a checkbox from code, so the checkbox listener can skip
     * sending an update for that change.
     */
    boolean durumGeriAliniyor;

    /**
     * The order of steps matters here: mTracker and actionBarTitle are both looked up before
     * processIntent, which writes the title and sends a screen view. The side menu request, the
     * background task and the programme icon do not depend on which source the topic list comes
     * from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list);

        // The home icon opens MainActivity with no extras.
        anasayfa_btn_link = findViewById(R.id.anasayfa_btn_link);
        anasayfa_btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SatinAldigimDersUniteListActivity.this, MainActivity.class);
                SatinAldigimDersUniteListActivity.this.startActivity(intent);
            }
        });

        //################# GOOGLE ANALYTICS ############
        ZentaZaApplication application = (ZentaZaApplication) getApplication();
        // Assigned before processIntent runs, because that method uses the tracker right away.
        mTracker = application.getDefaultTracker();
        //################# GOOGLE ANALYTICS ############

        menuyuCalistir();

        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        listViewTestList = (ListView) findViewById(R.id.listViewTestList);

        backButton = (LinearLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        listViewTestList = (ListView) findViewById(R.id.listViewTestList);

        backButton = (LinearLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        // dogal_tiklanma picks where the topics come from: true means a whole Unite is in the
        // extras, false means only "uniteId" and "sayfabasligi" are given and the topics are
        // fetched. A missing key reads as false, so the fetch path is taken.
        Bundle b = getIntent().getExtras();
        boolean dogal_tiklanma = b.getBoolean("dogal_tiklanma");

        if (dogal_tiklanma) {
            processIntent(getIntent());
        } else {
            // The title comes from the extras and is shown at once, before the topic request
            // returns.
            String header_text = b.getString("sayfabasligi");
            String uniteId = b.getString("uniteId");

            actionBarTitle.setText(header_text);
            User user = Helper.getUserInformation(this.getApplicationContext());
            // A modal progress dialog blocks the screen until the callback dismisses it. It is
            // dismissed first in the callback, whatever the outcome.
            final ProgressDialog pdlglist = new ProgressDialog(this);
            pdlglist.setMessage("Yükleniyor...");
            pdlglist.setCancelable(false);
            pdlglist.show();

            // The unit id, device id and auth token identify both the request and the user; the
            // action name "uniteler" picks the server operation.
            Form form = new Form()
                    .add("action", "uniteler")
                    .add("uniteId", uniteId)
                    .add("udid", Helper.getDeviceId(SatinAldigimDersUniteListActivity.this))
                    .add("authToken", user.getAuth());

            // The callback gets a null response when the request fails; in that case nothing is
            // parsed and the list stays without an adapter.
            Bridge.post(Constants.BASE_URL)
                    .body(form)
                    .request(new Callback() {
                        @Override
                        public void response(Request request, Response response, BridgeException ex) {
                            pdlglist.dismiss();
                            if (response != null) {
                                try {
                                    ArrayList<Konu> arrayList = new ArrayList<Konu>();
                                    JSONObject jsonObject = new JSONObject(response.asString());
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject k = jsonArray.getJSONObject(i);

                                        // izleme arrives as a string and is turned into an int
                                        // here, so a value such as "3" becomes 3.
                                        int izleme = Integer.parseInt(k.getString("izleme"));

                                        Konu konu = new Konu();
                                        konu.setAd(k.getString("ad"));
                                        konu.setId(k.getString("id"));
                                        konu.setLink(k.getString("video"));
                                        konu.setResim(k.getString("resim"));
                                        konu.setIzleme(izleme);
                                        konu.setSure(k.getString("sure"));
                                        konu.setKategori("0"); // Her zaman konu

                                        arrayList.add(konu);
                                        // Each call builds a new adapter over the same growing
                                        // list, so after the loop the list shows every parsed
                                        // entry. An empty "data" array never reaches this line and
                                        // leaves the list without an adapter.
                                        refreshListView(arrayList);
                                    }

                                } catch (JSONException e) {
                                    // Because the list is refreshed after each entry, entries
                                    // parsed before the failing one stay on screen.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


        }

        // Reads the stored user again because the earlier user variable only exists inside the
        // fetch branch.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final User user = Helper.getUserInformation(getApplicationContext());
        SatinAldigimDerslerTask satinAldigimDerslerTask = new SatinAldigimDerslerTask(user.getAuth());
        // Runs on the thread-pool executor, so this task does not wait behind other AsyncTasks
        // queued on the default serial executor.
        satinAldigimDerslerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // slide menü ---------------------------------------------------------------------------------------------------------------------
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        // getNavDrawerItemPojos reads indexes 0 to 2 of these titles, so the array needs at least
        // three entries.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        navMenuIcons.recycle();

        // Gives two fixed items, or three when the "deneme_menusu" preference is true.
        final ArrayList<NavDrawerItem> navDrawerItems = getNavDrawerItemPojos();

        navMenuIcons.recycle();

        // The drawer adapter also receives this activity, alongside the application context.
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems, SatinAldigimDersUniteListActivity.this);
        mDrawerList.setAdapter(adapter);

        navmenuicon = (ImageView) findViewById(R.id.navmenuicon);
        // The icon toggles the drawer: it closes the drawer when open at the start edge and opens
        // it otherwise.
        navmenuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // The toggle is built without a toolbar; its open and close callbacks only invalidate the
        // options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View drawerView) {

                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {

                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // A drawer item click passes the clicked position on to MainActivity.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

        bildirim_icon_link = (ImageView) findViewById(R.id.bildirim_icon_link);
        bildirim_icon_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity receives menu_ids -22 along with a one-element placeholder array
                // under "weblink", the same shape the fixed side menu entries use.
                String[] weblinki = {"bos"};
                Intent intent = new Intent(SatinAldigimDersUniteListActivity.this, MainActivity.class);
                intent.putExtra("menu_ids", -22);
                intent.putExtra("weblink", weblinki);
                SatinAldigimDersUniteListActivity.this.startActivity(intent);
            }
        });


        // This activity is passed as both the Context and the Activity that calismaProgramiAc
        // needs.
        ImageView cp_icon_tek = findViewById(R.id.cp_icon_tek);
        cp_icon_tek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calismaProgramiAc(SatinAldigimDersUniteListActivity.this, SatinAldigimDersUniteListActivity.this);

            }
        });


    }//create sonu


    /**
     * Posts a "calismaProgramiGetir" request of type "day" and builds the dialog in code: a title,
     * one divider and one row per entry, then a button. Each row holds an icon, the lesson and
     * unit names, an "İZLENDİ" label and a checkbox. Both maps are reset first, so only the rows
     * of this dialog can be updated or set back.
     */
    public void calismaProgramiAc(Context context01,Activity activity01)
    {
        final ProgressDialog pdlgv9 = new ProgressDialog(context01);
        pdlgv9.setCancelable(false);
        pdlgv9.setMessage("Yükleniyor...");
        pdlgv9.show();
        izlenmeDurumTxts = new HashMap<>();
        cpCheckboxes = new HashMap<>();

        User user = Helper.getUserInformation(context01);

        Form form = new Form()
                .add("action", "calismaProgramiGetir")
                .add("authToken", user.getAuth())
                .add("udid", Helper.getDeviceId(activity01))
                .add("type", "day");

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException ex) {
                        // Dismissed before the response is read, so a failed request or a parse
                        // error leaves no spinner behind.
                        pdlgv9.dismiss();
                        if (response != null) {
                            try {
                                JSONObject obj = new JSONObject(response.asString());
                                // With a false status, or a null response, no dialog is shown and
                                // the user gets no message.
                                if(obj.getBoolean("status")){

                                    // The bounce scroll view holds a single vertical layout, since
                                    // a scroll view takes only one direct child.
                                    BounceScrollView scrollView = new BounceScrollView(context01);

                                    LinearLayout.LayoutParams lp00 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LinearLayout miniPopupLayout = new LinearLayout(context01);
                                    miniPopupLayout.setLayoutParams(lp00);
                                    miniPopupLayout.setOrientation(LinearLayout.VERTICAL);
                                    miniPopupLayout.setPadding(15,15,15,15);

                                    scrollView.addView(miniPopupLayout);

                                    // The title and the empty-day message use separate but
                                    // identical centred params with a 15 px bottom margin.
                                    LinearLayout.LayoutParams kt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    kt.gravity = Gravity.CENTER;
                                    kt.bottomMargin = 15;

                                    LinearLayout.LayoutParams lpBalik = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lpBalik.gravity = Gravity.CENTER;
                                    lpBalik.bottomMargin = 15;

                                    TextView baslik = new TextView(context01);
                                    baslik.setText("Bugünkü Çalışma Programınız");
                                    baslik.setLayoutParams(kt);
                                    baslik.setTextColor(Color.parseColor("#555555"));
                                    baslik.setTextSize(18);
                                    miniPopupLayout.addView(baslik);

                                    JSONArray jsonArray = obj.getJSONArray("data");



                                    // An empty day still shows the title, this message and the
                                    // programme button, because the loop below simply runs zero
                                    // times.
                                    if(jsonArray.length() == 0){
                                        TextView bosDurum = new TextView(context01);
                                        bosDurum.setText("Bugün çalışma programınız bulunmuyor.");
                                        bosDurum.setLayoutParams(lpBalik);
                                        bosDurum.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        bosDurum.setTextColor(Color.parseColor("#D93025"));
                                        bosDurum.setTextSize(18);
                                        miniPopupLayout.addView(bosDurum);
                                    }

                                    for( int i = 0 ; i < jsonArray.length(); i++)
                                    {
                                        JSONObject o = jsonArray.getJSONObject(i);

                                        // Fresh params are built for every row, so no LayoutParams
                                        // object is shared between views of different rows.
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.bottomMargin = 15;

                                        // The lesson icon is fixed at 150 by 150 pixels.
                                        LinearLayout.LayoutParams params_icon = new LinearLayout.LayoutParams(150, 150);

                                        // MATCH_PARENT together with weight 1 lets the text column
                                        // take the width left between the icon and the checkbox.
                                        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params_text.weight=1;
                                        params_text.leftMargin=15;
                                        params_text.rightMargin=15;

                                        // A one-pixel-high, full-width grey view is added above
                                        // each row as a divider line.
                                        LinearLayout.LayoutParams params_cizgi = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                        params_cizgi.bottomMargin = 15;

                                        LinearLayout.LayoutParams params_cb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params_cb.gravity = Gravity.CENTER;


                                        LinearLayout cp_ders = new LinearLayout(context01);
                                        cp_ders.setLayoutParams(params_cizgi);
                                        cp_ders.setBackgroundColor(Color.parseColor("#dddddd"));

                                        miniPopupLayout.addView(cp_ders);


                                        LinearLayout cp_ders_sub = new LinearLayout(context01);
                                        cp_ders_sub.setOrientation(LinearLayout.HORIZONTAL);
                                        cp_ders_sub.setLayoutParams(params);

                                        ImageView ders_resim = new ImageView(context01);
                                        ders_resim.setLayoutParams(params_icon);
                                        ders_resim.setAdjustViewBounds(true);
                                        // The "color" field is expected without the hash sign; a
                                        // value such as "FF8800" becomes "#FF8800" before parsing.
                                        ders_resim.setBackgroundColor(Color.parseColor("#"+o.getString("color")));
                                        // Picasso loads the image in the background and sets it
                                        // into the view once it arrives; the background colour
                                        // shows until then.
                                        Picasso.get().load(o.getString("lessonImage")).into(ders_resim);

                                        cp_ders_sub.addView(ders_resim);

                                        LinearLayout ders_text = new LinearLayout(context01);
                                        ders_text.setOrientation(LinearLayout.VERTICAL);
                                        ders_text.setLayoutParams(params_text);
                                        cp_ders_sub.addView(ders_text);

                                        TextView derskonu1 = new TextView(context01);
                                        derskonu1.setText(Html.fromHtml("<strong>"+o.getString("lessonName")+"</strong>"));
                                        derskonu1.setTextSize(18);
                                        derskonu1.setTextColor(Color.parseColor("#888888"));
                                        ders_text.addView(derskonu1);

                                        TextView derskonu2 = new TextView(context01);
                                        derskonu2.setText(o.getString("unitName"));
                                        derskonu2.setTextSize(15);
                                        derskonu2.setTextColor(Color.parseColor("#888888"));
                                        ders_text.addView(derskonu2);

                                        CheckBox cb = new CheckBox(context01);
                                        cb.setLayoutParams(params_cb);
                                        // The initial checked state is set before the listener is
                                        // attached below, so restoring the saved state sends no
                                        // update.
                                        if(o.getString("status").equals("1"))
                                        {
                                            cb.setChecked(true);

                                        }

                                        cp_ders_sub.addView(cb);

                                        // The entry id keys both maps. Two rows with the same id
                                        // would leave only the later row reachable for label
                                        // updates and rollback.
                                        String iid = o.getString("id");

                                        cpCheckboxes.put(iid, cb);
                                        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                // A user tick posts the new state; a change made by
                                                // durumuGeriAl is skipped by this flag.
                                                if (!durumGeriAliniyor) {
                                                    secimDurumuDegis(iid,isChecked,context01,activity01);
                                                }
                                            }
                                        });

                                        // The label starts hidden and is shown only when the saved
                                        // status is "1". After that, secimDurumuDegis shows or
                                        // hides it once the server confirms a change.
                                        TextView izlendi = new TextView(context01);
                                        izlendi.setTextColor(Color.parseColor("#64F500"));
                                        izlendi.setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                                        izlendi.setVisibility(View.GONE);
                                        if(o.getString("status").equals("1"))
                                        {
                                            izlendi.setVisibility(View.VISIBLE);
                                        }

                                        izlendi.setTextSize(12);
                                        izlendi.setPadding(0,10,0,0);
                                        ders_text.addView(izlendi);
                                        izlenmeDurumTxts.put(iid,izlendi);



                                        miniPopupLayout.addView(cp_ders_sub);

                                        // These values are read while the row is built and
                                        // captured by the row's click listener.
                                        String dersTuru = o.getString("type");
                                        final String targetId = o.getString("targetId");
                                        final String unitName = o.getString("unitName");
                                        final String customId = o.getString("customId");
                                        final String customImage = o.getString("customImage");

                                        cp_ders_sub.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // A targetId of "0" means the row has nowhere to go,
                                                // so a warning naming the unit is shown instead of
                                                // opening a screen.
                                                if(targetId.equals("0")){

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
                                                }else{

                                                    // Both "refleks" and "seruven" rows open
                                                    // reflexAnaSayfa; "isfen" is true only for
                                                    // "seruven".
                                                    if(dersTuru.equals("refleks") || dersTuru.equals("seruven")){
                                                        //Refleks İse:
                                                        Boolean isFen = false;
                                                        if(dersTuru.equals("seruven")){
                                                            isFen = true;
                                                        }

                                                        Intent intent = new Intent(activity01, reflexAnaSayfa.class);
                                                        intent.putExtra("isfen", isFen); //sayısal sözel isfen yollanıyor burada
                                                        intent.putExtra("turIdPost", customId + "");
                                                        intent.putExtra("bolumId", targetId);
                                                        intent.putExtra("arkaplan", customImage);
                                                        intent.putExtra("bolummu", "evet");
                                                        SatinAldigimDersUniteListActivity.this.startActivity(intent);

                                                    }else{
                                                        //Normal SDP gibi açılsın
                                                        Intent intent = new Intent(activity01, SatinAldigimDersUniteListActivity.class);
                                                        intent.putExtra("dogal_tiklanma", false);
                                                        intent.putExtra("uniteId", targetId);
                                                        intent.putExtra("sayfabasligi", unitName);
                                                        SatinAldigimDersUniteListActivity.this.startActivity(intent);
                                                    }
                                                }

                                            }
                                        });

                                    }


                                    // The button is added after all rows, so it sits at the bottom
                                    // of the scrolling content.
                                    LinearLayout.LayoutParams params_btn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params_btn.topMargin = 15;

                                    Button calismaProgramiBtn = new Button(context01);
                                    calismaProgramiBtn.setText("Çalışma Programı");
                                    calismaProgramiBtn.setAllCaps(false);
                                    calismaProgramiBtn.setLayoutParams(params_btn);
                                    calismaProgramiBtn.setTextColor(Color.parseColor("#ffffff"));
                                    calismaProgramiBtn.setBackgroundResource(R.drawable.mavi_radius);
                                    miniPopupLayout.addView(calismaProgramiBtn);


                                    // The shown dialog is kept so that the button can dismiss it
                                    // after starting MainActivity.
                                    AlertDialog.Builder alert = new AlertDialog.Builder(context01);
                                    alert.setView(scrollView);
                                    AlertDialog adbCreated = alert.show();

                                    calismaProgramiBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            String[] weblinki = {"bos"};
                                            Intent intent = new Intent(context01, MainActivity.class);
                                            // Uses the same MainActivity extras shape as the other
                                            // fixed menu launches, with menu_ids -26.
                                            intent.putExtra("menu_ids", -26);
                                            intent.putExtra("weblink", weblinki);
                                            SatinAldigimDersUniteListActivity.this.startActivity(intent);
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
     * Sends the new watched state of one programme row. The Boolean is concatenated into the form,
     * so true is sent as "true" and false as "false". The row label changes only after the server
     * answers with status true; otherwise the checkbox is set back and the label stays as it was.
     */
    public void secimDurumuDegis(String id,Boolean durum,Context context, Activity activity){

        // A modal progress dialog blocks further ticks until the server answers.
        final ProgressDialog pdlg = new ProgressDialog(context);
        pdlg.setMessage("Yükleniyor...");
        pdlg.setCancelable(false);
        pdlg.show();

        User user = Helper.getUserInformation(context);

        Form form = new Form()
                .add("action", "calismaProgramiGuncelle")
                .add("authToken", user.getAuth())
                .add("udid", Helper.getDeviceId(activity))
                .add("id", id)
                .add("value", "" + durum);

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException ex) {
                        // Dismissed first, so every outcome below, including failure, clears the
                        // spinner.
                        pdlg.dismiss();
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.asString());
                                Log.d("CPLISTSTATUS", ""+jsonObject);

                                // On success the label simply follows the new state: ticked shows
                                // "İZLENDİ", unticked hides it.
                                if (jsonObject.getBoolean("status")) {

                                    if (durum){
                                        izlenmeDurumTxts.get(id).setVisibility(View.VISIBLE);
                                    }else{
                                        izlenmeDurumTxts.get(id).setVisibility(View.GONE);
                                    }

                                }else{
                                    // All three failure paths (status false, a parse error, a null
                                    // response) call durumuGeriAl, so the checkbox ends up
                                    // matching what the server last accepted.
                                    durumuGeriAl(id, durum);
                                }
                            } catch (JSONException e) {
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
     * Puts a checkbox back to its state before the user's change. For a failed tick (durum true)
     * the box is unticked, and for a failed untick it is ticked again. setChecked fires the change
     * listener right away, so the flag is raised around the call; without it the listener would
     * post the reverted value as a new update. An unknown id does nothing.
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
     * Only the back button is registered with this listener; it goes back the same way as the
     * system back key.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backButton) {
            super.onBackPressed();
        }
    }

    /**
     * Expects a Unite stored as a Serializable under "serialized_object". A null intent or bundle
     * returns early and leaves the title and list unset. It needs actionBarTitle and mTracker to
     * be assigned already.
     */
    private void processIntent(Intent intent) {
        if (intent == null) return;

        Bundle bundle = intent.getExtras();
        if (bundle == null) return;

        unite = (Unite) bundle.getSerializable("serialized_object");
        actionBarTitle.setText(unite.getAd());
        refreshListView(unite.getKonular());

        // The screen name is the unit name with a suffix; a unit named "Sayılar" is reported as
        // "Sayılar - Android".
        mTracker.setScreenName(unite.getAd() + " - Android");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds a new adapter for the given list each time it is called. The click listener captures
     * that same list, so a clicked position picks the item the adapter showed at that index.
     */
    private void refreshListView(ArrayList<Konu> arrayList) {
        SatinAldigimDersUniteAdapter satinAldigimDersUniteAdapter = new SatinAldigimDersUniteAdapter(this, R.layout.list_view_satin_aldigim_ders_unite_item, arrayList);
        listViewTestList.setAdapter(satinAldigimDersUniteAdapter);

        listViewTestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {


                Log.d("CLICKED", "SatinAldigimDersUniteListActivity");

                // The position maps straight to the list index because no header views are added
                // to this list.
                Konu content = arrayList.get(position);

                Intent intent = new Intent(SatinAldigimDersUniteListActivity.this, CustomWebViewActivity.class);
                // The topic is passed whole under "serialized_object", the same key processIntent
                // reads for a Unite.
                intent.putExtra("serialized_object", content);
                SatinAldigimDersUniteListActivity.this.startActivity(intent);
            }
        });


    }


    // Satın alınan dersleri arka planda sunucudan çeker
    private class SatinAldigimDerslerTask extends AsyncTask<Void, Void, SatinAldigimDerslerResponse> {
        /**
         * The auth token is captured when the task is created; the email is read later on the
         * background thread.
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
            // Stays null on any failure, which onPostExecute turns into a retry message.
            SatinAldigimDerslerResponse response = null;
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("action", "dersler");
            params1.put("authToken", authToken);
            params1.put("udid", Helper.getDeviceId(SatinAldigimDersUniteListActivity.this));
            params1.put("device_type", "android");
            params1.put("device_model", Helper.getDeviceName());
            params1.put("device_version", Helper.getDeviceOS());
            params1.put("app_version", Helper.getApplicationVersion(SatinAldigimDersUniteListActivity.this));
            // Reads the stored user again on the background thread to add the email to the
            // request.
            String email = Helper.getUserInformation(getApplicationContext()).getEposta();
            params1.put("email", email);

            try {
                // The raw JSON is stored before parsing, so it is saved even when parsing then
                // throws.
                String json = Helper.httpRequestPost(Constants.BASE_URL, params1);

                Helper.setSatinAldigimDerslerJson(getApplicationContext(), json);
                Log.d("SONUC1", "" + json);
                Log.d("HATA YOK", "HATA YOKKK");
                // Parsing may throw; the catch below turns that into a null result.
                response = parseSatinAldigimDerslerJSON(json);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HATA", "HATA");
                response = null;
            }

            return response;

        }

        /**
         * Runs on the UI thread. A null result shows a retry toast, and any exception from showing
         * it is swallowed. For a false status, parseSatinAldigimDerslerJSON has already shown the
         * server message.
         */
        @Override
        protected void onPostExecute(SatinAldigimDerslerResponse result) {
            super.onPostExecute(result);
            if (result == null) {
                try{
                    Toast.makeText(SatinAldigimDersUniteListActivity.this,
                            "Daha sonra tekrar deneyin",
                            Toast.LENGTH_LONG).show();
                }catch (Exception e){

                }


                return;
            }
            if (!result.isStatus()) {
                result.getErrorCode();
            }
        }
    }

    /**
     * Sends the clicked position as an int under "weblink"; other launches in this class put a
     * String array under the same key.
     */
    public class SlideMenuClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(SatinAldigimDersUniteListActivity.this, MainActivity.class);
            intent.putExtra("weblink", position);
            SatinAldigimDersUniteListActivity.this.startActivity(intent);
        }

    }
    //--------------------------------------------------------------------------------------------------

    //Menü Pojo
    public ArrayList<NavDrawerItem> getNavDrawerItemPojos() {

        // Reassigns navMenuIcons and builds the list from navMenuTitles, which onCreate must load
        // first. The first two items are always added and the third only when the "deneme_menusu"
        // preference is true, so a missing preference gives two items.
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        NavDrawerItem navDrawerItem01 = new NavDrawerItem(navMenuTitles[0], "fa-sitemap");
        NavDrawerItem navDrawerItem02 = new NavDrawerItem(navMenuTitles[1], "fa_check_circle_o");
        NavDrawerItem navDrawerItem03 = new NavDrawerItem(navMenuTitles[2], "fa-edit");
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        navDrawerItems.add(navDrawerItem01);
        navDrawerItems.add(navDrawerItem02);

        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("deneme_menusu", false)) {
            navDrawerItems.add(navDrawerItem03);
        }

        return navDrawerItems;
    }

    /**
     * Replaces the drawer adapter with one over the given items. It also inflates a profile view
     * with the user's full name and a user icon.
     */
    public void refreshDrawerMenu(ArrayList<NavDrawerItem> navDrawerItems) {

        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems, SatinAldigimDersUniteListActivity.this);
        mDrawerList.setAdapter(adapter);

        //---Slider Menü Üst Profil


        User userInformation = Helper.getUserInformation(getApplicationContext());
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with a null parent, so the layout's own root layout params are not applied.
        View header = inflater.inflate(R.layout.drawer_list_item, null);
        TextView txtTitle = (TextView) header.findViewById(R.id.title);
        txtTitle.setText(userInformation.getAdsoyad());
        TextView iconFontView = (TextView) header.findViewById(R.id.iconFont);
        // The icon glyph is a string resource looked up by the name "fa_user_circle_o" in this
        // package and drawn with the Font Awesome font from assets.
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        iconFontView.setText(Html.fromHtml(getString(getResources().getIdentifier("fa_user_circle_o", "string", "com.zentaza.zentaza"))));
        iconFontView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        iconFontView.setTypeface(iconFont);

    }

    /**
     * Called from doInBackground, so the failure toast is posted with runOnUiThread. A false
     * status returns a response carrying only the error code, with status left at its default; a
     * true status adds the parsed menu entries from "data".
     */
    private SatinAldigimDerslerResponse parseSatinAldigimDerslerJSON(String sonuc) throws Exception {
        SatinAldigimDerslerResponse response = new SatinAldigimDerslerResponse();
        JSONObject jsonObject = new JSONObject(sonuc);
        boolean status = jsonObject.getBoolean("status");
        if (!status) {
            final String message = jsonObject.getString("message");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SatinAldigimDersUniteListActivity.this,
                            message,
                            Toast.LENGTH_LONG).show();
                }
            });
            // Throws when "errorCode" is absent, which the task treats as a failed request.
            response.setErrorCode(jsonObject.getInt("errorCode"));
            return response;
        }

        JSONObject data = jsonObject.getJSONObject("data");
        response.setStatus(status);
        response.setArrayListMenu(getMenuArray(data));
        Log.d("JSN", String.valueOf(data.length()));
        return response;

    }

    /**
     * Reads "baslik", "link" and "ikon" from each entry of data.menu. It appends them to the
     * shared navMenuCustom field and returns that field, so entries pile up across calls.
     */
    public ArrayList<Menu> getMenuArray(JSONObject data) throws Exception {
        //menu dizisi alınıyor ve içindeki özelliklere erişmek için for döngüsüyle array içinde geziniyoruz.

        ArrayList<Menu> arrayListMenu = new ArrayList<Menu>();

        JSONArray menuArray = data.getJSONArray("menu");
        for (int i = 0; i < menuArray.length(); i++) {
            JSONObject jsonObject = menuArray.getJSONObject(i);

            String baslik = jsonObject.getString("baslik");
            String link = jsonObject.getString("link");
            String ikon = jsonObject.getString("ikon");

            Menu menu = new Menu();
            menu.setBaslik(baslik);
            menu.setLink(link);
            menu.setIcon(ikon);
            navMenuCustom.add(menu);
        }

        return navMenuCustom;
    }

    /**
     * Starts from the fixed drawer items and appends one item per menu, keeping navMenuCustom in
     * the same order. Two fixed items and three menus give a five-item drawer.
     */
    private void refreshDrawerMenuForCustomMenu(ArrayList<Menu> arrayListMenu) {

        ArrayList<NavDrawerItem> navDrawerItems = getNavDrawerItemPojos();

        navMenuCustom = new ArrayList<Menu>();
        for (Menu menu : arrayListMenu) {

            navDrawerItems.add(new NavDrawerItem(menu.getBaslik(), menu.getIcon()));
            navMenuCustom.add(menu);
        }

        refreshDrawerMenu(navDrawerItems);
    }


    // Menü Yükleme -------------------------------------------------------------------
    public int genislikAl()
    {
        // Width in physical pixels of the current orientation; the side menu uses 1079 as its
        // threshold, so a 1080-pixel-wide screen gets the larger icons and padding.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        return width;
    }

    /**
     * Puts a white spinner into d_menu_listesi, then posts a "menu" request. On success the
     * spinner is replaced by a profile row, a home row, the fixed rows from Constants and one row
     * per server menu entry, in that order.
     */
    public void menuyuCalistir()
    {
        final LinearLayout d_menu_listesi = (LinearLayout) findViewById(R.id.d_menu_listesi);

        // Yükleniyor Simgesi Atama
        ViewGroup.LayoutParams params_008 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spinner is only a placeholder; the response callback removes it before building the
        // rows.
        final ProgressBar mProgressBar = new ProgressBar(getApplicationContext());
        mProgressBar.setLayoutParams(params_008);
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        mProgressBar.setPadding(0, 50, 0, 50);
        d_menu_listesi.removeAllViews();
        d_menu_listesi.addView(mProgressBar);
        d_menu_listesi.setPadding(0, 10, 0, 0);


        // User bilgisi
        final User userBilgi = Helper.getUserInformation((Context) getApplicationContext());

        // Only the auth token and device id go with this request; the action name picks the server
        // operation.
        Form form = new Form()
                .add("action", "menu")
                .add("authToken", userBilgi.getAuth())
                .add("udid", Helper.getDeviceId(SatinAldigimDersUniteListActivity.this));

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException ex) {

                        try {
                            // The spinner is removed before the response is read. If the response
                            // is null or cannot be parsed, the catch below logs the error and shows
                            // a short message, and the drawer stays empty.
                            d_menu_listesi.removeAllViews();

                            //yanit aliniyor

                            String sonuc_gelen = response.asString();
                            JSONObject jsonObject = new JSONObject(sonuc_gelen);

                            Log.d("MENU_LOG", sonuc_gelen);

                            boolean status = jsonObject.getBoolean("status");

                            if (status) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray menu = data.getJSONArray("menu");
                                // A false "deneme" hides the fixed entry whose id is
                                // FRAGMENT_DENEME_SINAVLARI.
                                Boolean gelen_deneme = data.getBoolean("deneme");

                                ViewGroup.LayoutParams params_002 = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                // Icons are 55 by 55 pixels, doubled to 110 on screens at least
                                // 1079 pixels wide; every icon in the menu shares this one params
                                // object.
                                ViewGroup.LayoutParams params_003 = new ViewGroup.LayoutParams(
                                        55, 55);

                                if (genislikAl() >= 1079) {
                                    params_003 = new ViewGroup.LayoutParams(
                                            110, 110);
                                }

                                //Profil --------------------------------------------------------------------------------------------------
                                LinearLayout menu01 = new LinearLayout(getApplicationContext());
                                menu01.setOrientation(LinearLayout.HORIZONTAL);
                                menu01.setLayoutParams(params_002);
                                menu01.setBackgroundResource(R.drawable.d_menu_btn);
                                // Row padding is 20,10,10,20 and becomes 40,20,20,40 on wide
                                // screens.
                                menu01.setPadding(20, 10, 10, 20);

                                if (genislikAl() >= 1079) {
                                    menu01.setPadding(40, 20, 20, 40);
                                }

                                ImageView profil_png = new ImageView(getApplicationContext());
                                profil_png.setAdjustViewBounds(true);
                                profil_png.setLayoutParams(params_003);
                                Picasso.get().load(Constants.PROFIL_RESMI_ICONU).into(profil_png);

                                menu01.addView(profil_png);

                                TextView profil_txt = new TextView(getApplicationContext());
                                profil_txt.setText(userBilgi.getAdsoyad());
                                profil_txt.setTextColor(Color.parseColor("#ffffff"));
                                profil_txt.setTextSize(15);
                                profil_txt.setPadding(20, 10, 0, 0);

                                // A diagonal of 6.5 inches or more gets 26 sp text. The
                                // wide-screen padding is applied afterwards, so a device meeting
                                // both rules keeps the 26 sp text with the wide padding.
                                if (tabletDetection() >= 6.5) {
                                    profil_txt.setTextSize(26);
                                    profil_txt.setPadding(20, 13, 0, 0);
                                }

                                if (genislikAl() >= 1079) {
                                    profil_txt.setPadding(40, 20, 0, 0);
                                }

                                menu01.addView(profil_txt);

                                // The listener has no action; it only makes the profile row
                                // clickable.
                                menu01.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });

                                d_menu_listesi.addView(menu01);


                                // Ana Sayfa ----------------------------------------------------------------------------------------
                                LinearLayout menu02 = new LinearLayout(getApplicationContext());
                                menu02.setOrientation(LinearLayout.HORIZONTAL);
                                menu02.setLayoutParams(params_002);
                                menu02.setBackgroundResource(R.drawable.d_menu_btn);
                                menu02.setPadding(20, 10, 10, 20);

                                if (genislikAl() >= 1079) {
                                    menu02.setPadding(40, 20, 20, 40);
                                }

                                ImageView anasayfa_png = new ImageView(getApplicationContext());
                                anasayfa_png.setAdjustViewBounds(true);
                                anasayfa_png.setLayoutParams(params_003);
                                Picasso.get().load(Constants.ANASAYFA_ICONU).into(anasayfa_png);

                                menu02.addView(anasayfa_png);

                                TextView anasayfa_txt = new TextView(getApplicationContext());
                                anasayfa_txt.setText("Ana Sayfa");
                                anasayfa_txt.setTextColor(Color.parseColor("#ffffff"));
                                anasayfa_txt.setTextSize(15);
                                anasayfa_txt.setPadding(20, 10, 0, 0);

                                if (tabletDetection() >= 6.5) {
                                    anasayfa_txt.setTextSize(26);
                                    anasayfa_txt.setPadding(20, 15, 0, 0);
                                }

                                if (genislikAl() >= 1079) {
                                    anasayfa_txt.setPadding(40, 20, 0, 0);
                                }

                                menu02.addView(anasayfa_txt);

                                menu02.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The home row opens MainActivity with no extras, like the
                                        // home icon in the header.
                                        Intent intent = new Intent(SatinAldigimDersUniteListActivity.this, MainActivity.class);
                                        SatinAldigimDersUniteListActivity.this.startActivity(intent);
                                    }
                                });


                                d_menu_listesi.addView(menu02);



                                // Sabit Menüler ------------------------------------------------------------------------------------------------
                                for (int i = 0; i < Constants.sabit_menu_baslik.length; i++) {

                                    // Each fixed entry is shown unless the server sent deneme
                                    // false and the entry's id equals FRAGMENT_DENEME_SINAVLARI.
                                    // The title, id and icon arrays in Constants are read with the
                                    // same index, so they must be at least as long as
                                    // sabit_menu_baslik.
                                    Boolean deneme_ciksin = true;

                                    if (!gelen_deneme) {
                                        if (Constants.sabit_menu_id[i] == Constants.FRAGMENT_DENEME_SINAVLARI) {
                                            deneme_ciksin = false;
                                        }
                                    }

                                    if (deneme_ciksin) {
                                        LinearLayout menu01s = new LinearLayout(getApplicationContext());
                                        menu01s.setOrientation(LinearLayout.HORIZONTAL);
                                        menu01s.setLayoutParams(params_002);
                                        menu01s.setBackgroundResource(R.drawable.d_menu_btn);
                                        menu01s.setPadding(20, 10, 10, 20);

                                        if (genislikAl() >= 1079) {
                                            menu01s.setPadding(40, 20, 20, 40);
                                        }

                                        ImageView profil_pngs = new ImageView(getApplicationContext());
                                        profil_pngs.setAdjustViewBounds(true);
                                        profil_pngs.setLayoutParams(params_003);
                                        Picasso.get().load(Constants.sabit_menu_icon[i]).into(profil_pngs);

                                        menu01s.addView(profil_pngs);

                                        TextView profil_txts = new TextView(getApplicationContext());
                                        profil_txts.setText(Constants.sabit_menu_baslik[i]);
                                        profil_txts.setTextColor(Color.parseColor("#ffffff"));
                                        profil_txts.setTextSize(15);
                                        profil_txts.setPadding(20, 10, 0, 0);

                                        if (tabletDetection() >= 6.5) {
                                            profil_txts.setTextSize(26);
                                            profil_txts.setPadding(20, 13, 0, 0);
                                        }

                                        if (genislikAl() >= 1079) {
                                            profil_txts.setPadding(40, 20, 0, 0);
                                        }

                                        menu01s.addView(profil_txts);

                                        // The loop index is copied into a local that never changes
                                        // so the click listener can capture it.
                                        int finalS = i;
                                        menu01s.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String[] weblinki = {"bos"};
                                                Intent intent = new Intent(SatinAldigimDersUniteListActivity.this, MainActivity.class);
                                                intent.putExtra("menu_ids", Constants.sabit_menu_id[finalS]);
                                                intent.putExtra("weblink", weblinki);
                                                SatinAldigimDersUniteListActivity.this.startActivity(intent);
                                            }
                                        });
                                        d_menu_listesi.addView(menu01s);

                                    }



                                }




                                // Each server entry must have "icon_png", "baslik" and "link". A
                                // missing key throws and, through the catch below, leaves the rows
                                // added so far and shows the failure toast.
                                for (int i = 0; i < menu.length(); i++) {
                                    JSONObject o = menu.getJSONObject(i);
                                    // Menüler ----------------------------------------------------------------------------------------

                                    LinearLayout menu02s = new LinearLayout(getApplicationContext());
                                    menu02s.setOrientation(LinearLayout.HORIZONTAL);
                                    menu02s.setLayoutParams(params_002);
                                    menu02s.setBackgroundResource(R.drawable.d_menu_btn);
                                    menu02s.setPadding(20, 10, 10, 20);

                                    if (genislikAl() >= 1079) {
                                        menu02s.setPadding(40, 20, 20, 40);
                                    }

                                    ImageView anasayfa_pngs = new ImageView(getApplicationContext());
                                    anasayfa_pngs.setAdjustViewBounds(true);
                                    anasayfa_pngs.setLayoutParams(params_003);
                                    Picasso.get().load(o.getString("icon_png")).into(anasayfa_pngs);

                                    menu02s.addView(anasayfa_pngs);

                                    TextView anasayfa_txts = new TextView(getApplicationContext());
                                    anasayfa_txts.setText(o.getString("baslik"));
                                    anasayfa_txts.setTextColor(Color.parseColor("#ffffff"));
                                    anasayfa_txts.setTextSize(15);
                                    anasayfa_txts.setPadding(20, 10, 0, 0);

                                    if (tabletDetection() >= 6.5) {
                                        anasayfa_txts.setTextSize(26);
                                        anasayfa_txts.setPadding(20, 13, 0, 0);
                                    }

                                    if (genislikAl() >= 1079) {
                                        anasayfa_txts.setPadding(40, 20, 0, 0);
                                    }

                                    menu02s.addView(anasayfa_txts);

                                    // The link and title are captured per row and sent with
                                    // menu_ids 5, so MainActivity receives a two-element array for
                                    // these rows.
                                    final String[] weblinki = {o.getString("link"), o.getString("baslik")};
                                    menu02s.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Intent intent = new Intent(SatinAldigimDersUniteListActivity.this, MainActivity.class);
                                            intent.putExtra("menu_ids", 5);
                                            intent.putExtra("weblink", weblinki); //weblink keyi yukarıdaki array ile birlikte yollanıyor.
                                            SatinAldigimDersUniteListActivity.this.startActivity(intent);


                                        }
                                    });


                                    d_menu_listesi.addView(menu02s);
                                }


                            } else {
                                // Any code other than 1050 leaves the menu empty with no message,
                                // since the spinner was already removed.
                                int errorCode = jsonObject.getInt("errorCode");
                                if (errorCode == 1050) //Tekrar giriş yapılması gerekiyor
                                {
                                    // The user is marked as logged out before SplashActivity
                                    // starts, so the next screen sees the cleared login state.
                                    Helper.setUserLoggedIn(SatinAldigimDersUniteListActivity.this, false);

                                    Intent modelExampleActivity = new Intent(SatinAldigimDersUniteListActivity.this, SplashActivity.class);
                                    SatinAldigimDersUniteListActivity.this.startActivity(modelExampleActivity);

                                    Toast.makeText(SatinAldigimDersUniteListActivity.this,
                                            "Lütfen Tekrar Giriş Yapın.",
                                            Toast.LENGTH_LONG).show();
                                }


                            }

                        } catch (Exception e) {
                            Log.e("MENU_LOG", "Menu could not be loaded", e);
                            Toast.makeText(SatinAldigimDersUniteListActivity.this, "Menü yüklenemedi.", Toast.LENGTH_LONG).show();
                        }


                    }
                });


    }

    /**
     * Estimates the screen diagonal in inches from pixel counts and the real dpi on each axis; the
     * pixel count is divided by the float dpi, so the division is not truncated. For 1080 by 1920
     * pixels at 400 dpi this gives 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) is about 5.5, below
     * the 6.5 that the side menu uses for larger text.
     */
    public double tabletDetection()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);

        // Screen size
        double screenInches = Math.sqrt(x+y);

        return screenInches;
    }

}
