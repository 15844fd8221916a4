/*
 * Loads the reflex FAQ from the service and shows it as an accordion in which at most one answer
 * is open at a time. onActivityCreated sets up the host screen's shared widgets, finds the list
 * and title views and calls sssLoad. sssLoad posts an "sss" request and, for each "data" item,
 * adds a tappable title block followed by a hidden answer block, recording each answer in
 * icerik_list_lin. A tap on a title calls akordiyonAc, which closes every recorded answer and
 * opens the tapped one if it was closed, with a one-second lock against fast repeat taps.
 */
package com.zentaza.zentaza.fragment.reflex;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zentaza.zentaza.reflexAnaSayfa.*;

public class sss extends Fragment {

    TextView sss_baslik_txt;
    LinearLayout sss_reflex_liste;
    Typeface ubuntuR;
    public sss() {
    }
    /**
     * Every answer panel created by sssLoad, used by akordiyonAc to close them all; sssLoad adds
     * to it without clearing it.
     */
    ArrayList<LinearLayout> icerik_list_lin=new ArrayList<>();
    /**
     * True while taps are accepted; akordiyonAc sets it to false and a delayed task sets it back
     * to true.
     */
    Boolean tiklamaKilidi=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.sss_reflex_fragment, container, false);

    }
    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            Picasso.get().load(ana_tema).into(reflex_Arkaplani);
        } catch (Exception exp) {

        }

        aktif_sayfa = "sss";
        // Almost every visibility here is the reverse of the leaderboard page, so switching
        // between the two pages restores the right widgets.
        sag_kisim.setVisibility(View.VISIBLE);
        ust_menu_bar.setVisibility(View.VISIBLE);
        ust_menu_bar2.setVisibility(View.GONE);
        bradcrumbs_relative.setVisibility(View.GONE);
        alt_rozet_alani.setVisibility(View.GONE);
        reflex_menu_item_03.setVisibility(View.VISIBLE);
        extra_menu_list.setVisibility(View.GONE);
        fragment_alani_rel2.setVisibility(View.GONE);
        bolumler_scrl.setVisibility(View.VISIBLE);

        sss_reflex_liste = (LinearLayout) getActivity().findViewById(R.id.sss_reflex_liste);
        sss_baslik_txt = (TextView) getActivity().findViewById(R.id.sss_baslik_txt);

        ubuntuR = Typeface.createFromAsset(getResources().getAssets(), "Ubuntu-R.ttf");
        sss_baslik_txt.setTypeface(ubuntuR);

        sss_baslik_txt.setText(Html.fromHtml("<b>Sıkça Sorulan Sorular</b>"));

        // Fonts and views must be assigned before this call because the response callback uses
        // them.
        sssLoad();
    }

    public void sssLoad(){

        sss_reflex_liste.removeAllViews();
        popBoxYuklenme("baslat");

        Form form = new Form()
                .add("action", "sss")
                .add("udid", udidID)
                .add("turId", refTurId)

                .add("authToken", authTKN);
        Bridge.post(REFLEX_SERVIS_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {
                        // The loader is stopped before the detach check so it closes even if the
                        // response arrives after the fragment has left.
                        popBoxYuklenme("bitir");
                        if (getActivity() == null) {
                            return;
                        }
                        // An error shows its message, but parsing still goes ahead if a response
                        // object is present as well.
                        if (error != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if(response!=null){
                            try {
                            JSONObject farklarList= new JSONObject(response.asString());
                                // No "status" check is made here; a missing "data" key throws
                                // JSONException, which is only logged, so the list stays empty.
                                JSONArray farklarListesi=farklarList.getJSONArray("data");
                                for (int i = 0; i < farklarListesi.length(); i++) {
                                    JSONObject obj = farklarListesi.getJSONObject(i);


                                    LinearLayout.LayoutParams lprgenis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lprgenis.topMargin=10;
                                    LinearLayout.LayoutParams lprlist = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lprlist.topMargin=5;
                                    lprlist.bottomMargin=15;

                                    final LinearLayout lin_evebın = new LinearLayout(getActivity());
                                    lin_evebın.setLayoutParams(lprgenis);
                                    lin_evebın.setOrientation(LinearLayout.VERTICAL);
                                    lin_evebın.setPadding(15,15,15,15);
                                    lin_evebın.setBackgroundResource(R.drawable.reflex_list_sag_bg);
                                    TextView ad= new TextView(getActivity());
                                    ad.setText(obj.getString("baslik"));
                                    ad.setTextSize(14);
                                    ad.setTypeface(ubuntuR);
                                    ad.setTextColor(Color.parseColor("#ffffff"));
                                    lin_evebın.addView(ad);

                                    final LinearLayout lin_icerik = new LinearLayout(getActivity());
                                    lin_icerik.setOrientation(LinearLayout.VERTICAL);
                                    lin_icerik.setPadding(15,15,15,15);
                                    lin_icerik.setBackgroundResource(R.drawable.sss_tek_bg_reflex);
                                    // Answers start hidden, so the accordion opens with every item
                                    // closed.
                                    lin_icerik.setVisibility(View.GONE);
                                    TextView aciklama= new TextView(getActivity());
                                    aciklama.setText(obj.getString("aciklama"));
                                    aciklama.setTextSize(13);
                                    aciklama.setTypeface(ubuntuR);
                                    aciklama.setTextColor(Color.parseColor("#333333"));
                                    lin_icerik.addView(aciklama);
                                    icerik_list_lin.add(lin_icerik);

                                    // The listener captures its own answer panel, so each title
                                    // opens only the block added directly below it.
                                    lin_evebın.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            akordiyonAc(lin_icerik );
                                        }
                                    });

                                    // Title and answer are added as adjacent siblings, which
                                    // places each answer right under its question.
                                    sss_reflex_liste.addView(lin_evebın);
                                    sss_reflex_liste.addView(lin_icerik );
                                }



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }


    /**
     * setliktespit records whether the tapped panel was closed before all panels are hidden. For
     * example, tapping an open answer hides everything and leaves it closed, while tapping a
     * closed one hides the others and then opens it.
     */
    public void akordiyonAc(LinearLayout akord){

        // ignore taps until the previous transition has settled
        if(tiklamaKilidi) {
            tiklamaKilidi=false;
            // Starting the delayed transition before the visibility changes below makes them
            // animate inside transition_container_rltv; passing null uses the default transition.
            TransitionManager.beginDelayedTransition(transition_container_rltv, null);
            Boolean setliktespit = false;
            if (akord.getVisibility() == View.GONE) {
                setliktespit = true;
            }
            for (int i = 0; i < icerik_list_lin.size(); i++) {
                icerik_list_lin.get(i).setVisibility(View.GONE);
            }
            if (setliktespit) {
                akord.setVisibility(View.VISIBLE);
            }

            // The Handler is created on the thread that handles the click, and after 1000 ms it
            // re-enables taps, so taps during that second are ignored rather than queued.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    tiklamaKilidi = true;
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }
}
