/*
 * Loads the user's Deneme list from the server and shows it in a ListView; tapping a row opens
 * DenemeSinaviPreviewActivity with that item. onCreateView binds the views and, when online,
 * starts DenemeSinavlariTask with the user's auth token; otherwise it shows a dialog whose only
 * button finishes the activity. The task shows the waiting panel, posts action "denemeler" in the
 * background, and parses the JSON through parseDenemeSinavlariJSON and getDenemeler. Back on the
 * UI thread it shows a retry toast, logs the user out on error code 1050, or fills the list.
 * onResume reports a screen view to the shared analytics Tracker.
 */
package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.DenemeSinaviPreviewActivity;
import com.zentaza.zentaza.ZentaZaApplication;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.SplashActivity;
import com.zentaza.zentaza.adapter.DenemeSinavlariListAdapter;
import com.zentaza.zentaza.pojos.Deneme;
import com.zentaza.zentaza.pojos.Menu;
import com.zentaza.zentaza.pojos.NavDrawerItem;
import com.zentaza.zentaza.pojos.Response.DenemeSinavlariResponse;
import com.zentaza.zentaza.pojos.Response.User;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDenemeSinavlari extends Fragment {

    /**
     * Replaced by each successful load in onPostExecute; the click listener reads the list passed
     * to refreshListView, which is this same object at that time.
     */
    ArrayList<Deneme> arrayListDeneme = new ArrayList<>();
    View rootView;
    ListView listViewDenemeSinavlari;
    LinearLayout waitContainer, mainContainer;
    Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_deneme_sinavlari, container, false);

        // Obtain the shared Tracker instance.
        ZentaZaApplication application = (ZentaZaApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        listViewDenemeSinavlari = (ListView) rootView.findViewById(R.id.listViewDenemeSinavlari);
        waitContainer = (LinearLayout) rootView.findViewById(R.id.waitContainer);
        mainContainer = (LinearLayout) rootView.findViewById(R.id.mainContainer);

        if (Helper.isOnline(getActivity())) {
            User u = Helper.getUserInformation(getActivity());
            DenemeSinavlariTask task = new DenemeSinavlariTask(u.getAuth());
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showNetworkNeededDialog();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        mTracker.setScreenName("Deneme Sınavları" + " - Android");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Wraps the activity in AppTheme for the dialog's look; the "Kapat" button finishes the host
     * activity, so the screen cannot be used offline.
     */
    private void showNetworkNeededDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        alertDialog.setTitle("İnternet Yok");
        alertDialog.setMessage("İnternet bağlantınızı kontrol edin");
        alertDialog.setPositiveButton("Kapat", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Clears the logged-in flag, then starts SplashActivity and finishes the current activity so
     * Back does not return to it.
     */
    private void logoutUser() {
        Helper.setUserLoggedIn(getActivity(), false);

        Intent i = new Intent(getActivity(), SplashActivity.class);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Runs on the background thread from doInBackground, which is why the server's message toast
     * is posted through runOnUiThread. A missing key or wrong type throws a JSONException;
     * doInBackground catches it and returns null, which leads to the retry toast.
     */
    private DenemeSinavlariResponse parseDenemeSinavlariJSON(String json) throws Exception {
        DenemeSinavlariResponse response = new DenemeSinavlariResponse();
        JSONObject jsonObject = new JSONObject(json);

        final boolean status = jsonObject.getBoolean("status");
        if (status != true) {
            final String message = jsonObject.getString("message");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
            // On failure the returned response carries only the error code; status, list and
            // duration are not set on this path.
            int errorCode = jsonObject.getInt("errorCode");
            response.setErrorCode(errorCode);
            return response;
        }

        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
        int genelSure = jsonObjectData.getInt("genelSure");

        response.setStatus(status);
        response.setArrayListDenemeler(getDenemeler(jsonObjectData));
        response.setGenelSure(genelSure);

        return response;
    }

    /**
     * Replaces the host MainActivity's navMenuCustom with a fresh list of the given menus. It
     * returns early when the fragment is detached, because getActivity would then be null; the
     * cast requires the host to be MainActivity.
     */
    private void refreshDrawerMenuForCustomMenu(ArrayList<Menu> arrayListMenu) {
        if (!isAdded()) {
            return;
        }

        MainActivity coursesActivity = (MainActivity) getActivity();
        coursesActivity.navMenuCustom = new ArrayList<>();
        for (Menu menu : arrayListMenu) {
            new NavDrawerItem(menu.getBaslik(), menu.getIcon());
            coursesActivity.navMenuCustom.add(menu);
        }
    }

    /**
     * Builds a new adapter on every refresh, so the rows always match the list passed in.
     */
    private void refreshListView(ArrayList<Deneme> arrayListDeneme) {
        DenemeSinavlariListAdapter adapter = new DenemeSinavlariListAdapter(getActivity(), R.layout.list_view_satin_aldigim_dersler_item, arrayListDeneme);
        listViewDenemeSinavlari.setAdapter(adapter);

        listViewDenemeSinavlari.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Deneme deneme = arrayListDeneme.get(position);
                Log.d("DENEMEID", arrayListDeneme.get(position).getId() + "");
                Intent i = new Intent(getActivity(), DenemeSinaviPreviewActivity.class);
                // The whole Deneme object travels to the preview screen under the
                // "serialized_object" key.
                i.putExtra("serialized_object", deneme);
                startActivity(i);
            }
        });
    }

    /**
     * Every listed field is required; a single malformed entry throws and aborts the whole parse,
     * so no partial list is returned. An empty "denemeler" array yields an empty list.
     */
    private ArrayList<Deneme> getDenemeler(JSONObject jsonObject) throws Exception {
        ArrayList<Deneme> arrayListDeneme = new ArrayList<Deneme>();

        String id, ad, videocozum, aciklama, giristarihi;
        int sure, soru, kategori;
        boolean cozuldu;

        JSONArray jsonArrayTemp = jsonObject.getJSONArray("denemeler");
        for (int i = 0; i < jsonArrayTemp.length(); i++) {
            JSONObject jsonObjectTemp = jsonArrayTemp.getJSONObject(i);
            id = jsonObjectTemp.getString("id");
            ad = jsonObjectTemp.getString("ad");
            videocozum = jsonObjectTemp.getString("videocozum");
            aciklama = jsonObjectTemp.getString("aciklama");
            sure = jsonObjectTemp.getInt("sure");
            soru = jsonObjectTemp.getInt("soru");
            kategori = jsonObjectTemp.getInt("kategori");
            cozuldu = jsonObjectTemp.getBoolean("cozuldu");

            Deneme deneme = new Deneme();
            deneme.setId(id);
            deneme.setAd(ad);
            deneme.setVideocozum(videocozum);
            deneme.setAciklama(aciklama);
            deneme.setSure(sure);
            deneme.setSoru(soru);
            deneme.setKategori(kategori);
            deneme.setCozuldu(cozuldu);

            giristarihi = jsonObjectTemp.getString("giristarihi");

            deneme.setGiristarihi(giristarihi);
            arrayListDeneme.add(deneme);
        }
        return arrayListDeneme;
    }

    /**
     * Holds only the auth token; the views it toggles belong to the enclosing fragment.
     */
    private class DenemeSinavlariTask extends AsyncTask<Void, Void, DenemeSinavlariResponse> {

        String authToken;

        public DenemeSinavlariTask(String authToken) {
            this.authToken = authToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the waiting panel before the request starts; onPostExecute always restores the
            // main container, even on failure.
            waitContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
        }

        @Override
        protected DenemeSinavlariResponse doInBackground(Void... params) {
            DenemeSinavlariResponse response = null;

            Map<String, String> data = new HashMap<>();
            data.put("action", "denemeler");
            data.put("authToken", authToken);

            try {
                String result = Helper.httpRequestPost(Constants.BASE_URL, data);
                // The raw response is stored before parsing, so it is kept even when parsing then
                // throws.
                Helper.setSatinAldigimDerslerJson(getActivity(), result);
                longInfo(result);
                DenemeSinavlariResponse denemeSinavlariResponse = parseDenemeSinavlariJSON(result);
                response = denemeSinavlariResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(DenemeSinavlariResponse response) {
            super.onPostExecute(response);
            waitContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);

            // A null response means the request or the parse threw. The toast is attempted even
            // when the fragment may be detached, and any exception it raises is ignored.
            if (response == null) {
                try {
                    Toast.makeText(getActivity(), "Daha sonra tekrar deneyin", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
                return;
            }

            // Later steps use getActivity, which is null once the fragment is detached.
            if (!isAdded()) {
                return;
            }

            if (response.isStatus() != true) {
                int errorCode = response.getErrorCode();

                // Only code 1050 logs the user out; for any other code the server's message toast
                // from the parse step is the only feedback.
                if (errorCode == 1050) {
                    logoutUser();
                }
                return;
            }

            arrayListDeneme = response.getArrayListDenemeler();
            refreshListView(arrayListDeneme);
        }
    }

    /**
     * Splits long text into 4000-character chunks so each fits logcat's per-entry size limit,
     * recursing on the remainder; for example, 9000 characters are logged as 4000, 4000 and 1000.
     * A null argument throws on the length call.
     */
    public static void longInfo(String str) {
        if (str.length() > 4000) {
            Log.i("DOPING_HAFIZA_LOG_TAG", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("DOPING_HAFIZA_LOG_TAG", str);
    }

}
