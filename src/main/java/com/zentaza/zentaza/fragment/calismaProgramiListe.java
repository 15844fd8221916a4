/*
 * Shows the whole study plan as one tab per day in a ViewPager. onActivityCreated wires the shared
 * MainActivity toolbar buttons and the past-lessons button, then calls hazirCalismaServis. That
 * request fetches the tutorial video and the create-confirmation texts, and its callback starts
 * calisma_programi_servis. The second request fetches all items, groups them by day into
 * tarih_adapted_list and passes the result to calisma_programi_adapter, which builds the tabs.
 * Both requests share pdlgv3: the first step leaves it open and the second dismisses it.
 */
package com.zentaza.zentaza.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class calismaProgramiListe extends Fragment {
    /**
     * tarih_adapted_list maps a day string to a JSON array of that day's items. olusturmaUyarisi
     * and infovideojsn hold the parts of the info response read by the toolbar buttons, and stay
     * empty objects until that response is parsed.
     */
    JSONObject tarih_adapted_list, olusturmaUyarisi, infovideojsn;
    LinearLayout gecmis_dersler_btn;
    ViewPager cp_viewpager;
    SmartTabLayout tarih_tabs;
    /**
     * A single progress dialog spans both requests; its message shows which step of two is
     * running.
     */
    ProgressDialog pdlgv3;
    /**
     * Maps a two-digit month number to its Turkish month name, used to build the tab titles.
     */
    HashMap<String,String> aylarMap;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View mView = inflater.inflate(R.layout.calisma_programi_liste_fragment, container, false);
        return  mView;
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        tarih_adapted_list = new JSONObject();
        olusturmaUyarisi = new JSONObject();
        tarih_tabs = (SmartTabLayout) getView().findViewById(R.id.tarih_tabs);
        cp_viewpager = (ViewPager) getView().findViewById(R.id.cp_viewpager);
        gecmis_dersler_btn = (LinearLayout) getView().findViewById(R.id.gecmis_dersler_btn);
        infovideojsn = new JSONObject();

// Aylar Map
        aylarMap = new HashMap<String, String>();
        aylarMap.put("01","Ocak");
        aylarMap.put("02","Şubat");
        aylarMap.put("03","Mart");
        aylarMap.put("04","Nisan");
        aylarMap.put("05","Mayıs");
        aylarMap.put("06","Haziran");
        aylarMap.put("07","Temmuz");
        aylarMap.put("08","Ağustos");
        aylarMap.put("09","Eylül");
        aylarMap.put("10","Ekim");
        aylarMap.put("11","Kasım");
        aylarMap.put("12","Aralık");
        pdlgv3 = new ProgressDialog(getActivity());
        // This fragment adjusts toolbar views owned by MainActivity, showing the create and info
        // buttons for this screen.
        MainActivity.acTitle2.setVisibility(View.GONE);
        MainActivity.actionBarTitle.setText("Çalışma Programı");

        MainActivity.yenicalismaprogrami.setVisibility(View.VISIBLE);
        MainActivity.yenicalismaprogrami.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If the info response has not arrived yet, or lacked these keys, getString
                    // throws. The catch then skips the dialog, so the button appears to do
                    // nothing.
                    final PrettyDialog prettyDialogolustur = new PrettyDialog(getActivity());
                    prettyDialogolustur.setIcon(R.drawable.pdlg_icon_info);
                    prettyDialogolustur.setIconTint(R.color.pdlg_color_blue);
                    prettyDialogolustur.setMessage(olusturmaUyarisi.getString("text"));
                    prettyDialogolustur.setTitle("Uyarı");
                    prettyDialogolustur.addButton(
                            olusturmaUyarisi.getString("confirmation"),
                            R.color.white,
                            R.color.pdlg_color_blue,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    prettyDialogolustur.dismiss();
                                    MainActivity.displayView(-24);
                                }
                            }
                    );
                    prettyDialogolustur.addButton(
                            olusturmaUyarisi.getString("cancel"),
                            R.color.white,
                            R.color.pdlg_color_red,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    prettyDialogolustur.dismiss();
                                }
                            }
                    );
                    prettyDialogolustur.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        MainActivity.cpinfobtnglobal.setVisibility(View.VISIBLE);
        MainActivity.cpinfobtnglobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoVideoGoster();
            }
        });

        gecmis_dersler_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.displayView(-27);
            }
        });

        hazirCalismaServis();
    }

    public void hazirCalismaServis(){
        pdlgv3.setMessage("Lütfen Bekleyin...1/2");
        pdlgv3.setCancelable(false);
        pdlgv3.show();
        User usrnfo = Helper.getUserInformation(getActivity());
        Form form = new Form();
        form.add("action","calismaProgramiBilgiler");
        form.add("authToken", usrnfo.getAuth());
        form.add("udid",Helper.getDeviceId(getActivity()));
        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        // If the fragment has left its activity, the dialog is closed and the
                        // second request is never started.
                        if (getActivity() == null) {
                            pdlgv3.dismiss();
                            return;
                        }
                        // Called before parsing, so the item request runs even when this response
                        // is null or malformed. The dialog stays open until that request answers.
                        calisma_programi_servis();
                        if (response != null) {
                            try {
                                String rsp = response.asString();
                                JSONObject cpbilgi = new JSONObject(rsp);
                                infovideojsn = cpbilgi.getJSONObject("data").getJSONObject("tutorialVideo");
                                olusturmaUyarisi = cpbilgi.getJSONObject("data").getJSONObject("createConfirmation");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void calisma_programi_servis(){
        pdlgv3.setMessage("Lütfen Bekleyin...2/2");

        // Reset so a repeated load does not append items to the previous groups.
        tarih_adapted_list = new JSONObject();
        User usrnfo = Helper.getUserInformation(getActivity());
        Form form = new Form();
        form.add("action","calismaProgramiGetir");
        form.add("authToken", usrnfo.getAuth());
        form.add("udid",Helper.getDeviceId(getActivity()));
        form.add("type","all");
        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        pdlgv3.dismiss();
                        if (getActivity() == null) return;
                        if (response != null) {
                            try {
                                JSONObject cplistjsn = new JSONObject(response.asString());
                                JSONArray cplistdata = cplistjsn.getJSONArray("data");

                                // Records each day at the index of its first item; the other slots
                                // stay null. For example, with three items where the first two
                                // share a day, slot 0 and slot 2 are filled and slot 1 stays null.
                                String[] tarihler = new String[cplistdata.length()];

                                for(int i = 0; i < cplistdata.length(); i++){
                                    JSONObject jsnobj = cplistdata.getJSONObject(i);
                                    String pdate = jsnobj.getString("date");
                                    // The day key is the "date" text before its first space, which
                                    // drops any time part.
                                    String[] part = pdate.split(" ");
                                    if(Arrays.asList(tarihler).contains(part[0])){
                                        JSONArray prevobvs = tarih_adapted_list.getJSONArray(part[0]);
                                        prevobvs.put(jsnobj);
                                        tarih_adapted_list.put(part[0],prevobvs);
                                    }else{
                                        tarihler[i] = part[0];
                                        JSONArray pvbobeky = new JSONArray();
                                        pvbobeky.put(jsnobj);
                                        tarih_adapted_list.put(part[0],pvbobeky);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("CPLIST",""+e.getLocalizedMessage());
                            }
                            // The adapter call sits outside the try, so a parse error partway
                            // through still shows the days grouped so far.
                            Log.d("CPLIST",""+tarih_adapted_list);
                            calisma_programi_adapter(tarih_adapted_list);
                        }
                    }
                });
    }

    /**
     * Keys are visited in the order keys() returns them, and each key becomes one tab. pos
     * remembers the index of today's tab.
     */
    public void calisma_programi_adapter(JSONObject cplistadapted){
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        int pos = 0;
        int kacinciindex = 0;
        try {
            Iterator<String> key1 = cplistadapted.keys();
            while(key1.hasNext()) {
                String tarihanahtari = key1.next();
                String[] takvimbilgileri = tarihanahtari.split("-");
                // Tab konuları
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String curday = sdf.format(new Date());
                // If no key equals today's date, pos stays 0 and the pager opens on the first tab.
                if(curday.equals(tarihanahtari)){
                    pos = kacinciindex;
                }
                // Tarih Kontrolü
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String curday2 = sdf2.format(new Date());
                int curdate = Integer.parseInt(curday2);
                // The year, month and day parts are joined into an eight-digit number in the same
                // form as curdate, so numeric order matches calendar order. Any day before today
                // marks the tab as past.
                int otdate = Integer.parseInt(takvimbilgileri[0]+takvimbilgileri[1]+takvimbilgileri[2]);
                Boolean tarihgecti = false;
                if(otdate < curdate) tarihgecti = true;
                Bundle b = new Bundle();
                // Each page receives its items as JSON text under "liste", together with the
                // past-day flag.
                b.putString("liste",""+cplistadapted.getJSONArray(tarihanahtari));
                b.putBoolean("tarihgecti",tarihgecti);
                // The tab title is the day part followed by the month name from aylarMap.
                creator.add(takvimbilgileri[2]+" "+aylarMap.get(takvimbilgileri[1]), calismaPListTek.class, b);
                kacinciindex++;
            }
        } catch (JSONException e) {
            // A failure here stops adding tabs, but the adapter is still built from the tabs added
            // so far.
            e.printStackTrace();
        }
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        cp_viewpager.setAdapter(adapter);
        tarih_tabs.setViewPager(cp_viewpager);
        cp_viewpager.setCurrentItem(pos);
    }

    public void infoVideoGoster(){
        try {
            // Reads "source" from the tutorial video data; before the info response arrives the
            // lookup throws, and nothing plays.
            MainActivity.videoPlayerAcMain(infovideojsn.getString("source"),getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
