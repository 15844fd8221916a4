/*
 * Shows the user's answered questions as a list built in code from a server response, and lets the
 * user enlarge the question image, watch the solution video, rate the solution and report a
 * problem. onActivityCreated finds the views, reads the auth token and device id, and wires
 * pull-to-refresh; cevaplananListe then posts to Constants.BASE_URL_COZUCU and rebuilds
 * cevaplanan_cont row by row. A row's watch button opens the player through MainActivity and, for
 * a solution not yet rated, starts a 500 ms poll on handler0 that waits for
 * MainActivity.video_acik to turn false and then opens degerlendirmeFormu. The rating form sends
 * the question id that the watch click stored in soruidmiz, and a successful rating reloads the
 * list.
 */
package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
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
import com.zentaza.zentaza.kutuphaneler.swiperefresh.MaterialRefreshView;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment keeps no list adapter: every list refresh discards the row views and builds new
 * ones, and each row's click listeners capture that row's JSON values.
 */
public class soruCevaplananFragment extends Fragment{

    /**
     * authToken and udid are set once in onActivityCreated and sent with every request. soruidmiz
     * is written only by a watch-button click and read by the rating submit, so the rating always
     * goes to the question whose video was opened last.
     */
    String authToken, udid, soruidmiz;
    LinearLayout cevaplanan_cont;
    ImageView resim_buyutme_kpt;
    PhotoView soru_buyut_img;
    RelativeLayout soru_buyut_layout;
    RecyclerRefreshLayout yenile_lyt;
    /**
     * True from a watch click on an unrated solution until the poll sees the player closed.
     * onResume reads it to decide whether to restart polling.
     */
    Boolean video_sonrasi_degerlendirme = false;
    /**
     * Polls only while video_sonrasi_degerlendirme is true. Clearing the flag, or pausing the
     * fragment, stops the repeating check in videoKapanmaDedektor; onResume starts it again.
     */
    Runnable runnable0 = new Runnable() {
        @Override
        public void run() {
            if (video_sonrasi_degerlendirme) {
                videoKapanmaDedektor();
            }
        }
    };
    /**
     * Created with the no-argument constructor at field initialisation, so it posts to the looper
     * of the thread that built the fragment. It carries only runnable0.
     */
    android.os.Handler handler0 = new android.os.Handler();

