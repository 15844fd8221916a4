/*
 * Shows the result of a finished test and gives access to the app's side menu and today's study
 * schedule. onCreate inflates the layout and starts the server request that fills the side menu.
 * It then records the screen size and hands the launching intent to processIntent, which turns the
 * serialized questions and the comma-separated answer text into the table the list adapter reads.
 * The schedule popup, built by calismaProgramiAc from a server reply, fills two maps keyed by
 * entry id with each entry's checkbox and status label. secimDurumuDegis and durumuGeriAl later
 * read those maps to update or roll back one entry, and the durumGeriAliniyor flag keeps a
 * rollback from sending a new update request.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zentaza.zentaza.adapter.NavDrawerListAdapter;
import com.zentaza.zentaza.adapter.TestDetailAdapter;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Menu;
import com.zentaza.zentaza.pojos.NavDrawerItem;
import com.zentaza.zentaza.pojos.Response.Test;
import com.zentaza.zentaza.pojos.Response.User;
import com.zentaza.zentaza.pojos.Soru;
import com.zentaza.zentaza.pojos.TestCevap;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.squareup.picasso.Picasso;
import com.xw.repo.widget.BounceScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back button through onClick; the chart selection
 * callbacks are required by the implemented interface and do nothing here.
 */
public class TestDetailActivity extends Activity  implements View.OnClickListener,OnChartValueSelectedListener{

    /**
     * Screen size in pixels, read once in onCreate before processIntent runs and passed unchanged
     * to the result list adapter.
     */
    int ScreenW;
    int ScreenH;
    ListView listViewTestDetail;
    /**
     * Test object and question list taken from the intent extras "test" and "sorular"; sorular
     * must be non-null when refreshListView runs, since its items are copied into the adapter
     * list.
     */
    Test test;
    ArrayList<Soru> sorular;
    /**
     * Chosen answer per question, keyed by the question's zero-based position in sorular, as built
     * by getHashtableCevaplar.
     */
    Hashtable<Integer,TestCevap> cevaplar;
    /**
     * Start and end values read from the intent; they are handed to the adapter as read, while
     * getTimeString scales them by 1000 in place, treating them as seconds.
     */
    long baslangic, bitis;
    LinearLayout backButton;
    TextView actionBarTitle;
    /**
     * Status label and checkbox of each schedule entry, keyed by the entry's server id string.
     * Both maps are replaced each time the schedule popup opens, so update callbacks look up
     * entries of the most recent popup.
     */
    Map<String, TextView> izlenmeDurumTxts;
    Map<String, CheckBox> cpCheckboxes;
    /**
     * Set only while durumuGeriAl flips a checkbox back, so the checkbox listener can tell a
     * rollback from a user tap and skip the server update.
     */
    boolean durumGeriAliniyor;

    private DrawerLayout mDrawerLayout;

    public ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;



    private NavDrawerListAdapter adapter;

    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    ImageView navmenuicon,anasayfa_btn_link;
    ImageView bildirim_icon_link;
    public ArrayList<Menu> navMenuCustom= new ArrayList<>();



    /**
     * Order matters here: the layout must be set before any findViewById, and the screen size must
     * be stored before processIntent, because the adapter built there receives ScreenW and
     * ScreenH.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);

        // Starts the asynchronous side-menu request; the panel it fills is looked up inside, so
        // this call must follow setContentView.
        menuyuCalistir();

        anasayfa_btn_link=(ImageView) findViewById(R.id.anasayfa_btn_link);
        anasayfa_btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Home icon opens MainActivity with no extras.
                Intent intent = new Intent(TestDetailActivity.this,MainActivity.class);
                TestDetailActivity.this.startActivity(intent);
            }
        });
        bildirim_icon_link=(ImageView) findViewById(R.id.bildirim_icon_link);
        bildirim_icon_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Notification icon opens MainActivity with menu id -22 and a one-element weblink
                // array; the schedule button and the fixed menu entries use the same extra pair.
                String[] weblinki = {"bos"};
                Intent intent = new Intent(TestDetailActivity.this, MainActivity.class);
                intent.putExtra("menu_ids",-22);
                intent.putExtra("weblink",weblinki);
                TestDetailActivity.this.startActivity(intent);



            }
        });

        listViewTestDetail = (ListView) findViewById(R.id.listViewTestDetail);

        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        actionBarTitle.setText("Test Sonuçları");

        backButton = (LinearLayout) findViewById(R.id.backButton);
        // The back button is handled by this class's onClick, which finishes the activity.
        backButton.setOnClickListener(this);

        // ekran boyutlarini al
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Width and height come from the resources' display metrics and are truncated to whole
        // pixels for the adapter.
        float pWidthScreenDensity = displaymetrics.widthPixels;
        float pHeightScreenDensity = displaymetrics.heightPixels;
        ScreenW = (int) pWidthScreenDensity;
        ScreenH = (int) pHeightScreenDensity;

        // Fills the test fields from the extras and builds the list; if the intent carries no
        // extras it returns early and the list keeps no adapter.
        processIntent(getIntent());

        /**kullanıcı bilgisi**/
        Helper.getUserInformation(getApplicationContext());


