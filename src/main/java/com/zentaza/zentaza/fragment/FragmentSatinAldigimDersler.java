/*
 * Shows the signed-in user's purchased lessons as a searchable list and builds the drawer's custom
 * menu from the same server reply. When online, onCreateView starts SatinAldigimDerslerTask, which
 * posts to the server, caches the raw JSON and parses it. When offline, it parses the cached JSON
 * instead, or shows a blocking dialog if nothing is cached. Both paths store the parsed lessons in
 * arrayListDers and then call onTextChanged with the current search text, which filters the
 * lessons and hands them to refreshListView. refreshListView lays them out in one column or, when
 * incverisi is at least 6.5, alternates them across two ListViews.
 */
package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.ZentaZaApplication;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.SatinAldigimDersListActivity;
import com.zentaza.zentaza.SplashActivity;
import com.zentaza.zentaza.adapter.SatinAldigimDerslerAdapter;
import com.zentaza.zentaza.pojos.Ders;
import com.zentaza.zentaza.pojos.Konu;
import com.zentaza.zentaza.pojos.Menu;
import com.zentaza.zentaza.pojos.NavDrawerItem;
import com.zentaza.zentaza.pojos.Response.SatinAldigimDerslerResponse;
import com.zentaza.zentaza.pojos.Response.User;
import com.zentaza.zentaza.pojos.Unite;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSatinAldigimDersler extends Fragment implements TextWatcher {
    View rootView;
    ListView listViewSatinAldigimDersler;
    ListView listViewSatinAldigimDersler_fortablet;

    EditText edittextSearchSatinAldigimDersler;
    LinearLayout waitContainer;
    LinearLayout mainContainer;
    Tracker mTracker;
    /**
     * Built in yonlendirmeDenetle and posted on handler1 with a one-second delay.
     */
    Runnable runnable1 ;
    /**
     * Created together with the fragment, so the runnables posted to it run on that creating
     * thread's looper, even when yonlendirmeDenetle is called from the background task.
     */
    Handler handler1 = new Handler();
    /**
     * Copied from MainActivity.inc_boyutu in onCreateView; refreshListView compares it with 6.5 to
     * choose between one and two columns.
     */
    double incverisi = 0.0;
    public FragmentSatinAldigimDersler() {
        // Required empty public constructor
    }

    /**
     * Full unfiltered lesson list from the last successful parse, replaced whole on each load;
     * onTextChanged always filters from this list.
     */
    ArrayList<Ders> arrayListDers = new ArrayList<>();
    ArrayList<Ders> arrayListDersFiltered = new ArrayList<>();
    /**
     * Set to true while a non-empty search term is applied, and reset to false when the term is
     * empty or no lessons are loaded.
     */
    boolean isFiltered = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_satin_aldigim_dersler, container, false);
        // Read before any list is built, because every refreshListView call depends on this value.
        incverisi = MainActivity.inc_boyutu;
        ZentaZaApplication application = (ZentaZaApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        listViewSatinAldigimDersler = rootView.findViewById(R.id.listViewSatinAldigimDersler);
        listViewSatinAldigimDersler_fortablet = rootView.findViewById(R.id.listViewSatinAldigimDersler_fortablet);

        edittextSearchSatinAldigimDersler = rootView.findViewById(R.id.edittextSearchSatinAldigimDersler);
        edittextSearchSatinAldigimDersler.addTextChangedListener(this);
        waitContainer = rootView.findViewById(R.id.waitContainer);
        mainContainer = rootView.findViewById(R.id.mainContainer);
        // When online, the server is always asked for fresh data and the cache is not read; the
        // cached copy is used only when offline.
        if(Helper.isOnline(getActivity())){
            User user = Helper.getUserInformation(getActivity());
            SatinAldigimDerslerTask lessonsTask = new SatinAldigimDerslerTask(user.getAuth());
            lessonsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            String json = Helper.getSatinAldigimDerslerJson(getActivity());
            // No cached reply means nothing can be shown, so the dialog closes the host activity.
            if(json == null)
                showNetworkNeededDialog();
                else{
                try {
                    // A cached reply whose status is false yields a response without menu or
                    // lessons, so the calls below can throw; the catch only prints it and the list
                    // stays empty.
                    SatinAldigimDerslerResponse satinAldigimDerslerResponse = parseSatinAldigimDerslerJSON(json);
                    refreshDrawerMenuForCustomMenu(satinAldigimDerslerResponse.getArrayListMenu());
                    arrayListDers = satinAldigimDerslerResponse.getDersler();
                    // Reuses the search callback to render the list, so any text already in the
                    // search box is applied straight away.
                    onTextChanged(edittextSearchSatinAldigimDersler.getText(), 0, 0, 0);

                }catch(Exception ex ){
                    ex.printStackTrace();
                }
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen-view hit on every resume, not only the first time the fragment is
        // created.
        mTracker.setScreenName("Dersler - Android");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void showNetworkNeededDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),R.style.AppTheme));
        builder.setTitle("İnternet Yok");
        builder.setMessage("İnternet bağlantınızı kontrol edin");
        builder.setPositiveButton("Kapat", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Closing the dialog ends the whole host activity, because this screen has no data
                // to show offline without a cache.
                getActivity().finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called by the EditText on each edit and directly after every load, so the text box is
        // the single source of the current filter.
        String searchTerms = s.toString();
        // Guards against a response whose lesson list was never set; without it the loop below
        // would throw on a null list.
        if(arrayListDers == null) {
            isFiltered = false;
            return;
        }
        // An empty term shows the full list and skips filtering.
        if(searchTerms.length() == 0) {
            refreshListView(arrayListDers);
            isFiltered = false;
            return;
        }
        isFiltered = true;
        // Both the term and each name are lowercased, so matching ignores case; for names "Alpha"
        // and "Beta", the term "PH" becomes "ph" and keeps only "Alpha".
        searchTerms = searchTerms.toLowerCase();
        // A new list is built on each keystroke, so adapters made earlier keep their own older
        // list.
        arrayListDersFiltered = new ArrayList<>();
        for(Ders ders : arrayListDers) {
            if(ders.getAd().toLowerCase().contains(searchTerms)) {
                arrayListDersFiltered.add(ders);
            }
        }
        refreshListView(arrayListDersFiltered);
    }


    /**
     * Acts only when the fragment arguments contain "yonlendirme" equal to "yapildi". It then
     * reads the int "weblink" and, one second later, asks MainActivity to display that view and
     * close its loading state. Any exception, including missing arguments, is swallowed, so
     * loading the lessons never stops here.
     */
    public void yonlendirmeDenetle() {
        try {
            if("yapildi".equals(getArguments().getString("yonlendirme"))){

                int weblink =  getArguments().getInt("weblink");
                Log.d("YONLENDIRME","SAUND");
                runnable1 = new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.displayView(weblink);
                        MainActivity.bundledan_gelen_yuklenmeyi_kapat();
                        Log.d("YONLENDIRME","SAUND2");
                    }

                };
                // The one-second delay lets the post happen from the background thread while the
                // work runs later on handler1's looper.
                handler1.postDelayed(runnable1, 1000);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private class SatinAldigimDerslerTask extends AsyncTask<Void, Void, SatinAldigimDerslerResponse> {
        /**
         * Sent to the server as "authToken"; taken from the stored user in onCreateView.
         */
        String authToken;

        public SatinAldigimDerslerTask(String authToken) {
            this.authToken = authToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the wait container in place of the main content until onPostExecute swaps them
            // back.
            waitContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
        }

        @Override
        protected SatinAldigimDerslerResponse doInBackground(Void... params) {
            // Form fields for the "dersler" action, which identify the user, device and app
            // version to the server.
            Map<String, String> parameters = new HashMap<>();
            parameters.put("action", "dersler");
            parameters.put("authToken", authToken);
            parameters.put("udid", Helper.getDeviceId(getActivity()));
            parameters.put("device_type", "android");
            parameters.put("device_model", Helper.getDeviceName());
            parameters.put("device_version", Helper.getDeviceOS());
            parameters.put("app_version", Helper.getApplicationVersion(getActivity()));
            parameters.put("email", Helper.getUserInformation(getActivity()).getEposta());
            String response;
            SatinAldigimDerslerResponse newsResponse = null;
            try {

                response = Helper.httpRequestPost(Constants.BASE_URL, parameters);
                // The raw reply is cached before parsing, so even a reply that fails to parse is
                // what the offline path later reads.
                Helper.setSatinAldigimDerslerJson(getActivity(), response);
                // Runs the optional redirect check once the request has returned, whether or not
                // parsing succeeds after it.
                yonlendirmeDenetle();
                newsResponse = parseSatinAldigimDerslerJSON(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newsResponse;
        }

        @Override
        protected void onPostExecute(SatinAldigimDerslerResponse response) {
            super.onPostExecute(response);
            // The containers are swapped back first, so the wait view is hidden on every outcome,
            // including failure.
            waitContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);

            if(response == null) {
                 try {
                     // Wrapped in try because the fragment may already be detached when the task
                     // finishes.
                     Toast.makeText(getActivity(), "Daha sonra tekrar deneyin", Toast.LENGTH_SHORT).show();
                 }catch (Exception ignored){

                 }
                 return;
            }

            // Only a successful reply replaces the menu and the lesson list; a failed one leaves
            // the previous list shown.
            if(response.isStatus()) {
                refreshDrawerMenuForCustomMenu(response.getArrayListMenu());
                arrayListDers = response.getDersler();
                onTextChanged(edittextSearchSatinAldigimDersler.getText(), 0, 0, 0);
            } else {
                // Error code 1050 is the only failure that logs the user out; other failures only
                // get the toast already shown by the parser.
                if(response.getErrorCode() == 1050){
                    logoutUser();
                }
            }

        }
    }

    /**
     * Clears the stored logged-in flag, opens SplashActivity and finishes the host activity.
     */
    private void logoutUser() {
        Helper.setUserLoggedIn(getActivity(), false);
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * When status is false, it posts the server's "message" as a toast on the UI thread, since it
     * can run on the background thread, and returns a response holding only the error code. When
     * status is true, it reads "data" and fills both the lessons and the menu. A missing key or
     * wrong type throws to the caller.
     */
    private SatinAldigimDerslerResponse parseSatinAldigimDerslerJSON(String json) throws Exception{
        SatinAldigimDerslerResponse response = new SatinAldigimDerslerResponse();
        JSONObject jsonObjectRoot = new JSONObject(json);
        boolean status = jsonObjectRoot.getBoolean("status");
        final String message;
        if(!status) {
            message = jsonObjectRoot.getString("message");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
            response.setErrorCode(jsonObjectRoot.getInt("errorCode"));
            return response;
        }
        JSONObject jsonObjectData = jsonObjectRoot.getJSONObject("data");

        response.setStatus(status);

        ArrayList<Ders> arrayListDers = getDersArray(jsonObjectData);
        ArrayList<Menu> arrayListMenu = getMenuArray(jsonObjectData);

        response.setDersler(arrayListDers);
        response.setArrayListMenu(arrayListMenu);
        return response;
    }

    private void refreshDrawerMenuForCustomMenu(ArrayList<Menu> arrayList) {
        // Skips the update when the fragment is detached, since getActivity would not return the
        // MainActivity cast below.
        if(!isAdded())
            return;
        MainActivity mainActivity = (MainActivity)getActivity();
        // Replaces the drawer's custom list rather than appending, so repeated loads do not
        // duplicate entries.
        mainActivity.navMenuCustom = new ArrayList<>();
        for(Menu menu : arrayList) {
            NavDrawerItem  navDrawerItem = new NavDrawerItem(menu.getBaslik(),menu.getIcon());
            mainActivity.navMenuCustom.add(menu);
        }
    }

    /**
     * With incverisi at least 6.5, even indices go to the first column and odd indices to the
     * second; for five lessons, indices 0, 2 and 4 land left and 1 and 3 land right. Otherwise
     * every lesson goes to the first column and the second ListView gets zero width.
     */
    private void refreshListView(final ArrayList<Ders> arrayListDers) {
        ArrayList<Ders> ders_list_1 ;
        ders_list_1 = new ArrayList<>();
       final ArrayList<Ders> ders_list_2 = new ArrayList<>();
        for(int a =0;a<arrayListDers.size();a++)
        {
            if (incverisi >= 6.5)
            {
                if(a%2==0){
                    ders_list_1.add(arrayListDers.get(a));
                }else{
                    ders_list_2.add(arrayListDers.get(a));
                }
            }else{
                ders_list_1.add(arrayListDers.get(a));
            }

        }

        if (!(incverisi >= 6.5))
        {
            LinearLayout.LayoutParams params =

                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            listViewSatinAldigimDersler_fortablet.setLayoutParams(params);

        }

        final SatinAldigimDerslerAdapter satinAldigimDerslerAdapter = new SatinAldigimDerslerAdapter(getActivity(), R.layout.list_view_satin_aldigim_dersler_item, ders_list_1,FragmentSatinAldigimDersler.this);
        listViewSatinAldigimDersler.setAdapter(satinAldigimDerslerAdapter);
        listViewSatinAldigimDersler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes this column's own sub-list, not arrayListDers, because each
                // column was given only its share of the lessons.
                Ders ders = ders_list_1.get(position);
                Log.d("DOPING_HAFIZA_LOG_TAG", "setOnItemClickListener position");
                // A paket_durum of 0 blocks opening the lesson and shows the expired-package
                // dialog instead.
                if(ders.getPaket_durum() == 0){
                    showPaketSuresiDolmusDialog();
                    return;
                }
                Log.d("CLICKED","FragmentSatinAldigimDersler");
                Intent intent = new Intent(getActivity(), SatinAldigimDersListActivity.class);
                // The chosen lesson object is passed whole to SatinAldigimDersListActivity under
                // "serialized_object".
                intent.putExtra("serialized_object", ders);
                FragmentSatinAldigimDersler.this.startActivity(intent);
            }
        });
        // The second adapter and click listener are attached only in two-column mode; otherwise
        // the collapsed list keeps whatever adapter it had.
        if (incverisi >= 6.5) {
            SatinAldigimDerslerAdapter satinAldigimDerslerAdapter2 = new SatinAldigimDerslerAdapter(getActivity(), R.layout.list_view_satin_aldigim_dersler_item, ders_list_2, FragmentSatinAldigimDersler.this);
            listViewSatinAldigimDersler_fortablet.setAdapter(satinAldigimDerslerAdapter2);
            listViewSatinAldigimDersler_fortablet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Ders ders = ders_list_2.get(position);
                    Log.d("DOPING_HAFIZA_LOG_TAG", "setOnItemClickListener position");
                    if (ders.getPaket_durum() == 0) {
                        showPaketSuresiDolmusDialog();
                        return;
                    }
                    Log.d("CLICKED", "FragmentSatinAldigimDersler");
                    Intent intent = new Intent(getActivity(), SatinAldigimDersListActivity.class);
                    intent.putExtra("serialized_object", ders);
                    FragmentSatinAldigimDersler.this.startActivity(intent);
                }
            });
        }


    }

    /**
     * Non-cancelable, so the user must press the single button, which only dismisses the dialog.
     */
    private void showPaketSuresiDolmusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Uyarı");
        builder.setMessage("Satın almış olduğunuz paketin süresi dolmuştur.").setCancelable(false).setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads every element of the "dersler" array into a Ders, including its nested "uniteler"
     * through getUniteler. Each listed key is required: a missing key or wrong type throws and
     * aborts the whole parse, so no partial list is returned.
     */
    private ArrayList<Ders> getDersArray(JSONObject jsonObjectData) throws Exception{
        ArrayList<Ders> arrayList = new ArrayList<>();
        JSONArray jsonArray = jsonObjectData.getJSONArray("dersler");
        String id, ad, resim, adres;
        int uniteToplam, konuToplam, sureToplam;
        int paket_durum;
        for(int i=0; i<jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            id = jsonObject.getString("id");
            ad = jsonObject.getString("ad");
            resim = jsonObject.getString("resim");
            adres = jsonObject.getString("adres");
            uniteToplam = jsonObject.getInt("uniteToplam");
            konuToplam = jsonObject.getInt("konuToplam");
            sureToplam = jsonObject.getInt("sureToplam");
            paket_durum = jsonObject.getInt("paket_durum");
            Ders ders = new Ders();
            ders.setId(id);
            ders.setAd(ad);
            ders.setResim(resim);
            ders.setAdres(adres);
            ders.setUniteToplam(uniteToplam);
            ders.setKonuToplam(konuToplam);
            ders.setSureToplam(sureToplam);
            ders.setPaket_durum(paket_durum);
            ArrayList<Unite> uniteler = getUniteler(jsonObject);
            ders.setUniteler(uniteler);
            arrayList.add(ders);
        }
        return arrayList;
    }

    /**
     * Builds Menu entries from "data.menu", reading the icon from the key "ikon".
     */
    private ArrayList<Menu> getMenuArray(JSONObject jsonObjectData) throws Exception{
        ArrayList<Menu> arrayList = new ArrayList<>();
        JSONArray jsonArray = jsonObjectData.getJSONArray("menu");
        String baslik, link, icon;
        for(int i=0; i<jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            baslik = jsonObject.getString("baslik");
            link = jsonObject.getString("link");
            icon = jsonObject.getString("ikon");
            Menu menu = new Menu();
            menu.setBaslik(baslik);
            menu.setLink(link);
            menu.setIcon(icon);
            arrayList.add(menu);
        }
        return arrayList;
    }

    /**
     * Parses one lesson's "uniteler" array and, through getKonular, each unit's "konular", giving
     * three nested levels in all.
     */
    private ArrayList<Unite> getUniteler(JSONObject jsonObjectDers) throws Exception {
        ArrayList<Unite> arrayList = new ArrayList<>();
        JSONArray jsonArray = jsonObjectDers.getJSONArray("uniteler");
        String id, ad, resim;
        int doping, izleme_yuzde;
        for(int i=0; i< jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            id = jsonObject.getString("id");
            ad = jsonObject.getString("ad");
            resim = jsonObject.getString("resim");
            doping = jsonObject.getInt("doping");
            izleme_yuzde = jsonObject.getInt("izleme_yuzde");
            Unite unite = new Unite();
            unite.setId(id);
            unite.setAd(ad);
            unite.setResim(resim);
            unite.setDoping(doping);
            unite.setIzleme_yuzde(izleme_yuzde);
            ArrayList<Konu> konular = getKonular(jsonObject);
            unite.setKonular(konular);
            arrayList.add(unite);
        }
        return arrayList;
    }

    /**
     * Innermost level of the parse; "sure" is read as a string here, while "izleme" must be an
     * int.
     */
    private ArrayList<Konu> getKonular(JSONObject jsonObjectUnite) throws Exception {
        ArrayList<Konu> arrayList = new ArrayList<>();
        JSONArray jsonArray = jsonObjectUnite.getJSONArray("konular");
        String id, ad, resim, sure, link, kategori;
        int izleme;
        for(int i=0; i<jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            id = jsonObject.getString("id");
            ad = jsonObject.getString("ad");
            resim = jsonObject.getString("resim");
            sure = jsonObject.getString("sure");
            link = jsonObject.getString("link");
            kategori = jsonObject.getString("kategori");
            izleme = jsonObject.getInt("izleme");
            Konu konu = new Konu();
            konu.setId(id);
            konu.setAd(ad);
            konu.setResim(resim);
            konu.setSure(sure);
            konu.setLink(link);
            konu.setKategori(kategori);
            konu.setIzleme(izleme);
            arrayList.add(konu);
        }
        return arrayList;
    }

    /**
     * Logs text longer than 4000 characters in recursive 4000-character chunks; a 9000-character
     * string logs as 4000, 4000 and 1000.
     */
    public static void longInfo(String str) {
        if(str.length() > 4000) {
            Log.i("DOPING_HAFIZA_LOG_TAG", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("DOPING_HAFIZA_LOG_TAG", str);
    }


}
