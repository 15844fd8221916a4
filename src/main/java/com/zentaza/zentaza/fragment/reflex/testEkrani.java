/*
 * Shows the questions of one test from the reflex service one at a time and reports the learner's
 * answers back to it. testEkranLoad sets up the host screen's shared views, which are static
 * fields of reflexAnaSayfa, and posts the msorular request; once the questions arrive it calls
 * soruYukle(0). soruYukle draws a question with tappable answer rows and resets the per-question
 * state. cevapVer handles the first tapped row, and ileriGit posts the result with mathsonuc, then
 * either calls soruYukle for the next index or shows a totals popup that leads to videoEkrani.
 * Fields such as aktifIndex, cevapVermeIzni, cevapTurumuz and ipucu_acilma_durum carry state
 * between these steps, so soruYukle must run before an answer can be accepted; side flows add a
 * hint slider, a badge popup and a problem report form.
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
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;

import katex.hourglass.in.mathlib.MathView;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all state in instance fields, and the Bridge callbacks and click listeners read and write
 * them, so a listener always sees whatever the latest soruYukle or cevapVer call left there.
 */
public class testEkrani  extends Fragment {


    TextView soru_textview_reflex;
    ImageView soru_imageview_reflex;
    MathView soru_mathview_reflex;
    /**
     * Filled from the fragment arguments in testEkranLoad. testIdsi goes into every request, while
     * bolumId, tur and konuIdic are passed on to videoEkrani at the end; tur also picks the badge
     * wording in rozetiAc.
     */
    String testIdsi,bolumId;
    String tur;
    /**
     * HTML title for the breadcrumb bar; soruYukle appends a position counter to it, and the back
     * stack listener puts the plain title back.
     */
    String sayfabasligi;

    FragmentManager fragmentManager;

    String konuIdic;

    /**
     * Question array taken from the msorular response and indexed with aktifIndex everywhere. It
     * stays null until that response has been parsed.
     */
    JSONArray sorularJSN =null;

    ImageView math_ilerle_btn;

    /**
     * aktifIndex is the question on screen and maxSoru is the last valid index (length minus one).
     * Ten questions give 0..9, and a single question makes the first one also the last.
     */
    int  aktifIndex=0,maxSoru=0;

    /**
     * Totals for the end popup. sorusayisi is the question count; the other two grow by one per
     * question in cevapVer, because cevapVermeIzni blocks a second counted tap.
     */
    int sorusayisi=0,dogrusayisi=0,yanlissayisi=0;

    /**
     * Set by ipucuAc when a non-empty hint list is opened and cleared by soruYukle; while it is
     * true, ileriGit halves the points it sends.
     */
    Boolean ipucu_acilma_durum=false;

    /**
     * Three parallel lists filled in answer-row order, so index o in each list refers to the same
     * row: its layout, whether it is correct, and its tick image. soruYukle clears all three
     * before adding new rows.
     */
    ArrayList<LinearLayout> cevaplar_lyt_arr =new ArrayList<>();
    ArrayList<Boolean> cevaplar_bool_arr =new ArrayList<>();
    ArrayList<ImageView> cevaplar_tic_arr =new ArrayList<>();

    /**
     * Holds the answer rows; soruYukle removes all of its children and rebuilds them for each
     * question.
     */
    LinearLayout cevaplar_list_reflex;

    /**
     * Id of the chosen answer, set by cevapVer, reset to empty by soruYukle and sent as cevapId by
     * ileriGit.
     */
    String secilenCevapId;

    /**
     * True while the current question is unanswered. The first tap in cevapVer sets it to false,
     * and ileriGit posts a result and moves on only when it is false.
     */
    Boolean cevapVermeIzni=true;

    /**
     * Set in soruYukle when the question's rozet field is "1", "2" or "3"; together with a correct
     * answer it makes ileriGit open the badge popup.
     */
    Boolean rozetKazanmaDurumu=false;


    /**
     * Correctness of the chosen row, copied from the row's status flag in cevapVer and read by
     * ileriGit for the badge check.
     */
    Boolean cevapTurumuz=false;

    /**
     * "1" for a correct answer and "0" for a wrong one, empty before any answer. ileriGit sends it
     * as status and refreshes member data only when it is "1".
     */
    String cevapStatus;
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

     // Only inflates the layout; testEkranLoad looks up the views inside it.
     return inflater.inflate(R.layout.test_ekrani_reflex_fragment, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks this screen as active before loading; the back stack listener added in
        // testEkranLoad removes itself once this value differs.
        reflexAnaSayfa.aktif_sayfa="test_ekran";

        Log.d("MATHSAYFA","TESTEKRAN");



        // All setup happens here instead of in onCreateView because the view lookups go through
        // the activity.
        testEkranLoad();

    }



