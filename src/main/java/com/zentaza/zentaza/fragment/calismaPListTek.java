/*
 * Builds a list screen from a JSON array passed in the fragment arguments, one tappable row per
 * entry with an image, two titles, a part counter, a time, a checkbox and a status label.
 * onActivityCreated reads the arguments and hands them to calisma_liste_yukle, which fills the two
 * id-keyed maps while it builds the rows. Toggling a checkbox calls secimDurumuDegis, which posts
 * the new value and then either updates the label found in izlenmeDurumTxts or resets the box
 * found in izlenmeDurumChecks while durumGeriAliniyor is set. Tapping a row opens a warning dialog
 * or one of two activities, chosen by the entry's targetId and type.
 */
package com.zentaza.zentaza.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.SatinAldigimDersUniteListActivity;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Response.User;
import com.zentaza.zentaza.reflexAnaSayfa;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class calismaPListTek extends Fragment {

    /**
     * Outer column that receives each built row and its divider; it is looked up in
     * onActivityCreated, so calisma_liste_yukle must run after that.
     */
    LinearLayout calisma_programi_dis;

    /**
     * Maps each entry's "id" to its status label, so a save result can recolor and retext the
     * label of the row that was toggled.
     */
    Map<String, TextView> izlenmeDurumTxts;

    /** Maps each entry's "id" to its checkbox so an unsaved toggle can be set back. */
    Map<String, CheckBox> izlenmeDurumChecks;

    /** True while a checkbox is being set back in code, so that change is not posted. */
    boolean durumGeriAliniyor;

    public calismaPListTek() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.calisma_programi_liste_tek_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Both maps are created here, empty, before calisma_liste_yukle fills them.
        calisma_programi_dis = (LinearLayout) getView().findViewById(R.id.calisma_programi_dis);
        izlenmeDurumTxts = new HashMap<>();
        izlenmeDurumChecks = new HashMap<>();
        // "liste" must hold a JSON array string; "tarihgecti" reads as false when absent, per
        // Bundle.getBoolean's default.
        final String calisma_liste = getArguments().getString("liste");
        final Boolean tarihgecti = getArguments().getBoolean("tarihgecti");
        calisma_liste_yukle(calisma_liste, tarihgecti);
    }

    /**
     * Parses the array and, for each entry, adds a horizontal row and a 1-high divider to
     * calisma_programi_dis, registering the row's label and checkbox under its "id". A missing key
     * makes getString throw JSONException, which ends the loop at the catch below; rows built
     * before it stay on screen. For example, a three-entry array whose second entry lacks "time"
     * shows only the first row, and the second entry is never put in the maps.
     */
    public void calisma_liste_yukle(String calismaListesi, Boolean tarihgecti)
    {
        final FragmentActivity a_this = getActivity();
        try {
            JSONArray links = new JSONArray(calismaListesi);
            for (int i = 0; i < links.length(); i++) {

                JSONObject calisma_liste_js = links.getJSONObject(i);

                LinearLayout.LayoutParams calisma_liste_ll_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 15 below each row; the divider after it also has 15 below, which spaces the rows
                // evenly.
                calisma_liste_ll_lp.setMargins(0,0,0,15);

                // Fixed 150 by 150 image slot; setAdjustViewBounds on the image keeps the loaded
                // picture's aspect inside it.
                LinearLayout.LayoutParams liste_resim_lp = new LinearLayout.LayoutParams(150, 150);

                LinearLayout.LayoutParams liste_im_icerik_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                liste_im_icerik_lp.setMargins(15,0,15,0);
                // Weight 1 lets this title column take whatever width the image, the counter
                // column and the checkbox leave.
                liste_im_icerik_lp.weight = 1;

                LinearLayout.LayoutParams liste_sure_tarih_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                liste_sure_tarih_lp.setMargins(0,0,10,0);
                liste_sure_tarih_lp.gravity = Gravity.CENTER_VERTICAL;

                LinearLayout.LayoutParams calisma_alt_cizgi_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                calisma_alt_cizgi_lp.setMargins(0,0,0,15);

                LinearLayout.LayoutParams checl_box_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                checl_box_lp.gravity = Gravity.CENTER;

                LinearLayout calisma_liste_ll = new LinearLayout(a_this);
                calisma_liste_ll.setOrientation(LinearLayout.HORIZONTAL);
                calisma_liste_ll.setLayoutParams(calisma_liste_ll_lp);

                ImageView liste_resim = new ImageView(a_this);
                liste_resim.setLayoutParams(liste_resim_lp);
                liste_resim.setAdjustViewBounds(true);
                // The "color" value gets a '#' prefixed, so it is read as bare hex digits; this
                // color shows behind the image until Picasso fills it.
                liste_resim.setBackgroundColor(Color.parseColor("#"+calisma_liste_js.getString("color")));
                Picasso.get().load(calisma_liste_js.getString("lessonImage")).into(liste_resim);
                calisma_liste_ll.addView(liste_resim);

                LinearLayout liste_icerik_lay = new LinearLayout(a_this);
                liste_icerik_lay.setOrientation(LinearLayout.VERTICAL);
                liste_icerik_lay.setLayoutParams(liste_im_icerik_lp);
                calisma_liste_ll.addView(liste_icerik_lay);

                TextView liste_baslik = new TextView(a_this);
                liste_baslik.setText(Html.fromHtml("<strong>"+calisma_liste_js.getString("lessonName")+"</strong>"));
                liste_baslik.setTextSize(18);
                liste_baslik.setTextColor(Color.parseColor("#888888"));
                liste_icerik_lay.addView(liste_baslik);

                TextView liste_alt_baslik = new TextView(a_this);
                liste_alt_baslik.setText(calisma_liste_js.getString("unitName"));
                liste_alt_baslik.setTextSize(15);
                liste_alt_baslik.setTextColor(Color.parseColor("#888888"));
                liste_icerik_lay.addView(liste_alt_baslik);

                LinearLayout liste_sure_tar_lay = new LinearLayout(getActivity());
                liste_sure_tar_lay.setOrientation(LinearLayout.VERTICAL);
                liste_sure_tar_lay.setLayoutParams(liste_sure_tarih_lp);
                calisma_liste_ll.addView(liste_sure_tar_lay);

                TextView liste_tarih = new TextView(getActivity());
                liste_tarih.setTextColor(Color.parseColor("#888888"));
                liste_tarih.setTextSize(13);
                // Shows the part counter, e.g. partOrder "2" and totalPart "5" give "2/5".
                liste_tarih.setText(calisma_liste_js.getString("partOrder")+"/"+calisma_liste_js.getString("totalPart"));
                liste_sure_tar_lay.addView(liste_tarih);

                TextView liste_sure = new TextView(getActivity());
                liste_sure.setTextColor(Color.parseColor("#888888"));
                liste_sure.setTextSize(13);

                liste_sure.setText(calisma_liste_js.getString("time"));
                liste_sure_tar_lay.addView(liste_sure);

                CheckBox liste_check = new CheckBox(a_this);
                liste_check.setLayoutParams(checl_box_lp);

                String id = calisma_liste_js.getString("id");
                String status = calisma_liste_js.getString("status");
                // Only the exact string "1" counts as checked; the state is set before the
                // listener is attached below, so this does not post a change.
                if(status.equals("1"))
                    liste_check.setChecked(true);

                calisma_liste_ll.addView(liste_check);

                // Every user toggle posts at once. If the change is not saved, the box is set
                // back to its previous state; the label waits for a successful response.
                liste_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // id and tarihgecti are captured per row, so each box posts only its own
                        // entry.
                        if(!durumGeriAliniyor)
                            secimDurumuDegis(id, b, tarihgecti);
                    }
                });

                TextView izlenmedi_txt = new TextView(getActivity());
                izlenmedi_txt.setTextColor(Color.parseColor("#E60000"));
                izlenmedi_txt.setText(Html.fromHtml("<strong>İZLENMEDİ</strong>"));
               // The red label is shown only when tarihgecti is true; otherwise it starts hidden.
               if(tarihgecti) {
                   izlenmedi_txt.setVisibility(View.VISIBLE);
               }
               else {
                   izlenmedi_txt.setVisibility(View.GONE);
               }

                izlenmedi_txt.setTextSize(12f);
                izlenmedi_txt.setPadding(0,10,0,0);
                liste_icerik_lay.addView(izlenmedi_txt);

                // A status of "1" overrides the above: the label turns green with the other text
                // and is visible whatever tarihgecti is. For example, tarihgecti false with status
                // "0" leaves the label hidden, while status "1" shows it green.
                if(status.equals("1"))
                {
                    izlenmedi_txt.setTextColor(Color.parseColor("#64F500"));
                    izlenmedi_txt.setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                    izlenmedi_txt.setVisibility(View.VISIBLE);
                }

                // If two entries share an id, the later row's label and checkbox replace the
                // earlier ones in both maps, so a save for either row updates the later row.
                izlenmeDurumTxts.put(id, izlenmedi_txt);
                izlenmeDurumChecks.put(id, liste_check);

                calisma_programi_dis.addView(calisma_liste_ll);
                // 1-high grey divider under every row, including the last.
                LinearLayout alt_cizgi = new LinearLayout(a_this);
                alt_cizgi.setLayoutParams(calisma_alt_cizgi_lp);
                alt_cizgi.setBackgroundColor(Color.parseColor("#dddddd"));
                calisma_programi_dis.addView(alt_cizgi);

                //list item click
                final String dersTuru = calisma_liste_js.getString("type");
                // These extras are read after the row, its divider and its map entries are added,
                // so a missing key here ends the loop with this row shown but not clickable.
                final String targetId = calisma_liste_js.getString("targetId");
                final String unitName = calisma_liste_js.getString("unitName");
                final String customId = calisma_liste_js.getString("customId");
                final String customImage = calisma_liste_js.getString("customImage");
                // Taps take one of three paths: targetId "0" shows a warning dialog and opens
                // nothing; type "refleks" or "seruven" opens reflexAnaSayfa; any other type opens
                // SatinAldigimDersUniteListActivity for the unit.
                calisma_liste_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isFen stays false for "refleks" and becomes true only for "seruven".
                        Boolean isFen=false;
                        if(targetId.equals("0"))
                        {
                            final PrettyDialog uyari_dialog = new PrettyDialog(getActivity());
                            uyari_dialog.setTitle("Uyarı")
                                    .setMessage(unitName+" konusuna ulaşılamıyor lütfen daha sonra tekrar deneyiniz.")
                                    .setIcon(R.drawable.pdlg_icon_info)
                                    .setIconTint(R.color.pdlg_color_red)
                                    .addButton(
                                            "Tamam",
                                            R.color.pdlg_color_white,
                                            R.color.pdlg_color_red,
                                            new PrettyDialogCallback() {
                                                @Override
                                                public void onClick() {
                                                    uyari_dialog.dismiss();
                                                }
                                            }
                                    ).show();
                        }
                        else if(dersTuru.equals("refleks") || dersTuru.equals("seruven"))
                        {
                            if(dersTuru.equals("seruven")) {
                                isFen = true;
                            }
                            Intent reflexAnaSayfa = new Intent(getActivity(), reflexAnaSayfa.class);
                            reflexAnaSayfa.putExtra("isfen", isFen);
                            // customId is passed as a string, with "bolummu" fixed to "evet" and
                            // the custom image sent as "arkaplan".
                            reflexAnaSayfa.putExtra("turIdPost", customId+ "");
                            reflexAnaSayfa.putExtra("bolumId", targetId);
                            reflexAnaSayfa.putExtra("arkaplan", customImage);
                            reflexAnaSayfa.putExtra("bolummu", "evet");
                            startActivity(reflexAnaSayfa);
                        }
                        else
                        {
                            Intent ders_liste = new Intent(getActivity(), SatinAldigimDersUniteListActivity.class);
                            // On this path the target id goes out as "uniteId" and the unit name
                            // as "sayfabasligi", with "dogal_tiklanma" false.
                            ders_liste.putExtra("dogal_tiklanma", false);
                            ders_liste.putExtra("uniteId", targetId);
                            ders_liste.putExtra("sayfabasligi", unitName);
                            startActivity(ders_liste);
                        }
                    }
                });

            }

        } catch (JSONException e) {
            // Any JSONException lands here and is only printed, so the list shows whatever rows
            // were added before it.
            e.printStackTrace();
        }
    }

    /**
     * Posts the new checked value for one entry and applies the result to that entry's views;
     * durum is sent as the string "true" or "false". A non-cancelable progress dialog covers the
     * screen until the callback dismisses it. The label changes only when the response parses and
     * its "status" is true; any other outcome (no response, a parse error or a false status)
     * resets the checkbox to !durum and shows a toast.
     */
    public void secimDurumuDegis(final String id, final Boolean durum, final Boolean tarihgecti)
    {
        final ProgressDialog pdlg = new ProgressDialog(getActivity());
        pdlg.setMessage("Yükleniyor...");
        pdlg.setCancelable(false);
        pdlg.show();

        User u_info = Helper.getUserInformation(getActivity());

        Form form = new Form()
                .add("action", "calismaProgramiGuncelle")
                .add("authToken", u_info.getAuth())
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("id", id)
                .add("value",durum+"");
        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        pdlg.dismiss();
                        // Starts false; only a true "status" sets it, and it alone decides whether
                        // the box is reset below.
                        boolean kaydedildi = false;
                        // With no response, the label keeps its old text and the checkbox is set
                        // back below.
                        if(response!=null)
                        {
                            try {
                                JSONObject resultFull = new JSONObject(response.asString());
                                Log.d("CPLISTSTATUS", resultFull+"");
                                // A missing "status" key throws into the catch, leaving kaydedildi
                                // false.
                                if(resultFull.getBoolean("status"))
                                {
                                    kaydedildi = true;
                                    // These branches style the label exactly as
                                    // calisma_liste_yukle does for a status of "1" or not, so a
                                    // saved toggle looks the same as a fresh load.
                                    if(durum)
                                    {
                                        izlenmeDurumTxts.get(id).setTextColor(Color.parseColor("#64F500"));
                                        izlenmeDurumTxts.get(id).setVisibility(View.VISIBLE);
                                        izlenmeDurumTxts.get(id).setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                                    }
                                    else
                                    {
                                        izlenmeDurumTxts.get(id).setTextColor(Color.parseColor("#E60000"));
                                        izlenmeDurumTxts.get(id).setText(Html.fromHtml("<strong>İZLENMEDİ</strong>"));

                                        // When unchecked, the label's visibility again follows
                                        // tarihgecti: shown red when true, hidden when false.
                                        if(tarihgecti)
                                        {
                                            izlenmeDurumTxts.get(id).setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            izlenmeDurumTxts.get(id).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // durum is the value the user just set, so !durum is the state before the
                        // toggle.
                        if(!kaydedildi)
                        {
                            CheckBox check = izlenmeDurumChecks.get(id);
                            // The flag is raised before setChecked because that call fires the
                            // change listener at once; the listener sees the flag and skips
                            // posting, and lowering it afterwards lets the next user toggle post
                            // again.
                            durumGeriAliniyor = true;
                            check.setChecked(!durum);
                            durumGeriAliniyor = false;
                            Toast.makeText(check.getContext(), "Değişiklik kaydedilemedi, lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
