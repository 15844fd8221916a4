/*
 * Static helpers for device details, a single private preferences file, HTTP requests and Base64
 * text made from Java serialization. Every preference helper opens the same file,
 * "SHARED_PREF_NAME", so all keys here share one namespace and each setter writes synchronously
 * with commit(). User and TestResponse objects are turned into Base64 text by stringFromObject
 * before they are stored, and stringToObject turns them back when read. A test stored with
 * setTestSorular under a ders/unite/konu triple is what getTestSorular and isTestExistOnDB later
 * look up under the same triple. The HTTP helpers join a parameter map into key=value pairs and
 * return the response body as one string without line breaks.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zentaza.zentaza.pojos.Response.TestResponse;
import com.zentaza.zentaza.pojos.Response.User;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class Helper {

    /**
     * The manufacturer is left out when the model already starts with it; startsWith is
     * case-sensitive, so manufacturer "Google" with model "Google Pixel" gives "Google Pixel",
     * while "google" with "Pixel" gives "Google Pixel" through the else branch.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Upper-cases the first letter of each whitespace-separated word and keeps every other
     * character as it is; null or empty input comes back unchanged. A digit does not clear the
     * flag, so "1abc def" becomes "1Abc Def".
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                // Skips the shared append below so the upper-cased letter is not added a second
                // time.
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }
    public static String getDeviceOS() {
        return Build.VERSION.RELEASE;
    }
    /**
     * Any failure in the package lookup is swallowed, leaving the empty-string default.
     */
    public static String getApplicationVersion(Activity activity) {
        String versionName = "";
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
    public static String getDeviceId(Activity activity) {
        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * Each video gets its own flag because the videoId is appended to the fixed key prefix.
     */
    public static void setVideoTooltipShown(Context context, boolean isShow, String videoId) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SHARED_PREF_IS_VIDEO_TOOLTIP_SHOWN" + videoId, isShow);
        editor.commit();
    }
    /**
     * False is returned for a video whose flag was never written.
     */
    public static boolean isVideoTooltipShown(Context context, String videoId) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode
        boolean isShow = sharedPreferences.getBoolean("SHARED_PREF_IS_VIDEO_TOOLTIP_SHOWN" + videoId, false);

        return isShow;
    }
    /**
     * Converts density-independent units to pixels by multiplying by the display density, e.g. 10
     * at density 2.0 gives 20.
     */
    public static float getScaledValue(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return value * scale;
    }
    /**
     * True only when getTestSorular yields an object, so a stored entry that cannot be
     * deserialized also counts as absent.
     */
    public static boolean isTestExistOnDB(Context context, String dersIsmi, String uniteIsmi, String konuIsmi) {
        TestResponse testResponse = Helper.getTestSorular(context, dersIsmi, uniteIsmi, konuIsmi);
        if (testResponse == null) {
            return false;
        } else {
            return true;
        }
    }
    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Takes the text after the first src=" up to the next space and drops its last character, the
     * closing quote. For example, <img src="a.png" style=...> gives a.png" after the split on
     * spaces, and a.png after the final character is removed.
     */
    public static String getImageURLFromSoru(String soru) {
        String imageURL = "";

        final int index = soru.indexOf("src=\"");
        String halfString = soru.substring(index + 5, soru.length());
        String remaining_soru = halfString.split(" ")[0];
        String cleanedURL = remaining_soru.substring(0, remaining_soru.length() - 1);
        imageURL = cleanedURL;

        return imageURL;
    }
    /**
     * Expects a style with exactly two "name:NNpx" parts split by "; ". For example,
     * style="width:300px; height:200px" gives [300, 200]. The digits must follow the colon
     * directly, because a leading space makes parseInt throw. That exception is caught, so the
     * result is null.
     */
    public static ArrayList<Integer> getImageWidthAndHeightFromSoru(String soru) {
        try {
            final int index = soru.indexOf("style=\"");

            // This check runs after indexOf, so a missing style attribute returns null before the
            // -1 index is used.
            if (!soru.contains("style")) {
                return null;
            }

            String style_soru = soru.substring(index + 7, soru.length());
            // Percentage sizes cannot be turned into pixel integers, so they give null.
            if (style_soru.contains("%")) {
                return null;
            }

            String[] datas = style_soru.split("; ");
            // Only the width;height pair is accepted; more or fewer parts give null.
            if (datas.length != 2) {
                return null;
            }
            String data1 = datas[0];
            String data2 = datas[1];
            String focus1 = data1.split(":")[1];
            String focus2 = data2.split(":")[1];
            String width = focus1.split("px")[0];
            String height = focus2.split("px")[0];
            String cleanedData = width + " " + height;
            ArrayList<Integer> dataArray = new ArrayList<Integer>();
            dataArray.add(Integer.parseInt(width));
            dataArray.add(Integer.parseInt(height));

            return dataArray;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Stores a single login flag that isUserLoggedIn reads, with false as its default.
     */
    public static void setUserLoggedIn(Context context, boolean isLoggedIn) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SHARED_PREF_IS_LOGGED_IN", isLoggedIn);
        editor.commit();
    }
    public static boolean isUserLoggedIn(Context context) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode
        boolean isLoggedIn = sharedPreferences.getBoolean("SHARED_PREF_IS_LOGGED_IN", false);

        return isLoggedIn;
    }
    /**
     * Sends the joined parameters as the POST body and returns the body of the response. For
     * example, {a=1, b=2} is sent as "a=1&b=2", in the map's iteration order and without URL
     * encoding. Connection and IO errors propagate to the caller, while HTTP error statuses still
     * return their error body.
     */
    public static String httpRequestPost(String urlString, Map<String, String> params) throws Exception {
        StringBuilder postData = new StringBuilder();

        for (Map.Entry<String, String> param : params.entrySet()) {
            if (postData.length() != 0) postData.append('&');
            postData.append(param.getKey());
            postData.append('=');
            postData.append(param.getValue());
        }
        String urlParameters = postData.toString();
        // Uses the platform default charset for the body bytes.
        byte[] urlParametersAsByte = urlParameters.getBytes();

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            // Post body is left out of the log, it may carry credentials
            Log.d("DOPING_HAFIZA_LOG_TAG", "httpRequestPost serverResponse url=" + url.toString());
            // Create connection
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            // Both the connect and read waits are capped at 60 seconds.
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(60000);

            // Send post request
            urlConnection.connect();
            OutputStream os = urlConnection.getOutputStream();
            os.write( urlParametersAsByte );
            os.close();

            int responseCode = urlConnection.getResponseCode();
            final InputStream responseStream;
            // Statuses below 400 are read from the normal stream, all others from the error
            // stream.
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                responseStream = urlConnection.getInputStream(); // success
            } else {
                responseStream = urlConnection.getErrorStream();
            }

            StringBuilder sb = new StringBuilder();
            // getErrorStream can return null when the server sent no body, which yields an empty
            // string.
            if (responseStream == null) {
                return sb.toString();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
            String line;
            // readLine strips line terminators, so multi-line bodies are joined without
            // separators.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();

        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
    /**
     * Builds the query by appending "?" and the joined pairs to the base URL; the "?" is added
     * even when the map is empty. Any exception, including the IOException HttpURLConnection
     * raises on error statuses, is printed and turned into a null return.
     */
    public static String httpRequestGet(String url2,  Map<String, String> params) throws IOException {
        HttpURLConnection conn = null;
        try {
            StringBuilder postData = new StringBuilder();

            for (Map.Entry<String, String> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(param.getKey());
                postData.append('=');
                postData.append(param.getValue());
            }
            String urlParameters = postData.toString();
            URL url = new URL(url2 + "?" + urlParameters);
            Log.d("DOPING_HAFIZA_LOG_TAG", "url=" + url.toString());
            conn = (HttpURLConnection) url.openConnection();

            // optional default is GET
            conn.setRequestMethod("GET");

            //add request header
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");

            int responseCode = conn.getResponseCode();

            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("Request URL " + url);
            messageBuilder.append(System.getProperty("line.separator") + "Response Code " + responseCode);
            messageBuilder.append(System.getProperty("line.separator") + "Type GET");

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            messageBuilder.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + response.toString());

            return response.toString();

        } catch(Exception e){
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
    /**
     * Java-serializes the object and Base64-encodes the bytes. Base64.DEFAULT inserts line breaks,
     * which decode accepts.
     */
    public static String stringFromObject(Serializable object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        oos.close();
        return new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
    }
    /**
     * Reverses stringFromObject and throws if the text is not valid Base64 or not a serialized
     * object stream.
     */
    public static Object stringToObject(String encodedObject) throws Exception {
        byte [] dataBytes = Base64.decode(encodedObject,Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(dataBytes);
        ObjectInputStream ois = new ObjectInputStream(bis);
        Object anotherObject = ois.readObject();
        ois.close();

        return anotherObject;
    }
    /**
     * If serialization fails, the empty string is stored in place of the user.
     */
    public static void setUserInformation(Context context, User user) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String userString = "";
        try {
            userString = stringFromObject(user);
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.putString("SHARED_PREF_USER", userString);

        editor.commit();
        // clear() only marks the editor for a later commit that never comes, so the stored values
        // stay.
        editor.clear();
    }
    /**
     * Any deserialization failure is printed and leaves the result null, so callers must handle a
     * missing user.
     */
    public static User getUserInformation(Context context) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode

        String userString = sharedPreferences.getString("SHARED_PREF_USER", "");

        User user = null;
        try {
            user = (User) stringToObject(userString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }
    /**
     * Stores the JSON text as given; the getter returns null until it has been set once.
     */
    public static void setSatinAldigimDerslerJson(Context context, String satinAldigimDerslerJson) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("SHARED_PREF_SATIN_ALDIGIM_DERSLER", satinAldigimDerslerJson);
        editor.commit();
    }
    public static String getSatinAldigimDerslerJson(Context context) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode

        String satinAldigimDerslerJson = sharedPreferences.getString("SHARED_PREF_SATIN_ALDIGIM_DERSLER", null);

        return satinAldigimDerslerJson;
    }
    /**
     * Same pattern as the purchased-courses JSON, under its own key, with null from the getter
     * when unset.
     */
    public static void setSoruBankasiJson(Context context, String soruBankasiJson) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("SHARED_PREF_SORU_BANKASI", soruBankasiJson);
        editor.commit();
    }
    public static String getSoruBankasiJson(Context context) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode

        String soruBankasiJson = sharedPreferences.getString("SHARED_PREF_SORU_BANKASI", null);

        return soruBankasiJson;
    }
    /**
     * The key joins the three names with underscores, e.g. "A", "B", "C" gives
     * "SHARED_PREF_SORULAR_A_B_C". A later call with the same names overwrites the earlier entry.
     */
    public static void setTestSorular(Context context, TestResponse testResponse, String dersIsmi, String uniteIsmi, String konuIsmi) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String sorularResponse = "";
        try {
            sorularResponse = stringFromObject(testResponse);
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.putString("SHARED_PREF_SORULAR_" + dersIsmi + "_" + uniteIsmi + "_" + konuIsmi, sorularResponse);

        editor.commit();
        editor.clear();
    }
    /**
     * Returns null when nothing is stored under the key, and also when deserialization fails,
     * since that exception is dropped silently.
     */
    public static TestResponse getTestSorular(Context context, String dersIsmi, String uniteIsmi, String konuIsmi) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("SHARED_PREF_NAME", 0); // 0 - for private mode

        String sorularResponseString = sharedPreferences.getString("SHARED_PREF_SORULAR_" + dersIsmi + "_" + uniteIsmi + "_" + konuIsmi, null);

        if (sorularResponseString == null) {
            return null;
        }

        TestResponse sorularResponse = null;
        try {
            sorularResponse = (TestResponse) stringToObject(sorularResponseString);
        } catch (Exception e) {
        }

        return sorularResponse;
    }

}
