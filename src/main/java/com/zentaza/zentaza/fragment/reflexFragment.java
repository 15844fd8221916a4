/*
 * Lists the numeric lessons fetched from the server as image cards and starts a lesson when a card
 * is tapped. onActivityCreated resolves the views, loads a font and resets flags on MainActivity,
 * then calls refleksListeLoad. That method posts "sayisaldersler" and renders one card for each
 * row whose "refleks" is true. Tapping a card calls reflexGoTo, which either opens reflexAnaSayfa
 * directly or plays the row's video in the embedded page with a start button beneath it. The
 * ExoPlayer and its view live in static fields shared by all instances: videoPlayerAc replaces the
 * player, and onDestroyView releases it only when it belongs to this fragment's view.
 */
package com.zentaza.zentaza.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.zentaza.zentaza.reflexAnaSayfa;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class reflexFragment extends Fragment {

    /**
     * Static, so at most one player is referenced at a time. videoPlayerAc releases the previous
     * one before creating another.
     */
    public static  ExoPlayer mExoPlayerHelper;

    /**
     * Static, so it points at the view of whichever instance last ran onActivityCreated.
     * onDestroyView clears it only when it still points at this instance's view.
     */
    public static SimpleExoPlayerView doping_playerv2;

    Typeface grandstander;

    /**
     * These fields are all assigned in onActivityCreated, which must run before refleksListeLoad
     * or reflexGoTo use them.
     */
    LinearLayout reflexBaslangicBtns, video_kontrolleri_kismi, refleks_liste_lin;

    RelativeLayout videoSayfasi, butonlar_alani;

    ScrollView reflex_liste_scrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.reflex_baslangic_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Writes straight into static views on MainActivity, so the action bar title changes for
        // the whole activity.
        MainActivity.actionBarTitle.setText("Sayısal Dersler");

        reflex_liste_scrl = (ScrollView) getView().findViewById(R.id.reflex_liste_scrl);
        reflex_liste_scrl.setVisibility(View.VISIBLE);

        videoSayfasi = (RelativeLayout) getView().findViewById(R.id.videoSayfasi);
        // The fragment starts on the list, with the video page hidden.
        videoSayfasi.setVisibility(View.GONE);
        doping_playerv2 = (SimpleExoPlayerView) getView().findViewById(R.id.doping_playerv2);

        video_kontrolleri_kismi = (LinearLayout) getView().findViewById(R.id.video_kontrolleri_kismi);
        reflexBaslangicBtns = (LinearLayout) getView().findViewById(R.id.reflexBaslangicBtns);

        // The font is used only for the start button label that reflexGoTo builds.
        grandstander = Typeface.createFromAsset(getActivity().getAssets(), "Grandstander-clean.otf");

        refleks_liste_lin = (LinearLayout) getView().findViewById(R.id.refleks_liste_lin);

        butonlar_alani = (RelativeLayout) getView().findViewById(R.id.butonlar_alani);

        // Swallows taps on the video page
        videoSayfasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // These static MainActivity values are set here for the list state. Showing the video page
        // sets ekran_cevir to true and hides ust_bar_action_lin again.
        MainActivity.ekran_cevir = false;
        MainActivity.ust_bar_action_lin.setVisibility(View.VISIBLE);
        MainActivity.aktifsayfaidsi = -13;

        refleksListeLoad();

    }

    public void refleksListeLoad() {

        // The list is made visible and emptied first, so calling this again replaces the old cards
        // rather than adding to them.
        reflex_liste_scrl.setVisibility(View.VISIBLE);

        refleks_liste_lin.removeAllViews();

        // A modal dialog that the user cannot cancel. It stays up until the callback dismisses it.
        final ProgressDialog pdlgreflex = new ProgressDialog(getActivity());
        pdlgreflex.setMessage("Yükleniyor");
        pdlgreflex.setCancelable(false);
        pdlgreflex.show();

        User userArray = Helper.getUserInformation(getActivity());

        Form params = new Form()
                .add("action", "sayisaldersler")
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("authToken", userArray.getAuth());

        Bridge.post(Constants.BASE_URL)
                .body(params)
                .request(new Callback() {
                    @Override
                    public void response(Request request, final Response response, BridgeException error) {

                        // The dialog is dismissed before the detached check, so it closes even
                        // when the reply is ignored.
                        pdlgreflex.dismiss();
                        if (getActivity() == null) return;

                        // With no response nothing is rendered, and the list stays empty.
                        if(response != null) {
                            try {


                                JSONObject resp = new JSONObject(response.asString());
                                JSONArray refListesi = resp.getJSONArray("data");


                                // One try block surrounds the whole loop. A JSONException in any
                                // row stops the remaining rows, but cards already added stay in
                                // the list.
                                for(int i=0; i<refListesi.length(); i++) {
                                    JSONObject refRow = refListesi.getJSONObject(i);

                                    LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    // A 2-pixel gap separates consecutive cards.
                                    lpParent.bottomMargin = 2;

                                    RelativeLayout.LayoutParams lpParent2 = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT
                                    );

                                    RelativeLayout.LayoutParams lpParent3 = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    // Bottom alignment makes the counter row sit over the lower
                                    // edge of the card image inside the RelativeLayout.
                                    lpParent3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);


                                    LinearLayout.LayoutParams lpgenParent3 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    lpgenParent3.rightMargin = 15;


                                    // Only rows whose "refleks" is true produce a card; the others
                                    // are skipped silently.
                                    boolean reflekscevap = refRow.getBoolean("refleks");

                                    if (reflekscevap == true) {

                                        RelativeLayout iconimg = new RelativeLayout(getActivity());
                                        iconimg.setLayoutParams(lpParent);

                                        ImageView img = new ImageView(getActivity());
                                        img.setLayoutParams(lpParent2);
                                        img.setAdjustViewBounds(true);
                                        // Picasso fetches the image asynchronously, so the card
                                        // can appear before its image does.
                                        Picasso.get().load(refRow.getString("icon_png")).into(img);
                                        iconimg.addView(img);

                                        // The row holds three boxes that share the same margin
                                        // params: the reflex count with its label, the question
                                        // count and the minutes.
                                        LinearLayout refsayilar = new LinearLayout(getActivity());
                                        refsayilar.setOrientation(LinearLayout.HORIZONTAL);
                                        refsayilar.setLayoutParams(lpParent3);
                                        refsayilar.setPadding(20, 0, 0, 20);

                                        iconimg.addView(refsayilar);

                                        LinearLayout sayi1 = new LinearLayout(getActivity());
                                        sayi1.setBackgroundResource(R.drawable.reflekssayibg);
                                        sayi1.setPadding(10, 10, 10, 10);
                                        sayi1.setOrientation(LinearLayout.VERTICAL);
                                        sayi1.setLayoutParams(lpgenParent3);

                                        refsayilar.addView(sayi1);

                                        TextView sayi1yazi = new TextView(getActivity());
                                        sayi1yazi.setTextColor(Color.parseColor("#ffffff"));
                                        sayi1yazi.setTextSize(16);
                                        // Each box shows its number in bold on the first line and
                                        // its label on the second.
                                        sayi1yazi.setText(Html.fromHtml("<strong>" + refRow.getString("refsayi") + "</strong>" + "<br>" + refRow.getString("yazi")));
                                        sayi1yazi.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        sayi1.addView(sayi1yazi);

                                        LinearLayout sayi2 = new LinearLayout(getActivity());
                                        sayi2.setBackgroundResource(R.drawable.reflekssayibg);
                                        sayi2.setPadding(10, 10, 10, 10);
                                        sayi2.setOrientation(LinearLayout.VERTICAL);
                                        sayi2.setLayoutParams(lpgenParent3);

                                        refsayilar.addView(sayi2);

                                        TextView sayi2yazi = new TextView(getActivity());
                                        sayi2yazi.setTextColor(Color.parseColor("#ffffff"));
                                        sayi2yazi.setTextSize(16);
                                        sayi2yazi.setText(Html.fromHtml("<strong>" + refRow.getString("soru") + "</strong>" + "<br>" + "Soru"));
                                        sayi2yazi.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        sayi2.addView(sayi2yazi);


                                        LinearLayout sayi3 = new LinearLayout(getActivity());
                                        sayi3.setBackgroundResource(R.drawable.reflekssayibg);
                                        sayi3.setPadding(10, 10, 10, 10);
                                        sayi3.setOrientation(LinearLayout.VERTICAL);
                                        sayi3.setLayoutParams(lpgenParent3);

                                        refsayilar.addView(sayi3);

                                        TextView sayi3yazi = new TextView(getActivity());
                                        sayi3yazi.setTextColor(Color.parseColor("#ffffff"));
                                        sayi3yazi.setTextSize(16);
                                        sayi3yazi.setText(Html.fromHtml("<strong>" + refRow.getString("dakika") + "</strong>" + "<br>" + "Dakika"));
                                        sayi3yazi.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        sayi3.addView(sayi3yazi);


                                        // The card is added before the keys below are read. If any
                                        // of them is missing, the card stays visible without a
                                        // click listener and the loop ends.
                                        refleks_liste_lin.addView(iconimg);

                                        final String turiddd = refRow.getString("turId");

                                        final String videoLnk = refRow.getString("videolink");

                                        final Boolean videoDurumu = refRow.getBoolean("video");

                                        final Boolean isfenn = refRow.getBoolean("is_fen");

                                        iconimg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // The values are captured per row, so each card
                                                // passes its own turId, video flag and link.
                                                reflexGoTo(isfenn,turiddd, videoDurumu, videoLnk);

                                            }
                                        });
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("HATA", e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * When hasVideo is true it starts reflexAnaSayfa immediately. Otherwise it plays videoLink in
     * the embedded page and puts a start button under the video that later starts the same
     * activity with the same extras.
     */
    public void reflexGoTo(final Boolean isfen,final String turId,final Boolean hasVideo,final String videoLink) {
        LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lpParent.leftMargin = 5;
        lpParent.rightMargin = 5;

        // The button image is 380 px wide by default. Screens up to 1280 px wide get 300 instead:
        // a 1080-pixel-wide display takes the 300 branch.
        RelativeLayout.LayoutParams lpParent22 = new RelativeLayout.LayoutParams(
                380,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        RelativeLayout.LayoutParams lpParent23 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Centering the label in the RelativeLayout places it over the button image.
        lpParent23.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if(genislikAl() <= 1280) {
            lpParent22 = new RelativeLayout.LayoutParams(
                    300,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
        }



        // The button is built on every call but is only shown in the else branch.
        RelativeLayout buttonBG = new RelativeLayout(getActivity());
        buttonBG.setLayoutParams(lpParent);

        ImageView img = new ImageView(getActivity());
        img.setAdjustViewBounds(true);
        img.setImageResource(R.drawable.haydibtn);
        img.setLayoutParams(lpParent22);
        buttonBG.addView(img);

        TextView imgyazi = new TextView(getActivity());
        imgyazi.setText("Hadi Başlayalım !");
        imgyazi.setPadding(0, 0, 0, 30);
        imgyazi.setTypeface(grandstander);
        imgyazi.setTextSize(9);
        imgyazi.setTextColor(Color.parseColor("#2e5111"));
        imgyazi.setLayoutParams(lpParent23);
        buttonBG.addView(imgyazi);

        if(hasVideo) {

            Intent goPlayVideo = new Intent(getActivity(), reflexAnaSayfa.class);
            // "turIdPost" and "isfen" are the extras reflexAnaSayfa receives in both branches.
            goPlayVideo.putExtra("turIdPost", turId);
            goPlayVideo.putExtra("isfen", isfen);
            startActivity(goPlayVideo);

        } else {

            // Each call replaces the button in reflexBaslangicBtns with this item's button.
            final String videoSrc = videoLink;

            // The player starts before the page is shown, and the page then becomes visible over
            // the list.
            videoPlayerAc(videoSrc, getActivity());

            // These reverse the values set in onActivityCreated while the video page is showing.
            MainActivity.ekran_cevir = true;
            MainActivity.ust_bar_action_lin.setVisibility(View.GONE);
            videoSayfasi.setVisibility(View.VISIBLE);
            butonlar_alani.setVisibility(View.VISIBLE);
            buttonBG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent goReflexReklam = new Intent(getActivity(), reflexAnaSayfa.class);
                    goReflexReklam.putExtra("turIdPost", turId);
                    goReflexReklam.putExtra("isfen", isfen);
                    startActivity(goReflexReklam);

                }
            });
            reflexBaslangicBtns.removeAllViews();
            reflexBaslangicBtns.addView(buttonBG);
        }
    }

    /**
     * Replaces the shared player with a new one that streams url and starts playing as soon as it
     * is ready.
     */
    public void videoPlayerAc(String url, Context context) {
        // The custom controls section stays hidden while this player is in use.
        video_kontrolleri_kismi.setVisibility(View.GONE);
        // The old player is released first, so replacing the static reference does not leave an
        // unreleased player behind.
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.release();
        }
        mExoPlayerHelper = ExoPlayerFactory.newSimpleInstance(context);

        // setPlayer attaches the new player to the static view, which onDestroyView later compares
        // against.
        doping_playerv2.setPlayer(mExoPlayerHelper);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "quiz _ app"));

        // ExtractorMediaSource handles progressive files, such as a single MP4 at the URL.
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));

        mExoPlayerHelper.prepare(videoSource);
        // With playWhenReady set to true, playback begins once prepare has buffered enough data.
        mExoPlayerHelper.setPlayWhenReady(true);
        mExoPlayerHelper.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The player view is looked up in this fragment's own layout instead of the static field,
        // which another instance may have replaced.
        SimpleExoPlayerView kendiPlayerView = getView() != null ? (SimpleExoPlayerView) getView().findViewById(R.id.doping_playerv2) : null;
        // The shared player is released only if it is attached to this fragment's view. A player
        // created by another instance is left running.
        if (mExoPlayerHelper != null && kendiPlayerView != null && kendiPlayerView.getPlayer() == mExoPlayerHelper) {
            mExoPlayerHelper.release();
            mExoPlayerHelper = null;
        }
        // The static view is cleared only if it still refers to this fragment's view.
        if (getView() != null && doping_playerv2 == getView().findViewById(R.id.doping_playerv2)) {
            doping_playerv2 = null;
        }
        super.onDestroyView();
    }

    /**
     * Returns the display width in pixels. It needs an attached activity, and reflexGoTo compares
     * the result against 1280.
     */
    public int genislikAl() {
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;

        return width;
    }
}
