/*
 * Shows the lessons available for a study schedule as a grid of image tiles and lets the user pick
 * units per lesson, choose a ready-made program, and submit the result to the server. On start,
 * two chained POST requests fill the lesson map and the ready-program data, and the grid is drawn
 * once the first one returns. Each tile opens a checkbox dialog whose saved choice is stored as a
 * JSON id array in unite_secimler. The grid redraw reads unite_secimler to show counts and
 * colours. Submitting gathers those arrays, the stored day hours and the start date into one JSON
 * payload.
 */
package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import com.squareup.picasso.Picasso;
import com.xw.repo.widget.BounceScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose state lives in plain fields. Network callbacks and dialog listeners fill and read
 * these fields, so the grid, the dialogs and the submit step all share the same maps.
 */
public class calismaProgrami2 extends Fragment
{

    /**
     * Shows the name of the ready-made program the user last picked.
     */
    TextView hazir_calisma_prog_txt;
    /**
     * ders_secim_list is the grid container that dersListYukle clears and refills; the other
     * layouts are tappable buttons.
     */
    LinearLayout sayisal_btn_v9,sozel_btn_v9,hazir_calisma_prog_btn,ders_secim_list,calisma_takvimi_olustur_btn;
    /**
     * mevcutfiltre holds "tumu", "SAYISAL" or "SOZEL" and is first set by the dersListYukle call
     * at the end of the lesson request. The remaining strings come from the second server
     * response, or from the auth helpers.
     */
    String mevcutfiltre,hazir_calismalar,authToken,udid,hazir_program_secim_uyari,infoUnitSelect;
    /**
     * Lesson bundles keyed as lessonType + "_" + index within that type, for example "SOZEL_2";
     * this key format lets a filtered load fetch one type without scanning the map.
     */
    Map<String,Bundle> dersler_list_arr;
    /**
     * Count of lessons seen so far per lesson type; it is both the next free index when storing
     * and the loop bound when filtering.
     */
    Map<String,Integer> dersfiltre_num;
    /**
     * Selection-count badge per tile, keyed "ders_<id>"; rebuilt on every grid redraw so the save
     * handler updates the views currently on screen.
     */
    Map<String,RelativeLayout> secim_num_yuvarlaks;
    /**
     * Tile containers keyed "ders_<id>", used to recolour a tile after its selection is saved.
     */
    Map<String,RelativeLayout> ders_alans;
    /**
     * Server colour string per lesson, keyed "ders_<id>", used to tint selected tiles.
     */
    Map<String,String> ders_colors;
    /**
     * Text inside each badge, keyed "ders_<id>", holding the number of selected units.
     */
    Map<String,TextView> secim_num_txt;
    /**
     * Progress dialog shared by the two startup requests: the first shows it, and the second
     * updates its text and dismisses it.
     */
    ProgressDialog pdlgv1;
    SharedPreferences sharedPreferences;
    /**
     * The user's unit choices: "ders_<id>" maps to a JSON array string of unit ids. Filter changes
     * do not clear it; only picking a ready-made program does.
     */
    Map<String,String> unite_secimler;
    ImageView cpinfobtnv2;
    /**
     * olusturmaUyarisi is read for "text", "confirmation" and "cancel"; infovideojsn for "source".
     * Both start as empty objects, so lookups fail with JSONException until the second response
     * arrives.
     */
    JSONObject olusturmaUyarisi,infovideojsn;


