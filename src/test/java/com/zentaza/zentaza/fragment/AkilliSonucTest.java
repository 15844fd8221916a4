/*
 * Opens the smart test result page for test 3 through MainActivity and checks its panels. The
 * overall, correct and wrong panels list each question's outcome, and the study list opens lesson
 * videos in the embedded player. A similar question unlocks after its lesson video, runs on a
 * timer and stores its answer, and a rating form stores a score and a comment. sonucuAc sets the
 * fields that panel and the tests read, so it must run first in each test.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AkilliSonucTest extends AkilliTestTesti {
    /**
     * Set by sonucuAc and read by panel and the tests.
     */
    private MainActivity main;
    private View ekran;

    /** Opens the result of test 3 (Hareket), which ayse took: question 1 right in time, question 2 wrong. */
    private LinearLayout sonucuAc() throws Exception {
        // The test id is written as a preference before the page opens, which is how the page
        // knows which result to load.
        tercih("akilli_test_id", "3");
        main = anaEkran(-5);
        ekran = sayfa(main).getView();
        LinearLayout genel = ekran.findViewById(R.id.akilli_test_sonucu_ly);
        // The cards arrive from the server, so the wait is until question 2's card shows.
        bekle(() -> metinler(genel).contains("Soru 2"));
        return genel;
    }

    private LinearLayout panel(int dugme, int panel) throws Exception {
        // Opens the panel with its button, then waits for question 1 to appear in it, since its
        // content also loads after the tap.
        ekran.findViewById(dugme).performClick();
        LinearLayout ly = ekran.findViewById(panel);
        bekle(() -> metinler(ly).contains("Soru 1"));
        return ly;
    }

    private static String oynayanVideo() {
        // Returns the URI of the media source given to the player, to tell which video is playing.
        return ((SimpleExoPlayer) akilliSonuc.mExoPlayerHelper).getMediaSource().getUri().toString();
    }

    @Test
    public void thePanelsShowEachQuestionsOutcomeAndTheStudyList() throws Exception {
        List<String> genel = metinler(sonucuAc());
        assertTrue(genel.containsAll(Arrays.asList("Soru 1", "10 m/s hızla giden araç 5 saniyede kaç metre yol alır?", "30", "20", "Doğru",
                "Soru 2", "Durgun hâlden 3 m/s² ivmeyle hızlanan aracın 4 saniye sonraki hızı kaç m/s olur?", "45", "25", "Yanlış")));

        List<String> dogru = metinler(panel(R.id.dogru_cevap_verilen_sorular_btn, R.id.dogru_cevap_verilen_sorular_ly));
        assertTrue(dogru.contains("Doğru"));
        // The correct panel holds only question 1, and the wrong panel below holds only its
        // "Yanlış" card without the "Soru 2" text.
        assertFalse(dogru.contains("Soru 2") || dogru.contains("Yanlış"));
        // Opening another panel hides the overall panel.
        assertEquals(View.GONE, ekran.findViewById(R.id.akilli_test_sonucu_ly).getVisibility());
        List<String> yanlis = metinler(panel(R.id.yanlis_cevap_verilen_sorular_btn, R.id.yanlis_cevap_verilen_sorular_ly));
        assertTrue(yanlis.contains("Yanlış"));
        assertFalse(yanlis.contains("Soru 2") || yanlis.contains("Doğru"));

        ekran.findViewById(R.id.calisma_listesniz_btn).performClick();
        LinearLayout liste = ekran.findViewById(R.id.calisma_listesniz_ly);
        // The study list holds exactly two rows once loaded.
        bekle(() -> liste.getChildCount() == 2);
        assertEquals(Arrays.asList("Fizik", "İvmeli Hareket"), metinler(liste));
        // The second child of the first row opens its lesson video in the player panel, which
        // "Kapat" hides again.
        cocuk(liste, 0, 1).performClick();
        assertEquals(View.VISIBLE, ekran.findViewById(R.id.video_player_ly).getVisibility());
        assertEquals(API.adres() + "/video/ders/ivmeli_hareket.m3u8", oynayanVideo());
        tikla(ekran, "Kapat");
        assertEquals(View.GONE, ekran.findViewById(R.id.video_player_ly).getVisibility());
    }

    @Test
    public void theSimilarQuestionAfterTheLessonVideoIsTimedAndItsAnswerStored() throws Exception {
        View kart = sonucuAc().getChildAt(1);
        // The similar-question button stays hidden on question 2's card until its lesson video has
        // been opened.
        assertEquals(View.GONE, ((View) metin(kart, "Benzer Soru").getParent()).getVisibility());
        tikla(kart, "İlgili Ders Videosu");
        assertEquals(API.adres() + "/video/ders/ivmeli_hareket.m3u8", oynayanVideo());
        tikla(ekran, "Kapat");

        tikla(kart, "Benzer Soru");
        // The similar question opens in a dialog, whose root view is kept so its texts can be read
        // as time passes.
        View soru = sonDiyalog();
        assertTrue(metinler(soru).containsAll(Arrays.asList("Benzer Soru",
                "Durgun hâlden 5 m/s² ivmeyle hızlanan aracın 2 saniye sonraki hızı kaç m/s olur?", "7", "10", "45", "Kalan Süre")));
        // Moving the looper clock on 2000 ms must make the remaining time show 43, so the
        // countdown runs on the main looper.
        saatiIlerlet(2000);
        assertTrue(metinler(soru).contains("43"));
        tikla(soru, "10");
        tikla(soru, "Cevapla");
        assertEquals("Cevabınız doğru", metinler(sonDiyalog()).get(0));
        bekle(() -> kayitlar("akilli_benzer_cevaplar", "3").size() == 1);
        JSONObject cevap = kayitlar("akilli_benzer_cevaplar", "3").get(0);
        // The stored answer holds question 326, answer 3262 and a time of 2, matching the 2000 ms
        // advanced.
        assertEquals("326 3262 2", cevap.getString("soru") + " " + cevap.getString("cevap") + " " + cevap.getInt("sure"));
    }

    @Test
    public void aRatingWithACommentIsStored() throws Exception {
        sonucuAc();
        tikla(ekran, "Testi Değerlendir");
        ViewGroup form = (ViewGroup) metin(sonDiyalog(), "Puanınız").getParent();
        // The fourth child (index 3) of the form's second row is tapped, and the stored score
        // below is 4.
        cocuk(form, 1, 3).performClick();
        ((EditText) form.getChildAt(3)).setText("Sorular öğreticiydi.");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        bekle(() -> "Değerlendirmeniz kaydedildi.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject yorum = kayitlar("akilli_yorumlar", "3").get(0);
        assertEquals(4, yorum.getInt("puan"));
        assertEquals("Sorular öğreticiydi.", yorum.getString("yorum"));
    }
}
