/*
 * Shows the user's notifications. Once the activity exists, it reads the saved OneSignal id from
 * default SharedPreferences and posts a "bildirim" action with the auth token, device id and that
 * id to the base URL. Each element of the reply's data array is rendered as a vertical card of
 * title, message and date, and an empty array gives a single centered notice instead. An error, a
 * missing reply or a detached fragment ends the callback silently, leaving the list empty.
 */
package com.zentaza.zentaza.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Response.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bildirimFragment extends Fragment {

    LinearLayout bildirim_list_lyt; //İçeriklerin doldurulacağı layout

    @Nullable
    @Override
    //Layout Inflate Etme
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.activity_bildirim_list, container, false);

        return view;
    }

    @Override
    //Page Load Olduğunda
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //View çekmek için XML'den değerleri çekme işlemi
        bildirim_list_lyt = (LinearLayout) getView().findViewById(R.id.bildirim_list_lyt);

        //OneSignal kimliği SharedPreferences üzerinden çekilir
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to an empty string when no id has been saved, so the request is still sent
        // with an empty onesignal field.
        String onesignal__ = sharedPref.getString("onesignalid", "");

        //Kullanıcı bilgileri çekilir
        User user_inf = Helper.getUserInformation(getActivity());

        //Gönderim için değişkenlere aktarıyoruz
        Form fr = new Form().add("action", "bildirim").add("authToken", user_inf.getAuth()).add("udid", Helper.getDeviceId(getActivity())).add("onesignal", onesignal__);

        //Bildirim listesi sunucudan istenir
        Bridge.post(Constants.BASE_URL).body(fr).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                // One check covers transport failures and a fragment that was detached before the
                // reply arrived; in both cases nothing is drawn.
                if (error != null || response == null || getActivity() == null) return;
                JSONObject json = null;

                //Geri dönen veriyi işliyoruz
                try {
                    String str = response.asString();
                    json = new JSONObject(str);

                    // Here data is the array itself, e.g. {"data": [{"baslik": …, "mesaj": …,
                    // "tarih": …}]}; if data is missing or is not an array, JSONException ends
                    // rendering.
                    JSONArray bildirimlistesi = json.getJSONArray("data");

                    //Eğer cevap boş ise boş mesajı ekle.
                    if (bildirimlistesi.length() == 0) {
                        // Gravity on the layout params places the wrap-content notice in the
                        // middle of its parent, and the top margin spaces it from the top.
                        LinearLayout.LayoutParams tv_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tv_layout.gravity = Gravity.CENTER;
                        tv_layout.topMargin = 30;

                        TextView tv_non_elm = new TextView(getActivity());
                        tv_non_elm.setText("Bildiriminiz bulunmamaktadır.");
                        tv_non_elm.setLayoutParams(tv_layout);
                        tv_non_elm.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv_non_elm.setTextColor(Color.parseColor("#D93025"));
                        tv_non_elm.setTextSize(18);

                        bildirim_list_lyt.addView(tv_non_elm);
                    }

                    // Cards are appended in array order; each element must have baslik, mesaj and
                    // tarih, or getString throws and the remaining cards are skipped.
                    for (int i = 0; i < bildirimlistesi.length(); i++) {
                        JSONObject bildirim_inf = bildirimlistesi.getJSONObject(i);

                        //Dinamik Bildirim levhasının oluşturulması aşaması
                        LinearLayout iLYT = new LinearLayout(getActivity());
                        iLYT.setOrientation(LinearLayout.VERTICAL);
                        iLYT.setPadding(35, 35, 35, 35);

                        //Zebra Görünüm İşlemi
                        if (i % 2 == 0) {
                            iLYT.setBackgroundColor(Color.parseColor("#ffffff"));
                        } else {
                            iLYT.setBackgroundColor(Color.parseColor("#f5f5f5"));
                        }


                        TextView blabel = new TextView(getActivity());
                        blabel.setText(bildirim_inf.getString("baslik"));
                        blabel.setTextColor(Color.parseColor("#888888"));
                        blabel.setPadding(0, 0, 0, 25);
                        blabel.setTextSize(18);
                        iLYT.addView(blabel);

                        //Bildirim mesaj içeriği
                        TextView bildirimMesaj = new TextView(getActivity());
                        bildirimMesaj.setText(bildirim_inf.getString("mesaj"));
                        bildirimMesaj.setTextColor(Color.parseColor("#666666"));
                        bildirimMesaj.setPadding(0, 0, 0, 25);
                        bildirimMesaj.setTextSize(14);
                        iLYT.addView(bildirimMesaj);

                        //Bildirim tarih saat
                        TextView sonTarih = new TextView(getActivity());
                        // The date text is shown exactly as the server sends it, with no parsing
                        // or formatting.
                        sonTarih.setText(bildirim_inf.getString("tarih"));
                        sonTarih.setTextColor(Color.parseColor("#999999"));
                        sonTarih.setPadding(0, 0, 0, 0);
                        sonTarih.setTextSize(13);
                        iLYT.addView(sonTarih);

                        bildirim_list_lyt.addView(iLYT);
                    }

                } catch (JSONException e) {
                    // Errors are only logged; cards added before the failure stay visible.
                    e.printStackTrace();
                }

            }
        });

    }
}
