/*
 * Shows the study-plan items the server returns for type "unwatched" and lets the user mark each
 * one watched or not watched. onActivityCreated creates two maps keyed by item id and then calls
 * gecmisListeLoad, which builds one row per item and stores that row's checkbox and status label
 * in the maps. Changing a checkbox calls secimDurumuDegis, which posts the new value and, on
 * success, recolors the label it finds through the map. On any failure, durumuGeriAl flips the
 * checkbox back. The durumGeriAliniyor flag is shared between the checkbox listener and
 * durumuGeriAl so that undoing a change does not send a second update.
 */
package com.zentaza.zentaza.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.fragment.app.Fragment;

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

public class calismaProgramiGecmisListe extends Fragment{
    /**
     * Container that gecmisListeLoad empties and refills with one row plus one divider per item.
     */
    LinearLayout gecmisliste_lin;
    /**
     * Status label of each row, keyed by the item's "id" field. secimDurumuDegis looks labels up
     * here to recolor them. A repeated id replaces the earlier entry, so only the last row with
     * that id is reached.
     */
    Map<String,TextView> izlenmeDurumTxts;
    /**
     * Checkbox of each row, keyed the same way as the labels. durumuGeriAl reads it to undo a
     * change the server did not accept.
     */
    Map<String,CheckBox> izlenmeDurumChecks;
    /**
     * True only while durumuGeriAl is resetting a checkbox. It exists because setChecked fires the
     * checkbox listener, and the listener must not post that reset back to the server.
     */
    boolean durumGeriAliniyor;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle b) {
        View mView = inflater.inflate(R.layout.calisma_programi_gecmis_fragment, container, false);
        return  mView;
    }

    @Override
    public void onActivityCreated(Bundle b) {
        // getView() is already available at this point. The maps must exist before gecmisListeLoad
        // runs, because its row-building code writes into them.
        super.onActivityCreated(b);
        izlenmeDurumTxts = new HashMap<>();
        izlenmeDurumChecks = new HashMap<>();
        gecmisliste_lin = (LinearLayout) getView().findViewById(R.id.gecmisliste_lin);
        gecmisListeLoad();
    }

    public void gecmisListeLoad(){
        // Old rows are removed so that a reload does not append duplicates. The id maps are not
        // cleared; a reused id simply overwrites its entry.
        gecmisliste_lin.removeAllViews();
        final Context context = getActivity();
        final ProgressDialog pdlgg = new ProgressDialog(getActivity());
        pdlgg.setMessage("Yükleniyor...");
        // The dialog cannot be dismissed by the user; only the request callback closes it.
        pdlgg.setCancelable(false);
        pdlgg.show();
        // Fixed to true in this list, so every row's "İZLENMEDİ" label is shown rather than
        // hidden. secimDurumuDegis receives the same value.
        final Boolean tarihgecti = true;
        User usrnfo = Helper.getUserInformation(getActivity());
        Form form = new Form();
        form.add("action","calismaProgramiGetir");
        form.add("authToken", usrnfo.getAuth());
        form.add("udid",Helper.getDeviceId(getActivity()));
        form.add("type","unwatched");
        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        // The dialog is dismissed before parsing so it closes whatever the
                        // response holds. When response is null, nothing is drawn and the list
                        // stays blank, without even the empty-list message.
                        pdlgg.dismiss();
                        if (response != null) {
                            try {
                                JSONObject cplistjsn = new JSONObject(response.asString());
                                JSONArray cplistdata = cplistjsn.getJSONArray("data");
                                // An empty "data" array gets a single centered red message instead
                                // of rows. The loop below then runs zero times.
                                if(cplistdata.length() == 0){
                                    LinearLayout.LayoutParams linlpara2 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    linlpara2.gravity = Gravity.CENTER;
                                    linlpara2.topMargin = 15;
                                    TextView textView = new TextView(context);
                                    textView.setText("Geçmiş dersiniz bulunmamaktadır.");
                                    textView.setLayoutParams(linlpara2);
                                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                    textView.setTextColor(Color.parseColor("#D93025"));
                                    textView.setTextSize(18);
                                    gecmisliste_lin.addView(textView);
                                }
                                // Each array element becomes a horizontal row: image, text column,
                                // part/time column and checkbox, followed by a divider. A missing
                                // field throws JSONException, which ends the loop, so the rows
                                // added before it stay on screen.
                                for (int i = 0; i < cplistdata.length(); i++) {
                                    JSONObject cpdetJsn = cplistdata.getJSONObject(i);

                                    LinearLayout.LayoutParams llpara_icerik = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    llpara_icerik.bottomMargin = 15;

                                    // The image size is given in raw pixels, so it is 150 by 150
                                    // pixels on every screen density.
                                    LinearLayout.LayoutParams llpara_image = new LinearLayout.LayoutParams(
                                            150,
                                            150
                                    );
                                    LinearLayout.LayoutParams llpara_text = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    // Weight 1 lets the text column take whatever width the image,
                                    // time column and checkbox leave over.
                                    llpara_text.weight = 1;
                                    llpara_text.leftMargin = 15;
                                    llpara_text.rightMargin = 15;

                                    LinearLayout.LayoutParams llpara_time = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    llpara_time.gravity = Gravity.CENTER_VERTICAL;
                                    llpara_time.rightMargin = 10;

                                    // A height of one pixel makes this a thin horizontal rule
                                    // between rows.
                                    LinearLayout.LayoutParams divider_para = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            1
                                    );
                                    divider_para.bottomMargin = 15;

                                    LinearLayout.LayoutParams izlenmefunclistpara = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    izlenmefunclistpara.gravity = Gravity.CENTER;


                                    final LinearLayout cpiteminflater = new LinearLayout(context);
                                    cpiteminflater.setOrientation(LinearLayout.HORIZONTAL);
                                    cpiteminflater.setLayoutParams(llpara_icerik);

                                    ImageView cpimageiteminflater = new ImageView(context);
                                    cpimageiteminflater.setLayoutParams(llpara_image);
                                    cpimageiteminflater.setAdjustViewBounds(true);
                                    // The "color" field is expected to hold hex digits without a
                                    // leading '#', which is added here. This background shows
                                    // until Picasso finishes loading the image over it.
                                    cpimageiteminflater.setBackgroundColor(Color.parseColor("#"+cpdetJsn.getString("color")));
                                    Picasso.get().load(cpdetJsn.getString("lessonImage")).into(cpimageiteminflater);
                                    cpiteminflater.addView(cpimageiteminflater);

                                    final LinearLayout cpTextLin = new LinearLayout(context);
                                    cpTextLin.setOrientation(LinearLayout.VERTICAL);
                                    cpTextLin.setLayoutParams(llpara_text);
                                    cpiteminflater.addView(cpTextLin);

                                    TextView lessonNameTxt = new TextView(context);
                                    lessonNameTxt.setText(Html.fromHtml("<strong>"+cpdetJsn.getString("lessonName")+"</strong>"));
                                    lessonNameTxt.setTextSize(18);
                                    lessonNameTxt.setTextColor(Color.parseColor("#888888"));
                                    cpTextLin.addView(lessonNameTxt);

                                    TextView unitNameTxt = new TextView(context);
                                    unitNameTxt.setText(cpdetJsn.getString("unitName"));
                                    unitNameTxt.setTextSize(15);
                                    unitNameTxt.setTextColor(Color.parseColor("#888888"));
                                    cpTextLin.addView(unitNameTxt);

                                    LinearLayout cpTimeLin = new LinearLayout(context);
                                    cpTimeLin.setOrientation(LinearLayout.VERTICAL);
                                    cpTimeLin.setLayoutParams(llpara_time);
                                    cpiteminflater.addView(cpTimeLin);

                                    TextView part = new TextView(context);
                                    part.setTextColor(Color.parseColor("#888888"));
                                    part.setTextSize(13);
                                    // Shows the item's position within its lesson, for example
                                    // partOrder 2 and totalPart 5 give "2/5".
                                    part.setText(cpdetJsn.getString("partOrder")+"/"+cpdetJsn.getString("totalPart"));
                                    cpTimeLin.addView(part);

                                    TextView time = new TextView(context);
                                    time.setTextColor(Color.parseColor("#888888"));
                                    time.setTextSize(13);
                                    time.setText(cpdetJsn.getString("time"));
                                    cpTimeLin.addView(time);

                                    CheckBox izlenmefuncchbx = new CheckBox(context);
                                    izlenmefuncchbx.setLayoutParams(izlenmefunclistpara);
                                    // The checked state is set before the listener is attached, so
                                    // the initial state from the server does not trigger an update
                                    // request.
                                    if(cpdetJsn.getString("status").equals("1")){
                                        izlenmefuncchbx.setChecked(true);
                                    }
                                    cpiteminflater.addView(izlenmefuncchbx);

                                    // Final so the listener and the maps all refer to this row's
                                    // id after the loop moves on.
                                    final String iid = cpdetJsn.getString("id");
                                    izlenmeDurumChecks.put(iid,izlenmefuncchbx);
                                    izlenmefuncchbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            // Skipped while durumuGeriAl is restoring the box, so
                                            // an undo does not post again.
                                            if(!durumGeriAliniyor){
                                                secimDurumuDegis(iid,b,tarihgecti);
                                            }
                                        }
                                    });

                                    final TextView izlendiTxt = new TextView(context);
                                    izlendiTxt.setTextColor(Color.parseColor("#E60000"));
                                    // Every row starts with the red "not watched" label. The
                                    // status check below switches it to green "watched" when
                                    // status is "1".
                                    izlendiTxt.setText(Html.fromHtml("<strong>İZLENMEDİ</strong>"));
                                    if(tarihgecti){
                                        izlendiTxt.setVisibility(View.VISIBLE);
                                    }else{
                                        izlendiTxt.setVisibility(View.GONE);
                                    }
                                    izlendiTxt.setTextSize(12);
                                    izlendiTxt.setPadding(0, 10, 0, 0);
                                    cpTextLin.addView(izlendiTxt);

                                    // Status "1" overrides the default label with green "İZLENDİ"
                                    // and forces it visible, matching the pre-checked checkbox.
                                    if(cpdetJsn.getString("status").equals("1")){
                                        izlendiTxt.setTextColor(Color.parseColor("#64F500"));
                                        izlendiTxt.setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                                        izlendiTxt.setVisibility(View.VISIBLE);
                                    }
                                    // Stored after its final setup so secimDurumuDegis can later
                                    // flip this same label by item id.
                                    izlenmeDurumTxts.put(iid,izlendiTxt);

                                    gecmisliste_lin.addView(cpiteminflater);

                                    LinearLayout cpsb = new LinearLayout(context);
                                    cpsb.setLayoutParams(divider_para);
                                    cpsb.setBackgroundColor(Color.parseColor("#dddddd"));
                                    gecmisliste_lin.addView(cpsb);

                                    // These values are read now and captured by the click handler,
                                    // because cpdetJsn itself is not kept after this iteration.
                                    final String dersTuru = cpdetJsn.getString("type");
                                    final String targetId = cpdetJsn.getString("targetId");
                                    final String unitName = cpdetJsn.getString("unitName");
                                    final String customId = cpdetJsn.getString("customId");
                                    final String customImage = cpdetJsn.getString("customImage");
                                    cpiteminflater.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // A targetId of "0" shows a warning dialog naming the
                                            // unit instead of opening anything.
                                            if(targetId.equals("0")){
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
                                                    )
                                                    .show();
                                            }else{
                                                // "refleks" and "seruven" items open reflexAnaSayfa,
                                                // with isfen true only for "seruven". Every other
                                                // type opens the unit list with the target id and
                                                // the unit name as the page title.
                                                if(dersTuru.equals("refleks") || dersTuru.equals("seruven")) {
                                                    Boolean isfen = false;
                                                    if (dersTuru.equals("seruven")) isfen = true;
                                                    Intent ie = new Intent(getActivity(), reflexAnaSayfa.class);
                                                    ie.putExtra("isfen", isfen);
                                                    ie.putExtra("turIdPost", "" + customId);
                                                    ie.putExtra("bolumId", targetId);
                                                    ie.putExtra("arkaplan", customImage);
                                                    ie.putExtra("bolummu", "evet");
                                                    startActivity(ie);
                                                }else{
                                                    Intent ie = new Intent(getActivity(),SatinAldigimDersUniteListActivity.class);
                                                    ie.putExtra("dogal_tiklanma",false);
                                                    ie.putExtra("uniteId",targetId);
                                                    ie.putExtra("sayfabasligi",unitName);
                                                    startActivity(ie);
                                                }
                                            }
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

    /**
     * Sends the checkbox's new value for one item. The label changes only when the server answers
     * with status true. Otherwise the checkbox is set back to its previous state.
     */
    public void secimDurumuDegis(String iid, final Boolean b, final Boolean tarihgecti){
        final ProgressDialog pdlg = new ProgressDialog(getActivity());
        pdlg.setMessage("Yükleniyor...");
        pdlg.setCancelable(false);
        pdlg.show();
        User usrnfo = Helper.getUserInformation(getActivity());
        Form form = new Form();
        form.add("action","calismaProgramiGuncelle");
        form.add("authToken", usrnfo.getAuth());
        form.add("udid",Helper.getDeviceId(getActivity()));
        form.add("id",iid);
        // Boolean concatenated with an empty string, so the server receives the text "true" or
        // "false".
        form.add("value",b+"");
        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        pdlg.dismiss();
                        if(response != null){
                            try {
                                JSONObject cpstsjsn = new JSONObject(response.asString());
                                Log.d("CPLISTSTATUS",""+cpstsjsn);
                                boolean stat = cpstsjsn.getBoolean("status");
                                // The checkbox already shows the new value because the user
                                // changed it; only the label waits for the server's confirmation.
                                if(stat){
                                    if(b){
                                        izlenmeDurumTxts.get(iid).setTextColor(Color.parseColor("#64F500"));
                                        izlenmeDurumTxts.get(iid).setVisibility(View.VISIBLE);
                                        izlenmeDurumTxts.get(iid).setText(Html.fromHtml("<strong>İZLENDİ</strong>"));
                                    }else{
                                        izlenmeDurumTxts.get(iid).setTextColor(Color.parseColor("#E60000"));
                                        izlenmeDurumTxts.get(iid).setText(Html.fromHtml("<strong>İZLENMEDİ</strong>"));
                                        // tarihgecti is true when called from this list, so the
                                        // "not watched" label stays visible.
                                        if(tarihgecti){
                                            izlenmeDurumTxts.get(iid).setVisibility(View.VISIBLE);
                                        }else{
                                            izlenmeDurumTxts.get(iid).setVisibility(View.GONE);
                                        }
                                    }
                                }else{
                                    // The three failure paths all revert the checkbox: status
                                    // false, an unparseable or incomplete body, and a null
                                    // response.
                                    durumuGeriAl(iid,b);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                durumuGeriAl(iid,b);
                            }
                        }else{
                            // Only response is checked; the error argument is not read. A null
                            // response always reverts.
                            durumuGeriAl(iid,b);
                        }
                    }
                });
    }

    /**
     * durum is the value the user just selected, so the box is set to its opposite. For example,
     * the user unchecks (durum false) and the server answers status false: the box is set back to
     * checked, the listener fires but sees the flag, and no request is sent. Does nothing when the
     * id has no checkbox.
     */
    private void durumuGeriAl(String iid, boolean durum){
        CheckBox cb = izlenmeDurumChecks.get(iid);
        if(cb != null){
            // CompoundButton calls its listener from inside setChecked, so clearing the flag right
            // after the call is enough to cover that one callback.
            durumGeriAliniyor = true;
            cb.setChecked(!durum);
            durumGeriAliniyor = false;
        }
    }
}
