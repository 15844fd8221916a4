/*
 * Shows a paged list of study-plan entries fetched from the server, lets the user open the content
 * each entry points to, and lets them delete an entry. onActivityCreated sets up the shared action
 * bar, fills the label map, hooks scroll-based paging on API 23 and above, and requests page 1
 * through sonraki_liste_yukle. That method shows a spinner, posts a form, and on reply stores the
 * page count and passes the entry array to yukle_liste, which appends one row per entry. The
 * fields aktif_sayfa, max_sayfa and yuklenme_acik are shared by the scroll listener, the request
 * callback and the fallback button, and together they decide when the next page is requested. On
 * devices below API 23, a "Daha fazla yükle" button takes the place of scroll paging.
 */
package com.zentaza.zentaza.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.CustomWebViewActivity;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.SatinAldigimDersUniteListActivity;
import com.zentaza.zentaza.TestPreviewActivity;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Konu;
import com.zentaza.zentaza.pojos.Response.Test;
import com.zentaza.zentaza.pojos.Response.User;
import com.zentaza.zentaza.reflexAnaSayfa;

import java.util.HashMap;
import java.util.Map;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class calismaTakvimiFragment extends Fragment {

    /**
     * Holds the spinner, the entry rows and the fallback button; each page's rows are appended
     * after the rows already shown.
     */
    LinearLayout calisma_takvimi_liste;
    ScrollView scroll_calisma;
    /**
     * Number of the last page requested, starting at 1; it is incremented before each later
     * request is sent.
     */
    int aktif_sayfa = 1;
    /**
     * Page count taken from the latest server reply; it starts at 1, so no further page is
     * requested until the first reply sets it.
     */
    int max_sayfa = 1;

    /**
     * Gate for scroll paging: the scroll listener closes it when it fires at the bottom, and the
     * request callback opens it again on every reply, including failures, so repeated scroll
     * events during one request start no extra requests.
     */
    Boolean yuklenme_acik = true;

    /**
     * Maps an entry's "tip" value to the label of its navigation button; filled in
     * onActivityCreated.
     */
    Map<String, String> buton_text_map = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.calisma_takvimi_fragment, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Writes to static views held by MainActivity, so those must already exist when this
        // fragment is created.
        MainActivity.extra_action_bar.setBackgroundColor(Color.parseColor("#0D68B1"));

        MainActivity.actionBarTitle.setText("Çalışma Takvimi");

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        calisma_takvimi_liste = (LinearLayout) getView().findViewById(R.id.calisma_takvimi_liste);

        scroll_calisma = (ScrollView) getView().findViewById(R.id.scroll_calisma);

        // These keys must match the "tip" strings tested in the button's onClick branches, or the
        // label and the action will disagree.
        buton_text_map.put("akilli", "AKILLI TESTE GİT");
        buton_text_map.put("math", "REFLEKSE GİT");
        buton_text_map.put("fen", "SERÜVENE GİT");
        buton_text_map.put("ders", "DERSE GİT");
        buton_text_map.put("test", "TESTE GİT");

        // View.setOnScrollChangeListener exists only from API 23 (M); older devices get the button
        // that yukle_liste adds instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroll_calisma.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // aşağı scroll ne zaman sona ulaştı onu buradan alınıyor
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // List height minus viewport height is the furthest the list can scroll; for a
                    // 2000px list in an 800px ScrollView the test becomes 1200 < scrollY.
                    if ( (calisma_takvimi_liste.getHeight() - scroll_calisma.getHeight()) < scrollY) {
                        // altın sonuna gelindi

                        if (yuklenme_acik) {
                            // The gate closes before the page check, so only one bottom-reached
                            // event per reply gets as far as the check.
                            yuklenme_acik = false; // yükleme devam ediyor, tekrar sorgulamayı kapatıyoruz
                            // When the last page has already been loaded (for example aktif 3, max
                            // 3), nothing is requested.
                            if (aktif_sayfa < max_sayfa) {
                                aktif_sayfa++;
                                sonraki_liste_yukle(aktif_sayfa);
                            }
                        }
                    }
                }
            });
        }

        // Runs on all API levels; later pages come from the scroll listener or from the fallback
        // button.
        sonraki_liste_yukle(aktif_sayfa);
    }

    /**
     * Requests one page: it appends a spinner, posts the form, and in the callback removes the
     * spinner, reopens the paging gate, updates max_sayfa and hands the entries to yukle_liste.
     */
    public void sonraki_liste_yukle(final int sayfa) {

        // progress
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        final ProgressBar yuklenme_kismi = new ProgressBar(getActivity());
        // Padding is 50 px above and below, which keeps the spinner clear of the rows.
        yuklenme_kismi.setPadding(0, 50, 0, 50);
        yuklenme_kismi.setLayoutParams(layoutParams);

        // SRC_IN keeps the spinner's shape and replaces its color with the given one.
        yuklenme_kismi.getIndeterminateDrawable().setColorFilter(
                Color.parseColor("#D51117"),
                PorterDuff.Mode.SRC_IN
        );

        // Added at the end of the list, so it appears below the rows that are already shown.
        calisma_takvimi_liste.addView(yuklenme_kismi);

        // The stored user's auth token is sent with the request, so a logged-in user record is
        // expected here.
        User user_information = Helper.getUserInformation(getActivity());

        // The server picks the operation from "action"; "sayfa" carries the 1-based page number.
        Form form = new Form()
                .add("action", "takvimleryeni")
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("sayfa", sayfa)
                .add("authToken", user_information.getAuth());

        // The request is sent asynchronously; everything after this point runs later in the
        // callback.
        Bridge
                .post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override public void response(Request request, Response response, BridgeException error) {

                        // The spinner is removed and the gate reopened before any other check, so
                        // a failed or late reply still lets scroll paging try again.
                        calisma_takvimi_liste.removeView(yuklenme_kismi);
                        yuklenme_acik = true; // listeyi sonuna geldiyse, yenisini yüklemek için kontrolü açıyoruz
                        // The fragment may be detached by the time the reply arrives; stopping
                        // here avoids building views or toasts without an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // On a network error the list keeps its current rows and max_sayfa keeps
                        // its old value.
                        if (error != null || response == null) {
                            Toast.makeText(getActivity(), "Takvim yüklenemedi.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {

                            // Expected reply shape: an object with "maxSayfa" and "data", where
                            // data holds the "takvimler" array.
                            JSONObject REP = new JSONObject( response.asString() );

                            // Set before yukle_liste runs, so that method's fallback-button check
                            // sees the page count from this reply.
                            max_sayfa = Integer.parseInt( REP.getString("maxSayfa") );

                            JSONObject rpdi = REP.getJSONObject("data");

                            JSONArray takvimler = rpdi.getJSONArray("takvimler");

                            yukle_liste(takvimler);

                        } catch (JSONException e) {
                            // A missing key or malformed JSON anywhere in the top-level reply
                            // drops the whole page and shows the same toast as a network failure.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Takvim yüklenemedi.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }


    /**
     * Builds one row per entry and appends it to calisma_takvimi_liste; the try sits inside the
     * loop, so a bad entry is logged and skipped while the others still render.
     */
    public void yukle_liste(JSONArray takvimler) {

        // An empty array adds only this message row, because the loop below then runs zero times;
        // this check runs for every page, not just the first.
        if (takvimler.length() == 0) {
            TextView bos_iletisi = new TextView(getActivity());
            bos_iletisi.setText("Henüz çalışma takvimi oluşturmadınız.");

            // The alignment call is guarded by a version check, so older devices keep the default
            // text alignment.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP)
                bos_iletisi.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            bos_iletisi.setPadding(0, 50, 0, 25);
            bos_iletisi.setTextSize(21);
            bos_iletisi.setTextColor(Color.parseColor("#565656"));
            calisma_takvimi_liste.addView(bos_iletisi);
        }

        for(int i = 0; i < takvimler.length(); i++) {
            try {
                // Every field is read with getString, which throws if a key is missing, so an
                // incomplete entry fails before any of its views exist.
                JSONObject takvim = takvimler.getJSONObject(i);
                String ct_tip = takvim.getString("tip");
                String ct_turid = takvim.getString("turId");
                String ct_alttip = takvim.getString("alttip");
                String ct_bg = takvim.getString("bg");
                String ct_gotoID = takvim.getString("id");
                String ct_ad = takvim.getString("ad");
                String aciklama = takvim.getString("aciklama");
                String ct_tiptest = takvim.getString("tiptest");
                String ct_kategoriid = takvim.getString("kategoriId");
                String ct_anakategoriid = takvim.getString("anaKategoriId");
                // Final because the delete callback sends this id; it is a separate field from
                // "id", which the navigation button uses.
                final String takvimidd = takvim.getString("takvimid");
                String ct_bolumid = takvim.getString("bolumId");
                String ct_uniteId = takvim.getString("uniteId");


                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Outer row: a vertical stack of the horizontal content line and a divider. It is
                // final so the delete callback can remove the whole row.
                final LinearLayout takvim_lin = new LinearLayout(getActivity());
                takvim_lin.setLayoutParams(layoutParams);
                takvim_lin.setPadding(0, 10, 0, 10);
                takvim_lin.setOrientation(LinearLayout.VERTICAL);


                // Horizontal line holding the text column on the left and the button column on the
                // right.
                LinearLayout yatay_lin = new LinearLayout(getActivity());
                yatay_lin.setLayoutParams(layoutParams);
                yatay_lin.setOrientation(LinearLayout.HORIZONTAL);

                takvim_lin.addView(yatay_lin);


                LinearLayout.LayoutParams ters_layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // The weight lets the text column take the width that the wrap-content button
                // column leaves free.
                ters_layoutParams.weight = 1;

                LinearLayout ders_bilgi_kismi = new LinearLayout(getActivity());
                ders_bilgi_kismi.setOrientation(LinearLayout.VERTICAL);
                ders_bilgi_kismi.setLayoutParams(ters_layoutParams);
                yatay_lin.addView(ders_bilgi_kismi);


                ViewGroup.LayoutParams layoutParams_butonlar = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                LinearLayout butonlar_lin = new LinearLayout(getActivity());
                butonlar_lin.setOrientation(LinearLayout.VERTICAL);
                butonlar_lin.setLayoutParams(layoutParams_butonlar);
                yatay_lin.addView(butonlar_lin);

                // Shows the planned date as text only; no click listener is attached to it.
                Button tarih_button = new Button(getActivity());
                tarih_button.setPadding(15, 0, 15, 0);
                // Another getString call that can throw; because takvim_lin is added to the list
                // only at the end, a throw here still leaves no partial row.
                tarih_button.setText("Planlanan Tarih\n" + takvim.getString("tarih"));
                tarih_button.setTextSize(10);
                tarih_button.setTextColor(Color.parseColor("#ffffff"));
                tarih_button.setBackgroundColor(Color.parseColor("#f6732b"));
                butonlar_lin.addView(tarih_button);


                // A one-space TextView with tiny text used as a vertical gap between buttons.
                TextView bosluk5px3 = new TextView(getActivity());
                bosluk5px3.setText(" ");
                bosluk5px3.setTextSize(2);
                bosluk5px3.setPadding(0, 0, 0, 3);
                butonlar_lin.addView(bosluk5px3);


                // Its text is replaced below with the map label for this entry's tip.
                final Button goto_button = new Button(getActivity());
                goto_button.setPadding(15, 0, 15, 0);
                goto_button.setText("Derse Git");
                goto_button.setTextSize(10);
                goto_button.setTextColor(Color.parseColor("#ffffff"));
                goto_button.setBackgroundColor(Color.parseColor("#105282"));
                butonlar_lin.addView(goto_button);


                // Copied into final locals so the anonymous click listeners below can read them
                // after this loop iteration ends.
                final String argbutonid = ct_gotoID;
                final String argalttip = ct_alttip;
                final String argbg = ct_bg;
                final String argtip = ct_tip;
                final String argad = ct_ad;
                final String argturid = ct_turid;
                final String argbolumid = ct_bolumid;
                final String argtiptest = ct_tiptest;
                final String argkategoriid = ct_kategoriid;
                final String arganakategoriid = ct_anakategoriid;
                final String arguniteId = ct_uniteId;


                // özelliklerin atamaları
                goto_button.setText( buton_text_map.get(ct_tip) );

                // Chooses the action from the tip/alttip pair; a pair that matches none of the
                // branches does nothing on click.
                goto_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // DERSE GİT
                        if (argtip.equals("ders") && argalttip.equals("konuId")) {

                            // Builds a Konu from the entry, filling fields the entry lacks with
                            // fixed placeholders; the entry id is used as both id and kategori.
                            Konu konu = new Konu();
                            konu.setAd(""+argad);
                            konu.setId(argbutonid);
                            konu.setIzleme(0);
                            konu.setLink("#");
                            konu.setKategori(argbutonid);
                            konu.setResim("#");
                            konu.setSure("0");

                            Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                            // The object is passed under the key "serialized_object".
                            intent.putExtra( "serialized_object", konu );
                            startActivity(intent);

                        }


                        else if (argtip.equals("ders") && argalttip.equals("uniteId")) {
                            // Opens the unit list for this entry, with the entry id sent as
                            // uniteId and the entry name as the page title.
                            Intent intent = new Intent(getActivity(), SatinAldigimDersUniteListActivity.class);
                            intent.putExtra("dogal_tiklanma", false);
                            intent.putExtra("uniteId", argbutonid);
                            intent.putExtra("sayfabasligi", argad);
                            startActivity(intent);
                        }

                        else if ( (argtip.equals("fen") || argtip.equals("math")) && argalttip.equals("konuId")) {
                            // The fen and math tips both open reflexAnaSayfa; the isfen flag tells
                            // the screen which of the two it is.
                            Boolean isFen = argtip.equals("fen");

                            Intent intent = new Intent(getActivity(), reflexAnaSayfa.class);
                            intent.putExtra("isfen", isFen);
                            intent.putExtra("turIdPost", argturid);
                            intent.putExtra("bolumId", argbolumid);
                            intent.putExtra("uniteId", arguniteId);
                            intent.putExtra("arkaplan", argbg);
                            startActivity(intent);
                        }


                        else if ( (argtip.equals("fen") || argtip.equals("math")) && argalttip.equals("bolumId")) {
                            // The bolumId variant sends no uniteId and adds bolummu="evet"
                            // instead.
                            Boolean isFen = argtip.equals("fen");

                            Intent intent = new Intent(getActivity(), reflexAnaSayfa.class);
                            intent.putExtra("isfen", isFen);
                            intent.putExtra("turIdPost", argturid);
                            intent.putExtra("bolumId", argbolumid);
                            intent.putExtra("arkaplan", argbg);
                            intent.putExtra("bolummu", "evet");
                            startActivity(intent);
                        }


                        else if (argtip.equals("test") && argalttip.equals("testId")) {

                            // Builds a Test from the entry: the name fills both ad and kategori,
                            // anaKategoriId becomes dersId, tiptest becomes tip, and download is
                            // turned off.
                            Test test = new Test();
                            test.setId(argbutonid);
                            test.setAd(argad);
                            test.setKategori(argad);
                            test.setSoru("");
                            test.setDersId(arganakategoriid);
                            test.setKategoriId(argkategoriid);
                            test.setTip(argtiptest);
                            test.setCozum("");
                            test.setDownloadable(false);

                            Intent rapor_intent = new Intent(getActivity(), TestPreviewActivity.class);
                            rapor_intent.putExtra( "serialized_object", test );
                            startActivity(rapor_intent);
                        }


                        // akıllı test başlat buraya yönelendiriyor özel olduğu için
                        else if (argtip.equals("akilli") && argalttip.equals("testId")) {
                            // Unlike the other tips, a smart test asks for confirmation before it
                            // starts.
                            final PrettyDialog akilli_test_ac_dialog = new PrettyDialog(getActivity());
                            akilli_test_ac_dialog
                                    .setTitle(argad)
                                    .setMessage("Akıllı teste başlamak üzeresiniz. Hazırsanız 'Akıllı Testi Başlat' butonuna basınız.")
                                    .setIcon(R.drawable.pdlg_icon_info)
                                    .setIconTint(R.color.pdlg_color_blue)
                                    .addButton("Akıllı Testi Başlat",
                                            R.color.pdlg_color_white,
                                            R.color.pdlg_color_blue,
                                            new PrettyDialogCallback() {
                                                @Override
                                                public void onClick() {
                                                    akilli_test_ac_dialog.dismiss();

                                                    // burada akıllı teste git butonuna basılıyor çözmek için
                                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    // The chosen test id is stored in the default
                                                    // preferences under "akilli_test_id".
                                                    editor.putString("akilli_test_id", argbutonid);
                                                    // commit() writes synchronously, so the id is stored
                                                    // before the screen switch below.
                                                    editor.commit();

                                                    MainActivity.displayView(-4); // akıllı teste yönlendir

                                                    MainActivity.actionBarTitle.setText( argad );
                                                }
                                            })

                                    .addButton("Vazgeçtim",
                                            R.color.pdlg_color_white,
                                            R.color.pdlg_color_red,
                                            new PrettyDialogCallback() {
                                                @Override
                                                public void onClick() {
                                                    akilli_test_ac_dialog.dismiss();
                                                }
                                            })

                                    .show();
                            // Called after show(); once set, back presses and outside taps no
                            // longer close the dialog, so the user must pick one of the two
                            // buttons.
                            akilli_test_ac_dialog.setCancelable(false);
                        }

                    }
                });

                TextView bosluk5px2 = new TextView(getActivity());
                bosluk5px2.setText(" ");
                bosluk5px2.setTextSize(2);
                bosluk5px2.setPadding(0, 0, 0, 3);
                butonlar_lin.addView(bosluk5px2);


                // Opens a confirmation dialog; only "Evet, Sil." sends the delete request.
                Button takvim_sil_button = new Button(getActivity());
                takvim_sil_button.setPadding(15, 0, 15, 0);
                takvim_sil_button.setText("Takvim Sil");
                takvim_sil_button.setTextSize(10);
                takvim_sil_button.setTextColor(Color.parseColor("#ffffff"));
                takvim_sil_button.setBackgroundColor(Color.parseColor("#cf282f"));
                butonlar_lin.addView(takvim_sil_button);

                TextView bosluk5px = new TextView(getActivity());
                bosluk5px.setText(" ");
                bosluk5px.setTextSize(5);
                bosluk5px.setPadding(0, 0, 0, 5);
                butonlar_lin.addView(bosluk5px);

                takvim_sil_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // takvimsil
                        final PrettyDialog takvimsil_dia = new PrettyDialog(getActivity());
                        takvimsil_dia
                                .setTitle("")
                                .setIcon(R.drawable.pdlg_icon_info)
                                .setIconTint(R.color.pdlg_color_red)
                                .setMessage("Bu takvimi silmek istediğinize emin misiniz?")
                                .addButton("Evet, Sil.",
                                        R.color.pdlg_color_white,
                                        R.color.pdlg_color_red,
                                        new PrettyDialogCallback() {
                                            @Override
                                            public void onClick() {

                                                // The user info is read again at click time rather
                                                // than reused from when the row was built.
                                                User user_information = Helper.getUserInformation(getActivity());

                                                // Sends takvimid (the plan entry's id), not the
                                                // content id used by the navigation button.
                                                Form form = new Form()
                                                        .add("action", "takvimsil")
                                                        .add("udid", Helper.getDeviceId(getActivity()))
                                                        .add("authToken", user_information.getAuth())
                                                        .add("id", takvimidd);

                                                Bridge
                                                        .post(Constants.BASE_URL)
                                                        .body(form)
                                                        .request(new Callback() {
                                                            @Override public void response(Request request, Response response, BridgeException error) {
                                                                // Stops if the fragment was detached before the
                                                                // reply arrived.
                                                                if (getActivity() == null) return;
                                                                // A failed delete is silent: no toast, and the row
                                                                // stays in the list.
                                                                if (error != null || response == null) {
                                                                    return;
                                                                }
                                                                String REP = response.asString();


                                                                try {
                                                                    JSONObject takvimler = new JSONObject(REP);
                                                                    // The server's "data" text is shown whatever the
                                                                    // status; the row is removed only when status is
                                                                    // true.
                                                                    Toast.makeText(getActivity(), ""+takvimler.getString("data"), Toast.LENGTH_SHORT).show();
                                                                    if (takvimler.getBoolean("status")) {
                                                                        // Removing takvim_lin takes out the content line and
                                                                        // its divider together.
                                                                        calisma_takvimi_liste.removeView(takvim_lin);
                                                                    }

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });


                                                // The dialog closes as soon as the request is
                                                // queued, without waiting for the reply.
                                                takvimsil_dia.dismiss();
                                            }
                                        })

                                .addButton("Vazgeç",
                                        R.color.pdlg_color_gray,
                                        R.color.pdlg_color_white,

                                        new PrettyDialogCallback() {
                                            @Override
                                            public void onClick() {
                                                takvimsil_dia.dismiss();
                                            }
                                        })

                                .show();
                    }
                });



                // The entry name, with a "Ders: " prefix, goes at the top of the text column.
                TextView ders_baslik_text = new TextView(getActivity());
                ders_baslik_text.setPadding(0, 0, 15, 20);
                ders_baslik_text.setTextColor(Color.parseColor("#999999"));
                ders_baslik_text.setText("Ders: " + ct_ad);
                ders_baslik_text.setTextSize(15);
                ders_bilgi_kismi.addView(ders_baslik_text);


                TextView ders_aciklama_text = new TextView(getActivity());
                ders_aciklama_text.setPadding(0, 15, 15, 0);
                ders_aciklama_text.setTextColor(Color.parseColor("#666666"));
                ders_aciklama_text.setText(aciklama);
                ders_aciklama_text.setTextSize(13);
                ders_bilgi_kismi.addView(ders_aciklama_text);


                // A full-width view one pixel high, used as the divider under the row.
                ViewGroup.LayoutParams layoutParamsk = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1
                );

                RelativeLayout cizgi = new RelativeLayout(getActivity());
                cizgi.setLayoutParams(layoutParamsk);
                cizgi.setBackgroundColor(Color.parseColor("#999999"));
                takvim_lin.addView(cizgi);

                // The row is added only after every field has been read and every view built.
                calisma_takvimi_liste.addView(takvim_lin);

            } catch (JSONException e) {
                // The failing entry is logged under the CTHATA tag and skipped.
                e.printStackTrace();
                Log.d("CTHATA", ""+e.getLocalizedMessage());
            }

        } // for sonu

        // setOnScrollChangeListener android 6 öncesinde olmadığı için butonla yükleniyor
        if (Build.VERSION.SDK_INT < 23) {
            // Example: after page 1 of 3, the button is added; after page 3 of 3, it is not.
            if (aktif_sayfa < max_sayfa) {
                final Button sonraki_button = new Button(getActivity());
                sonraki_button.setText("Daha fazla yükle");
                sonraki_button.setTextColor(Color.parseColor("#ffffff"));
                sonraki_button.setBackgroundColor(Color.parseColor("#cf282f"));

                calisma_takvimi_liste.addView(sonraki_button);

                sonraki_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button removes itself so it does not stay above the new rows; the
                        // next call to yukle_liste adds a fresh one if more pages remain. This
                        // path does not use the yuklenme_acik gate.
                        calisma_takvimi_liste.removeView(sonraki_button);
                        aktif_sayfa++;
                        sonraki_liste_yukle(aktif_sayfa);
                    }
                });

            }
        }

    }

// yükle liste sonu
}
