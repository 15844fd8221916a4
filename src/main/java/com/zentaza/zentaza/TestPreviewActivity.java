/*
 * Shows a dialog-sized preview for one test, received as a serialized extra, and lets the user
 * start it or store it for offline use. Whether the test is already stored is checked through
 * Helper.isTestExistOnDB using the test's ders id, kategori id and tip. setOfflineOperations
 * combines that with the cached connectivity flag to decide what the download controls show. Start
 * opens TestActivity, with isNeedDownload telling it whether it must fetch the questions itself.
 * Download runs DownloadTestTask, which posts a testbaslat request, parses the questions and
 * answers, stores them through Helper.setTestSorular and then refreshes the download controls.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaza.zentaza.fragment.FragmentSoruBankasi;
import com.zentaza.zentaza.pojos.Cevap;
import com.zentaza.zentaza.pojos.Response.Test;
import com.zentaza.zentaza.pojos.Response.TestResponse;
import com.zentaza.zentaza.pojos.Response.User;
import com.zentaza.zentaza.pojos.Soru;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestPreviewActivity extends Activity implements View.OnClickListener {

    TextView test_preview_title;
    TextView test_preview_subtitle;
    TextView test_preview_close;
    TextView test_preview_download_text;
    LinearLayout test_preview_start;
    LinearLayout test_preview_download;
    Test test;
    /**
     * Connectivity snapshot taken in onCreate and again in onResume; onClick and
     * setOfflineOperations read this value instead of checking again, so a change while the screen
     * is open only counts after the next resume.
     */
    boolean isNetworkAvailable = false;
    /**
     * Filled in processIntent, but setOfflineOperations asks test.isDownloadable() directly rather
     * than reading this field.
     */
    boolean isDownloadable = false;
    /**
     * Kept so onDestroy can reach the running task's progress dialog; each download tap replaces
     * it with a new task.
     */
    DownloadTestTask downloadTestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test_preview);

        // Must be set before processIntent below, because setOfflineOperations reads it to pick
        // the download controls' state.
        isNetworkAvailable = Helper.isOnline(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        // The window takes the full screen width and 80% of its height, e.g. a 2000 px tall
        // display gives a 1600 px window.
        int heightPixels = (int) (dm.heightPixels * 0.8);
        getWindow().setLayout(widthPixels, heightPixels);

        test_preview_title = (TextView) findViewById(R.id.test_preview_title);
        test_preview_subtitle = (TextView) findViewById(R.id.test_preview_subtitle);
        test_preview_close = (TextView) findViewById(R.id.test_preview_close);
        test_preview_close.setOnClickListener(this);
        test_preview_download_text = (TextView) findViewById(R.id.test_preview_download_text);
        test_preview_start = (LinearLayout) findViewById(R.id.test_preview_start);
        test_preview_start.setOnClickListener(this);
        test_preview_download = (LinearLayout) findViewById(R.id.test_preview_download);
        test_preview_download.setOnClickListener(this);

        // Runs after all views are looked up, since it writes their text and visibility; without
        // extras it returns early and test stays null.
        processIntent(getIntent());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isNetworkAvailable = Helper.isOnline(this);
    }

    @Override
    protected void onDestroy() {
        // A download still in progress would leave its dialog attached to a destroyed window, so
        // it is dismissed first.
        if (downloadTestTask != null && downloadTestTask.progressDialog != null && downloadTestTask.progressDialog.isShowing()) {
            downloadTestTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Fetches one test from the server off the main thread and, on success, stores it locally so
     * the test can be started without a network connection.
     */
    private class DownloadTestTask extends AsyncTask<Void, Void, TestResponse> {
        String authToken;
        private ProgressDialog progressDialog;

        /**
         * The test whose ders id, kategori id and tip are both the request parameters and the
         * storage key.
         */
        Test test;

        public DownloadTestTask(Test test, String authToken) {
            this.test = test;
            this.authToken = authToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TestPreviewActivity.this);
            progressDialog.setMessage("Test İndiriliyor...");
            // Not cancelable, so only onPostExecute or onDestroy can close it while the request
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected TestResponse doInBackground(Void... arg0) {
            TestResponse testResponse = null;
            String url = Constants.BASE_URL;

            Map<String, String> attributes = new HashMap<>();
            attributes.put("action", "testbaslat");
            attributes.put("authToken", authToken);
            attributes.put("dersid", test.getDersId());
            attributes.put("tip", test.getTip());
            attributes.put("kategoriid", test.getKategoriId());

            String responseRaw;
            try {
                // Any failure here, whether network or JSON, is caught below and leaves
                // testResponse null, which onPostExecute reports as a failed download.
                responseRaw = Helper.httpRequestPost(url, attributes);

                FragmentSoruBankasi.longInfo(responseRaw);

                testResponse = parseJSON(responseRaw);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return testResponse;
        }

        @Override
        protected void onPostExecute(TestResponse result) {
            super.onPostExecute(result);
            // Checked because onDestroy may already have dismissed the dialog.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                // Stored under the same three keys that isTestExistOnDB checks, so
                // setOfflineOperations now finds the test and hides the download button.
                Helper.setTestSorular(getApplicationContext(), result, test.getDersId(), test.getKategoriId(), test.getTip());
                Toast.makeText(TestPreviewActivity.this, "Test Başarıyla indirildi.", Toast.LENGTH_SHORT).show();
                setOfflineOperations();
            } else {
                Toast.makeText(TestPreviewActivity.this, "Test indirilirken hata oluştu. Daha sonra tekrar deneyin.", Toast.LENGTH_SHORT).show();
            }
        }

        private TestResponse parseJSON(String responseRaw) throws Exception {
            TestResponse testResponse = new TestResponse();

            JSONObject rootJSON = new JSONObject(responseRaw);
            boolean status = rootJSON.getBoolean("status");
            // When status is false, the server's message is shown through runOnUiThread because
            // this runs on the background thread; the null result then also makes onPostExecute
            // show its generic failure toast.
            if (!status) {
                final String errorResponse = rootJSON.getString("response");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestPreviewActivity.this, errorResponse, Toast.LENGTH_LONG).show();
                    }
                });
                return null;
            } else {
                // A missing data, test_id or sorular key throws JSONException, which reaches the
                // catch in doInBackground.
                JSONObject data = rootJSON.getJSONObject("data");
                String test_id = data.getString("test_id");
                ArrayList<Soru> sorular = getSoruArray(data);
                testResponse.setTestId(test_id);
                testResponse.setSorular(sorular);
            }

            return testResponse;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_preview_close:
                finish();
                break;
            case R.id.test_preview_start:
                // Online, the test always starts; isNeedDownload is true only when it is not
                // stored, so TestActivity knows to fetch it.
                if (isNetworkAvailable) {  //Network var mı?
                    Intent intent = new Intent(this, TestActivity.class);
                    intent.putExtra("serialized_object", test);

                    if (Helper.isTestExistOnDB(getApplicationContext(), test.getDersId(), test.getKategoriId(), test.getTip())) {
                        intent.putExtra("isNeedDownload", false);
                    } else {
                        intent.putExtra("isNeedDownload", true);
                    }

                    startActivity(intent);
                    finish();
                } else {  //Network yok mu?
                    // Offline, the test can start only from the stored copy; otherwise the user is
                    // told to download it first.
                    if (Helper.isTestExistOnDB(getApplicationContext(), test.getDersId(), test.getKategoriId(), test.getTip())) { //İnternet yoksa ve dbde var mı?
                        Intent intent = new Intent(this, TestActivity.class);
                        intent.putExtra("serialized_object", test);
                        intent.putExtra("isNeedDownload", false);
                        startActivity(intent);
                        finish();
                    } else { //İnternet yoksa ve DBde de yok ise
                        Toast.makeText(TestPreviewActivity.this, "İnternet olmadan kullanmak için önce testi indirmeniz gerekmektedir", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.test_preview_download:
                User userInformation = Helper.getUserInformation(getApplicationContext());
                // The auth token comes from the saved user information and is sent with the
                // request.
                downloadTestTask = new DownloadTestTask(test, userInformation.getAuth());
                downloadTestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }

    /**
     * Reads the test from the serialized_object extra, fills the title and subtitle from its
     * kategori, and sets up the download controls.
     */
    private void processIntent(Intent intent) {
        if (intent == null)
            return;

        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;

        test = (Test) bundle.getSerializable("serialized_object");
        isDownloadable = test.isDownloadable();
        test_preview_title.setText(test.getKategori());
        test_preview_subtitle.setText(test.getKategori() + " dersinin " + test.getSure() + " dakikalık genel değerlendirme testine başlamak üzeresiniz." );
        test_preview_subtitle.setText(test.getKategori() + " testine başlamak üzeresiniz." );
        setOfflineOperations();
    }

    /**
     * Four outcomes: stored copy means download hidden and the offline notice shown; online, not
     * stored and downloadable shows button and hint; online, not stored and not downloadable hides
     * both; offline and not stored hides the button and explains a connection is needed.
     */
    private void setOfflineOperations() { //İnternet olmadan kullanım operasyonu
        boolean isDbOk = Helper.isTestExistOnDB(getApplicationContext(), test.getDersId(), test.getKategoriId(), test.getTip());
        if (isNetworkAvailable) { //İnternet Var İse
            if (isDbOk) { //DB'de var mı?
                test_preview_download.setVisibility(View.GONE);
                test_preview_download_text.setVisibility(View.VISIBLE);
                test_preview_download_text.setText("Bu teste internet bağlantısı olmadan da erişebilirsiniz.");
            } else { //DB'de Yok
                if (test.isDownloadable()) { //İndirilebilirse
                    test_preview_download.setVisibility(View.VISIBLE);
                    test_preview_download_text.setVisibility(View.VISIBLE);
                    test_preview_download_text.setText("Bu teste internet bağlantısı olmadan da erişebilmek için indirebilirsiniz.");
                } else { //İndirilebilir değilse
                    test_preview_download.setVisibility(View.GONE);
                    test_preview_download_text.setVisibility(View.GONE);
                }
            }
        } else { // İnternet Yok İse
            if (isDbOk) { //DB'de var mı?
                test_preview_download.setVisibility(View.GONE);
                test_preview_download_text.setVisibility(View.VISIBLE);
                test_preview_download_text.setText("Bu teste internet bağlantısı olmadan da erişebilirsiniz.");
            } else { //DB'de Yok
                test_preview_download.setVisibility(View.GONE);
                test_preview_download_text.setVisibility(View.VISIBLE);
                test_preview_download_text.setText("İnternet bağlantınız yok. İnternet bağlantısı sağladıktan sonra bu teste internet bağlantısı olmadan da erişebilmek için indirebilirsiniz.");
            }
        }
    }

    /**
     * Called from parseJSON on the background thread; each element of sorular becomes a Soru in
     * array order, and every listed field is required, so one missing key fails the whole parse.
     */
    private ArrayList<Soru> getSoruArray(JSONObject data) throws Exception {
        ArrayList<Soru> sorular = new ArrayList<>();
        JSONArray sorularJSON = data.getJSONArray("sorular");

        for (int i = 0; i < sorularJSON.length(); i++) {
            Soru soru = new Soru();
            JSONObject soruJSON = sorularJSON.getJSONObject(i);
            String id = soruJSON.getString("id");
            String soruText = soruJSON.getString("soru");
            String tip = soruJSON.getString("tip");
            String cozumvideo_ios = soruJSON.getString("cozumvideo_ios");
            String cozumvideo_android = soruJSON.getString("cozumvideo_android");
            boolean cozumlu = soruJSON.getBoolean("cozumlu");
            boolean is_math = soruJSON.getBoolean("is_math");
            boolean is_image = soruJSON.getBoolean("is_image");

            if(is_image){
                Log.d("DOPING_HAFIZA_LOG_TAG", "");
            }

            // Each question carries its own cevaplar array, parsed in getCevaplarArray.
            ArrayList<Cevap> cevaplar = getCevaplarArray(soruJSON);
            soru.setId(id);
            soru.setSoru(soruText);
            soru.setTip(tip);
            soru.setCozumvideo_ios(cozumvideo_ios);
            soru.setCozumvideo_android(cozumvideo_android);
            soru.setCozumlu(cozumlu);
            soru.setIs_math(is_math);
            soru.setIs_image(is_image);
            soru.setCevaplar(cevaplar);
            sorular.add(soru);
        }

        return sorular;
    }


    /**
     * Builds the answers for one question in array order; the title is read from baslik_orjinal
     * and dogru marks the correct answer.
     */
    private ArrayList<Cevap> getCevaplarArray(JSONObject soruJSON) throws Exception {
        ArrayList<Cevap> cevaplar = new ArrayList<>();
        JSONArray cevaplarJSON = soruJSON.getJSONArray("cevaplar");
        for (int i = 0; i < cevaplarJSON.length(); i++) {
            Cevap cevap = new Cevap();
            JSONObject cevapJSON = cevaplarJSON.getJSONObject(i);
            String id = cevapJSON.getString("id");
            String baslik = cevapJSON.getString("baslik_orjinal");
            boolean dogru = cevapJSON.getBoolean("dogru");

            boolean is_math = cevapJSON.getBoolean("is_math");
            boolean is_image = cevapJSON.getBoolean("is_image");

            cevap.setId(id);
            cevap.setBaslik(baslik);
            cevap.setDogru(dogru);
            cevap.setIs_math(is_math);
            cevap.setIs_image(is_image);
            cevaplar.add(cevap);
        }
        return cevaplar;
    }
}
