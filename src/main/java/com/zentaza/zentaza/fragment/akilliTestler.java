/*
 * Fetches a list of tests from the server and builds one swipeable row per test entirely in code,
 * appending each row to a container from the inflated layout. The list request sends the user's
 * auth token, the device id and a test id saved in default SharedPreferences; when the reply
 * arrives it hides a loading overlay and parses the "data.akillitest" array. Tapping a row, or the
 * first button revealed by swiping it, calls akilliTestDetayAc, which saves the chosen id under
 * "akilli_test_id" and switches MainActivity to view -4 (after a confirmation dialog) or -5. The
 * second revealed button opens a date-picker dialog held in takvim_dialogu; its save button calls
 * akilli_test_takvim_ekle, whose network callback dismisses that same dialog. Pixel sizes switch
 * on genislikAl (screen width of at least 1079 px) and text sizes on tabletDetection (a diagonal
 * of at least 6.5 inches), and the fragment writes to static views and fields of MainActivity.
 */
package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daimajia.swipe.SwipeLayout;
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

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class akilliTestler extends Fragment {
    /**
     * Default SharedPreferences, read once in onActivityCreated to get the test id that is sent
     * with the list request.
     */
    SharedPreferences sharedPreferences;
    /**
     * Container that receives one SwipeLayout per test, added in the order of the server's array.
     */
    LinearLayout akilli_test_kategori_ly;
    /**
     * Loading overlay, hidden once the list request returns, whether it fails or succeeds.
     */
    RelativeLayout loading_sec;
    /**
     * Most recently built "Takvime Ekle" dialog. It is shared between the calendar button's click
     * handler, which creates and shows it, and the callback in akilli_test_takvim_ekle, which
     * dismisses it, so it must be assigned before that request is sent.
     */
    AlertDialog takvim_dialogu;
    /**
     * Public no-argument constructor, which the Fragment framework needs to re-create the
     * fragment.
     */
    public akilliTestler() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout here; child views are looked up later in onActivityCreated
        // through getView().
        View rootView = inflater.inflate(R.layout.akilli_testler_fragment, container, false);

        return rootView;

    }

    /**
     * Runs after onCreateView, so getView() already returns the inflated layout and the lookups
     * below find their views.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        akilli_test_kategori_ly = (LinearLayout) getView().findViewById(R.id.akilli_test_kategori_ly);
        loading_sec = (RelativeLayout) getView().findViewById(R.id.loading_sec);
        // The user's auth token is read from this object both here and in akilli_test_takvim_ekle.
        final User user = Helper.getUserInformation(getActivity());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Shows the header elements MainActivity keeps for this screen, paints the extra bar red,
        // and records -3 as the active page id (this class also passes -4 and -5 to displayView).
        MainActivity.akilli_secenekler_btns.setVisibility(View.VISIBLE);
        MainActivity.aktifsayfaidsi = -3;
        MainActivity.extra_action_bar.setVisibility(View.VISIBLE);
        MainActivity.extra_action_bar.setBackgroundColor(Color.parseColor("#d51117"));
        MainActivity.ust_bar_action_lin.setVisibility(View.VISIBLE);


        // The test id is read from key "akilli_test_k_id" and falls back to an empty string when
        // unset; akilliTestDetayAc writes to a different key, "akilli_test_id".
        Form form = new Form()
                .add("action", "akillitestler")
                .add("authToken", user.getAuth())
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("testId", sharedPreferences.getString("akilli_test_k_id", ""));
        // Asynchronous POST to the base URL; all row building happens inside the callback once the
        // reply arrives.
        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        // On a transport error, only the loading overlay is hidden: no rows are
                        // added and no message is shown.
                        if (e != null) {
                            loading_sec.setVisibility(View.GONE);
                            return;
                        }
                        // If the fragment has been detached, getActivity() is null and every view
                        // constructor below would fail, so the callback stops here.
                        if (getActivity() == null) {
                            return;
                        }
                        String responseString = response.asString();

                        loading_sec.setVisibility(View.GONE);


                        try {
                            // Expects an object shaped {"data":{"akillitest":[...]}}. A missing
                            // key or wrong type throws JSONException, which skips to the catch
                            // block.
                            JSONObject object = new JSONObject(responseString);
                            JSONObject data = object.getJSONObject("data");
                            JSONArray testler = data.getJSONArray("akillitest");


                            // Each array element becomes one row. For an empty array the container
                            // stays empty and only the overlay disappears.
                            for (int i = 0; i < testler.length(); i++) {
                                JSONObject test = testler.getJSONObject(i);

                                // These values are final so the click listeners below can capture
                                // them. getString and getInt throw on missing keys, so one bad
                                // element ends the loop.
                                final String atest_id = test.getString("id");
                                final String atest_ad = test.getString("ad");
                                final String atest_ktad = test.getString("KategoriAdi");
                                // Status 0 selects the "open test" icon and the "İncele" label; 1
                                // selects the result icon and a red "Sonuç" label. Any other value
                                // leaves the swipe icon and the label text unset.
                                final int sinavdurum = test.getInt("sinavdurum");

                                // The action bar title comes from the first test's category name;
                                // an empty array leaves the title unchanged.
                                if (i == 0) {
                                    MainActivity.actionBarTitle.setText(atest_ktad);
                                }


                                // Read as an int and turned back into text, so a non-numeric
                                // "sorutoplam" throws here.
                                final String atest_sorutoplam = "" + test.getInt("sorutoplam");
                                final String atest_testsure = test.getString("testsure");


                                // Children are added in order: first the button strip (added to
                                // swipe_l further down), then the visible row. SwipeLayout uses
                                // the last child as the surface and earlier children as the views
                                // revealed by swiping.
                                final SwipeLayout swipe_l = new SwipeLayout(getActivity());

                                LinearLayout.LayoutParams swipe_l_layout_params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );

                                swipe_l.setLayoutParams(swipe_l_layout_params);


                                // The button strip wraps its width and fills the row's height, so
                                // the buttons are as wide as their scaled images.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT
                                );

                                LinearLayout soru_sonuc_ekran_swipe = new LinearLayout(akilliTestler.this.getActivity());
                                soru_sonuc_ekran_swipe.setLayoutParams(params);
                                soru_sonuc_ekran_swipe.setBackgroundColor(Color.GRAY);
                                soru_sonuc_ekran_swipe.setWeightSum(1.0f);
                                soru_sonuc_ekran_swipe.setOrientation(LinearLayout.HORIZONTAL);

                                // Button height is 180 px, or 270 px when the screen is at least
                                // 1079 px wide; a 1080-pixel-wide phone gets 270. Both swipe
                                // buttons share this one params object.
                                LinearLayout.LayoutParams istediginiz_soruya_git_params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        180
                                );

                                // genislikAl reads the display metrics again on each call, and
                                // every row calls it several times.
                                if (genislikAl() >= 1079) {
                                    istediginiz_soruya_git_params = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            270
                                    );
                                }
                                ImageView goto_soru_swipe_btn = new ImageView(akilliTestler.this.getActivity());
                                if (sinavdurum == 0) {
                                    goto_soru_swipe_btn.setImageResource(R.drawable.goto_test_swipe_btn);
                                } else if (sinavdurum == 1) {
                                    goto_soru_swipe_btn.setImageResource(R.drawable.goto_sonuc_ekrani);
                                }
                                goto_soru_swipe_btn.setBackgroundColor(Color.TRANSPARENT);
                                // With adjustViewBounds the image keeps its aspect ratio, so the
                                // fixed height sets the button's width.
                                goto_soru_swipe_btn.setAdjustViewBounds(true);
                                goto_soru_swipe_btn.setLayoutParams(istediginiz_soruya_git_params);
                                soru_sonuc_ekran_swipe.addView(goto_soru_swipe_btn);

                                goto_soru_swipe_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the same flow as tapping the row. parseInt runs
                                        // only on click, so a non-numeric id throws at that point.
                                        akilliTestDetayAc(Integer.parseInt(atest_id), atest_ad, atest_ktad, atest_sorutoplam, atest_testsure, sinavdurum);
                                    }
                                });


                                ImageView testi_incele_swipe_btn = new ImageView(akilliTestler.this.getActivity());
                                testi_incele_swipe_btn.setImageResource(R.drawable.add_takvim_swipe_btn);
                                testi_incele_swipe_btn.setBackgroundColor(Color.TRANSPARENT);
                                testi_incele_swipe_btn.setAdjustViewBounds(true);
                                testi_incele_swipe_btn.setLayoutParams(istediginiz_soruya_git_params);
                                soru_sonuc_ekran_swipe.addView(testi_incele_swipe_btn);
                                swipe_l.addView(soru_sonuc_ekran_swipe);


                                testi_incele_swipe_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Cleared first, so the field only ever points at the
                                        // dialog built by this click.
                                        takvim_dialogu = null;

                                        // A fresh DatePicker for each click, so the dialog opens
                                        // on the picker's default date and not on the last choice.
                                        final DatePicker at_datepicker = new DatePicker(akilliTestler.this.getActivity());
                                        //Instantiating the Alert Dialog class

                                        AlertDialog.Builder builder = new AlertDialog.Builder(akilliTestler.this.getActivity());
                                        //Setting the title
                                        builder.setTitle("Takvime Ekle");
                                        //Setting a view for the DatePicker
                                        builder.setView(at_datepicker);
                                        builder.setPositiveButton("Kaydet", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // DatePicker months are zero-based, hence the +1.
                                                // The parts are joined without zero padding: month
                                                // index 0 and day 5 give "…-1-5".
                                                akilli_test_takvim_ekle(at_datepicker.getYear() + "-" + (at_datepicker.getMonth() + 1) + "-" + (at_datepicker.getDayOfMonth()), atest_id);
                                            }
                                        });

                                        // The listener does nothing; AlertDialog closes itself
                                        // when either button is pressed.
                                        builder.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                        // Kept in the field so the network callback in
                                        // akilli_test_takvim_ekle can dismiss it when the save
                                        // request returns.
                                        takvim_dialogu = builder.create();
                                        takvim_dialogu.show();


                                    }
                                });


                                // The visible surface of the swipe row. Rows alternate background
                                // colors by index: odd rows are white, even rows (including the
                                // first, i = 0) are light gray.
                                LinearLayout akilli_test_lay = new LinearLayout(akilliTestler.this.getActivity());
                                akilli_test_lay.setOrientation(LinearLayout.HORIZONTAL);
                                // One pixel of padding above and below lets the background show as
                                // a thin line between rows.
                                akilli_test_lay.setPadding(0, 1, 0, 1);
                                if (i % 2 == 1) {
                                    akilli_test_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                                } else {
                                    akilli_test_lay.setBackgroundColor(Color.parseColor("#F4F4F4"));
                                }
                                swipe_l.addView(akilli_test_lay);

                                // The left panel is 250 px wide, or 375 px on screens at least
                                // 1079 px wide.
                                RelativeLayout.LayoutParams akilli_t_sol_lay_params = new RelativeLayout.LayoutParams(
                                        250, LinearLayout.LayoutParams.WRAP_CONTENT);
                                if (genislikAl() >= 1079) {
                                    akilli_t_sol_lay_params = new RelativeLayout.LayoutParams(
                                            375, LinearLayout.LayoutParams.WRAP_CONTENT);
                                }
                                RelativeLayout akilli_t_sol_lay = new RelativeLayout(akilliTestler.this.getActivity());
                                akilli_t_sol_lay.setLayoutParams(akilli_t_sol_lay_params);


                                akilli_test_lay.addView(akilli_t_sol_lay);


                                ViewGroup.LayoutParams composite_r_layout_p = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );

                                // Picasso loads "bg_url" asynchronously. A missing key throws
                                // JSONException before the request starts.
                                ImageView test_bg_img_view = new ImageView(akilliTestler.this.getActivity());
                                test_bg_img_view.setLayoutParams(composite_r_layout_p);
                                test_bg_img_view.setAdjustViewBounds(true);
                                Picasso.get()
                                        .load(test.getString("bg_url"))
                                        .into(test_bg_img_view);
                                akilli_t_sol_lay.addView(test_bg_img_view);

                                ViewGroup.LayoutParams akilli_test_ad_tv_params = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                // The name block is added to the same RelativeLayout as the image,
                                // and neither has position rules, so the text is drawn over the
                                // image from the top-left corner.
                                LinearLayout teksty = new LinearLayout(akilliTestler.this.getActivity());
                                teksty.setOrientation(LinearLayout.VERTICAL);
                                teksty.setLayoutParams(akilli_test_ad_tv_params);
                                teksty.setPadding(0, 15, 10, 0);
                                TextView akilli_test_ad_tv = new TextView(akilliTestler.this.getActivity());
                                akilli_test_ad_tv.setTextColor(Color.parseColor("#000000"));
                                // Names longer than 24 characters get smaller text: 12 sp, or 22
                                // sp on a diagonal of 6.5 inches or more. Shorter names get 15 sp,
                                // or 24 sp on such screens.
                                if (test.getString("ad").length() > 24) {
                                    akilli_test_ad_tv.setTextSize(12);
                                    if (tabletDetection() >= 6.5) {
                                        akilli_test_ad_tv.setTextSize(22);
                                    }
                                } else {
                                    akilli_test_ad_tv.setTextSize(15);
                                    if (tabletDetection() >= 6.5) {
                                        akilli_test_ad_tv.setTextSize(24);
                                    }
                                }
                                akilli_test_ad_tv.setText(test.getString("ad"));
                                akilli_test_ad_tv.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                ));
                                akilli_test_ad_tv.setGravity(Gravity.CENTER);
                                teksty.addView(akilli_test_ad_tv);
                                akilli_t_sol_lay.addView(teksty);


                                // The bottom strip holds three cells side by side: question count,
                                // test duration and the inspect/result label.
                                LinearLayout akilli_test_alt_lay = new LinearLayout(akilliTestler.this.getActivity());

                                akilli_test_alt_lay.setOrientation(LinearLayout.HORIZONTAL);
                                LinearLayout.LayoutParams orta_lay_params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                akilli_test_alt_lay.setWeightSum(1.0f);
                                akilli_test_alt_lay.setGravity(Gravity.CENTER);
                                akilli_test_alt_lay.setLayoutParams(orta_lay_params);
                                akilli_test_alt_lay.setPadding(20, 40, 20, 0);


                                // Cell size is 175 by 120 px, or 265 by 200 px on wide screens.
                                // The same params object is reused for the duration cell below.
                                RelativeLayout.LayoutParams toplam_soru_sayisi_params = new RelativeLayout.LayoutParams(
                                        175,
                                        120);

                                if (genislikAl() >= 1079) {
                                    toplam_soru_sayisi_params = new RelativeLayout.LayoutParams(
                                            265,
                                            200);
                                }

                                RelativeLayout toplam_soru_sayisi = new RelativeLayout(akilliTestler.this.getActivity());
                                toplam_soru_sayisi.setLayoutParams(toplam_soru_sayisi_params);

                                LinearLayout toplam_soru_sayisi_texty = new LinearLayout(akilliTestler.this.getActivity());
                                toplam_soru_sayisi_texty.setOrientation(LinearLayout.VERTICAL);

                                LinearLayout toplam_soru_sayisi_texty_sub = new LinearLayout(akilliTestler.this.getActivity());
                                toplam_soru_sayisi_texty_sub.setOrientation(LinearLayout.HORIZONTAL);

                                LinearLayout.LayoutParams ts_img_layout_params = new LinearLayout.LayoutParams(
                                        64,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );

                                if (genislikAl() >= 1079) {
                                    ts_img_layout_params = new LinearLayout.LayoutParams(
                                            100,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                    );
                                }
                                ImageView ts_img = new ImageView(akilliTestler.this.getActivity());
                                ts_img.setLayoutParams(ts_img_layout_params);
                                ts_img.setImageResource(R.drawable.toplam_soru_sayisi_icn);
                                ts_img.setAdjustViewBounds(true);


                                TextView toplam_soru_sayisi_t = new TextView(akilliTestler.this.getActivity());
                                // Shows the raw JSON string, not the int-converted
                                // atest_sorutoplam.
                                toplam_soru_sayisi_t.setText(test.getString("sorutoplam"));

                                // On smaller screens no size is set here, so the TextView keeps
                                // its default size.
                                if (tabletDetection() >= 6.5) {
                                    toplam_soru_sayisi_t.setTextSize(15);
                                }
                                toplam_soru_sayisi_t.setPadding(20, 23, 0, 0);
                                TextView toplam_soru_sayisi_t2 = new TextView(akilliTestler.this.getActivity());
                                toplam_soru_sayisi_t2.setText("Toplam Soru Sayısı");
                                toplam_soru_sayisi_t2.setPadding(0, 15, 0, 0);

                                // Wide screens add 25 px of right padding to the caption.
                                if (genislikAl() >= 1079) {
                                    toplam_soru_sayisi_t2.setPadding(0, 15, 25, 0);
                                }


                                // Set after the padding, then raised to 15 sp on tablet-sized
                                // screens.
                                toplam_soru_sayisi_t2.setTextSize(9);

                                if (tabletDetection() >= 6.5) {
                                    toplam_soru_sayisi_t2.setTextSize(15);
                                }


                                toplam_soru_sayisi_texty_sub.addView(ts_img);
                                toplam_soru_sayisi_texty_sub.addView(toplam_soru_sayisi_t);

                                toplam_soru_sayisi_texty.addView(toplam_soru_sayisi_texty_sub);
                                toplam_soru_sayisi_texty.addView(toplam_soru_sayisi_t2);
                                toplam_soru_sayisi.addView(toplam_soru_sayisi_texty);
                                akilli_test_alt_lay.addView(toplam_soru_sayisi);


                                RelativeLayout toplam_test_suresi = new RelativeLayout(akilliTestler.this.getActivity());
                                // Shares the question-count cell's params, so both cells have the
                                // same width and height.
                                toplam_test_suresi.setLayoutParams(toplam_soru_sayisi_params);


                                LinearLayout toplam_test_suresi_texty = new LinearLayout(akilliTestler.this.getActivity());
                                toplam_test_suresi_texty.setOrientation(LinearLayout.VERTICAL);

                                LinearLayout toplam_test_suresi_texty_sub = new LinearLayout(akilliTestler.this.getActivity());
                                toplam_test_suresi_texty_sub.setOrientation(LinearLayout.HORIZONTAL);

                                ImageView ttime_img = new ImageView(akilliTestler.this.getActivity());
                                LinearLayout.LayoutParams ttime_img_layout_params = new LinearLayout.LayoutParams(
                                        64,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );

                                if (genislikAl() >= 1079) {
                                    ttime_img_layout_params = new LinearLayout.LayoutParams(
                                            100,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                    );
                                }

                                ttime_img.setImageResource(R.drawable.toplam_sinav_suresi_icn);
                                ttime_img.setLayoutParams(ttime_img_layout_params);
                                ttime_img.setAdjustViewBounds(true);


                                TextView toplam_test_suresi_t = new TextView(akilliTestler.this.getActivity());
                                // The newline puts "DK" on a second line under the duration value.
                                toplam_test_suresi_t.setText(test.getString("testsure") + " \n DK");
                                toplam_test_suresi_t.setTextSize(12);

                                if (tabletDetection() >= 6.5) {
                                    toplam_test_suresi_t.setTextSize(15);
                                }
                                toplam_test_suresi_t.setPadding(20, 0, 0, 0);
                                TextView toplam_test_suresi_t2 = new TextView(akilliTestler.this.getActivity());
                                toplam_test_suresi_t2.setText("Toplam Sınav Süresi");
                                toplam_test_suresi_t2.setPadding(0, 15, 0, 0);

                                if (genislikAl() >= 1079) {
                                    toplam_test_suresi_t2.setPadding(0, 15, 25, 0);
                                }


                                toplam_test_suresi_t2.setTextSize(9);

                                if (tabletDetection() >= 6.5) {
                                    toplam_test_suresi_t2.setTextSize(15);
                                }

                                toplam_test_suresi_texty_sub.addView(ttime_img);
                                toplam_test_suresi_texty_sub.addView(toplam_test_suresi_t);

                                toplam_test_suresi_texty.addView(toplam_test_suresi_texty_sub);
                                toplam_test_suresi_texty.addView(toplam_test_suresi_t2);
                                toplam_test_suresi.addView(toplam_test_suresi_texty);
                                akilli_test_alt_lay.addView(toplam_test_suresi);


                                // The label cell is narrower: 80 by 120 px, or 120 by 200 px on
                                // wide screens.
                                RelativeLayout.LayoutParams testi_incele_params = new RelativeLayout.LayoutParams(
                                        80,
                                        120);
                                if (genislikAl() >= 1079) {
                                    testi_incele_params = new RelativeLayout.LayoutParams(
                                            120,
                                            200);
                                }

                                RelativeLayout testi_incele = new RelativeLayout(akilliTestler.this.getActivity());
                                testi_incele.setLayoutParams(testi_incele_params);

                                LinearLayout testi_incele_texty = new LinearLayout(akilliTestler.this.getActivity());
                                testi_incele_texty.setOrientation(LinearLayout.VERTICAL);

                                LinearLayout testi_incele_texty_sub = new LinearLayout(akilliTestler.this.getActivity());
                                testi_incele_texty_sub.setOrientation(LinearLayout.HORIZONTAL);

                                ImageView timg = new ImageView(akilliTestler.this.getActivity());
                                LinearLayout.LayoutParams timg_layout_params = new LinearLayout.LayoutParams(
                                        64,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                // Wide screens get a 75 px icon here, smaller than the 100 px
                                // icons of the other two cells.
                                if (genislikAl() >= 1079) {
                                    timg_layout_params = new LinearLayout.LayoutParams(
                                            75,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                }
                                timg.setImageResource(R.drawable.testi_incele_icn);
                                timg.setLayoutParams(timg_layout_params);
                                timg.setAdjustViewBounds(true);

                                TextView tt = new TextView(akilliTestler.this.getActivity());
                                LinearLayout.LayoutParams test_ts_params = new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                tt.setLayoutParams(test_ts_params);

                                // The label follows the same status rule as the swipe icon; status
                                // 1 also colors it red.
                                if (sinavdurum == 0) {
                                    tt.setText("İncele");
                                } else if (sinavdurum == 1) {
                                    tt.setText("Sonuç");
                                    tt.setTextColor(Color.parseColor("#D51117"));
                                }

                                tt.setPadding(0, 15, 0, 0);
                                tt.setTextSize(9);
                                tt.setGravity(Gravity.CENTER);

                                if (tabletDetection() >= 6.5) {
                                    tt.setTextSize(15);
                                }


                                // This sub-row holds only the icon; the label is added under it as
                                // a separate child.
                                testi_incele_texty_sub.addView(timg);

                                testi_incele_texty.addView(testi_incele_texty_sub);
                                testi_incele_texty.addView(tt);
                                testi_incele.addView(testi_incele_texty);
                                akilli_test_alt_lay.addView(testi_incele);
                                akilli_test_lay.addView(akilli_test_alt_lay);


                                // Holds the same value as sinavdurum, so a row tap and the swipe
                                // button open the same flow.
                                final int durum = sinavdurum;
                                akilli_test_lay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        akilliTestDetayAc(Integer.parseInt(atest_id), atest_ad, atest_ktad, atest_sorutoplam, atest_testsure, durum);
                                    }
                                });

                                // The finished row is added inside the loop, so if a later element
                                // fails to parse, the rows built so far stay visible.
                                akilli_test_kategori_ly.addView(swipe_l);

                            }


                        } catch (JSONException e1) {
                            // A parse failure is only logged; the user sees whatever rows were
                            // added before it.
                            e1.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Status 0 asks for confirmation before starting the test; any other status goes straight to
     * the result view. Both paths save at_id under "akilli_test_id" before switching views, so the
     * next view can read it from preferences.
     */
    public void akilliTestDetayAc(final int at_id, String akilli_ad, String kategoriAdi, String soruToplam, String testSuresi, final int durum) {

        if (durum == 0) {
            final PrettyDialog akilli_test_ac_dialog = new PrettyDialog(getActivity());
            // The title and message are built from the values captured by the row, e.g. a
            // 20-question, 30-minute test yields "Toplam 20 soru, 30 dakika…".
            akilli_test_ac_dialog.setTitle(kategoriAdi + " dersinin " + akilli_ad + " testi")
                    .setMessage("Toplam " + soruToplam + " soru, " + testSuresi + " dakika sürecek akıllı teste başlamak üzeresiniz. Hazırsanız \'Akıllı Testi Başlat\' butonuna basınız.")
                    .setIcon(R.drawable.pdlg_icon_info)
                    .setIconTint(R.color.pdlg_color_blue)
                    .addButton(
                            "Akıllı Testi Başlat",
                            R.color.pdlg_color_white,
                            R.color.pdlg_color_blue,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    // The dialog is dismissed first, then the id is stored and
                                    // MainActivity switches to view -4.
                                    akilli_test_ac_dialog.dismiss();
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                    editor.putString("akilli_test_id", "" + at_id);
                                    // commit() writes synchronously, so the id is saved before
                                    // displayView(-4) builds the next screen.
                                    editor.commit();
                                    MainActivity.displayView(-4);
                                    MainActivity.actionBarTitle.setText(akilli_ad + " Testi");

                                }
                            }
                    )

                    .addButton(
                            "Vazgeçtim",
                            R.color.pdlg_color_white,
                            R.color.pdlg_color_red,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    // Cancelling only closes the dialog; nothing is stored and the
                                    // view does not change.
                                    akilli_test_ac_dialog.dismiss();

                                }
                            }
                    )
                    .show();

            // Set after show(); it stops back presses and outside taps from closing the dialog, so
            // only its two buttons close it.
            akilli_test_ac_dialog.setCancelable(false);
        } else {
            // Reached for every status other than 0, including values the row rendering does not
            // handle. It stores the id and opens view -5.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putString("akilli_test_id", "" + at_id);
            editor.commit();
            MainActivity.displayView(-5);
            MainActivity.actionBarTitle.setText(akilli_ad + " testinin sonucu");
        }


    }

    /**
     * Posts a calendar entry of type "3" for the given date string and test id, shows the server's
     * "data" text as a toast, and dismisses takvim_dialogu on error, on a detached fragment and
     * after a parsed or failed response alike.
     */
    public void akilli_test_takvim_ekle(String tarih, String atest_id) {
        final User user = Helper.getUserInformation(getActivity());
        Form form = new Form()
                .add("action", "takvimekle")
                .add("authToken", user.getAuth())
                .add("type", "3")
                .add("tarih", tarih)
                .add("udid", Helper.getDeviceId(getActivity()))
                .add("testId", "" + atest_id);
        // The request runs asynchronously, after the positive button's click has returned.
        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        if (e != null) {
                            takvim_dialogu.dismiss();
                            return;
                        }
                        // The dialog is still dismissed when the fragment is detached; only the
                        // toast is skipped.
                        if (getActivity() == null) {
                            takvim_dialogu.dismiss();
                            return;
                        }
                        String responseString = response.asString();

                        try {
                            JSONObject object = new JSONObject(responseString);

                            // The server's "data" field is shown as-is in a short toast; if it is
                            // missing, JSONException skips the toast.
                            Toast.makeText(akilliTestler.this.getActivity(), object.getString("data") + "", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        // The dialog is dismissed after a successful parse and after a parse
                        // failure alike.
                        takvim_dialogu.dismiss();
                    }
                });;
    }


    /**
     * Returns the display width in raw pixels from resources, which follows the current
     * orientation. The layout code compares it with 1079, so a 1080-pixel-wide screen takes the
     * larger sizes.
     */
    public int genislikAl() {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        return width;
    }

    // Screen diagonal in inches
    public double tabletDetection() {
        // Reads the real display metrics through the activity's window manager, so the fragment
        // must be attached when this is called.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixels divided by dots per inch give each side in inches: 1080 px at 420 xdpi is about
        // 2.57 in, and 1920 px at 420 ydpi is about 4.57 in.
        float screenWidth = metrics.widthPixels / metrics.xdpi;
        float screenHeight = metrics.heightPixels / metrics.ydpi;
        // Pythagoras on the two sides gives the diagonal: with the sides above, about 5.24 inches,
        // below the 6.5 threshold, so such a phone keeps the smaller text sizes.
        return Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
    }
}
