/*
 * Fetches the smart tests the signed-in user has joined and builds one swipeable card row per test
 * inside a single LinearLayout. onActivityCreated shows a spinner and posts an "akillikatilim"
 * form to Constants.BASE_URL; a true status hands the "data" array to katildigim_testler_fn, and a
 * false status shows a fixed message. Each row can be swiped to reveal a delete button, which
 * confirms in a dialog and posts "akillisil" for that row's testId. Tapping a row stores its
 * testId in the default SharedPreferences and switches the main view. tabletDetection and
 * genislikAl pick larger sizes on big screens.
 */
package com.zentaza.zentaza.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

/**
 * The card container and the preferences handle are filled in onActivityCreated. The response
 * callbacks and row click listeners built later read them from these fields.
 */
public class katildigimAkilliTestler extends Fragment {

    /**
     * The container that holds the spinner, the empty message, or the card rows. Every rebuild
     * clears it first, so it never shows more than one of these states.
     */
    LinearLayout katildigim_testler_layout;
    /**
     * Assigned in onActivityCreated before any row exists. Row click listeners therefore always
     * find it set.
     */
    SharedPreferences sharedPreferences;

    /**
     * Fragments need a public no-argument constructor because the framework uses it to recreate
     * them. Nothing is configured here.
     */
    public katildigimAkilliTestler() {

    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.katildigim_akilli_testler_fragment, viewGroup, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        katildigim_testler_layout = (LinearLayout) getView().findViewById(R.id.katildigim_testler_layout);
        katildigim_testler_layout.removeAllViews();
        // Writes to static views on MainActivity, so this screen changes the shared action bar
        // title and colour for as long as it is shown.
        MainActivity.actionBarTitle.setText("Katıldığım Akıllı Testler");
        MainActivity.extra_action_bar.setVisibility(View.VISIBLE);
        MainActivity.extra_action_bar.setBackgroundColor(Color.parseColor("#d51117"));


        // Read once per load. Its auth token goes into the list request below.
        final User userProfile = Helper.getUserInformation(getActivity());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Match-parent width with a wrap-content height lets the spinner take the full row. The 50
        // px top and bottom padding gives it some space.
        ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ProgressBar pb = new ProgressBar(getActivity());
        pb.setPadding(0, 50, 0, 50);
        pb.setLayoutParams(linearLayoutParams);
        pb.getIndeterminateDrawable().setColorFilter(Color.parseColor("#D51117"), PorterDuff.Mode.SRC_IN);
        katildigim_testler_layout.addView(pb);

        // The server receives three fields: the action name, the user's auth token and the device
        // id. All three are sent as form fields, not as JSON.
        Form form = new Form().add("action", "akillikatilim")
                .add("authToken", userProfile.getAuth())
                .add("udid", Helper.getDeviceId(getActivity()));

        Bridge.post(Constants.BASE_URL)
                .body(form)
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        // The reply can arrive after the fragment has detached. In that case
                        // getActivity() is null, and building a TextView or Toast without a
                        // context would fail, so the callback stops here.
                        if (getActivity() == null) return;
                        // A null response turns into an empty string. new JSONObject("") then
                        // throws JSONException, so a failed request falls into the same toast path
                        // as bad JSON.
                        String json_result = response != null ? response.asString() : "";
                        Log.d("KATILIMHATA1", json_result);

                        try {
                            JSONObject json = new JSONObject(json_result);

                            // A missing "status" key throws JSONException and lands in the catch
                            // below. It does not count as false.
                            Boolean status = json.getBoolean("status");
                            if (status) {
                                JSONArray akilli_testler = json.getJSONArray("data");

                                // Only a true status reaches the row builder. An empty "data"
                                // array there still clears the spinner but shows no message.
                                katildigim_testler_fn(akilli_testler);

                            } else {
                                // The spinner is removed before the message is added, so only the
                                // text remains.
                                katildigim_testler_layout.removeAllViews();
                                LinearLayout.LayoutParams txt_parameter_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // topMargin is in pixels, and setTextSize(18) below is in sp.
                                txt_parameter_layout.topMargin = 65;
                                TextView textview_notTxt = new TextView(getActivity());
                                textview_notTxt.setText("Katıldığınız akıllı test yok.");
                                textview_notTxt.setTextColor(Color.parseColor("#666666"));
                                textview_notTxt.setTextSize(18);
                                textview_notTxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                textview_notTxt.setLayoutParams(txt_parameter_layout);
                                katildigim_testler_layout.addView(textview_notTxt);
                            }
                        } catch (JSONException e1) {
                            // A parse failure logs the error and the device id, removes the
                            // spinner added at 77 and shows an error toast.
                            katildigim_testler_layout.removeAllViews();
                            Toast.makeText(getActivity(), "Bir hata oluştu.", Toast.LENGTH_SHORT).show();
                            e1.printStackTrace();
                            Log.d("KATILIMHATA1", e1.getLocalizedMessage());
                            Log.d("KATILIMHATA1", Helper.getDeviceId(getActivity()));
                        }

                    }
                });


    }

    /**
     * Builds one row per array entry, and each row has two layers. The hidden layer holds a delete
     * button, and the visible layer holds a background image, the title, question count, duration
     * and a "Sonuç" label. Each row is added to the container only after it is fully built. An
     * entry that throws JSONException partway through is therefore never shown, and the loop moves
     * on to the next entry.
     */
    public void katildigim_testler_fn(JSONArray akilli_testler) {

        // Clears the spinner added during loading, so the rows replace it.
        katildigim_testler_layout.removeAllViews();

        for (int i = 0; i < akilli_testler.length(); i++) {

            try {
                JSONObject json_row = akilli_testler.getJSONObject(i);
                // Both values are final because the delete and row click listeners capture them.
                // testId identifies the row in the delete request and in the stored preference.
                final String akilli_testId = json_row.getString("testId");
                final String akilli_dersAdi = json_row.getString("testAdi");

                ViewGroup.LayoutParams messages_LayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Widths given to LayoutParams are raw pixels, so the delete button is 175 px wide
                // at any screen density.
                ViewGroup.LayoutParams button_layout_param = new ViewGroup.LayoutParams(175, ViewGroup.LayoutParams.WRAP_CONTENT);

                //Swipe Layout Start
                final SwipeLayout akilli_swipe = new SwipeLayout(getActivity());
                // The hidden layer is added to the SwipeLayout first. That library treats the last
                // child as the surface, so this layer lies beneath the card and shows when the row
                // is swiped.
                LinearLayout aciliTestSil = new LinearLayout(getActivity());
                aciliTestSil.setOrientation(LinearLayout.HORIZONTAL);
                aciliTestSil.setLayoutParams(messages_LayoutParams);
                akilli_swipe.addView(aciliTestSil);


                ImageView aciliTestSilBtn = new ImageView(getActivity());
                aciliTestSilBtn.setImageResource(R.drawable.sonucu_sil_btn);
                aciliTestSilBtn.setAdjustViewBounds(true);
                aciliTestSilBtn.setLayoutParams(button_layout_param);
                aciliTestSil.addView(aciliTestSilBtn);

                // Each row gets its own listener, which captures that row's akilli_testId and
                // akilli_swipe. Deleting therefore removes the row whose button was pressed.
                aciliTestSilBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The title is left empty, so the dialog shows only the info icon, the
                        // confirmation question and the two buttons added below.
                        final PrettyDialog akilli_test_dia = new PrettyDialog(getActivity())
                                .setTitle("")
                                .setIcon(R.drawable.pdlg_icon_info)
                                .setIconTint(R.color.pdlg_color_red)
                                .setMessage("Bu testin sonucunu silmek istediğinize emin misiniz?");

                        akilli_test_dia.addButton("Evet, Sil.", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {

                                // The dialog closes before the request is sent, so the user cannot
                                // confirm twice while the request is running.
                                akilli_test_dia.dismiss();

                                // User details are read again at click time because this listener
                                // runs long after onActivityCreated has returned.
                                final User userProfile = Helper.getUserInformation(getActivity());
                                Form form = new Form().add("action", "akillisil")
                                        .add("udid", Helper.getDeviceId(getActivity()))
                                        .add("authToken", userProfile.getAuth())
                                        .add("testId", akilli_testId);

                                Bridge.post(Constants.BASE_URL)
                                        .body(form)
                                        .request(new Callback() {
                                            @Override
                                            public void response(Request request, Response response, BridgeException e) {
                                                // Same detach guard as in the list request. Without
                                                // an activity the toast cannot be shown.
                                                if (getActivity() == null) return;
                                                String json_result = response != null ? response.asString() : "";

                                                try {
                                                    JSONObject json = new JSONObject(json_result);

                                                    // The server's "data" text is shown whatever the
                                                    // status. If "data" is missing, the exception skips
                                                    // both the toast and the row removal.
                                                    Toast.makeText(getActivity(), json.getString("data") + "", Toast.LENGTH_SHORT).show();
                                                    Boolean status = json.getBoolean("status");
                                                    if (status) {
                                                        // Only a true status removes the row. The remaining
                                                        // rows keep their stripe colours, and nothing is
                                                        // fetched again.
                                                        katildigim_testler_layout.removeView(akilli_swipe);
                                                    }

                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        });


                            }
                        });
                        // Cancelling only closes the dialog, and no request is sent.
                        akilli_test_dia.addButton("Vazgeç", R.color.pdlg_color_gray, R.color.pdlg_color_white, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                akilli_test_dia.dismiss();
                            }
                        });
                        akilli_test_dia.show();

                    }
                });

                LinearLayout nal_parent_layout = new LinearLayout(getActivity());
                // Added second, so this layout is the visible card that slides over the delete
                // layer.
                akilli_swipe.addView(nal_parent_layout);
                nal_parent_layout.setOrientation(LinearLayout.HORIZONTAL);
                nal_parent_layout.setPadding(0, 1, 0, 1);

                // Rows alternate colour by position. Rows 0 and 2 get #F4F4F4, and rows 1 and 3
                // get white.
                if (i % 2 == 1) {
                    nal_parent_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    nal_parent_layout.setBackgroundColor(Color.parseColor("#F4F4F4"));
                }

                RelativeLayout.LayoutParams width_size = new RelativeLayout.LayoutParams(250, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The threshold uses the pixel width. A 1080 px wide screen makes the image column
                // 375 px, and a 720 px screen keeps 250 px.
                if (genislikAl() >= 1079) {
                    width_size = new RelativeLayout.LayoutParams(375, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                RelativeLayout rel_dis_bord_Lay = new RelativeLayout(getActivity());
                rel_dis_bord_Lay.setLayoutParams(width_size);
                nal_parent_layout.addView(rel_dis_bord_Lay);

                ViewGroup.LayoutParams card_img_parameter = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView card_image = new ImageView(getActivity());
                card_image.setLayoutParams(card_img_parameter);
                card_image.setAdjustViewBounds(true);
                // Picasso loads the image into the view asynchronously, so the row can appear
                // before its background image does. A missing "bg_url" throws here and drops the
                // whole row.
                Picasso.get().load(json_row.getString("bg_url")).into(card_image);
                rel_dis_bord_Lay.addView(card_image);

                ViewGroup.LayoutParams txt_parameter_layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout text_card_parent_layout = new LinearLayout(getActivity());
                text_card_parent_layout.setOrientation(LinearLayout.VERTICAL);
                text_card_parent_layout.setLayoutParams(txt_parameter_layout);
                text_card_parent_layout.setPadding(0, 15, 10, 0);

                TextView textview_udio = new TextView(getActivity());
                textview_udio.setTextColor(Color.parseColor("#ffffff"));
                // The size depends on the length of the "dersAdi" field. Over 24 characters gives
                // 12 sp (22 sp when the diagonal is 6.5 inches or more), and otherwise it is 15 sp
                // (24 sp).
                if (json_row.getString("dersAdi").length() > 24) {
                    textview_udio.setTextSize(12);
                    if (tabletDetection() >= 6.5) {
                        textview_udio.setTextSize(22);
                    }
                } else {
                    textview_udio.setTextSize(15);
                    if (tabletDetection() >= 6.5) {
                        textview_udio.setTextSize(24);
                    }
                }
                // The title line shows "testAdi". The subject name "dersAdi" goes on the second
                // line.
                textview_udio.setText(json_row.getString("testAdi"));
                textview_udio.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textview_udio.setGravity(Gravity.CENTER);


                TextView textview_udio_1 = new TextView(getActivity());
                textview_udio_1.setPadding(0, 20, 0, 0);
                textview_udio_1.setTextSize(17);
                textview_udio_1.setTextColor(Color.parseColor("#ffffff"));
                textview_udio_1.setText(json_row.getString("dersAdi"));
                textview_udio_1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textview_udio_1.setGravity(Gravity.CENTER);

                text_card_parent_layout.addView(textview_udio);
                text_card_parent_layout.addView(textview_udio_1);

                // The text block is added after the image inside the RelativeLayout, so it is
                // drawn on top of the background picture.
                rel_dis_bord_Lay.addView(text_card_parent_layout);

                LinearLayout ust_layout = new LinearLayout(getActivity());
                ust_layout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams ust_layout_parameter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ust_layout.setWeightSum(1);
                ust_layout.setGravity(Gravity.CENTER);
                ust_layout.setLayoutParams(ust_layout_parameter);
                ust_layout.setPadding(20, 40, 20, 0);

                // One params object is shared by the question-count box and the duration box. Both
                // are 175x120 px, or 265x200 px on screens 1079 px wide or more.
                RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(175, 120);
                if (genislikAl() >= 1079) {
                    layout_param = new RelativeLayout.LayoutParams(265, 200);
                }
                RelativeLayout sol_lay_1 = new RelativeLayout(getActivity());
                sol_lay_1.setLayoutParams(layout_param);

                LinearLayout sol_lay_2 = new LinearLayout(getActivity());
                sol_lay_2.setOrientation(LinearLayout.VERTICAL);

                LinearLayout sol_lay_3 = new LinearLayout(getActivity());
                sol_lay_3.setOrientation(LinearLayout.HORIZONTAL);

                // The icon is 64 px wide, or 100 px on wide screens. Its height follows from
                // setAdjustViewBounds keeping the drawable's aspect ratio.
                LinearLayout.LayoutParams sol_image_param = new LinearLayout.LayoutParams(64, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (genislikAl() >= 1079) {
                    sol_image_param = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                ImageView sol_image_1 = new ImageView(getActivity());
                sol_image_1.setLayoutParams(sol_image_param);
                sol_image_1.setImageResource(R.drawable.toplam_soru_sayisi_icn);
                sol_image_1.setAdjustViewBounds(true);

                TextView textview_udio_2 = new TextView(getActivity());
                // The question count is shown exactly as the server sends it, with no parsing. A
                // missing key throws and drops the row.
                textview_udio_2.setText(json_row.getString("sorusayisi"));
                if (tabletDetection() >= 6.5) {
                    textview_udio_2.setTextSize(15);
                }
                // The 23 px top padding lowers the number so it sits level with the middle of the
                // icon beside it.
                textview_udio_2.setPadding(20, 23, 0, 0);

                TextView textview_udio_3 = new TextView(getActivity());
                textview_udio_3.setText("Toplam Soru Sayısı");
                textview_udio_3.setPadding(0, 15, 0, 0);
                if (genislikAl() >= 1079) {
                    textview_udio_3.setPadding(0, 15, 25, 0);
                }
                textview_udio_3.setTextSize(9);
                if (tabletDetection() >= 6.5) {
                    textview_udio_3.setTextSize(15);
                }

                sol_lay_3.addView(sol_image_1);
                sol_lay_3.addView(textview_udio_2);

                sol_lay_2.addView(sol_lay_3);
                sol_lay_2.addView(textview_udio_3);

                sol_lay_1.addView(sol_lay_2);

                // The question-count box is the first of three boxes laid out side by side in
                // ust_layout.
                ust_layout.addView(sol_lay_1);


                RelativeLayout sag_lay_1 = new RelativeLayout(getActivity());
                sag_lay_1.setLayoutParams(layout_param);

                LinearLayout sag_lay_2 = new LinearLayout(getActivity());
                sag_lay_2.setOrientation(LinearLayout.VERTICAL);

                LinearLayout sag_lay_3 = new LinearLayout(getActivity());
                sag_lay_3.setOrientation(LinearLayout.HORIZONTAL);

                ImageView sag_image_1 = new ImageView(getActivity());
                LinearLayout.LayoutParams sag_img_param = new LinearLayout.LayoutParams(64, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (genislikAl() >= 1079) {
                    sag_img_param = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                sag_image_1.setImageResource(R.drawable.toplam_sinav_suresi_icn);
                sag_image_1.setLayoutParams(sag_img_param);
                sag_image_1.setAdjustViewBounds(true);

                TextView textview_udio_4 = new TextView(getActivity());
                // The newline puts "DK" under the duration number. For example, a "sure" value of
                // 40 shows as 40 above DK.
                textview_udio_4.setText(json_row.getString("sure") + " \n DK");
                textview_udio_4.setTextSize(12);
                if (tabletDetection() >= 6.5) {
                    textview_udio_4.setTextSize(15);
                }
                textview_udio_4.setPadding(20, 0, 0, 0);

                TextView textview_udio_5 = new TextView(getActivity());
                textview_udio_5.setText("Toplam Sınav Süresi");
                textview_udio_5.setPadding(0, 15, 0, 0);
                if (genislikAl() >= 1079) {
                    textview_udio_5.setPadding(0, 15, 25, 0);
                }
                textview_udio_5.setTextSize(9);
                if (tabletDetection() >= 6.5) {
                    textview_udio_5.setTextSize(15);
                }

                // sag_lay_3 is added before its icon and text are added. That is fine, because
                // children added later still show in the attached parent.
                sag_lay_2.addView(sag_lay_3);
                sag_lay_2.addView(textview_udio_5);

                sag_lay_3.addView(sag_image_1);
                sag_lay_3.addView(textview_udio_4);

                sag_lay_1.addView(sag_lay_2);

                ust_layout.addView(sag_lay_1);


                // The third box is narrower than the other two because it holds only an icon and a
                // short label. It is 80x120 px, or 120x200 px on wide screens.
                RelativeLayout.LayoutParams sag_lay_1_param = new RelativeLayout.LayoutParams(80, 120);
                if (genislikAl() >= 1079) {
                    sag_lay_1_param = new RelativeLayout.LayoutParams(120, 200);
                }
                RelativeLayout sag_lay_1_son = new RelativeLayout(getActivity());
                sag_lay_1_son.setLayoutParams(sag_lay_1_param);

                LinearLayout sag_son_lay_2 = new LinearLayout(getActivity());
                sag_son_lay_2.setOrientation(LinearLayout.VERTICAL);

                LinearLayout sag_son_lay_3 = new LinearLayout(getActivity());
                sag_son_lay_3.setOrientation(LinearLayout.HORIZONTAL);

                ImageView sag_son_image_1 = new ImageView(getActivity());
                LinearLayout.LayoutParams sag_son_img_param = new LinearLayout.LayoutParams(64, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (genislikAl() >= 1079) {
                    // On wide screens this icon grows only to 75 px, while the two other icons
                    // grow to 100 px.
                    sag_son_img_param = new LinearLayout.LayoutParams(75, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                sag_son_image_1.setImageResource(R.drawable.testi_incele_icn);
                sag_son_image_1.setLayoutParams(sag_son_img_param);
                sag_son_image_1.setAdjustViewBounds(true);

                TextView textview_udio_son_1 = new TextView(getActivity());
                LinearLayout.LayoutParams textview_udio_son_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textview_udio_son_1.setLayoutParams(textview_udio_son_param);
                textview_udio_son_1.setText("Sonuç");
                textview_udio_son_1.setTextColor(Color.parseColor("#D51117"));
                textview_udio_son_1.setPadding(0, 15, 0, 0);
                textview_udio_son_1.setTextSize(9);
                textview_udio_son_1.setGravity(Gravity.CENTER);
                if (tabletDetection() >= 6.5) {
                    textview_udio_son_1.setTextSize(15);
                }

                sag_son_lay_3.addView(sag_son_image_1);

                sag_son_lay_2.addView(sag_son_lay_3);
                sag_son_lay_2.addView(textview_udio_son_1);

                sag_lay_1_son.addView(sag_son_lay_2);

                ust_layout.addView(sag_lay_1_son);

                nal_parent_layout.addView(ust_layout);

                // The click listener is on the visible card, not on the SwipeLayout, so a tap on
                // the delete button does not also open the result.
                nal_parent_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The test id is stored under "akilli_test_id" before the view switch.
                        // commit writes it synchronously, so the next view can read it.
                        SharedPreferences.Editor akilli_test_key_editor = sharedPreferences.edit();
                        akilli_test_key_editor.putString("akilli_test_id", akilli_testId);
                        akilli_test_key_editor.commit();
                        // displayView is called with -5, and then the title is set from the test
                        // name followed by " testinin sonucu".
                        MainActivity.displayView(-5);
                        MainActivity.actionBarTitle.setText(akilli_dersAdi + " testinin sonucu");
                    }
                });

                // The row is added only after everything above succeeded. A JSONException from any
                // getString skips this line, so the row never appears.
                katildigim_testler_layout.addView(akilli_swipe);


            } catch (JSONException e) {
                e.printStackTrace();
                // getLocalizedMessage can be null, and Log.d then gets a null message. That is
                // logged as well.
                Log.d("KATILIMHATA", e.getLocalizedMessage());
            }


        }
    }


    // Screen diagonal in inches
    public double tabletDetection() {
        // Reads the metrics of the window's display. Each call recomputes them, and
        // katildigim_testler_fn calls this several times per row.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dots per inch gives inches. For example, 1080x1920 at about 400 dpi
        // gives 2.7 by 4.8 inches, about 5.5 inches across, which is below the 6.5 threshold used
        // above.
        float yInches = dm.heightPixels / dm.ydpi;
        float xInches = dm.widthPixels / dm.xdpi;
        double screenInches = Math.sqrt(xInches * xInches + yInches * yInches);
        return screenInches;
    }

    /**
     * Returns the current width in pixels from the resources. It changes with orientation, so a
     * phone turned to landscape can pass the 1079 threshold.
     */
    public int genislikAl() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        return width;
    }


}