    /**
     * Only inflates the layout; views are looked up later in onActivityCreated, once getView() is
     * available.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View layout=null;
        layout = inflater.inflate(R.layout.calisma_programi2_fragment,container,false);
        return layout;
    }

    /**
     * Sets up state and click handlers, then starts the lesson request. Every field used by the
     * callbacks must be initialised before dersListServis runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Created here so the grid redraw and dersProgramiOlustur can call get and size without
        // null checks on the map itself.
        unite_secimler = new HashMap<String,String>();
        olusturmaUyarisi = new JSONObject();
        infovideojsn = new JSONObject();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        hazir_program_secim_uyari = "";
        hazir_calismalar = "";

        // Both known lesson types start at 0 so the first lesson of each type is stored at index
        // 0.
        dersfiltre_num = new HashMap<String, Integer>();
        dersfiltre_num.put("SAYISAL",0);
        dersfiltre_num.put("SOZEL",0);

        hazir_calisma_prog_txt = (TextView)getView().findViewById(R.id.hazir_calisma_prog_txt);
        ders_secim_list = (LinearLayout)getView().findViewById(R.id.ders_secim_list);
        hazir_calisma_prog_btn = (LinearLayout)getView().findViewById(R.id.hazir_calisma_prog_btn);

        // Auth token and device id are sent with every request the fragment makes.
        authToken = Helper.getUserInformation(getActivity()).getAuth();
        udid = Helper.getDeviceId(getActivity());

        dersler_list_arr = new HashMap<String,Bundle>();

        sayisal_btn_v9 = (LinearLayout)getView().findViewById(R.id.sayisal_btn_v9);
        sozel_btn_v9 = (LinearLayout)getView().findViewById(R.id.sozel_btn_v9);

        // Tapping the active filter again returns to the full list. Tapping it while inactive
        // applies the filter and marks the button active.
        sayisal_btn_v9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // mevcutfiltre still holds the value from the last grid load, so this compares
                // against the filter now shown.
                if(mevcutfiltre.equals("SAYISAL"))
                {
                    dersListYukle("tumu");
                    sayisal_btn_v9.setBackgroundResource(R.drawable.mavi_beyaz_btn_v9);
                }
                else
                {
                    dersListYukle("SAYISAL");
                    sayisal_btn_v9.setBackgroundResource(R.drawable.mavi_beyaz_btn_v9_aktif);
                }
                // The other filter button is always reset to its inactive look, because only one
                // filter can be active at a time.
                sozel_btn_v9.setBackgroundResource(R.drawable.kirmizi_beyaz_btn_v9);
            }
        });
        sozel_btn_v9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Mirror of the SAYISAL handler with the two buttons swapped.
                if(mevcutfiltre.equals("SOZEL"))
                {
                    dersListYukle("tumu");
                    sozel_btn_v9.setBackgroundResource(R.drawable.kirmizi_beyaz_btn_v9);
                }
                else
                {
                    dersListYukle("SOZEL");
                    sozel_btn_v9.setBackgroundResource(R.drawable.kirmizi_beyaz_btn_v9_aktif);
                }
                // Resets the SAYISAL button, because selecting or clearing SOZEL leaves SAYISAL
                // inactive.
                sayisal_btn_v9.setBackgroundResource(R.drawable.mavi_beyaz_btn_v9);
            }
        });
        // Opens the ready-program picker; its content comes from hazir_calismalar, which is filled
        // by the second startup request.
        hazir_calisma_prog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hazirCalismaProgs();
            }
        });
        // Starts the submit flow, which checks for selections before asking for confirmation.
        calisma_takvimi_olustur_btn = (LinearLayout)getView().findViewById(R.id.calisma_takvimi_olustur_btn);
        calisma_takvimi_olustur_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dersProgramiOlustur();
            }
        });
        // Looked up now, but its click handler is attached only after the second request succeeds,
        // because the message it shows comes from that response.
        cpinfobtnv2 = (ImageView)getView().findViewById(R.id.cpinfobtnv2);


        // Shared activity-level views: the global info button is shown and bound to this
        // fragment's tutorial video, and the new-program view is hidden while this screen is up.
        MainActivity.cpinfobtnglobal.setVisibility(View.VISIBLE);
        MainActivity.cpinfobtnglobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoVideoGoster();
            }
        });
        MainActivity.yenicalismaprogrami.setVisibility(View.GONE);

        // Starts the chain: lesson list, then program info, then the grid redraw.
        dersListServis();
    }
    //DERSLERI ÇEK
    public void dersListServis()
    {
        // Non-cancelable so the user cannot use the screen until both requests have answered and
        // the dialog is dismissed in hazirCalismaServis.
        pdlgv1 = new ProgressDialog(getActivity());
        pdlgv1.setCancelable(false);
        pdlgv1.setMessage("Lütfen Bekleyin...1/2");
        pdlgv1.show();

        // Form-encoded POST to the shared endpoint; the "action" field selects the server
        // operation.
        final Form form = new Form()
                .add("action","calismaProgramiDersler")
                .add("authToken",authToken)
                .add("udid",udid);
        // The callback runs when the request finishes; e carries the failure when response is
        // null.
        Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException e) {
                // A null response skips parsing, but the chain below still runs, so the grid is
                // drawn empty.
                if(response!=null)
                {
                    String strResponse = response.asString();

                    try {
                        JSONObject jsonrootv8 = new JSONObject(strResponse);

                        // Lessons are read only when the server reports success; a false status
                        // leaves the map empty.
                        if(jsonrootv8.getBoolean("status"))
                        {
                            //BAŞARILI İSLEM
                            JSONArray yayinlarv8 = jsonrootv8.getJSONArray("data");
                            // Each array element needs id, image, name, color, units and
                            // lessonType. A missing field throws and stops the loop, keeping the
                            // lessons stored up to that point.
                            for(int v=0;v<yayinlarv8.length();v++)
                            {
                                JSONObject dersler_arr = yayinlarv8.getJSONObject(v);
                                Bundle dersv8 = new Bundle();

                                dersv8.putString("id",dersler_arr.getString("id"));
                                dersv8.putString("resim",dersler_arr.getString("image"));
                                dersv8.putString("isim",dersler_arr.getString("name"));
                                dersv8.putString("renk",dersler_arr.getString("color"));

                                // The units array is kept as its JSON text because a Bundle string
                                // is enough here; dersSecimAlert parses it back with new
                                // JSONArray.
                                dersv8.putString("uniteler",dersler_arr.getJSONArray("units")+"");

                                // The key uses the current count as index. For example, the first
                                // SAYISAL lesson gets "SAYISAL_0" and the second "SAYISAL_1".
                                dersler_list_arr.put(dersler_arr.getString("lessonType")+"_"+dersfiltre_num.get(dersler_arr.getString("lessonType")),dersv8);

                                // Advances the per-type counter after storing, so the count equals
                                // the number of stored lessons of that type and the next one takes
                                // the next index.
                                dersfiltre_num.put(dersler_arr.getString("lessonType"),dersfiltre_num.get(dersler_arr.getString("lessonType"))+1);
                            }


                        }


                    } catch (JSONException e1) {
                        // Parse errors are only logged; the chained calls below still run.
                        e1.printStackTrace();
                        Log.d("HATA",e1.getLocalizedMessage());
                    }

                }

                // Started before the activity check, so the second request and the dismissal of
                // the progress dialog happen on every outcome of the first.
                hazirCalismaServis();
                // The fragment may have been detached while the request ran; the grid is built
                // only while an activity is attached.
                if (getActivity() == null) return;
                // First grid build; this also sets mevcutfiltre to "tumu".
                dersListYukle("tumu");
            }
        });
    }


    //HAZIR ÇALIŞMA PROGRAMLARINI ÇEK
    public void hazirCalismaServis()
    {

        // Reuses the dialog shown by dersListServis, changing only its step text.
        pdlgv1.setMessage("Lütfen Bekleyin...2/2");
        final Form formv2 = new Form()
                .add("action", "calismaProgramiBilgiler")
                .add("authToken", authToken)
                .add("udid", udid);
        // Second request: ready programs, warning texts, tutorial video and the info texts.
        Bridge.post(Constants.BASE_URL).body(formv2).request(new Callback() {
            @Override
            public void response(Request request1, Response response, BridgeException e) {
                // Dismissed first so the dialog closes whether or not the response parses.
                pdlgv1.dismiss();
                // On a null response every field keeps its default: empty strings and empty JSON
                // objects.
                if (response != null) {

                    try
                    {
                        String strResponse = response.asString();
                        JSONObject jsonrootv8 = new JSONObject(strResponse);

                        // The ready-program array is stored as text and parsed again each time
                        // hazirCalismaProgs opens.
                        hazir_calismalar = jsonrootv8.getJSONObject("data").getJSONArray("readySelection")+"";
                        // Message template with a "<saat>" placeholder, filled in when a ready
                        // program is picked.
                        hazir_program_secim_uyari = jsonrootv8.getJSONObject("data").getString("textReadySelected");
                        // If any lookup in this block throws, the fields after it keep their
                        // earlier values and the info button stays unbound.
                        infovideojsn = jsonrootv8.getJSONObject("data").getJSONObject("tutorialVideo");
                        olusturmaUyarisi = jsonrootv8.getJSONObject("data").getJSONObject("createConfirmation");
                        // Final local so the click listener below can show it later.
                        final String infoLessonSelect = jsonrootv8.getJSONObject("data").getString("infoLessonSelect");
                        infoUnitSelect = jsonrootv8.getJSONObject("data").getString("infoUnitSelect");

                        // Bound only after every field above parsed, so the button shows the
                        // server's lesson-selection help text.
                        cpinfobtnv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final PrettyDialog pdlgv99 = new PrettyDialog(getActivity());
                                pdlgv99.setIcon(R.drawable.pdlg_icon_info)
                                        .setIconTint(R.color.pdlg_color_green)
                                        .setMessage(infoLessonSelect)
                                        .setTitle("Bilgi")
                                        .addButton(
                                                "Tamam",                                    // button text
                                                R.color.white,      // button text color
                                                R.color.pdlg_color_green,  // button background color
                                                new PrettyDialogCallback() {        // button OnClick listener
                                                    @Override
                                                    public void onClick() {
                                                        pdlgv99.dismiss();
                                                    }
                                                }
                                        )
                                        .show();
                            }
                        });
                    }
                    catch (JSONException e1)
                    {
                        e1.printStackTrace();
                    }





                }
            }
        });
    }

    //DERS LİSTESİNİ OLUŞTUR
    public void dersListYukle(String filtre)
    {
        // A full rebuild: old views are removed and the four view maps are recreated, so they only
        // ever hold tiles from the current grid.
        ders_secim_list.removeAllViews();

        // Recorded before drawing so the filter buttons and a later ready-program reload know
        // which list is shown.
        mevcutfiltre = filtre;
        // New maps on each call mean the save handler in dersSecimAlert always reaches the tile
        // views now on screen.
        secim_num_yuvarlaks = new HashMap<String, RelativeLayout>();
        secim_num_txt = new HashMap<String, TextView>();
        ders_alans = new HashMap<String,RelativeLayout>();
        ders_colors = new HashMap<String,String>();

        //FİLTRELEMEYİ UYGULA
        ArrayList<Bundle> filtreli_liste = new ArrayList<Bundle>();
        // "tumu" takes every lesson in HashMap key order, which HashMap does not tie to arrival or
        // type order.
        if(filtre.equals("tumu"))
        {
            // Each value is a lesson Bundle stored by dersListServis.
            for (String key:dersler_list_arr.keySet()) {
                filtreli_liste.add(dersler_list_arr.get(key));
            }
        }
        else
        {
            // For one type, indices 0 up to count − 1 are read in arrival order. Example: a count
            // of 3 for SOZEL gives SOZEL_0, SOZEL_1 and SOZEL_2.
            for(int f=0;f<dersfiltre_num.get(filtre);f++)
            {
                filtreli_liste.add(dersler_list_arr.get(filtre+"_"+f));
            }
        }

        // Row being filled and how many tiles it holds; used to pad the last row.
        LinearLayout oanlinearlayout_v9 = null;
        int oanprint_i = 0;

        for(int l=0;l<filtreli_liste.size();l++)
        {
            Bundle dersbilgio = filtreli_liste.get(l);

            // Opens a new horizontal row every three tiles. The l==0 test is already covered by
            // l%3==0. Example: 7 lessons start rows at l = 0, 3 and 6.
            if(l==0 || l%3==0)
            {
                LinearLayout.LayoutParams llparamsv8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                oanlinearlayout_v9 = new LinearLayout(getActivity());
                oanlinearlayout_v9.setLayoutParams(llparamsv8);
                oanlinearlayout_v9.setOrientation(LinearLayout.HORIZONTAL);
                ders_secim_list.addView(oanlinearlayout_v9);

                // Reset per row, so after the loop it holds the tile count of the last row only.
                oanprint_i = 0;
            }
            // Counts the tile about to be added to the current row.
            oanprint_i++;

            // Weight 1 with 1px margins gives every tile in a row an equal share of the width.
            LinearLayout.LayoutParams llparamsv9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            llparamsv9.weight = 1;
            llparamsv9.leftMargin = 1;
            llparamsv9.rightMargin = 1;
            llparamsv9.bottomMargin = 1;
            llparamsv9.topMargin = 1;

            RelativeLayout.LayoutParams rllparamsv8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            // Badge size in pixels, top-right of the tile: 40×40 by default.
            RelativeLayout.LayoutParams rllparamsv82 = new RelativeLayout.LayoutParams(40,40);

            // Grows to 70×70 when MainActivity.genislikAlvGlobal reports 1079 or more.
            if(MainActivity.genislikAlvGlobal(getActivity())>=1079)
            {
                rllparamsv82 = new RelativeLayout.LayoutParams(70,70);
            }
            // Pins the badge to the tile's top-right corner with 10px insets.
            rllparamsv82.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            rllparamsv82.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            rllparamsv82.topMargin = 10;
            rllparamsv82.rightMargin = 10;

            RelativeLayout.LayoutParams rllparamsv9 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            rllparamsv9.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

            // Default tile background for a lesson with no saved units.
            Drawable bgbervd = getResources().getDrawable(R.drawable.beyaz_radiusv9);
            // LightingColorFilter multiplies each channel by #888888 and adds black (zero), so the
            // rounded drawable is drawn grey.
            bgbervd.setColorFilter(new LightingColorFilter(Color.parseColor("#888888"), Color.BLACK));

            // Tile container; also the click target that opens the unit dialog.
            RelativeLayout dlayoutg = new RelativeLayout(getActivity());
            dlayoutg.setLayoutParams(llparamsv9);
            dlayoutg.setBackground(bgbervd);
            oanlinearlayout_v9.addView(dlayoutg);

            // The tile and its colour are registered under "ders_<id>", the same key
            // unite_secimler uses.
            ders_alans.put("ders_"+dersbilgio.getString("id"),dlayoutg);
            ders_colors.put("ders_"+dersbilgio.getString("id"),dersbilgio.getString("renk"));

            ImageView dimg = new ImageView(getActivity());
            dimg.setLayoutParams(rllparamsv8);
            dimg.setAdjustViewBounds(true);
            // Picasso loads the lesson image from its URL into the tile.
            Picasso.get().load(dersbilgio.getString("resim")).into(dimg);
            dlayoutg.addView(dimg);

            // Badge circle, hidden until the lesson has at least one saved unit.
            RelativeLayout secimsayiyuvarl = new RelativeLayout(getActivity());
            secimsayiyuvarl.setLayoutParams(rllparamsv82);
            secimsayiyuvarl.setVisibility(View.GONE);
            secimsayiyuvarl.setBackgroundResource(R.drawable.kirmizi_yuvarlak_act);
            dlayoutg.addView(secimsayiyuvarl);
            secim_num_yuvarlaks.put("ders_"+dersbilgio.getString("id"),secimsayiyuvarl);

            // Starts at "0" and is updated by the restore step below or by the save handler.
            TextView secimsayi = new TextView(getActivity());
            secimsayi.setTextSize(14);
            secimsayi.setTextColor(Color.parseColor("#ffffff"));
            secimsayi.setText("0");
            secimsayi.setLayoutParams(rllparamsv9);
            secimsayiyuvarl.addView(secimsayi);
            secim_num_txt.put("ders_"+dersbilgio.getString("id"),secimsayi);

            //SECILEN DERS VARSA GOSTER
            try {
                // Restores the badge from unite_secimler. A lesson with no entry makes get return
                // null, and the call on it throws into the empty catch. A stored "" fails in the
                // JSONArray parse. Either way the tile stays grey.
                if (unite_secimler.get("ders_" + dersbilgio.getString("id")).equals("") || unite_secimler.get("ders_" + dersbilgio.getString("id")).equals(null)==false) {
                    // Parses the saved id array, for example "[\"12\",\"15\"]".
                    JSONArray ilkunitelerarry = new JSONArray(unite_secimler.get("ders_" + dersbilgio.getString("id")));
                    Log.d("HATAQQQ",ilkunitelerarry+"");
                    // An empty array "[]" leaves the badge hidden. Two ids show "2" and tint the
                    // tile.
                    if (ilkunitelerarry.length() > 0) {
                        secimsayiyuvarl.setVisibility(View.VISIBLE);
                        secimsayi.setText(ilkunitelerarry.length() + "");

                        // A fresh drawable is used so the tint does not touch the grey background
                        // set above.
                        Drawable bgbervd2 = getResources().getDrawable(R.drawable.beyaz_radiusv9);
                        bgbervd2.setColorFilter(new LightingColorFilter(Color.parseColor(dersbilgio.getString("renk")), Color.BLACK));
                        dlayoutg.setBackground(bgbervd2);
                    }
                }
            }
            catch(Exception ero)
            {

            }

            //DERS BUTONLARI
            final String baslikv = dersbilgio.getString("isim");
            // Captured as finals so the click listener opens the dialog with this lesson's units,
            // name and id.
            final String veriarrv = dersbilgio.getString("uniteler");
            final String idsv = dersbilgio.getString("id");

            // Each tile opens the unit picker for its own lesson.
            dlayoutg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dersSecimAlert(veriarrv,baslikv,idsv);
                }
            });


            // After the last tile, the row is padded with empty views so the remaining tiles keep
            // one-third width.
            if((filtreli_liste.size()-1)==l)
            {
                // Example: 7 lessons leave 1 tile in the last row, so 2 ghost views are added. A
                // full row gives 0.
                int baclv = (3-oanprint_i);

                for(int b=0;b<baclv;b++)
                {
                    // Ghost views share the tile layout params but have no content or listener.
                    RelativeLayout dlayghost = new RelativeLayout(getActivity());
                    dlayghost.setLayoutParams(llparamsv9);

                    oanlinearlayout_v9.addView(dlayghost);
                }
            }


        }


    }

    //DERS SECİMİ YAP ALERT PENCERESİ
    public void dersSecimAlert(String uniteError,String ders_dada_baslik,final String secili_ders_id)
    {
        // Builds the unit checkbox dialog for one lesson. uniteError is the units JSON array text
        // stored in the lesson Bundle.
        BounceScrollView dersalertv1 = new BounceScrollView(getActivity());

        // Becomes true only when a non-empty saved entry exists, which means the checkboxes must
        // be restored from it.
        Boolean sancelikv9 = true;
        try
        {
            // A missing entry throws here (caught below), and a stored "" hits the first test;
            // both clear the flag.
            if(unite_secimler.get("ders_"+secili_ders_id).equals("") || unite_secimler.get("ders_"+secili_ders_id).equals(null))
            {
                sancelikv9 = false;
            }
        }
        catch (Exception e){
            sancelikv9 = false;
        }
        
        // One-element arrays let the anonymous listeners below change these values, which plain
        // captured locals cannot be.
        final Boolean[] tumu_secildi = {false};


        // Vertical column inside the scroll view: title row, the select-all button, then one
        // checkbox and divider per unit.
        LinearLayout.LayoutParams llparamsv1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout oanlinearlayout = new LinearLayout(getActivity());
        oanlinearlayout.setLayoutParams(llparamsv1);
        oanlinearlayout.setPadding(15,15,15,15);
        oanlinearlayout.setOrientation(LinearLayout.VERTICAL);
        dersalertv1.addView(oanlinearlayout);

        LinearLayout.LayoutParams llparamsv2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearlayastitle = new LinearLayout(getActivity());
        linearlayastitle.setOrientation(LinearLayout.HORIZONTAL);
        linearlayastitle.setLayoutParams(llparamsv2);
        oanlinearlayout.addView(linearlayastitle);

        LinearLayout.LayoutParams llparamsv22 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        llparamsv22.weight = 1;

        // Weight 1 lets the title take the row width left over after the 75px info icon.
        TextView dersbasliktxt = new TextView(getActivity());
        dersbasliktxt.setTextColor(Color.parseColor("#222222"));
        // The lesson name is wrapped in <strong> and rendered through Html.fromHtml, which bolds
        // it.
        dersbasliktxt.setText(Html.fromHtml("<strong>"+ders_dada_baslik+"</strong>"));
        dersbasliktxt.setPadding(0,0,0,20);
        dersbasliktxt.setTextSize(20);
        dersbasliktxt.setLayoutParams(llparamsv22);
        linearlayastitle.addView(dersbasliktxt);

        // Fixed 75×75 pixel info icon at the end of the title row.
        LinearLayout.LayoutParams llparamsv23 = new LinearLayout.LayoutParams(75,75);

        ImageView infovideobtn = new ImageView(getActivity());
        infovideobtn.setAdjustViewBounds(true);
        infovideobtn.setImageResource(R.drawable.cpinfosiyah);
        infovideobtn.setLayoutParams(llparamsv23);
        linearlayastitle.addView(infovideobtn);
        // Shows infoUnitSelect, which is null until the second startup request succeeds.
        infovideobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PrettyDialog pdlgv99 = new PrettyDialog(getActivity());
                pdlgv99.setIcon(R.drawable.pdlg_icon_info)
                        .setIconTint(R.color.pdlg_color_green)
                        .setMessage(infoUnitSelect)
                        .setTitle("Bilgi")
                        .addButton(
                                "Tamam",                                    // button text
                                R.color.white,      // button text color
                                R.color.pdlg_color_green,  // button background color
                                new PrettyDialogCallback() {        // button OnClick listener
                                    @Override
                                    public void onClick() {
                                        pdlgv99.dismiss();
                                    }
                                }
                        )
                        .show();
            }
        });

        LinearLayout.LayoutParams llparamsv3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        llparamsv3.bottomMargin = 15;
        llparamsv3.topMargin = 10;

        // Filled in the loop below; the select-all listener reads it through finalcheck_boxes,
        // which refers to the same list.
        ArrayList<CheckBox> check_boxes = new ArrayList<CheckBox>();

        // Toggle button whose label is kept in step with the checked count by each checkbox
        // listener.
        Button hepsinisecbtnai = new Button(getActivity());
        hepsinisecbtnai.setLayoutParams(llparamsv3);
        hepsinisecbtnai.setPadding(20,0,20,0);
        hepsinisecbtnai.setBackgroundResource(R.drawable.mavi_radius);
        hepsinisecbtnai.setTextColor(Color.parseColor("#ffffff"));
        hepsinisecbtnai.setText("Hepsini Seç");
        oanlinearlayout.addView(hepsinisecbtnai);
        // Final aliases so the inner listeners can reach the button and counters.
        final Button finaltmcbtn = hepsinisecbtnai;
        // Total number of units, set once the units array is parsed.
        final int[] tumcheck_num = {0};
        // Number of checked boxes, moved by each checkbox listener.
        final int[] secilen_num = {0};


        final ArrayList<CheckBox> finalcheck_boxes = check_boxes;
        // Checks every box, or unchecks all of them when all are already checked; each setChecked
        // fires that box's listener.
        hepsinisecbtnai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read once before the loop, because the listeners change tumu_secildi part-way
                // through. Without this, the mode would flip after the last box and the loop would
                // undo itself.
                Boolean ok_to_go = tumu_secildi[0];
                // Boxes already in the target state do not fire their listener, so the counter
                // changes only for boxes that actually flip.
                for(int ch=0;ch<finalcheck_boxes.size();ch++)
                {
                    if(ok_to_go)
                    {
                        finalcheck_boxes.get(ch).setChecked(false);
                    }
                    else
                    {
                        finalcheck_boxes.get(ch).setChecked(true);
                    }
                }
            }
        });


        // Selected unit ids keyed "id"+unitId, so a duplicate check or uncheck cannot add or
        // remove an id twice.
        final Map<String,String> secilensmap = new HashMap<String,String>();
        // The same map object as unite_secimler, so saving writes straight into the fragment's
        // stored choices.
        final Map<String,String> finalunite_secim = unite_secimler;

        try
        {
            // A parse failure here leaves the dialog with only its title and the select-all
            // button.
            JSONArray jsonarrayv6 = new JSONArray(uniteError);
            // The total is the full unit count before any box is built or restored.
            tumcheck_num[0] = jsonarrayv6.length();

            // Each unit needs "name" and "id"; a missing field throws and stops adding boxes after
            // that point.
            for(int i=0;i<jsonarrayv6.length();i++)
            {

                // One unit object of the lesson's units array.
                JSONObject oankijsno = jsonarrayv6.getJSONObject(i);
                CheckBox oankicheckbox = new CheckBox(getActivity());
                oankicheckbox.setText(oankijsno.getString("name"));
                oankicheckbox.setPadding(0,15,0,15);
                oankicheckbox.setTextColor(Color.parseColor("#333333"));
                oankicheckbox.setTextSize(16);

                // A checkbox and a 1px divider are added per unit, in array order.
                oanlinearlayout.addView(oankicheckbox);
                check_boxes.add(oankicheckbox);

                // Aliases of the shared counters for this box's listener.
                final int[] supertoplamchex = tumcheck_num;
                final int[] supertoplamsecilen = secilen_num;

                //ÇİZGİ ÇEK
                LinearLayout.LayoutParams llparamscizgi1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                RelativeLayout grycizgi1 = new RelativeLayout(getActivity());
                grycizgi1.setLayoutParams(llparamscizgi1);
                grycizgi1.setBackgroundColor(Color.parseColor("#dddddd"));
                oanlinearlayout.addView(grycizgi1);

                // The unit id this box stands for; it is saved into secilensmap when checked.
                final String uniteid = oankijsno.getString("id");
                final Button hepsini_sec_btn = finaltmcbtn;

                // The listener is attached before the restore step below, so restored checks also
                // raise the counter and the selected-id map.
                oankicheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
                    {
                        // Checking adds one and records the id; unchecking removes one and drops
                        // it.
                        if(checked)
                        {
                            supertoplamsecilen[0]++;
                            secilensmap.put("id"+uniteid,uniteid);
                        }
                        else
                        {
                            supertoplamsecilen[0]--;
                            secilensmap.remove("id"+uniteid);
                        }

                        // When every unit is checked the button offers "Hepsini Kaldır". Example:
                        // 5 units with 5 checked flip it; 4 of 5 keep "Hepsini Seç".
                        if(supertoplamchex[0]==supertoplamsecilen[0])
                        {
                            tumu_secildi[0] =true;
                            hepsini_sec_btn.setText("Hepsini Kaldır");
                        }
                        else
                        {
                            tumu_secildi[0] =false;
                            hepsini_sec_btn.setText("Hepsini Seç");
                        }
                    }
                });
                //CHECK İŞLEMLERİ BİTTİ


                //CHECK İŞLEMLERİ SECİLENLERE GORE CHECKED

                if(sancelikv9)
                {
                    // Re-parsed for each unit. Every saved id equal to this unit's id checks the
                    // box.
                    JSONArray mevcutucrnkuniteler = new JSONArray(finalunite_secim.get("ders_"+secili_ders_id));

                    // Linear scan of the saved ids; setChecked(true) on an already checked box
                    // does not fire the listener again.
                    for(int mu=0;mu<mevcutucrnkuniteler.length();mu++)
                    {
                        if(mevcutucrnkuniteler.getString(mu).equals(uniteid))
                        {
                            oankicheckbox.setChecked(true);
                        }
                    }
                }


            }
        }
        catch (JSONException re)
        {
            re.printStackTrace();
            Log.d("HATA88",re.getLocalizedMessage());
        }

        // Standard dialog hosting the scroll view, with save and cancel buttons.
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setView(dersalertv1);

        // Saving replaces this lesson's entry in unite_secimler and updates the tile's badge and
        // tint.
        adb.setPositiveButton("Kaydet", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Counts saved ids for the badge.
                int sec_top = 0;

                JSONArray nedosyav = new JSONArray();
                // Order of ids follows the HashMap key set, not the order in which the boxes were
                // checked.
                for (String myKeyv1 : secilensmap.keySet())
                {
                    nedosyav.put(secilensmap.get(myKeyv1));
                    sec_top++;
                }

                // Always writes an entry, even "[]" when nothing is checked. The grid redraw
                // treats an empty array as unselected.
                finalunite_secim.put("ders_"+secili_ders_id,nedosyav+"");

                // Grey default, used when no unit is selected.
                String nedrengi = "#888888";

                // Uses the maps rebuilt by the last grid load; the key exists because this dialog
                // was opened from a tile of that grid.
                if(sec_top>0)
                {
                    secim_num_yuvarlaks.get("ders_"+secili_ders_id).setVisibility(View.VISIBLE);
                    nedrengi =ders_colors.get("ders_"+secili_ders_id);
                }
                else
                {
                    secim_num_yuvarlaks.get("ders_"+secili_ders_id).setVisibility(View.GONE);
                }
                secim_num_txt.get("ders_"+secili_ders_id).setText(sec_top+"");

                // A fresh drawable is tinted so the change applies only to this tile.
                Drawable bgbervd2 = getResources().getDrawable(R.drawable.beyaz_radiusv9);
                int renkv;
                // A colour string that Color.parseColor rejects falls back to grey, so a bad
                // colour from the server does not crash the save.
                try { renkv = Color.parseColor(nedrengi); } catch (IllegalArgumentException ex) { renkv = Color.parseColor("#888888"); }
                bgbervd2.setColorFilter(new LightingColorFilter(renkv, Color.BLACK));
                ders_alans.get("ders_"+secili_ders_id).setBackground(bgbervd2);

            }
        });
        // Cancel keeps the previous saved entry, dropping any changes made in this session of the
        // dialog.
        adb.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        // Button colours can be set only after show(), because getButton returns the buttons once
        // the dialog exists.
        AlertDialog dialog = adb.show();
        // Red cancel text, green save text.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#BA0100"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#23B14D"));
    }


    //HAZIR ÇALIŞMA PROGRAMLARI ÇEK UYGULA
    public void hazirCalismaProgs()
    {
        // Lists ready-made programs as buttons, and one tap replaces all unit choices with that
        // program's lessons.
        BounceScrollView  hazirprogsalert = new BounceScrollView (getActivity());
        LinearLayout nedolinearlayaut = new LinearLayout(getActivity());
        nedolinearlayaut.setOrientation(LinearLayout.VERTICAL);
        nedolinearlayaut.setPadding(20,20,20,20);
        hazirprogsalert.addView(nedolinearlayaut);


        // The dialog is shown before its content is filled; buttons added to the live layout
        // afterwards still appear.
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setView(hazirprogsalert);

        adb.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        // Kept so a program button can close the dialog.
        final AlertDialog adbcreatedv9 = adb.show();



        // If hazir_calismalar is still "" the parse throws and the dialog shows only its cancel
        // button.
        try {
            // Array of programs, each with "ad" and a "data" object holding "lessons" and "days".
            JSONArray hazirjsonarrayv1 = new JSONArray(hazir_calismalar);

            // One full-width button per program, 20px apart.
            for(int p=0;p<hazirjsonarrayv1.length();p++)
            {
                final JSONObject hazir_tek = hazirjsonarrayv1.getJSONObject(p);

                LinearLayout.LayoutParams nedolayoutv88 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nedolayoutv88.bottomMargin = 20;

                Button progbuttonv1 = new Button(getActivity());
                progbuttonv1.setLayoutParams(nedolayoutv88);
                progbuttonv1.setPadding(20,0,20,0);
                progbuttonv1.setBackgroundResource(R.drawable.mavi_radius);
                progbuttonv1.setTextColor(Color.parseColor("#ffffff"));
                progbuttonv1.setText(hazir_tek.getString("ad"));
                nedolinearlayaut.addView(progbuttonv1);

                // Final copy of the program name for the click listener.
                final String progad  = (hazir_tek.getString("ad"));
                // Applies the program: updates the label, closes the picker, replaces the choices,
                // redraws, stores the hours and shows a warning.
                progbuttonv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label changes before parsing, so it shows the program name even if
                        // its data fails below.
                        hazir_calisma_prog_txt.setText(progad);
                        adbcreatedv9.dismiss();
                        // Cleared first, so lessons absent from the program end up with no saved
                        // units.
                        unite_secimler.clear();

                        try {
                            // Object mapping lesson id to an array of unit ids.
                            JSONObject secim_json = hazir_tek.getJSONObject("data").getJSONObject("lessons");
                            Log.d("CTLOG",secim_json+"");

                            // Each key becomes "ders_<key>", the same key format the tiles use.
                            for (Iterator<String> iter = secim_json.keys(); iter.hasNext(); ) {
                                String key = iter.next();

                                    // Stored as JSON array text, for example "ders_7" →
                                    // "[\"3\",\"4\"]".
                                    unite_secimler.put("ders_" + key, secim_json.getJSONArray(key) + "");

                            }

                            // Redraw with the current filter so badges and tints match the new
                            // choices.
                            dersListYukle(mevcutfiltre);

                            // Server template filled from the program data.
                            String uyari_mesaj = hazir_program_secim_uyari;
                            // replaceAll takes a regex, and "<saat>" has no special characters
                            // here. Example: days {"0":2,…} turns every "<saat>" into "2".
                            uyari_mesaj = uyari_mesaj.replaceAll("<saat>",hazir_tek.getJSONObject("data").getJSONObject("days").getInt("0")+"");

                            //SAAT SHARED
                            SharedPreferences.Editor ek1 = sharedPreferences.edit();
                            // The whole days object is stored as text under "cp_saat";
                            // dersProgramiOlustur parses it back for the payload.
                            ek1.putString("cp_saat",hazir_tek.getJSONObject("data").getJSONObject("days")+"");
                            // commit writes at once, so a submit right after picking reads the new
                            // value.
                            ek1.commit();


                            final PrettyDialog prettyDialog = new PrettyDialog(getActivity());
                            prettyDialog.setIcon(R.drawable.pdlg_icon_info)
                                    .setIconTint(R.color.pdlg_color_yellow)
                                    .setMessage(uyari_mesaj)
                                    .setTitle("Uyarı")
                                    .addButton(
                                            "Tamam",                                    // button text
                                            R.color.pdlg_color_black,      // button text color
                                            R.color.pdlg_color_yellow,  // button background color
                                            new PrettyDialogCallback() {        // button OnClick listener
                                                @Override
                                                public void onClick() {
                                                    prettyDialog.dismiss();
                                                }
                                            }
                                    )
                                    .show();
                        } catch (JSONException rer) {
                            rer.printStackTrace();
                            Log.d("CTLOG", rer.getLocalizedMessage()+"");

                        }
                    }
                });
            }
        }
        catch (JSONException ijso)
        {
            ijso.printStackTrace();
        }
    }


    //DERS PROGRAMINI OLUSTUR
    public void dersProgramiOlustur()
    {
        // Checks for choices, confirms with the server-provided texts, then posts the schedule.
        Boolean secilen_var_mi = false;
        JSONObject secilen_json = new JSONObject();

        // Tests only the size of unite_secimler, not whether its entries hold any ids.
        if(unite_secimler.size()>0)
        {
            secilen_var_mi = true;

            // Goes over every loaded lesson, not just the filtered ones, so choices from all types
            // are sent.
            for(String keyly:dersler_list_arr.keySet())
            {
                Bundle oanbundle = dersler_list_arr.get(keyly);

                try {
                    // A lesson without an entry throws a NullPointerException on the lookup, and
                    // the empty catch skips it. Any lesson whose entry is present is parsed and
                    // added.
                    if(unite_secimler.get("ders_"+oanbundle.get("id")).equals(null)==false || unite_secimler.get("ders_"+oanbundle.get("id")).equals("")) {
                        JSONArray ilkunitelerarry = new JSONArray(unite_secimler.get("ders_"+oanbundle.get("id")));
                        secilen_json.put(oanbundle.get("id")+"",ilkunitelerarry);
                    }
                }
                catch (Exception e)
                {

                }
            }
        }


        // With no choices, an error dialog is shown instead.
        if(secilen_var_mi)
        {
            try
            {
                // olusturmaUyarisi getString throws if the second request failed, which jumps to
                // the catch and shows no dialog.
                final PrettyDialog prettyDialogolustur = new PrettyDialog(getActivity());
                prettyDialogolustur.setIcon(R.drawable.pdlg_icon_info)
                        .setIconTint(R.color.pdlg_color_blue)
                        .setMessage(olusturmaUyarisi.getString("text"))
                        .setTitle("Uyarı")
                        .addButton(
                                olusturmaUyarisi.getString("confirmation"),                                    // button text
                                R.color.white,      // button text color
                                R.color.pdlg_color_blue,  // button background color
                                new PrettyDialogCallback() {        // button OnClick listener
                                    @Override
                                    public void onClick() {
                                        prettyDialogolustur.dismiss();


                                        // Non-cancelable while the submit request runs; dismissed
                                        // in the callback or on a payload error.
                                        final ProgressDialog pdlgs = new ProgressDialog(getActivity());
                                        pdlgs.setCancelable(false);
                                        pdlgs.setMessage("Yükleniyor...");
                                        pdlgs.show();

                                        // Payload: days (hours object), lessons (lesson id → unit
                                        // id array) and startDate.
                                        final JSONObject yolldjson = new JSONObject();
                                        try
                                        {
                                            // "cp_saat" defaults to "0", which is not a JSON
                                            // object, so without a stored value the parse throws
                                            // and the catch below closes the progress dialog.
                                            yolldjson.put("days",new JSONObject(sharedPreferences.getString("cp_saat","0")));
                                            yolldjson.put("lessons",secilen_json);
                                            // Start date string from the "cp_tarih" preference,
                                            // "0" when absent.
                                            yolldjson.put("startDate",sharedPreferences.getString("cp_tarih","0"));

                                            // The payload is sent as JSON text in one form field
                                            // named "data".
                                            final Form form = new Form()
                                                    .add("action","calismaProgramiOlustur")
                                                    .add("authToken",authToken)
                                                    .add("udid",udid)
                                                    .add("data",yolldjson+"");
                                            // The callback only shows a dialog on success; a false
                                            // status or null response just closes the progress
                                            // dialog.
                                            Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
                                                @Override
                                                public void response(Request request1, Response response, BridgeException e2)
                                                {
                                                    // Dismissed before the activity check, so the
                                                    // progress dialog never outlives the request.
                                                    pdlgs.dismiss();
                                                    // Stops if the fragment was detached, since the
                                                    // dialogs below need an activity.
                                                    if (getActivity() == null) return;

                                                    if(response!=null)
                                                    {
                                                        try {
                                                            JSONObject jsonrootv8 = new JSONObject(response.asString());
                                                            Log.d("CP2LOGV8",jsonrootv8+"");

                                                            // On success a non-cancelable dialog leads to the
                                                            // schedule screen.
                                                            if(jsonrootv8.getBoolean("status"))
                                                            {
                                                                final PrettyDialog dialog = new PrettyDialog(getActivity());
                                                                dialog.setIcon(R.drawable.pdlg_icon_info)
                                                                        .setIconTint(R.color.pdlg_color_green);
                                                                dialog.setCancelable(false);
                                                                dialog.setMessage("Çalışma programınızı başarıyla oluşturdunuz. Butona basarak çalışma programınızı görüntüleyebilirsiniz.")
                                                                        .setTitle("Başarılı")
                                                                        .addButton(
                                                                                "Çalışma Programını Göster",                                    // button text
                                                                                R.color.pdlg_color_white,      // button text color
                                                                                R.color.pdlg_color_green,  // button background color
                                                                                new PrettyDialogCallback() {        // button OnClick listener
                                                                                    @Override
                                                                                    public void onClick() {
                                                                                        // Switches screens through MainActivity.displayView
                                                                                        // with -26, then closes the dialog.
                                                                                        MainActivity.displayView(-26);
                                                                                        dialog.dismiss();
                                                                                    }
                                                                                }
                                                                        )
                                                                        .show();

                                                            }
                                                        }
                                                        catch (JSONException er)
                                                        {
                                                            er.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                            // Logged right after the request is queued, before any
                                            // response.
                                            Log.d("CP2LOG",yolldjson+"");
                                        }
                                        catch (JSONException e1)
                                        {
                                            // Closes the progress dialog, which would otherwise
                                            // stay up since no request was sent.
                                            pdlgs.dismiss();
                                            e1.printStackTrace();
                                            Log.d("CP2LOG",e1.getLocalizedMessage()+"");
                                        }
                                    }
                                }
                        )
                        .addButton(
                                olusturmaUyarisi.getString("cancel"),                                    // button text
                                R.color.white,      // button text color
                                R.color.pdlg_color_red,  // button background color
                                new PrettyDialogCallback() {        // button OnClick listener
                                    @Override
                                    public void onClick()
                                    {
                                        prettyDialogolustur.dismiss();
                                    }
                                }
                        )
                        .show();
            }
            catch (JSONException er)
            {
                er.printStackTrace();
            }
        }
        else
        {
            // Shown when unite_secimler holds no entries at all.
            final PrettyDialog prettyDialog = new PrettyDialog(getActivity());
            prettyDialog.setIcon(R.drawable.pdlg_icon_close)
                    .setIconTint(R.color.pdlg_color_red)
                    .setMessage("Çalışma takvimi oluşturmak için ders seçimi yapmanız gerekmektedir.")
                    .setTitle("Hata")
                    .addButton(
                            "Tamam",                                    // button text
                            R.color.white,      // button text color
                            R.color.pdlg_color_red,  // button background color
                            new PrettyDialogCallback() {        // button OnClick listener
                                @Override
                                public void onClick() {
                                    prettyDialog.dismiss();
                                }
                            }
                    )
                    .show();
        }


    }


    /**
     * Opens the tutorial video through MainActivity; a missing "source" in infovideojsn throws and
     * is only printed.
     */
    public void infoVideoGoster()
    {
        try
        {
            // The URL comes from the "tutorialVideo" object of the second startup response.
            MainActivity.videoPlayerAcMain("" + infovideojsn.getString("source"), getActivity());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