    /**
     * Configures the shared host views, reads the arguments, requests the questions and wires the
     * forward, solution video and problem report buttons. Each call adds another back stack
     * listener and replaces the click listeners.
     */
    public  void testEkranLoad(){
        // Switches the shared views into the test layout: the side panel, the first menu bar, one
        // menu item, the video button and the section scroller are hidden, while the second menu
        // bar, breadcrumbs, badge area, extra menu and technical button are shown.
        reflexAnaSayfa.sag_kisim.setVisibility(View.GONE);
        reflexAnaSayfa.ust_menu_bar.setVisibility(View.GONE);
        reflexAnaSayfa.ust_menu_bar2.setVisibility(View.VISIBLE);
        reflexAnaSayfa.bradcrumbs_relative.setVisibility(View.VISIBLE);
        reflexAnaSayfa.alt_rozet_alani.setVisibility(View.VISIBLE);
        reflexAnaSayfa.reflex_menu_item_03.setVisibility(View.GONE);
        reflexAnaSayfa.extra_menu_list.setVisibility(View.VISIBLE);
        reflexAnaSayfa.cozum_video_butonu.setVisibility(View.GONE);
        reflexAnaSayfa.teknik_icn_btn.setVisibility(View.VISIBLE);


        reflexAnaSayfa.fragment_alani_rel2.setVisibility(View.VISIBLE);

        reflexAnaSayfa.bolumler_scrl.setVisibility(View.GONE);

        fragmentManager = getActivity().getSupportFragmentManager();

        // The question views are found through the activity's hierarchy rather than this
        // fragment's own view, so they must be reachable there when this runs.
        soru_textview_reflex=getActivity().findViewById(R.id.soru_textview_reflex);
        soru_imageview_reflex=getActivity().findViewById(R.id.soru_imageview_reflex);
        soru_mathview_reflex=getActivity().findViewById(R.id.soru_mathview_reflex);

        cevaplar_list_reflex=getActivity().findViewById(R.id.cevaplar_list_reflex);


        math_ilerle_btn=getActivity().findViewById(R.id.math_ilerle_btn);


        // All three question views start hidden; soruYukle later shows the one that matches the
        // question's is_image and is_math flags.
        soru_imageview_reflex.setVisibility(View.GONE);
        soru_mathview_reflex.setVisibility(View.GONE);
        soru_textview_reflex.setVisibility(View.GONE);

        //alınan data testId,konuId,


        testIdsi = getArguments().getString("testId");
        // Every value is read as a String, and getArguments() must be a Bundle that the caller set
        // when it created this fragment.
        konuIdic = getArguments().getString("konuIdic");
        bolumId = getArguments().getString("bolumId");
        tur = getArguments().getString("tur");
        sayfabasligi = getArguments().getString("sayfabasligi");


        // The title is treated as HTML, so markup and entities in sayfabasligi are rendered.
        reflexAnaSayfa.breadcrumbs.setText(Html.fromHtml(sayfabasligi));



        // On every back stack change while it is registered, this resets the breadcrumb to the
        // plain title and hides the technical, solution video and hint buttons. On the first
        // change after aktif_sayfa stops being "test_ekran", it applies these resets once more and
        // then unregisters itself.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                reflexAnaSayfa.breadcrumbs.setText(Html.fromHtml(sayfabasligi));
                reflexAnaSayfa.teknik_icn_btn.setVisibility(View.GONE);
                reflexAnaSayfa.cozum_video_butonu.setVisibility(View.GONE);
                reflexAnaSayfa.ipucubuton.setVisibility(View.GONE);
                if(!reflexAnaSayfa.aktif_sayfa.equals("test_ekran"))
                    fragmentManager.removeOnBackStackChangedListener(this);

            }
        });

        Log.d("TESTEKRAN","testid: "+testIdsi+" konuid: "+konuIdic+" bolumid"+bolumId+" tur"+tur);

        // Starts the loading overlay. The callback closes it before checking whether the fragment
        // is still attached, so the overlay closes even when the result is then ignored.
        reflexAnaSayfa.popBoxYuklenme("baslat");
        // msorular request that identifies the device, test, tur and session using the static
        // values of reflexAnaSayfa.
        Form form = new Form().add("action","msorular").add("udid",reflexAnaSayfa.udidID).add("testId",testIdsi).add("turId",reflexAnaSayfa.refTurId).add("authToken", reflexAnaSayfa.authTKN);
        Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL).body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                reflexAnaSayfa.popBoxYuklenme("bitir");
                // Returns without touching any views when the fragment is no longer attached to an
                // activity by the time the response arrives.
                if (getActivity() == null) return;
                if(response != null){
                    try {
                        JSONObject jsonObject=new JSONObject(response.asString());
                        Log.d("MTESTS",""+jsonObject);
                       // Expects the questions under data.sorular. A missing key or a malformed
                       // body throws JSONException, which is only printed; sorularJSN then stays
                       // null and no question is shown.
                       sorularJSN=jsonObject.getJSONObject("data").getJSONArray("sorular");

                       sorusayisi=sorularJSN.length();

                       // For example, 8 questions give sorusayisi 8 and maxSoru 7.
                       maxSoru=sorularJSN.length()-1;

                        // aktifIndex is still 0 here, so the first question is drawn, which also
                        // meets soruYukle's need for sira to equal aktifIndex.
                        soruYukle(aktifIndex);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // The forward image button delegates to ileriGit, which either submits the current answer
        // or warns that none was chosen.
        math_ilerle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

ileriGit();
            }
        });

        // Plays the current question's video field through reflexAnaSayfa.videoPlayerAc. soruYukle
        // hides this button and cevapVer shows it, so it appears only after a row has been tapped.
        reflexAnaSayfa.cozum_video_butonu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    reflexAnaSayfa.videoPlayerAc(sorularJSN.getJSONObject(aktifIndex).getString("video"),getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Builds the problem report popup from scratch on every tap: a row with send and cancel
        // image buttons, a title, four radio options and a four-line note field, then hands the
        // content and the button row to reflexAnaSayfa.popBoxAc.
        reflexAnaSayfa.teknik_icn_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout.LayoutParams matinParent= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                matinParent.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                LinearLayout.LayoutParams base_params;
                LinearLayout parent_container;
                parent_container=new LinearLayout(getActivity());

                parent_container.setLayoutParams(matinParent);
                parent_container.setOrientation(LinearLayout.HORIZONTAL);
                parent_container.setPadding(0,10,0,10);

                // Button height is 100 px, or 150 px when reflexAnaSayfa.genislikAl() returns 1700
                // or more; both buttons share this one params object and its 15 px right margin.
                base_params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
                if(reflexAnaSayfa.genislikAl() >= 1700)
                    base_params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 150);




                base_params.rightMargin=15;

                ImageView sorun_bildir_btn;
                sorun_bildir_btn =new ImageView(getActivity());

                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "sorun_bildir_btn.png").into(sorun_bildir_btn);
                sorun_bildir_btn.setAdjustViewBounds(true);
                sorun_bildir_btn.setLayoutParams(base_params);


                parent_container.addView(sorun_bildir_btn);


                ImageView iptal_et_btn_math;
                iptal_et_btn_math =new ImageView(getActivity());

                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "iptal_et_btn_math.png").into(iptal_et_btn_math);
                iptal_et_btn_math.setAdjustViewBounds(true);
                iptal_et_btn_math.setLayoutParams(base_params);


                parent_container.addView(iptal_et_btn_math);



                // Reassigning base_params does not affect the buttons, which keep the earlier
                // object; the new one is used only for the content layout.
                base_params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                LinearLayout.LayoutParams icerik_lyt_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                icerik_lyt_params.gravity = Gravity.CENTER;
                icerik_lyt_params.bottomMargin = 20;




                //Yüklediğimiz içericeği buraya basıyoruz

                LinearLayout popup_Yuklenme_lyt;
                popup_Yuklenme_lyt=new LinearLayout(getActivity());
                popup_Yuklenme_lyt.setOrientation(LinearLayout.VERTICAL);

                popup_Yuklenme_lyt.setLayoutParams(base_params);



                TextView popup_baslik;
                popup_baslik=new TextView(getActivity());

                popup_baslik.setText("Sorun Bildir");
                popup_baslik.setTextColor(Color.parseColor("#555555"));
                popup_baslik.setTextSize(23);
                popup_baslik.setTypeface(reflexAnaSayfa.ubuntuB);
                popup_baslik.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                popup_baslik.setPadding(0,15,0,15);

                popup_Yuklenme_lyt.addView(popup_baslik);


                RadioGroup radioGroup = new RadioGroup(getActivity()); //create the RadioGroup
                radioGroup.setOrientation(RadioGroup.VERTICAL);
                radioGroup.setLayoutParams(icerik_lyt_params);
                popup_Yuklenme_lyt.addView(radioGroup);




                // s holds the visible option labels and s2 the matching values sent as secenekId;
                // the two arrays line up by index.
                String s[]={"Videolar Açılmıyor","Sayfalar geç açılıyor","Çözüm videosu hatalı","Diğer(Lütfen alt bölüme yazınız)"};
                final String s2[]={"2","4","7","8"};

                for(int i = 0;i < s.length;i++) {
                    RadioButton rdbtn = new RadioButton(getActivity());
                    rdbtn.setText(s[i]);
                    rdbtn.setTypeface(reflexAnaSayfa.ubuntuR);
                    // Each button's id is its array index (0 to 3), so getCheckedRadioButtonId can
                    // index s2 directly; -1 means no option is checked.
                    rdbtn.setId(i);
                    rdbtn.setTextColor(Color.parseColor("#444444"));

                    radioGroup.addView(rdbtn);
                }

                final EditText notgiris;
                notgiris= new EditText(getActivity());
                notgiris.setSingleLine(false);
                notgiris.setLines(4);
                notgiris.setPadding(15,15,15,15);
                notgiris.setTypeface(reflexAnaSayfa.ubuntuR);
                notgiris.setBackgroundResource(R.drawable.yorum_bg_math);
                notgiris.setTextColor(Color.parseColor("#000000"));
                popup_Yuklenme_lyt.addView(notgiris);


                // Cancel closes the popup without sending anything.
                iptal_et_btn_math.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reflexAnaSayfa.popBoxKapat();
                    }
                });



                sorun_bildir_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                       // Checks run in this order: an option must be checked first, then the note
                       // must be longer than 4 characters. "abcd" is rejected and "abcde" is
                       // accepted.
                       int selectedId=radioGroup.getCheckedRadioButtonId();
                       if(selectedId==-1){
                           Toast.makeText(getActivity(),"Lütfen seçeneklerden birini işaretleyin.",Toast.LENGTH_SHORT).show();
                       }
                       else if(notgiris.getText().toString().length()>4){

                           reflexAnaSayfa.popBoxYuklenme("baslat");


                           // The current question's id is sent as konuId; if the lookup throws, it
                           // stays an empty string and the report is still sent.
                           String konuId="";
                           try {
                               konuId=sorularJSN.getJSONObject(aktifIndex).getString("id");
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }



                           // sorusira is 1-based, so aktifIndex 2 is sent as "3"; the test field
                           // is always "1", and uniteId carries testIdsi.
                           Form form = new Form().add("action","msorun").add("udid",reflexAnaSayfa.udidID).add("uniteId",testIdsi).add("konuId",konuId).add("turId", reflexAnaSayfa.refTurId).add("test","1").add("sorusira",""+(aktifIndex+1)).add("secenekId",s2[selectedId]).add("not",notgiris.getText().toString()).add("authToken", reflexAnaSayfa.authTKN);
                           Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL).body(form).request(new Callback() {
                               @Override
                               public void response(Request request, Response response, BridgeException error) {

                                   // The overlay closes first. A transport error shows a failure
                                   // toast and leaves the popup open so the user can retry; on
                                   // success a toast is shown and the popup is closed.
                                   reflexAnaSayfa.popBoxYuklenme("bitir");
                                   if (getActivity() == null) return;

                                   if(error != null){
                                       Toast.makeText(getActivity(),"Sorun bildirimi gönderilemedi. Lütfen tekrar deneyin.",Toast.LENGTH_LONG).show();
                                       return;
                                   }

                                   Toast.makeText(getActivity(),"Sorun bildirimi gönderildi.",Toast.LENGTH_LONG).show();


                                   reflexAnaSayfa.popBoxKapat();

                               }


                           });

                       }
                       else{
                           Toast.makeText(getActivity(),"Göndermek için en az 5 karakter girmelisiniz.",Toast.LENGTH_SHORT).show();
                       }

                    }
                });



                // popBoxAc receives the content layout and the button row as two separate views.
                reflexAnaSayfa.popBoxAc(popup_Yuklenme_lyt,parent_container);

            }
        });
    }


    /**
     * Draws the question at sira and resets the per-question state. The hint request below reads
     * aktifIndex before the assignment further down, so callers pass aktifIndex itself, as both
     * the load callback and ileriGit do.
     */
    public  void  soruYukle(int sira){

        // Per-question reset, so a hint opened on the previous question cannot halve this
        // question's points.
        ipucu_acilma_durum=false;

        reflexAnaSayfa.teknik_icn_btn.setVisibility(View.VISIBLE);

        String soruId="";
        try {
            Log.d("TESTEKRAN","soruid: "+sorularJSN.getJSONObject(aktifIndex).getString("id"));
            Log.d("TESTEKRAN2","soruid: "+sorularJSN.getJSONObject(aktifIndex));

            soruId=sorularJSN.getJSONObject(aktifIndex).getString("id");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Asks the service whether this question has hints; the answer comes back through the
        // callback, which may run after the rows below have been built.
        Form form = new Form().add("action","refleksİpucu").add("udid",reflexAnaSayfa.udidID).add("soruId",soruId).add("authToken", reflexAnaSayfa.authTKN);
        Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL).body(form).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                if(response != null){
                    try {
                        JSONObject sonucObject = new JSONObject(response.asString());

                        // data is an array whose first element carries the ipucu flag. The same
                        // array is later given to ipucuAc as the hint list, where each element's
                        // resim field is shown.
                        if(sonucObject.getJSONArray("data").getJSONObject(0).getBoolean("ipucu")){
                            reflexAnaSayfa.ipucubuton.setVisibility(View.VISIBLE);

                            // Each response replaces the hint button's listener, tying the button
                            // to the data of the latest response that had hints.
                            reflexAnaSayfa.ipucubuton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                // Confirmation dialog warning that opening the hint halves the
                                // points. Only the first button calls ipucuAc, which is what sets
                                // ipucu_acilma_durum; the second button just dismisses the dialog.
                                final PrettyDialog prettyDialog = new PrettyDialog(getActivity())
                                        .setTitle("Uyarı")
                                        .setIcon(R.drawable.pdlg_icon_info)
                                        .setIconTint(R.color.pdlg_color_red)
                                        .setMessage("İpucunu açtığınızda bu soru için kazanacağınız puan yarıya düşecektir.");
                                prettyDialog
                                        .addButton(
                                                "İpucunu aç",     // button text
                                                R.color.pdlg_color_white,  // button text color
                                                R.color.pdlg_color_red,  // button background color
                                                new PrettyDialogCallback() {  // button OnClick listener
                                                    @Override
                                                    public void onClick() {
                                                        prettyDialog.dismiss();

                                                        try {
                                                            ipucuAc(sonucObject.getJSONArray("data"));

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }

                                        )
                                        .addButton(
                                                "Vazgeç",     // button text
                                                R.color.pdlg_color_white,  // button text color
                                                R.color.pdlg_color_blue,  // button background color
                                                new PrettyDialogCallback() {  // button OnClick listener
                                                    @Override
                                                    public void onClick() {
                                                        prettyDialog.dismiss();
                                                    }

                                                }

                                        )

                                        .show();

                                }
                            });


                        }
                        else {

                            // No hints for this question, so the hint button is hidden.
                            reflexAnaSayfa.ipucubuton.setVisibility(View.GONE);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });

        // Breadcrumb shows the title plus the 1-based position over the total. For example, sira 2
        // with maxSoru 9 appends "3/10" after two non-breaking spaces.
        reflexAnaSayfa.breadcrumbs.setText(Html.fromHtml(sayfabasligi+" &nbsp; &nbsp;"+(sira+1)+"/"+(maxSoru+1)));

        rozetKazanmaDurumu=false;

        secilenCevapId="";

        cevapStatus="";

        reflexAnaSayfa.cozum_video_butonu.setVisibility(View.GONE);

        // Reopens answering for the new question so that cevapVer accepts the next tap.
        cevapVermeIzni=true;


        aktifIndex=sira;

        // The lists must be emptied before any row is created, or the indices of the new rows
        // would no longer match those in cevapVer's reveal pass.
        cevaplar_lyt_arr.clear();
        cevaplar_bool_arr.clear();
        cevaplar_tic_arr.clear();



        // The last question (aktifIndex at or past maxSoru) gets the finish image on the forward
        // button, and every other question gets the next image; with a single question the finish
        // image appears at once.
        if(maxSoru<=aktifIndex)
         Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "tamamla_math.png").into(math_ilerle_btn);
        else
         Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "ilerle_math.png").into(math_ilerle_btn);



        try {

            soru_imageview_reflex.setVisibility(View.GONE);
            soru_mathview_reflex.setVisibility(View.GONE);
            soru_textview_reflex.setVisibility(View.GONE);


            // Any missing key from here on throws JSONException, which is caught at the end, so
            // rendering stops at whatever was already drawn.
            JSONObject jsnx=sorularJSN.getJSONObject(aktifIndex);



            // rozet is compared as a string, so a numeric JSON value would not match these cases.
            if(jsnx.getString("rozet").equals("1")||jsnx.getString("rozet").equals("2")||jsnx.getString("rozet").equals("3"))
                rozetKazanmaDurumu=true;


             Log.d("AAA",jsnx.getString("soruandroid"));


                // is_image takes priority over is_math. Depending on the flags, soruandroid is an
                // image URL loaded by Picasso, display text for MathView, or HTML for the
                // TextView.
                if(jsnx.getBoolean("is_image")){
                    soru_imageview_reflex.setVisibility(View.VISIBLE);
                    Picasso.get().load(jsnx.getString("soruandroid")).into(soru_imageview_reflex);

                }
                else {
                    if(jsnx.getBoolean("is_math")){
                        soru_mathview_reflex.setVisibility(View.VISIBLE);
                        soru_mathview_reflex.setDisplayText(jsnx.getString("soruandroid"));

                    }
                    else
                        {
                            soru_textview_reflex.setVisibility(View.VISIBLE);
                            soru_textview_reflex.setText(Html.fromHtml(jsnx.getString("soruandroid")));

                        }

                }




            // Removes the previous question's rows before new ones are added.
            cevaplar_list_reflex.removeAllViews() ;


            // Each answer becomes a horizontal row: a white circle holding a hidden tick, a label
            // from baslik, and content from baslik_orjinal chosen by the same image, math or text
            // rule as the question.
            for (int k = 0; k < jsnx.getJSONArray("cevaplar").length(); k++) {
                JSONObject jsn = jsnx.getJSONArray("cevaplar").getJSONObject(k);

                LinearLayout.LayoutParams base_params;
                base_params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                base_params.bottomMargin=15;

                LinearLayout.LayoutParams tic_params;
                // The tick box is 50 px, or 75 px when genislikAl() returns at least 1700; the
                // circle and the tick image both use these params.
                tic_params=new LinearLayout.LayoutParams(50, 50);
                if(reflexAnaSayfa.genislikAl() >= 1700)
                    tic_params=new LinearLayout.LayoutParams(75, 75);


                tic_params.rightMargin=15;


                LinearLayout.LayoutParams base_params2;
                base_params2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                base_params2.weight=1;

                LinearLayout yanal;
                yanal=new LinearLayout(getActivity());
                yanal.setBackgroundResource(R.drawable.cevap_tek_lin_bg_beyaz);
                yanal.setOrientation(LinearLayout.HORIZONTAL);
                yanal.setLayoutParams(base_params);
                yanal.setPadding(15,15,15,15);


              // Records the row and its status at index k, in step with the tick added below,
              // keeping the three lists parallel.
              cevaplar_lyt_arr.add(yanal);

              cevaplar_bool_arr.add(jsn.getBoolean("status"));



                RelativeLayout secim_tic_ayt;
                secim_tic_ayt = new RelativeLayout(getActivity());
                secim_tic_ayt.setLayoutParams(tic_params);
                secim_tic_ayt.setBackgroundResource(R.drawable.beyaz_yuvarlak);
                yanal.addView(secim_tic_ayt);


                final ImageView secim_tic_img;
                secim_tic_img=new ImageView(getActivity());
                secim_tic_img.setLayoutParams(tic_params);

                secim_tic_img.setImageResource(R.drawable.math_cevap_tick);


                secim_tic_img.setAdjustViewBounds(true);

                // The tick stays hidden until cevapVer shows it on the tapped row.
                secim_tic_img.setVisibility(View.GONE);
                secim_tic_ayt.addView(secim_tic_img);



                cevaplar_tic_arr.add(secim_tic_img);



               TextView secenek_text;
                secenek_text = new TextView(getActivity());


                secenek_text.setText(jsn.getString("baslik"));
                secenek_text.setTextSize(16);
                secenek_text.setPadding(0,0,15,0);
                secenek_text.setTextColor(Color.parseColor("#111111"));
                yanal.addView(secenek_text);


                // Answer content follows the same order as the question: image URL first, then
                // math, otherwise HTML text.
                if(jsn.getBoolean("is_image")){

                    ImageView secenek_img;
                    secenek_img=new ImageView(getActivity());
                    secenek_img.setLayoutParams(base_params2);
                    secenek_img.setAdjustViewBounds(true);
                    Picasso.get().load(jsn.getString("baslik_orjinal")).into(secenek_img);

                    yanal.addView(secenek_img);
                }
                else
                {
                   if(jsn.getBoolean("is_math"))
                   {


                        MathView secenek_math;
                        secenek_math= new MathView(getActivity(),null);

                       secenek_math.setTextSize(16);
                       secenek_math.setTextColor(Color.parseColor("#111111"));
                        secenek_math.setDisplayText(jsn.getString("baslik_orjinal"));


                       yanal.addView(secenek_math);
                    }
                   else{

                       TextView secenek_txt;
                       secenek_txt= new TextView    (getActivity());
                       secenek_txt.setText(Html.fromHtml(jsn.getString("baslik_orjinal")));
                       secenek_txt.setTextColor(Color.parseColor("#000000"));
                       secenek_txt.setTextSize(14);
                       yanal.addView(secenek_txt);
                    }

                }

                // Copied into final locals so that each row's listener passes its own status, id
                // and tick rather than the last row's values.
                final Boolean durumStatus;
                 durumStatus=jsn.getBoolean("status");

                 final String cevapIdd=jsn.getString("id");

                yanal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cevapVer(durumStatus,(LinearLayout)v,secim_tic_img,cevapIdd);
                    }
                });


                // The row is added only after it has been fully built.
                cevaplar_list_reflex.addView(yanal);



            }

            }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("TESTEXPEC",e.getLocalizedMessage());
        }

    }

    /**
     * Handles a tap on an answer row. The parameter cevapTurumuz shadows the field and is copied
     * into it, and only the first tap per question is scored; later taps only show the solution
     * video button again.
     */
    public void cevapVer(Boolean cevapTurumuz,LinearLayout layout,ImageView cevapSikkiTick,String secilenCevapId){

        // Runs on every tap, repeated ones included, before the permission check.
        reflexAnaSayfa.cozum_video_butonu.setVisibility(View.VISIBLE);

        if(cevapVermeIzni){

            this.cevapTurumuz=cevapTurumuz;

            this.secilenCevapId=secilenCevapId;

            // Cleared before anything else is drawn, so this question cannot be scored twice.
            cevapVermeIzni=false;
            // Reveal pass: every correct row turns green, every other row turns white and all
            // ticks are hidden, whichever row was tapped.
            for (int o = 0; o < cevaplar_lyt_arr.size(); o++) {
                if(cevaplar_bool_arr.get(o))
                    cevaplar_lyt_arr.get(o).setBackgroundResource(R.drawable.cevap_tek_lin_bg_yesil);
                else
                    cevaplar_lyt_arr.get(o).setBackgroundResource(R.drawable.cevap_tek_lin_bg_beyaz);

                cevaplar_tic_arr.get(o).setVisibility(View.GONE);
            }

            // Wrong answer: the counter grows, status becomes "0", the tapped row turns red over
            // its white background and the video button gets the wrong-solution image. Correct
            // answer: the counter grows and status becomes "1", while the tapped row stays green
            // from the reveal pass.
            if(!cevapTurumuz){

                yanlissayisi++;
                cevapStatus="0";
                layout.setBackgroundResource(R.drawable.cevap_tek_lin_bg_kirmizi);
                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "yanliscozum.png").into(reflexAnaSayfa.cozum_video_butonu);
            }
            else{
                dogrusayisi++;

                cevapStatus="1";

                Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "dogrucozum.png").into(reflexAnaSayfa.cozum_video_butonu);
            }

            // Only the tapped row shows its tick.
            cevapSikkiTick.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Forward button handler. When an answer exists it posts the result and advances inside the
     * callback, so the next question loads only after a response; without an answer it shows a
     * warning dialog and changes no state.
     */
    public void ileriGit(){
        if(!cevapVermeIzni){


            // The badge popup opens before the request is sent, based on the stored correctness
            // and the question's rozet value.
            if(rozetKazanmaDurumu&&cevapTurumuz)
                rozetiAc();


            try {


                reflexAnaSayfa.popBoxYuklenme("baslat");

                // puan arrives as a string and must parse as an integer; with a hint opened it is
                // halved by integer division, so 15 becomes 7.
                int puan=Integer.parseInt(sorularJSN.getJSONObject(aktifIndex).getString("puan"));
                if(ipucu_acilma_durum)
                    puan=puan/2;

                // sira is 1-based; cevapId and status are the values cevapVer stored for this
                // question.
                Form form = new Form().add("action","mathsonuc").add("udid",reflexAnaSayfa.udidID).add("id",testIdsi).add("soruId",sorularJSN.getJSONObject(aktifIndex).getString("id")).add("puan",puan+"").add("cevapId",secilenCevapId).add("status",cevapStatus).add("turId", reflexAnaSayfa.refTurId).add("sira",(aktifIndex+1)).add("authToken", reflexAnaSayfa.authTKN);
                Bridge.post(reflexAnaSayfa.REFLEX_SERVIS_URL).body(form).request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException error) {

                        // On a transport error a toast is shown and the method returns. aktifIndex
                        // and cevapVermeIzni stay as they were, so pressing forward again resends
                        // the same result.
                        reflexAnaSayfa.popBoxYuklenme("bitir");
                        if (getActivity() == null) return;
                        if(error != null){
                            Toast.makeText(getActivity(),"Cevap kaydedilemedi. Lütfen tekrar deneyin.",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Member data is refreshed only after a correct answer.
                        if(cevapStatus.equals("1")) {
                            reflexAnaSayfa.uyeBilgiTazele();
                        }




/////Bitti
                         if(maxSoru<=aktifIndex){

                            // Summary labels in HTML, for example "Toplam<br><strong>10</strong>"
                            // for a total of 10 questions, followed by the correct and wrong
                            // counts.
                            String[] sonuc={"Toplam<br><strong>"+sorusayisi+"</strong>","Doğru<br><strong>"+dogrusayisi+"</strong>","Yanlış<br><strong>"+yanlissayisi+"</strong>"};




                             RelativeLayout.LayoutParams matinParent= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                             matinParent.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                             LinearLayout.LayoutParams base_params3;
                             base_params3=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
                             if(reflexAnaSayfa.genislikAl() >= 1700)
                                 base_params3=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 150);

                             base_params3.rightMargin=15;

                            LinearLayout.LayoutParams base_params;
                            base_params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                             LinearLayout.LayoutParams base_params2;
                             base_params2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                             //Yüklediğimiz içericeği buraya basıyoruz

                             LinearLayout popup_Yuklenme_lyt;
                             popup_Yuklenme_lyt=new LinearLayout(getActivity());
                             popup_Yuklenme_lyt.setOrientation(LinearLayout.VERTICAL);

                             popup_Yuklenme_lyt.setLayoutParams(base_params);



                             TextView popup_baslik;
                             popup_baslik=new TextView(getActivity());

                             popup_baslik.setText("Refleks Sorularını Tamamladınız!");
                             popup_baslik.setTextColor(Color.parseColor("#555555"));
                             popup_baslik.setTextSize(21);
                             popup_baslik.setPadding(0,30,0,30);
                             popup_baslik.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                             popup_baslik.setTypeface(reflexAnaSayfa.ubuntuB);
                             popup_Yuklenme_lyt.addView(popup_baslik);



                             LinearLayout popup_Yuklenme_lyt_2;
                             popup_Yuklenme_lyt_2=new LinearLayout(getActivity());
                             popup_Yuklenme_lyt_2.setLayoutParams(base_params2);
                             popup_Yuklenme_lyt_2.setPadding(10,0,10,0);
                             popup_Yuklenme_lyt_2.setOrientation(LinearLayout.HORIZONTAL);


                             popup_Yuklenme_lyt.addView(popup_Yuklenme_lyt_2);


                             // Three equal-weight boxes, one for each sonuc entry, each centering
                             // its label over a background image.
                             for (int k=0;k<3;k++){



                                 RelativeLayout.LayoutParams matinParent2= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                 matinParent2.addRule(RelativeLayout.CENTER_IN_PARENT,-1);


                                 LinearLayout.LayoutParams base_params9;
                                 base_params9=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                 base_params9.weight=1;
                                 base_params9.rightMargin=10;
                                 base_params9.leftMargin=10;


                                 LinearLayout.LayoutParams base_params4;
                                 base_params4=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);



                                 RelativeLayout secim_tic_ayt;
                                 secim_tic_ayt = new RelativeLayout(getActivity());
                                 secim_tic_ayt.setLayoutParams(base_params9);
                                 popup_Yuklenme_lyt_2.addView(secim_tic_ayt);


                                 final ImageView secim_tic_img;
                                 secim_tic_img=new ImageView(getActivity());
                                 secim_tic_img.setImageResource(R.drawable.sonuc_degerlendirme_bg_math);
                                 secim_tic_img.setAdjustViewBounds(true);
                                 secim_tic_img.setLayoutParams(base_params4);
                                 secim_tic_ayt.addView(secim_tic_img);



                                 TextView bolmserttxt;
                                 bolmserttxt=new TextView(getActivity());
                                 bolmserttxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                 bolmserttxt.setText(Html.fromHtml(sonuc[k]));
                                 bolmserttxt.setTypeface(reflexAnaSayfa.ubuntuB);
                                 bolmserttxt.setTextSize(20);
                                 bolmserttxt.setLayoutParams(matinParent2);




                                 secim_tic_ayt.addView(bolmserttxt);




                             }

                             LinearLayout parent_container_2;
                             parent_container_2 =new LinearLayout(getActivity());
                             parent_container_2.setOrientation(LinearLayout.HORIZONTAL);

                             parent_container_2.setLayoutParams(matinParent);



                             ImageView ilerle_btn_math2;
                             ilerle_btn_math2 =new ImageView(getActivity());

                             ilerle_btn_math2.setImageResource(R.drawable.hadi_devam_edelim_btn_math);
                             ilerle_btn_math2.setLayoutParams(base_params3);




                             parent_container_2.addView(ilerle_btn_math2);

                             // The continue button replaces fragment_alani_rel with videoEkrani,
                             // passing konuIdic as uniteId together with bolumId and tur, adds the
                             // change to the back stack and closes the popup.
                             ilerle_btn_math2.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     //Video ekranına dönüş


                                     Bundle bundle = new Bundle();


                                     bundle.putString("uniteId", konuIdic);
                                     bundle.putString("bolumId", bolumId);
                                     bundle.putString("tur", tur);

                                     FragmentTransaction transaction = fragmentManager.beginTransaction();


                                     Fragment myFragment = new videoEkrani();
                                     myFragment.setArguments(bundle);


                                     transaction.replace(R.id.fragment_alani_rel, myFragment);
                                     transaction.addToBackStack(null);
                                     transaction.commit();

                                     reflexAnaSayfa.popBoxKapat();

                                 }
                             });

                             // Shows the summary content with the continue button row as its
                             // footer.
                             reflexAnaSayfa.popBoxAc(popup_Yuklenme_lyt, parent_container_2);






                         }
                         else{
                             // Advances the index first and then draws that question, which keeps
                             // aktifIndex equal to sira as soruYukle requires.
                             aktifIndex++;
                             soruYukle(aktifIndex);

                         }



                    }
                });

            }catch (JSONException e) {
                e.printStackTrace();
                Log.d("TESTEXPEC",e.getLocalizedMessage());
            }

        }
        else{


            // Shown when forward is pressed before any answer row has been tapped for this
            // question.
            final PrettyDialog prettyDialog = new PrettyDialog(getActivity())
                    .setTitle("Uyarı")
                    .setIcon(
                            R.drawable.pdlg_icon_info           // icon resource
                    )
                    .setIconTint(R.color.pdlg_color_red)
                    .setMessage("Lütfen cevap şıklarından birini işaretleyiniz");
            prettyDialog
                    .addButton(
                            "TAMAM",     // button text
                            R.color.pdlg_color_white,  // button text color
                            R.color.pdlg_color_red,  // button background color
                            new PrettyDialogCallback() {  // button OnClick listener
                                @Override
                                public void onClick() {
                                    prettyDialog.dismiss();
                                }

                            }

                    )

                    .show();

        }
    }


    /**
     * Builds the badge popup: a title, the image from the question's rozet_resim, a sentence
     * naming the badge type taken from tur, and a button that only closes the popup.
     */
    public void rozetiAc(){

        LinearLayout.LayoutParams base_params;

        RelativeLayout.LayoutParams matinParent= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        matinParent.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);





        LinearLayout parent_container;
        parent_container=new LinearLayout(getActivity());

        parent_container.setLayoutParams(matinParent);
        parent_container.setOrientation(LinearLayout.HORIZONTAL);
        parent_container.setPadding(0,10,0,10);

        // Button height follows the same 100 or 150 px rule used by the other popups.
        base_params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        if(reflexAnaSayfa.genislikAl() >= 1700)
            base_params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 150);


        base_params.rightMargin=15;

        ImageView ilerle_btn_math;
        ilerle_btn_math =new ImageView(getActivity());

        Picasso.get().load(Constants.REFLEXMATH_IMAGE_DEPOT + "hadi_devam_edelim_btn_math.png").into(ilerle_btn_math);
        ilerle_btn_math.setAdjustViewBounds(true);
        ilerle_btn_math.setLayoutParams(base_params);



        parent_container.addView(ilerle_btn_math);


        base_params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        LinearLayout.LayoutParams icerik_lyt_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icerik_lyt_params.gravity = Gravity.CENTER;
        icerik_lyt_params.bottomMargin = 20;


        // Badge image width is 250 px, or 400 px when genislikAl() returns at least 1700, and the
        // height follows the image's aspect ratio.
        LinearLayout.LayoutParams rozet_img_params = new LinearLayout.LayoutParams(250, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(reflexAnaSayfa.genislikAl() >= 1700)
            rozet_img_params = new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT);



        rozet_img_params.gravity = Gravity.CENTER;
        rozet_img_params.topMargin = 10;
        rozet_img_params.bottomMargin = 10;




        //Yüklediğimiz içericeği buraya basıyoruz

        LinearLayout popup_Yuklenme_lyt;
        popup_Yuklenme_lyt=new LinearLayout(getActivity());
        popup_Yuklenme_lyt.setOrientation(LinearLayout.VERTICAL);

        popup_Yuklenme_lyt.setLayoutParams(base_params);



        TextView popup_baslik;
        popup_baslik=new TextView(getActivity());

        popup_baslik.setText("Tebrikler Rozet Kazandınız!");
        popup_baslik.setTextColor(Color.parseColor("#555555"));
        popup_baslik.setTextSize(17);
        popup_baslik.setTypeface(reflexAnaSayfa.ubuntuB);
        popup_baslik.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        popup_baslik.setPadding(0,15,0,15);

        popup_Yuklenme_lyt.addView(popup_baslik);



        ImageView rozetimg;
        rozetimg=new ImageView(getActivity());

        String s="";

        try {
            s=sorularJSN.getJSONObject(aktifIndex).getString("rozet_resim");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Picasso.get().load(s).into(rozetimg);

        String sxx="";
        // tur "0", "1" or "2" picks the badge name; any other value leaves sxx empty, so the
        // sentence contains no badge name.
        if(tur.equals("0"))
            sxx="refleks";
        else if(tur.equals("1"))
            sxx="genel bölüm sınavı";
        else if(tur.equals("2"))
            sxx="orjinal bölüm sınavı";

        rozetimg.setLayoutParams(rozet_img_params);
        rozetimg.setAdjustViewBounds(true);


        popup_Yuklenme_lyt.addView(rozetimg);




        TextView popup_baslik_2;
        popup_baslik_2=new TextView(getActivity());

        popup_baslik_2.setText("Tebrikler "+sxx+ " rozetini kazandınız.");
        popup_baslik_2.setTextColor(Color.parseColor("#555555"));
        popup_baslik_2.setTextSize(14);
        popup_baslik_2.setTypeface(reflexAnaSayfa.ubuntuR);
        popup_baslik_2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        popup_baslik_2.setPadding(0,15,0,15);

        popup_Yuklenme_lyt.addView(popup_baslik_2);


        ilerle_btn_math.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reflexAnaSayfa.popBoxKapat();
            }
        });


        reflexAnaSayfa.popBoxAc(popup_Yuklenme_lyt,parent_container);
    }

