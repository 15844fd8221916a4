/*
 * Shows a list of reflex entries loaded from the reflex service, with a description, a video
 * cover, and either per-row question dots or a question grid for the selected entry.
 * onActivityCreated calls videoEkranLoad once. videoEkranLoad sets the host's shared views, which
 * are static fields on reflexAnaSayfa, binds the buttons, and then calls reflexListYukle.
 * reflexListYukle posts a request and rebuilds the list in its callback. The fields reflekslerJSN,
 * aktifIndex and testi_ac are the shared state: the loader fills them, and the watch, video,
 * reset, report and rating handlers read them when tapped. Popups are built in code and shown
 * through reflexAnaSayfa.popBoxAc, and popBoxYuklenme starts and stops a loader around each
 * request.
 */
package com.zentaza.zentaza.fragment.reflex;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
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

import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads bolumId, uniteId, tur and arkaplanv2 from its arguments each time the list loads, so the
 * arguments must be set before the fragment is shown and are read again on every reload.
 */
public class videoEkrani extends Fragment {

    /**
     * The activity's support manager, not a child manager, so the test screen replaces the
     * fragment_alani_rel2 container at the activity level and is pushed onto the activity's back
     * stack.
     */
    FragmentManager fragmentManager;

    /**
     * tur selects the list mode. With "0", each row shows its own question dots. With any other
     * value, one grid is drawn for the selected row and each row tap reloads the list.
     * sayfabasligi holds the HTML title built by the loader. Both are passed on to testEkrani.
     */
    String tur,sayfabasligi;

    /**
     * Points at the same refleksler array as the reflekslerJSN field after a load. The report form
     * reads the id at aktifIndex from it and sends an empty konuId while it is still null.
     */
    JSONArray reflekslerArr;

    /**
     * Copied from the arguments by reflexListYukle and sent with the list, report and test
     * requests. The rating request sends uniteId under the key konuId.
     */
    String bolumId,uniteId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_ekrani_reflex_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reflexAnaSayfa.aktif_sayfa="video_ekran";
        Log.d("MATHSAYFA","VIDEOEKRAN");
        // videoEkranLoad finds its views through getActivity().findViewById, so this fragment's
        // inflated view has to be in the activity's hierarchy, which it is by onActivityCreated.
        videoEkranLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Found through the activity in videoEkranLoad and used afterwards by the list callback and
     * the click handlers; they stay null until videoEkranLoad has run.
     */
    TextView aciklama_txt_reflex;
    ImageView izledim_soru_coz_btn,infosoruimgg;
    ImageView video_ayarlar_btn;
    LinearLayout aktif_reflex_lyt,reflex_list_sag,sorular_list_for_tek_reflex;
    ImageView video_player_reflex_mobi;
    ImageView puan_ver_btn_math;

    /**
     * Sets the host's shared views for this screen, binds the watch, video, settings and rating
     * buttons, then starts the first list load. The handlers read reflekslerJSN, aktifIndex and
     * testi_ac only when tapped, so they act on whatever the latest load left there.
     */
    public void videoEkranLoad(){

        reflexAnaSayfa.sag_kisim.setVisibility(View.GONE);
        reflexAnaSayfa.ust_menu_bar.setVisibility(View.GONE);
        reflexAnaSayfa.ust_menu_bar2.setVisibility(View.VISIBLE);
        reflexAnaSayfa.bradcrumbs_relative.setVisibility(View.VISIBLE);
        reflexAnaSayfa.alt_rozet_alani.setVisibility(View.VISIBLE);
        reflexAnaSayfa.reflex_menu_item_03.setVisibility(View.GONE);
        reflexAnaSayfa.extra_menu_list.setVisibility(View.VISIBLE);
        reflexAnaSayfa.cozum_video_butonu.setVisibility(View.GONE);
        reflexAnaSayfa.teknik_icn_btn.setVisibility(View.GONE);
        reflexAnaSayfa.ipucubuton.setVisibility(View.GONE);
        reflexAnaSayfa.fragment_alani_rel2.setVisibility(View.GONE);
        reflexAnaSayfa.bolumler_scrl.setVisibility(View.VISIBLE);
        // The breadcrumb stays empty until the list callback writes the HTML title into it.
        reflexAnaSayfa.breadcrumbs.setText(Html.fromHtml(""));

        fragmentManager = getActivity().getSupportFragmentManager();

        aciklama_txt_reflex = (TextView)getActivity().findViewById(R.id.aciklama_txt_reflex);
        izledim_soru_coz_btn = (ImageView)getActivity().findViewById(R.id.izledim_soru_coz_btn);
        video_ayarlar_btn = (ImageView)getActivity().findViewById(R.id.video_ayarlar_btn);
        // Button images are loaded asynchronously by Picasso from REFLEXMATH_IMAGE_DEPOT, so a
        // button can appear empty until its image arrives. Its click listener is bound regardless.
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "ayarlar.png").into(video_ayarlar_btn);

        aktif_reflex_lyt = (LinearLayout)getActivity().findViewById(R.id.aktif_reflex_lyt);
        reflex_list_sag = (LinearLayout)getActivity().findViewById(R.id.reflex_list_sag);

        video_player_reflex_mobi = (ImageView)getActivity().findViewById(R.id.video_player_reflex_mobi);

