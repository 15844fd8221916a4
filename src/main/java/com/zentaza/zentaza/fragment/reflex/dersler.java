/*
 * Shows the sub-sections of one section as a grid of tappable tiles, three per row, and opens the
 * video screen for the tapped tile. onActivityCreated runs first: it sets up the shared layout
 * held in static fields of reflexAnaSayfa, loads the font and then calls derslerListReflex. That
 * method posts a form to the reflex service and builds the whole grid inside the asynchronous
 * callback from the JSON reply. The fragment's arguments must carry "bolumId" and "resim3", and
 * may carry "arkaplanv2".
 */
package com.zentaza.zentaza.fragment.reflex;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

public class dersler extends Fragment {
   /**
    * Grid container, looked up through the activity rather than this fragment's own view; every
    * call to derslerListReflex clears and refills it.
    */
   LinearLayout dersler_list_reflex;
    /**
     * The activity's support fragment manager; the tile click handlers use it to swap in the video
     * screen.
     */
    FragmentManager fragmentManager;
    /**
     * Font shared by every text view on the tiles; it must be loaded before the callback in
     * derslerListReflex builds any tile.
     */
    Typeface grandstander;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dersler_reflex_fragment, container, false);
    }

    /**
     * Runs after the host activity's views exist, so the findViewById calls on the activity and
     * the static views of reflexAnaSayfa can be used here.
     */
    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        // Stores the current page name in a static field of reflexAnaSayfa so other code can see
        // which page is showing.
        reflexAnaSayfa.aktif_sayfa="dersler";
        dersler_list_reflex = (LinearLayout) getActivity().findViewById(R.id.dersler_list_reflex);

        // Sets the same visibility on the shared header, menu and side areas as rozetler does, so
        // both pages share one frame.
        reflexAnaSayfa.sag_kisim.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar2.setVisibility(View.GONE);
        reflexAnaSayfa.bradcrumbs_relative.setVisibility(View.GONE);
        reflexAnaSayfa.alt_rozet_alani.setVisibility(View.GONE);
        reflexAnaSayfa.reflex_menu_item_03.setVisibility(View.VISIBLE);
        reflexAnaSayfa.extra_menu_list.setVisibility(View.GONE);
        reflexAnaSayfa.fragment_alani_rel2.setVisibility(View.GONE);
        reflexAnaSayfa.bolumler_scrl.setVisibility(View.VISIBLE);
        // Loaded from the app's assets once per onActivityCreated and reused for all tiles, rather
        // than once per text view.
        grandstander = Typeface.createFromAsset(getResources().getAssets(), "Grandstander-clean.otf");
        fragmentManager = getActivity().getSupportFragmentManager();
        // Called last because the grid code depends on dersler_list_reflex, grandstander and
        // fragmentManager, all set just above.
        derslerListReflex();
    }

    /**
     * Sends the section id, device id, type id and auth token to the service, then builds one tile
     * per entry of data.bolum[0].altbolumler in the reply.
     */
    public void derslerListReflex()
    {
        // Clears old tiles first, so a repeated call does not leave two grids stacked.
        dersler_list_reflex.removeAllViews();
        // Both values are captured as finals for the callback and the click listeners. A fragment
        // created without arguments would throw here.
        final String bolumIdd=getArguments().getString("bolumId");
        final String resim3=getArguments().getString("resim3");
        try
        {
            // If "arkaplanv2" is missing, getString returns null and equals throws; the empty
            // catch swallows that and leaves the current background as it is.
            String arkaplan = getArguments().getString("arkaplanv2");
            if(!arkaplan.equals(""))
            {
                Picasso.get().load(arkaplan).into(reflexAnaSayfa.reflex_Arkaplani);
            }
        }catch(Exception e){}

        // Starts the loading popup. The callback closes it with "bitir".
        reflexAnaSayfa.popBoxYuklenme("baslat");
        Form bdyCx = new Form()
                .add("action","maltbolumler")
                .add("udid",reflexAnaSayfa.udidID)
                .add("bolumId",bolumIdd)
                .add("turId",reflexAnaSayfa.refTurId)
                .add("authToken",reflexAnaSayfa.authTKN);
        // The request runs asynchronously, so this method returns before any tile exists; all view
        // building happens in response().
        Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL)
                .body(bdyCx)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        // Closes the popup before any checks, so it also closes when the request
                        // failed or the fragment was detached.
                        reflexAnaSayfa.popBoxYuklenme("bitir");
                        // No tiles are built when there is no response or the fragment no longer
                        // has an activity, since every view below needs getActivity() as its
                        // context.
                        if (response != null && getActivity() != null)
                        {
                            try {
                                JSONObject obj = new JSONObject(response.asString());
                                // The number of tiles left over after filling full rows of three.
                                // For example, 7 entries give 1, and 6 give 0.
                                int restLength=obj.getJSONObject("data").getJSONArray("bolum").getJSONObject(0).getJSONArray("altbolumler").length()%3;

                                int items_per_row = 3;
                                LinearLayout linearLayout = null;
                                // Walks the JSON path from the root on each pass. An empty
                                // altbolumler array builds nothing, so linearLayout is never
                                // dereferenced.
                                for (int i = 0; i < obj.getJSONObject("data").getJSONArray("bolum").getJSONObject(0).getJSONArray("altbolumler").length(); i++) {
                                    final JSONObject jsonObject = obj.getJSONObject("data").getJSONArray("bolum").getJSONObject(0).getJSONArray("altbolumler").getJSONObject(i);
                                        // Opens a new horizontal row at indices 0, 3, 6 and so on.
                                        // Later tiles are added to the most recent row.
                                        if (i == 0 || i % items_per_row == 0) {
                                            LinearLayout.LayoutParams lp404 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                linearLayout = new LinearLayout(getActivity());
                                                linearLayout.setLayoutParams(lp404);
                                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                dersler_list_reflex.addView(linearLayout);
                                        }


                                        // Weight 1 on a MATCH_PARENT width lets each cell in a row
                                        // take an equal share of the row's width.
                                        LinearLayout.LayoutParams derslerScrLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        derslerScrLParams.weight = 1;
                                        RelativeLayout.LayoutParams derslerImgRelParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        derslerImgRelParams.bottomMargin = 25;
                                        LinearLayout.LayoutParams derslerImgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        RelativeLayout.LayoutParams derslerTitleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        derslerTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                        RelativeLayout.LayoutParams derslerRefleksBoxParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        derslerRefleksBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                        derslerRefleksBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                                        RelativeLayout.LayoutParams derslerSoruBoxParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        derslerSoruBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                        derslerSoruBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                        LinearLayout.LayoutParams derslerRefleksBoxtxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        // Negative top and bottom margins pull the count text
                                        // closer to its caption inside the small badge box.
                                        derslerRefleksBoxtxtParams.bottomMargin = -20;
                                        derslerRefleksBoxtxtParams.topMargin = -20;
                                        LinearLayout.LayoutParams derslerSorutxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        derslerSorutxtParams.bottomMargin = -20;
                                        derslerSorutxtParams.topMargin = -20;

                                        // When tabletDetection returns at least 7.0, the negative
                                        // margins are reset to 0, so those screens keep normal
                                        // spacing.
                                        if (reflexAnaSayfa.tabletDetection(getActivity()) >= 7.0) {
                                            derslerSorutxtParams.bottomMargin = 0;
                                            derslerSorutxtParams.topMargin = 0;
                                            derslerRefleksBoxtxtParams.bottomMargin = 0;
                                            derslerRefleksBoxtxtParams.topMargin = 0;
                                        }
                                        RelativeLayout derslerScrl = new RelativeLayout(getActivity());
                                        derslerScrl.setLayoutParams(derslerScrLParams);
                                        derslerScrl.setPadding(15, 15, 15, 15);

                                        RelativeLayout derslerImgRel = new RelativeLayout(getActivity());
                                        derslerImgRel.setLayoutParams(derslerImgRelParams);
                                        derslerImgRel.setPadding(5, 5, 5, 5);

                                        // When isfen is false, the tile background follows "renk":
                                        // "normal", "green" or "red". Any other value, and every
                                        // tile when isfen is true, gets no background drawable.
                                        if (!reflexAnaSayfa.isfen)
                                        {
                                            if (jsonObject.getString("renk").equals("normal")) {
                                                derslerImgRel.setBackgroundResource(R.drawable.reflex_ders_bg_tek);
                                            } else    if (jsonObject.getString("renk").equals("green")) {
                                                derslerImgRel.setBackgroundResource(R.drawable.reflex_ders_bg_tek_yesil);
                                            } else if (jsonObject.getString("renk").equals("red")) {
                                                derslerImgRel.setBackgroundResource(R.drawable.reflex_ders_bg_tek_kirmizi);
                                            }
                                        }

                                        derslerScrl.addView(derslerImgRel);

                                        ImageView derslerImg = new ImageView(getActivity());
                                        // Every tile loads the same "resim3" image from the
                                        // arguments. Picasso fetches it asynchronously into the
                                        // ImageView.
                                        Picasso.get().load(resim3).into(derslerImg);
                                        derslerImg.setLayoutParams(derslerImgParams);
                                        derslerImg.setAdjustViewBounds(true);
                                        derslerImgRel.addView(derslerImg);

                                        // A white title with a black 5-pixel outline, centred on
                                        // the image by CENTER_IN_PARENT.
                                        OutlinedTextView derslerTitle = new OutlinedTextView(getActivity());
                                        derslerTitle.setStrokeColor(Color.parseColor("#000000"));
                                        derslerTitle.setLayoutParams(derslerTitleParams);
                                        derslerTitle.setStrokeWidth(5);
                                        derslerTitle.setPadding(0, 0, 0, 20);
                                        derslerTitle.setTypeface(grandstander);
                                        derslerTitle.setTextSize(18);
                                        derslerTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        derslerTitle.setTextColor(Color.parseColor("#ffffff"));
                                        derslerTitle.setText(jsonObject.getString("ad"));
                                        derslerImgRel.addView(derslerTitle);

                                        // Badge pinned to the cell's bottom-left corner, showing
                                        // the "refleks" value over the "rtur" caption.
                                        final LinearLayout derslerRefleksBox = new LinearLayout(getActivity());
                                        derslerRefleksBox.setOrientation(LinearLayout.VERTICAL);
                                        derslerRefleksBox.setLayoutParams(derslerRefleksBoxParams);
                                        derslerRefleksBox.setPadding(20, 10, 20, 10);
                                        derslerRefleksBox.setBackgroundResource(R.drawable.reflex_ders_bg_ozellik);
                                        derslerScrl.addView(derslerRefleksBox);

                                        TextView derslerRefleksBoxtxt = new TextView(getActivity());
                                        derslerRefleksBoxtxt.setText(jsonObject.getString("refleks"));
                                        derslerRefleksBoxtxt.setTextSize(17);
                                        derslerRefleksBoxtxt.setTextColor(Color.parseColor("#ffffff"));
                                        derslerRefleksBoxtxt.setTypeface(grandstander);
                                        derslerRefleksBoxtxt.setLayoutParams(derslerRefleksBoxtxtParams);
                                        derslerRefleksBoxtxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        derslerRefleksBox.addView(derslerRefleksBoxtxt);

                                        TextView derslerRefleksBoxRenk = new TextView(getActivity());
                                        derslerRefleksBoxRenk.setText(jsonObject.getString("rtur"));
                                        derslerRefleksBoxRenk.setTextSize(10);
                                        derslerRefleksBoxRenk.setTextColor(Color.parseColor("#ffffff"));
                                        derslerRefleksBoxRenk.setTypeface(grandstander);
                                        derslerRefleksBox.addView(derslerRefleksBoxRenk);

                                        // Badge pinned to the bottom-right corner, showing the
                                        // "soru" value over a fixed "Soru" caption.
                                        final LinearLayout derslerSoruBox = new LinearLayout(getActivity());
                                        derslerSoruBox.setOrientation(LinearLayout.VERTICAL);
                                        derslerSoruBox.setLayoutParams(derslerSoruBoxParams);
                                        derslerSoruBox.setPadding(20, 10, 20, 10);
                                        derslerSoruBox.setBackgroundResource(R.drawable.reflex_ders_bg_ozellik);
                                        derslerScrl.addView(derslerSoruBox);

                                        TextView derslerRefleksBoxSorutxt = new TextView(getActivity());
                                        derslerRefleksBoxSorutxt.setText(jsonObject.getString("soru"));
                                        derslerRefleksBoxSorutxt.setTextSize(17);
                                        derslerRefleksBoxSorutxt.setTextColor(Color.parseColor("#ffffff"));
                                        derslerRefleksBoxSorutxt.setTypeface(grandstander);
                                        derslerRefleksBoxSorutxt.setLayoutParams(derslerSorutxtParams);
                                        derslerRefleksBoxSorutxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        derslerSoruBox.addView(derslerRefleksBoxSorutxt);

                                        TextView derslerRefleksBoxSoruayitx = new TextView(getActivity());
                                        derslerRefleksBoxSoruayitx.setText("Soru");
                                        derslerRefleksBoxSoruayitx.setTextSize(10);
                                        derslerRefleksBoxSoruayitx.setTextColor(Color.parseColor("#ffffff"));
                                        derslerRefleksBoxSoruayitx.setTypeface(grandstander);
                                        derslerSoruBox.addView(derslerRefleksBoxSoruayitx);

                                        // Copied into finals so each click listener keeps its own
                                        // tile's id and type.
                                        final String uniteId=jsonObject.getString("id");
                                        final String tur=jsonObject.getString("tur");
                                        // Only the image area is clickable, not the badges. A tap
                                        // replaces fragment_alani_rel with videoEkrani and passes
                                        // uniteId, bolumId and tur.
                                        derslerImgRel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("uniteId",uniteId );
                                                        bundle.putString("bolumId",bolumIdd );
                                                        bundle.putString("tur",tur );
                                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                        Fragment myFragment = new videoEkrani();
                                                        myFragment.setArguments(bundle);
                                                        fragmentTransaction.replace(R.id.fragment_alani_rel,myFragment);
                                                        // Adding to the back stack means Back returns to
                                                        // this grid, which then runs onActivityCreated again
                                                        // and reloads it.
                                                        fragmentTransaction.addToBackStack(null);
                                                        fragmentTransaction.commit();
                                                    }
                                                });
                                        // The cell goes into the current row. Because rows open at
                                        // multiples of three, each row holds at most three cells.
                                        linearLayout.addView(derslerScrl);
                                }

                                // pad the last row with empty cells so it keeps three columns
                                if (restLength % 3 > 0) {
                                    // Adds weighted empty cells so the last row's tiles keep the
                                    // same width as full rows. For example, 7 entries give
                                    // restLength 1, so 2 blank cells follow the single tile. With
                                    // 6 entries nothing is added.
                                    int rest = 3 - (restLength % 3);
                                    for (int i = 0; i < rest; i++) {
                                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            lparams.weight = 1;
                                            LinearLayout lparam=new LinearLayout(getActivity());
                                            lparam.setOrientation(LinearLayout.VERTICAL);
                                            lparam.setLayoutParams(lparams);
                                            linearLayout.addView(lparam);
                                    }
                                }
                            } catch (JSONException e1) {
                                // A missing key or a wrong type stops the loop here. Tiles already
                                // added stay on screen, and the message is logged under the tag
                                // HATAJSN.
                                e1.printStackTrace();
                                Log.d("HATAJSN", e1.getLocalizedMessage());
                            }
                        }
                    }
                });
    }
}