/**
 * Position in the hint slider and its last valid index, both set by ipucuAc.
 */
int aktifIpucuIndex=0,maxIpucu=0;
    /**
     * Opens the hint slider for ipucuarr. It starts at the first hint, computes the last index,
     * and displays the first hint when there is one; the slider is made visible even for an empty
     * list, and the next and back listeners are rebound to this array.
     */
    public void ipucuAc(final JSONArray ipucuarr){

        aktifIpucuIndex=0;

        // For example, 3 hints give maxIpucu 2, and an empty array gives -1.
        maxIpucu=ipucuarr.length()-1;

        if(ipucuarr.length()>0){

            // From here until the next soruYukle, ileriGit halves this question's points.
            ipucu_acilma_durum=true;

            reflexAnaSayfa.ipucu_geri_btn.setVisibility(View.VISIBLE);
            reflexAnaSayfa.ipucu_ileri_btn.setVisibility(View.VISIBLE);



            try {
                ipucuYon(aktifIpucuIndex,ipucuarr.getJSONObject(aktifIpucuIndex));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else  {

            reflexAnaSayfa.ipucu_geri_btn.setVisibility(View.GONE);
            reflexAnaSayfa.ipucu_ileri_btn.setVisibility(View.GONE);
        }



        // The slider becomes visible on both paths, with an empty array as well.
        reflexAnaSayfa.ipucuslider.setVisibility(View.VISIBLE);


        // Next and back only move the index and redraw; ipucuYon hides each arrow at its end of
        // the list, which keeps taps within 0..maxIpucu.
        reflexAnaSayfa.ipucu_ileri_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                aktifIpucuIndex++;

                try {

                    ipucuYon(aktifIpucuIndex,ipucuarr.getJSONObject(aktifIpucuIndex));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        reflexAnaSayfa.ipucu_geri_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                aktifIpucuIndex--;



                try {

                    ipucuYon(aktifIpucuIndex,ipucuarr.getJSONObject(aktifIpucuIndex));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }



    /**
     * Sets the arrow visibility for index i and loads that hint's resim image into the shared hint
     * image view.
     */
    public  void ipucuYon(int i,JSONObject jsonObject){


        // With 3 hints (maxIpucu 2), i=0 shows only next, i=1 shows both arrows and i=2 shows only
        // back.
        if(i<maxIpucu)
            reflexAnaSayfa.ipucu_ileri_btn.setVisibility(View.VISIBLE);
        else
            reflexAnaSayfa.ipucu_ileri_btn.setVisibility(View.GONE);


        if(i>0)
            reflexAnaSayfa.ipucu_geri_btn.setVisibility(View.VISIBLE);
        else
            reflexAnaSayfa.ipucu_geri_btn.setVisibility(View.GONE);


        try {

            // The loading overlay starts before the image request and is closed in both onSuccess
            // and onError of the Picasso callback.
            reflexAnaSayfa.popBoxYuklenme("baslat");

            Picasso.get().load(jsonObject.getString("resim")).into(reflexAnaSayfa.ipucuimgs, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    reflexAnaSayfa.popBoxYuklenme("bitir");
                }

                @Override
                public void onError(Exception e) {
                    reflexAnaSayfa.popBoxYuklenme("bitir");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
