/*
 * Shows the chapter-exam categories as a grid of three cells per row, next to a winding path
 * graphic, and builds both from a single server call. Once the activity is ready,
 * onActivityCreated sets the shared reflexAnaSayfa panels for this page and finds the two
 * containers. kategoriList then clears them, posts the request and, in the callback, fills the
 * path strip and the cell grid in one pass over the returned array. Tapping an open category swaps
 * the background and replaces the content area with bolumSinavlariList, passing the category id
 * and image. Tapping a closed category shows a dialog with its expected publish date instead.
 */
package com.zentaza.zentaza.fragment.reflex;

import android.os.Bundle;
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

public class bolumSinavlariKategori extends Fragment {
    /**
     * This comes from the activity's support manager, not a child manager. So the click handler's
     * transaction replaces the activity-level fragment_alani_rel container, and this page goes
     * onto the activity's back stack.
     */
    FragmentManager fragmentManager;
    /**
     * This is the cell grid. Each child is a horizontal row built in kategoriList, holding at most
     * three category cells plus any filler cells.
     */
    LinearLayout liste_reflex;
    /**
     * This holds the path image pieces in the order they are added. Nothing but path pieces is put
     * into it here.
     */
    LinearLayout yol_cizgisi_reflex;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // This only inflates the layout. Both containers stay empty until kategoriList fills them
        // from the server reply.
        return inflater.inflate(R.layout.bolum_sinavlari_reflex_kt_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentManager = getActivity().getSupportFragmentManager();
        // Records in reflexAnaSayfa's shared static state which page is on screen.
        // bolumSinavlariList overwrites it with its own value when it opens.
        reflexAnaSayfa.aktif_sayfa = "bolumsinavlarikategori";
        // These switches set the host screen's panels for this page. bolumSinavlariList applies
        // the same set of visibilities, so moving between the two pages leaves the panels as they
        // are.
        reflexAnaSayfa.sag_kisim.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar.setVisibility(View.VISIBLE);
        reflexAnaSayfa.ust_menu_bar2.setVisibility(View.GONE);
        reflexAnaSayfa.bradcrumbs_relative.setVisibility(View.GONE);
        reflexAnaSayfa.alt_rozet_alani.setVisibility(View.GONE);
        reflexAnaSayfa.reflex_menu_item_03.setVisibility(View.VISIBLE);
        reflexAnaSayfa.extra_menu_list.setVisibility(View.GONE);
        reflexAnaSayfa.fragment_alani_rel2.setVisibility(View.GONE);
        reflexAnaSayfa.bolumler_scrl.setVisibility(View.VISIBLE);
        // Both containers are looked up through the activity rather than through getView(), so
        // these ids must resolve in the activity's view tree.
        yol_cizgisi_reflex = (LinearLayout) getActivity().findViewById(R.id.yol_cizgisi_reflex);
        liste_reflex = (LinearLayout) getActivity().findViewById(R.id.liste_reflex);
        kategoriList();

    }

