/*
 * Shows the signed-in user's saved notes as a list of cards and lets the user delete a note or
 * open its lesson. onActivityCreated puts a spinner in kayitli_notlar_liste and posts a "notlarim"
 * request; the callback parses the "data" array and hands it to notlar_liste, which clears the
 * container and builds one card per row. Each card's delete button asks for confirmation, posts
 * "notsil" with that row's id and, when the reply's "status" is true, removes only that card. The
 * lesson button builds a Konu from the row and starts CustomWebViewActivity with it.
 */
package com.zentaza.zentaza.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.CustomWebViewActivity;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.pojos.Konu;
import com.zentaza.zentaza.pojos.Response.User;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class kayitliNotlarFragment extends Fragment {

    /**
     * Holds the spinner, the empty-list message or the note cards. It is looked up in
     * onActivityCreated, so notlar_liste and the delete callbacks only work after that has run.
     */
    LinearLayout kayitli_notlar_liste;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.kayitli_notlar_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // getView() is non-null only after onCreateView has returned, which is why the lookup
        // happens here and not in a constructor.
        kayitli_notlar_liste = (LinearLayout) getView().findViewById(R.id.kayitli_notlar_liste);

        ViewGroup.LayoutParams lpParent = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The spinner stays in the list until notlar_liste runs and its removeAllViews clears it.
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setPadding(0, 50, 0, 50);
        progressBar.setLayoutParams(lpParent);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#D51117"), android.graphics.PorterDuff.Mode.SRC_IN);
        kayitli_notlar_liste.addView(progressBar);

        User userArray = Helper.getUserInformation(getActivity());

        // The server picks the operation from "action"; the device id and the stored auth token
        // identify the user.
        Form params = new Form()
                .add("action", "notlarim")
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("authToken", userArray.getAuth());

        Bridge.post(Constants.BASE_URL)
                .body(params)
                .request(new Callback() {
                    @Override
                    public void response(Request request, final Response response, BridgeException error) {
                        // notlar_liste builds every view with getActivity(), so the reply is
                        // dropped once the fragment is detached.
                        if (getActivity() == null) return;
                        try {

                            // A null response becomes an empty string, which does not parse as a
                            // JSON object. The JSONException is then caught below, nothing is
                            // rendered and the spinner stays on screen.
                            JSONObject resp = new JSONObject(response != null ? response.asString() : "");
                            // A reply without a "data" array also ends in the catch, with the same
                            // result.
                            JSONArray notlarListesi = resp.getJSONArray("data");
                            notlar_liste(notlarListesi);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Rebuilds the list from a JSON array of note rows. Each row must have "dersId", "konuId",
     * "konuadi", "id", "tarih" and "not".
     */
    public void notlar_liste(JSONArray notlarListesi) {

        // Clears the loading spinner, or the cards from an earlier call, before rendering.
        kayitli_notlar_liste.removeAllViews();

        // For an empty array only the message is shown. The loop below then runs zero times.
        if(notlarListesi.length() == 0) {

            TextView tv = new TextView(getActivity());
            tv.setText("Henüz not kaydetmediniz.");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            tv.setPadding(0, 50, 0, 25);
            tv.setTextSize(21);
            tv.setTextColor(Color.parseColor("#565656"));
            kayitli_notlar_liste.addView(tv);
        }

        Log.d("kayitlinotlar", "" + notlarListesi);

        // Each row has its own try block, so a row with a missing key is skipped and the rows
        // after it still render.
        for(int m=0; m < notlarListesi.length(); m++) {


            try {
                JSONObject row = notlarListesi.getJSONObject(m);


                final String dersId = row.getString("dersId");
                final String konuId = row.getString("konuId");
                final String konuadi = row.getString("konuadi");
                // The row's "id" is the key the delete request sends back to the server.
                final String takvimidd = row.getString("id");

                ViewGroup.LayoutParams lpParent = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Each card is a vertical layout: a horizontal row (lin0) on top and a 1-pixel
                // divider at the bottom.
                final LinearLayout takvim_lin = new LinearLayout(getActivity());
                takvim_lin.setLayoutParams(lpParent);
                takvim_lin.setPadding(0, 10, 0, 0);
                takvim_lin.setOrientation(LinearLayout.VERTICAL);


                LinearLayout lin0 = new LinearLayout(getActivity());
                lin0.setLayoutParams(lpParent);
                lin0.setOrientation(LinearLayout.HORIZONTAL);

                takvim_lin.addView(lin0);


                LinearLayout.LayoutParams lpParent2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // With weight 1, lin1 (the note text) takes all the width left over beside lin1_2,
                // the wrap-content column of buttons.
                lpParent2.weight = 1;

                LinearLayout lin1 = new LinearLayout(getActivity());
                lin1.setOrientation(LinearLayout.VERTICAL);
                lin1.setLayoutParams(lpParent2);

                lin0.addView(lin1);

                ViewGroup.LayoutParams lpParent3 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                ViewGroup.LayoutParams lpParent4 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                LinearLayout lin1_2 = new LinearLayout(getActivity());
                lin1_2.setOrientation(LinearLayout.VERTICAL);
                lin1_2.setLayoutParams(lpParent4);

                lin0.addView(lin1_2);

                Button eklemetarihi = new Button(getActivity());
                eklemetarihi.setPadding(0, 10, 0, 0);
                eklemetarihi.setPadding(15, 0, 15, 0);
                eklemetarihi.setTextSize(10);
                // The date button shows "tarih" under a fixed label. It has no click listener.
                eklemetarihi.setText("Ekleme Tarihi" + "\n" + row.getString("tarih"));
                eklemetarihi.setTextColor(Color.parseColor("#ffffff"));
                eklemetarihi.setBackgroundColor(Color.parseColor("#f6732b"));
                lin1_2.addView(eklemetarihi);

                // This blank 5-sp TextView, like sil and ekle1 below, only adds vertical space
                // between the buttons.
                TextView ekle = new TextView(getActivity());
                ekle.setText(" ");
                ekle.setTextSize(5);
                ekle.setTextSize(5);
                lin1_2.addView(ekle);

                final Button takvimsil = new Button(getActivity());
                takvimsil.setPadding(0, 10, 0, 0);
                takvimsil.setPadding(15, 0, 15, 0);
                takvimsil.setTextSize(10);
                takvimsil.setText("Not Sil");
                takvimsil.setTextColor(Color.parseColor("#ffffff"));
                takvimsil.setBackgroundColor(Color.parseColor("#cf282f"));
                lin1_2.addView(takvimsil);

                takvimsil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion happens only after this confirmation dialog is accepted.
                        final PrettyDialog takvimsil_dia = new PrettyDialog(getActivity())
                                .setTitle("")
                                .setIcon(R.drawable.pdlg_icon_info)
                                .setIconTint(R.color.pdlg_color_red)
                                .setMessage("Bu notu silmek istediğinize emin misiniz?");
                        takvimsil_dia.addButton("Evet, Sil.", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {

                                // The user and auth token are read again at click time rather than
                                // captured from the initial load.
                                User userArray = Helper.getUserInformation(getActivity());

                                // Sends the captured takvimidd, so each card deletes only its own
                                // row.
                                Form params3 = new Form()
                                        .add("action", "notsil")
                                        .add("udid", Helper.getDeviceId(getActivity()))
                                        .add("authToken", userArray.getAuth())
                                        .add("id", takvimidd);

                                Bridge.post(Constants.BASE_URL)
                                        .body(params3)
                                        .request(new Callback() {
                                            @Override
                                            public void response(Request request, final Response response, BridgeException error) {
                                                // A null response becomes an empty string, which
                                                // fails to parse, so the card stays in the list.
                                                String netCevap = response != null ? response.asString() : "";

                                                boolean basariliTF = false;
                                                try {
                                                    JSONObject jsonObj = new JSONObject(netCevap);
                                                    // getBoolean throws if "status" is absent, which
                                                    // also leaves the card in place.
                                                    basariliTF = jsonObj.getBoolean("status");
                                                    if(basariliTF) {
                                                        // Removes just this card in place. The list is not
                                                        // fetched again.
                                                        kayitli_notlar_liste.removeView(takvim_lin);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                // The dialog closes as soon as the request is sent, without
                                // waiting for the reply.
                                takvimsil_dia.dismiss();
                            }
                        });
                        takvimsil_dia.addButton(
                                "Vazgeç",                     // button text
                                R.color.pdlg_color_gray,        // button text color
                                R.color.pdlg_color_white,        // button background color
                                new PrettyDialogCallback() {    // button OnClick listener
                                    @Override
                                    public void onClick() {
                                        takvimsil_dia.dismiss();
                                    }
                                }
                        );
                        takvimsil_dia.show();
                    }
                });

                TextView sil = new TextView(getActivity());
                sil.setText(" ");
                sil.setTextSize(5);
                sil.setTextSize(5);
                lin1_2.addView(sil);

                Button derseGit = new Button(getActivity());
                derseGit.setPadding(0, 10, 0, 0);
                derseGit.setPadding(15, 0, 15, 0);
                derseGit.setTextSize(10);
                derseGit.setText("Derse Git");
                derseGit.setTextColor(Color.parseColor("#ffffff"));
                derseGit.setBackgroundColor(Color.parseColor("#105282"));
                lin1_2.addView(derseGit);

                derseGit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the id, name and category come from the row. The remaining Konu
                        // fields are set to fixed values.
                        Konu konuent = new Konu();

                        konuent.setAd("" + konuadi);
                        konuent.setId(konuId);
                        konuent.setIzleme(0);
                        konuent.setLink("#");
                        konuent.setKategori(dersId);
                        konuent.setResim("#");
                        konuent.setSure("0");

                        Intent konuGirisIntn = new Intent(getActivity(), CustomWebViewActivity.class);
                        // putExtra with a custom object needs Konu to be Serializable or
                        // Parcelable; the receiving activity reads it under "serialized_object".
                        konuGirisIntn.putExtra("serialized_object", konuent);
                        startActivity(konuGirisIntn);
                    }
                });
                
                TextView ekle1 = new TextView(getActivity());
                ekle1.setText(" ");
                ekle1.setTextSize(5);
                ekle1.setTextSize(5);
                lin1_2.addView(ekle1);




                TextView tv2 = new TextView(getActivity());
                tv2.setPadding(0, 0, 0, 10);
                tv2.setTextColor(Color.parseColor("#666666"));
                // The note text is parsed as HTML, followed by two line breaks and the topic name
                // in bold.
                tv2.setText(Html.fromHtml(row.getString("not")+ " <br/><br/> <strong>Ders: " + row.getString("konuadi") + "</strong>"));
                tv2.setTextSize(15);
                lin1.addView(tv2);


                TextView tarihtv2 = new TextView(getActivity());
                tarihtv2.setPadding(0, 0, 0, 10);
                tarihtv2.setTextColor(Color.parseColor("#999999"));
                tarihtv2.setText(row.getString("tarih"));
                tarihtv2.setTextSize(1);

                // A full-width view 1 pixel high acts as the divider between cards.
                ViewGroup.LayoutParams lpParent5 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1
                );

                RelativeLayout boslukVer = new RelativeLayout(getActivity());
                boslukVer.setLayoutParams(lpParent5);

                boslukVer.setBackgroundColor(Color.parseColor("#999999"));

                takvim_lin.addView(boslukVer);

                // The card joins the list only after all of its parts are built. A JSONException
                // partway through the row therefore leaves nothing half-built on screen.
                kayitli_notlar_liste.addView(takvim_lin);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
