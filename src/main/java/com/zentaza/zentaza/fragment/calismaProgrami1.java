/*
 * Lets the user set an hour count for each of seven days and a start date, and stores both in
 * default SharedPreferences. onActivityCreated seeds every day with 3 and wires the date picker,
 * the save button and MainActivity's shared info button, then calls calismaTBilgiLoad, whose
 * response overwrites the seeds, attaches the info text, may play the tutorial once and finally
 * calls gunlerLoad to build the rows. Each row's minus and plus buttons go through sureAyarla,
 * which keeps saatler_arr and its label in saatlerTxt in step. Saving writes mevcutTarih2 and the
 * hours as JSON, then calls MainActivity.displayView.
 */
package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class calismaProgrami1 extends Fragment {


    /**
     * calisma_programi_list1 holds the day rows; the other two are the save control and the
     * date-pick control.
     */
    LinearLayout calisma_programi_list1, ders_adimi_btn,tarih_secim_v9;

    TextView tarih_goster_txt;

    /**
     * Seven weekday labels; their order sets the index used by saatler_arr, saatlerTxt and the
     * saved JSON keys.
     */
    String[] gunler_arr;
    /**
     * Count per day, parallel to gunler_arr; sureAyarla keeps user edits within 0 to 24.
     */
    int[] saatler_arr;
    /**
     * Count labels appended by gunlerLoad in day order, so position i shows saatler_arr[i].
     */
    ArrayList<TextView> saatlerTxt;
    /**
     * mevcutTarih2 is the date that gets saved, in year-month-day order; it starts at today and
     * tarihSecim replaces it.
     */
    String udid,authToken,mevcutTarih2;

    /**
     * Holds the day list and is made visible only after a response arrives.
     */
    ScrollView calismaprogramiscrldefault;

    ImageView cpinfobtn;

    SharedPreferences sharedPreferences;

    /**
     * The "tutorialVideo" object from the response; empty until then, so a play attempt before it
     * arrives finds no "source".
     */
    JSONObject infovideojsn;

    public calismaProgrami1() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.calisma_programi1_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Starts as an empty object so infoVideoGoster never reads a null field before the
        // response.
        infovideojsn = new JSONObject();
        cpinfobtn = (ImageView) getView().findViewById(R.id.cpinfobtn);
        calismaprogramiscrldefault = (ScrollView) getView().findViewById(R.id.calismaprogramiscrldefault);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Token and device id are read once here and reused by the info request.
        authToken = Helper.getUserInformation(getActivity()).getAuth();
        udid = Helper.getDeviceId(getActivity());

        gunler_arr = new String[]{"Pazartesi","Salı","Çarşamba","Perşembe","Cuma","Cumartesi","Pazar"};
        // The seed of 3 stays for any day that the server's defaultDayHours array does not cover.
        saatler_arr = new int[]{3,3,3,3,3,3,3};
        saatlerTxt = new ArrayList<>();

        // Hides a shared MainActivity view while this screen is set up; cpinfobtnglobal is shown
        // further down.
        MainActivity.yenicalismaprogrami.setVisibility(View.GONE);

        calisma_programi_list1 = (LinearLayout) getView().findViewById(R.id.calisma_programi_list1);
        tarih_secim_v9 = (LinearLayout) getView().findViewById(R.id.tarih_secim_v9);
        tarih_goster_txt = (TextView) getView().findViewById(R.id.tarih_goster_txt);
        ders_adimi_btn = (LinearLayout) getView().findViewById(R.id.ders_adimi_btn);

        // The dd.MM.yyyy form is only displayed; the yyyy-MM-dd form is what gets saved, so saving
        // without picking a date stores today.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        final Date date = new Date();
        String tarih = sdf.format(date);
        mevcutTarih2 = sdf2.format(date);

        tarih_goster_txt.setText(tarih);

        tarih_secim_v9.setOnClickListener(view ->
        {
            tarihSecim();
        });
        ders_adimi_btn.setOnClickListener(view ->
        {
            // Hours are saved as a JSON object keyed by day index, e.g. seven untouched days give
            // keys "0" to "6" each holding 3; commit writes synchronously, so both keys are stored
            // before displayView(-25) runs.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            JSONObject jsonObject = new JSONObject();
            for(int i=0; i<saatler_arr.length; i++)
            {
                try {
                    jsonObject.put(i+"", saatler_arr[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            editor.putString("cp_tarih",mevcutTarih2+"");
            editor.putString("cp_saat",jsonObject+"");
            editor.commit();
            MainActivity.displayView(-25);
        });

        // This button lives on MainActivity and can be tapped before the response, in which case
        // infoVideoGoster finds no source and plays nothing.
        MainActivity.cpinfobtnglobal.setVisibility(View.VISIBLE);
        MainActivity.cpinfobtnglobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoVideoGoster();
            }
        });
        calismaTBilgiLoad();
    }
    /**
     * Fetches the day defaults, info text and tutorial data behind a non-cancelable progress
     * dialog. With no response, the rows are never built and the scroll view is not made visible.
     */
    public void calismaTBilgiLoad()
    {
        final ProgressDialog pdlg = new ProgressDialog(getActivity());
        pdlg.setMessage("Yükleniyor...");
        pdlg.setCancelable(false);
        pdlg.show();

        Form form = new Form()
                .add("action", "calismaProgramiBilgiler")
                .add("authToken", authToken)
                .add("udid",udid);
        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        pdlg.dismiss();
                        // The dialog is dismissed first; a detached fragment then stops here,
                        // since the code below needs the activity and its views.
                        if (getActivity() == null) return;
                        if(response!=null)
                        {
                            try {
                                JSONObject resultFullJs = new JSONObject(response.asString());
                                JSONObject dataJs = resultFullJs.getJSONObject("data");
                                JSONArray saatler_arr_js = dataJs.getJSONArray("defaultDayHours");
                                // Copies the server counts by position, e.g. [2,2,2,2,2,4,4] gives
                                // days 0 to 4 a count of 2 and days 5 and 6 a count of 4.
                                for(int i=0; i<saatler_arr_js.length(); i++)
                                {
                                    saatler_arr[i] = saatler_arr_js.getInt(i);
                                }
                                final String infoHourSelect = dataJs.getString("infoHourSelect");

                                // The local cpinfobtn has no listener until this point; afterwards
                                // it shows infoHourSelect in a dialog.
                                cpinfobtn.setOnClickListener(new View.OnClickListener()  {
                                    @Override
                                    public void onClick(View view) {


                                        final PrettyDialog infoDialog = new PrettyDialog(getActivity());
                                        infoDialog.setIcon(R.drawable.pdlg_icon_info);
                                        infoDialog.setIconTint(R.color.pdlg_color_green);
                                        infoDialog.setMessage(infoHourSelect);
                                        infoDialog.setTitle("Bilgi");
                                        infoDialog.addButton("Tamam",R.color.white,R.color.pdlg_color_green,
                                                new PrettyDialogCallback() {
                                                    @Override
                                                    public void onClick() {
                                                        infoDialog.dismiss();
                                                    }
                                                });
                                        infoDialog.show();

                                    }
                                });
                                infovideojsn = dataJs.getJSONObject("tutorialVideo");

                                // The flag defaults to true and is turned off before "show" is
                                // read, so at most one automatic play is tried while the
                                // preference stays stored; later plays come from cpinfobtnglobal.
                                if( sharedPreferences.getBoolean("cpvideogoster",true))
                                {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("cpvideogoster",false);
                                    editor.commit();
                                    Boolean goster  = dataJs.getJSONObject("tutorialVideo").getBoolean("show");

                                    if(goster)
                                    {
                                        infoVideoGoster();
                                    }

                                }

                            } catch (JSONException e) {
                                // A parse error is only printed; gunlerLoad below still runs with
                                // whatever counts were copied, the rest keeping their seed of 3.
                                e.printStackTrace();
                            }
                            gunlerLoad();
                            calismaprogramiscrldefault.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    /**
     * Passes the tutorial "source" to MainActivity's player; if it is absent, the JSONException is
     * printed and nothing plays.
     */
    public void infoVideoGoster()
    {
        try {
            MainActivity.videoPlayerAcMain(infovideojsn.getString("source"),getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears the list and builds one row per day: a divider, an icon, the day name, and a box
     * holding a minus button, the count label and a plus button.
     */
    public void gunlerLoad()
    {
        calisma_programi_list1.removeAllViews();
        for(int i=0; i<gunler_arr.length; i++)
        {
            LinearLayout.LayoutParams calisma_gunler_lay_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams calisma_gunler_cizclir_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
            calisma_gunler_cizclir_lp.setMargins(0,15,0,15);

            LinearLayout.LayoutParams calisma_gunler_resim_lp =new LinearLayout.LayoutParams(40,40);

            // When genislikAlvGlobal returns 1079 or more, the icon grows from 40 to 60, and below
            // the box height goes from 90 to 125 and the buttons from 80 to 115.
            if( MainActivity.genislikAlvGlobal(getActivity())>= 1079){
                calisma_gunler_resim_lp = new LinearLayout.LayoutParams(60,60);
            }
            calisma_gunler_resim_lp.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout.LayoutParams calisma_gunler_txt_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            calisma_gunler_txt_lp.gravity = Gravity.CENTER_VERTICAL;
            calisma_gunler_txt_lp.weight = 1;
            calisma_gunler_txt_lp.leftMargin = 15;

            LinearLayout.LayoutParams gun_saat_kisim_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 90);

            LinearLayout.LayoutParams btn_lp = new LinearLayout.LayoutParams(80,80);
            if( MainActivity.genislikAlvGlobal(getActivity())>= 1079)
            {
                gun_saat_kisim_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 125);
                btn_lp = new LinearLayout.LayoutParams(115,115);
            }

            LinearLayout.LayoutParams gun_btn_icerik_lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            gun_btn_icerik_lp.gravity = Gravity.CENTER_VERTICAL;
            gun_btn_icerik_lp.leftMargin = 20;
            gun_btn_icerik_lp.rightMargin = 20;

            LinearLayout calisma_gunler_lay = new LinearLayout(getActivity());
            calisma_gunler_lay.setOrientation(LinearLayout.HORIZONTAL);
            calisma_gunler_lay.setLayoutParams(calisma_gunler_lay_lp);

            RelativeLayout calisma_gunler_cizclir = new RelativeLayout(getActivity());
            calisma_gunler_cizclir.setLayoutParams(calisma_gunler_cizclir_lp);
            calisma_gunler_cizclir.setBackgroundColor(Color.parseColor("#EBEBEB"));

            ImageView calisma_gunler_resim = new ImageView(getActivity());
            calisma_gunler_resim.setImageResource(R.drawable.siyah_icon_v99);

            calisma_gunler_resim.setLayoutParams(calisma_gunler_resim_lp);
            calisma_gunler_lay.addView(calisma_gunler_resim);

            TextView calisma_gunler_txt = new TextView(getActivity());
            calisma_gunler_txt.setTextColor(Color.parseColor("#000000"));
            calisma_gunler_txt.setTextSize(16);
            calisma_gunler_txt.setText(gunler_arr[i]);
            calisma_gunler_txt.setLayoutParams(calisma_gunler_txt_lp);
            calisma_gunler_lay.addView(calisma_gunler_txt);

            LinearLayout gun_saat_kisim = new LinearLayout(getActivity());
            gun_saat_kisim.setOrientation(LinearLayout.HORIZONTAL);
            gun_saat_kisim.setBackgroundResource(R.drawable.gri_radius_v9);
            gun_saat_kisim.setPadding(5,5,5,5);
            gun_saat_kisim.setLayoutParams(gun_saat_kisim_lp);
            calisma_gunler_lay.addView(gun_saat_kisim);

            Button eksilt_btn = new Button(getActivity());
            eksilt_btn.setText(Html.fromHtml("<strong>-</strong>"));
            eksilt_btn.setBackgroundResource(R.drawable.mavi_btn_circle_v9);
            eksilt_btn.setTextColor(Color.parseColor("#ffffff"));
            eksilt_btn.setTextSize(28);
            eksilt_btn.setPadding(0,0,0,0);
            eksilt_btn.setLayoutParams(btn_lp);
            gun_saat_kisim.addView(eksilt_btn);

            // A final copy is needed because the anonymous listeners cannot capture the changing
            // loop variable i.
            final int dayIndex = i;
            eksilt_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sureAyarla(dayIndex, "eksilt");
                }
            });

            TextView btn_icerik_txt = new TextView(getActivity());
            btn_icerik_txt.setLayoutParams(gun_btn_icerik_lp);
            btn_icerik_txt.setTextColor(Color.parseColor("#000000"));
            btn_icerik_txt.setTextSize(24);
            btn_icerik_txt.setText(saatler_arr[i]+"");
            gun_saat_kisim.addView(btn_icerik_txt);
            saatlerTxt.add(btn_icerik_txt);

            Button arttir_btn = new Button(getActivity());
            arttir_btn.setText(Html.fromHtml("<strong>+</strong>"));
            arttir_btn.setBackgroundResource(R.drawable.kirmizi_btn_circle_v9);
            arttir_btn.setTextSize(28);
            arttir_btn.setTextColor(Color.parseColor("#ffffff"));
            arttir_btn.setPadding(0,0,0,0);
            arttir_btn.setLayoutParams(btn_lp);
            gun_saat_kisim.addView(arttir_btn);
            arttir_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sureAyarla(dayIndex, "arttir");
                }
            });

            // The divider goes before each row, so the list opens with a divider and has none
            // after the last day.
            calisma_programi_list1.addView(calisma_gunler_cizclir);
            calisma_programi_list1.addView(calisma_gunler_lay);

        }
    }
    /**
     * Only "Tamamla" updates the shown text and mevcutTarih2; "Vazgeç" leaves both as they were.
     */
    public void tarihSecim()
    {
        final DatePicker simpleDatePicker = new DatePicker(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(simpleDatePicker); // show the date picker inside the dialog

        builder.setPositiveButton("Tamamla", (dialogInterface, i) -> {

            // DatePicker months are zero-based, hence the +1; e.g. month index 0 is written as 1.
            String date = simpleDatePicker.getDayOfMonth() + "." + (simpleDatePicker.getMonth() + 1) + "." + simpleDatePicker.getYear();
            tarih_goster_txt.setText("" + date);
            mevcutTarih2 = simpleDatePicker.getYear() + "-" + (simpleDatePicker.getMonth() + 1) + "-" + simpleDatePicker.getDayOfMonth();
        }); // show the picked date and keep it for saving

        builder.setNegativeButton("Vazgeç", (dialogInterface, i) -> {
            //cancel. Do nothing
        });

        builder.show();

    }
    /**
     * Changes one day's count by one and refreshes its label; "arttir" stops at 24 and "eksilt" at
     * 0, e.g. a count of 24 stays 24 on plus. Any other islemtipi only rewrites the label with the
     * current value.
     */
    public void sureAyarla(int gunIndexi,String islemtipi)
    {
        if(islemtipi.equals("arttir"))
        {
            if(saatler_arr[gunIndexi] < 24)
                saatler_arr[gunIndexi] = saatler_arr[gunIndexi]+1;
        }
        else if(islemtipi.equals("eksilt"))
        {
            if(saatler_arr[gunIndexi] > 0)
                saatler_arr[gunIndexi] = saatler_arr[gunIndexi]-1;
        }

        saatlerTxt.get(gunIndexi).setText(saatler_arr[gunIndexi]+"");
    }
}
