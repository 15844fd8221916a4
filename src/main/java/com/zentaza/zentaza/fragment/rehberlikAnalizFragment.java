/*
 * Fetches a list of items from Constants.BASE_URL with the action "rehberlik" and shows each item
 * as a tappable image in a vertical container. onCreateView inflates the layout. onActivityCreated
 * binds the container and then calls rehberlikList. rehberlikList shows a blocking progress
 * dialog, posts the user's auth token and device id, and on reply adds one wrapper layout holding
 * one ImageView for each element of data.rehberlik. Tapping an image opens that item's video
 * through MainActivity.videoPlayerAcMain and sets MainActivity.ekran_cevir.
 */
package com.zentaza.zentaza.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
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

public class rehberlikAnalizFragment extends Fragment {
    /**
     * Target container for the generated rows. It is assigned in onActivityCreated and must be set
     * before the request callback appends to it.
     */
    LinearLayout rehberlikanaliziliner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        return inflater.inflate(R.layout.rehberlikanalizi_fragment, container, false);
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This lookup has to come before rehberlikList, because the callback adds views to this
        // field. getView() is non-null here because onCreateView returned the inflated layout.
        rehberlikanaliziliner = getView().findViewById(R.id.rehberlikanaliziliner22);
        rehberlikList();
    }

    public void rehberlikList(){
        // The dialog is non-cancelable, so the user cannot close it; only the callback dismisses
        // it. Each retry builds and shows its own dialog.
        final ProgressDialog pdfll=new ProgressDialog(getActivity());
        pdfll.setMessage("Yükleniyor...");
        pdfll.setCancelable(false);
        pdfll.show();
        User user = Helper.getUserInformation(getActivity());
        // Every request carries the stored user's auth token and the device id. The action value
        // "rehberlik" is what separates this request from the "rehberlikanaliz" one in
        // rehberlikAnalizFragment2.
        Form form = new Form().add("action", "rehberlik").add("cihaz_tur", "android").add("authToken",user.getAuth()).add("udid", Helper.getDeviceId(getActivity()));

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException exception) {
                        // Dismissing before the activity check means the dialog closes even when
                        // the fragment has already detached.
                        pdfll.dismiss();
                        // After detach, getActivity() is null. No views can be built with it, so
                        // this return skips both the parsing and the retry.
                        if (getActivity() == null) return;

                        if (response != null) {
                            JSONObject objectWithData = null;
                            try {
                                // A JSONException anywhere from here on aborts the loop. That
                                // includes a non-JSON body, a missing "data" or "rehberlik", or an
                                // item without "resim", "video" or "videoId". Rows added before
                                // the failure stay on screen.
                                objectWithData = new JSONObject(response.asString());
                                JSONObject dataObje = objectWithData.getJSONObject("data");


                                //videoo arreay basla
                                JSONArray dataARRAYvideo = dataObje.getJSONArray("rehberlik");
                                // Adds one row per array element, in array order. An empty array
                                // adds nothing and still reaches the log line.
                                for(int i = 0; i<dataARRAYvideo.length(); i++){
                                    JSONObject videoluEgitim = dataARRAYvideo.getJSONObject(i);
                                    // LL sizes the wrapper layout and Llimage sizes the image.
                                    // Only the image gets the 10 px bottom margin that spaces
                                    // consecutive rows.
                                    LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    LinearLayout.LayoutParams Llimage = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);

                                    Llimage.bottomMargin = 10;
                                    // Each image sits in its own vertical wrapper, and the
                                    // wrapper, not the image, is what gets appended to the
                                    // container.
                                    final LinearLayout linearlayout = new LinearLayout(getActivity());
                                    linearlayout.setLayoutParams(LL);
                                    linearlayout.setOrientation(LinearLayout.VERTICAL);

                                    ImageView resim =new ImageView(getActivity());
                                    resim.setLayoutParams(Llimage);
                                    // With full width and wrap_content height, adjustViewBounds
                                    // lets the image height follow the picture's aspect ratio.
                                    resim.setAdjustViewBounds(true);

                                    // Picasso loads the "resim" URL asynchronously into the view.
                                    // noFade shows the picture at once, without a fade-in.
                                    Picasso.get()
                                            .load(videoluEgitim.getString("resim"))
                                            .noFade()
                                            .into(resim);


                                    // These are read into final locals so that each click listener
                                    // captures its own item's URL and id.
                                    final String videouuurl = videoluEgitim.getString("video");
                                    final String videoid = videoluEgitim.getString("videoId");

                                    resim.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            HashMap<String, String > ids = new HashMap<>();
                                            ids.put("videoId", videoid+"");
                                            // getActivity() is evaluated at click time, not when
                                            // the row is built.
                                            MainActivity.videoPlayerAcMain(videouuurl, getActivity(), ids);
                                            MainActivity.ekran_cevir = true;
                                        }
                                    });


                                    linearlayout.addView(resim);
                                    rehberlikanaliziliner.addView(linearlayout);
                                }


                                //videoo array bitir

                                Log.d("LOG000", ""+objectWithData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("HATALOG", e.getMessage());
                            }

                        }else {
                            // A null response means no reply came. The whole request, with a fresh
                            // progress dialog, runs again after 1000 ms, and this repeats for as
                            // long as the response is null and the screen is still open.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the fragment can detach during the
                                    // 1000 ms wait.
                                    if (getActivity() == null) return;
                                    rehberlikList();
                                }
                            };
                            // A Handler created without arguments posts to the Looper of the
                            // thread running this callback, so the retry runs on that same thread.
                            Handler handler = new Handler();
                            handler.postDelayed(runnable, 1000);
                        }
                    }
                });
    }


}
