/*
 * Shows a top-100 leaderboard for the reflex section and a dialog that switches whether the user's
 * own result appears in it. onActivityCreated sets up the host screen's shared widgets (static
 * fields from reflexAnaSayfa) for this page, loads the fonts into fields, sets the breadcrumb
 * heading and then calls siralamaCalistir. siralamaCalistir posts an "mtopyuz" request and, in its
 * callback, turns the returned "data" array into two-card rows inside siralama_layout. The info
 * button builds a popup in code whose button posts "msiralamaizin" with the opposite of the
 * current izin_verisi value, then closes the popup and refreshes member info.
 */
package com.zentaza.zentaza.fragment.reflex;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.squareup.picasso.Picasso;

import jp.hamcheesedev.outlinedtextview.OutlinedTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zentaza.zentaza.reflexAnaSayfa.*;

public class siralama extends Fragment {
    /**
     * Fonts set in onActivityCreated and read both by the leaderboard cards built in the request
     * callback and by the info dialog; they stay null until onActivityCreated has run.
     */
    Typeface ubuntuR, ubuntuB,grandstander;
    /**
     * Holds the leaderboard rows; it is emptied at the start of each siralamaCalistir call and
     * refilled from the response.
     */
    LinearLayout siralama_layout;
    public siralama() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.siralama_reflex_fragment, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {
        // Views are found through getActivity().findViewById in this method because the fragment's
        // own layout is already inflated and attached to the activity by the time it runs.
        super.onActivityCreated(savedInstanceState);

        // Any exception from loading the theme background is swallowed, so a bad ana_tema value
        // cannot stop the page setup below.
        try {
            Picasso.get().load(ana_tema).into(reflex_Arkaplani);
        } catch (Exception exp) {

        }
        // Tells the host activity which reflex page is on screen.
        aktif_sayfa = "siralama";
        // This page hides the right panel and the first top bar and shows the second bar,
        // breadcrumbs, badge area, extra menu and info button; the FAQ page sets most of these the
        // opposite way, so each page must set all of them itself.
        sag_kisim.setVisibility(View.GONE);
        ust_menu_bar.setVisibility(View.GONE);
        ust_menu_bar2.setVisibility(View.VISIBLE);
        bradcrumbs_relative.setVisibility(View.VISIBLE);
        alt_rozet_alani.setVisibility(View.VISIBLE);
        reflex_menu_item_03.setVisibility(View.GONE);
        extra_menu_list.setVisibility(View.VISIBLE);
        teknik_icn_btn.setVisibility(View.VISIBLE);
        cozum_video_butonu.setVisibility(View.GONE);

        fragment_alani_rel2.setVisibility(View.GONE);
        bolumler_scrl.setVisibility(View.VISIBLE);

        // Must be assigned before siralamaCalistir, which clears this layout first.
        siralama_layout= (LinearLayout) getActivity().findViewById(R.id.siralama_layout);

        ubuntuR = Typeface.createFromAsset(getResources().getAssets(), "Ubuntu-R.ttf");
        ubuntuB = Typeface.createFromAsset(getResources().getAssets(), "Ubuntu-B.ttf");
        grandstander= Typeface.createFromAsset(getResources().getAssets(), "Grandstander-clean.otf");

        breadcrumbs.setText(Html.fromHtml("<b><font size='+3'>"+"En İyi 100 Sıralaması"+"</font></b>"));

        // Starts the asynchronous leaderboard load; the rows appear only when the response
        // callback runs.
        siralamaCalistir();


        // The dialog is built anew on each tap, so it always reflects the izin_verisi value
        // current at that moment.
        teknik_icn_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams lprltTum = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams lprltTum2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lprltTum2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                // Sizes are in pixels: the icon is 200 wide and the button 100 high, raised to 300
                // and 150 when genislikAl() reports at least 1700.
                LinearLayout.LayoutParams lprbiyikon = new LinearLayout.LayoutParams(200,  ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams lprbiyikon2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);

                if (genislikAl() >=1700) {
                    lprbiyikon  = new LinearLayout.LayoutParams(300,  ViewGroup.LayoutParams.WRAP_CONTENT);
                    lprbiyikon2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 150);

                }

                lprbiyikon.gravity=Gravity.CENTER;

                // Leaves a gap to the right of the action button inside its horizontal row.
                lprbiyikon2.rightMargin=15;

                LinearLayout layoutIcinde = new LinearLayout(getActivity());
                layoutIcinde.setOrientation(LinearLayout.VERTICAL);
                layoutIcinde.setLayoutParams(lprltTum);

