/*
 * Builds the section grid for a screen hosted by reflexAnaSayfa. When the activity is ready, the
 * fragment sets that activity's shared static views for this page and posts an "mbolumler" request
 * with the device id, type id and auth token. On a successful reply it fills liste_reflex with
 * tiles, three per row, each showing a section image, badge icons and a lock icon. Tapping a tile
 * either swaps in the dersler fragment for that section or shows a dialog with the expected
 * publish date. onActivityCreated must run before kategoriList, because it looks up the two
 * containers that kategoriList clears and fills.
 */
package com.zentaza.zentaza.fragment.reflex;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.zentaza.zentaza.reflexAnaSayfa;
import com.squareup.picasso.Picasso;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists sections as tiles and routes a tap to that section's dersler page. Most of
 * its state lives in static fields of reflexAnaSayfa, which this class reads and writes directly.
 */
public class bolumler extends Fragment {

    /**
     * Support fragment manager of the host activity, set in onActivityCreated; tile click handlers
     * use it to replace the content area with dersler.
     */
    FragmentManager fragmentManager;

    /**
     * Container in the activity layout, not in this fragment's inflated view; kategoriList empties
     * it on each call.
     */
    LinearLayout yol_cizgisi_reflex;
    /**
     * Activity-level container that receives one horizontal row per three sections.
     */
    LinearLayout liste_reflex;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment after a
     * configuration change or process restore.
     */
    public bolumler() {
    }


