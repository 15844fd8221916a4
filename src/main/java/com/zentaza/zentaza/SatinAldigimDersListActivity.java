/*
 * Shows the unit list of one purchased lesson passed in the launching intent, beside a side drawer
 * and a daily study-program dialog, both built from server replies. Every request posts a form
 * holding an action, the user's auth token and the device id to Constants.BASE_URL through Bridge.
 * onCreate sets the layout, starts the drawer request, reads the intent and fills the list, and
 * wires the header icons and the drawer toggle. The study-program dialog fills two maps keyed by
 * entry id; the update method and the revert method look up checkboxes and labels in them. A
 * shared boolean flag stops a reverted checkbox from sending a second update.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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
import com.zentaza.zentaza.adapter.SatinAldigimDersAdapter;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Ders;
import com.zentaza.zentaza.pojos.Menu;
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
 * Implements View.OnClickListener so the back button can pass this activity as its listener;
 * onClick below tells views apart by id.
 */
public class SatinAldigimDersListActivity extends Activity implements View.OnClickListener {

    TextView actionBarTitle;
    ListView listViewTestList;
    LinearLayout backButton;
    /**
     * Taken from the application in onCreate; processIntent sends a screen view through it, so it
     * must be assigned before processIntent runs.
     */
    Tracker mTracker;
    SharedPreferences sharedPreferences;
    /**
     * Deserialized from the "serialized_object" extra in processIntent; its name becomes the title
     * and its units fill the list.
     */
    Ders ders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, including the ones inside
        // menuyuCalistir, or they would all return null.
        setContentView(R.layout.activity_test_list);