    /**
     * Only inflates the layout. All view lookups wait for onActivityCreated, when getView() is no
     * longer null.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState)
    {

        return inflater.inflate(R.layout.soru_cevaplanan_fragment, container, false);
    }

    /**
     * Every field the request callbacks use (yenile_lyt, cevaplanan_cont, authToken, udid) is
     * assigned before the first cevaplananListe call, so this order must hold.
     */
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        yenile_lyt = (RecyclerRefreshLayout) getView().findViewById(R.id.yenile_lyt);
        // Replaces the refresh indicator with a MaterialRefreshView sized 100 by 100 pixels.
        yenile_lyt.setRefreshView(new MaterialRefreshView(getActivity()), new ViewGroup.LayoutParams(100,100));
        authToken = Helper.getUserInformation(getActivity()).getAuth();
        udid = Helper.getDeviceId(getActivity());
        resim_buyutme_kpt = (ImageView) getView().findViewById(R.id.resim_buyutme_kpt);
        resim_buyutme_kpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resimBuyutKapat();
            }
        });
        cevaplanan_cont = (LinearLayout) getView().findViewById(R.id.cevaplanan_cont);
        soru_buyut_img = (PhotoView) getView().findViewById(R.id.soru_buyut_img);
        soru_buyut_layout = (RelativeLayout) getView().findViewById(R.id.soru_buyut_layout);
        // The first load runs without a pull gesture. Later loads come from the refresh listener
        // or from a successful rating.
        cevaplananListe();

        // A pull calls the same loader. The loader's callback turns the spinner off on every
        // response, including a null one.
        yenile_lyt.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                cevaplananListe();
            }
        });
    }

    /**
     * Posts action "cozulensorular" with the token and device id, then replaces the list contents
     * from the JSON reply. The reply needs a boolean "status", a "message", and a "data" array
     * whose items carry resim, yanitlayan, tarih, degerlendirme_durum, degerlendirme_yazi,
     * degerlendirme_puan, cozumvideo and soruId.
     */
    public void cevaplananListe(){
        // A non-cancelable progress dialog blocks the screen until the callback dismisses it, so a
        // second load can't be started by tapping during one.
        final ProgressDialog pdlg2 = new ProgressDialog(getActivity());
        pdlg2.setCancelable(false);
        pdlg2.setMessage("Yükleniyor...");
        pdlg2.show();
        Form form = new Form()
                .add("action", "cozulensorular")
                .add("authToken", authToken)
                .add("udid", udid);
        // The callback ignores the error argument and checks only the response. A null response
        // leaves the previous rows in place.
        Bridge.post(Constants.BASE_URL_COZUCU)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        pdlg2.dismiss();
                        yenile_lyt.setRefreshing(false);
                        // The progress dialog and spinner are stopped before this check, so they
                        // close even if the fragment has been detached; nothing is built without
                        // an activity.
                        if (getActivity() == null) return;
                        if (response == null) {
                            return;
                        }
                        // Old rows are cleared only after a response arrives, so a failed request
                        // keeps the list that was already shown.
                        cevaplanan_cont.removeAllViews();
                        String cvpls = response.asString();
                        Log.d("CEVAPLANANS", ""+cvpls);
                        try {
                            JSONObject cvpo = new JSONObject(cvpls);
                            Log.d("CEVAPLANANLOG", ""+cvpo);
                            // A false status and an empty data array both end in one centered grey
                            // line holding the server's "message".
                            if (cvpo.getBoolean("status")){
                                JSONArray cvpadatalar = cvpo.getJSONArray("data");
                                if (cvpadatalar.length() == 0) {
                                    TextView sonuc_txt = new TextView(getActivity());
                                    sonuc_txt.setText(cvpo.getString("message"));
                                    sonuc_txt.setTextColor(Color.parseColor("#555555"));
                                    sonuc_txt.setTextSize(20);
                                    sonuc_txt.setPadding(20, 20, 20, 20);
                                    sonuc_txt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                    cevaplanan_cont.addView(sonuc_txt);
                                }else{

                                    // One horizontal row per data item, appended in array order.
                                    // If a key is missing, the JSONException ends the loop: rows
                                    // already added stay and the rest are skipped.
                                    for(int ca =0; ca < cvpadatalar.length(); ca++){
                                        JSONObject cvpadat = cvpadatalar.getJSONObject(ca);

                                        // Row layout: the image box on the left, and a weighted
                                        // text column on the right with the info text, a read-only
                                        // rating bar and two buttons.
                                        LinearLayout.LayoutParams cpokut = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        cpokut.bottomMargin = 15;

                                        // The image box is 250 by 290 pixels, or 300 by 370 when
                                        // MainActivity.genislikAlvGlobal returns 1079 or more. The
                                        // watch button is 230 by 70, or 280 by 100 on the same
                                        // branch.
                                        LinearLayout.LayoutParams cvpimg_params = new LinearLayout.LayoutParams(250, 290);
                                        RelativeLayout.LayoutParams cvpimg_params0 = new RelativeLayout.LayoutParams(250, 290);

                                        RelativeLayout.LayoutParams cvpawcbtn_par = new RelativeLayout.LayoutParams(230, 70);
                                        if(MainActivity.genislikAlvGlobal(getActivity())>=1079){
                                            cvpimg_params = new LinearLayout.LayoutParams(300, 370);
                                            cvpimg_params0 = new RelativeLayout.LayoutParams(300, 370);

                                            cvpawcbtn_par = new RelativeLayout.LayoutParams(280, 100);
                                        }
                                        // Pins the watch button to the bottom center of the image
                                        // box so it overlays the picture.
                                        cvpawcbtn_par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,   RelativeLayout.TRUE);
                                        cvpawcbtn_par.addRule(RelativeLayout.CENTER_HORIZONTAL,  RelativeLayout.TRUE);
                                        cvpawcbtn_par.bottomMargin = 10;

                                        // One params object is shared by both lower buttons;
                                        // weight 1 with width MATCH_PARENT makes them split the
                                        // row equally.
                                        LinearLayout.LayoutParams cvpabtn_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70);
                                        if(MainActivity.genislikAlvGlobal(getActivity())>=1079){
                                            cvpabtn_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
                                        }
                                        cvpabtn_par.weight = 1;
                                        cvpabtn_par.leftMargin = 5;
                                        cvpabtn_par.rightMargin = 5;
                                        cvpabtn_par.topMargin = 10;

                                        LinearLayout.LayoutParams cvptxt_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        cvptxt_param.weight = 1;
                                        cvptxt_param.leftMargin = 25;



                                        LinearLayout cvpokut = new LinearLayout(getActivity());
                                        cvpokut.setOrientation(LinearLayout.HORIZONTAL);
                                        cvpokut.setLayoutParams(cpokut);

                                        // The RelativeLayout lets the image and the watch button
                                        // stack; it is added to the row before its children are
                                        // filled in.
                                        RelativeLayout cvpimg_cont = new RelativeLayout(getActivity());
                                        cvpimg_cont.setLayoutParams(cvpimg_params);

                                        cvpokut.addView(cvpimg_cont);

                                        ImageView cvpimg = new ImageView(getActivity());
                                        cvpimg.setAdjustViewBounds(true);
                                        cvpimg.setLayoutParams(cvpimg_params0);
                                        // The Picasso resize matches the image box for the same
                                        // width branch, and centerCrop fills it without
                                        // stretching.
                                        if(MainActivity.genislikAlvGlobal(getActivity())>=1079){
                                            Picasso.get().load(cvpadat.getString("resim")).centerCrop().resize(300, 370).into(cvpimg);
                                        }else {
                                            Picasso.get().load(cvpadat.getString("resim")).centerCrop().resize(250, 290).into(cvpimg);
                                        }
                                        cvpimg_cont.addView(cvpimg);

                                        Button cvpawcbtn = new Button(getActivity());
                                        cvpawcbtn.setText("Çözümü İzle");
                                        cvpawcbtn.setTextSize(12);
                                        cvpawcbtn.setTransformationMethod(null);
                                        cvpawcbtn.setTextColor(Color.parseColor("#ffffff"));
                                        cvpawcbtn.setBackgroundResource(R.drawable.mavi_rounded_btn_bg);;
                                        cvpawcbtn.setLayoutParams(cvpawcbtn_par);
                                        cvpimg_cont.addView(cvpawcbtn);

                                        // The rating text is red by default and green when
                                        // degerlendirme_durum is true.
                                        String deg_puan = "#ff2626";
                                        if(cvpadat.getBoolean("degerlendirme_durum")){
                                            deg_puan = "#06cc10";
                                        }

                                        LinearLayout cvptxt_cont = new LinearLayout(getActivity());
                                        cvptxt_cont.setOrientation(LinearLayout.VERTICAL);
                                        cvptxt_cont.setLayoutParams(cvptxt_param);
                                        cvpokut.addView(cvptxt_cont);

                                        TextView cvptxt = new TextView(getActivity());
                                        cvptxt.setTextSize(14);
                                        cvptxt.setTextColor(Color.parseColor("#888888"));
                                        // The info text is HTML: the answerer in bold, the date on
                                        // the next line, then degerlendirme_yazi in the status
                                        // color. Server strings go into the markup unchanged.
                                        cvptxt.setText(Html.fromHtml("<strong>"+ cvpadat.getString("yanitlayan") +"</strong><br>"+ cvpadat.getString("tarih") +"<br><font color='"+ deg_puan +"'>"+ cvpadat.getString("degerlendirme_yazi") +"</font>"));
                                        cvptxt_cont.addView(cvptxt);

                                        // degerlendirme_puan is read as a string and parsed to an
                                        // int, then shown in a disabled bar. For example "4" shows
                                        // four stars.
                                        int ratsys = Integer.parseInt(cvpadat.getString("degerlendirme_puan"));

                                        SimpleRatingBar ratingBar = new SimpleRatingBar(getActivity());
                                        // setEnable(false) makes this bar display-only; ratings
                                        // are entered only in degerlendirmeFormu.
                                        ratingBar.setEnable(false);
                                        ratingBar.setRating(ratsys);
                                        cvptxt_cont.addView(ratingBar);

                                        LinearLayout cvpb_cont = new LinearLayout(getActivity());
                                        cvpb_cont.setOrientation(LinearLayout.HORIZONTAL);
                                        cvptxt_cont.addView(cvpb_cont);

                                        Button cvpb1 = new Button(getActivity());
                                        cvpb1.setText("Soruyu Gör");
                                        cvpb1.setTextSize(12);
                                        cvpb1.setTransformationMethod(null);
                                        cvpb1.setTextColor(Color.parseColor("#ffffff"));
                                        cvpb1.setBackgroundResource(R.drawable.kirmizi_rounded_btn_bg);;
                                        cvpb1.setLayoutParams(cvpabtn_par);
                                        cvpb_cont.addView(cvpb1);

                                        Button cvpb2 = new Button(getActivity());
                                        cvpb2.setText("Sorun Bildir");
                                        cvpb2.setTextSize(12);
                                        cvpb2.setTransformationMethod(null);
                                        cvpb2.setTextColor(Color.parseColor("#ffffff"));
                                        cvpb2.setBackgroundResource(R.drawable.gri_rounded_btn_bg);;
                                        cvpb2.setLayoutParams(cvpabtn_par);
                                        cvpb_cont.addView(cvpb2);

                                        // Values are copied into locals so each listener keeps its
                                        // own row's video, image and question id.
                                        String cvpmv = cvpadat.getString("cozumvideo");
                                        String cvprsm = cvpadat.getString("resim");

                                        cvpb1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                resimBuyut(cvprsm);
                                            }
                                        });

                                        String cvpsbid = cvpadat.getString("soruId");
                                        cvpb2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                sorunBildir(cvpsbid);
                                            }
                                        });

                                        // degerlendirme_durum decides two things: the green or red
                                        // text color above, and whether watching ends in a rating
                                        // prompt.
                                        final Boolean deg_url_varmi = cvpadat.getBoolean("degerlendirme_durum");

                                        // Opens the video, sets MainActivity.ekran_cevir, records
                                        // this row's question id, and starts polling only when the
                                        // solution has not been rated.
                                        cvpawcbtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                MainActivity.videoPlayerAcMain(cvpmv, getActivity());

                                                MainActivity.ekran_cevir = true;
                                                video_sonrasi_degerlendirme = true;
                                                soruidmiz = cvpsbid;
                                                // A rated solution clears the flag at once, so the
                                                // poll below never starts and no rating form follows
                                                // the video.
                                                if(deg_url_varmi){
                                                    video_sonrasi_degerlendirme = false;
                                                }
                                                // The first check runs right away, and it reposts
                                                // itself every 500 ms until the player reports
                                                // closed.
                                                if (video_sonrasi_degerlendirme) {
                                                    videoKapanmaDedektor();
                                                }
                                            }
                                        });


                                        cevaplanan_cont.addView(cvpokut);
                                    }
                                }
                            }else{
                                // Shown when status is false, with the same styling as the
                                // empty-list message.
                                TextView sonuc_txt = new TextView(getActivity());
                                sonuc_txt.setText(cvpo.getString("message"));
                                sonuc_txt.setTextColor(Color.parseColor("#555555"));
                                sonuc_txt.setTextSize(20);
                                sonuc_txt.setPadding(20, 20, 20, 20);
                                sonuc_txt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                cevaplanan_cont.addView(sonuc_txt);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; the rows built before it stay
                            // visible.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Removing the pending check stops the poll while the fragment is paused.
     * video_sonrasi_degerlendirme stays set, so onResume can continue the wait.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler0.removeCallbacks(runnable0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a wait begun before the pause, for example after returning from the video
        // screen.
        if (video_sonrasi_degerlendirme) {
            // Clearing the pending post first keeps a single chain alive; without it each resume
            // could add another 500 ms chain and open more than one rating form.
            handler0.removeCallbacks(runnable0);
            videoKapanmaDedektor();
        }
    }

    // Re-checks every 500 ms; once the video player is closed, shows the rating form.
    public void videoKapanmaDedektor() {
        // The next check is scheduled before the test. When the video is found closed, the flag is
        // cleared, so the already scheduled run sees false and does nothing, ending the chain.
        // Trace: closed at the third check, the fourth run finds the flag false and stops.
        handler0.postDelayed(runnable0, 500);
        // While MainActivity.video_acik stays true, only the repost happens. When it turns false,
        // both flags are cleared before the dialog so the form opens once.
        if (!MainActivity.video_acik) {
            video_sonrasi_degerlendirme = false;
            MainActivity.ekran_cevir = false;
            degerlendirmeFormu();
        }
    }

    /**
     * Builds a non-cancelable dialog with a star bar starting at 0, a comment box and a submit
     * button. The dialog can only close after the server answers, and the answer goes to the
     * question id in soruidmiz.
     */
    public void degerlendirmeFormu(){

        // The comment box has a fixed height of 300 pixels with 20 pixel margins above and below.
        LinearLayout.LayoutParams comment_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300);
        comment_par.topMargin = 20;
        comment_par.bottomMargin = 20;

        LinearLayout deg_cont = new LinearLayout(getActivity());
        deg_cont.setOrientation(LinearLayout.VERTICAL);
        deg_cont.setPadding(25,25,25,25);

        TextView yazi = new TextView(getActivity());
        yazi.setText("Çözümü değerlendir");
        yazi.setTextColor(Color.parseColor("#565656"));
        yazi.setTextSize(15);
        yazi.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        yazi.setPadding(0,0,0,15);
        deg_cont.addView(yazi);

        final SimpleRatingBar simpleRatingBar = new SimpleRatingBar(getActivity());
        simpleRatingBar.setRating(0);
        deg_cont.addView(simpleRatingBar);

        final EditText mesaj = new EditText(getActivity());
        mesaj.setTextColor(Color.parseColor("#565656"));
        mesaj.setTextSize(14);
        mesaj.setPadding(10,10,10,10);
        mesaj.setLayoutParams(comment_par);
        mesaj.setHint("Değerlendirme notunuz");
        mesaj.setHintTextColor(Color.parseColor("#cccccc"));
        mesaj.setMaxLines(99);
        deg_cont.addView(mesaj);

        Button btn = new Button(getActivity());
        btn.setText("DEĞERLENDİR");
        btn.setTextColor(Color.parseColor("#1faa00"));
        btn.setTextSize(13);
        btn.setBackgroundResource(R.drawable.dialog_default_buton_bg);
        deg_cont.addView(btn);

        // setCancelable(false) blocks back and outside taps, so the user must submit a rating
        // before the dialog goes away.
        AlertDialog.Builder deg_bdr = new AlertDialog.Builder(getActivity());
        deg_bdr.setCancelable(false);
        deg_bdr.setView(deg_cont);
        final AlertDialog deg_abdr = deg_bdr.create();
        deg_abdr.show();


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msj = mesaj.getText().toString();
                // The star value is a float cast to int, so any fraction is dropped before the
                // check and the post.
                int puan = (int) simpleRatingBar.getRating();
                Log.d("DEGERLENDIRRAPOR", ""+ puan );
                // A note is required only for low scores. Example: 3 stars with "good" (4
                // characters) is refused; 3 stars with "great" (5 characters) is sent; 4 or 5
                // stars are sent even with no text.
                if(puan <= 3 && msj.length() <= 4){
                    Toast.makeText(getActivity(), "Lütfen değerlendirme notu yazınız.", Toast.LENGTH_LONG).show();
                }else{


                    // A second non-cancelable dialog covers the form while the request runs.
                    final ProgressDialog degpdl = new ProgressDialog(getActivity());
                    degpdl.setCancelable(false);
                    degpdl.setMessage("Yükleniyor. Lütfen bekleyin....");
                    degpdl.show();

                    // Posts action "cozumpuanla" with the question id saved by the last watch
                    // click, the whole-number score as a string, and the note.
                    Form degform = new Form()
                            .add("action", "cozumpuanla")
                            .add("authToken", authToken)
                            .add("udid", udid)
                            .add("soruId", soruidmiz)
                            .add("puan", puan+"")
                            .add("yorum", msj);
                    Bridge.post(Constants.BASE_URL_COZUCU)
                            .body(degform)
                            .request(new Callback() {
                                @Override
                                public void response(Request request, Response response, BridgeException error) {
                                    // The progress dialog closes on every reply. The rating form
                                    // closes only when a response exists, so after a failed
                                    // request it stays open for another try.
                                    degpdl.dismiss();
                                    if(response != null) {
                                        deg_abdr.dismiss();
                                        // The form is dismissed before this check. Reloading the
                                        // list and the thank-you toast need an attached activity.
                                        if (getActivity() == null) return;
                                        cevaplananListe();
                                        Log.d("DEGERLENDIRRAPOR", response.asString());
                                        Toast.makeText(getActivity(), "Değerlendirmenizi aldık. Teşekkür ederiz", Toast.LENGTH_LONG).show();
                                        cevaplananListe();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Opens a non-cancelable dialog with three reasons, an optional description, and cancel and
     * send buttons; send posts action "soruraporla" for the given question id.
     */
    public void sorunBildir(final String soruid){
        LinearLayout csb_form_cont = new LinearLayout(getActivity());
        csb_form_cont.setOrientation(LinearLayout.VERTICAL);
        csb_form_cont.setPadding(15,15,15,15);

        LinearLayout.LayoutParams csb_israd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        csb_israd.bottomMargin = 15;

        TextView csb_baslik = new TextView(getActivity());
        csb_baslik.setText(Html.fromHtml("<strong>Sorun Bildir</strong>"));
        csb_baslik.setTextColor(Color.parseColor("#333333"));
        csb_baslik.setTextSize(18);
        csb_baslik.setLayoutParams(csb_israd);
        csb_form_cont.addView(csb_baslik);

        RadioGroup csb_rgrp = new RadioGroup(getActivity());
        csb_rgrp.setOrientation(RadioGroup.VERTICAL);
        // The labels and the ids sent to the server are matched by array index: the first label
        // maps to "4", the second to "5", the third to "6".
        String[] csb_rbinms = new String[]{
                "Çözüm videosu anlaşılır değil",
                "Çözüm videosu açılmıyor",
                "Diğer"
        };
        final String[] csb_rbinids = new String[]{
                "4",
                "5",
                "6"
        };

        // Each radio button's view id is set to its array index (0 to 2), so the checked id
        // doubles as the index into csb_rbinids on submit.
        for(int rbi = 0; rbi < csb_rbinms.length; rbi++){
            LinearLayout.LayoutParams csb_rads = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            csb_rads.bottomMargin = 15;
            RadioButton rb = new RadioButton(getActivity());
            rb.setText(csb_rbinms[rbi]);
            rb.setId(rbi);
            rb.setLayoutParams(csb_rads);
            rb.setTextColor(Color.parseColor("#444444"));
            rb.setTextSize(14);
            csb_rgrp.addView(rb);
        }
        csb_form_cont.addView(csb_rgrp);

        final EditText mesaj = new EditText(getActivity());
        mesaj.setHintTextColor(Color.parseColor("#888888"));
        mesaj.setHint("Lütfen yaşadığınız sorunla ilgili detaylı bilgi veriniz.");
        mesaj.setTextSize(14);
        mesaj.setLines(5);
        mesaj.setVisibility(View.GONE);
        mesaj.setTextColor(Color.parseColor("#222222"));
        csb_form_cont.addView(mesaj);

        // The description box is shown for the first and third reasons (ids 0 and 2) and hidden
        // for the second; it starts hidden until a choice is made.
        csb_rgrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == 2 || i == 0){
                    mesaj.setVisibility(View.VISIBLE);
                }else{
                    mesaj.setVisibility(View.GONE);
                }
            }
        });

        LinearLayout.LayoutParams btn_cont_para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_cont_para.topMargin = 15;

        LinearLayout.LayoutParams csb_btnta = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        csb_btnta.weight = 1;
        csb_btnta.leftMargin = 1;
        csb_btnta.rightMargin = 1;

        LinearLayout btnlr_cont = new LinearLayout(getActivity());
        btnlr_cont.setOrientation(LinearLayout.HORIZONTAL);
        btnlr_cont.setLayoutParams(btn_cont_para);

        csb_form_cont.addView(btnlr_cont);

        Button csb_btn1 = new Button(getActivity());
        csb_btn1.setText("VAZGEÇ");
        csb_btn1.setTextSize(14);
        csb_btn1.setLayoutParams(csb_btnta);
        csb_btn1.setBackgroundResource(R.drawable.alert_butonlari_bg);
        csb_btn1.setTextColor(Color.parseColor("#E34B4D"));
        btnlr_cont.addView(csb_btn1);

        Button csb_btn2 = new Button(getActivity());
        csb_btn2.setText("GÖNDER");
        csb_btn2.setTextSize(14);
        csb_btn2.setLayoutParams(csb_btnta);
        csb_btn2.setBackgroundResource(R.drawable.alert_butonlari_bg);
        csb_btn2.setTextColor(Color.parseColor("#48A868"));
        btnlr_cont.addView(csb_btn2);

        AlertDialog.Builder csb_adbc = new AlertDialog.Builder(getActivity());
        csb_adbc.setView(csb_form_cont);
        csb_adbc.setCancelable(false);
        final AlertDialog adbcreated = csb_adbc.show();
        // Cancel just closes the dialog and sends nothing.
        csb_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adbcreated.dismiss();
            }
        });

        csb_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // formTam ends true only when a reason is chosen and, for reasons 0 and 2, the
                // description is long enough; secenek holds the toast text for the first failed
                // rule.
                Boolean formTam = true;
                String secenek = "";
                String secenekId = "";
                // The RadioGroup returns -1 when no button is checked, and that case is refused
                // before any array lookup.
                int checkedRadioButtonId = csb_rgrp.getCheckedRadioButtonId();
                if (checkedRadioButtonId != -1)
                {
                    Log.d("CSBLOG", ""+checkedRadioButtonId);
                    // Example: choosing the second reason gives id 1, so secenekId is "5" and no
                    // description is required.
                    secenekId = csb_rbinids[checkedRadioButtonId];
                    if(checkedRadioButtonId ==0 || checkedRadioButtonId ==2){
                        // The length must be over 5, so a 5-character text such as "abcde" is
                        // refused and a 6-character text passes.
                        if(mesaj.getText().toString().length() <= 5){
                            formTam = false;
                            secenek = "Lütfen en az 5 karakter uzunluğunda bir açıklama yazınız.";
                        }
                    }
                }else {
                    formTam = false;
                    secenek = "Lütfen bir seçenek seçiniz.";
                }

                // The description is sent even for reason 1, where the box is hidden; it is then
                // whatever was typed before the box was hidden, possibly empty.
                if(formTam){
                    Form csbform = new Form()
                            .add("action", "soruraporla")
                            .add("authToken", authToken)
                            .add("udid", udid)
                            .add("soruId", soruid)
                            .add("secenekId", secenekId+"")
                            .add("aciklama", mesaj.getText().toString());
                    // Unlike the other requests, no progress dialog is shown, so the send button
                    // stays active while the request runs.
                    Bridge.post(Constants.BASE_URL_COZUCU)
                            .body(csbform)
                            .request(new Callback() {
                                @Override
                                public void response(Request request, Response response, BridgeException error) {
                                    // A null response or a reply that is not valid JSON leaves the
                                    // dialog open. Only a parsed reply closes it.
                                    if(response != null) {
                                        try {
                                            JSONObject csbjs = new JSONObject(response.asString());
                                            Log.d("CSBLOG", "" + csbjs);
                                            // The dialog is dismissed before the activity check;
                                            // the toast needs an attached activity.
                                            adbcreated.dismiss();
                                            if (getActivity() == null) return;
                                            Toast.makeText(getActivity(), "Sorun bildiriminizi aldık. Teşekkür ederiz.", Toast.LENGTH_LONG).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                }else {
                    // Shows the reason the form was refused and keeps the dialog open.
                    Toast.makeText(getActivity(), secenek+"", Toast.LENGTH_LONG).show();
                }
            }
        });

    }



    /**
     * Loads the image URL into the zoomable PhotoView and shows the full-size overlay on top of
     * the list.
     */
    public void resimBuyut(String resimurl){
        Picasso.get().load(resimurl).into(soru_buyut_img);
        soru_buyut_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay without clearing the PhotoView; the next resimBuyut call replaces the
     * image.
     */
    public void resimBuyutKapat(){
        soru_buyut_layout.setVisibility(View.GONE);
    }




}
