/*
 * Checks the exam results page, denemeSinaviSonuc, for exam id 3 stored under the deneme_id
 * preference. It covers the correct, wrong and empty counts, the time shown, one category's
 * breakdown, the answer key, the score page and a solution video. It also checks that results
 * arriving after the user has left do not replace the loading view. sonuclar opens the page and
 * returns once "Genel Sonuç" is present. sayi reads a tile's count as the view right after its
 * label in the same parent.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.DenemeTesti;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class denemeSinaviSonucTest extends DenemeTesti {

    /** Opens the results of ayse's exam 3 (stored in the stand-in's data) as the preview and the exam do. */
    private MainActivity sonuclar() throws Exception {
        tercih("deneme_id", "3");
        MainActivity main = anaEkran(-12);
        LinearLayout liste = main.findViewById(R.id.deneme_sonuc_list_lyt);
        saatleBekle(() -> metin(liste, "Genel Sonuç") != null);
        return main;
    }

    /** The count shown under a tile's label. */
    private static String sayi(View kok, String etiket) {
        TextView yazi = metin(kok, etiket);
        ViewGroup kutu = (ViewGroup) yazi.getParent();
        // The count must be the label's next sibling. If a layout moves it, every count check here
        // fails.
        return ((TextView) kutu.getChildAt(kutu.indexOfChild(yazi) + 1)).getText().toString();
    }

    @Test
    public void theResultsCountEachSectionFromTheStoredAnswersAndShowTheKey() throws Exception {
        MainActivity main = sonuclar();
        LinearLayout liste = main.findViewById(R.id.deneme_sonuc_list_lyt);
        // Across the stored answers: two right, one wrong and one empty.
        assertEquals("2", sayi(liste, "Doğru"));
        assertEquals("1", sayi(liste, "Yanlış"));
        assertEquals("1", sayi(liste, "Boş"));
        assertNotNull(metin(liste, "12:34"));

        ((View) metin(liste, "Sosyal Bilimler").getParent()).performClick();
        // The clock moves 300 ms so the opened category's contents are in place before they are
        // read.
        saatiIlerlet(300);
        // Inside the category the labels carry a second line, which keeps them apart from the
        // overall tiles above.
        assertEquals("1", sayi(liste, "Doğru\nCevaplar"));
        assertEquals("1", sayi(liste, "Yanlış\nCevaplar"));
        assertNotNull(metin(liste, "1. Soru (Doğru Cevapladınız.)"));
        assertNotNull(metin(liste, "2. Soru (Yanlış Cevapladınız.)"));

        main.findViewById(R.id.cevapAnahtariAcBtn_sonuc).performClick();
        LinearLayout anahtar = main.findViewById(R.id.cevap_anahtari_list_lyt);
        assertEquals(View.VISIBLE, anahtar.getVisibility());
        // Child indices 2 and then 1 reach the heading checked here.
        assertEquals("Türkçe Cevap Anahtarı", ((TextView) cocuk(anahtar, 2, 1)).getText().toString());
        anahtar.getChildAt(0).performClick();
        // Tapping the first key row opens its options, which are reached through the child path 1,
        // 1, 1.
        View siklar = cocuk(anahtar, 1, 1, 1);
        // The drawable ids that resim reports mark option 2 as chosen and option 0 as not chosen,
        // and child 4 shows the cross.
        assertEquals(R.drawable.cevap_anahtari_secilmis_bg, resim(cocuk(siklar, 2, 0)));
        assertEquals(R.drawable.cevap_anahtari_secilmemis_bg, resim(cocuk(siklar, 0, 0)));
        assertEquals(R.drawable.deneme_sonuc_carpi, resim(cocuk(siklar, 4)));
    }

    @Test
    public void resultsThatArriveAfterTheUserLeftAreNotBuilt() throws Exception {
        tercih("deneme_id", "3");
        MainActivity main = anaEkran(Constants.FRAGMENT_DENEME_SINAVLARI);
        // The results page is opened from the exams page, so there is a page to go back to.
        MainActivity.displayView(-12);
        bekle(() -> sayfa(main) instanceof denemeSinaviSonuc);
        LinearLayout liste = main.findViewById(R.id.deneme_sonuc_list_lyt);
        isteklerBitsin();
        View yukleniyor = liste.getChildAt(0);
        main.onBackPressed();
        saatiIlerlet(1000);
        // After the back press and 1000 ms of clock, the list's first child must still be the view
        // captured while loading, so no late results were built into it.
        assertEquals(yukleniyor, liste.getChildAt(0));
    }

    @Test
    public void theScorePageOpensAndAWrongQuestionPlaysItsSolutionVideo() throws Exception {
        MainActivity main = sonuclar();
        LinearLayout liste = main.findViewById(R.id.deneme_sonuc_list_lyt);
        // Two levels up from the time label is the box that also holds the score button at index
        // 1.
        ViewGroup sureVePuan = (ViewGroup) metin(liste, "12:34").getParent().getParent();
        sureVePuan.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.puan_hesapla_lyt).getVisibility());
        // The score page is a WebView loaded from the deneme-puan page under API.adres().
        assertEquals(API.adres() + "/sayfa/deneme-puan", shadowOf((WebView) main.findViewById(R.id.puan_hesapla_webview)).getLastLoadedUrl());
        main.findViewById(R.id.puan_hesapla_lyt_kapa).performClick();

        ((View) metin(liste, "Sosyal Bilimler").getParent()).performClick();
        saatiIlerlet(300);
        metin(liste, "Çözüm videosu").performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_yakinlastirma_lyt).getVisibility());
        // The player is a static field of denemeSinaviSonuc, and its source must be the wrong
        // question's solution video.
        assertEquals(API.adres() + "/video/deneme/312.m3u8", ((SimpleExoPlayer) denemeSinaviSonuc.mExoPlayerHelper).getMediaSource().getUri().toString());
        main.findViewById(R.id.video_b_lyt_kapa).performClick();
        // Closing must hide the video layout again.
        assertEquals(View.GONE, main.findViewById(R.id.video_yakinlastirma_lyt).getVisibility());
    }
}
