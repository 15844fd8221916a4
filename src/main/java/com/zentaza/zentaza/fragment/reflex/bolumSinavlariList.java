/*
 * Shows the sub-sections of one chapter-exam category as a three-column grid of cards, and opens
 * the video screen for the card tapped. It reads bolumId and resim3 from the arguments that
 * bolumSinavlariKategori supplies. onActivityCreated sets the shared reflexAnaSayfa panels, loads
 * the font and calls derslerListReflex, which clears the list, posts a request for that category
 * and builds one card per entry in the first returned category's altbolumler. Every card reuses
 * resim3 as its picture, shows the entry name and two corner badges, and on tap replaces the
 * content area with videoEkrani, passing the entry's id and tur along with the category id.
 */
package com.zentaza.zentaza.fragment.reflex;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.reflexAnaSayfa;
import com.squareup.picasso.Picasso;

import jp.hamcheesedev.outlinedtextview.OutlinedTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bolumSinavlariList extends Fragment {
    /**
     * Holds the card rows. It is emptied at the start of each derslerListReflex call.
     */
    LinearLayout dersler_list_reflex;
    /**
     * Loaded from assets in onActivityCreated before derslerListReflex runs, because the text
     * views built there use it.
     */
    Typeface grandstander;
    FragmentManager fragmentManager;
    /**
     * The category id from the arguments. It is kept as a field because each card's click handler
     * reads it at tap time.
     */
    String bolumidd;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bolum_sinavlari_reflex_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks this page in the shared state. The category fragment sets its own value when it
        // runs.
        reflexAnaSayfa.aktif_sayfa = "bolumsinavlarilist";
        dersler_list_reflex = (LinearLayout) getActivity().findViewById(R.id.dersler_list_reflex);
        // createFromAsset throws if the font file is not among the packaged assets, so this name
        // must match the asset exactly.
        grandstander      = Typeface.createFromAsset(getResources().getAssets(), "Grandstander-clean.otf");

        // These are the same panel visibilities the category page sets, so the host screen looks
        // the same on both pages.
        reflexAnaSayfa.sag_kisim.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar2.setVisibility(View.GONE);
        reflexAnaSayfa.bradcrumbs_relative.setVisibility(View.GONE);
        reflexAnaSayfa.alt_rozet_alani.setVisibility(View.GONE);
        reflexAnaSayfa.reflex_menu_item_03.setVisibility(View.VISIBLE);
        reflexAnaSayfa.extra_menu_list.setVisibility(View.GONE);
        // This is the activity-level manager, so the video screen replaces the same
        // fragment_alani_rel container the category page used.
        fragmentManager = getActivity().getSupportFragmentManager();
        reflexAnaSayfa.fragment_alani_rel2.setVisibility(View.GONE);
        reflexAnaSayfa.bolumler_scrl.setVisibility(View.VISIBLE);
        derslerListReflex();

    }

    public void derslerListReflex() {
        dersler_list_reflex.removeAllViews();
        // getArguments() must be non-null here. The category click handler supplies a Bundle with
        // bolumId and resim3, and creating this fragment without arguments makes this line throw
        // NullPointerException.
        bolumidd = getArguments().getString("bolumId");
        final String resim3 = getArguments().getString("resim3");

        // Opens the shared loading popup. The callback closes it first thing, on every reply.
        reflexAnaSayfa.popBoxYuklenme("baslat");
        // The request sends the same device id, type id and token as the category request, with a
        // different action and the chosen bolumId added.
        Form form = new Form()
                .add("action", "maltbolumsinavlari")
                .add("udid",reflexAnaSayfa.udidID)
                .add("turId", reflexAnaSayfa.refTurId)
                .add("bolumId", bolumidd)
                .add("authToken", reflexAnaSayfa.authTKN);
        Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL).body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                // The popup is closed before the detached check so it does not linger. A null
                // getActivity() means the fragment is gone, and no views could be created.
                reflexAnaSayfa.popBoxYuklenme("bitir");
                if (getActivity() == null) {
                    return;
                }
                if(response != null){
                    String responsestr = response.asString();
                    try{
                        JSONObject jsonobject = new JSONObject(responsestr);
                        if(jsonobject.getBoolean("status")){
                            // Only the first element of bolumsinavlari is read, so the reply must
                            // list the requested category first. Its altbolumler array supplies
                            // the cards, and a missing level throws JSONException, leaving the
                            // list empty.
                            JSONArray jsonarray = jsonobject.getJSONObject("data").getJSONArray("bolumsinavlari").getJSONObject(0).getJSONArray("altbolumler");
                            LinearLayout linearLayout = null;
                            int toplam_bolum = jsonarray.length();

                            for(int i = 0; i < jsonarray.length(); i++){
                                final JSONObject json_data = jsonarray.getJSONObject(i);

                                // A new row starts at i = 0, 3, 6 and so on. Each card is appended
                                // to the latest row at the end of its iteration.
                                if(i == 0 || i % 3 == 0){
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    linearLayout = new LinearLayout(getActivity());
                                    linearLayout.setLayoutParams(params);
                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    dersler_list_reflex.addView(linearLayout);
                                }

                                LinearLayout.LayoutParams params_ = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                // Equal weights split a row into thirds. The fillers after the
                                // loop reuse weight 1, so cards in a short last row keep that
                                // width.
                                params_.weight = 1.0f;

                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );

                                params2.bottomMargin = 25;

                               LinearLayout.LayoutParams params33 = new LinearLayout.LayoutParams(
                                       LinearLayout.LayoutParams.MATCH_PARENT,
                                       LinearLayout.LayoutParams.WRAP_CONTENT
                               );

                                RelativeLayout.LayoutParams params34 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );
                                params34.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                                RelativeLayout.LayoutParams params35 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );
                                params35.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                params35.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                                RelativeLayout.LayoutParams params36 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );
                                params36.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                params36.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                                LinearLayout.LayoutParams params18 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                // These -20 px margins (raw pixels) pull the badge number text
                                // closer to its neighbours in the badge.
                                params18.bottomMargin = -20;
                                params18.topMargin = -20;


                                LinearLayout.LayoutParams params19 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                params19.bottomMargin = -20;
                                params19.topMargin = -20;


                                // The value is compared as a double against 7. At 7 or more, the
                                // margins on both badges' number lines are reset to 0.
                                if ((double) reflexAnaSayfa.tabletDetection(getActivity()) >= 7) {
                                    params19.bottomMargin = 0;
                                    params19.topMargin = 0;
                                    params18.bottomMargin = 0;
                                    params18.topMargin = 0;
                                }

                                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                                relativeLayout.setLayoutParams(params_);
                                relativeLayout.setPadding(15,15,15,15);

                                RelativeLayout relativeLayout16 = new RelativeLayout(getActivity());
                                relativeLayout16.setLayoutParams(params2);
                                relativeLayout16.setPadding(5,5,5,5);

                                // The coloured frame is set only when isfen is false and renk is
                                // exactly "red" or "green". Any other value, or isfen being true,
                                // leaves the frame with no background.
                                if (reflexAnaSayfa.isfen==false){

                                    if (json_data.getString("renk").equals("red")) {
                                        relativeLayout16.setBackgroundResource(R.drawable.reflex_ders_bg_tek_kirmizi);
                                    } else if (json_data.getString("renk").equals("green")) {
                                        relativeLayout16.setBackgroundResource(R.drawable.reflex_ders_bg_tek_yesil);
                                    }

                                }

                                relativeLayout.addView(relativeLayout16);

                                ImageView appCompatImageView27 = new ImageView(getActivity());
                                appCompatImageView27.setImageResource(R.drawable.oval_testt);
                                // Every card loads the same resim3 that the category page passed
                                // in. Only the text and the click arguments differ per entry.
                                Picasso.get().load(resim3).into(appCompatImageView27);

                                appCompatImageView27.setLayoutParams(params33);
                                appCompatImageView27.setAdjustViewBounds(true);
                                relativeLayout16.addView(appCompatImageView27);


                                // The entry name is centred over the picture in white with a black
                                // outline and 18-unit text.
                                OutlinedTextView outlinedTextView_03 = new OutlinedTextView(getActivity());
                                outlinedTextView_03.setStrokeColor(Color.parseColor("#000000"));
                                outlinedTextView_03.setLayoutParams(params34);

                                outlinedTextView_03.setStrokeWidth(5);
                                outlinedTextView_03.setPadding(0,0,0,20);

                                outlinedTextView_03.setTypeface(grandstander);
                                outlinedTextView_03.setTextSize(18.0f);
                                outlinedTextView_03.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                outlinedTextView_03.setTextColor(Color.parseColor("#ffffff"));
                                outlinedTextView_03.setText(json_data.getString("ad"));
                                relativeLayout16.addView(outlinedTextView_03);


                                // The bottom-left badge shows the entry's refleks value above its
                                // rtur label. Both come straight from json_data.
                                LinearLayout linearLayout6 = new LinearLayout(getActivity());
                                linearLayout6.setOrientation(LinearLayout.VERTICAL);
                                linearLayout6.setLayoutParams(params35);
                                linearLayout6.setPadding(20, 10, 20, 10);

                                linearLayout6.setBackgroundResource(R.drawable.reflex_ders_bg_ozellik);
                                relativeLayout.addView(linearLayout6);

                                TextView textView3 = new TextView(getActivity());
                                textView3.setText(json_data.getString("refleks") );
                                textView3.setTextSize(17);
                                textView3.setTextColor(Color.parseColor("#ffffff"));
                                textView3.setTypeface(grandstander);
                                textView3.setLayoutParams(params18);
                                textView3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                linearLayout6.addView(textView3);

                                TextView textView4 = new TextView(getActivity());
                                textView4.setText(json_data.getString("rtur") );
                                textView4.setTextSize(10);
                                textView4.setTextColor(Color.parseColor("#ffffff"));
                                textView4.setTypeface(grandstander);
                                linearLayout6.addView(textView4);

                                // -------- Soru 2. Kisim

                                LinearLayout linearLayout3 = new LinearLayout(getActivity());
                                linearLayout3.setOrientation(LinearLayout.VERTICAL);
                                // The bottom-right badge shows the fixed text "25" over "Soru" for
                                // every card. No field of json_data feeds it.
                                linearLayout3.setLayoutParams(params36);
                                linearLayout3.setPadding(20, 10, 20, 10);
                                linearLayout3.setBackgroundResource(R.drawable.reflex_ders_bg_ozellik);
                                relativeLayout.addView(linearLayout3);

                                TextView textView5 = new TextView(getActivity());
                                textView5.setText("25");
                                textView5.setTextSize(17);
                                textView5.setTextColor(Color.parseColor("#ffffff"));
                                textView5.setTypeface(grandstander);
                                textView5.setLayoutParams(params19);
                                textView5.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                linearLayout3.addView(textView5);

                                TextView textView6 = new TextView(getActivity());
                                textView6.setText("Soru" );
                                textView6.setTextSize(10);
                                textView6.setTextColor(Color.parseColor("#ffffff"));
                                textView6.setTypeface(grandstander);
                                linearLayout3.addView(textView6);

                                // id and tur are read into finals here, so each card's listener
                                // keeps its own values. A missing key throws during the build and
                                // stops the loop.
                                final String uniteId = json_data.getString("id");
                                final String tur = json_data.getString("tur");


                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Every card opens the video screen. There is no status
                                        // check here, unlike in the category grid.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("uniteId", uniteId);
                                        // bolumidd is read from the field when the tap happens,
                                        // and it holds the value set at the start of
                                        // derslerListReflex.
                                        bundle.putString("bolumId", bolumidd);
                                        bundle.putString("tur", tur);

                                        // This replaces the activity-level content area and keeps
                                        // this page on the back stack.
                                        FragmentTransaction ft = fragmentManager.beginTransaction();
                                        Fragment fragment = new videoEkrani();
                                        fragment.setArguments(bundle);
                                        ft.replace(R.id.fragment_alani_rel, fragment);
                                        ft.addToBackStack(null);
                                        ft.commit();
                                    }
                                });

                                // The card is added after its children and listener are set.
                                // linearLayout is non-null here, because iteration i = 0 always
                                // creates a row first.
                                linearLayout.addView(relativeLayout);
                            }

                            int yeuw = 0;

                            // Pads the last row the same way as the category grid. Example: 4
                            // entries leave 4 % 3 = 1 card in the last row, so 3 - 1 = 2 empty
                            // weighted cells are appended. With 0 entries this is skipped, so the
                            // null row is never used.
                            if (toplam_bolum % 3 > 0){

                                yeuw = toplam_bolum % 3;
                                yeuw = 3 - yeuw;

                                for (int l_yuye=0; l_yuye<yeuw; l_yuye++ ){

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    params.weight = 1.0f;

                                    LinearLayout linearLayout_yuye = new LinearLayout(getActivity());
                                    linearLayout_yuye.setOrientation(LinearLayout.VERTICAL);
                                    linearLayout_yuye.setLayoutParams(params);
                                    linearLayout.addView(linearLayout_yuye);
                                }
                            }

                        }
                    }
                    catch (JSONException e)
                    {

                    }
                }
            }
        });
    }
}
