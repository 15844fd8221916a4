/*
 * Fetches items from Constants.BASE_URL with the action "rehberlikanaliz" and lists each one as a
 * full-width tappable image. The flow matches rehberlikAnalizFragment: onActivityCreated binds the
 * container and calls rehberlikList, which shows a blocking dialog, posts the auth token and
 * device id, and adds one image per element of data.rehberlik. Here, though, images go straight
 * into the container without a wrapper layout, Picasso keeps its default fade, and a null response
 * is not retried.
 */
package com.zentaza.zentaza.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.zentaza.zentaza.pojos.Response.User;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class rehberlikAnalizFragment2 extends Fragment {
    /**
     * Container for the images. It is bound in onActivityCreated before rehberlikList runs,
     * because the callback appends to it.
     */
    LinearLayout rehberlikanaliziliner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        return inflater.inflate(R.layout.rehberlikanalizi_fragment2, container, false);
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This binds a different view id from rehberlikAnalizFragment, inside layout
        // rehberlikanalizi_fragment2.
        rehberlikanaliziliner = getView().findViewById(R.id.rehberlikanaliziliner00);
        rehberlikList();
    }

    public void rehberlikList(){
        // Non-cancelable, so it stays on screen until the callback dismisses it.
        final ProgressDialog pdfll=new ProgressDialog(getActivity());
        pdfll.setMessage("Yükleniyor...");
        pdfll.setCancelable(false);
        pdfll.show();
        User user = Helper.getUserInformation(getActivity());
        // Same fields as the other fragment except the action value "rehberlikanaliz"; the items
        // are still read from the "rehberlik" array.
        Form form = new Form().add("action", "rehberlikanaliz").add("cihaz_tur", "android").add("authToken",user.getAuth()).add("udid", Helper.getDeviceId(getActivity()));

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException exception) {
                        pdfll.dismiss();
                        // Skips all view building once the fragment has detached.
                        if (getActivity() == null) return;

                        // With a null response the method ends after closing the dialog. No retry
                        // is scheduled, so the container stays empty until the fragment is created
                        // again.
                        if (response != null) {
                            JSONObject objectWithData = null;
                            try {
                                // Any JSONException stops the loop. Images added before it remain.
                                objectWithData = new JSONObject(response.asString());
                                JSONObject dataObje = objectWithData.getJSONObject("data");


                                //videoo arreay basla
                                JSONArray dataARRAYvideo = dataObje.getJSONArray("rehberlik");
                                // One image per element, in array order. An empty array adds none.
                                for(int i=0; i<dataARRAYvideo.length(); i++){
                                    JSONObject videoluEgitim = dataARRAYvideo.getJSONObject(i);
                                    LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);

                                    // A single params object serves the image directly. Its 10 px
                                    // bottom margin spaces consecutive images.
                                    LL.bottomMargin=10;
                                    ImageView resim =new ImageView(getActivity());
                                    resim.setLayoutParams(LL);
                                    resim.setAdjustViewBounds(true);

                                    // Loads asynchronously, with Picasso's default fade-in.
                                    Picasso.get()
                                            .load(videoluEgitim.getString("resim"))
                                            .into(resim);


                                    // Kept in final locals so each listener opens its own item.
                                    final String videouuurl = videoluEgitim.getString("video");
                                    final String videoid = videoluEgitim.getString("videoId");

                                    resim.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            HashMap<String, String > ids = new HashMap<>();
                                            ids.put("videoId", videoid+"");
                                            MainActivity.videoPlayerAcMain(videouuurl, getActivity(), ids);
                                            MainActivity.ekran_cevir = true;
                                        }
                                    });



                                    // The ImageView itself is the child here; no wrapper layout is
                                    // added.
                                    rehberlikanaliziliner.addView(resim);
                                }

                                //videoo array bitir

                                Log.d("LOG", ""+objectWithData);
                            } catch (JSONException e) {
                                // The error is only printed, and nothing is shown to the user.
                                e.printStackTrace();}

                        }
                    }
                });
    }


}