                //resim bölümü
                ImageView bunyamin= new ImageView(getActivity());
                bunyamin.setImageResource(R.drawable.bilgi_iconu);
                bunyamin.setAdjustViewBounds(true);
                bunyamin.setLayoutParams(lprbiyikon);
                layoutIcinde.addView(bunyamin);

                //Başlık bölümü
                TextView baslikBulBilgi= new TextView(getActivity());
                String basglik= "Bilgilendirme";
                baslikBulBilgi.setText(basglik);
                baslikBulBilgi.setTypeface(ubuntuB);
                baslikBulBilgi.setTextSize(23);
                baslikBulBilgi.setPadding(0,30,0,30);
                baslikBulBilgi.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                baslikBulBilgi.setTextColor(Color.parseColor("#444444"));

                layoutIcinde.addView(baslikBulBilgi);

                //içindekiler bölümü
                String icerikMetni,finalDurumuint;

                // "1" means the result is currently shown, so the dialog reports "Aktif" and
                // requests "2"; any other value reports "Gizli" and requests "1". The toggle
                // therefore always asks for the state opposite to the current one.
                if(izin_verisi.equals("1")){
                    icerikMetni="Aktif";
                    finalDurumuint="2";
                }else{
                    icerikMetni="Gizli";
                    finalDurumuint="1";
                }


                TextView icerik= new TextView(getActivity());
                // The text is HTML so the current state can be bold, and the escaped quote puts a
                // literal double quote into the sentence.
                String icerikMetni2="Reflekslerle Matematik En İyi 100\" sıralaması ile ilgili izinlerinizde değişiklik yapmak ister misiniz ?<br>Sizin Sonucunuz: <strong>"+icerikMetni+"</strong>.";
                icerik.setText(Html.fromHtml(icerikMetni2));
                icerik.setTypeface(ubuntuR);
                icerik.setTextSize(14);
                icerik.setPadding(0,0,0,30);
                icerik.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                icerik.setTextColor(Color.parseColor("#444444"));

                layoutIcinde.addView(icerik);

                // Linear layout dışında

                LinearLayout layoutDisinda= new LinearLayout(getActivity());
                layoutDisinda.setOrientation(LinearLayout.HORIZONTAL);
                layoutDisinda.setLayoutParams(lprltTum2);

                ImageView btnmykod= new ImageView(getActivity());
                // The "activate" image is the default and is replaced by the "hide" image only
                // when the result is currently shown.
                btnmykod.setImageResource(R.drawable.sonucumu_aktiflestir_btn);

                    if(izin_verisi.equals("1")) {
                        btnmykod.setImageResource(R.drawable.sonucumu_gizle_btn);
                    }

                    btnmykod.setAdjustViewBounds(true);
                    btnmykod.setLayoutParams(lprbiyikon2);

                layoutDisinda.addView(btnmykod);

