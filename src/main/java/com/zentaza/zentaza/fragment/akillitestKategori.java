/*
 * Builds the smart-test category list. Once the host activity exists, it changes the shared
 * MainActivity bar widgets, then posts an "akilli" action with the user's auth token and device id
 * to the base URL. Each element of data.akillitest in the JSON reply becomes a tappable horizontal
 * row: a background-image block carrying the title and subtitle, then three stat blocks for
 * question count, duration and an "İncele" icon. Sizes switch on two probes: raw pixel width from
 * genislikAl and diagonal inches from tabletDetection. Tapping a row stores the category id in
 * default SharedPreferences and asks MainActivity to show screen -3.
 */
package com.zentaza.zentaza.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fields are assigned in onActivityCreated before the request is posted, and the network
 * callback reads them later, so that order must be kept.
 */
public class akillitestKategori extends Fragment {
    LinearLayout akilli_test_kategori_ly; //Kategori listesinin içerisini dolduracak LinearLayout
    /**
     * Only ever set to GONE in this class, once the reply arrives, whether the request failed or
     * succeeded.
     */
    RelativeLayout loading_sec; //Loading

    @Nullable
    @Override
    //View Oluşturma
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching it here as well would give it a parent twice.
        View view = inflater.inflate(R.layout.akilli_test_kategori_fragment, container, false);
        return view;
    }

    @Override
    //Created Fonksiyonu Yüklendiğinde Çalıcak
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Ana Activity'den paylaşıcağımız widgetslar
        MainActivity.akilli_secenekler_btns.setVisibility(View.VISIBLE); //Test Seçenekleri Widgets
        MainActivity.extra_action_bar.setVisibility(View.VISIBLE); //Action Bar Alt Tab Seçenekleri
        MainActivity.extra_action_bar.setBackgroundColor(Color.parseColor("#d51117")); //Action Barı Boyama İşlevi
        MainActivity.actionBarTitle.setText("Yapay Zeka Destekli Akıllı Test Paneli"); //Action Barı Üst Başlığını yerleştirme işlemi

        //View çekmek için XML'den değerleri çekme işlemi
        akilli_test_kategori_ly = (LinearLayout) getView().findViewById(R.id.akilli_test_kategori_ly);
        // getView() is the view returned from onCreateView, so both ids must exist in that layout
        // or the casts and later calls fail.
        loading_sec = (RelativeLayout) getView().findViewById(R.id.loading_sec);

        //Üyeden gerekli bilgileri çekme işlemi
        User user_inf = Helper.getUserInformation(getActivity());

        //Gönderim için değişkenlere aktarıyoruz
        Form fr = new Form().add("action", "akilli").add("authToken", user_inf.getAuth()).add("udid", Helper.getDeviceId(getActivity()));

        //RÖFERANS JSON İSTEĞİ
        Bridge.post(Constants.BASE_URL).body(fr).request(new Callback() {
            @Override
            public void response(Request request, Response response, BridgeException error) {
                // The reply can arrive after the fragment is detached; with no activity there is
                // no context to build views with, so the reply is dropped.
                if (getActivity() == null) return;
                // On a transport error or a missing response only the spinner is hidden; no
                // message is shown and the list stays empty.
                if (error != null || response == null) {
                    loading_sec.setVisibility(View.GONE); //Yükleme bittiği için gizle
                    return;
                }
                String str = response.asString();

                //JSON Parse İşlemi
                JSONObject json = null;
                // Hidden before parsing, so a JSONException thrown below still leaves the spinner
                // gone.
                loading_sec.setVisibility(View.GONE); //Yükleme bittiği için gizle

                //Geri dönen veriyi işliyoruz
                try {
                    // Expected shape is {"data": {"akillitest": [ ... ]}}. A missing key throws
                    // JSONException, which is caught at the end, so any rows already added before
                    // the failure stay on screen.
                    json = new JSONObject(str);
                    json = json.getJSONObject("data");
                    JSONArray jsonArray = json.getJSONArray("akillitest");

                    //Eğer cevap boş ise boş mesajı ekle.
                    if (jsonArray.length() == 0) {
                        TextView tv_non_elm = new TextView(getActivity());
                        tv_non_elm.setText("Bu paket içeriğine ait herhangi bir akıllı test bulunamadı.");
                        tv_non_elm.setPadding(15, 50, 15, 25);
                        tv_non_elm.setTextSize(21);
                        tv_non_elm.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv_non_elm.setTextColor(Color.parseColor("#565656"));

                        //Oluşturduğumuz nesneyi scroll kısmına ekliyoruz
                        akilli_test_kategori_ly.addView(tv_non_elm);
                    }

                    // Each element must carry the string keys id, ad, ad2, bg_url, sorutoplam and
                    // testsure; getString throws on any missing one and stops the loop there. When
                    // the array is empty the loop runs zero times and only the notice above is
                    // shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childJSONObject = jsonArray.getJSONObject(i);

                        final String akilli_test_k_id = childJSONObject.getString("id"); //Akıllı test kategori ID çekiliyor.
                        final String akilli_test_baslik_t = childJSONObject.getString("ad") + " " + childJSONObject.getString("ad2");
                        String akilli_test_sinif_t = childJSONObject.getString("ad");

                        //Eğer ki alt başlık "null" ise yazdırmıyoruz.
                        if (childJSONObject.getString("ad2").equals("null") || childJSONObject.getString("ad2").equals(null)) {
                            akilli_test_sinif_t = childJSONObject.getString("ad");
                        } else {
                            akilli_test_sinif_t = childJSONObject.getString("ad") + " " + childJSONObject.getString("ad2");
                        }

                        //Bir directionle çocukları yönlendireceğiz.
                        LinearLayout dynamicCatLY = new LinearLayout(getActivity());
                        // Horizontal row: the image block on the left, then the stats strip to its
                        // right.
                        dynamicCatLY.setOrientation(LinearLayout.HORIZONTAL);
                        dynamicCatLY.setPadding(0, 1, 0, 1);

                        //Tek - Çift zebra görünümlü kategoriler için
                        if (i % 2 == 0) {
                            dynamicCatLY.setBackgroundColor(Color.parseColor("#ffffff"));
                        } else {
                            dynamicCatLY.setBackgroundColor(Color.parseColor("#F4F4F4"));
                        }

                        //-----Resimleri Özelleştirme İşlemleri------//
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(250, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        //Ekran genişliği 1079 ve üstü ise
                        if (genislikAl() >= 1079) {
                            params = new RelativeLayout.LayoutParams(375, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }

                        // A RelativeLayout with no positioning rules stacks its children at the
                        // top-left, so the title content added later is drawn over the background
                        // image.
                        RelativeLayout kategoriBlocks = new RelativeLayout(getActivity());
                        kategoriBlocks.setLayoutParams(params);
                        dynamicCatLY.addView(kategoriBlocks);

                        ViewGroup.LayoutParams bgCatImageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        //Arka plan katagori resmi ekleme işlemi
                        ImageView katbg = new ImageView(getActivity());
                        katbg.setLayoutParams(bgCatImageParams);
                        // adjustViewBounds keeps the image's aspect ratio, so the block's height
                        // follows the loaded picture at the fixed width.
                        katbg.setAdjustViewBounds(true);
                        // Picasso loads asynchronously, so the block starts empty and grows taller
                        // once the bitmap arrives.
                        Picasso.get().load(childJSONObject.getString("bg_url")).into(katbg);
                        kategoriBlocks.addView(katbg);

                        //Bloğun içerisini başlık için düzenleme işlemleri (Sınıf Başlığı ve Alt Başlık)
                        ViewGroup.LayoutParams paramsKatBlock = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LinearLayout kategoriBlockContent = new LinearLayout(getActivity());
                        kategoriBlockContent.setOrientation(LinearLayout.VERTICAL);
                        kategoriBlockContent.setLayoutParams(paramsKatBlock);
                        // Top padding pushes the title text down onto the image; on tablets it
                        // becomes 35.
                        kategoriBlockContent.setPadding(0, 23, 10, 0);

                        //Ana Başlık
                        TextView kategoriAd = new TextView(getActivity());

                        kategoriAd.setTextColor(Color.parseColor("#ffffff"));
                        // Title size is chosen in three steps and the last one wins: 30 by
                        // default, 40 when the diagonal is at least 6.5 inches, then 24 whenever
                        // ad has 6 or more characters. Example: "Matematik" (9 characters) ends at
                        // 24 even on a tablet, while "TYT" stays at 30 on a phone or 40 on a
                        // tablet.
                        kategoriAd.setTextSize(30);

                        //Tablet ve daha büyük ekranlar için doldurma işlemi
                        if (tabletDetection() >= 6.5) {
                            kategoriAd.setTextSize(40);
                            kategoriBlockContent.setPadding(0, 35, 10, 0);
                        }

                        kategoriAd.setText(childJSONObject.getString("ad"));

                        //Eğer ki başlık uzunluğu 6 veya üzerinde ise yazı boyutunu azaltıyoruz.
                        if (childJSONObject.getString("ad").length() >= 6) {
                            kategoriAd.setTextSize(24);
                        }

                        paramsKatBlock = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        kategoriAd.setLayoutParams(paramsKatBlock);
                        kategoriAd.setGravity(Gravity.CENTER);

                        //Alt başlık
                        TextView altBaslik = new TextView(getActivity());

                        altBaslik.setTextColor(Color.parseColor("#ffffff"));
                        // Subtitle is 14 by default and 23 on screens of 6.5 inches or more.
                        altBaslik.setTextSize(14);

                        //Tablet ve daha büyük ekranlar için doldurma işlemi
                        if (tabletDetection() >= 6.5) {
                            altBaslik.setTextSize(23);
                        }

                        //Eğer ki alt başlık "null" ise yazdırmıyoruz.
                        if (childJSONObject.getString("ad2").equals("null") || childJSONObject.getString("ad2").equals(null)) {
                            altBaslik.setText("");
                        } else {
                            altBaslik.setText(childJSONObject.getString("ad2"));
                        }

                        paramsKatBlock = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        altBaslik.setLayoutParams(paramsKatBlock);
                        altBaslik.setGravity(Gravity.CENTER);

                        // Title goes above subtitle inside the vertical block, and the block is
                        // added after the image so it draws on top.
                        kategoriBlockContent.addView(kategoriAd);
                        kategoriBlockContent.addView(altBaslik);
                        kategoriBlocks.addView(kategoriBlockContent);

                        //Arka plan katagori resmi ekleme işlemi SONU
                        //-----Kategori Resmi Özelleştirme İşlemleri------//

                        //Toplam soru - Süre - İnceleme blokunun Oluşturulması işlemi
                        LinearLayout orta_field = new LinearLayout(getActivity());
                        // Holds the three stat blocks side by side, centered, with 20 px side
                        // padding and 40 px top padding.
                        LinearLayout.LayoutParams params_orta_field = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        orta_field.setOrientation(orta_field.HORIZONTAL);
                        orta_field.setWeightSum(1);
                        orta_field.setGravity(Gravity.CENTER);
                        orta_field.setLayoutParams(params_orta_field);
                        orta_field.setPadding(20, 40, 20, 0);

                        //Mobil ekranlar için blok boyutu
                        params = new RelativeLayout.LayoutParams(175, 120);           //Telefon ve küçük ekranlar için

                        //Ekran genişliği 1079 ve üstü olduğunda bloklar büyüsün diye.
                        if (genislikAl() >= 1079) {
                            params = new RelativeLayout.LayoutParams(275, 200);     //Büyük çözünürlüklü ekranlar için
                        }

                        //Blok #1
                        //Toplam Soru Sayısı alanı
                        RelativeLayout soruSayisi = new RelativeLayout(getActivity());
                        // Block layout: a vertical stack of [icon beside number] over a small
                        // label.
                        soruSayisi.setLayoutParams(params);

                        //Başlık alt başlık bloku
                        LinearLayout soruSayisiContent = new LinearLayout(getActivity());
                        soruSayisiContent.setOrientation(soruSayisiContent.VERTICAL);

                        //İç blok için sezgileme
                        LinearLayout altSoruSayisiContent = new LinearLayout(getActivity());
                        altSoruSayisiContent.setOrientation(altSoruSayisiContent.HORIZONTAL);

                        //Soru sayisi blok resmi - ICN
                        LinearLayout.LayoutParams params_orta_blok = new LinearLayout.LayoutParams(64, LinearLayout.LayoutParams.WRAP_CONTENT);

                        //Ekran genişliği 1079 ve üstü olduğunda bloklar büyüsün diye.
                        if (genislikAl() >= 1079) {
                            params_orta_blok = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }

                        ImageView blog_soru_sayisi_img = new ImageView(getActivity());
                        blog_soru_sayisi_img.setLayoutParams(params_orta_blok);
                        blog_soru_sayisi_img.setImageResource(R.drawable.toplam_soru_sayisi_icn);
                        blog_soru_sayisi_img.setAdjustViewBounds(true);

                        //Toplam soru sayısı int adet alanı
                        TextView soru_sayisi_int = new TextView(getActivity());
                        // The count is shown exactly as the server sends it; no number parsing
                        // happens, so non-numeric text also displays.
                        soru_sayisi_int.setText(childJSONObject.getString("sorutoplam"));

                        //Tablet ve daha büyük ekranlar için doldurma işlemi
                        if (tabletDetection() >= 6.5) {
                            // Size is set only on tablets; elsewhere the TextView keeps its
                            // default size.
                            soru_sayisi_int.setTextSize(15);
                        }

                        soru_sayisi_int.setPadding(20, 23, 0, 0);

                        //Toplam soru sayısı başlık alanı SABİT :)
                        TextView toplamSoruSayisiLabel = new TextView(getActivity());
                        toplamSoruSayisiLabel.setText("Toplam Soru Sayısı");
                        toplamSoruSayisiLabel.setPadding(0, 15, 0, 0);
                        // Label is 9 by default, 15 on tablets, and gets 25 px right padding on
                        // wide screens.
                        toplamSoruSayisiLabel.setTextSize(9);

                        //Ekran genişliği 1079 ve üstü olduğunda başlığa sağdan boşluk veriyoruz
                        if (genislikAl() >= 1079) {
                            toplamSoruSayisiLabel.setPadding(0, 15, 25, 0);
                        }

                        //Tablet ve daha büyük ekranlar için doldurma işlemi
                        if (tabletDetection() >= 6.5) {
                            toplamSoruSayisiLabel.setTextSize(15);
                        }

                        //Eklemeler Miktar Resim ve yazı
                        altSoruSayisiContent.addView(blog_soru_sayisi_img);
                        altSoruSayisiContent.addView(soru_sayisi_int);

                        //Eklemeler Aşağıya doğru Blog ve başlık+miktar
                        soruSayisiContent.addView(altSoruSayisiContent);
                        soruSayisiContent.addView(toplamSoruSayisiLabel);

                        //Sonuç blok bloka Ekle
                        soruSayisi.addView(soruSayisiContent);

                        //Toplam Soru Sayısı alanı SONU
                        orta_field.addView(soruSayisi);

                        //Blok #2
                        //Toplam Süre alanı
                        RelativeLayout sorusuresi = new RelativeLayout(getActivity());
                        // Same structure as the question-count block and the same shared params
                        // object.
                        sorusuresi.setLayoutParams(params);

                        //Başlık alt başlık bloku
                        LinearLayout toplamSoruSuresiBlock = new LinearLayout(getActivity());
                        toplamSoruSuresiBlock.setOrientation(LinearLayout.VERTICAL);

                        //Sezgileme bloku toplam soru süresi
                        LinearLayout altSoruSuresiBlock = new LinearLayout(getActivity());
                        altSoruSuresiBlock.setOrientation(LinearLayout.HORIZONTAL);

                        //Blok resmi
                        ImageView toplamSoruSuresiImage = new ImageView(getActivity());
                        LinearLayout.LayoutParams params_orta_blok_2 = new LinearLayout.LayoutParams(64, LinearLayout.LayoutParams.WRAP_CONTENT);

                        //Ekran genişliği 1079 ve üstü olduğunda bloklar büyüsün diye.
                        if (genislikAl() >= 1079) {
                            params_orta_blok_2 = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }

                        toplamSoruSuresiImage.setImageResource(R.drawable.toplam_sinav_suresi_icn);
                        toplamSoruSuresiImage.setLayoutParams(params_orta_blok_2);
                        toplamSoruSuresiImage.setAdjustViewBounds(true);

                        //Toplam soru süresi sayısı (Örnek 120 DK)
                        TextView sorusuresiMiktar = new TextView(getActivity());
                        // The minutes value is followed by a line break and "DK", so for example
                        // "120" renders as two lines, "120 " over " DK".
                        sorusuresiMiktar.setText(childJSONObject.getString("testsure") + " \n DK");
                        sorusuresiMiktar.setTextSize(12);
                        sorusuresiMiktar.setPadding(20, 0, 0, 0);

                        //Tablet ve daha büyük ekranlar için doldurma işlemi
                        if (tabletDetection() >= 6.5) {
                            sorusuresiMiktar.setTextSize(15);
                        }

                        //Ekran genişliği 1079 ve üstü olduğunda soldaki boşluğu azaltıyoruz.
                        if (genislikAl() >= 1079) {
                            // On wide screens the left gap before the minutes shrinks from 20 to
                            // 10 px.
                            sorusuresiMiktar.setPadding(10, 0, 0, 0);
                        }

                        // Toplam soru süresi başlık
                        TextView sorusuresiBaslik = new TextView(getActivity());
                        sorusuresiBaslik.setText("Toplam Sınav Süresi");
                        sorusuresiBaslik.setPadding(0, 15, 0, 0);

                        //Ekran genişliği 1079 ve üstü olduğunda başlığa sağdan boşluk veriyoruz
                        if (genislikAl() >= 1079) {
                            sorusuresiBaslik.setPadding(0, 15, 25, 0);
                        }

                        // Label size is 9, or 15 on tablets, matching the question-count label.
                        sorusuresiBaslik.setTextSize(9);

                        //Tablet ve daha büyük ekranlar için doldurma işlemi
                        if (tabletDetection() >= 6.5) {
                            sorusuresiBaslik.setTextSize(15);
                        }

                        //Eklemeler aşağıya doğru blog resmi blog yazısı
                        altSoruSuresiBlock.addView(toplamSoruSuresiImage);
                        altSoruSuresiBlock.addView(sorusuresiMiktar);

                        toplamSoruSuresiBlock.addView(altSoruSuresiBlock);
                        toplamSoruSuresiBlock.addView(sorusuresiBaslik);

                        //Sonuç blok bloka Ekle
                        sorusuresi.addView(toplamSoruSuresiBlock);

                        //Toplam Süre alanı SONU
                        orta_field.addView(sorusuresi);

                        //Blok #3
                        RelativeLayout.LayoutParams params_incele = new RelativeLayout.LayoutParams(80, 120);

                        //Soru incele bloku
                        RelativeLayout soruinceleBlock = new RelativeLayout(getActivity());
                        soruinceleBlock.setLayoutParams(params_incele);

                        //Sezgileme ve icn label bloku
                        LinearLayout soruIcnLabelBlock = new LinearLayout(getActivity());
                        soruIcnLabelBlock.setOrientation(LinearLayout.VERTICAL);

                        //Icn alan bloku
                        LinearLayout iclabelIcn = new LinearLayout(getActivity());
                        iclabelIcn.setOrientation(LinearLayout.HORIZONTAL);

                        //Inceleme icn resmi
                        ImageView blokICN = new ImageView(getActivity());
                        // Icon width is 64 px, or 70 px on wide screens.
                        LinearLayout.LayoutParams params_orta_blok_3 = new LinearLayout.LayoutParams(64, LinearLayout.LayoutParams.WRAP_CONTENT);

                        //Ekran genişliği 1079 ve üstü olduğunda bloklar büyüsün diye.
                        if (genislikAl() >= 1079) {
                            params_orta_blok_3 = new LinearLayout.LayoutParams(70, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }

                        blokICN.setImageResource(R.drawable.testi_incele_icn);
                        blokICN.setLayoutParams(params_orta_blok_3);
                        blokICN.setAdjustViewBounds(true);

                        //İnceleme span yazısı başlığı şablonu
                        TextView incelemeAlanıText = new TextView(getActivity());
                        // The variable is pointed at a new object, so the icon keeps the params it
                        // already received.
                        params_orta_blok_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        incelemeAlanıText.setLayoutParams(params_orta_blok_3);
                        incelemeAlanıText.setText("İncele");
                        incelemeAlanıText.setPadding(0, 15, 0, 0);
                        incelemeAlanıText.setTextSize(9);

                        //Tablet ve daha büyük ekranlar için doldurma işlemi
                        if (tabletDetection() >= 6.5) {
                            incelemeAlanıText.setTextSize(15);
                        }

                        // Centered within its full-width params, so "İncele" sits under the icon.
                        incelemeAlanıText.setGravity(Gravity.CENTER);

                        iclabelIcn.addView(blokICN);    //İKONU İCN BLOĞA ATTIK
                        soruIcnLabelBlock.addView(iclabelIcn);
                        soruIcnLabelBlock.addView(incelemeAlanıText);

                        soruinceleBlock.addView(soruIcnLabelBlock);
                        orta_field.addView(soruinceleBlock);

                        //Akıllı Test Başlangıç
                        final String akilli_test_k_id_2 = akilli_test_k_id;
                        final String akilli_test_baslik_t_2 = akilli_test_sinif_t;
                        dynamicCatLY.addView(orta_field);

                        //BLOK #3 SONU
                        dynamicCatLY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // commit writes synchronously, so the id is stored before
                                // displayView(-3) runs.
                                final SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                final SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                                prefsEditor.putString("akilli_test_k_id", akilli_test_k_id_2);
                                prefsEditor.commit();
                                MainActivity.displayView(-3);
                                // Set after the screen switch, so this title replaces any title
                                // displayView may have set.
                                MainActivity.actionBarTitle.setText("" + akilli_test_baslik_t_2);
                            }
                        });

                        // Rows are appended in the order of the reply's array.
                        akilli_test_kategori_ly.addView(dynamicCatLY);

                    }

                } catch (JSONException e) {
                    // Parse errors are only logged; the user sees whatever rows were added before
                    // the error.
                    e.printStackTrace();
                }
            }
        });

    }

    //EKRAN GENİŞLİĞİ HESAPLAYAN FUNCTION
    public int genislikAl() {
        // Raw pixel width for the current orientation, not dp; every 1079 check above compares
        // against this value, so rotating a device can cross the threshold.
        return getResources().getDisplayMetrics().widthPixels;
    }

    //Ekranın köşegen boyutunu inç cinsinden hesaplar
    public double tabletDetection() {
        // Turns each axis into inches by dividing pixels by that axis's physical dpi, then takes
        // the diagonal by Pythagoras. Example: 1200x1920 px at 240 dpi gives 5 and 8 inches,
        // diagonal √89 ≈ 9.43, so the 6.5 tablet sizes apply. 1080x1920 at 440 dpi gives about
        // 2.45 and 4.36, diagonal about 5.0, so they do not. It needs an attached activity and is
        // recomputed on every call.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float x = 0, y = 0;
        x = dm.widthPixels / dm.xdpi;
        y = dm.heightPixels / dm.ydpi;
        double screenInches = Math.sqrt(x * x + y * y);
        return screenInches;
    }
}
