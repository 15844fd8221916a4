/*
 * Lists the questions the user has sent and shows a status for each one, fetched from the server
 * with the user's auth token and device id. onActivityCreated wires the views, triggers the first
 * load and reuses cevaplananListe as the pull-to-refresh handler. cevaplananListe posts a form,
 * and in its callback rebuilds the list container from the JSON reply with rows built entirely in
 * code: a thumbnail, an animated status image in a WebView, a colored status title and two text
 * lines. Tapping a thumbnail calls resimBuyut, which shows the full image in a zoomable overlay,
 * and the close button calls resimBuyutKapat to hide it.
 */
package com.zentaza.zentaza.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.RequestBuilder;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.kutuphaneler.swiperefresh.MaterialRefreshView;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class soruGonderilenFragment extends Fragment {

    LinearLayout cevaplanan_cont;
    /**
     * Zoomable full-size view of a question image, shown inside soru_buyut_layout.
     */
    PhotoView soru_buyut_img;
    RelativeLayout soru_buyut_layout;
    ImageView resim_buyutme_kpt;
    RecyclerRefreshLayout yenile_lyt;
    /**
     * Read once in onActivityCreated and sent with every list request.
     */
    String authToken,udid;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.soru_cevaplanan_fragment, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        authToken = Helper.getUserInformation(getActivity()).getAuth();
        udid = Helper.getDeviceId(getActivity());

        resim_buyutme_kpt = (ImageView) getView().findViewById(R.id.resim_buyutme_kpt);
        resim_buyutme_kpt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resimBuyutKapat();
            }
        });



        cevaplanan_cont = (LinearLayout) getView().findViewById(R.id.cevaplanan_cont);
        soru_buyut_img = (PhotoView) getView().findViewById(R.id.soru_buyut_img);
        soru_buyut_layout = (RelativeLayout) getView().findViewById(R.id.soru_buyut_layout);

        yenile_lyt = (RecyclerRefreshLayout) getView().findViewById(R.id.yenile_lyt);
        // The refresh indicator is given a 100x100 pixel size.
        yenile_lyt.setRefreshView(new MaterialRefreshView(getActivity()), new ViewGroup.LayoutParams(100, 100));




        // The list loads once on start, and every pull-to-refresh repeats the same request.
        cevaplananListe();
        yenile_lyt.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cevaplananListe();
            }
        });

    }



    /**
     * Each call shows a non-cancelable progress dialog, posts the "gonderilensorular" action and
     * replaces the whole list with the rows built from the reply.
     */
    public void cevaplananListe(){

        // Because setCancelable is false, this dialog stays up until the callback dismisses it.
        final ProgressDialog pdlg2 = new ProgressDialog(getActivity());
        pdlg2.setCancelable(false);
        pdlg2.setMessage("Yükleniyor...");
        pdlg2.show();

        Form form = new Form()
                .add("action", "gonderilensorular")
                .add("authToken", authToken)
                .add("udid",udid)
                ;

        RequestBuilder request = Bridge
                .post(Constants.BASE_URL_COZUCU)
                .body(form);

        request.request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                // The refresh spinner and dialog are closed before the activity check, so they are
                // closed even when no rows will be built.
                yenile_lyt.setRefreshing(false);
                pdlg2.dismiss();
                // If the fragment is no longer attached, there is no activity to build views with,
                // so the reply is dropped.
                if (getActivity() == null) return;
                cevaplanan_cont.removeAllViews();

                // A null response becomes an empty string, which makes the JSONObject constructor
                // throw JSONException. The catch below handles it, and the list is left empty.
                String string = response != null ? response.asString() : "";

                try {
                    JSONObject object = new JSONObject(string);

                    Log.d("GONDERILENS",""+object);


                    // A true "status" means "data" holds an array of items; false means "message"
                    // holds text to show in place of the list.
                    if (object.getBoolean("status")) {

                        JSONArray dizi = object.getJSONArray("data");

                        // Each item must have "resim", "gif", "renk", "durum", "gonderilen" and
                        // "tarih". If a key is missing, getString throws and ends the loop, but
                        // rows already added stay on screen.
                        for (int c = 0; c < dizi.length(); c++) {

                            final JSONObject json = dizi.getJSONObject(c);

                            LinearLayout.LayoutParams inos_request_ll = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // All sizes here are raw pixels: a 15 px gap under each row, a 200x200
                            // thumbnail, a 200 px tall text column with a 25 px left margin, and a
                            // 50x50 status image with a 10 px right margin.
                            inos_request_ll.bottomMargin=15;
                            LinearLayout.LayoutParams inos_img_params = new LinearLayout.LayoutParams(200,200);
                            LinearLayout.LayoutParams ll_item_params_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,200 );ll_item_params_2.weight=1;ll_item_params_2.leftMargin=25;
                            LinearLayout.LayoutParams ll_item_params_5 = new LinearLayout.LayoutParams( 50,50 );ll_item_params_5.rightMargin=10;


                            // Builds a small HTML page whose body background is the item's "gif"
                            // URL scaled to full width and centered, so the WebView can show the
                            // animated image.
                            String FinalHtmlGIF = "<html style='margin:0px;padding:0px;width:100%;height:100%;'><body style='"+"background-color:#eee;margin:0px;padding:0px;width:100%;height:100%;background-image:url("+json.getString("gif")+");background-size:100%;background-repeat:no-repeat;background-position:center;"+"'></body></html>";


                            LinearLayout inos_request = new LinearLayout(getActivity());
                            inos_request.setOrientation(LinearLayout.HORIZONTAL);
                            inos_request.setLayoutParams(inos_request_ll);

                            ImageView inos_img = new ImageView(getActivity());
                            inos_img.setAdjustViewBounds(true);
                            inos_img.setLayoutParams(inos_img_params);
                            // The thumbnail is resized to 200x200 and center-cropped to match its
                            // 200x200 view.
                            Picasso.get().load(json.getString("resim")).centerCrop().resize(200,200).into(inos_img);



                            inos_request.addView(inos_img);


                            LinearLayout ll_item_2 = new LinearLayout(getActivity());
                            ll_item_2.setOrientation(LinearLayout.VERTICAL);
                            ll_item_2.setLayoutParams(ll_item_params_2);


                            inos_request.addView(ll_item_2);

                            LinearLayout ll_item_5 = new LinearLayout(getActivity());
                            ll_item_5.setOrientation(LinearLayout.HORIZONTAL);
                            ll_item_2.addView(ll_item_5);


                            // The WebView is sized by ll_item_params_5 and placed before the
                            // status title on the same horizontal line.
                            WebView inos_img_2 = new WebView(getActivity());
                            inos_img_2.getSettings().setJavaScriptEnabled(true);

                            inos_img_2.setLayoutParams(ll_item_params_5);
                            inos_img_2.setBackgroundColor( Color.parseColor("#eeeeee") );
                            inos_img_2.loadDataWithBaseURL( null, FinalHtmlGIF, "text/html", "utf-8", null );

                            ll_item_5.addView(inos_img_2);


                            Log.d("GIF",json.getString("gif"));


                            TextView txt_title = new TextView(getActivity());
                            // The status color comes from the server's "renk" value, which
                            // Color.parseColor must be able to read; otherwise it throws
                            // IllegalArgumentException instead of JSONException.
                            txt_title.setTextSize(14);txt_title.setTextColor(Color.parseColor(json.getString("renk")));
                            txt_title.setText(Html.fromHtml("<strong>"+json.getString("durum")+"</strong>"));

                            ll_item_5.addView(txt_title);


                            TextView txt_date = new TextView(getActivity());
                            txt_date.setTextSize(13);txt_date.setTextColor(Color.parseColor("#777777"));
                            txt_date.setText(Html.fromHtml(""+json.getString("gonderilen")));

                            ll_item_2.addView(txt_date);

                            TextView txt_desc = new TextView(getActivity());
                            txt_desc.setTextSize(13);txt_desc.setTextColor(Color.parseColor("#777777"));
                            txt_desc.setText(Html.fromHtml(""+json.getString("tarih")));

                            ll_item_2.addView(txt_desc);


                            // The URL is copied into a final local so the click listener below can
                            // capture it for this row.
                            final String resimurl = json.getString("resim");

                            inos_img.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    resimBuyut(resimurl);

                                }
                            });

                            txt_title.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });

                            // The row is added only after all its children are built, so an
                            // exception partway through leaves no half-built row.
                            cevaplanan_cont.addView(inos_request);

                        }
                    } else {
                        // This centered message replaces the list when the server reports a false
                        // status.
                        TextView txt = new TextView(getActivity());
                        txt.setText(object.getString("message"));
                        txt.setTextColor(Color.parseColor("#555555"));
                        txt.setTextSize(20);
                        txt.setPadding(20,20,20,20);
                        txt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        cevaplanan_cont.addView(txt);
                    }



                } catch (JSONException e) {
                    // A malformed reply is only logged; the container stays cleared and the user
                    // sees an empty list.
                    e.printStackTrace();
                    Log.d("HATA88", e.getLocalizedMessage()+"");
                }
            }
        });


    }


    /**
     * Picasso loads the image asynchronously into the overlay, while the overlay becomes visible
     * right away.
     */
    public void resimBuyut(String imgUri){

        Picasso.get().load(imgUri).into(soru_buyut_img);

        soru_buyut_layout.setVisibility( View.VISIBLE );

    }


    /**
     * Hides the overlay; the image loaded last stays in the PhotoView until the next resimBuyut
     * call replaces it.
     */
    public void resimBuyutKapat(){

        soru_buyut_layout.setVisibility( View.GONE);

    }

}
