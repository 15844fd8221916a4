/*
 * Drives the smart-test question screen through whole test runs and checks what the user sees and
 * what gets saved. testiAc stores the category and test ids in the preferences, opens page -4 and
 * keeps the activity and root view in main and ekran for the other helpers and steps. Each test
 * then answers questions, moves the clock to pass timed dialogs and checks the feedback texts, the
 * solution video's address and the similar-question dialog. It ends with the result page and the
 * answers saved in the akilli_sonuclar list, where the similar question's answer is nested under
 * "muadil".
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AkilliTestDetayTest extends AkilliTestTesti {
    /**
     * Set by testiAc, so every test must call it before it uses ekran, oynayanVideo or
     * sonucSayfasi.
     */
    private MainActivity main;
    private View ekran;

    /** Opens the test as its callers do: the ids in the preferences, then page -4; returns once the first question shows. */
    private void testiAc(String kategori, String test) throws Exception {
        tercih("akilli_test_k_id", kategori);
        tercih("akilli_test_id", test);
        main = anaEkran(-4);
        ekran = sayfa(main).getView();
        // Once the loading view is gone, the question's texts and option buttons are in place for
        // tikla.
        bekle(() -> ekran.findViewById(R.id.soru_dty_yuklenme).getVisibility() == View.GONE);
    }

    private String oynayanVideo() {
        // Reads the address from the player's media source rather than from a view, so it shows
        // which solution video is loaded.
        SimpleExoPlayer oynatici = (SimpleExoPlayer) ((PlayerView) ekran.findViewById(R.id.video_player_akilli_testv2)).getPlayer();
        return oynatici.getMediaSource().getUri().toString();
    }

    /** Waits for the result page after the last answer, as the end dialog's timer opens it. */
    private void sonucSayfasi() throws Exception {
        // The end dialog's first text marks that the last answer has been taken.
        assertEquals("Akıllı testin sonuna geldiniz.", metinler(sonDiyalog()).get(0));
        // The result page is opened by a timer, so this wait moves the clock instead of only
        // waiting for idle work.
        saatleBekle(() -> sayfa(main) instanceof akilliSonuc);
    }

    @Test
    public void takingATestGradesAnswersPlaysTheSolutionAndAsksASimilarQuestion() throws Exception {
        testiAc("1", "1");
        assertEquals("Soru 1", yazi(ekran, R.id.soru_numarasi));
        // 5 s into a question that shows 25 s left gives 30 s for the first question, and 5 is
        // what gets saved as its "sure".
        saatiIlerlet(5000);
        assertEquals("25", yazi(ekran, R.id.soru_kalan_sure));
        tikla(ekran, "B) 27");
        tikla(ekran, "Cevapla");
        assertEquals("Doğru Cevap", metinler(sonDiyalog()).get(0));

        // Lets the feedback dialog's timer run out so the next question loads.
        saatiIlerlet(4000);
        assertEquals("Soru 2", yazi(ekran, R.id.soru_numarasi));
        assertEquals("2^{3} \\cdot 2^{2}", yazi(ekran, R.id.sorunun_kendisi_math));
        tikla(ekran, "B) 2^{6}");
        tikla(ekran, "Cevapla");
        assertEquals("Yanlış Cevap", metinler(sonDiyalog()).get(0));

        // After a wrong answer the solution video appears instead of the next question.
        saatiIlerlet(4000);
        assertEquals(View.VISIBLE, ekran.findViewById(R.id.akilli_test_video_relative).getVisibility());
        assertEquals(API.adres() + "/video/akilli/12.m3u8", oynayanVideo());
        tikla(ekran, "Çözüm videosunu izledim. Benzer soruyu göster.");
        View benzer = sonDiyalog();
        // The similar question shows 37 s left after these 3 s, and 3 is saved as its "sure".
        saatiIlerlet(3000);
        List<String> metinler = metinler(benzer);
        assertTrue(metinler.containsAll(Arrays.asList("Benzer Soru", "3^{2} \\cdot 3^{3}", "3^{6}", "3^{5}", "KALAN SÜRE", "37", "CEVAPLA")));
        tikla(benzer, "3^{5}");
        tikla(benzer, "CEVAPLA");
        assertEquals("Cevabınız doğru", metinler(sonDiyalog()).get(0));

        // Lets the "Cevabınız doğru" dialog close; the second question was the last one, so the
        // end dialog follows.
        saatiIlerlet(3000);
        sonucSayfasi();
        JSONObject sonuc = kayitlar("akilli_sonuclar", "1").get(0);
        // Each answer is saved with its question id, chosen option and seconds taken, and the
        // similar question's answer sits inside the wrong answer's record.
        assertEquals("[{\"soru\":\"11\",\"cevap\":\"112\",\"sure\":5},"
                + "{\"soru\":\"12\",\"cevap\":\"122\",\"sure\":1,\"muadil\":{\"soru\":\"125\",\"cevap\":\"1252\",\"sure\":3}}]",
                sonuc.getJSONArray("cevaplar").toString());
        View panel = sayfa(main).getView().findViewById(R.id.akilli_test_sonucu_ly);
        // The result panel fills in later, so this waits for the last question's row before
        // checking the grades.
        bekle(() -> metinler(panel).contains("Soru 2"));
        assertTrue(metinler(panel).containsAll(Arrays.asList("Doğru", "Yanlış")));
    }

    @Test
    public void aWrongAnswerWithNoSimilarQuestionMovesOnToTheResults() throws Exception {
        // Empties the second question's similar-question list in API.veri before the screen loads,
        // so "Benzer soruyu göster" has nothing to show and goes on to the results.
        API.veri.liste("akilli_testler").getJSONObject(0).getJSONArray("sorular").getJSONObject(1).put("muadiller", new JSONArray());
        testiAc("1", "1");
        tikla(ekran, "B) 27");
        tikla(ekran, "Cevapla");
        saatiIlerlet(4000);
        tikla(ekran, "B) 2^{6}");
        tikla(ekran, "Cevapla");
        saatiIlerlet(4000);
        tikla(ekran, "Çözüm videosunu izledim. Benzer soruyu göster.");
        sonucSayfasi();
    }

    @Test
    public void aCorrectAnswerIsSlowUpTo30PercentOverItsTimeAndVerySlowBeyond() throws Exception {
        testiAc("1", "1");
        // Answering with no option chosen only shows a toast and leaves the question open.
        tikla(ekran, "Cevapla");
        assertEquals("Lütfen Cevap Şıkkı seçiniz.", ShadowToast.getTextOfLatestToast());

        // 39 s on the 30 s first question is exactly 30% over, which still counts as slow and not
        // as very slow.
        saatiIlerlet(39000);
        tikla(ekran, "B) 27");
        tikla(ekran, "Cevapla");
        // A slow correct answer is also followed by the solution video and a similar question.
        assertEquals("Yavaş cevap verdiniz", metinler(sonDiyalog()).get(0));
        saatiIlerlet(4000);
        tikla(ekran, "Çözüm videosunu izledim. Benzer soruyu göster.");
        tikla(sonDiyalog(), "A) 32");
        tikla(sonDiyalog(), "CEVAPLA");
        // Closes the similar question's feedback dialog before the second question's clock starts.
        saatiIlerlet(3000);

        // 53 s on the second question is more than 30% over its time, so the answer counts as very
        // slow.
        saatiIlerlet(53000);
        tikla(ekran, "A) 2^{5}");
        tikla(ekran, "Cevapla");
        assertEquals("Çok yavaş cevap verdiniz", metinler(sonDiyalog()).get(0));
        saatiIlerlet(4000);
        tikla(ekran, "Çözüm videosunu izledim. Benzer soruyu göster.");
        View benzer = sonDiyalog();
        saatiIlerlet(1000);
        tikla(benzer, "3^{6}");
        tikla(benzer, "CEVAPLA");
        // A wrong similar answer plays the similar question's own video (125) and offers the next
        // question rather than another similar one.
        assertEquals("Cevabınız Yanlış", metinler(sonDiyalog()).get(0));
        saatiIlerlet(3000);
        assertEquals(API.adres() + "/video/akilli/125.m3u8", oynayanVideo());
        tikla(ekran, "Çözüm videosunu izledim. Sonraki soruyu göster.");

        sonucSayfasi();
        // The saved "sure" is the 39 s that the clock was moved, not a rounded value.
        assertEquals(39, kayitlar("akilli_sonuclar", "1").get(0).getJSONArray("cevaplar").getJSONObject(0).getInt("sure"));
        View panel = sayfa(main).getView().findViewById(R.id.akilli_test_sonucu_ly);
        bekle(() -> metinler(panel).contains("Soru 2"));
        assertTrue(metinler(panel).containsAll(Arrays.asList("Yavaş", "Çok Yavaş")));
    }

    @Test
    public void aSimilarQuestionWithPictureOptionsShowsThemAndTakesAnAnswer() throws Exception {
        testiAc("1", "2");
        tikla(ekran, "A) 40°");
        tikla(ekran, "Cevapla");
        saatiIlerlet(4000);
        tikla(ekran, "Çözüm videosunu izledim. Benzer soruyu göster.");

        View benzer = sonDiyalog();
        // The similar question's option pictures are the third child of the view that holds the
        // "Benzer Soru" title, and test 2 has two of them.
        ViewGroup soru = (ViewGroup) metin(benzer, "Benzer Soru").getParent();
        ViewGroup secenekler = (ViewGroup) soru.getChildAt(2);
        assertEquals(2, secenekler.getChildCount());
        // Clicking the first picture chooses option 2151, the answer that gets saved under
        // "muadil".
        secenekler.getChildAt(0).performClick();
        tikla(benzer, "CEVAPLA");
        assertEquals("Cevabınız doğru", metinler(sonDiyalog()).get(0));
        saatiIlerlet(3000);
        sonucSayfasi();
        assertEquals("2151", kayitlar("akilli_sonuclar", "2").get(0).getJSONArray("cevaplar").getJSONObject(0)
                .getJSONObject("muadil").getString("cevap"));
    }

    @Test
    public void aTestTakenBeforeSendsToItsResult() throws Exception {
        // Test 3 in category 2 has been taken before, so a dialog points to its result instead of
        // starting the questions.
        testiAc("2", "3");
        assertEquals("Bu testi daha önce çözmüştünüz. Testin sonucunu 'Tamam' butonuna basarak görebilirsiniz.", metinler(sonDiyalog()).get(1));
        tikla(sonDiyalog(), "Tamam");
        bekle(() -> sayfa(main) instanceof akilliSonuc);
    }
}