    /**
     * Rebuilds both containers from scratch. Clearing them first means a repeated call does not
     * stack duplicate rows or path pieces.
     */
    public void kategoriList() {
        yol_cizgisi_reflex.removeAllViews();
        liste_reflex.removeAllViews();
        // Opens the shared loading popup. The callback closes it with "bitir" on every reply,
        // including a null response.
        reflexAnaSayfa.popBoxYuklenme("baslat");
        // The request carries the action name plus the type id, device id and auth token held as
        // static fields on reflexAnaSayfa. The reply is parsed as JSON with a status flag and a
        // data object.
        Form form = new Form()
                .add("action", "mbolumsinavlari")
                .add("turId", reflexAnaSayfa.refTurId)
                .add("udid",reflexAnaSayfa.udidID)
                .add("authToken", reflexAnaSayfa.authTKN);
        Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL).body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                // The popup is closed before the detached check, so it does not stay open after
                // the user has already left this fragment.
                reflexAnaSayfa.popBoxYuklenme("bitir");
                // getActivity() is null once the fragment is detached. Every view built below
                // needs it, so a late reply is dropped.
                if (getActivity() == null) return;
                // With a null response both containers stay empty, because they were cleared
                // before the request.
                if(response != null){
                    String responsestr = response.asString();
                    try{
                        JSONObject jsonobject = new JSONObject(responsestr);
                        // A false status leaves the screen empty. A missing key anywhere in this
                        // block throws JSONException, which goes to the empty catch, so cells
                        // built before the failure stay on screen.
                        if(jsonobject.getBoolean("status")){
                            String arkaplan = jsonobject.getJSONObject("data").getString("arkaplan");
                            // The category page's background comes from data.arkaplan. Tapping an
                            // open category later replaces it with that item's resim1.
                            Picasso.get().load(arkaplan).into(reflexAnaSayfa.reflex_Arkaplani);
                            JSONArray jsonarray = jsonobject.getJSONObject("data").getJSONArray("bolumsinavlari");
                            // linearLayout is the current row. It is replaced every third item and
                            // is read again after the loop to pad the last row.
                            LinearLayout linearLayout = null;
                            int sayi_say = 0;
                            int toplam_bolum = jsonarray.length();
                            for (int i = 0; i < jsonarray.length(); i++) {

                                final JSONObject json_data = jsonarray.getJSONObject(i);
                                // These are copied into final locals so that each click listener
                                // created below keeps its own item's values.
                                final String bolumId =json_data.getString("id");
                                final String resim3 = json_data.getString("resim3");
                                final String resim1 = json_data.getString("resim1");

                                Boolean resim1kullan = false;
                                Boolean resim2kullan = false;

                                // Path pieces are added for i = 0, 1, 7, 13, 19 and so on, so
                                // after the first two there is one step per six items (two rows of
                                // three); i = 17 adds one more step with an extra middle piece. sayi_say counts these steps and picks the curve
                                // direction below.
                                if(i%6 == 1 || i == 0){

                                    resim1kullan = true;
                                    sayi_say = sayi_say+1;

                                }else if(i == 17){
                                    resim1kullan = true;
                                    resim2kullan = true;
                                    sayi_say = sayi_say+1;
                                }else {
                                    resim1kullan = false;
                                }


                                // The straight piece of a step comes first. Every piece after i =
                                // 0 gets a -17 px top margin (raw pixels, not dp), so consecutive
                                // pieces overlap instead of leaving a gap.
                                if( resim1kullan != false  ) {

                                    LinearLayout.LayoutParams params02 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    if (i > 0){
                                        params02.setMargins(0, -17, 0, 0);
                                    }

                                    ImageView appCompatImageView02 = new ImageView(getActivity());
                                    appCompatImageView02.setAdjustViewBounds(true);
                                    appCompatImageView02.setLayoutParams(params02);
                                    appCompatImageView02.setImageResource(R.drawable.cizgi_yolu_orta);
                                    yol_cizgisi_reflex.addView(appCompatImageView02);
                                }

                                // ROZET YOLU

                                if (resim1kullan != false ) {

                                    // The curve alternates with the step count: odd steps add
                                    // cizgi_yolu_sag and even steps add cizgi_yolu_sol. Trace: i =
                                    // 0 is step 1 (right), i = 1 is step 2 (left), i = 7 is step 3
                                    // (right), i = 13 is step 4 (left), i = 17 is step 5 (right)
                                    // and i = 19 is step 6 (left).
                                    if (sayi_say % 2 == 1) {
                                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        params2.setMargins(0, -17, 0, 0);
                                        ImageView appCompatImageView = new ImageView(getActivity());
                                        appCompatImageView.setAdjustViewBounds(true);
                                        appCompatImageView.setLayoutParams(params2);
                                        appCompatImageView.setImageResource(R.drawable.cizgi_yolu_sag);
                                        yol_cizgisi_reflex.addView(appCompatImageView);

                                    } else if (sayi_say % 2 == 0) {
                                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        params2.setMargins(0, -17, 0, 0);
                                        ImageView appCompatImageView = new ImageView(getActivity());
                                        appCompatImageView.setAdjustViewBounds(true);
                                        appCompatImageView.setLayoutParams(params2);
                                        appCompatImageView.setImageResource(R.drawable.cizgi_yolu_sol);
                                        yol_cizgisi_reflex.addView(appCompatImageView);
                                    }

                                    // This happens only at i = 17. A second straight piece follows
                                    // the curve, so that step reads straight, right curve,
                                    // straight.
                                    if (resim2kullan != false ){
                                        LinearLayout.LayoutParams params03 = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        params03.setMargins(0, -17, 0, 0);
                                        ImageView appCompatImageView03 = new ImageView(getActivity());
                                        appCompatImageView03.setAdjustViewBounds(true);
                                        appCompatImageView03.setLayoutParams(params03);
                                        appCompatImageView03.setImageResource(R.drawable.cizgi_yolu_orta);
                                        yol_cizgisi_reflex.addView(appCompatImageView03);
                                    }
                                }

                                // A new horizontal row starts at i = 0, 3, 6 and so on. Each item
                                // is appended to the latest row, so every row holds three cells
                                // except possibly the last.
                                if( i % 3 == 0 || i == 0){
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    linearLayout = new LinearLayout(getActivity());
                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    linearLayout.setLayoutParams(params);

                                    liste_reflex.addView(linearLayout);
                                }

                                // Rozet alani

                                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                // Equal weights split each row into thirds. The filler cells after
                                // the loop use the same weight, so cells in a short last row keep
                                // that width.
                                params2.weight = 1.0f;


                                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );
                                // These are margins in raw pixels around the main category image
                                // inside its cell. The two corner icons are pinned separately by
                                // their own params.
                                params3.bottomMargin = 32;
                                params3.topMargin = 15;
                                params3.rightMargin = 15;

                                RelativeLayout.LayoutParams params33 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );
                                params33.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                params33.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                                // Corner icon size in pixels is 70 x 70, or 100 x 100 when
                                // reflexAnaSayfa.genislikAl() returns 1700 or more. The lock icon
                                // below grows to 110 x 110 at the same threshold.
                                RelativeLayout.LayoutParams params34 = new RelativeLayout.LayoutParams(70,70);
                                if (reflexAnaSayfa.genislikAl() >= 1700){
                                    params34 = new RelativeLayout.LayoutParams(100,100);
                                }
                                params34.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                                params34.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                                RelativeLayout.LayoutParams params35 = new RelativeLayout.LayoutParams(70,70);
                                if (reflexAnaSayfa.genislikAl() >= 1700){
                                    params35 = new RelativeLayout.LayoutParams(110,110);
                                }
                                params35.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                params35.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

                                // The cell is a RelativeLayout so its three images can be pinned
                                // independently: the main image spans the width, the exam icon
                                // sits bottom-left and the lock sits top-right. The 15 px left
                                // padding and 20 px bottom padding are also raw pixels.
                                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                                relativeLayout.setLayoutParams(params2);
                                relativeLayout.setPadding(15,0,0,20);

                                linearLayout.addView(relativeLayout);


                                ImageView resim33View = new ImageView(getActivity());
                                // Picasso loads resim4 asynchronously, so the cell may first
                                // appear without its image.
                                Picasso.get().load(json_data.getString("resim4")).into(resim33View);

                                resim33View.setAdjustViewBounds(true);
                                resim33View.setLayoutParams(params3);
                                relativeLayout.addView(resim33View);

                                ImageView resim34View = new ImageView(getActivity());
                                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "bolum_sinav_icon.png").into(resim34View);
                                resim34View.setAdjustViewBounds(true);
                                resim34View.setLayoutParams(params34);
                                relativeLayout.addView(resim34View);

                                ImageView resim35View = new ImageView(getActivity());

                                // Only the exact string "1" counts as unlocked. Any other value
                                // shows the locked image.
                                if(json_data.getString("kilitacik").equals("1")){
                                    Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "kilit_acik_reflex.png").into(resim35View);
                                }else{
                                    Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "kilitli_reflex.png").into(resim35View);
                                }

                                resim35View.setAdjustViewBounds(true);
                                resim35View.setLayoutParams(params35);
                                // When isfen is true, the lock icon is still created and added but
                                // set to GONE, so it takes no space in the cell.
                                if(reflexAnaSayfa.isfen ==true){
                                    resim35View.setVisibility(View.GONE);
                                }
                                relativeLayout.addView(resim35View);

                                // durum and yayinlama are read while the cell is built, not inside
                                // the listener. A missing key therefore stops the build instead of
                                // failing on tap.
                                final String durum = json_data.getString("durum");
                                final String tarih = json_data.getString("yayinlama");


                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Only a durum of "1" opens the category. Any other value
                                        // shows a dialog quoting yayinlama exactly as the server
                                        // sent it.
                                        if (durum.equals("1")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("bolumId", bolumId);
                                            bundle.putString("resim3", resim3);

                                            //CHANGE ARKAPLAN IMG
                                            Picasso.get().load(resim1).into(reflexAnaSayfa.reflex_Arkaplani);

                                            // This replaces the activity's content area and adds
                                            // the change to the back stack, so the back button
                                            // returns to this fragment.
                                            FragmentTransaction ft = fragmentManager.beginTransaction();
                                            Fragment fragment = new bolumSinavlariList();
                                            fragment.setArguments(bundle);
                                            ft.replace(R.id.fragment_alani_rel, fragment);
                                            ft.addToBackStack(null);
                                            ft.commit();
                                        }else {

                                            // The dialog's own button callback refers back to it
                                            // to dismiss it. This works because the local is
                                            // assigned before addButton is called.
                                            PrettyDialog prettyDialog2 = new PrettyDialog (getActivity())
                                                    .setTitle("Uyarı")
                                                    .setIcon(R.drawable.pdlg_icon_info)
                                                    .setIconTint(R.color.pdlg_color_red)
                                                    .setMessage("Bu bölümde içerik bulunmamaktadır. Tahmini yayın tarihi: " + tarih);

                                            prettyDialog2.addButton(
                                                    "TAMAM",
                                                    R.color.pdlg_color_white,
                                                    R.color.pdlg_color_red,
                                                    new PrettyDialogCallback() {
                                                        @Override
                                                        public void onClick() {
                                                            prettyDialog2.dismiss();
                                                        }
                                                    }
                                            );

                                            prettyDialog2 .show();

                                        }

                                    }
                                });



                            }

                            int yeuw = 0;

                            // Pads the last row with empty weighted cells so its category cells
                            // keep a third of the width. Example: 7 items leave 7 % 3 = 1 cell in
                            // the last row, so 3 - 1 = 2 fillers are added, and 6 items need none.
                            // With an empty array the remainder is 0, so the still-null
                            // linearLayout is never touched.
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