        // Önce bütün menü başlıklarını çağıracağız.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        // Titles must be loaded before getNavDrawerItemPojos, which reads the first three entries
        // of this array.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        navMenuIcons.recycle();
        ArrayList<NavDrawerItem> navDrawerItems = getNavDrawerItemPojos();
        // getNavDrawerItemPojos assigned a freshly obtained typed array to navMenuIcons, and this
        // releases that one.
        navMenuIcons.recycle();

        // Drawer list adapter built from two or three items, depending on the stored deneme_menusu
        // preference.
        adapter = new NavDrawerListAdapter(getApplicationContext(),navDrawerItems,this);
        mDrawerList.setAdapter(adapter);

        navmenuicon= (ImageView) findViewById(R.id.navmenuicon);
        navmenuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Menu icon toggles the start-side drawer: it closes it when open, otherwise opens
                // it.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // No toolbar is given, so the toggle serves as the drawer listener; on each open or close
        // it asks the system to rebuild the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,                    /* DrawerLayout object */
                null,             /* toolbar */
                R.string.app_name,  /* "open drawer" description */
                R.string.app_name  /* "close drawer" description */
        ) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);


        // Item taps in the drawer list go to SlideMenuClickListener, which passes the tapped
        // position on to MainActivity.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

        /******** Çalışma Prog *****/

        ImageView cp_icon_tek = (ImageView) findViewById(R.id.cp_icon_tek);
        cp_icon_tek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed both as the context for views and dialogs and as the
                // activity used for the device id and for starting screens.
                calismaProgramiAc(TestDetailActivity.this,TestDetailActivity.this);

            }
        });

        /******** Çalışma Prog *****/

    }

    /**
     * Çalışma programı pop açılması için...
     */

    public void calismaProgramiAc(final Context context, final Activity activity){

        // Fetches today's study schedule and shows it in a scrollable dialog. A non-cancelable
        // progress dialog covers the request, and the callback dismisses it first on every
        // outcome. Each data entry becomes a row with the lesson image, name, unit name, a watched
        // label and a checkbox. The dialog ends with a button that opens the full schedule in
        // MainActivity.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Yükleniyor...");
        progressDialog.show();

        // Fresh maps for this popup; rows added below register their checkbox and label here so
        // secimDurumuDegis and durumuGeriAl can reach them by entry id.
        izlenmeDurumTxts = new HashMap<>();
        cpCheckboxes = new HashMap<>();

        User userInformation=Helper.getUserInformation(context);


        // Request fields: the action name, the user's auth token, the device id and the period
        // type "day".
        final Form form = new Form()
                .add("action", "calismaProgramiGetir")
                .add("authToken", userInformation.getAuth())
                .add("udid", Helper.getDeviceId(activity))
                .add("type", "day");

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response( @Nullable Request request, @Nullable Response response, @Nullable BridgeException exception )
                    {
                        progressDialog.dismiss();

                        // A missing response only shows the connection-error toast; a reply whose
                        // status is false shows nothing and no dialog.
                        if(response != null){

                            try{
                                JSONObject cevap = new JSONObject(response.asString());
                                if(cevap.getBoolean("status")){

                                    // std dialog
                                    final BounceScrollView scrollView = new BounceScrollView(context);
                                    // scroll view içindeki dikey ana alan
                                    LinearLayout.LayoutParams main_lin_layout_params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );

                                    // The scroll view holds this one vertical container; every
                                    // title, divider, row and button below is added to main_lin,
                                    // not to the scroll view.
                                    final LinearLayout main_lin = new LinearLayout(context);
                                    main_lin.setLayoutParams(main_lin_layout_params);
                                    main_lin.setOrientation(LinearLayout.VERTICAL);
                                    main_lin.setPadding(15, 15, 15, 15);

                                    scrollView.addView(main_lin);

                                    // başlık
                                    LinearLayout.LayoutParams baslik_layout_params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    baslik_layout_params.gravity = Gravity.CENTER;
                                    baslik_layout_params.bottomMargin = 15;

                                    // boş gün yazısı
                                    LinearLayout.LayoutParams bos_gun_par = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    bos_gun_par.gravity = Gravity.CENTER;
                                    bos_gun_par.bottomMargin = 15;

                                    TextView appBaslik = new TextView(context);
                                    appBaslik.setText("Bugünkü Çalışma Programınız");
                                    appBaslik.setLayoutParams(baslik_layout_params);
                                    appBaslik.setTextColor(Color.parseColor("#555555"));
                                    appBaslik.setTextSize(18);

                                    main_lin.addView(appBaslik);


                                    //ders bilgisi al
                                    JSONArray data = cevap.getJSONArray("data");

                                    // An empty data array adds a centred notice; the loop below
                                    // then runs zero times and the dialog still gets its title and
                                    // button.
                                    if (data.length()==0){
                                        ///bugün boş bir günü


                                        TextView bos_tw = new TextView(context);
                                        bos_tw.setText("Bugün çalışma programınız bulunmuyor.");
                                        bos_tw.setLayoutParams(bos_gun_par);
                                        bos_tw.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                        bos_tw.setTextColor(Color.parseColor("#D93025"));
                                        bos_tw.setTextSize(18);

                                        main_lin.addView(bos_tw);
                                    }

                                    // One row per schedule entry. Every key read below must exist
                                    // in the entry, otherwise getString throws JSONException, the
                                    // catch skips the rest and no dialog is shown.
                                    for(int i = 0 ; i < data.length(); i++){

                                        JSONObject dersler = data.getJSONObject(i);


                                        LinearLayout.LayoutParams ders_layout_params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        ders_layout_params.bottomMargin = 15;

                                        // Fixed 150 by 150 pixel image size, not scaled for screen
                                        // density.
                                        LinearLayout.LayoutParams img_layout_params = new LinearLayout.LayoutParams(
                                                150,
                                                150
                                        );


                                        // ders bilgisini ve izlenme durumunu barındıran dikey alan
                                        LinearLayout.LayoutParams izleme_durumu_layout_params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        // Weight 1 lets the text column take the width left
                                        // between the image and the checkbox.
                                        izleme_durumu_layout_params.weight = 1;
                                        izleme_durumu_layout_params.leftMargin = 15;
                                        izleme_durumu_layout_params.rightMargin = 15;

                                        //ders arası aralarında çizgi sağlayan yer
                                        LinearLayout.LayoutParams lin_line_layout_params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                1
                                        );
                                        lin_line_layout_params.bottomMargin = 15;

                                        //checkbox pozisyonu saglanıyor
                                        LinearLayout.LayoutParams check_box_layout_params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        check_box_layout_params.gravity = Gravity.CENTER;


                                        //dersleri ayiran lineer alan
                                        LinearLayout ders_lin = new LinearLayout(context);
                                        // A one-pixel grey line is added before each row, so the
                                        // first row is also set off from the title.
                                        ders_lin.setLayoutParams(lin_line_layout_params);
                                        ders_lin.setBackgroundColor(Color.parseColor("#dddddd"));
                                        main_lin.addView(ders_lin);


                                        final LinearLayout first_layout_sub_item = new LinearLayout(context);
                                        first_layout_sub_item.setOrientation(LinearLayout.HORIZONTAL);
                                        first_layout_sub_item.setLayoutParams(ders_layout_params);

                                        ImageView ders_resim = new ImageView(context);
                                        ders_resim.setLayoutParams(img_layout_params);
                                        ders_resim.setAdjustViewBounds(true);
                                        // The color value is prefixed with "#", so it must be a
                                        // bare hex color such as "ff8800"; parseColor rejects
                                        // anything else with an IllegalArgumentException.
                                        ders_resim.setBackgroundColor(Color.parseColor("#"+dersler.getString("color")));
                                        // Picasso loads the image asynchronously into the view, so
                                        // the background color shows behind it while it loads.
                                        Picasso.get()
                                                .load(dersler.getString("lessonImage"))
                                                .into(ders_resim);

                                        first_layout_sub_item.addView(ders_resim);

                                        LinearLayout lin_ders = new LinearLayout(context);
                                        lin_ders.setOrientation(LinearLayout.VERTICAL);
                                        lin_ders.setLayoutParams(izleme_durumu_layout_params);

                                        first_layout_sub_item.addView(lin_ders);

                                        TextView ders_adi_txt = new TextView(context);
                                        // The lesson name is wrapped in strong tags and rendered
                                        // through Html.fromHtml to appear bold; any markup inside
                                        // the name is interpreted as well.
                                        String dersText="<strong>"+dersler.getString("lessonName")+"</strong>";
                                        ders_adi_txt.setText(Html.fromHtml(dersText));
                                        ders_adi_txt.setTextSize(18);
                                        ders_adi_txt.setTextColor(Color.parseColor("#888888"));

                                        lin_ders.addView(ders_adi_txt);

                                        TextView eklenen_txt = new TextView(context);
                                        eklenen_txt.setText(dersler.getString("unitName"));
                                        eklenen_txt.setTextSize(15);
                                        eklenen_txt.setTextColor(Color.parseColor("#888888"));

                                        lin_ders.addView(eklenen_txt);

                                        CheckBox cp_checkbox = new CheckBox(context);
                                        cp_checkbox.setLayoutParams(check_box_layout_params);
                                        // Status "1" marks an entry as done and starts its
                                        // checkbox checked; any other value leaves it unchecked.
                                        if(dersler.getString("status").equals("1")){
                                            cp_checkbox.setChecked(true);
                                        }


                                        first_layout_sub_item.addView(cp_checkbox);

                                        final String iid = dersler.getString("id");
                                        cpCheckboxes.put(iid, cp_checkbox);
                                        // The listener is attached after the initial setChecked,
                                        // so pre-filling a checked entry does not send an update
                                        // request. Each user change sends the new state for this
                                        // entry's id, unless durumGeriAliniyor shows the change
                                        // comes from a rollback.
                                        cp_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (!durumGeriAliniyor) {
                                                    secimDurumuDegis(iid, isChecked, context, activity);
                                                }
                                            }
                                        });

                                        // The watched label starts hidden and is shown only for
                                        // entries whose status is "1".
                                        final TextView izlenme_durumu_txt = new TextView(context);
                                        izlenme_durumu_txt.setTextColor(Color.parseColor("#64F500"));
                                        izlenme_durumu_txt.setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                                        izlenme_durumu_txt.setVisibility(View.GONE);

                                        if(dersler.getString("status").equals("1")) {
                                            izlenme_durumu_txt.setVisibility(View.VISIBLE);
                                        }

                                        izlenme_durumu_txt.setTextSize(12);
                                        izlenme_durumu_txt.setPadding(0,10,0,0);
                                        lin_ders.addView(izlenme_durumu_txt);

                                        // Registered under the same id as the checkbox so a
                                        // successful update can show or hide this label.
                                        izlenmeDurumTxts.put(iid, izlenme_durumu_txt);



                                        main_lin.addView(first_layout_sub_item);


                                        // Values read while the row is built and captured by the
                                        // click listener below, which decides where tapping the
                                        // row leads.
                                        String dersTipi         = dersler.getString("type");
                                        String dersId           = dersler.getString("targetId");
                                        String uniteName        = dersler.getString("unitName");
                                        String custom_id        = dersler.getString("customId");
                                        String custom_image     = dersler.getString("customImage");


                                         first_layout_sub_item.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {

                                                 // A target id of "0" shows a warning dialog naming
                                                 // the unit and opens nothing; the return stops the
                                                 // type checks below.
                                                 if(dersId.equals("0")){
                                                     final PrettyDialog uyari_dialog = new PrettyDialog(context);
                                                     uyari_dialog
                                                             .setTitle("Uyarı")
                                                             .setMessage(uniteName+" konusuna ulaşılamıyor lütfen daha sonra tekrar deneyiniz.")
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
                                                                     })
                                                             .show();
                                                     return;

                                                 }


                                                 // Types "refleks" and "seruven" open reflexAnaSayfa,
                                                 // with isfen true only for "seruven". Example: type
                                                 // "seruven" with customId 12 sends isfen true and
                                                 // turIdPost "12".
                                                 if(dersTipi.equals("refleks") || dersTipi.equals("seruven")){
                                                     Boolean isfen        = false;
                                                     if(dersTipi.equals("seruven")){
                                                         isfen = true;
                                                     }
                                                     Intent nIntent = new Intent(activity, reflexAnaSayfa.class);
                                                     nIntent.putExtra("isfen", isfen);
                                                     nIntent.putExtra("turIdPost", "" + custom_id);

                                                     nIntent.putExtra("bolumId", dersId);
                                                     nIntent.putExtra("arkaplan", custom_image);
                                                     nIntent.putExtra("bolummu",  "evet");

                                                     startActivity(nIntent);

                                                 }else{

                                                     // Every other type opens
                                                     // SatinAldigimDersUniteListActivity with the target
                                                     // id as uniteId, the unit name as sayfabasligi and
                                                     // dogal_tiklanma set to false.
                                                     Intent intent = new Intent(activity, SatinAldigimDersUniteListActivity.class);
                                                     intent.putExtra("dogal_tiklanma",false);
                                                     intent.putExtra("uniteId",dersId);
                                                     intent.putExtra("sayfabasligi",uniteName);
                                                     startActivity(intent);

                                                 }



                                             }
                                         });


                                    }

                                    // tamam butonu oluşturulacak ve tıklama olayı ayarlanacak...

                                    LinearLayout.LayoutParams tamam_tusu_layout_params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    tamam_tusu_layout_params.topMargin = 15;

                                    Button tamam_buton = new Button(context);
                                    tamam_buton.setText("Çalışma Programı");
                                    tamam_buton.setAllCaps(false);
                                    tamam_buton.setLayoutParams(tamam_tusu_layout_params);
                                    tamam_buton.setTextColor(Color.parseColor("#ffffff"));
                                    tamam_buton.setBackgroundResource(R.drawable.mavi_radius);

                                    main_lin.addView(tamam_buton);

                                    // show() is called before the button listener is set because
                                    // the listener needs the created dialog in adbCreated to
                                    // dismiss it.
                                    AlertDialog.Builder adb = new AlertDialog.Builder(context);

                                    adb.setView(scrollView);

                                    final AlertDialog adbCreated = adb.show();

                                    // pop up içindeki devamet butonu click olayı

                                    tamam_buton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            String[] weblinki = {"bos"};
                                            Intent intent = new Intent(context, MainActivity.class);
                                            // Opens MainActivity with menu id -26 and then closes
                                            // the popup.
                                            intent.putExtra("menu_ids",-26);
                                            intent.putExtra("weblink",weblinki);
                                            TestDetailActivity.this.startActivity(intent);
                                            adbCreated.dismiss();

                                        }
                                    });


                                }




                            }catch (JSONException e){
                                // Malformed JSON or a missing key only prints the stack trace;
                                // since the dialog is shown after the loop, a failure before that
                                // point leaves the user with no dialog.
                                e.printStackTrace();
                            }
                        }else{
                            // Shown only when no response arrived at all.
                            Toast.makeText(context, "Bağlantı hatası, lütfen tekrar deneyiniz.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }



    /** Çalışma programındaki konunun izlenme durumunu günceller ****/
    public void secimDurumuDegis(String id, final Boolean durum, final Context context, Activity activity){

        // Sends one schedule entry's new checked state to the server and, on success, shows or
        // hides its label. A missing response, a false status or an unparsable reply each roll the
        // checkbox back through durumuGeriAl, so it returns to its state before the tap.
        final ProgressDialog pdlg = new ProgressDialog(context);
        pdlg.setMessage("Yükleniyor...");
        pdlg.setCancelable(false);
        pdlg.show();

        User userInformation=Helper.getUserInformation(context);

        // The boolean is sent as the text "true" or "false".
        final Form form = new Form()
                .add("action", "calismaProgramiGuncelle")
                .add("authToken", userInformation.getAuth())
                .add("udid", Helper.getDeviceId(activity))
                .add("id", id)
                .add("value",""+durum);

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(@Nullable Request request, @Nullable Response response, @Nullable BridgeException exception) {
                        // The progress dialog is dismissed before the response is examined, on
                        // every path.
                        pdlg.dismiss();
                        if(response != null) {

                            try {
                                JSONObject cevap = new JSONObject(response.asString());
                                Log.d("CPLISTSTATUS",""+cevap);

                                // On success the label follows the new state: visible when
                                // checked, hidden when unchecked.
                                if(cevap.getBoolean("status")){

                                    if(durum){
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
     * Reverts the checkbox of entry id to the opposite of durum, which is its state before the
     * failed change. The flag is raised around setChecked because setChecked calls the checkbox
     * listener synchronously, and without it the rollback would send another update request. An id
     * not in cpCheckboxes is ignored.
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
     * Drawer item taps open MainActivity with the tapped position as an int "weblink" extra,
     * unlike the other launches here, which pass a string array under that key.
     */
    public class SlideMenuClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            Intent intent = new Intent(TestDetailActivity.this, MainActivity.class);
            intent.putExtra("weblink",position);
            TestDetailActivity.this.startActivity(intent);
        }
    }


    @Override
    public void onClick(View view) {

        // Only the back button is handled; any other view id falls through and does nothing.
        switch (view.getId()){


            case R.id.backButton:

                finish();
                break;


        }
    }

    /**
     * Reads the test, questions, answer text and start and end values from the extras, builds the
     * answers table and refreshes the list. A null intent or one without extras returns early and
     * leaves the fields unset. The answer text must be present and line up with the question list.
     */
    private void processIntent(Intent paramIntent)
    {
        if (paramIntent == null) {
            return;
        }
        Bundle localBundle = paramIntent.getExtras();
        if (localBundle == null) {
            return;
        }
        // The serializable extras are cast without checks; an extra of another type throws
        // ClassCastException here.
        this.test = ((Test)localBundle.getSerializable("test"));
        this.sorular = ((ArrayList)localBundle.getSerializable("sorular"));
        String cevaplarText = localBundle.getString("cevaplarText");
        this.baslangic = localBundle.getLong("baslangic");
        this.bitis = localBundle.getLong("bitis");


        // The answers table must be built before refreshListView, because the adapter is created
        // with it.
        this.cevaplar = getHashtableCevaplar(cevaplarText, this.sorular);
        refreshListView();

        Log.d("UYGULAMA_LOG_TAG", "");
    }

    /**
     * Builds a sentence with the start time, the elapsed time and the end time. Example: baslangic
     * 1000 and bitis 4725 become 1000000 and 4725000 ms; the gap of 3725000 ms is 3725 s, which
     * gives 5 seconds, 2 minutes and 1 hour, so the middle reads "1 saat, 2 dakika, 5 saniye".
     */
    private String getTimeString()
    {
        // Scales the fields themselves, not copies, so after this call they hold milliseconds.
        this.baslangic *= 1000L;
        this.bitis *= 1000L;

        long l = this.bitis - this.baslangic;

        long h = l / 3600000L;
        long second = TimeUnit.MILLISECONDS.toSeconds(l);
        int saniye = (int)(second % 60L);
        second /= 60L;
        int minute = (int)(second % 60L);
        // Hours are taken modulo 24, so a gap of a day or more loses its whole days.
        int hour = (int)(second / 60L % 24L);

        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(this.baslangic);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(this.bitis);

        // Dates are formatted in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        String startTimeText = sdf.format(startTime.getTime());
        String endTimeText = sdf.format(endTime.getTime());

        String differenceText = "";
        // The hour and minute parts are left out when zero, while seconds always appear; a
        // 42-second test reads only "42 saniye".
        if (hour > 0) {
            differenceText = differenceText + hour + " saat, ";
        }
        if (minute > 0) {
            differenceText = differenceText + minute + " dakika, ";
        }
        differenceText = differenceText + saniye + " saniye";

        String text = startTimeText + " saatinde başlayıp " + differenceText + " sonra\n";
        text = text + endTimeText + " saatinde testi bitirdiniz.";
        return text;
    }

    /**
     * Creates a fresh TestDetailAdapter each time and sets it on the list, looking the list view
     * up if onCreate has not yet stored it.
     */
    private void refreshListView()
    {
        if (this.listViewTestDetail == null) {
            this.listViewTestDetail = ((ListView)findViewById(R.id.listViewTestDetail));
        }
        ArrayList localArrayList = new ArrayList();
        // An empty Soru is placed at index 0 ahead of the questions, so question i appears at list
        // position i + 1 while its answer stays under key i in cevaplar.
        localArrayList.add(new Soru());
        localArrayList.addAll(this.sorular);

        TestDetailAdapter adapter = new TestDetailAdapter(this, R.layout.list_view_test_detail_item, localArrayList, this.cevaplar, this.ScreenW, this.ScreenH, this.baslangic, this.bitis);

        this.listViewTestDetail.setAdapter(adapter);
    }

    /**
     * Splits the comma-separated answer ids and stores each as a TestCevap under its zero-based
     * position. Example: "3,0,2" gives {0: 3, 1: 0, 2: 2}. Every piece must parse as an integer or
     * parseInt throws NumberFormatException, and the text must not have more pieces than there are
     * questions, because each index is looked up in sorular.
     */
    private Hashtable<Integer, TestCevap> getHashtableCevaplar(String cevaplarText, ArrayList<Soru> sorular)
    {
        Hashtable localHashtable = new Hashtable();
        String[] arrayOfString = cevaplarText.split(",");
        for (int i = 0; i < arrayOfString.length; i++)
        {
            String cevapText = arrayOfString[i];
            Soru soru = (Soru)sorular.get(i);
            TestCevap cevap = new TestCevap();
            cevap.setCevapId(Integer.parseInt(cevapText));
            localHashtable.put(Integer.valueOf(i), cevap);
        }
        return localHashtable;
    }

    /**
     * Builds the drawer items from the first three titles, each with an icon name. The first two
     * are always added; the third only when the default shared preferences hold true for
     * "deneme_menusu", so the list has two or three items.
     */
    public ArrayList<NavDrawerItem> getNavDrawerItemPojos() {


        // Replaces navMenuIcons with a newly obtained typed array; the icons below are given as
        // names, not read from it.
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        // adding nav drawer items to array

        NavDrawerItem ana_sayfa_menu = new NavDrawerItem(navMenuTitles[0], "fa-sitemap");

        NavDrawerItem ozeti_aldiklarim = new NavDrawerItem(navMenuTitles[1], "fa_check_circle_o");

        NavDrawerItem deneme_menusu = new NavDrawerItem(navMenuTitles[2], "fa-edit");

        ArrayList<NavDrawerItem> navigasyon = new ArrayList<NavDrawerItem>();

        navigasyon.add(ana_sayfa_menu);
        navigasyon.add(ozeti_aldiklarim);

        //gizli menü

        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("deneme_menusu", false)) {
            navigasyon.add(deneme_menusu);
        }

        return navigasyon;
    }
    /**
     * Sets a new drawer adapter for the given items, then inflates a drawer_list_item view and
     * fills its title with the user's name and its icon text with the fa_user_circle_o string in
     * the bundled icon font.
     */
    public void refreshDrawerMenu(ArrayList<NavDrawerItem> navPojos){
        adapter = new NavDrawerListAdapter(getApplicationContext(),navPojos,TestDetailActivity.this);
        mDrawerList.setAdapter(adapter);

        User userInformation=Helper.getUserInformation(getApplicationContext());
        LayoutInflater mInflater = getLayoutInflater();
        View myView = mInflater.inflate(R.layout.drawer_list_item, null);
        TextView title = (TextView) myView.findViewById(R.id.title);
        title.setText(userInformation.getAdsoyad());

        TextView iconFont = (TextView) myView.findViewById(R.id.iconFont);
        Typeface iconFont1 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        // The string resource is looked up by name at run time, and its text is run through
        // Html.fromHtml before display.
        int iconId = getResources().getIdentifier("fa_user_circle_o", "string", "com.zentaza.zentaza");
        iconFont.setText(Html.fromHtml(getString(iconId)));

        iconFont.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);

        iconFont.setTypeface(iconFont1);
    }



    /**
     * Screen width in pixels; a value of 1079 or more switches the side menu to larger icons and
     * padding.
     */
    public int genislikAl(){

        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Fills the side menu panel from the server. A white spinner shows until the reply arrives;
     * the callback clears the panel and, on success, adds a header row with the user's name, then
     * the fixed entries from Constants that the reply allows, then one row per menu item in the
     * reply. A false status with error code 1050 logs the user out and opens SplashActivity.
     */
    public void menuyuCalistir()
    {

        ViewGroup.LayoutParams loading_layout_params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The spinner is tinted white with SRC_IN, which keeps only its shape.
        final ProgressBar loader = new ProgressBar(TestDetailActivity.this.getApplicationContext());
        loader.setLayoutParams(loading_layout_params);
        loader.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        loader.setPadding(0, 50, 0, 50);

        final LinearLayout d_menu_listesi = (LinearLayout) findViewById(R.id.d_menu_listesi);

        // Existing children are removed first so a repeat call does not stack menus.
        d_menu_listesi.removeAllViews();
        d_menu_listesi.addView(loader);
        d_menu_listesi.setPadding(0, 10, 0, 0);

        User userBilgi=Helper.getUserInformation(getApplicationContext());
        final Form form = new Form()
                .add("action", "menu")
                .add("authToken",userBilgi.getAuth())
                .add("udid",Helper.getDeviceId(this));



        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response( @Nullable Request request, @Nullable Response response, @Nullable BridgeException exception )
                    {
                        // Any failure in this block, including a null response reaching asString,
                        // parsing errors or a missing key, ends in the catch below with a toast,
                        // keeping whatever rows were added before the failure.
                        try{
                            d_menu_listesi.removeAllViews();

                            String cevap_string = response.asString();
                            JSONObject cevap = new JSONObject(cevap_string);
                            Log.d("MENU_LOG", cevap_string);
                            if(cevap.getBoolean("status")){
                                JSONObject data = cevap.getJSONObject("data");

                                JSONArray menuler = data.getJSONArray("menu");

                                // The flags deneme and tytrefleks decide which fixed entries
                                // appear; both keys must be present in data.
                                Boolean deneme = data.getBoolean("deneme");

                                Boolean tytrefleks = data.getBoolean("tytrefleks");

                                ViewGroup.LayoutParams layout_params = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );


                                // Icons are 55 pixels square, doubled to 110 on screens at least
                                // 1079 pixels wide; the same threshold doubles row and title
                                // padding below.
                                ViewGroup.LayoutParams icon_params = new ViewGroup.LayoutParams(
                                        55,
                                        55
                                );

                                if(TestDetailActivity.this.genislikAl() >= 1079){
                                    icon_params = new ViewGroup.LayoutParams(
                                            110,
                                            110
                                    );
                                }



                                // Header row with the profile icon and the user's name; its click
                                // handler is empty.
                                LinearLayout lin_menu_item = new LinearLayout(TestDetailActivity.this.getApplicationContext());
                                lin_menu_item.setOrientation(LinearLayout.HORIZONTAL);
                                lin_menu_item.setLayoutParams(layout_params);
                                lin_menu_item.setBackgroundResource(R.drawable.d_menu_btn);
                                lin_menu_item.setPadding(20, 10, 10, 20);

                                if(TestDetailActivity.this.genislikAl() >= 1079) {
                                    lin_menu_item.setPadding(40, 20, 20, 40);
                                }

                                ImageView menu_item_icon = new ImageView(TestDetailActivity.this.getApplicationContext());
                                menu_item_icon.setAdjustViewBounds(true);
                                menu_item_icon.setLayoutParams(icon_params);
                                Picasso.get()
                                        .load(Constants.PROFIL_RESMI_ICONU)
                                        .into(menu_item_icon);

                                lin_menu_item.addView(menu_item_icon);

                                TextView menu_item_baslik = new TextView(TestDetailActivity.this.getApplicationContext());
                                menu_item_baslik.setText(userBilgi.getAdsoyad());
                                menu_item_baslik.setTextColor(Color.parseColor("#ffffff"));
                                menu_item_baslik.setTextSize(15);
                                menu_item_baslik.setPadding(20, 10, 0, 0);
                                // A diagonal of 6.5 inches or more, from tabletDetection, raises
                                // the title from 15 to 26 sp; a width of 1079 pixels or more then
                                // overrides the padding again.
                                if(TestDetailActivity.this.tabletDetection() >= 6.5){
                                    menu_item_baslik.setTextSize(26);
                                    menu_item_baslik.setPadding(20, 13, 0, 0);
                                }

                                if(TestDetailActivity.this.genislikAl() >= 1079) {
                                    menu_item_baslik.setPadding(40, 20, 0, 0);
                                }

                                lin_menu_item.addView(menu_item_baslik);

                                lin_menu_item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });

                                d_menu_listesi.addView(lin_menu_item);


                                // Walks the fixed menu titles; sabit_menu_id and sabit_menu_icon
                                // are indexed by the same s, so they need at least as many entries
                                // as sabit_menu_baslik.
                                for(int s = 0; s < Constants.sabit_menu_baslik.length; s++){
                                    Boolean menuOlustur = true;

                                    // eğer deneme değil ise ombi lik menüsü olmayacak !

                                    if(!deneme && Constants.sabit_menu_id[s] == Constants.FRAGMENT_DENEME_SINAVLARI){
                                        menuOlustur = false;
                                    }

                                    if(!tytrefleks && Constants.sabit_menu_id[s] == -13){
                                        menuOlustur = false;
                                    }


                                    if(menuOlustur){


                                        LinearLayout lin_menu_item1 = new LinearLayout(TestDetailActivity.this.getApplicationContext());
                                        lin_menu_item1.setOrientation(LinearLayout.HORIZONTAL);
                                        lin_menu_item1.setLayoutParams(layout_params);
                                        lin_menu_item1.setBackgroundResource(R.drawable.d_menu_btn);
                                        lin_menu_item1.setPadding(20, 10, 10, 20);

                                        if(TestDetailActivity.this.genislikAl() >= 1079) {
                                            lin_menu_item1.setPadding(40, 20, 20, 40);
                                        }

                                        ImageView menu_item_icon1 = new ImageView(TestDetailActivity.this.getApplicationContext());
                                        menu_item_icon1.setAdjustViewBounds(true);
                                        menu_item_icon1.setLayoutParams(icon_params);
                                        Picasso.get()
                                                .load(Constants.sabit_menu_icon[s])
                                                .into(menu_item_icon1);

                                        lin_menu_item1.addView(menu_item_icon1);

                                        TextView menu_item_baslik1 = new TextView(TestDetailActivity.this.getApplicationContext());
                                        menu_item_baslik1.setText(Constants.sabit_menu_baslik[s]);
                                        menu_item_baslik1.setTextColor(Color.parseColor("#ffffff"));
                                        menu_item_baslik1.setTextSize(15);
                                        menu_item_baslik1.setPadding(20, 10, 0, 0);
                                        if(TestDetailActivity.this.tabletDetection() >= 6.5){
                                            menu_item_baslik1.setTextSize(26);
                                            menu_item_baslik1.setPadding(20, 13, 0, 0);
                                        }

                                        if(TestDetailActivity.this.genislikAl() >= 1079) {
                                            menu_item_baslik1.setPadding(40, 20, 0, 0);
                                        }

                                        lin_menu_item1.addView(menu_item_baslik1);

                                        // Copy of the loop index, final so the click handler can
                                        // use it.
                                        final int finalS = s;
                                        lin_menu_item1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {


                                                String[] weblinki={"bos"};

                                                Intent intent1 = new Intent(TestDetailActivity.this, MainActivity.class);
                                                // Tapping opens MainActivity with this entry's fixed
                                                // id and a one-element weblink array.
                                                intent1.putExtra("menu_ids", Constants.sabit_menu_id[finalS]);
                                                intent1.putExtra("weblink",weblinki);
                                                TestDetailActivity.this.startActivity(intent1);

                                            }
                                        });

                                        d_menu_listesi.addView(lin_menu_item1);

                                    }

                                }










                                // Server-provided entries follow the fixed ones in reply order;
                                // each needs icon_png, baslik and link.
                                for(int s = 0 ; s < menuler.length(); s++){
                                    JSONObject menu = menuler.getJSONObject(s);

                                    LinearLayout lin_menu_item2 = new LinearLayout(TestDetailActivity.this.getApplicationContext());
                                    lin_menu_item2.setOrientation(LinearLayout.HORIZONTAL);
                                    lin_menu_item2.setLayoutParams(layout_params);
                                    lin_menu_item2.setBackgroundResource(R.drawable.d_menu_btn);
                                    lin_menu_item2.setPadding(20, 10, 10, 20);

                                    if(TestDetailActivity.this.genislikAl() >= 1079) {
                                        lin_menu_item2.setPadding(40, 20, 20, 40);
                                    }

                                    ImageView menu_item_icon2 = new ImageView(TestDetailActivity.this.getApplicationContext());
                                    menu_item_icon2.setAdjustViewBounds(true);
                                    menu_item_icon2.setLayoutParams(icon_params);
                                    Picasso.get()
                                            .load(menu.getString("icon_png"))
                                            .into(menu_item_icon2);

                                    lin_menu_item2.addView(menu_item_icon2);

                                    TextView menu_item_baslik2 = new TextView(TestDetailActivity.this.getApplicationContext());
                                    menu_item_baslik2.setText(menu.getString("baslik"));
                                    menu_item_baslik2.setTextColor(Color.parseColor("#ffffff"));
                                    menu_item_baslik2.setTextSize(15);
                                    menu_item_baslik2.setPadding(20, 10, 0, 0);
                                    if(TestDetailActivity.this.tabletDetection() >= 6.5){
                                        menu_item_baslik2.setTextSize(26);
                                        menu_item_baslik2.setPadding(20, 13, 0, 0);
                                    }

                                    if(TestDetailActivity.this.genislikAl() >= 1079) {
                                        menu_item_baslik2.setPadding(40, 20, 0, 0);
                                    }

                                    lin_menu_item2.addView(menu_item_baslik2);

                                    // The link and title are captured per row; every such row
                                    // opens MainActivity with menu id 5 and this pair as weblink.
                                    String[] weblinki={menu.getString("link"),menu.getString("baslik")};
                                    lin_menu_item2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            int s = 5;
                                            Intent intent1 = new Intent(TestDetailActivity.this, MainActivity.class);
                                            intent1.putExtra("menu_ids",s);
                                            intent1.putExtra("weblink",weblinki);
                                            TestDetailActivity.this.startActivity(intent1);

                                        }
                                    });

                                    d_menu_listesi.addView(lin_menu_item2);

                                }
                            }else{
                                // Error code 1050 clears the logged-in state and opens
                                // SplashActivity with a prompt to sign in again; other error codes
                                // show nothing, and the panel stays empty because it was cleared
                                // above.
                                if(cevap.getInt("errorCode") == 1050){
                                    Helper.setUserLoggedIn(TestDetailActivity.this, false);
                                    Intent intent = new Intent(TestDetailActivity.this, SplashActivity.class);

                                    TestDetailActivity.this.startActivity(intent);

                                    Toast.makeText(TestDetailActivity.this, "Lütfen Tekrar Giriş Yapın.", Toast.LENGTH_LONG).show();

                                }
                            }

                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(TestDetailActivity.this, "Menü yüklenemedi.", Toast.LENGTH_LONG).show();
                        };

                    }
                });


    }

    /**
     * Estimates the screen diagonal in inches from pixel counts and physical dpi. Example: 1080 by
     * 1920 pixels at 440 dpi on both axes gives 2.45 and 4.36 inches, so sqrt(6.03 + 19.04) is
     * about 5.0, below the 6.5 threshold used for larger menu text.
     */
    public double tabletDetection(){

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        return Math.sqrt(x+y);

    }


    /**
     * Chart callbacks required by OnChartValueSelectedListener; selections are ignored.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
