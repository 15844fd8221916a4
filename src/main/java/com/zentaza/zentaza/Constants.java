/*
 * Holds app-wide values and shared mutable state. These are the API host and the endpoint and
 * image URLs built from it, action names, preference keys and fragment codes, plus a static
 * per-second usage timer and a fixed menu loaded from the server. The timer reads and writes
 * through sharedPreferences0, which must be assigned before runnabletimer0 is first posted to
 * handlertimer0. sabitMenuLoad posts a sabitmenu request and fills the three sabit_menu arrays by
 * index from the reply, retrying while no response arrives.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constants {
    public static final String ACTION_VERIFY_SMS = "verifySMS";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_LOGINV2 = "loginv2";
    public static final String ACTION_REGISTER_AS_DEMO = "register";
    public static final String ACTION_TEST_BASLAT = "testbaslat";
    public static final String ACTION_DENEME_BASLAT = "denemebaslat";
    public static final String ACTION_DENEME_SINAVLARI = "denemeler";
    public static final String ACTION_SORU_BANKASI = "sorubankasi";
    public static final String ACTION_TEST_BITIR = "testbitir";
    public static final String ACTION_SATIN_ALDIGIM_DERSLER = "dersler";
    /**
     * The API's host, for every request and image below. The system property zentaza.host points
     * the app at another one (runs and tests: the API stand-in on this machine).
     */
    public static final String HOST = System.getProperty("zentaza.host", "https://www.studyapp.example");
    /**
     * Each URL is the host plus a fixed path, computed once when the class initialises, so the
     * system property has to be set before Constants is first touched.
     */
    public static final String BASE_URL = HOST + "/app/api/index.php/?method=post";
    public static final String BASE_URL_MATH = HOST + "/app/api/math.php/?method=post";
    public static final String BASE_URL_COZUCU = HOST + "/app/api/cozucu.php/?method=post";
    public static final String BASE_URL_FEN = HOST + "/app/api/fen.php/?method=post";
    public static final String REFLEXMATH_IMAGE_DEPOT = HOST + "/mathimg/android/";
    public static final String PROFIL_RESMI_ICONU = HOST + "/menu-resim/profil.png";
    public static final String ANASAYFA_ICONU = HOST + "/menu-resim/anasayfa.png";
    public static final String DERS_RESIM_DEPOT = HOST + "/dersresim/";
    /**
     * The three sabit_menu arrays are parallel: index i in each describes the same menu entry, and
     * they stay null until a reply is parsed.
     */
    public static String[] sabit_menu_baslik;
    public static String[] sabit_menu_icon;
    public static int[] sabit_menu_id;
    /**
     * Becomes true as soon as sabitMenuLoad gets any non-null reply, before parsing, so a reply
     * that fails to parse still leaves it true with the arrays null or only partly filled.
     */
    public  static Boolean sabitMenuLoadOldu=false;
    public  static Boolean suresaymaBaslamadi=true;
    public static SharedPreferences sharedPreferences0;
    /**
     * The no-argument Handler binds to the Looper of whichever thread first initialises Constants;
     * that thread must have a Looper, and timer ticks run on it.
     */
    public static Handler handlertimer0= new Handler();
    // Counts the total seconds spent in the app, ticking once per second.
    public static Runnable runnabletimer0= new Runnable() {
        @Override
        public void run() {
            SharedPreferences.Editor editor = sharedPreferences0.edit();
            // A missing key reads as -1 and is first stored as 0; each later tick adds one, so
            // after three ticks the stored value is 2.
            if( sharedPreferences0.getInt("toplam_kalma_surem",-1)==-1){
                editor.putInt("toplam_kalma_surem",0);
            }else editor.putInt("toplam_kalma_surem",sharedPreferences0.getInt("toplam_kalma_surem",-1)+1);

            // commit writes synchronously before the next tick is scheduled, and each run posts
            // itself again, so once started the timer repeats until it is removed from
            // handlertimer0.
            editor.commit();
            handlertimer0.postDelayed(this,1000);
            Log.d("TOPLAMKALMASUREM",""+sharedPreferences0.getInt("toplam_kalma_surem",-1));
        }
    };

    public static final String LOG_TAG = "STUDY_APP_LOG_TAG";


    public static final String SHARED_PREF_USER = "SHARED_PREF_USER";
    public static final String SHARED_PREF_NAME = "SHARED_PREF_NAME";
    public static final String SHARED_PREF_IS_LOGGED_IN = "SHARED_PREF_IS_LOGGED_IN";
    public static final String SHARED_PREF_SATIN_ALDIGIM_DERSLER = "SHARED_PREF_SATIN_ALDIGIM_DERSLER";
    public static final String SHARED_PREF_SORU_BANKASI = "SHARED_PREF_SORU_BANKASI";
    public static final String SHARED_PREF_SORULAR = "SHARED_PREF_SORULAR";
    public static final String SHARED_PREF_IS_VIDEO_TOOLTIP_SHOWN = "SHARED_PREF_IS_VIDEO_TOOLTIP_SHOWN";

    public static final int FRAGMENT_DENEME_SINAVI = 0;
    public static final int FRAGMENT_DENEME_SINAVI_CEVAPLAR = 1;
    public static final int FRAGMENT_SATIN_ALDIGIM_DERSLER= -6;
    public static final int FRAGMENT_SORU_BANKASI = -7;
    public static final int FRAGMENT_DENEME_SINAVLARI = -8;

    public static final String FRAGMENT_NAME_DENEME_SINAVI = "deneme_sinavi";
    public static final String FRAGMENT_NAME_DENEME_SINAVI_CEVAPLAR = "deneme_sinavi_cevaplar";



    public static void sabitMenuLoad(final Activity activity, final String authToken, final String deviceId){
        Form form = new Form()
                .add("action", "sabitmenu")
                .add("cihaz_tur","android")
                .add("authToken", authToken)
                .add("udid",deviceId);

        Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                if(response!=null){
                    try {
                        sabitMenuLoadOldu =true;
                        JSONObject json=new JSONObject(response.asString());
                        JSONArray arr=json.getJSONArray("data");
                        sabit_menu_baslik=new String[arr.length()];
                        sabit_menu_id=new int[arr.length()];
                        sabit_menu_icon=new String[arr.length()];
                        // The loop re-reads data from json on every pass but gets the same array
                        // as arr, so its length matches the arrays sized above.
                        for (int i=0;i<json.getJSONArray("data").length();i++){
                            JSONObject sabitMenu=json.getJSONArray("data").getJSONObject(i);
                            sabit_menu_baslik[i]=sabitMenu.getString("baslik");
                            // android_id arrives as a string; a non-numeric value throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            sabit_menu_id[i]=Integer.parseInt(sabitMenu.getString("android_id"));
                            sabit_menu_icon[i]=sabitMenu.getString("icon_png");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // No response yet: retry shortly.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                        // Each retry re-enters sabitMenuLoad with the same arguments, so while
                        // responses stay null a new request goes out about every 500 ms with no
                        // cap on attempts; activity is only passed along.
                        Constants.sabitMenuLoad(activity,authToken,deviceId);
                        }
                    }, 500);
                }
            }
        });



    }
}