    /**
     * Only inflates the layout; the views this fragment fills are found later through the
     * activity, so nothing is wired up here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.bolumler_reflex_fragment, container, false);

        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs an attached activity, which the framework guarantees at this point in the
        // lifecycle; the manager is kept for the click handlers created later.
        fragmentManager = getActivity().getSupportFragmentManager();

        // Records in the shared static field that the sections page is the one now showing, so
        // other code reading aktif_sayfa sees this page as current.
        reflexAnaSayfa.aktif_sayfa = "bolumler";

        // Shows the side area and the first top bar, and hides the second bar, breadcrumbs, bottom
        // badge area, the third menu item and the extra menu list for this page.
        reflexAnaSayfa.sag_kisim.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar2.setVisibility(View.GONE);
        reflexAnaSayfa.bradcrumbs_relative.setVisibility(View.GONE);
        reflexAnaSayfa.alt_rozet_alani.setVisibility(View.GONE);
        reflexAnaSayfa.reflex_menu_item_03.setVisibility(View.GONE);
        reflexAnaSayfa.extra_menu_list.setVisibility(View.GONE);

        // Swaps the second fragment area for the scrolling sections area that holds the two
        // containers filled below.
        reflexAnaSayfa.fragment_alani_rel2.setVisibility(View.GONE);
        reflexAnaSayfa.bolumler_scrl.setVisibility(View.VISIBLE);

        // Looked up from the activity rather than from rootView, because the containers belong to
        // the activity's layout inside bolumler_scrl.
        yol_cizgisi_reflex = (LinearLayout) getActivity().findViewById(R.id.yol_cizgisi_reflex);
        liste_reflex = (LinearLayout) getActivity().findViewById(R.id.liste_reflex);

        // Called after the lookups above, since kategoriList dereferences both containers
        // immediately.
        kategoriList();

    }
    /**
     * Clears the grid, shows the loading popup, posts the request and builds the tiles from the
     * reply. The result arrives asynchronously through the Bridge callback, so this method returns
     * before any tile exists.
     */
    public void kategoriList() {
        // Emptying both containers first keeps a repeated call from stacking a second copy of the
        // grid under the first.
        yol_cizgisi_reflex.removeAllViews();
        liste_reflex.removeAllViews();

        // Paired with popBoxYuklenme("bitir") at the start of the callback, so the loading popup
        // closes whether the reply succeeds, fails or arrives after the fragment is gone.
        reflexAnaSayfa.popBoxYuklenme("baslat");

        // Form fields sent as the POST body; the server picks the sections through action
        // "mbolumler" and the static turId, and authenticates with udid and authToken.
        Form postDoggyKategori = new Form()
                .add("action", "mbolumler")
                .add("udid", reflexAnaSayfa.udidID)
                .add("turId",reflexAnaSayfa.refTurId)
                .add("authToken", reflexAnaSayfa.authTKN);

        Bridge
                .post(reflexAnaSayfa.REFLEX_SERVIS_URL)
                .body(postDoggyKategori)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {

                        // Closed before the detachment check so the popup does not stay open when
                        // the user has already left the screen.
                        reflexAnaSayfa.popBoxYuklenme("bitir");
                        // A reply can arrive after the fragment is detached; without an activity,
                        // the ImageView and LinearLayout constructors below would receive null, so
                        // the callback stops here.
                        if (getActivity() == null) return;

                        // A null response means the request failed; nothing beyond closing the
                        // loader happens, and the grid stays empty.
                        if (response != null) {
                            String jsonData = response.asString();

                            Log.d("MBOLUMS","" + jsonData);

                            try {
                                // Any missing key or wrong type in the code below throws
                                // JSONException, which ends the loop at that section; rows already
                                // added stay on screen and only a log line records the failure.
                                JSONObject root = new JSONObject(jsonData);

                                // A false status leaves the cleared grid empty with no message
                                // shown.
                                if(root.getBoolean("status")){
                                    JSONObject data = root.getJSONObject("data");
                                    JSONArray bolumler = data.getJSONArray("bolumler");

                                    // The reply's background image URL is loaded into the shared
                                    // background view and also kept in ana_tema for other code on
                                    // the host screen.
                                    String arkaplan = data.getString("arkaplan");
                                    Picasso.get().load(arkaplan).into(reflexAnaSayfa.reflex_Arkaplani);
                                    reflexAnaSayfa.ana_tema = arkaplan;

                                    // Current row; replaced every third section and reused by the
                                    // padding step after the loop to fill the last row.
                                    LinearLayout siralar = null;

                                    int yol_sayaci = 0;

                                    // Section count kept for the padding step that evens out the
                                    // last row.
                                    int buyuk_sayac = bolumler.length();

                                    for(int i=0; i < bolumler.length(); i++){
                                        JSONObject bolum = bolumler.getJSONObject(i);
                                        final String bolumId = bolum.getString("id");
                                        final String resim3 = bolum.getString("resim3");
                                        // Fixed false, so the path block under it does not run and
                                        // yol_cizgisi_reflex stays empty after the clear above.
                                        final Boolean cleared = false;

                                        String resim1;
                                        String durum;
                                        String tarih;

                                        Boolean sonuncu_orta = false;
                                        Boolean dizimin_ortasi = false;

                                        // Bumps the counter for i = 0, 1, 7, 13, 19 and every
                                        // sixth index after that, and also for i = 17 through the
                                        // else branch.
                                        if (i % 6 == 1 || i == 0) {

                                            dizimin_ortasi = true;

                                            yol_sayaci++;

                                        } else if (i == 17) {

                                            sonuncu_orta = true;

                                            yol_sayaci++;
                                        }

                                        if (cleared) {
                                            final LinearLayout.LayoutParams cizgi_pht = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                            if (i > 0) {
                                                cizgi_pht.topMargin = -17;
                                            }

                                            ImageView cizgi_yolu = new ImageView(getActivity());
                                            cizgi_yolu.setAdjustViewBounds(true);
                                            cizgi_yolu.setLayoutParams(cizgi_pht);
                                            cizgi_yolu.setImageResource(R.drawable.cizgi_yolu_orta);

                                            yol_cizgisi_reflex.addView(cizgi_yolu);

                                            if (yol_sayaci % 2 == 1) {

                                                final LinearLayout.LayoutParams cizgi_pht2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                cizgi_pht2.topMargin = -17;

                                                ImageView cizgi_yolu2 = new ImageView(getActivity());
                                                cizgi_yolu2.setAdjustViewBounds(true);
                                                cizgi_yolu2.setLayoutParams(cizgi_pht2);
                                                cizgi_yolu2.setImageResource(R.drawable.cizgi_yolu_sag);
                                                yol_cizgisi_reflex.addView(cizgi_yolu2);

                                            } else if (yol_sayaci % 2 == 0) {

                                                final LinearLayout.LayoutParams cizgi_pht3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                cizgi_pht3.topMargin = -17;

                                                ImageView cizgi_yolu3 = new ImageView(getActivity());
                                                cizgi_yolu3.setAdjustViewBounds(true);
                                                cizgi_yolu3.setLayoutParams(cizgi_pht3);
                                                cizgi_yolu3.setImageResource(R.drawable.cizgi_yolu_sol);
                                                yol_cizgisi_reflex.addView(cizgi_yolu3);

                                            }

                                            if (sonuncu_orta) {

                                                final LinearLayout.LayoutParams cizgi_pht4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                cizgi_pht4.topMargin = -17;

                                                ImageView cizgi_yolu4 = new ImageView(getActivity());
                                                cizgi_yolu4.setAdjustViewBounds(true);
                                                cizgi_yolu4.setLayoutParams(cizgi_pht4);
                                                cizgi_yolu4.setImageResource(R.drawable.cizgi_yolu_orta);
                                                yol_cizgisi_reflex.addView(cizgi_yolu4);

                                            }
                                        }

                                        // Starts a new horizontal row at i = 0, 3, 6 and so on, so
                                        // with 7 sections rows begin at indexes 0, 3 and 6; the i
                                        // == 0 test is already covered by i % 3 == 0.
                                        if(i%3==0 || i == 0){
                                            final LinearLayout.LayoutParams sira_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            siralar = new LinearLayout(getActivity());
                                            siralar.setOrientation(LinearLayout.HORIZONTAL);
                                            siralar.setLayoutParams(sira_params);
                                            liste_reflex.addView(siralar);
                                        }

                                        // PARAMETRELER
                                        final LinearLayout.LayoutParams parametreGenel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        // Weight 1 on each tile splits a row's width evenly among
                                        // its three cells.
                                        parametreGenel.weight = 1;

                                        final RelativeLayout.LayoutParams parametreResim = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        // Margins are raw pixels; the 37 px bottom margin leaves
                                        // room for the badge strip anchored to the tile's bottom
                                        // edge.
                                        parametreResim.rightMargin = 15;
                                        parametreResim.topMargin = 15;
                                        parametreResim.bottomMargin = 37;

                                        // The badge strip is centred horizontally and pinned to
                                        // the bottom of the tile.
                                        RelativeLayout.LayoutParams parametreYildiz = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        parametreYildiz.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                                        parametreYildiz.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

                                        // Badge icon size in pixels: 80 by 80 by default, or 100
                                        // by 100 when reflexAnaSayfa.genislikAl() returns 1700 or
                                        // more.
                                        LinearLayout.LayoutParams ekran_boyutu = new LinearLayout.LayoutParams(80,80);
                                        if(reflexAnaSayfa.genislikAl() >= 1700){
                                            ekran_boyutu = new LinearLayout.LayoutParams(100,100);
                                        }

                                        // Lock icon size in pixels: 70 by 70, or 110 by 110 under
                                        // the same 1700 threshold, pinned to the tile's top-right
                                        // corner.
                                        RelativeLayout.LayoutParams kilit_alani = new RelativeLayout.LayoutParams(70, 70);
                                        if(reflexAnaSayfa.genislikAl() >= 1700){
                                            kilit_alani = new RelativeLayout.LayoutParams(110, 110);
                                        }
                                        kilit_alani.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                                        kilit_alani.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

                                        final RelativeLayout dizi_hazne = new RelativeLayout(getActivity());
                                        dizi_hazne.setLayoutParams(parametreGenel);
                                        dizi_hazne.setPadding(15,0,0,15);
                                        // siralar is already set here, because index 0 always
                                        // creates a row before any tile is added.
                                        siralar.addView(dizi_hazne);

                                        final ImageView dizi_arkaplan = new ImageView(getActivity());
                                        // The local drawable shows until Picasso finishes loading
                                        // the section's resim4 URL into the same view.
                                        dizi_arkaplan.setImageResource(R.drawable.basamak_kavram_test);
                                        resim1 = bolum.getString("resim4");
                                        Picasso.get().load(resim1).into(dizi_arkaplan);
                                        dizi_arkaplan.setAdjustViewBounds(true);
                                        dizi_arkaplan.setLayoutParams(parametreResim);
                                        dizi_hazne.addView(dizi_arkaplan);

                                        final LinearLayout altRozetHazne = new LinearLayout(getActivity());
                                        altRozetHazne.setOrientation(LinearLayout.HORIZONTAL);
                                        altRozetHazne.setLayoutParams(parametreYildiz);
                                        dizi_hazne.addView(altRozetHazne);

                                        // Each of the three badge flags is compared with the
                                        // string "1"; only flagged badges are added, so a tile
                                        // shows between zero and three icons, in the order r, o,
                                        // g.
                                        if(bolum.getString("rrozet").equals("1")){

                                            final ImageView yildiz_1 = new ImageView(getActivity());
                                            resim1 = bolum.getString("rrozetimg");
                                            Picasso.get().load(resim1).into(yildiz_1);
                                            yildiz_1.setAdjustViewBounds(true);
                                            yildiz_1.setLayoutParams(ekran_boyutu);
                                            altRozetHazne.addView(yildiz_1);

                                        }

                                        if(bolum.getString("orozet").equals("1")){
                                            final ImageView yildiz_2 = new ImageView(getActivity());
                                            resim1 = bolum.getString("orozetimg");
                                            Picasso.get().load(resim1).into(yildiz_2);
                                            yildiz_2.setAdjustViewBounds(true);
                                            yildiz_2.setLayoutParams(ekran_boyutu);
                                            altRozetHazne.addView(yildiz_2);
                                        }

                                        if(bolum.getString("grozet").equals("1")){
                                            final ImageView yildiz_3 = new ImageView(getActivity());
                                            resim1 = bolum.getString("grozetimg");
                                            Picasso.get().load(resim1).into(yildiz_3);
                                            yildiz_3.setAdjustViewBounds(true);
                                            yildiz_3.setLayoutParams(ekran_boyutu);
                                            altRozetHazne.addView(yildiz_3);
                                        }

                                        final ImageView dizi_kilit = new ImageView(getActivity());
                                        // kilitacik "1" loads the open-lock image from the shared
                                        // image depot; any other value loads the locked image.
                                        if(bolum.getString("kilitacik").equals("1")){

                                            resim1 = Constants.REFLEXMATH_IMAGE_DEPOT + "kilit_acik_reflex.png";

                                            Picasso.get().load(resim1).into(dizi_kilit);
                                        }
                                        else {

                                            resim1 = Constants.REFLEXMATH_IMAGE_DEPOT + "kilitli_reflex.png";

                                            Picasso.get().load(resim1).into(dizi_kilit);

                                        }
                                        dizi_kilit.setAdjustViewBounds(true);
                                        dizi_kilit.setLayoutParams(kilit_alani);
                                        dizi_hazne.addView(dizi_kilit);

                                        // When reflexAnaSayfa.isfen is set, the lock icon stays in
                                        // the layout tree but is hidden and takes no space.
                                        if(reflexAnaSayfa.isfen){
                                            dizi_kilit.setVisibility(View.GONE);
                                        }

                                        // Captured by the click handler: resim1 becomes the screen
                                        // background when the section opens, durum decides whether
                                        // it opens, and yayinlama is shown in the dialog
                                        // otherwise.
                                        final String arkaPlanSec = bolum.getString("resim1");
                                        durum = bolum.getString("durum");
                                        tarih = bolum.getString("yayinlama");

                                        dizi_hazne.setOnClickListener(new View.OnClickListener(){
                                            @Override
                                            public void onClick(View v) {

                                                // Only durum "1" opens the section; the dersler
                                                // fragment receives bolumId and resim3 as arguments,
                                                // replaces fragment_alani_rel and is added to the
                                                // back stack, so Back returns to this grid.
                                                if(durum.equals("1")){
                                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                    Fragment someFragment = new dersler();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("bolumId", bolumId);
                                                    bundle.putString("resim3", resim3);
                                                    someFragment.setArguments(bundle);
                                                    transaction.replace(R.id.fragment_alani_rel, someFragment);
                                                    transaction.addToBackStack(null);
                                                    transaction.commit();

                                                    // Background changes at the same time as the
                                                    // transaction is committed, without waiting for
                                                    // dersler to appear.
                                                    Picasso.get().load(arkaPlanSec).into(reflexAnaSayfa.reflex_Arkaplani);
                                                }
                                                else {
                                                    // Any other durum value shows a warning that the
                                                    // section has no content yet, followed by the raw
                                                    // yayinlama string from the reply.
                                                    final PrettyDialog dlgMesaj =
                                                            new PrettyDialog(getActivity())
                                                                    .setTitle("Uyarı")
                                                                    .setIcon(R.drawable.pdlg_icon_info)
                                                                    .setIconTint(R.color.pdlg_color_red)
                                                                    .setMessage("Bu bölümde içerik bulunmamaktadır. Tahmini yayın tarihi: " +tarih);

                                                    dlgMesaj.addButton(
                                                            "TAMAM",
                                                            R.color.pdlg_color_white,
                                                            R.color.pdlg_color_red,
                                                            new PrettyDialogCallback() {
                                                                @Override
                                                                public void onClick() {
                                                                    // The dialog reference is final so this callback can
                                                                    // close the same dialog it belongs to.
                                                                    dlgMesaj.dismiss();
                                                                }
                                                            }
                                                    );
                                                    dlgMesaj.show();
                                                }
                                            }
                                        });

                                    }

                                    // Pads the last row with weighted empty views so a partial row
                                    // keeps one-third-width tiles; for 7 sections, 7 % 3 = 1 and 3
                                    // - 1 = 2 fillers follow the single last tile. An empty list
                                    // gives 0 % 3 = 0 and skips this step, so the null siralar is
                                    // never touched.
                                    if (buyuk_sayac % 3 > 0){
                                        int b_sayac = 3 - (buyuk_sayac % 3);
                                        for(int p = 0; p < b_sayac; p++){
                                            final LinearLayout.LayoutParams parametreLineer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            parametreLineer.weight = 1;

                                            LinearLayout dummy = new LinearLayout(getActivity());
                                            dummy.setOrientation(LinearLayout.VERTICAL);
                                            dummy.setLayoutParams(parametreLineer);
                                            siralar.addView(dummy);
                                        }
                                    }

                                }

                            } catch (JSONException e) {
                                // Parse errors are only logged; the loader is already closed, and
                                // the user sees whatever rows were built before the failure.
                                Log.d("HATAJSN","" + e.getLocalizedMessage());
                            }
                        }
                    }
                });
    }
}
