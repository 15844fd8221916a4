/*
 * Screen for sending a photographed question: it shows the student's sent and answered counts and
 * credit, and gates the new-question button. onActivityCreated binds views, wires two navigation
 * buttons to MainActivity.displayView, sizes the main button, requests camera and audio permission
 * if either is missing, and then calls ogrenciBilgi. ogrenciBilgi posts "ogrencibilgi" to
 * Constants.BASE_URL_COZUCU and fills in the counts, name, credit, info text and links, setting
 * ogrenci_bilgi_yuklendi and ogrenciKredi. The button reads both fields and calls dersSecinPop
 * only when data loaded and credit is positive. dersSecinPop then fetches the course list, lets
 * the user pick a course and saves it before switching views.
 */
package com.zentaza.zentaza.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class soruCekFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback{
    RelativeLayout yeni_soru_cek_btn_v3;
    RelativeLayout gonderilmis_sorular_btn_v3, cekilmis_sorular_btn_v3;
    String authToken,udid;
    TextView gonderilencounttxt,ogrenci_adsoyad,cevaplanancounttxt,kredi_puan_txt,sorucek_info;
    RelativeLayout gonderilenyuvarlak,cevaplananyuvarlak;
    /**
     * Stays false until an "ogrencibilgi" reply parses as JSON, and while false the new-question
     * button shows only the "could not load" dialog.
     */
    Boolean ogrenci_bilgi_yuklendi=false;
    RelativeLayout kredipuandis;
    /**
     * Holds the id picked in the course spinner. It stays "" until the spinner first reports a
     * selection, and position 0 sets it to "0"; the confirm button rejects both values.
     */
    String secilendersId="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        return inflater.inflate(R.layout.soru_cek_fragment, container, false);
    }


    /**
     * Stays 0 until the "kredi" field of the reply is parsed. Any value of 0 or below makes the
     * button show the insufficient-credit dialog.
     */
    int ogrenciKredi=0;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.aktifsayfaidsi=-19;

        // The button is shown here, but its click listener is only attached once ogrenciBilgi has
        // parsed a reply.
        MainActivity.soru_coz_hakkinda_btn.setVisibility(View.VISIBLE);

        sorucek_info= getView().findViewById(R.id.sorucek_info);
        gonderilenyuvarlak= getView().findViewById(R.id.gonderilenyuvarlak);
        cevaplananyuvarlak=getView().findViewById(R.id.cevaplananyuvarlak);
        gonderilmis_sorular_btn_v3 = getView().findViewById(R.id.gonderilmis_sorular_btn_v3);
        ogrenci_adsoyad = getView().findViewById(R.id.ogrenci_adsoyad);
        cevaplanancounttxt = getView().findViewById(R.id.cevaplanancounttxt);
        kredi_puan_txt = getView().findViewById(R.id.kredi_puan_txt);
        gonderilencounttxt = getView().findViewById(R.id.gonderilencounttxt);
        kredipuandis=getView().findViewById(R.id.kredipuandis);
        cekilmis_sorular_btn_v3 = getView().findViewById(R.id.cekilmis_sorular_btn_v3);

        cekilmis_sorular_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.displayView(-21);

            }
        });


        gonderilmis_sorular_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.displayView(-23);

            }
        });
        yeni_soru_cek_btn_v3 = getView().findViewById(R.id.yeni_soru_cek_btn_v3);
        yeni_soru_cek_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three outcomes. Not loaded gives the blue info dialog. Loaded with
                // "kredi" "3" makes ogrenciKredi 3, which opens the course chooser. Loaded with
                // "0" gives the red insufficient-credit dialog.
                if(ogrenci_bilgi_yuklendi){
                    if(ogrenciKredi>0){
                        dersSecinPop();
                    }else{
                        // The dialog closes only through its own button callback.
                        final PrettyDialog pDialog = new PrettyDialog(getActivity());
                        pDialog
                                .setTitle("Uyarı")
                                .setIcon(R.drawable.pdlg_icon_info)
                                .setIconTint(R.color.pdlg_color_red)
                                .setMessage("Yetersiz kredi. Lütfen kredi yükleyiniz.")
                                .addButton(
                                        "Tamam",
                                        R.color.pdlg_color_white,
                                        R.color.pdlg_color_red,
                                        new PrettyDialogCallback() {
                                            @Override
                                            public void onClick() {
                                                pDialog.dismiss();
                                            }
                                        }
                                )
                                .show();
                    }
                }else{
                    final PrettyDialog pDialog = new PrettyDialog(getActivity());
                    pDialog
                            .setTitle("Uyarı")
                            .setIcon(R.drawable.pdlg_icon_info)
                            .setIconTint(R.color.pdlg_color_blue)
                            .setMessage("Öğrenci bilgileri alınamadı.")
                            .addButton(
                                    "Tamam",
                                    R.color.pdlg_color_white,
                                    R.color.pdlg_color_blue,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            pDialog.dismiss();
                                        }
                                    }
                            )
                            .show();
                }



            }
        });


        // Read once and cached in fields, before ogrenciBilgi is called, because both request
        // forms read authToken and udid from these fields.
        authToken= Helper.getUserInformation(getActivity()).getAuth();
        udid=Helper.getDeviceId(getActivity());



        // the button is made nearly square: its height follows the screen width
        int height = getResources().getDisplayMetrics().widthPixels;
        // The cast needs the button's parent to be a LinearLayout. For example, on a 1080 px wide
        // screen the height becomes 1020 px.
        LinearLayout.LayoutParams akrasdhphastane5btn = (LinearLayout.LayoutParams)yeni_soru_cek_btn_v3.getLayoutParams();
        akrasdhphastane5btn.height=height-60;



        MainActivity.actionBarTitle.setText("Çözücü");



        // -1 is PackageManager.PERMISSION_DENIED. If either permission is missing, both are
        // requested together with code 44, through the activity.
        if(ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == -1 || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)==-1) {

            // If do not have permissions then request it now
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
            },44);
        }



        // This is called last, so that every view the reply writes into is already bound.
        ogrenciBilgi();
    }




    public void ogrenciBilgi(){

        final ProgressDialog pdlg = new ProgressDialog(getActivity());
        pdlg.setMessage("Yükleniyor...");
        pdlg.setCancelable(false);
        pdlg.show();
        Form form = new Form().add("action", "ogrencibilgi").add("authToken",authToken).add("udid", udid);

        Bridge.post(Constants.BASE_URL_COZUCU)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException exception) {
                        // The dialog closes even when the response is null. In that case nothing
                        // else happens, the flag stays false, and the button keeps showing the
                        // "could not load" dialog.
                        pdlg.dismiss();
                        if (response != null) {
                            String s = response.asString();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Log.d("OGRENCIBILGI",""+jsonObject);
                            // The flag is set before any field is read. So a JSON reply that lacks
                            // later fields still counts as loaded, and ogrenciKredi stays 0 unless
                            // "kredi" is reached.
                            ogrenci_bilgi_yuklendi=true;
                            // Only the first element of "data" is used. An empty array throws
                            // JSONException, which is caught below, and that leaves the flag true
                            // and the credit at 0.
                            jsonObject = jsonObject.getJSONArray("data").getJSONObject(0);

                            // The "info" text is rendered as HTML.
                            sorucek_info.setText(Html.fromHtml(jsonObject.getString("info")));

                            // Two-element array passed to MainActivity.displayView: the link from
                            // "info_link", then a title string.
                            final String infoLink[] = {jsonObject.getString("info_link"), "SSS"};
                            MainActivity.soru_coz_hakkinda_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MainActivity.displayView(5, infoLink);
                                }
                            });

                            // The counts are parsed only to decide badge visibility, and a badge
                            // appears only when its count is above 0. The text views show the raw
                            // strings from the reply.
                            int gonderilen = Integer.parseInt(jsonObject.getString("gonderilen"));
                            int cevaplanan = Integer.parseInt(jsonObject.getString("yanitlanan"));

                            if(gonderilen>0){
                                gonderilenyuvarlak.setVisibility(View.VISIBLE);
                            }
                            if(cevaplanan>0){
                                cevaplananyuvarlak.setVisibility(View.VISIBLE);
                            }

                            gonderilencounttxt.setText(jsonObject.getString("gonderilen"));
                            cevaplanancounttxt.setText(jsonObject.getString("yanitlanan"));
                            ogrenci_adsoyad.setText(jsonObject.getString("ogrenciAd"));
                            // The credit is shown bold above a label and then parsed into
                            // ogrenciKredi, which is what the new-question button checks.
                            kredi_puan_txt.setText(Html.fromHtml("<center><strong>"+jsonObject.getString("kredi")+"</strong><br>KREDİ</center>"));
                            ogrenciKredi = Integer.parseInt(jsonObject.getString("kredi"));
                            // The credit area becomes clickable only when "kredidurum" is 1, in
                            // which case it opens "kredilink" with a title. Any other value
                            // attaches no listener here.
                            if(jsonObject.getInt("kredidurum")==1){
                                final String weblinkiii[] = {jsonObject.getString("kredilink"), "Çözücü Kredi"};
                                kredipuandis.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MainActivity.displayView(5, weblinkiii);
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        }
                    }
                });
    }


    public void dersSecinPop(){
        // Each call, including the reopen after an invalid choice, shows this dialog and fetches
        // the course list again.
        final ProgressDialog pdlg = new ProgressDialog(getActivity());
        pdlg.setCancelable(false);
        pdlg.setMessage("Yükleniyor...");
        pdlg.show();

        // Same auth token and device id as ogrenciBilgi, with the action "cozucudersler".
        Form form = new Form().add("action", "cozucudersler").add("authToken",authToken).add("udid", udid);

        Bridge.post(Constants.BASE_URL_COZUCU)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException exception) {
                        pdlg.dismiss();
                        if (response != null) {
                            String s = response.asString();

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                Log.d("COZUCUDERSLER",""+jsonObject);
                                JSONArray dersler = jsonObject.getJSONArray("data");

                                // Wraps the spinner for the dialog. The 60 height and 30 margins
                                // are raw pixels, not density-scaled.
                                LinearLayout boxingLayout = new LinearLayout(getActivity());
                                boxingLayout.setOrientation(LinearLayout.VERTICAL);
                                LinearLayout.LayoutParams boxing = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        60
                                );
                                boxing.leftMargin=30;
                                boxing.rightMargin=30;
                                boxing.topMargin=30;
                                final Spinner sp = new Spinner(getActivity());
                                sp.setLayoutParams(boxing);



                                boxingLayout.addView(sp);
                                // One extra slot for the placeholder. With 3 courses both arrays
                                // have 4 entries, index 0 is "-Seçin-" / "0", and the courses fill
                                // indexes 1 to 3.
                                String siniflar[] = new String[dersler.length()+1];
                                final String dersid[] = new String[dersler.length()+1];

                                siniflar[0]="-Seçin-";
                                dersid[0]="0";

                                for(int x = 0; x < dersler.length(); x++) {
                                    JSONObject sinif = dersler.getJSONObject(x);
                                    // The offset x+1 keeps each name at the same index as its id,
                                    // so a spinner position maps straight to dersid.
                                    siniflar[x+1] = sinif.getString("ad");
                                    dersid[x+1] = sinif.getString("dersId");

                                }
                                sp.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, siniflar));
                                sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // A spinner position i picks dersid[i] directly. Position
                                        // 0 yields "0".
                                        secilendersId = dersid[i];
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                                alert.setTitle("Ders Seçiniz");
                                alert.setView(boxingLayout);


                                alert.setPositiveButton("Kamerayı Aç", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The placeholder "0" and the initial "" are both
                                        // rejected, so only a real course id passes.
                                        if (!secilendersId.equals("0")&&!secilendersId.equals("")) {


                                            SharedPreferences sharedPreferences;
                                            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                            SharedPreferences.Editor et = sharedPreferences.edit();
                                            // commit() writes synchronously, so the id is stored
                                            // before the view switch below runs.
                                            et.putString("cozucudersid", secilendersId);
                                            et.commit();

                                            MainActivity.displayView(-20);
                                        } else {
                                            final PrettyDialog pDialog = new PrettyDialog(getActivity());
                                            pDialog
                                                    .setTitle("Uyarı")
                                                    .setIcon(R.drawable.pdlg_icon_info)
                                                    .setIconTint(R.color.pdlg_color_blue)
                                                    .setMessage("Lütfen çekeceğiniz soruyla alakalı ders seçimi yapın.")
                                                    .addButton(
                                                            "Tamam",
                                                            R.color.pdlg_color_white,
                                                            R.color.pdlg_color_blue,
                                                            new PrettyDialogCallback() {
                                                                @Override
                                                                public void onClick() {
                                                                    pDialog.dismiss();
                                                                    // Reopening calls dersSecinPop again, which means a
                                                                    // new request and a new spinner.
                                                                    dersSecinPop();
                                                                }
                                                            }
                                                    )
                                                    .show();
                                            // Set after show. It blocks back-key dismissal, so the
                                            // only way out is the button, which reopens the
                                            // chooser.
                                            pDialog.setCancelable(false);
                                        }
                                    }
                                });

                                // AlertDialog closes itself on button press. Nothing else runs,
                                // and secilendersId keeps its last value.
                                alert.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Canceled.
                                    }
                                });

                                final AlertDialog dialog = alert.create();
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                dialog.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                        String permissions[], int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // Code 44 is the one used for the camera and audio request in onActivityCreated.
            switch (requestCode) {
                case 44:{
                grantResults[0] = grantResults[0];
                break;
                }
                case 45:{
                    grantResults[0] = grantResults[0];
                }
            }

    }
}