                // A final copy is needed so the anonymous click listener below can capture the
                // requested state.
                final String finalDurumuint1 = finalDurumuint;
                btnmykod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The same udid, turId and authToken sent with the leaderboard request
                        // identify the user; "onay" carries the requested visibility state.
                        Form form = new Form()
                                .add("action", "msiralamaizin")
                                .add("udid", udidID)
                                .add("turId",refTurId)
                                .add("onay", finalDurumuint1)
                                .add("authToken", authTKN);
                        // The reply body is never read; only whether the call failed decides what
                        // happens next.
                        Bridge.post(REFLEX_SERVIS_URL)
                                .body(form)
                                .request(new Callback() {
                                    @Override
                                    public void response(Request request, Response response, BridgeException exception) {
                                        // The toast is chosen from the requested state, not from
                                        // the reply content: "2" reports hidden and "1" reports
                                        // shown. On error a failure toast shows and the dialog
                                        // stays open; otherwise the dialog closes and member info
                                        // refreshes.
                                        if (getActivity() == null) return;
                                        if(exception != null){
                                            Toast.makeText(getActivity(), "Tercihiniz kaydedilemedi. Lütfen tekrar deneyin.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        if(finalDurumuint1.equals("2")){
                                           Toast.makeText(getActivity(), "Sonucunuz gizlendi", Toast.LENGTH_LONG).show();
                                        }else{
                                           Toast.makeText(getActivity(), "Sonucunuz sıralamada gösterilecek", Toast.LENGTH_LONG).show();
                                        }
                                        // The popup closes only after a successful call, and
                                        // uyeBilgiTazele reloads member info so that izin_verisi
                                        // matches the new choice the next time the dialog opens.
                                        popBoxKapat();
                                        uyeBilgiTazele();
                                    }});

                    }
                });

                // The popup gets the vertical content block and, separately, the horizontal button
                // row.
                popBoxAc(layoutIcinde,layoutDisinda);

            }
        });

    }

    /**
     * Clears the list, shows the loader, posts the request and draws one card per "data" entry. If
     * the response is null, "status" is false or the JSON is malformed, nothing new is drawn, and
     * rows added before a parse error stay on screen.
     */
    public void siralamaCalistir(){

        // Clearing first stops a repeated call from adding a second copy of every row.
        siralama_layout.removeAllViews();
        // Each call pairs "baslat" here with "bitir" in the callback, which runs whether the
        // request succeeded or failed.
        popBoxYuklenme("baslat");
        Form form = new Form()
                .add("action", "mtopyuz")
                .add("udid", udidID)
                .add("turId",refTurId)
                .add("authToken", authTKN);
        Bridge.post(REFLEX_SERVIS_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        // The loader is stopped before the detach check, so it closes even when
                        // the fragment has left its activity.
                        popBoxYuklenme("bitir");
                        // A null activity means the fragment is detached; building views needs a
                        // context, so the response is dropped.
                        if (getActivity() == null) return;
                        if(response!=null){
                            try {
                                JSONObject farklarList= new JSONObject(response.asString());

                                // A missing "status" key throws JSONException and ends up in the
                                // catch below.
                                if(farklarList.getBoolean("status")){

                                    JSONArray farklarListesi=farklarList.getJSONArray("data");

                                    // Counts the cards drawn so far and always equals i, so a new
                                    // row starts at even indexes. For example, five entries give
                                    // rows of 2, 2 and 1 cards (indexes 0-1, 2-3, 4).
                                    int bolnme_yeri=0;
                                    String degiske_al, ad_degis;
                                    LinearLayout lnrTum=null;

                                    for (int i = 0; i < farklarListesi.length(); i++) {
                                        JSONObject obj = farklarListesi.getJSONObject(i);
                                        // every two entries start a new row
                                        if(bolnme_yeri==0 || bolnme_yeri%2==0){

                                                LinearLayout.LayoutParams lprlnrTum = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                lnrTum = new LinearLayout(getActivity());
                                                lnrTum.setOrientation(LinearLayout.HORIZONTAL);
                                                lnrTum.setLayoutParams(lprlnrTum);
                                                siralama_layout.addView(lnrTum);

                                        }

                                        // Weight 1 makes the cards share their row's width
                                        // equally, with a 5-pixel margin on every side.
                                        LinearLayout.LayoutParams lprlnrAna = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lprlnrAna.weight=1;

                                        lprlnrAna.bottomMargin=5;
                                        lprlnrAna.topMargin=5;
                                        lprlnrAna.rightMargin=5;
                                        lprlnrAna.leftMargin=5;
                                        // The rank square is 130 by 130 pixels, or 210 by 210 on
                                        // screens where genislikAl() is at least 1700; the name
                                        // column's height below follows the same rule so the two
                                        // stay level.
                                        LinearLayout.LayoutParams lprlnrDigit = new LinearLayout.LayoutParams(130, 130);
                                            if (genislikAl() >=1700) {
                                                lprlnrDigit = new LinearLayout.LayoutParams(210, 210);
                                            }
                                        lprlnrDigit.rightMargin=5;

                                        RelativeLayout.LayoutParams lprltPuan = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        lprltPuan.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                                        LinearLayout.LayoutParams lprlnrSinav = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130);
                                            if (genislikAl() >=1700) {
                                                lprlnrSinav = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 210);
                                            }

                                        lprlnrSinav.weight=1;

                                        LinearLayout.LayoutParams lprtxtSinavd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // A negative top margin pulls the level name up closer to
                                        // the player name above it.
                                        lprtxtSinavd.topMargin=-11;

                                        LinearLayout.LayoutParams lprtxtPuant = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        lprtxtPuant.rightMargin=30;

                                        LinearLayout.LayoutParams lprtxtPuanBirim = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        lprtxtPuanBirim.topMargin=-11;

                                        LinearLayout.LayoutParams lprlnrPuan = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);




                                            LinearLayout lnrAna= new LinearLayout(getActivity());
                                            lnrAna.setOrientation(LinearLayout.HORIZONTAL);
                                            lnrAna.setLayoutParams(lprlnrAna);
                                            lnrAna.setBackgroundResource(R.drawable.siralama_bg_beyaz);
                                            // lnrTum is always set here, because index 0 starts a
                                            // row before the first card is added.
                                            lnrTum.addView(lnrAna);

                                            RelativeLayout rltvDegisken= new RelativeLayout(getActivity());
                                            rltvDegisken.setLayoutParams(lprlnrDigit);

                                                // Ranks 1 to 10 (i from 0 to 9) get the gold square
                                                // and later ranks the blue one.
                                                if(i >=10 ) {
                                                    rltvDegisken.setBackgroundResource(R.drawable.siralama_mavi);
                                                } else{
                                                    rltvDegisken.setBackgroundResource(R.drawable.siralama_gold);
                                                }



                                            lnrAna.addView(rltvDegisken);

                                            // The rank shown is the array position plus one, so
                                            // cards are numbered in the order the server returns
                                            // them.
                                            degiske_al= String.valueOf(i+1);

                                            OutlinedTextView ad= new OutlinedTextView(getActivity());
                                            ad.setText(degiske_al);
                                            ad.setTextSize(27);

                                            // Only the top-ten rank numbers get a black outline.
                                            if(i <10) {
                                                ad.setStrokeWidth(5f);
                                                ad.setStrokeColor(Color.parseColor("#000000"));
                                            }

                                            ad.setTextColor(Color.parseColor("#ffffff"));
                                            ad.setTypeface(ubuntuB);
                                            ad.setLayoutParams(lprltPuan);

                                            rltvDegisken.addView(ad);

                                        LinearLayout lnrAcl= new LinearLayout(getActivity());
                                        lnrAcl.setOrientation(LinearLayout.VERTICAL);
                                        lnrAcl.setLayoutParams(lprlnrSinav);
                                        lnrAcl.setPadding(10,5,5,5);
                                        lnrAna.addView(lnrAcl);

                                        OutlinedTextView txtAdisimd= new OutlinedTextView(getActivity());
                                        txtAdisimd.setTextSize(15);
                                        txtAdisimd.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtAdisimd.setStrokeWidth(7f);
                                        txtAdisimd.setStrokeColor(Color.parseColor("#000000"));

                                        // getString throws JSONException when "ad" is missing,
                                        // which ends the loop and leaves the earlier cards in
                                        // place.
                                        ad_degis = obj.getString("ad");
                                        degiske_al= ad_degis;
                                        txtAdisimd.setText(degiske_al);
                                        txtAdisimd.setTypeface(grandstander);
                                        lnrAcl.addView(txtAdisimd);

                                        OutlinedTextView txtSinavd= new OutlinedTextView(getActivity());
                                        txtSinavd.setTextSize(15);
                                        txtSinavd.setTextColor(Color.parseColor("#e4964b"));
                                        txtSinavd.setStrokeWidth(3f);
                                        txtSinavd.setStrokeColor(Color.parseColor("#000000"));
                                        degiske_al= obj.getString("seviyeAd");
                                        txtSinavd.setText(degiske_al);
                                        txtSinavd.setLayoutParams(lprtxtSinavd);
                                        txtSinavd.setTypeface(grandstander);
                                        lnrAcl.addView(txtSinavd);

                                            LinearLayout lnrPuant= new LinearLayout(getActivity());
                                            lnrPuant.setLayoutParams(lprtxtPuant);
                                            lnrPuant.setOrientation(LinearLayout.VERTICAL);
                                            lnrAna.addView(lnrPuant);

                                        OutlinedTextView txtPuantAdet= new OutlinedTextView(getActivity());
                                        txtPuantAdet.setTextSize(18);
                                        txtPuantAdet.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtPuantAdet.setStrokeWidth(7f);
                                        txtPuantAdet.setStrokeColor(Color.parseColor("#000000"));

                                        // The score is shown exactly as the server's "genelpuan"
                                        // string, with the fixed "puan" label drawn beneath it.
                                        ad_degis = obj.getString("genelpuan");
                                        degiske_al= ad_degis;
                                        txtPuantAdet.setText(degiske_al);
                                        txtPuantAdet.setLayoutParams(lprlnrPuan);
                                        txtPuantAdet.setTypeface(grandstander);
                                        lnrPuant.addView(txtPuantAdet);

                                        OutlinedTextView txtPuanad= new OutlinedTextView(getActivity());
                                        txtPuanad.setTextSize(12);
                                        txtPuanad.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtPuanad.setStrokeWidth(3f);
                                        txtPuanad.setLayoutParams(lprtxtPuanBirim);
                                        txtPuanad.setStrokeColor(Color.parseColor("#000000"));
                                        txtPuanad.setText("puan");
                                        txtPuanad.setTypeface(grandstander);
                                        lnrPuant.addView(txtPuanad);

                                      // Advanced after the card is complete so the next entry's
                                      // even or odd check sees how many cards are already drawn.
                                      bolnme_yeri+=1;
                                    }


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }
}
