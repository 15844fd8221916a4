/*
 * Fetches the signed-in user's notifications from the API and lists them on screen. onCreate
 * inflates the layout and wires the back image. It then posts a form with the action name, auth
 * token, device id and a stored push id to BASE_URL. The callback parses the reply's data array
 * and adds one vertical block per entry to the list container, each holding a title, a message and
 * a date text.
 */
package com.zentaza.zentaza;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BildirimActivity extends AppCompatActivity {

    LinearLayout bildirim_list_lyt;
    ImageView geriDonBtn01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bildirim_list);
        bildirim_list_lyt=(LinearLayout)findViewById(R.id.bildirim_list_lyt);
        geriDonBtn01=(ImageView)findViewById(R.id.geriDonBtn01);
        geriDonBtn01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the superclass back handling, so a tap on the image acts like the
                // system back action for this activity.
                BildirimActivity.super.onBackPressed();
            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // If nothing is stored under onesignalid, the default empty string is what goes out in the
        // onesignal field.
        String oid = prefs.getString("onesignalid", "");
        String authToken = Helper.getUserInformation(getApplicationContext()).getAuth();
        String deviceId = Helper.getDeviceId(this);
        Form form = new Form()
                .add("action", "bildirim")
                .add("authToken", authToken)
                .add("udid",deviceId)
                .add("onesignal",oid);
        Bridge.post(Constants.BASE_URL).body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                // With no response the callback returns at once and leaves the list empty; the
                // error argument is never inspected.
                if (response == null) return;
                // A missing data array, or a missing baslik, mesaj or tarih key in any entry,
                // throws JSONException and ends the loop there; rows already added stay on screen.
                try{
                    String s=response.asString();
                    JSONObject json=new JSONObject(s);
                    JSONArray arr=json.getJSONArray("data");
                    for (int i=0;i<arr.length();i++){
                        JSONObject bil=arr.getJSONObject(i);
                        // Each entry gets its own container, built with the application context;
                        // setPadding takes pixels, so the 35 is not scaled for screen density.
                        LinearLayout lyt=new LinearLayout(getApplicationContext());
                        lyt.setOrientation(LinearLayout.VERTICAL);
                        lyt.setPadding(35,35,35,35);
                        // Backgrounds alternate by index: rows 0, 2 and 4 get the first colour,
                        // and rows 1 and 3 get the second.
                        if(i%2==0) lyt.setBackgroundColor(Color.parseColor("#ffffff"));
                        else lyt.setBackgroundColor(Color.parseColor("#f5f5f5"));
                        TextView baslik=new TextView(getApplicationContext());
                        baslik.setText(bil.getString("baslik"));
                        baslik.setTextColor(Color.parseColor("#888888"));
                        baslik.setPadding(0,0,0,25);
                        // The single-argument setTextSize uses scaled pixels, so the title (18),
                        // message (14) and date (13) follow the user's font size setting.
                        baslik.setTextSize(18);
                        lyt.addView(baslik);

                        TextView mesaj=new TextView(getApplicationContext());
                        mesaj.setText(bil.getString("mesaj"));
                        mesaj.setTextColor(Color.parseColor("#666666"));
                        mesaj.setPadding(0,0,0,25);
                        mesaj.setTextSize(14);
                        lyt.addView(mesaj);

                        TextView tarih=new TextView(getApplicationContext());
                        tarih.setText(bil.getString("tarih"));
                        tarih.setTextColor(Color.parseColor("#999999"));
                        tarih.setPadding(0,0,0,0);
                        tarih.setTextSize(13);
                        lyt.addView(tarih);



                        // Rows are appended in array order after any views already in the
                        // container, so the server's ordering is the display order.
                        bildirim_list_lyt.addView(lyt);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });
    }

}
