/*
 * Shows the tests of one category in a list, opens a preview when a test is tapped, and surrounds
 * the list with a navigation drawer and a side menu that is built from a server response. onCreate
 * starts the menu request through menuyuCalistir, wires the header buttons, reads the Kategori
 * passed under "serialized_object" and fills the list, then builds the drawer adapter and its
 * toggle. The menu rows are created in code, and their icon size, padding and text size grow with
 * the screen width from genislikAl and the diagonal in inches from tabletDetection. Taps on menu
 * and drawer rows start MainActivity with extras under "menu_ids" and "weblink", while taps on
 * tests start TestPreviewActivity.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zentaza.zentaza.adapter.NavDrawerListAdapter;
import com.zentaza.zentaza.adapter.TestListAdapter;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Kategori;
import com.zentaza.zentaza.pojos.Menu;
import com.zentaza.zentaza.pojos.NavDrawerItem;
import com.zentaza.zentaza.pojos.Response.Test;
import com.zentaza.zentaza.pojos.Response.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestListActivity extends Activity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    /**
     * Public, and replaced by refreshDrawerMenu whenever the drawer items are rebuilt; onCreate
     * sets its adapter and item listener.
     */
    public ListView mDrawerList;
    ImageView anasayfa_btn_link, bildirim_icon_link, navmenuicon;
    TextView actionBarTitle;
    ListView listViewTestList;
    LinearLayout backButton;
    /**
     * getNavDrawerItemPojos reads indexes 0 and 1, so the nav_drawer_items array must have at
     * least two entries before that call.
     */
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;


    public ArrayList<Menu> navMenuCustom = new ArrayList<Menu>();

    private ActionBarDrawerToggle mDrawerToggle;
    private NavDrawerListAdapter adapter;

    /**
     * Set by processIntent from the launching intent; it stays null when the intent carries no
     * extras.
     */
    Kategori kategori;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list);


        // Must follow setContentView because it looks up d_menu_listesi in this layout. The
        // network reply arrives later through a callback, so the rest of onCreate runs before any
        // menu rows exist.
        menuyuCalistir();
        anasayfa_btn_link = (ImageView)findViewById(R.id.anasayfa_btn_link);
        anasayfa_btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main = new Intent(TestListActivity.this, MainActivity.class);
                startActivity(main);
            }
        });

        bildirim_icon_link = (ImageView)findViewById(R.id.bildirim_icon_link);
        bildirim_icon_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bildirim_sayfa = new Intent(TestListActivity.this, BildirimActivity.class);
                startActivity(bildirim_sayfa);
            }
        });

        actionBarTitle = findViewById(R.id.actionBarTitle);
        listViewTestList = findViewById(R.id.listViewTestList);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        // Must come after the actionBarTitle and listViewTestList lookups above, because
        // processIntent writes into both views.
        processIntent(getIntent());


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Helper.getUserInformation(getApplicationContext());

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        // Loaded before getNavDrawerItemPojos below, which indexes this array directly.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        navMenuIcons.recycle();
        // getNavDrawerItemPojos assigns a new TypedArray to navMenuIcons, so the recycle on the
        // next statement acts on that second array, not on the one obtained just above.
        ArrayList<NavDrawerItem> navDrawerItems = getNavDrawerItemPojos();

        navMenuIcons.recycle();

        // The activity itself is handed to the adapter as the third argument, next to the
        // application context.
        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems, TestListActivity.this);
        mDrawerList.setAdapter(adapter);

        navmenuicon = (ImageView)findViewById(R.id.navmenuicon);
        navmenuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the drawer on the START edge: it closes if open, otherwise it opens.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });


        // No toggle drawable is given, and both accessibility descriptions use app_name. Each open
        // or close invalidates the options menu so that it is rebuilt for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                null, //nav menu toggle icon
                R.string.app_name, // nav drawer open - description for accessibility
                R.string.app_name // nav drawer close - description for accessibility
        ) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }


            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);


        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
    }

    @Override
    public void onClick(View v) {
        // Only backButton is handled: it takes the default back behaviour, then falls into the
        // default branch, which just breaks.
        switch (v.getId()) {
            case R.id.backButton:
                super.onBackPressed();
            default:
                break;
        }
    }

    /**
     * Returns early on a null intent or empty extras, leaving the title and list untouched. Any
     * caller that sends extras must include a Kategori under "serialized_object"; otherwise
     * kategori is null and the getAd call below throws.
     */
    private void processIntent(Intent intent) {
        if(intent == null)return;
        Bundle bundle = intent.getExtras();
        if(bundle == null) return;

        kategori = (Kategori) bundle.getSerializable("serialized_object");


        actionBarTitle.setText(kategori.getAd());

        refreshListView(kategori.getArrayListTests());
    }

    /**
     * Builds a fresh adapter on each call. The click listener captures the same arrayList the
     * adapter shows, so the row position indexes it directly. For example, tapping the third row
     * gives position 2, and arrayList.get(2) is sent to TestPreviewActivity under
     * "serialized_object", the same key processIntent reads.
     */
    private void refreshListView(final ArrayList<Test> arrayList) {
        TestListAdapter adapter = new TestListAdapter(this, R.layout.list_view_test_item, arrayList);
        listViewTestList.setAdapter(adapter);
        listViewTestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Test test = arrayList.get(position);
                Intent go = new Intent(TestListActivity.this, TestPreviewActivity.class);
                go.putExtra("serialized_object", test);
                startActivity(go);
            }
        });
    }

    /**
     * Returns exactly two drawer items, built from the first two titles and font icon names. It
     * also obtains a new icons TypedArray into navMenuIcons, which it never reads; onCreate
     * recycles that array after this call.
     */
    public ArrayList<NavDrawerItem> getNavDrawerItemPojos() {
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        NavDrawerItem homePage = new NavDrawerItem(navMenuTitles[0], "fa-sitemap");
        NavDrawerItem statsPage = new NavDrawerItem(navMenuTitles[1], "fa_check_circle_o");

        ArrayList<NavDrawerItem> customMenu = new ArrayList<NavDrawerItem>();
        customMenu.add(homePage);
        customMenu.add(statsPage);

        return customMenu;
    }

    /**
     * Swaps in a new drawer adapter over customMenu, then inflates a drawer row layout with no
     * parent and fills it with the user's name and a font icon.
     */
    public void refreshDrawerMenu(ArrayList<NavDrawerItem> customMenu) {
        adapter = new NavDrawerListAdapter(getApplicationContext(),
                customMenu, this);
        mDrawerList.setAdapter(adapter);


        // The result is dereferenced below, so the stored user information must exist when this
        // runs.
        User user = Helper.getUserInformation(getApplicationContext());

        //Header kısmına user bilgisini tanımlıyoruz.
        View parentView = getLayoutInflater().inflate(R.layout.drawer_list_item,null);
        TextView tvUserName = parentView.findViewById(R.id.title);
        tvUserName.setText(user.getAdsoyad());

        TextView tvIconFont = parentView.findViewById(R.id.iconFont);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        String icon = "fa_user_circle_o";
        // Looks up the string resource whose name is held in icon, then runs it through
        // Html.fromHtml so that any entity becomes the glyph shown by the font set two lines
        // below. If the name is not found, getIdentifier gives 0 and getString throws
        // Resources.NotFoundException.
        tvIconFont.setText(Html.fromHtml(getString(getResources().getIdentifier(icon, "string", "com.zentaza.zentaza"))));
        tvIconFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        tvIconFont.setTypeface(typeFace);

    }


    /**
     * Width in physical pixels of the current display metrics, which changes with rotation.
     * Callers compare it with 1079: a 1080-pixel-wide screen gets 110x110 icons and doubled
     * padding, while a 720-pixel one keeps 55x55.
     */
    public int genislikAl() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        return width;
    }

    //----------------------------- MENÜYÜ USTTE GOSTERME
    public void menuyuCalistir() {

        // Shows a white indeterminate spinner in the menu container straight away, so the user
        // sees progress while the request runs.
        final ViewGroup.LayoutParams lp_yan = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ProgressBar progressBarRefresh = new ProgressBar(getApplicationContext());
        progressBarRefresh.setLayoutParams(lp_yan);
        Drawable drawable = progressBarRefresh.getIndeterminateDrawable();

        // SRC_IN keeps the spinner's shape and replaces its colour with white.
        drawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        progressBarRefresh.setPadding(0, 50, 0, 50);
        final LinearLayout d_menu_listesi = (LinearLayout) findViewById(R.id.d_menu_listesi);

        // Clearing first means a repeated call shows one spinner instead of stacking spinners on
        // old rows.
        d_menu_listesi.removeAllViews();
        d_menu_listesi.addView(progressBarRefresh);
        d_menu_listesi.setPadding(0, 10, 0, 0);


        //------------------------------ MENÜYÜ CEK (NETWORK)
        User userBilgi = Helper.getUserInformation(getApplicationContext());


        // The request needs the stored auth token and the device id. userBilgi must be non-null
        // here, because getAuth is called on it without a check.
        Form form = new Form()
                .add("action", "menu")
                .add("authToken", userBilgi.getAuth())
                .add("udid", Helper.getDeviceId(TestListActivity.this));

        // Asynchronous POST; the callback touches only views captured as finals here.
        Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {

            @Override
            public void response(Request request, Response response, BridgeException error) {

                JSONArray menu_json_array;
                try {

                    // Clearing here removes the spinner before parsing, so a bad body, a false
                    // status or any exception caught below leaves the menu empty or holding only
                    // the rows added before the failure; the catch logs it and shows a short
                    // message.
                    d_menu_listesi.removeAllViews();

                    String yanitMetni = response.asString();

                    JSONObject jsonObject = new JSONObject(yanitMetni);
                    Log.d("MENU_LOG", yanitMetni);

                    // A missing or non-boolean "status" throws a JSONException, which the catch
                    // below handles.
                    final boolean status = jsonObject.getBoolean("status");

                    if (status) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        menu_json_array = dataObject.getJSONArray("menu");

                        // Both flags are required inside "data" whenever status is true; if either
                        // is missing, the exception leaves the menu showing only what was added
                        // before it.
                        Boolean denemeIzni = dataObject.getBoolean("deneme");
                        Boolean tytRefleksIzni = dataObject.getBoolean("tytrefleks");


                        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        );


                        // Icon size in raw pixels, shared by every row built below.
                        ViewGroup.LayoutParams lp_icon = new ViewGroup.LayoutParams(
                                55, 55);

                        if (genislikAl() >= 1079) {
                            lp_icon = new ViewGroup.LayoutParams(
                                    110, 110);
                        }


                        //Kimlik Kartı Oluşturuyoruz.
                        final LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                        // The first row is the user card: the profile icon plus the user's name.
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(lp);
                        linearLayout.setBackgroundResource(R.drawable.d_menu_btn);
                        linearLayout.setPadding(20, 10, 10, 20);
                        if (genislikAl() >= 1079) {
                            linearLayout.setPadding(40, 20, 20, 40);
                        }

                        final ImageView imageView = new ImageView(getApplicationContext());
                        imageView.setAdjustViewBounds(true);
                        imageView.setLayoutParams(lp_icon);
                        String imageURL = Constants.PROFIL_RESMI_ICONU;
                        // Picasso loads the image asynchronously, so the row is added before its
                        // icon appears.
                        Picasso.get()
                                .load(imageURL)
                                .into(imageView);
                        linearLayout.addView(imageView);


                        final TextView textView = new TextView(getApplicationContext());
                        textView.setText(userBilgi.getAdsoyad());
                        textView.setTextColor(Color.parseColor("#ffffff"));

                        textView.setTextSize(15);
                        textView.setPadding(20, 10, 0, 0);

                        // A diagonal of at least 6.5 inches raises the text to 26 sp. A 4.6-inch
                        // phone keeps 15 sp, and the pixel-width check below can still widen the
                        // padding independently.
                        if (tabletDetection() >= 6.5) {
                            textView.setTextSize(26);
                            textView.setPadding(20, 13, 0, 0);
                        }

                        if (genislikAl() >= 1079) {
                            textView.setPadding(40, 20, 0, 0);
                        }

                        linearLayout.addView(textView);

                        // The listener is empty, so tapping the card starts nothing.
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        d_menu_listesi.addView(linearLayout);


                        //Önce Her zaman yapan sabit hususi menüleri basıyoruz.
                        for (int i = 0; i < Constants.sabit_menu_baslik.length; i++) {

                            // Each fixed row is shown unless its id is gated by a flag that came
                            // back false. For example, with deneme false, the row whose id equals
                            // FRAGMENT_DENEME_SINAVLARI is skipped and every other fixed row is
                            // still added.
                            Boolean gosterebilirMiyiz = true;
                            //Deneme yapma izni yoksa ve deneme yapma menüsü id si -8 ise göstermiyoruz.
                            if (!denemeIzni && Constants.sabit_menu_id[i] == Constants.FRAGMENT_DENEME_SINAVLARI) {
                                gosterebilirMiyiz = false;
                            }

                            // The fixed id -13 is hidden when the server's tytrefleks flag is
                            // false.
                            if (!tytRefleksIzni && Constants.sabit_menu_id[i] == -13) {
                                gosterebilirMiyiz = false;
                            }


                            if (gosterebilirMiyiz) {
                                final LinearLayout linearLayout2 = new LinearLayout(getApplicationContext());
                                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout2.setLayoutParams(lp);
                                linearLayout2.setBackgroundResource(R.drawable.d_menu_btn);
                                linearLayout2.setPadding(20, 10, 10, 20);

                                if (genislikAl() >= 1079) {
                                    linearLayout2.setPadding(40, 20, 20, 40);
                                }


                                final ImageView imageView2 = new ImageView(getApplicationContext());
                                imageView2.setAdjustViewBounds(true);
                                imageView2.setLayoutParams(lp_icon);

                                String imageURL2 = Constants.sabit_menu_icon[i];
                                Picasso.get()
                                        .load(imageURL2)
                                        .into(imageView2);
                                linearLayout2.addView(imageView2);

                                final TextView textView2 = new TextView(getApplicationContext());
                                textView2.setText(Constants.sabit_menu_baslik[i]);
                                textView2.setTextColor(Color.parseColor("#ffffff"));

                                textView2.setTextSize(15);
                                textView2.setPadding(20, 10, 0, 0);

                                if (tabletDetection() >= 6.5) {
                                    textView2.setTextSize(26);
                                    textView2.setPadding(20, 13, 0, 0);
                                }


                                if (genislikAl() >= 1079) {
                                    textView2.setPadding(40, 20, 0, 0);
                                }

                                linearLayout2.addView(textView2);


                                // A final copy of i, so that each listener reads its own row's id
                                // from sabit_menu_id when it is clicked.
                                final int menuIds = i;


                                linearLayout2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        // The fixed rows pass their menu id together with a
                                        // single-element weblink array.
                                        final String[] weblinks = {"bos"};
                                        Intent webSayfaAc = new Intent(TestListActivity.this, MainActivity.class);
                                        webSayfaAc.putExtra("menu_ids", Constants.sabit_menu_id[menuIds]);
                                        webSayfaAc.putExtra("weblink", weblinks);
                                        startActivity(webSayfaAc);

                                    }
                                });


                                d_menu_listesi.addView(linearLayout2);
                            }


                        }


                        //Sonra, döngü ile menüleri basıyoruz.
                        for (int i = 0; i < menu_json_array.length(); i++) {
                            // Each element must be a JSON object with "icon_png", "baslik" and
                            // "link"; a missing key throws and stops the loop at that row.
                            JSONObject subObject = menu_json_array.getJSONObject(i);

                            final LinearLayout linearLayout2 = new LinearLayout(getApplicationContext());
                            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout2.setLayoutParams(lp);
                            linearLayout2.setBackgroundResource(R.drawable.d_menu_btn);
                            linearLayout2.setPadding(20, 10, 10, 20);

                            if (genislikAl() >= 1079) {
                                linearLayout2.setPadding(40, 20, 20, 40);
                            }


                            final ImageView imageView2 = new ImageView(getApplicationContext());
                            imageView2.setAdjustViewBounds(true);
                            imageView2.setLayoutParams(lp_icon);

                            String imageURL2 = subObject.getString("icon_png");
                            Picasso.get()
                                    .load(imageURL2)
                                    .into(imageView2);
                            linearLayout2.addView(imageView2);

                            final TextView textView2 = new TextView(getApplicationContext());
                            textView2.setText(subObject.getString("baslik"));
                            textView2.setTextColor(Color.parseColor("#ffffff"));

                            textView2.setTextSize(15);
                            textView2.setPadding(20, 10, 0, 0);

                            if (tabletDetection() >= 6.5) {
                                textView2.setTextSize(26);
                                textView2.setPadding(20, 13, 0, 0);
                            }


                            if (genislikAl() >= 1079) {
                                textView2.setPadding(40, 20, 0, 0);
                            }
                            linearLayout2.addView(textView2);

                            // Captured per row as link followed by title, and read only when the
                            // row is clicked.
                            final String[] weblinks = {subObject.getString("link"),
                                    subObject.getString("baslik")
                            };

                            linearLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent webSayfaAc = new Intent(TestListActivity.this, MainActivity.class);
                                    // Every server-provided row sends the fixed id 5, which sets
                                    // these rows apart from the fixed rows that send their own
                                    // sabit_menu_id value.
                                    webSayfaAc.putExtra("menu_ids", 5);
                                    webSayfaAc.putExtra("weblink", weblinks);
                                    startActivity(webSayfaAc);

                                }
                            });


                            d_menu_listesi.addView(linearLayout2);

                        }

                    } else if (jsonObject.getInt("errorCode") == 1050) {
                        // Reached only when status is false and errorCode equals 1050. The user is
                        // marked logged out and sent to SplashActivity with a toast. Other error
                        // codes leave the menu empty with no message, and a missing errorCode
                        // throws into the catch.
                        Helper.setUserLoggedIn(TestListActivity.this, false);
                        Intent intent = new Intent(TestListActivity.this, SplashActivity.class);
                        startActivity(intent);
                        Toast.makeText(TestListActivity.this, "Lütfen Tekrar Giriş Yapın.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // Logs the full exception under MENU_LOG before the user sees the short toast.
                    Log.e("MENU_LOG", "Menu could not be loaded", ex);
                    Toast.makeText(TestListActivity.this, "Menü yüklenemedi.", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * Estimates the physical diagonal in inches from pixel counts divided by the real dpi on each
     * axis. For example, 1080x1920 pixels at 480 dpi gives 2.25 and 4.0 inches, and sqrt(5.06 +
     * 16) is about 4.59.
     */
    public double tabletDetection() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Dividing an int pixel count by the float dpi gives a float, so fractional inches are
        // kept.
        float hi = dm.heightPixels / dm.ydpi;
        float wi = dm.widthPixels / dm.xdpi;
        double screenInches = Math.sqrt(wi * wi + hi * hi);

        return screenInches;
    }


    /**
     * Slide menu item click listener
     */
    public class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        /**
         * Sends the tapped row's int position under "weblink". The menu rows put a String array
         * under the same key, so MainActivity receives a different value type depending on where
         * it was started from. For example, tapping the second drawer item sends 1.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {


            Intent webAc = new Intent(TestListActivity.this, MainActivity.class);
            webAc.putExtra("weblink", position);
            startActivity(webAc);

        }
    }

}
