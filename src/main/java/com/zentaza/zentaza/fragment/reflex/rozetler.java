/*
 * Shows the user's badge counts and badge images, fetched from the reflex service.
 * onActivityCreated sets up the shared frame held in reflexAnaSayfa, finds the badge views and
 * builds a grayscale filter, then calls rozetList. The callback fills two badge rows when
 * reflexAnaSayfa.isfen is true and three otherwise, and greys out any badge whose count is "0".
 */
package com.zentaza.zentaza.fragment.reflex;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.reflexAnaSayfa;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class rozetler extends Fragment {
    ImageView reflex_rozet_buyuk;
    ImageView bolum_rozet_buyuk;
    ImageView genel_rozet_buyuk;
    TextView genel_txt_rozet;
    TextView bolum_txt_rozet;
    TextView reflex_txt_rozet;
    LinearLayout lin01;
    LinearLayout lin02;
    LinearLayout lin03;
    /**
     * Saturation 0 turns a badge image grey; it is used to mark badges the user has none of.
     */
    ColorMatrix grayScale;
    ColorMatrixColorFilter colorMatrixColorFilter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rozetler_reflex_fragment, container, false);
    }

    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        try
        {
            // Resets the page background to the main theme image. Any exception from the load is
            // ignored.
            Picasso.get().load(reflexAnaSayfa.ana_tema).into(reflexAnaSayfa.reflex_Arkaplani);
        }catch (Exception e){}
        reflexAnaSayfa.aktif_sayfa="rozetler";
        reflexAnaSayfa.sag_kisim.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar2.setVisibility(View.GONE);
        reflexAnaSayfa.bradcrumbs_relative.setVisibility(View.GONE);
        reflexAnaSayfa.alt_rozet_alani.setVisibility(View.GONE);
        reflexAnaSayfa.reflex_menu_item_03.setVisibility(View.VISIBLE);
        reflexAnaSayfa.extra_menu_list.setVisibility(View.GONE);
        reflexAnaSayfa.fragment_alani_rel2.setVisibility(View.GONE);
        reflexAnaSayfa.bolumler_scrl.setVisibility(View.VISIBLE);

        // Badge images and texts are looked up through the activity, while the three rows below
        // come from this fragment's own view.
        reflex_rozet_buyuk=(ImageView) getActivity().findViewById(R.id.reflex_rozet_buyuk);
        bolum_rozet_buyuk=(ImageView) getActivity().findViewById(R.id.bolum_rozet_buyuk);
        genel_rozet_buyuk=(ImageView)getActivity().findViewById(R.id.genel_rozet_buyuk);
        lin01 = (LinearLayout) getView().findViewById(R.id.lin01);
        lin02 = (LinearLayout) getView().findViewById(R.id.lin02);
        lin03 = (LinearLayout) getView().findViewById(R.id.lin03);
        // All rows start hidden and are shown only from the callback, so a failed request leaves
        // the page empty.
        lin03.setVisibility(View.GONE);
        lin02.setVisibility(View.GONE);
        lin01.setVisibility(View.GONE);
        genel_txt_rozet=(TextView) getActivity().findViewById(R.id.genel_txt_rozet);
        bolum_txt_rozet=(TextView) getActivity().findViewById(R.id.bolum_txt_rozet);
        reflex_txt_rozet=(TextView) getActivity().findViewById(R.id.reflex_txt_rozet);
        grayScale = new ColorMatrix();
        grayScale.setSaturation(0);
        colorMatrixColorFilter = new ColorMatrixColorFilter(grayScale);
        rozetList();
    }

    /**
     * Posts the device id, type id and auth token, then fills the badge views from the first
     * element of the reply's "data" array.
     */
    public void rozetList()
    {
        reflexAnaSayfa.popBoxYuklenme("baslat");
        Form bdyCx = new Form()
                .add("action","mrozetler")
                .add("udid",reflexAnaSayfa.udidID)
                .add("turId",reflexAnaSayfa.refTurId)
                .add("authToken",reflexAnaSayfa.authTKN);
        Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL)
                .body(bdyCx)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        // Closes the loading popup before checking the outcome, so it closes on
                        // failure too.
                        reflexAnaSayfa.popBoxYuklenme("bitir");
                        if (response!= null)
                        {
                            // Logs the raw reply under ROZETSERVIS before parsing.
                            Log.d("ROZETSERVIS", response.asString());
                            try {
                                JSONObject obj = new JSONObject(response.asString());
                                JSONObject jsonObject = obj.getJSONArray("data").getJSONObject(0);
                                // When isfen is true, only two rows show. The middle image and
                                // text use "resimgenel" and "genel", and the genel image and text
                                // are left untouched.
                                if (reflexAnaSayfa.isfen)
                                {
                                    lin01.setVisibility(View.VISIBLE);
                                    lin02.setVisibility(View.VISIBLE);
                                    Picasso.get().load(jsonObject.getString("resimrefleks")).into(reflex_rozet_buyuk);
                                    Picasso.get().load(jsonObject.getString("resimgenel")).into(bolum_rozet_buyuk);
                                    reflex_txt_rozet.setText(Html.fromHtml("Serüven Rozeti Sahip Olunan: <strong>" + jsonObject.getString("refleks") + "</strong> Adet."));
                                    bolum_txt_rozet.setText(Html.fromHtml("Genel Soru Rozeti Sahip Olunan: <strong>" + jsonObject.getString("genel") + "</strong> Adet."));
                                    // Counts are compared as strings, so only the exact text "0"
                                    // triggers the grey filter.
                                    if(jsonObject.getString("refleks").equals("0") ) {reflex_rozet_buyuk.setColorFilter(colorMatrixColorFilter);}
                                    if(jsonObject.getString("genel").equals("0") ) {bolum_rozet_buyuk.setColorFilter(colorMatrixColorFilter);}
                                }else{
                                    // When isfen is false, all three rows show: reflex, original
                                    // question and general badges, each with its own image and
                                    // count.
                                    lin01.setVisibility(View.VISIBLE);
                                    lin02.setVisibility(View.VISIBLE);
                                    lin03.setVisibility(View.VISIBLE);
                                    Picasso.get().load(jsonObject.getString("resimrefleks")).into(reflex_rozet_buyuk);
                                    Picasso.get().load(jsonObject.getString("resimorjinal")).into(bolum_rozet_buyuk);
                                    Picasso.get().load(jsonObject.getString("resimgenel")).into(genel_rozet_buyuk);
                                    reflex_txt_rozet.setText(Html.fromHtml("Refleks Rozeti <br>  Sahip Olunan: <strong>"+jsonObject.getString("refleks")+"</strong> Adet."));
                                    bolum_txt_rozet.setText(Html.fromHtml("Orjinal Soru Rozeti <br>  Sahip Olunan: <strong>"+jsonObject.getString("orjinal")+"</strong> Adet."));
                                    genel_txt_rozet.setText(Html.fromHtml("Genel Bölüm Rozeti <br>  Sahip Olunan: <strong>"+jsonObject.getString("genel")+"</strong> Adet."));
                                    if(jsonObject.getString("refleks").equals("0") ) {reflex_rozet_buyuk.setColorFilter(colorMatrixColorFilter);}
                                    if(jsonObject.getString("orjinal").equals("0") ) {bolum_rozet_buyuk.setColorFilter(colorMatrixColorFilter);}
                                    if(jsonObject.getString("genel").equals("0") ) {genel_rozet_buyuk.setColorFilter(colorMatrixColorFilter);}
                                }
                            } catch (JSONException e1) {
                                // On a parse error the rows shown so far stay visible with
                                // whatever was already filled in.
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }
}
