/*
 * Shows the question-bank categories in a searchable list and opens a test list for the tapped
 * category. On create it either fetches the data with a background task when online, or parses the
 * last cached response when offline. If nothing was cached it shows a blocking dialog instead.
 * Both paths run the same JSON parser, push the returned menu entries into MainActivity's static
 * custom menu, and store the categories in the full list. Typing in the search box filters that
 * list by name, and the isFiltered flag tells the item click handler which list the visible rows
 * index into, so the two must change together.
 */
package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.zentaza.zentaza.SplashActivity;
import com.zentaza.zentaza.TestListActivity;
import com.zentaza.zentaza.adapter.SoruBankasiAdapter;
import com.zentaza.zentaza.pojos.Kategori;
import com.zentaza.zentaza.pojos.Menu;
import com.zentaza.zentaza.pojos.NavDrawerItem;
import com.zentaza.zentaza.pojos.Response.SoruBankasiResponse;
import com.zentaza.zentaza.pojos.Response.Test;
import com.zentaza.zentaza.pojos.Response.User;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSoruBankasi extends Fragment implements TextWatcher{

    LinearLayout waitContainer;
    LinearLayout mainContainer;
    ListView listViewSoruBankasi;
    EditText edittextSearchSoruBankasi;
    /**
     * Full category list from the last successful parse; the search filter always reads from this
     * one.
     */
    ArrayList<Kategori> arrayListKategori = new ArrayList<>();
    /**
     * Rebuilt on every non-empty query and only meaningful while isFiltered is true.
     */
    ArrayList<Kategori> arrayListKategoriFiltered = new ArrayList<>();
    /**
     * True while the list view shows arrayListKategoriFiltered; the click handler picks the list
     * by this flag, so setting it out of step with refreshListView would open the wrong category.
     */
    boolean isFiltered = false;

    View rootView;
    Tracker mTracker ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_soru_bankasi, container, false);

        // Obtain the shared Tracker instance.
        ZentaZaApplication application = (ZentaZaApplication)getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        listViewSoruBankasi = (ListView)rootView.findViewById(R.id.listViewSoruBankasi);
        edittextSearchSoruBankasi = (EditText)rootView.findViewById(R.id.edittextSearchSoruBankasi);
        // The fragment is its own TextWatcher, so onTextChanged below drives the search filter.
        edittextSearchSoruBankasi.addTextChangedListener(this);
        waitContainer = (LinearLayout)rootView.findViewById(R.id.waitContainer);
        mainContainer = (LinearLayout)rootView.findViewById(R.id.mainContainer);

        // Online takes priority over the cache: a fresh request is made even when a cached
        // response exists, and the task rewrites the cache.
        if(Helper.isOnline(getActivity())) {
            User u = Helper.getUserInformation(getActivity());
            new SoruBankasiTask(u.getAuth()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            // The offline path reuses the raw string the task saved, so it goes through the same
            // parser; null means no response was ever cached.
            String json = Helper.getSoruBankasiJson(getActivity());
            if(json==null) {
                showNetworkNeededDialog();
            }
            else
            {
                // Parse errors from a bad or incomplete cached string are only printed, leaving
                // the list empty instead of closing the screen.
                try {
                    SoruBankasiResponse response = parseSoruBankasiJSON(json);
                    refreshDrawerMenuForCustomMenu(response.getArrayListMenu());
                    arrayListKategori = response.getArrayListKategori();
                    refreshListView(arrayListKategori);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set screen name.
        mTracker.setScreenName("Soru Bankası - Android");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * With no network and no cache there is nothing to show, so the dialog's only button finishes
     * the hosting activity.
     */
    private void showNetworkNeededDialog()
    {
        AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        b.setTitle("İnternet Yok");
        b.setMessage("İnternet bağlantınızı kontrol edin");
        b.setPositiveButton("Kapat", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getActivity().finish();
            }

        });
        AlertDialog dialog = b.create();
        dialog.show();
    }

    /**
     * The match is a case-insensitive substring test on getAd. Example: the query "Mat" is
     * lowercased to "mat" and keeps a category named "Matematik" but not "Fizik". An empty query
     * restores the full list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String query = s.toString();
        // Guards against a parse that produced no category list; nothing is filtered then.
        if(arrayListKategori==null)
        {
            isFiltered = false;
            return;
        }
        if(query.length()==0)
        {
            refreshListView(arrayListKategori);
            isFiltered = false;
            return;
        }
        isFiltered = true;
        query = query.toLowerCase();
        arrayListKategoriFiltered = new ArrayList<>();
        for(Kategori k: arrayListKategori)
        {
            if(k.getAd().toLowerCase().contains(query))
            {
                arrayListKategoriFiltered.add(k);
            }
        }
        refreshListView(arrayListKategoriFiltered);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Runs on the thread pool. onPreExecute swaps the content for the wait view, doInBackground
     * posts the request and parses it, and onPostExecute restores the content and applies the
     * result on the UI thread.
     */
    private class SoruBankasiTask extends AsyncTask<Void, Void, SoruBankasiResponse> {

        String authToken;
        public SoruBankasiTask(String authToken)
        {
            this.authToken = authToken;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            waitContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
        }

        @Override
        protected SoruBankasiResponse doInBackground(Void... voids) {
            Map<String, String> postData = new HashMap<>();
            postData.put("action", "sorubankasi");
            postData.put("authToken", authToken);
            postData.put("device_type", "android");
            postData.put("device_model", Helper.getDeviceName());
            postData.put("device_version", Helper.getDeviceOS());
            postData.put("app_version", Helper.getApplicationVersion(getActivity()));
            postData.put("udid", Helper.getDeviceId(getActivity()));

            SoruBankasiResponse response = null;
            try {
                String responseString = Helper.httpRequestPost(Constants.BASE_URL, postData);
                // The raw string is cached before parsing, so even a response that later fails to
                // parse becomes the offline copy.
                Helper.setSoruBankasiJson(getActivity(), responseString);
                longInfo(responseString);
                // Any exception from the request, the cache write or parsing leaves response null,
                // which onPostExecute treats as a generic failure.
                response = parseSoruBankasiJSON(responseString);
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(SoruBankasiResponse response) {
            super.onPostExecute(response);

            waitContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            // The toast is wrapped because getActivity() may be null if the fragment was detached
            // while the request was in flight.
            if(response==null) {
                try {
                    Toast.makeText(getActivity(), "Daha sonra tekrar deneyin", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {

                }
                return;
            }
            else
            {
                if(!response.isStatus())
                {
                    // 1050: the server rejected the auth token
                    if(response.getErrorCode() == 1050)
                    {
                        logoutUser();
                    }
                }
                else
                {
                    refreshDrawerMenuForCustomMenu(response.getArrayListMenu());
                    arrayListKategori = response.getArrayListKategori();
                    // Reapplying the current search text fills the list and keeps any query typed
                    // during loading; with an empty box it simply shows the full list.
                    onTextChanged(edittextSearchSoruBankasi.getText(), 0, 0, 0);
                }
            }
        }
    }

    /**
     * Clears the logged-in flag and returns to the splash screen, finishing this activity so back
     * does not return here.
     */
    private void logoutUser()
    {
        Helper.setUserLoggedIn(getActivity(), false);
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Called both on the UI thread (cache path) and on the task's background thread, hence
     * runOnUiThread for the toast. On failure only the error code is set; on success the status,
     * categories and menu are filled from the "data" object. A missing key throws and aborts the
     * whole parse.
     */
    private SoruBankasiResponse parseSoruBankasiJSON(String serverResponse) throws Exception
    {
        SoruBankasiResponse response = new SoruBankasiResponse();

        JSONObject jObject = new JSONObject(serverResponse);

        boolean status = jObject.getBoolean("status");


        if(!status)
        {
            final String message = jObject.getString("message");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
            response.setErrorCode(jObject.getInt("errorCode"));

        }
        else {

            JSONObject dataObject = jObject.getJSONObject("data");
            response.setStatus(status);
            ArrayList<Kategori> kategoris = getKategoriArray(dataObject);
            ArrayList<Menu> menues = getMenuArray(dataObject);

            response.setArrayListKategori(kategoris);
            response.setArrayListMenu(menues);
        }
        return response;

    }

    private void refreshDrawerMenuForCustomMenu(ArrayList<Menu> menues)
    {
        // May run from onPostExecute after the fragment is detached, when getActivity() would not
        // give a MainActivity.
        if(!isAdded())
        {
            return;
        }
        MainActivity mainActivity = (MainActivity)getActivity();
        // Replaces the shared static list rather than appending to it, so a reload never
        // duplicates menu entries.
        MainActivity.navMenuCustom = new ArrayList<>();

        for(Menu nav:menues)
        {
            NavDrawerItem item = new NavDrawerItem(nav.getBaslik(), nav.getIcon());
            MainActivity.navMenuCustom.add(nav);
        }
    }

    private void refreshListView(ArrayList<Kategori> _arrayListKategori)
    {
        // A new adapter is built on each call, so the passed list becomes both what the rows show
        // and what positions refer to.
        SoruBankasiAdapter adapter = new SoruBankasiAdapter(getActivity(), R.layout.list_view_soru_bankasi_item, _arrayListKategori, FragmentSoruBankasi.this);
        listViewSoruBankasi.setAdapter(adapter);
        listViewSoruBankasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Kategori k;
                // position indexes whichever list was last handed to refreshListView, and
                // isFiltered tracks which one that was.
                if(isFiltered)
                    k = arrayListKategoriFiltered.get(position);
                else
                    k = arrayListKategori.get(position);
                Log.d("DOPING_HAFIZA_LOG_TAG", "setOnItemClickListener position");
                Intent intent = new Intent(getActivity(), TestListActivity.class);
                // The category, including its parsed tests, is passed to TestListActivity as an
                // extra under this key.
                intent.putExtra("serialized_object", k);
                startActivity(intent);

            }
        });
    }

    /**
     * Each element of "kategoriler" yields one Kategori, with its own "testler" array parsed by
     * getTestArray; one malformed element fails the whole list.
     */
    private ArrayList<Kategori> getKategoriArray(JSONObject dataObject) throws Exception
    {
        ArrayList<Kategori> kategoris = new ArrayList<>();

        JSONArray kategoriArray = dataObject.getJSONArray("kategoriler");

        for (int i = 0; i < kategoriArray.length(); i++) {
            JSONObject object = kategoriArray.getJSONObject(i);
            String id = object.getString("id");
            String ad = object.getString("ad");
            String resim = object.getString("resim");

            Kategori kategori = new Kategori();
            kategori.setId(id);
            kategori.setAd(ad);
            kategori.setResim(resim);

            ArrayList<Test> tests = getTestArray(object);
            kategori.setArrayListTests(tests);

            kategoris.add(kategori);
        }
        return kategoris;
    }

    /**
     * Reads the "menu" entries; the "ikon" key is stored through setIcon.
     */
    private ArrayList<Menu> getMenuArray(JSONObject dataObject) throws Exception
    {
        ArrayList<Menu> menues = new ArrayList<>();
        JSONArray menuArray = dataObject.getJSONArray("menu");

        for(int i=0;i<menuArray.length();i++)
        {
            JSONObject object = menuArray.getJSONObject(i);
            String baslik = object.getString("baslik");
            String link = object.getString("link");
            String ikon = object.getString("ikon");

            Menu menu = new Menu();
            menu.setBaslik(baslik);
            menu.setLink(link);
            menu.setIcon(ikon);

            menues.add(menu);
        }
        return menues;
    }

    /**
     * Every listed key is required; a missing one, or an "is_downloadable" value that is not a
     * boolean, throws.
     */
    private ArrayList<Test> getTestArray(JSONObject dataObject) throws Exception {
        ArrayList<Test> testsObj = new ArrayList<>();

        JSONArray testsArray = dataObject.getJSONArray("testler");

        for(int i=0;i<testsArray.length();i++)
        {
            JSONObject object = testsArray.getJSONObject(i);
            String id = object.getString("id");
            String ad = object.getString("ad");
            String kategori = object.getString("kategori");
            String sure = object.getString("sure");
            String soru = object.getString("soru");
            String dersId = object.getString("ders_id");
            String kategoriId = object.getString("kategori_id");
            String tip = object.getString("tip");
            String cozum = object.getString("cozum");
            boolean isDownloadable = object.getBoolean("is_downloadable");

            Test t = new Test();
            t.setId(id);
            t.setAd(ad);
            t.setKategori(kategori);
            t.setSure(sure);
            t.setSoru(soru);
            t.setDersId(dersId);
            t.setKategoriId(kategoriId);
            t.setTip(tip);
            t.setCozum(cozum);
            t.setDownloadable(isDownloadable);

            testsObj.add(t);
        }
        return testsObj;
    }

    /**
     * Logs in chunks so each call stays within 4000 characters; through recursion, a
     * 9500-character response is logged as 4000, 4000 and 1500 characters.
     */
    public static void longInfo(String str) {
        if(str.length() > 4000) {
            Log.i("DOPING_HAFIZA_LOG_TAG", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("DOPING_HAFIZA_LOG_TAG", str);
    }
}