        /** MENU - baslangic **/
        {
            // Starts an asynchronous request that clears and refills d_menu_listesi from this
            // layout; the drawer rows appear only once the reply arrives.
            menuyuCalistir();
            anasayfa_btn_link = (ImageView) findViewById(R.id.anasayfa_btn_link);
            anasayfa_btn_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SatinAldigimDersListActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
            bildirim_icon_link = (ImageView) findViewById(R.id.bildirim_icon_link);
            bildirim_icon_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bell icon opens MainActivity with menu id -22 and a one-element weblink
                    // array holding a fixed string, the same extras shape every drawer row uses.
                    String[] bildirimlerLink={"bos"};
                    Intent intent = new Intent(SatinAldigimDersListActivity.this, MainActivity.class);
                    intent.putExtra("menu_ids",-22);
                    intent.putExtra("weblink",bildirimlerLink);
                    startActivity(intent);
                }
            });
        }
        /** MENU - bitis **/


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Google Analytics Init - Start
        mTracker = ((ZentaZaApplication) getApplication())
                .getDefaultTracker();
        // Google Analytics Init - End

        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        listViewTestList = (ListView) findViewById(R.id.listViewTestList);
        backButton = (LinearLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // processIntent writes to actionBarTitle and listViewTestList and sends through mTracker,
        // so this call must stay after all three are assigned. When the intent has no extras it
        // returns early and the list stays empty.
        processIntent(getIntent());
        // Keeps the soft keyboard hidden when the screen opens, even if a view would otherwise
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Helper.getUserInformation(getApplicationContext());


        /** MENU - Basla **/
        {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

            // load slide menu items
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

            // nav drawer icons from resources
            navMenuIcons = getResources()
                    .obtainTypedArray(R.array.nav_drawer_icons);
            navMenuIcons.recycle();

            navmenuicon = (ImageView) findViewById(R.id.navmenuicon);

            // Toggles the drawer by hand: if the left or start drawer is open, all drawers close;
            // otherwise that drawer opens.
            navmenuicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle nav drawer on selecting action bar app icon/title

                    if (mDrawerLayout.isDrawerOpen(Gravity.LEFT | Gravity.START)) {
                        mDrawerLayout.closeDrawers();
                    } else {
                        mDrawerLayout.openDrawer(Gravity.LEFT | Gravity.START);
                    }
                }
            });
            // The toggle's overrides only call invalidateOptionsMenu when the drawer settles fully
            // open or fully closed, so the options menu is rebuilt for the new state.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.app_name,
                    R.string.app_name) {

                /** Called when a drawer has settled in a completely closed state */
                public void onDrawerClosed(View view) {

                    invalidateOptionsMenu(); // creates call to
                    // onPrepareOptionsMenu()
                }

                /**
                 * Called when a drawer has settled in a completely open state
                 */
                public void onDrawerOpened(View drawerView) {

                    invalidateOptionsMenu(); // creates call to
                    // onPrepareOptionsMenu()
                }
            };

            // Registers the toggle as the drawer listener; without this its onDrawerOpened and
            // onDrawerClosed would never be called.
            mDrawerLayout.setDrawerListener(mDrawerToggle);

        }
        /** MENU - Bitti **/


        ((ImageView)findViewById(R.id.cp_icon_tek)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed both as the Context used for views and dialogs and as
                // the Activity used for the device id and intents.
                calismaProgramiAc(SatinAldigimDersListActivity.this,SatinAldigimDersListActivity.this);
            }
        });
    }

    /**
     * Fetches today's study-program entries with action "calismaProgramiGetir" and type "day",
     * then builds a scrollable dialog in code. The dialog has a title, one row per entry (color
     * and image, lesson and unit names, a checkbox and a hidden status label), and a button that
     * opens the full program in MainActivity. Ticking a checkbox calls secimDurumuDegis for that
     * entry's id. Tapping a row opens the lesson screen that matches its type.
     */
    public void calismaProgramiAc(Context context01, Activity activity01){
        ProgressDialog pdlg = new ProgressDialog(context01);
        // The progress dialog cannot be cancelled, so it blocks the screen until the reply
        // callback dismisses it.
        pdlg.setCancelable(false);
        pdlg.setMessage("Yükleniyor...");
        pdlg.show();
        // Both maps are replaced each time the dialog opens, so only views from the latest dialog
        // can be found later by secimDurumuDegis and durumuGeriAl.
        izlenmeDurumTxts = new HashMap<>();
        cpCheckboxes = new HashMap<>();
        User userInformation = Helper.getUserInformation(context01);

        Form form = new Form()

                .add("action", "calismaProgramiGetir")
                .add("authToken", userInformation.getAuth())
                .add("udid", Helper.getDeviceId(activity01))
                .add("type", "day");

        Bridge
                .post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException exception) {

                        // Dismissed first so the spinner closes on every outcome, including a
                        // missing reply.
                        pdlg.dismiss();

                        // With no reply, or with a false "status" below, the method ends silently
                        // and no dialog or message appears.
                        if (response != null) {
                            try {
                                final JSONObject jsonObject = new JSONObject(response.asString());

                                if (jsonObject.getBoolean("status")) {


                                    // The vertical column sits inside a BounceScrollView, so a
                                    // long list of entries scrolls inside the dialog.
                                    BounceScrollView bounceScrollView = new BounceScrollView(context01);
                                    LinearLayout.LayoutParams bounceScrollViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    LinearLayout linearLayoutVertical = new LinearLayout(context01);
                                    linearLayoutVertical.setLayoutParams(bounceScrollViewLayoutParams);
                                    linearLayoutVertical.setOrientation(LinearLayout.VERTICAL);
                                    linearLayoutVertical.setPadding(15, 15, 15, 15);
                                    bounceScrollView.addView(linearLayoutVertical);
                                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    textViewLayoutParams.gravity = Gravity.CENTER;
                                    textViewLayoutParams.bottomMargin = 15;

                                    LinearLayout.LayoutParams textViewErrorLayoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    textViewErrorLayoutParams.gravity = Gravity.CENTER;
                                    textViewErrorLayoutParams.bottomMargin = 15;

                                    TextView textView = new TextView(context01);
                                    textView.setText("Bugünkü Çalışma Programınız");
                                    textView.setLayoutParams(textViewLayoutParams);
                                    textView.setTextColor(Color.parseColor("#555555"));
                                    textView.setTextSize(18);
                                    linearLayoutVertical.addView(textView);

                                    // Each element must hold id, color, lessonImage, lessonName,
                                    // unitName, status, type, targetId, customId and customImage.
                                    // A missing key throws JSONException, and since the dialog is
                                    // shown only after this loop, no dialog appears at all.
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    // An empty array shows a message in place of rows; the loop
                                    // then runs zero times, but the program button below is still
                                    // added.
                                    if(jsonArray.length() == 0){
                                        TextView textViewz = new TextView(context01);
                                        textViewz.setText("Bugün çalışma programınız bulunmuyor.");
                                        textViewz.setLayoutParams(textViewErrorLayoutParams);
                                        textViewz.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_CENTER);
                                        textViewz.setTextColor(Color.parseColor("#D93025"));
                                        textViewz.setTextSize(18);
                                        linearLayoutVertical.addView(textViewz);
                                    }

                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject currentCp = jsonArray.getJSONObject(i);

                                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        ll.bottomMargin = 15;

                                        // Row images are fixed at 150 by 150 pixels. The text
                                        // column below has weight 1, so it takes the width left
                                        // between the image and the checkbox.
                                        LinearLayout.LayoutParams iv = new LinearLayout.LayoutParams(150, 150);

                                        LinearLayout.LayoutParams llText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        llText.weight = 1;
                                        llText.leftMargin = 15;
                                        llText.rightMargin = 15;

                                        LinearLayout.LayoutParams tiz = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                        tiz.bottomMargin = 15;

                                        LinearLayout.LayoutParams cb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        cb.gravity = Gravity.CENTER;

                                        // A 1-pixel grey divider is added above every row,
                                        // including the first one, just under the title.
                                        LinearLayout tizgi = new LinearLayout(context01);
                                        tizgi.setLayoutParams(tiz);
                                        tizgi.setBackgroundColor(Color.parseColor("#dddddd"));
                                        linearLayoutVertical.addView(tizgi);

                                        LinearLayout linearLayoutHorizontal = new LinearLayout(context01);
                                        linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
                                        linearLayoutHorizontal.setLayoutParams(ll);

                                        ImageView imageView = new ImageView(context01);
                                        imageView.setLayoutParams(iv);
                                        imageView.setAdjustViewBounds(true);
                                        // The server color is given without a leading '#', so one
                                        // is prepended. The color shows as the image background
                                        // while Picasso loads lessonImage and behind any
                                        // transparent areas.
                                        imageView.setBackgroundColor(Color.parseColor("#"+currentCp.getString("color")));
                                        Picasso
                                                .get()
                                                .load(currentCp.getString("lessonImage"))
                                                .into(imageView);
                                        linearLayoutHorizontal.addView(imageView);


                                        LinearLayout linearLayoutHorizontalText = new LinearLayout(context01);
                                        linearLayoutHorizontalText.setOrientation(LinearLayout.VERTICAL);
                                        linearLayoutHorizontalText.setLayoutParams(llText);
                                        linearLayoutHorizontal.addView(linearLayoutHorizontalText);

                                        TextView textViewLesson = new TextView(context01);
                                        // The lesson name is wrapped in strong tags and passed
                                        // through Html.fromHtml so it renders bold.
                                        textViewLesson.setText(Html.fromHtml("<strong>"+currentCp.getString("lessonName")+"</strong>"));
                                        textViewLesson.setTextSize(18);
                                        textViewLesson.setTextColor(Color.parseColor("#888888"));
                                        linearLayoutHorizontalText.addView(textViewLesson);

                                        TextView textViewLUnite = new TextView(context01);
                                        textViewLUnite.setText(currentCp.getString("unitName"));
                                        textViewLUnite.setTextSize(15);
                                        textViewLUnite.setTextColor(Color.parseColor("#888888"));
                                        linearLayoutHorizontalText.addView(textViewLUnite);

                                        CheckBox checkBox = new CheckBox(context01);
                                        checkBox.setLayoutParams(cb);
                                        // Only the exact string "1" counts as done; any other
                                        // status leaves the checkbox unticked.
                                        if(currentCp.getString("status").equals("1"))
                                            checkBox.setChecked(true);
                                        linearLayoutHorizontal.addView(checkBox);

                                        // The entry id keys both maps, so secimDurumuDegis and
                                        // durumuGeriAl can find this row's checkbox and label. A
                                        // repeated id overwrites the earlier row's entries.
                                        final String iid = currentCp.getString("id");
                                        cpCheckboxes.put(iid, checkBox);
                                        // The listener is attached after the initial setChecked
                                        // above, so setting the starting state sends no update
                                        // request.
                                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                // Skips the request while durumuGeriAl is resetting
                                                // the box after a failed update; otherwise the
                                                // revert itself would send a new update.
                                                if (!durumGeriAliniyor) {
                                                    secimDurumuDegis(iid,isChecked,context01,activity01);
                                                }
                                            }
                                        });

                                        // The status label starts hidden and is shown only for
                                        // status "1"; secimDurumuDegis later changes its
                                        // visibility when an update succeeds.
                                        final TextView textViewIzlenmeDurum = new TextView(context01);
                                        textViewIzlenmeDurum.setTextColor(Color.parseColor("#64F500"));
                                        textViewIzlenmeDurum.setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                                        textViewIzlenmeDurum.setVisibility(View.GONE);

                                        if(currentCp.getString("status").equals("1"))
                                            textViewIzlenmeDurum.setVisibility(View.VISIBLE);
                                        textViewIzlenmeDurum.setTextSize(12);
                                        textViewIzlenmeDurum.setPadding(0,10,0,0);


                                        linearLayoutHorizontalText.addView(textViewIzlenmeDurum);

                                        izlenmeDurumTxts.put(iid,textViewIzlenmeDurum);

                                        linearLayoutVertical.addView(linearLayoutHorizontal);

                                        // These values are copied into final locals so the row's
                                        // click listener can still read them after the loop moves
                                        // on.
                                        final String dersTuru = currentCp.getString("type");
                                        final String targetId = currentCp.getString("targetId");
                                        final String unitName = currentCp.getString("unitName");
                                        final String customId = currentCp.getString("customId");
                                        final String customImage = currentCp.getString("customImage");
                                        linearLayoutHorizontal.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A targetId of "0" means there is nothing to open,
                                                // so a warning dialog naming the unit is shown
                                                // instead of navigating.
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
                                                    // Types "refleks" and "seruven" both open
                                                    // reflexAnaSayfa, and isfen is true only for
                                                    // "seruven". For example, type "seruven" with
                                                    // customId 7 sends isfen=true, turIdPost="7",
                                                    // bolumId=targetId, the custom image, and
                                                    // bolummu="evet".
                                                    if(dersTuru.equals("refleks") || dersTuru.equals("seruven")){
                                                        Boolean fenDersiMi = false;
                                                        if(dersTuru.equals("seruven"))
                                                            fenDersiMi = true;

                                                        Intent intent = new Intent(activity01, reflexAnaSayfa.class);
                                                        intent.putExtra("isfen",fenDersiMi);
                                                        intent.putExtra("turIdPost",customId+"");
                                                        intent.putExtra("bolumId",targetId);
                                                        intent.putExtra("arkaplan",customImage);
                                                        intent.putExtra("bolummu","evet");
                                                        startActivity(intent);
                                                    }else{
                                                        // Every other type opens the unit list by id and
                                                        // title with dogal_tiklanma false, unlike
                                                        // refreshListView, which passes the whole Unite
                                                        // object and true.
                                                        Intent intent = new Intent(activity01, SatinAldigimDersUniteListActivity.class);
                                                        intent.putExtra("dogal_tiklanma",false);
                                                        intent.putExtra("uniteId",targetId);
                                                        intent.putExtra("sayfabasligi",unitName);
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // The full-width button is placed under all rows, or under the
                                    // empty-state message.
                                    LinearLayout.LayoutParams butonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    butonLayoutParams.topMargin = 15;
                                    Button buton = new Button(context01);
                                    buton.setText("Çalışma Programı");
                                    buton.setAllCaps(false);
                                    buton.setLayoutParams(butonLayoutParams);
                                    buton.setTextColor(Color.parseColor("#ffffff"));
                                    buton.setBackgroundResource(R.drawable.mavi_radius);
                                    linearLayoutVertical.addView(buton);


                                    // The dialog is shown before the button listener is set,
                                    // because the listener needs the returned AlertDialog in order
                                    // to dismiss it.
                                    AlertDialog.Builder cpDialogCreate = new AlertDialog.Builder(context01);
                                    cpDialogCreate.setView(bounceScrollView);
                                    final AlertDialog adbCreated = cpDialogCreate.show();

                                    buton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String[] bildirimlerLink={"bos"};
                                            Intent intent = new Intent(context01, MainActivity.class);
                                            // Opens MainActivity with menu id -26 and the same
                                            // one-element weblink array, then closes the dialog.
                                            intent.putExtra("menu_ids",-26);
                                            intent.putExtra("weblink",bildirimlerLink);
                                            startActivity(intent);
                                            adbCreated.dismiss();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // A parse failure only prints the stack trace; the user sees the
                                // spinner close and nothing else.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Status labels of the open study-program dialog, keyed by entry id; refilled on each
     * calismaProgramiAc call.
     */
    Map<String,TextView> izlenmeDurumTxts;
    /**
     * Checkboxes of the open study-program dialog, keyed by entry id, so a failed update can be
     * undone.
     */
    Map<String, CheckBox> cpCheckboxes;
    /**
     * True only while durumuGeriAl calls setChecked, so the checkbox listener can tell a revert
     * from a user tap.
     */
    boolean durumGeriAliniyor;

    /**
     * Sends the new done-state of one entry with action "calismaProgramiGuncelle" and syncs the
     * view with the result. For example, ticking entry "42" sends id=42 and value="true". A true
     * status shows that entry's status label. A false status, an unparsable reply or no reply
     * calls durumuGeriAl("42", true), which unticks the box again.
     */
    public void secimDurumuDegis(String id, Boolean durum, Context context, Activity activity){
        ProgressDialog pdlg = new ProgressDialog(context);
        pdlg.setMessage("Yükleniyor...");
        pdlg.setCancelable(false);
        pdlg.show();

        User userInformation = Helper.getUserInformation(context);

        // The value field is the Boolean turned into text, so the server receives "true" or
        // "false", not "1" or "0".
        Form form = new Form()

                .add("action", "calismaProgramiGuncelle")
                .add("authToken", userInformation.getAuth())
                .add("udid", Helper.getDeviceId(activity))
                .add("id", id)
                .add("value", durum+"");

        Bridge
                .post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                     @Override
                     public void response(Request request, Response response, BridgeException exception) {

                         // Dismissed before any branch so the spinner closes whether the update
                         // succeeds, is refused or fails.
                         pdlg.dismiss();

                         if (response != null) {
                             try {
                                 JSONObject jsonObject = new JSONObject(response.asString());
                                 Log.d("CPLISTSTATUS",""+jsonObject);
                                 // On success only the label changes; the checkbox already shows
                                 // the new state because the user set it.
                                 if (jsonObject.getBoolean("status")) {
                                     if(durum){
                                         izlenmeDurumTxts.get(id).setVisibility(View.VISIBLE);
                                     }else {
                                         izlenmeDurumTxts.get(id).setVisibility(View.GONE);
                                     }

                                 }else{
                                     // The server refused the change, so the checkbox goes back to
                                     // its previous state.
                                     durumuGeriAl(id, durum);
                                 }
                             } catch (JSONException e) {
                                 e.printStackTrace();
                                 // An unreadable reply is treated like a refusal and the checkbox
                                 // is reverted.
                                 durumuGeriAl(id, durum);
                             }
                         }else{
                             // No reply at all also reverts the checkbox, so the box never shows a
                             // state the server did not confirm.
                             durumuGeriAl(id, durum);
                         }
                     }
                 });
    }

    /**
     * Sets the entry's checkbox back to the opposite of the state that failed. The flag wraps
     * setChecked because CompoundButton calls its listener inside setChecked; with the flag up,
     * the listener skips secimDurumuDegis, so the revert sends no request and cannot loop.
     */
    private void durumuGeriAl(String id, boolean durum){
        CheckBox cb = cpCheckboxes.get(id);
        // The id may be missing when the dialog was reopened in the meantime and the maps were
        // replaced; then nothing is reverted.
        if (cb != null) {
            durumGeriAliniyor = true;
            cb.setChecked(!durum);
            durumGeriAliniyor = false;
        }
    }


    /**
     * Only the back button is registered with this listener; it finishes through the normal back
     * handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Reads the serialized Ders from the "serialized_object" extra, sets its name as the title,
     * fills the list with its units, and reports the screen to analytics. Returns early when there
     * is no intent or no extras.
     */
    private void processIntent(Intent intent) {
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        ders = (Ders) bundle.getSerializable("serialized_object");
        Log.d("BUNDLE_ETO", String.valueOf(ders));
        actionBarTitle.setText(ders.getAd());
        refreshListView(ders.getUniteler());
        // The analytics screen name is the lesson name followed by " - Android"; the screen view
        // is sent right after it is set.
        mTracker.setScreenName(ders.getAd() + " - Android");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Binds the units to the list through SatinAldigimDersAdapter and its row layout. Tapping a
     * row opens SatinAldigimDersUniteListActivity with the tapped Unite and dogal_tiklanma true.
     */
    private void refreshListView(final ArrayList<Unite> arrayList) {
        SatinAldigimDersAdapter adapter = new SatinAldigimDersAdapter(this, R.layout.list_view_satin_aldigim_ders_item, arrayList);
        listViewTestList.setAdapter(adapter);
        listViewTestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("CLICKED", "SatinAldigimDersListActivity");

                // The adapter was built from this same list, so the clicked position indexes it
                // directly.
                Unite u = arrayList.get(position);
                Intent intent = new Intent(SatinAldigimDersListActivity.this, SatinAldigimDersUniteListActivity.class);
                intent.putExtra("dogal_tiklanma", true);
                intent.putExtra("serialized_object", u);
                startActivity(intent);
            }
        });
    }

    /** MENU - Basla **/
    ImageView anasayfa_btn_link;
    ImageView bildirim_icon_link;

    private DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    ImageView navmenuicon;

    private NavDrawerListAdapter adapter;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;

    public ArrayList<Menu> navMenuCustom = new ArrayList<Menu>();
    Boolean deneme_menusu=false;

    /**
     * Returns the display width in pixels. Callers compare it with 1079, so a 1080-pixel-wide
     * screen gets the larger icons and padding and a 720-pixel one keeps the small sizes.
     */
    public int genislikAl() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        return width;
    }

    /**
     * Rebuilds the drawer contents in d_menu_listesi. A white spinner shows until the server
     * "menu" reply arrives. On success the rows are added in this order: a profile row with the
     * user's name, a home row, the fixed entries from Constants, then one row per server menu
     * item. On error code 1050 the user is logged out and sent to SplashActivity.
     */
    public void menuyuCalistir() {
        ViewGroup.LayoutParams lp00011 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ProgressBar progressBar = new ProgressBar(getApplicationContext());
        progressBar.setLayoutParams(lp00011);
        // The spinner's indeterminate drawable is tinted white so it stays visible on the drawer
        // background.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN );
        progressBar.setPadding(0, 50, 0, 50);
        final LinearLayout d_menu_listesi = (LinearLayout) findViewById(R.id.d_menu_listesi);
        // Clearing first means a second call does not stack rows on top of the previous ones.
        d_menu_listesi.removeAllViews();
        d_menu_listesi.addView(progressBar);
        d_menu_listesi.setPadding(0, 10, 0, 0);
        final User userBilgi = Helper.getUserInformation(getApplicationContext());


        Form form = new Form()
                .add("action", "menu")
                .add("authToken", userBilgi.getAuth())
                .add("udid", Helper.getDeviceId(SatinAldigimDersListActivity.this));

        Bridge
                .post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException exception) {


                        try {
                            // Clearing at the start of the callback removes the spinner on every
                            // outcome; on an error reply the drawer then stays empty.
                            d_menu_listesi.removeAllViews();
                            String strResponse = response.asString();
                            JSONObject jsonObject = new JSONObject(strResponse);
                            Log.d("MENU_LOG", strResponse);
                            if (jsonObject.getBoolean("status")) {
                                JSONObject mData = jsonObject.getJSONObject("data");
                                JSONArray menuler = mData.getJSONArray("menu");
                                // "deneme" decides whether the fixed entry with id
                                // FRAGMENT_DENEME_SINAVLARI is shown.
                                Boolean deneme = mData.getBoolean("deneme");


                                //Profil Menusu
                                ViewGroup.LayoutParams lp00012 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Icons are 55 pixels square, or 110 when genislikAl reports at
                                // least 1079 pixels; the same params object is shared by every
                                // row's icon.
                                ViewGroup.LayoutParams ivparams = new ViewGroup.LayoutParams(55, 55);

                                if (genislikAl() >= 1079) {
                                    ivparams = new ViewGroup.LayoutParams(110, 110);
                                }

                                final LinearLayout profil_item = new LinearLayout(getApplicationContext());
                                profil_item.setOrientation(LinearLayout.HORIZONTAL);
                                profil_item.setLayoutParams(lp00012);
                                profil_item.setBackgroundResource(R.drawable.d_menu_btn);
                                profil_item.setPadding(20, 10, 10, 20);
                                if (genislikAl() >= 1079) {
                                    profil_item.setPadding(40, 20, 20, 40);
                                }

                                ImageView img = new ImageView(getApplicationContext());
                                img.setAdjustViewBounds(true);
                                img.setLayoutParams(ivparams);
                                Picasso
                                        .get()
                                        .load(Constants.PROFIL_RESMI_ICONU)
                                        .into(img);
                                profil_item.addView(img);

                                TextView txt = new TextView(getApplicationContext());
                                txt.setText(userBilgi.getAdsoyad());
                                txt.setTextColor(Color.parseColor("#ffffff"));
                                txt.setTextSize(15);
                                txt.setPadding(20, 10, 0, 0);
                                // Screens with a diagonal of at least 6.5 inches, as computed by
                                // tabletDetection, get 26 sp text instead of 15 sp. A width of at
                                // least 1079 pixels then overrides only the padding.
                                if (tabletDetection() >= 6.5) {
                                    txt.setTextSize(26);
                                    txt.setPadding(20, 13, 0, 0);
                                }
                                if (genislikAl() >= 1079) {
                                    txt.setPadding(40, 20, 0, 0);
                                }
                                profil_item.addView(txt);

                                profil_item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                d_menu_listesi.addView(profil_item);


                                //Ana sayfa yi Ekle
                                ViewGroup.LayoutParams lp00013 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                                final LinearLayout item_item = new LinearLayout(getApplicationContext());
                                item_item.setOrientation(LinearLayout.HORIZONTAL);
                                item_item.setLayoutParams(lp00013);
                                item_item.setBackgroundResource(R.drawable.d_menu_btn);
                                item_item.setPadding(20, 10, 10, 20);
                                if (genislikAl() >= 1079) {
                                    item_item.setPadding(40, 20, 20, 40);
                                }

                                ImageView im = new ImageView(getApplicationContext());
                                im.setAdjustViewBounds(true);
                                im.setLayoutParams(ivparams);
                                Picasso
                                        .get()
                                        .load(Constants.ANASAYFA_ICONU)
                                        .into(im);
                                item_item.addView(im);

                                TextView text = new TextView(getApplicationContext());
                                text.setText("Ana Sayfa");
                                text.setTextColor(Color.parseColor("#ffffff"));
                                text.setTextSize(15);
                                text.setPadding(20, 10, 0, 0);
                                if (tabletDetection() >= 6.5) {
                                    text.setTextSize(26);
                                    text.setPadding(20, 15, 0, 0);
                                }
                                if (genislikAl() >= 1079) {
                                    text.setPadding(40, 20, 0, 0);
                                }
                                item_item.addView(text);

                                item_item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(SatinAldigimDersListActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                d_menu_listesi.addView(item_item);


                                //Sabit Menuleri Listeleme
                                for (int s = 0; s < Constants.sabit_menu_baslik.length; s++) {

                                    // The fixed entries come from parallel arrays in Constants;
                                    // the loop uses the title array's length, so the id and icon
                                    // arrays must be at least as long.
                                    Boolean isAktif = true;
                                    // The entry is hidden only when the server says "deneme" is
                                    // false and its id equals FRAGMENT_DENEME_SINAVLARI; every
                                    // other fixed entry is always added.
                                    if (deneme == false && Constants.sabit_menu_id[s] == Constants.FRAGMENT_DENEME_SINAVLARI) {
                                        isAktif = false;
                                    }

                                    if (isAktif) {
                                        //Menu ekle
                                        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                        final LinearLayout menu_item = new LinearLayout(getApplicationContext());
                                        menu_item.setOrientation(LinearLayout.HORIZONTAL);
                                        menu_item.setLayoutParams(lp1);
                                        menu_item.setBackgroundResource(R.drawable.d_menu_btn);
                                        menu_item.setPadding(20, 10, 10, 20);
                                        if (genislikAl() >= 1079) {
                                            menu_item.setPadding(40, 20, 20, 40);
                                        }

                                        ImageView iw = new ImageView(getApplicationContext());
                                        iw.setAdjustViewBounds(true);
                                        iw.setLayoutParams(ivparams);
                                        Picasso
                                                .get()
                                                .load(Constants.sabit_menu_icon[s])
                                                .into(iw);
                                        menu_item.addView(iw);

                                        TextView tv = new TextView(getApplicationContext());
                                        tv.setText(Constants.sabit_menu_baslik[s]);
                                        tv.setTextColor(Color.parseColor("#ffffff"));
                                        tv.setTextSize(15);
                                        tv.setPadding(20, 10, 0, 0);
                                        if (tabletDetection() >= 6.5) {
                                            tv.setTextSize(26);
                                            tv.setPadding(20, 13, 0, 0);
                                        }
                                        if (genislikAl() >= 1079) {
                                            tv.setPadding(40, 20, 0, 0);
                                        }
                                        menu_item.addView(tv);
                                        // The loop index is copied into a final local so each
                                        // row's listener keeps its own index.
                                        final int finalS = s;
                                        menu_item.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String[] weblinki = {"bos"};
                                                Intent intent = new Intent(SatinAldigimDersListActivity.this, MainActivity.class);
                                                // A fixed entry sends its own id from
                                                // Constants.sabit_menu_id, with the same one-element
                                                // weblink array used by the header icons.
                                                intent.putExtra("menu_ids", Constants.sabit_menu_id[finalS]);
                                                intent.putExtra("weblink", weblinki);
                                                startActivity(intent);
                                            }
                                        });
                                        d_menu_listesi.addView(menu_item);
                                    }
                                }

                                //MENULER
                                for (int i = 0; i < menuler.length(); i++) {

                                    JSONObject menu = menuler.getJSONObject(i);
                                    //Menu ekle
                                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    final LinearLayout menu_item = new LinearLayout(getApplicationContext());
                                    menu_item.setOrientation(LinearLayout.HORIZONTAL);
                                    menu_item.setLayoutParams(lp);
                                    menu_item.setBackgroundResource(R.drawable.d_menu_btn);
                                    menu_item.setPadding(20, 10, 10, 20);
                                    if (genislikAl() >= 1079) {
                                        menu_item.setPadding(40, 20, 20, 40);
                                    }

                                    ImageView iw = new ImageView(getApplicationContext());
                                    iw.setAdjustViewBounds(true);
                                    iw.setLayoutParams(ivparams);
                                    Picasso
                                            .get()
                                            .load(menu.getString("icon_png"))
                                            .into(iw);
                                    menu_item.addView(iw);
                                    TextView tv = new TextView(getApplicationContext());
                                    tv.setText(menu.getString("baslik"));
                                    tv.setTextColor(Color.parseColor("#ffffff"));
                                    tv.setTextSize(15);
                                    tv.setPadding(20, 10, 0, 0);
                                    if (tabletDetection() >= 6.5) {
                                        tv.setTextSize(26);
                                        tv.setPadding(20, 13, 0, 0);
                                    }
                                    if (genislikAl() >= 1079) {
                                        tv.setPadding(40, 20, 0, 0);
                                    }
                                    menu_item.addView(tv);
                                    // Server rows pass a two-element array instead: the item's
                                    // link first and its title second.
                                    final String weblinki[] = {menu.getString("link"), menu.getString("baslik")};

                                    menu_item.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Intent intent = new Intent(SatinAldigimDersListActivity.this, MainActivity.class);
                                            // Every server menu row uses menu id 5, so
                                            // MainActivity receives the same id for all of them
                                            // and only the weblink array tells them apart.
                                            intent.putExtra("menu_ids", 5);
                                            intent.putExtra("weblink", weblinki);
                                            startActivity(intent);
                                        }
                                    });
                                    d_menu_listesi.addView(menu_item);
                                }

                            } else {

                                int errorCode = jsonObject.getInt("errorCode");
                                // Only error code 1050 is handled: the login flag is cleared,
                                // SplashActivity is started and a toast asks the user to log in
                                // again. Other codes leave the drawer empty with no message.
                                if (errorCode == 1050) {
                                    Helper.setUserLoggedIn(SatinAldigimDersListActivity.this, false);
                                    Intent intent = new Intent(SatinAldigimDersListActivity.this, SplashActivity.class);
                                    startActivity(intent);

                                    Toast.makeText(SatinAldigimDersListActivity.this, "Lütfen Tekrar Giriş Yapın.", Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (Exception ej) {
                            // Any failure above, including a missing reply, a missing JSON key or
                            // a view error, ends here: it is logged under "MENU_LOG" and a toast
                            // reports that the menu could not load.
                            Log.e("MENU_LOG", "Menu could not be loaded", ej);
                            Toast.makeText(SatinAldigimDersListActivity.this, "Menü yüklenemedi.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Returns the screen diagonal in inches from the pixel counts and dpi on each axis. For
     * example, 1080 by 1920 pixels at 480 dpi both ways gives 2.25 and 4.0 inches, so sqrt(5.0625
     * + 16) is about 4.59, below the 6.5 threshold. 1600 by 2560 at 320 dpi gives 5 and 8 inches,
     * so sqrt(89) is about 9.43, which counts as large.
     */
    public double tabletDetection() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Dividing the int pixel count by the float dpi gives a float, so fractional inches are
        // kept.
        float yInches = dm.heightPixels / dm.ydpi;
        float xInches = dm.widthPixels / dm.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        return diagonalInches;
    }


    /** MENU - Bitisi **/
}