        puan_ver_btn_math = (ImageView)getActivity().findViewById(R.id.puan_ver_btn_math);
        sorular_list_for_tek_reflex = (LinearLayout)getActivity().findViewById(R.id.sorular_list_for_tek_reflex);
        infosoruimgg = (ImageView)getActivity().findViewById(R.id.infosoruimgg);

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "izledimdevamet.png").into(izledim_soru_coz_btn);
        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "puanalt.png").into(puan_ver_btn_math);

        // isfen only picks which cover image the video button shows; its click action is the same
        // either way.
        if(reflexAnaSayfa.isfen){
            Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "video-kapak-ders.png").into(video_player_reflex_mobi);
        }else {
            Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "playerarkamobil.png").into(video_player_reflex_mobi);
        }


        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "infosoru.png").into(infosoruimgg);

        // Acts on the reflex at aktifIndex. Before the first load it does nothing. When testi_ac
        // is false it shows the warning dialog. When bitmedurumu is "1" it shows the reset prompt.
        // Otherwise it opens the test screen.
        izledim_soru_coz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // reflekslerJSN stays null until the first list response is parsed, so taps
                    // before that are ignored.
                    if(reflekslerJSN==null){
                        return;
                    }
                    if(testi_ac) {
                        // bitmedurumu is compared as a string, so only "1" leads to the reset
                        // prompt. A missing key throws, and the outer catch ends the tap without
                        // any action.
                        if(reflekslerJSN.getJSONObject(aktifIndex).getString("bitmedurumu").equals("1")){
                            RelativeLayout.LayoutParams params_messagebox  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params_messagebox.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

                            RelativeLayout.LayoutParams params_secenekler_alani  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params_secenekler_alani.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

                            // Sizes switch on genislikAl() at 1700. Below it the icon is 225 wide
                            // and the buttons 100 high; at 1700 or more they are 300 and 150, so a
                            // width of exactly 1700 gets the larger sizes.
                            LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(225,LinearLayout.LayoutParams.WRAP_CONTENT);
                            if(reflexAnaSayfa.genislikAl()>=1700){
                                params_img = new LinearLayout.LayoutParams(300,LinearLayout.LayoutParams.WRAP_CONTENT);
                            }
                            params_img.gravity = Gravity.CENTER;

                            LinearLayout.LayoutParams params_img2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,100);
                            if(reflexAnaSayfa.genislikAl()>=1700){
                                params_img2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,150);
                            }
                            params_img2.rightMargin = 15;


                            // icerik stacks the icon, title and subtitle vertically, and
                            // buttonsalani holds the two action images side by side; popBoxAc
                            // shows the two together.
                            final LinearLayout icerik = new LinearLayout(getActivity());
                            icerik.setOrientation(LinearLayout.VERTICAL);
                            icerik.setLayoutParams(params_messagebox);

                            final LinearLayout buttonsalani = new LinearLayout(getActivity());
                            buttonsalani.setLayoutParams(params_secenekler_alani);
                            buttonsalani.setOrientation(LinearLayout.HORIZONTAL);
                            buttonsalani.setPadding(0,10,0,10);

                            ImageView img1 = new ImageView(getActivity());
                            Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "evet_sifirla_btn.png").into(img1);
                            img1.setAdjustViewBounds(true);
                            img1.setLayoutParams(params_img2);
                            buttonsalani.addView(img1);

                            ImageView img2 = new ImageView(getActivity());
                            Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "vazgectim_btn.png").into(img2);
                            img2.setAdjustViewBounds(true);
                            img2.setLayoutParams(params_img2);
                            buttonsalani.addView(img2);

                            ImageView img3 = new ImageView(getActivity());
                            img3.setImageResource(R.drawable.unlem_isareti);
                            img3.setAdjustViewBounds(true);
                            img3.setLayoutParams(params_img);

                            TextView txt = new TextView(getActivity());
                            txt.setText("Ayarlar");
                            txt.setTextColor(Color.parseColor("#444444"));
                            txt.setPadding(0,30,0,0);
                            txt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            txt.setTextSize(23);

                            TextView altbilgi = new TextView(getActivity());
                            altbilgi.setText("Lütfen yapmak istediğiniz işlemi seçiniz");
                            altbilgi.setTextColor(Color.parseColor("#444444"));
                            altbilgi.setPadding(0,20,0,0);
                            altbilgi.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            altbilgi.setTextSize(13);


                            icerik.addView(img3);
                            icerik.addView(txt);
                            icerik.addView(altbilgi);

                            // The final title and subtitle are set here, after the views were
                            // added, so the popup shows these messages rather than the texts set
                            // above.
                            txt.setText("Bu refleksin sorularını daha önce çözdünüz!");
                            altbilgi.setText("Sorular tekrar ulaşmak için sıfırlama işlemi yapabilirsiniz. Fakat çözdüğünüz soruların puana bir etkisi olmaz.");

                            reflexAnaSayfa.popBoxAc(icerik,buttonsalani);

                            img1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try{
                                        // The loader starts before the request, and the callback
                                        // stops it with "bitir". The id sent as konuIdic is read
                                        // when this button is tapped, so it belongs to the reflex
                                        // selected at that moment.
                                        reflexAnaSayfa.popBoxYuklenme("baslat");

                                        Form istek = new Form()
                                                .add("action","rsifirla")
                                                .add("udid",reflexAnaSayfa.udidID)
                                                .add("turId",reflexAnaSayfa.refTurId)
                                                .add("konuIdic",reflekslerJSN.getJSONObject(aktifIndex).getString("id"))
                                                .add("authToken",reflexAnaSayfa.authTKN);
                                        // The callback always closes the loader. On error it shows a
                                        // failure toast; otherwise it closes the popup, shows the toast
                                        // and reloads the list.
                                        Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL)
                                                .body(istek)
                                                .request(new Callback() {
                                                    @Override
                                                    public void response(@Nullable Request request, @Nullable Response response, @Nullable BridgeException error) {
                                                        reflexAnaSayfa.popBoxYuklenme("bitir");
                                                        if (getActivity() == null) return;
                                                        if(error!=null){
                                                            Toast.makeText(getActivity(),"Refleks sıfırlanamadı. Lütfen tekrar deneyin.",Toast.LENGTH_LONG).show();
                                                            return;
                                                        }
                                                        reflexAnaSayfa.popBoxKapat();

                                                        Toast.makeText(getActivity(),"Refleks sıfırlandı.",Toast.LENGTH_LONG).show();
                                                        // The reload keeps aktifIndex, so the same row stays
                                                        // highlighted while its data is fetched again from
                                                        // the server.
                                                        reflexListYukle();

                                                    }
                                                });
                                    }catch (JSONException e){

                                    }

                                }
                            });

                            img2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    reflexAnaSayfa.popBoxKapat();

                                }
                            });

                        }else {
                            // Opens the test screen for the selected reflex: uniteId goes under
                            // the key konuIdic, bolumId under bolumId, and the reflex id under
                            // testId. The transaction is added to the back stack, so Back returns
                            // to this screen.
                            FragmentTransaction fragmantTransaction = fragmentManager.beginTransaction();
                            Fragment fragment = new testEkrani();
                            Bundle bundle = new Bundle();
                            bundle.putString("konuIdic",uniteId);
                            bundle.putString("bolumId",bolumId);
                            bundle.putString("testId",reflekslerJSN.getJSONObject(aktifIndex).getString("id"));
                            bundle.putString("tur",tur);
                            bundle.putString("sayfabasligi",sayfabasligi);
                            fragment.setArguments(bundle);
                            fragmantTransaction.replace(R.id.fragment_alani_rel2,fragment);
                            fragmantTransaction.addToBackStack(null);
                            fragmantTransaction.commit();
                        }


                    }else{
                        // Reached only when testi_ac is false. The loader sets that when tur is
                        // "0" and the selected reflex's soru array is empty; for any other tur,
                        // testi_ac is always true. Example: tur "0" with zero questions shows this
                        // dialog instead of opening a test.
                        final PrettyDialog pDialog = new PrettyDialog(getActivity());
                        pDialog.setTitle("Uyarı!")
                                .setMessage("Bu bölümde soru bulunmuyor.")
                                .setIcon(R.drawable.pdlg_icon_info)
                                .setIconTint(R.color.pdlg_color_red);
                        pDialog.show();
                        pDialog.addButton("Tamam", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                pDialog.dismiss();
                            }
                        });
                    }
                }catch (JSONException e){e.printStackTrace();}


            }
        });

        // Passes the selected reflex's video string and the activity to videoPlayerAc. Before the
        // first load the tap does nothing, and a missing video key throws a JSONException that is
        // only printed.
        video_player_reflex_mobi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(reflekslerJSN==null){
                        return;
                    }
                    reflexAnaSayfa.videoPlayerAc(reflekslerJSN.getJSONObject(aktifIndex).getString("video"),getActivity());
                }catch (JSONException e){e.printStackTrace();}
            }
        });


        // Opens a popup with two choices, reset and report. Either choice closes it, replaces the
        // children of buttonsalani and reopens a popup, reusing the final views captured here.
        video_ayarlar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                RelativeLayout.LayoutParams params_messagebox  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_messagebox.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

                RelativeLayout.LayoutParams params_secenekler_alani  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_secenekler_alani.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

                LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(225,LinearLayout.LayoutParams.WRAP_CONTENT);
                if(reflexAnaSayfa.genislikAl()>=1700){
                    params_img = new LinearLayout.LayoutParams(300,LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                params_img.gravity = Gravity.CENTER;

                LinearLayout.LayoutParams params_img2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,100);
                if(reflexAnaSayfa.genislikAl()>=1700){
                    params_img2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,150);
                }
                params_img2.rightMargin = 15;


                final LinearLayout icerik = new LinearLayout(getActivity());
                icerik.setOrientation(LinearLayout.VERTICAL);
                icerik.setLayoutParams(params_messagebox);

                ImageView img3 = new ImageView(getActivity());
                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "soru_isareti.png").into(img3);
                img3.setAdjustViewBounds(true);
                img3.setLayoutParams(params_img);

                // txt, altbilgi and img3 are kept in scope because the reset choice rewrites them
                // and shows icerik again instead of building new views.
                final TextView txt = new TextView(getActivity());
                txt.setText("Ayarlar");
                txt.setTextColor(Color.parseColor("#444444"));
                txt.setPadding(0,30,0,0);
                txt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                txt.setTextSize(23);

                final TextView altbilgi = new TextView(getActivity());
                altbilgi.setText("Lütfen yapmak istediğiniz işlemi seçiniz");
                altbilgi.setTextColor(Color.parseColor("#444444"));
                altbilgi.setPadding(0,20,0,0);
                altbilgi.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                altbilgi.setTextSize(13);


                icerik.addView(img3);
                icerik.addView(txt);
                icerik.addView(altbilgi);


                // Shared by both follow-up popups. Each choice removes this row's children before
                // adding its own two images, so the row holds two images at a time.
                final LinearLayout buttonsalani = new LinearLayout(getActivity());
                buttonsalani.setLayoutParams(params_secenekler_alani);
                buttonsalani.setOrientation(LinearLayout.HORIZONTAL);
                buttonsalani.setPadding(0,10,0,10);

                ImageView img1 = new ImageView(getActivity());
                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "reflek_sifirla_btn.png").into(img1);
                img1.setAdjustViewBounds(true);
                img1.setLayoutParams(params_img2);
                buttonsalani.addView(img1);

                ImageView img2 = new ImageView(getActivity());
                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "sorun_bildir_btn.png").into(img2);
                img2.setAdjustViewBounds(true);
                img2.setLayoutParams(params_img2);
                buttonsalani.addView(img2);

                reflexAnaSayfa.popBoxAc(icerik,buttonsalani);

                // Builds the report form: a title, three radio options, a four-line note field, a
                // send image and an image that only closes the popup.
                img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The first popup closes before buttonsalani is emptied and refilled. The
                        // same row is then shown again with the new form by popBoxAc at the end of
                        // this handler.
                        reflexAnaSayfa.popBoxKapat();
                        buttonsalani.removeAllViews();

                        LinearLayout.LayoutParams params_img_sec = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,100);
                        if(reflexAnaSayfa.genislikAl()>=1700){
                            params_img_sec = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,150);
                        }
                        params_img_sec.rightMargin = 15;

                        // This img2 shadows the outer one, so the send listener below attaches to
                        // the new image and not to the choice button that was tapped.
                        ImageView img2 = new ImageView(getActivity());
                        img2.setImageResource(R.drawable.sorun_bildir_btn);
                        img2.setAdjustViewBounds(true);
                        img2.setLayoutParams(params_img_sec);
                        buttonsalani.addView(img2);


                        ImageView img4 = new ImageView(getActivity());
                        img4.setImageResource(R.drawable.iptal_et_btn_math);
                        img4.setAdjustViewBounds(true);
                        img4.setLayoutParams(params_img_sec);
                        buttonsalani.addView(img4);



                        final RadioGroup subeistGrouop;
                        String[] kategoriler;
                        String[] kategoriidler;
                        LinearLayout.LayoutParams radio_group_params  = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

                        LinearLayout.LayoutParams yorumt_s_altbosluk  = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        yorumt_s_altbosluk.gravity = Gravity.CENTER;
                        yorumt_s_altbosluk.bottomMargin = 20;

                        LinearLayout icerik_container = new LinearLayout(getActivity());
                        icerik_container.setOrientation(LinearLayout.VERTICAL);
                        icerik_container.setLayoutParams(radio_group_params);

                        TextView baslik = new TextView(getActivity());
                        baslik.setText("Sorun Bildir");
                        baslik.setTextColor(Color.parseColor("#555555"));
                        baslik.setTextSize(23);
                        baslik.setTypeface(reflexAnaSayfa.ubuntuB);
                        baslik.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        baslik.setPadding(0,15,0,15);

                        icerik_container.addView(baslik);

                        subeistGrouop = new RadioGroup(getActivity());
                        subeistGrouop.setOrientation(RadioGroup.VERTICAL);
                        subeistGrouop.setLayoutParams(yorumt_s_altbosluk);

                        icerik_container.addView(subeistGrouop);


                        kategoriler = new String[]{"Videolar Açılmıyor","Sayfalar geç açılıyor","Diğer(Lütfen alt bölüme yazınız)"};
                        // Server-side category ids, matched to kategoriler by index
                        kategoriidler = new String[]{"2","4","8"};
                        // Each option's view id is its index k, so getCheckedRadioButtonId returns
                        // 0, 1 or 2, or -1 when none is chosen. That number indexes kategoriidler
                        // directly; choosing the third option sends the third id.
                        for(int k=0; k<kategoriler.length;k++){
                            RadioButton c_use = new RadioButton(getActivity());
                            c_use.setText(kategoriler[k]);
                            c_use.setTypeface(reflexAnaSayfa.ubuntuR);
                            c_use.setId(k);
                            c_use.setTextColor(Color.parseColor("#444444"));
                            subeistGrouop.addView(c_use);
                        }

                        // The field has no limit of its own; the send handler enforces the minimum
                        // length.
                        final EditText yorumedit = new EditText(getActivity());
                        yorumedit.setSingleLine(false);
                        yorumedit.setLines(4);
                        yorumedit.setPadding(15, 15, 15, 15);
                        yorumedit.setTypeface(reflexAnaSayfa.ubuntuR);
                        yorumedit.setBackgroundResource(R.drawable.yorum_bg_math);
                        yorumedit.setTextColor(Color.parseColor("#000000"));

                        icerik_container.addView(yorumedit);


                        img4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                reflexAnaSayfa.popBoxKapat();
                            }
                        });

                        img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The category is checked first, then the note. Either failure
                                // shows a short toast and leaves the form open without sending a
                                // request.
                                int selectedId = subeistGrouop.getCheckedRadioButtonId();
                                if(selectedId==-1){
                                    Toast.makeText(getActivity(),"Lütfen sorununuzun kategorisini seçin.",Toast.LENGTH_SHORT).show();
                                }else{

                                    // The length counts every character, spaces included. Example:
                                    // "abcd" (4 characters) is refused, while "abcde" or five
                                    // spaces pass.
                                    if(yorumedit.getText().toString().length()<5){
                                        Toast.makeText(getActivity(),"Lütfen sorununuzu en az 5 karakter ile açıklayınız.",Toast.LENGTH_SHORT).show();
                                    }else {

                                        reflexAnaSayfa.popBoxYuklenme("baslat");

                                        // Stays empty when no list has loaded yet or when the id
                                        // lookup throws; the report is still sent with that empty
                                        // value.
                                        String konuIdsi="";

                                        try {
                                            if(reflekslerArr!=null) {
                                                konuIdsi = reflekslerArr.getJSONObject(aktifIndex).getString("id");
                                            }
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }

                                        // test is sent as "0", secenekId is the mapped category id
                                        // rather than the visible label, and the note is sent
                                        // exactly as typed.
                                        Form istek = new Form()
                                                .add("action","msorun")
                                                .add("udid",reflexAnaSayfa.udidID)
                                                .add("uniteId",bolumId)
                                                .add("konuId",konuIdsi)
                                                .add("turId",reflexAnaSayfa.refTurId)
                                                .add("test","0")
                                                .add("secenekId",kategoriidler[selectedId])
                                                .add("not",yorumedit.getText().toString())
                                                .add("authToken",reflexAnaSayfa.authTKN);
                                        Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL)
                                                .body(istek)
                                                .request(new Callback() {
                                                    @Override
                                                    public void response(@Nullable Request request, @Nullable Response response, @Nullable BridgeException error) {
                                                        // The loader always closes. On error a failure toast
                                                        // shows and the form stays open; otherwise the success
                                                        // toast shows and the popup closes.
                                                        reflexAnaSayfa.popBoxYuklenme("bitir");
                                                        if (getActivity() == null) return;
                                                        if(error!=null){
                                                            Toast.makeText(getActivity(),"Sorun bildirimi gönderilemedi. Lütfen tekrar deneyin.",Toast.LENGTH_LONG).show();
                                                            return;
                                                        }
                                                        Toast.makeText(getActivity(),"Sorun bildirimi gönderildi.",Toast.LENGTH_LONG).show();
                                                        reflexAnaSayfa.popBoxKapat();
                                                    }
                                                });

                                    }

                                }


                            }
                        });

                        // The form is shown only after both listeners are bound. It uses the new
                        // icerik_container, so the outer icerik keeps its texts.
                        reflexAnaSayfa.popBoxAc(icerik_container,buttonsalani);

                    }
                });

                // Turns the existing icerik into a confirmation. It swaps img3 to the warning
                // drawable and rewrites txt and altbilgi, then shows it again with new confirm and
                // cancel images. These images come from local drawables rather than through
                // Picasso.
                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        reflexAnaSayfa.popBoxKapat();
                        buttonsalani.removeAllViews();

                        LinearLayout.LayoutParams params_img2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,100);
                        if(reflexAnaSayfa.genislikAl()>=1700){
                            params_img2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,150);
                        }
                        params_img2.rightMargin = 15;

                        ImageView img1 = new ImageView(getActivity());
                        img1.setImageResource(R.drawable.evet_sifirla_btn);
                        img1.setAdjustViewBounds(true);
                        img1.setLayoutParams(params_img2);
                        buttonsalani.addView(img1);

                        ImageView img2 = new ImageView(getActivity());
                        img2.setImageResource(R.drawable.vazgectim_btn);
                        img2.setAdjustViewBounds(true);
                        img2.setLayoutParams(params_img2);
                        buttonsalani.addView(img2);


                        img3.setImageResource(R.drawable.unlem_isareti);
                        txt.setText("Refleksi sıfırlamak istediğinize emin misiniz?");
                        altbilgi.setText("Refleksi sıfırladığınızda refleksin sorularına tekrar erişebilirsiniz fakat çözdüğünüz soruların puana bir etkisi olmaz.");

                        // icerik is the same view instance the first popup showed, now carrying
                        // the rewritten texts.
                        reflexAnaSayfa.popBoxAc(icerik,buttonsalani);

                        img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try{
                                    // Sends the same rsifirla fields as the watch button's reset,
                                    // in a different order. The reflex id is read from
                                    // reflekslerJSN at aktifIndex when confirm is tapped.
                                    reflexAnaSayfa.popBoxYuklenme("baslat");

                                    Form istek = new Form()
                                            .add("action","rsifirla")
                                            .add("turId",reflexAnaSayfa.refTurId)
                                            .add("udid",reflexAnaSayfa.udidID)
                                            .add("konuIdic",reflekslerJSN.getJSONObject(aktifIndex).getString("id"))
                                            .add("authToken",reflexAnaSayfa.authTKN);
                                    Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL)
                                            .body(istek)
                                            .request(new Callback() {
                                                @Override
                                                public void response(@Nullable Request request, @Nullable Response response, @Nullable BridgeException error) {
                                                    // Like the other reset path, this always closes the
                                                    // loader. On error it shows a failure toast; otherwise
                                                    // it closes the popup and reloads the list.
                                                    reflexAnaSayfa.popBoxYuklenme("bitir");
                                                    if (getActivity() == null) return;
                                                    if(error!=null){
                                                        Toast.makeText(getActivity(),"Refleks sıfırlanamadı. Lütfen tekrar deneyin.",Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                    reflexAnaSayfa.popBoxKapat();

                                                    Toast.makeText(getActivity(),"Refleks sıfırlandı.",Toast.LENGTH_LONG).show();
                                                    reflexListYukle();

                                                }
                                            });
                                }catch (JSONException e){

                                }

                            }
                        });

                        img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                reflexAnaSayfa.popBoxKapat();

                            }
                        });


                    }
                });


            }
        });

        // Opens a rating popup with a SimpleRatingBar and an optional comment. Submitting posts
        // action mathyorum; cancelling only closes the popup.
        puan_ver_btn_math.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                RelativeLayout.LayoutParams params_messagebox  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_messagebox.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

                RelativeLayout.LayoutParams params_secenekler_alani  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_secenekler_alani.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

                LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(225,LinearLayout.LayoutParams.WRAP_CONTENT);

                params_img.gravity = Gravity.CENTER;

                LinearLayout.LayoutParams params_img2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,100);
                if(reflexAnaSayfa.genislikAl()>=1700){
                    params_img2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,150);
                }
                params_img2.rightMargin = 15;


                final LinearLayout icerik = new LinearLayout(getActivity());
                icerik.setOrientation(LinearLayout.VERTICAL);
                icerik.setLayoutParams(params_messagebox);

                final TextView txt = new TextView(getActivity());
                txt.setText("Konu Anlatımına Puan Verin");
                txt.setTextColor(Color.parseColor("#444444"));
                txt.setPadding(0,30,0,0);
                txt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                txt.setTextSize(23);

                final TextView altbilgi = new TextView(getActivity());
                altbilgi.setTextColor(Color.parseColor("#444444"));
                altbilgi.setText("Görüş ve önerileriniz bizim için değerli. Lütfen konu anlatımı için puan seçiminizi yapıp 'Değerlendir' butonuna tıklayın.");
                altbilgi.setPadding(0,20,0,10);
                altbilgi.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                altbilgi.setTextSize(13);

                // Preset to 5, so submitting without touching the bar sends a rating of 5.
                final SimpleRatingBar simpleRatingBar = new SimpleRatingBar(getActivity());

                simpleRatingBar.setRating(5);
                simpleRatingBar.setPadding(0, 0, 15, 0);


                final EditText yorumedit = new EditText(getActivity());
                yorumedit.setSingleLine(false);
                yorumedit.setLines(4);
                yorumedit.setPadding(15, 15, 15, 15);
                yorumedit.setTypeface(reflexAnaSayfa.ubuntuR);
                yorumedit.setBackgroundResource(R.drawable.yorum_bg_math);
                yorumedit.setTextColor(Color.parseColor("#000000"));

                icerik.addView(txt);
                icerik.addView(altbilgi);
                icerik.addView(simpleRatingBar);
                icerik.addView(yorumedit);


                final LinearLayout buttonsalani = new LinearLayout(getActivity());
                buttonsalani.setLayoutParams(params_secenekler_alani);
                buttonsalani.setOrientation(LinearLayout.HORIZONTAL);
                buttonsalani.setPadding(0,10,0,10);

                ImageView img1 = new ImageView(getActivity());
                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "degerlendir_btn_math.png").into(img1);
                img1.setAdjustViewBounds(true);
                img1.setLayoutParams(params_img2);
                buttonsalani.addView(img1);

                ImageView img2 = new ImageView(getActivity());
                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "iptal_et_btn_math.png").into(img2);
                img2.setAdjustViewBounds(true);
                img2.setLayoutParams(params_img2);
                buttonsalani.addView(img2);

                reflexAnaSayfa.popBoxAc(icerik,buttonsalani);

                img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reflexAnaSayfa.popBoxKapat();
                    }
                });

                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try{

                            reflexAnaSayfa.popBoxYuklenme("baslat");

                            // The selected reflex's id goes under bolumId and uniteId under
                            // konuId, tur is fixed at "0", and the comment may be empty because no
                            // length check applies here.
                            Form istegs = new Form()
                                    .add("action","mathyorum")
                                    .add("tur","0")
                                    .add("bolumId",reflekslerJSN.getJSONObject(aktifIndex).getString("id"))
                                    .add("konuId",uniteId)
                                    .add("turId",reflexAnaSayfa.refTurId)
                                    .add("udid",reflexAnaSayfa.udidID)
                                    .add("yorum",yorumedit.getText().toString())
                                    .add("puan",""+simpleRatingBar.getRating())
                                    .add("authToken",reflexAnaSayfa.authTKN);
                            Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL)
                                    .body(istegs)
                                    .request(new Callback() {
                                        @Override
                                        public void response(@Nullable Request request, @Nullable Response response, @Nullable BridgeException error) {
                                            // The loader always closes. On error a failure toast
                                            // shows and the form stays open.
                                            reflexAnaSayfa.popBoxYuklenme("bitir");
                                            if (getActivity() == null) return;
                                            if(error!=null){
                                                Toast.makeText(getActivity(),"Değerlendirmeniz gönderilemedi. Lütfen tekrar deneyin.",Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            Toast.makeText(getActivity(),"Değerlendirmenizi aldık. Teşekkür ederiz.",Toast.LENGTH_LONG).show();
                                            reflexAnaSayfa.popBoxKapat();
                                        }
                                    });
                        }catch (JSONException e){e.printStackTrace();}

                    }
                });


            }
        });

        // The first load starts after the listeners are bound. Until its response is parsed,
        // reflekslerJSN is null and the watch and video buttons ignore taps.
        reflexListYukle();

    }

    /**
     * Filled by reflexListYukle. reflexListLyt_arr holds each side row's inner background layout
     * in reflex order, and reflexClickEventi indexes it.
     */
    ArrayList<LinearLayout> reflexListLyt_arr = new ArrayList<LinearLayout>();
    ArrayList<RelativeLayout> reflexListLytDis_arr = new ArrayList<RelativeLayout>();
    ArrayList<LinearLayout> reflexListLyt_aktif_arr = new ArrayList<LinearLayout>();
    ArrayList<RelativeLayout> reflexListLytDis_aktif_arr = new ArrayList<RelativeLayout>();

    /**
     * Whether the selected reflex can open a test. It starts true and is updated by the loader and
     * by row taps.
     */
    Boolean testi_ac = true;
    /**
     * The selected row. It starts at 0 and is never reset by the loader, so a reload after a reset
     * or a row tap keeps the same selection.
     */
    int aktifIndex = 0;
    /**
     * The refleksler array of the last parsed response; it stays null until then.
     */
    JSONArray reflekslerJSN = null;

    /**
     * Rereads the arguments, posts action refleksler and rebuilds the side list and grid in the
     * callback. The callback parses whenever a response object exists; without one it only closes
     * the loader and leaves the previous list in place.
     */
    public void reflexListYukle(){

        bolumId = getArguments().getString("bolumId");
        uniteId = getArguments().getString("uniteId");
        tur = getArguments().getString("tur");

        try {
           // A missing arkaplanv2 makes equals throw, and the catch skips the load, so the
           // argument is optional. An empty string also leaves reflex_Arkaplani unchanged.
           String  arkaplanv2 = getArguments().getString("arkaplanv2");
           if(!arkaplanv2.equals("")){
               Picasso.get().load(arkaplanv2).into(reflexAnaSayfa.reflex_Arkaplani);
           }
        }catch (Exception e){ }

        Log.d("VIDEOEKRAN","BOLUMID:"+bolumId+" UNITEID"+uniteId);

        reflexAnaSayfa.popBoxYuklenme("baslat");

        Form istek = new Form()
                .add("action","refleksler")
                .add("udid",reflexAnaSayfa.udidID)
                .add("bolumId",bolumId)
                .add("uniteId",uniteId)
                .add("turId",reflexAnaSayfa.refTurId)
                .add("authToken",reflexAnaSayfa.authTKN);
        Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL)
                .body(istek)
                .request(new Callback() {
                    @Override
                    public void response(@Nullable Request request, @Nullable Response response, @Nullable BridgeException error) {

                        reflexAnaSayfa.popBoxYuklenme("bitir");
                        // The loader stops before this check, so it closes even when the fragment
                        // has already left its activity. The view work after the check needs that
                        // activity.
                        if (getActivity() == null) return;

                        if(response!=null){
                            try {

                                // Expected shape: data.reflekslerimiz[0] holds aciklamayazi, ad,
                                // altad and a refleksler array whose entries carry id, ad and
                                // soru. A missing key throws, and the catch stops the rebuild at
                                // that point.
                                JSONObject akson = new JSONObject(response.asString());
                                JSONObject data = akson.getJSONObject("data");
                                JSONArray reflekslerJSN = data.getJSONArray("reflekslerimiz");
                                // Only the first element is shown. An empty reflekslerimiz throws
                                // here, before any view changes.
                                JSONObject refleks = reflekslerJSN.getJSONObject(0);

                                // The description and breadcrumb are updated on every load, before
                                // the rows are rebuilt.
                                aciklama_txt_reflex.setText(refleks.getString("aciklamayazi"));
                                // Kept as HTML for the breadcrumb and passed on to testEkrani.
                                // Example: ad "A" and altad "B" give "<b>A</b> &nbsp; &nbsp; B".
                                sayfabasligi = "<b>"+refleks.getString("ad")+"</b> &nbsp; &nbsp; "+ refleks.getString("altad");
                                reflexAnaSayfa.breadcrumbs.setText(Html.fromHtml(sayfabasligi));

                                // Set through videoEkrani.this because a local named reflekslerJSN
                                // holds the reflekslerimiz array. The button handlers read this
                                // field.
                                videoEkrani.this.reflekslerJSN = refleks.getJSONArray("refleksler");

                                // Clearing the lists and both containers first keeps reloads from
                                // stacking duplicate rows and keeps each list index equal to its
                                // reflex index.
                                reflexListLyt_arr.clear();
                                reflexListLytDis_arr.clear();
                                reflexListLyt_aktif_arr.clear();
                                reflexListLytDis_aktif_arr.clear();

                                aktif_reflex_lyt.removeAllViews();
                                reflex_list_sag.removeAllViews();

                                reflekslerArr = refleks.getJSONArray("refleksler");


                                for(int i = 0; i < refleks.getJSONArray("refleksler").length(); i++){
                                    final JSONObject reflex_data = refleks.getJSONArray("refleksler").getJSONObject(i);
                                    Log.d("REFLEKSVERI",""+ reflex_data);

                                    // Runs once with r at 0, so each reflex adds exactly one row
                                    // to reflex_list_sag and one entry to reflexListLyt_arr at
                                    // index i.
                                    for(int r = 0; r<1;r++){
                                        // Layout LayoutParama
                                        LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.bottomMargin = 2;
                                        RelativeLayout.LayoutParams params_paddingli  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        params_paddingli.leftMargin = 55;
                                        params_paddingli.topMargin = 11;

                                        // The badge is 75 by 75 below a genislikAl() of 1700 and
                                        // 100 by 100 at or above it. The per-question dots are 25
                                        // or 40, and the row's left padding is 35 or 55.
                                        LinearLayout.LayoutParams params_rozet = new LinearLayout.LayoutParams(75,75);

                                        if(reflexAnaSayfa.genislikAl()>=1700){
                                            params_rozet =  new LinearLayout.LayoutParams(100,100);
                                        }

                                        LinearLayout.LayoutParams parms_ic_icreflex = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                        parms_ic_icreflex.topMargin = 10;
                                        parms_ic_icreflex.gravity = Gravity.RIGHT;

                                        LinearLayout.LayoutParams parms_ic_icreflex_item = new LinearLayout.LayoutParams(25,25);
                                        if(reflexAnaSayfa.genislikAl()>=1700){
                                            parms_ic_icreflex_item = new LinearLayout.LayoutParams(40,40);
                                        }
                                        parms_ic_icreflex_item.leftMargin = 5;

                                        // Layout LayoutParamaEnd


                                        RelativeLayout disreflex = new RelativeLayout(getActivity());
                                        // disreflex is the tappable outer row. relative sits
                                        // inside it, offset 55 left and 11 down. The badge is
                                        // added after relative, so it is drawn on top where the
                                        // two overlap.
                                        disreflex.setLayoutParams(params);

                                        LinearLayout relative = new LinearLayout(getActivity());
                                        relative.setLayoutParams(params_paddingli);
                                        relative.setOrientation(LinearLayout.VERTICAL);
                                        relative.setPadding(35,10,10,10);

                                        if(reflexAnaSayfa.genislikAl()>=1700){
                                            relative.setPadding(55,10,10,10);
                                        }

                                        relative.setBackgroundResource(R.drawable.reflex_list_sag_bg);

                                        disreflex.addView(relative);
                                        if(r==0) {
                                            reflexListLyt_arr.add(relative);
                                            reflexListLytDis_arr.add(disreflex);
                                            disreflex.setVisibility(View.VISIBLE);
                                            reflex_list_sag.addView(disreflex);
                                        }else if(r==1) {

                                            reflexListLyt_aktif_arr.add(relative);
                                            reflexListLytDis_aktif_arr.add(disreflex);
                                            relative.setBackgroundResource(R.drawable.reflex_list_sag_bg_active);
                                            disreflex.setVisibility(View.GONE);
                                            aktif_reflex_lyt.addView(disreflex);

                                        }

                                        TextView txt = new TextView(getActivity());
                                        txt.setText(reflex_data.getString("ad"));
                                        txt.setTextColor(Color.parseColor("#ffffff"));
                                        txt.setTextSize(12);
                                        relative.addView(txt);

                                        RelativeLayout rozet = new RelativeLayout(getActivity());
                                        rozet.setLayoutParams(params_rozet);
                                        rozet.setBackgroundResource(R.drawable.reflex_yuvarlak_bg);
                                        disreflex.addView(rozet);

                                        // The listener can only capture final values, so the index
                                        // and test state of this pass are copied into finals.
                                        final int finalX1 = i;
                                        Boolean test_durum = false;

                                        // With tur "0", each row gets one dot per question, and
                                        // test_durum becomes true only if soru has an entry.
                                        // Example: three questions give three dots and allow a
                                        // test; none gives no dots and testi_ac false.
                                        if(tur.equals("0")) {

                                            LinearLayout icice_sorular = new LinearLayout(getActivity());
                                            icice_sorular.setOrientation(LinearLayout.HORIZONTAL);
                                            icice_sorular.setLayoutParams(parms_ic_icreflex);

                                            for (int f = 0; f < reflex_data.getJSONArray("soru").length(); f++) {
                                                test_durum = true;
                                                JSONObject soru_data = reflex_data.getJSONArray("soru").getJSONObject(f);
                                                RelativeLayout soru_dis = new RelativeLayout(getActivity());
                                                soru_dis.setLayoutParams(parms_ic_icreflex_item);
                                                // cozumdurumu values "0", "1" and "2" pick the three
                                                // backgrounds; any other value leaves the dot
                                                // without a background.
                                                if (soru_data.getString("cozumdurumu").equals("0")) {
                                                    //KIRMIZI
                                                    soru_dis.setBackgroundResource(R.drawable.reflex_yuvarlak_bg_kirmizi);
                                                } else if (soru_data.getString("cozumdurumu").equals("1")) {
                                                    //YESIL
                                                    soru_dis.setBackgroundResource(R.drawable.reflex_yuvarlak_bg_yesil);
                                                } else if (soru_data.getString("cozumdurumu").equals("2")) {
                                                    //NORMAL
                                                    soru_dis.setBackgroundResource(R.drawable.reflex_yuvarlak_bg);
                                                }

                                                icice_sorular.addView(soru_dis);

                                            }

                                            relative.addView(icice_sorular);

                                        } else {
                                            test_durum = true;
                                        }

                                        final Boolean finalTest_durum = test_durum;

                                        if(r==0) {
                                            disreflex.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // aktifIndex is stored first, so the highlight and
                                                    // any reload below both use the tapped row.
                                                    aktifIndex = finalX1;

                                                    // Scrolls the host's list container back to the top
                                                    // on every row tap.
                                                    reflexAnaSayfa.bolumler_scrl.fullScroll(ScrollView.FOCUS_UP);
                                                    reflexClickEventi(finalX1);

                                                    // The watch button's next tap uses the tapped row's
                                                    // test state.
                                                    testi_ac = finalTest_durum;

                                                    // With tur other than "0", reloading rebuilds the
                                                    // question grid for the newly selected row.
                                                    if(!tur.equals("0")){
                                                        reflexListYukle();
                                                    }

                                                }
                                            });

                                            // Restores the selection while building. The row at
                                            // aktifIndex has just been added, so reflexClickEventi
                                            // can index it, and earlier rows already exist to be
                                            // reset. Example: aktifIndex 2 highlights during pass
                                            // 2, and rows built later keep the plain background.
                                            if(i==aktifIndex){
                                                testi_ac = finalTest_durum;
                                                reflexClickEventi(aktifIndex);
                                            }
                                        }


                                    }


                                }


                                //DUZ REFLEX ALT SORUDURUMU LISTESI

                                if(!tur.equals("0")) {

                                    // Emptied first, so only the questions of the current reflex
                                    // appear after each reload.
                                    sorular_list_for_tek_reflex.removeAllViews();

                                    LinearLayout icice_sorular_btn_lyt = null;

                                    // The grid lists only the questions of the reflex at
                                    // aktifIndex as it stood when the list loaded. Tapping another
                                    // row reloads the list, which rebuilds the grid.
                                    // aktifIndex must be below the number of reflexes; otherwise
                                    // getJSONObject throws, and the catch ends the update after
                                    // the side list is already built.
                                    for (int n_sorular = 0; n_sorular < refleks.getJSONArray("refleksler").getJSONObject(aktifIndex).getJSONArray("soru").length(); n_sorular++) {
                                        final JSONObject sorular_data = refleks.getJSONArray("refleksler").getJSONObject(aktifIndex).getJSONArray("soru").getJSONObject(n_sorular);

                                        // Starts a new row at every third question. With 7
                                        // questions, indexes 0, 3 and 6 open rows holding 3, 3 and
                                        // 1 buttons. Only the first row gets a top margin of 5.
                                        // Index 0 always opens a row, so icice_sorular_btn_lyt is
                                        // set before the first button is added.
                                        if(n_sorular == 0|| (n_sorular%3) == 0) {
                                            LinearLayout.LayoutParams params_icice_lyt_sorular  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                            if(n_sorular == 0) {
                                                params_icice_lyt_sorular.topMargin = 5;
                                            }

                                            icice_sorular_btn_lyt = new LinearLayout(getActivity());
                                            icice_sorular_btn_lyt.setLayoutParams(params_icice_lyt_sorular);
                                            icice_sorular_btn_lyt.setOrientation(LinearLayout.HORIZONTAL);

                                            sorular_list_for_tek_reflex.addView(icice_sorular_btn_lyt);
                                        }

                                        // Every button has weight 1, so the buttons in one row
                                        // share its width equally.
                                        LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.weight = 1.0f;
                                        params.rightMargin = 5;
                                        params.bottomMargin = 5;

                                        LinearLayout.LayoutParams params_rozet  = new LinearLayout.LayoutParams(25,25);
                                        if(reflexAnaSayfa.genislikAl()>=1700){
                                            params_rozet  = new LinearLayout.LayoutParams(40,40);
                                        }
                                        params_rozet.leftMargin = 5;

                                        LinearLayout.LayoutParams params_yazilar_renew  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params_yazilar_renew.weight = 1.0f;

                                        LinearLayout soru_btn = new LinearLayout(getActivity());
                                        soru_btn.setLayoutParams(params);
                                        soru_btn.setOrientation(LinearLayout.HORIZONTAL);
                                        soru_btn.setPadding(10,10,10,10);
                                        soru_btn.setBackgroundResource(R.drawable.genel_bolum_soru_bg);

                                        TextView yazi = new TextView(getActivity());
                                        // Labels count from 1, so index 0 reads "Soru 1".
                                        yazi.setText("Soru "+(n_sorular+1));
                                        yazi.setTextColor(Color.parseColor("#656565"));
                                        yazi.setTextSize(13);
                                        if(reflexAnaSayfa.genislikAl()>=1700){
                                            yazi.setTextSize(15);
                                        }
                                        yazi.setLayoutParams(params_yazilar_renew);
                                        soru_btn.addView(yazi);

                                        RelativeLayout btn_rozet = new RelativeLayout(getActivity());
                                        btn_rozet.setLayoutParams(params_rozet);
                                        if(sorular_data.getString("cozumdurumu").equals("0")) {
                                            btn_rozet.setBackgroundResource(R.drawable.reflex_yuvarlak_bg_kirmizi);
                                        }else if(sorular_data.getString("cozumdurumu").equals("1")) {
                                            btn_rozet.setBackgroundResource(R.drawable.reflex_yuvarlak_bg_yesil);
                                        }else if(sorular_data.getString("cozumdurumu").equals("2")) {
                                            btn_rozet.setBackgroundResource(R.drawable.reflex_yuvarlak_bg);
                                        }

                                        soru_btn.addView(btn_rozet);

                                        icice_sorular_btn_lyt.addView(soru_btn);

                                    }
                                }


                            }catch (JSONException e){e.printStackTrace();}
                        }
                    }
                });
    }

    /**
     * Resets every side row to the plain background, then marks the row at index. index must be
     * below reflexListLyt_arr.size(), the number of rows built, or get throws
     * IndexOutOfBoundsException. It changes only backgrounds, not aktifIndex or testi_ac.
     */
    public void reflexClickEventi(int index){
        for(int i = 0; i<reflexListLyt_arr.size();i++){
            reflexListLyt_arr.get(i).setBackgroundResource(R.drawable.reflex_list_sag_bg);
        }

        reflexListLyt_arr.get(index).setBackgroundResource(R.drawable.reflex_list_sag_bg_active);
    }
}
