/*
 * Exercises the quiz reached from a unit's video screen. It covers answer choice, the warning when
 * none is chosen, points and badge for a right answer, the result popup, the hint and its halved
 * points, the leave confirmation on back, and science points kept apart from math. test opens
 * section 0, unit 0, then testAc opens the quiz of reflex i and waits for its answer list. sik
 * returns choice i, and ilerle taps the advance button and waits for loading to end.
 */
package com.zentaza.zentaza.refleks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.fragment.reflex.dersler;
import com.zentaza.zentaza.fragment.reflex.testEkrani;
import com.zentaza.zentaza.fragment.reflex.videoEkrani;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflexTestEkraniTest extends RefleksTesti {

    /** Opens the first unit of the first section and the quiz of its reflex i; returns once question 1 shows. */
    private static reflexAnaSayfa test(reflexAnaSayfa hub, int refleks) throws Exception {
        uniteAc(hub, 0, 0);
        return testAc(hub, refleks);
    }

    private static reflexAnaSayfa testAc(reflexAnaSayfa hub, int refleks) throws Exception {
        // The reflex row is tapped first, so that the watched-and-solve button starts the quiz of
        // that reflex.
        tikla(cocuk(hub.findViewById(R.id.reflex_list_sag), refleks));
        tikla(hub.findViewById(R.id.izledim_soru_coz_btn));
        // The quiz is placed in the second page area, fragment_alani_rel2, not the one that sayfa
        // reads.
        bekle(() -> hub.getSupportFragmentManager().findFragmentById(R.id.fragment_alani_rel2) instanceof testEkrani
                && ((ViewGroup) hub.findViewById(R.id.cevaplar_list_reflex)).getChildCount() > 0);
        yuklendi();
        return hub;
    }

    private static View sik(reflexAnaSayfa hub, int i) {
        return cocuk(hub.findViewById(R.id.cevaplar_list_reflex), i);
    }

    private static void ilerle(reflexAnaSayfa hub) throws Exception {
        tikla(hub.findViewById(R.id.math_ilerle_btn));
        yuklendi();
    }

    @Test
    public void eachAnswerCountsOnceAddsItsPointsShowsTheBadgeAndTheLastOneTheResult() throws Exception {
        reflexAnaSayfa hub = test(merkez("1", false), 0);
        // The expected text is the question's HTML with its tags stripped, which is how the text
        // view shows it.
        assertEquals("<p>3 + 4 · 2 işleminin sonucu kaçtır?</p>".replaceAll("<[^>]+>", "").trim(), metin(hub.findViewById(R.id.soru_textview_reflex)).trim());
        assertEquals("A) | 10 | B) | 14 | C) | 11 | D) | 9", metin(hub.findViewById(R.id.cevaplar_list_reflex)));
        // The breadcrumbs end with position over total, so here question 1 of 2.
        assertTrue(metin(hub.findViewById(R.id.breadcrumbs)).endsWith("1/2"));

        tikla(hub.findViewById(R.id.math_ilerle_btn));
        // Advancing with no choice gives a warning and stays on question 1.
        assertEquals("Uyarı | Lütfen cevap şıklarından birini işaretleyiniz | TAMAM", metin(sonDiyalog()));
        tikla(sik(hub, 2));
        tikla(sik(hub, 0));
        // Only the first tap counts. Choice 2 (11, the value of 3 + 4 · 2) turns green, and the
        // later tap on choice 0 leaves it white.
        assertEquals(R.drawable.cevap_tek_lin_bg_yesil, arkaPlan(sik(hub, 2)));
        assertEquals(R.drawable.cevap_tek_lin_bg_beyaz, arkaPlan(sik(hub, 0)));
        ilerle(hub);
        assertTrue(metin(hub.findViewById(R.id.pop_box_ici)).startsWith("Tebrikler Rozet Kazandınız!"));
        // Points go from 10 to 30, so the right answer is worth 20.
        bekle(() -> metin(hub.findViewById(R.id.puan_txt_kucuk)).equals("30"));
        tikla(cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0));

        bekle(() -> metin(hub.findViewById(R.id.breadcrumbs)).endsWith("2/2"));
        // Question 2 is LaTeX and is shown in the math view, not in the text view.
        assertEquals("\\frac{6}{3} + 1 = ?", metin(hub.findViewById(R.id.soru_mathview_reflex)));
        tikla(sik(hub, 0));
        // The red background marks choice 0 as a wrong answer.
        assertEquals(R.drawable.cevap_tek_lin_bg_kirmizi, arkaPlan(sik(hub, 0)));
        ilerle(hub);
        assertEquals("Refleks Sorularını Tamamladınız! | Toplam\n2 | Doğru\n1 | Yanlış\n1", metin(hub.findViewById(R.id.pop_box_ici)));
        JSONObject ayse = ayse("math", "1");
        // The wrong answer adds nothing, so the total stays 30. Badge 90001 is stored with the
        // value "0".
        assertEquals(30, ayse.getInt("puan"));
        assertEquals("0", ayse.getJSONObject("rozetler").getString("90001"));

        tikla(cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0));
        // Back on the video screen, the reflex row's two dots show each question's result in
        // order: green, then red.
        bekle(() -> sayfa(hub) instanceof videoEkrani && ((ViewGroup) hub.findViewById(R.id.reflex_list_sag)).getChildCount() == 2);
        assertEquals(R.drawable.reflex_yuvarlak_bg_yesil, arkaPlan(cocuk(hub.findViewById(R.id.reflex_list_sag), 0, 0, 1, 0)));
        assertEquals(R.drawable.reflex_yuvarlak_bg_kirmizi, arkaPlan(cocuk(hub.findViewById(R.id.reflex_list_sag), 0, 0, 1, 1)));
    }

    @Test
    public void openingTheHintShowsItsImagesAndHalvesThePoints() throws Exception {
        reflexAnaSayfa hub = test(merkez("1", false), 0);
        bekle(() -> hub.findViewById(R.id.ipucubuton).getVisibility() == View.VISIBLE);
        tikla(hub.findViewById(R.id.ipucubuton));
        assertTrue(metin(sonDiyalog()).contains("İpucunu açtığınızda bu soru için kazanacağınız puan yarıya düşecektir."));
        // Confirming the dialog opens the image slider of the hint, with its next button.
        diyalogButonu("İpucunu aç");
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ipucuslider).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ipucu_ileri_btn).getVisibility());
        tikla(hub.findViewById(R.id.ipucuKapatBtn));

        tikla(sik(hub, 2));
        ilerle(hub);
        bekle(() -> metin(hub.findViewById(R.id.breadcrumbs)).endsWith("2/2"));
        // With the hint opened, the right answer gives 10 instead of 20: 10 + 10 = 20.
        assertEquals(20, ayse("math", "1").getInt("puan"));
        // Question 2 has no hint button.
        bekle(() -> hub.findViewById(R.id.ipucubuton).getVisibility() == View.GONE);
    }

    @Test
    public void backDuringTheQuizAsksBeforeLeavingAndYesReturnsToTheUnits() throws Exception {
        reflexAnaSayfa hub = test(merkez("1", false), 0);
        hub.onBackPressed();
        assertTrue(metin(sonDiyalog()).contains("Testten ayrılmak istediğinize emin misiniz?"));
        // Declining keeps the quiz fragment in place.
        diyalogButonu("Hayır, Teste devam et");
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.fragment_alani_rel2) instanceof testEkrani);

        hub.onBackPressed();
        diyalogButonu("Evet, Testten çıkmak istiyorum");
        bekle(() -> sayfa(hub) instanceof dersler);
        // Leaving the quiz returns to the units page without finishing the activity.
        assertFalse(hub.isFinishing());
    }

    @Test
    public void aRightScienceAnswerAddsPointsToTheScienceTotalOnly() throws Exception {
        reflexAnaSayfa hub = test(merkez("3", true), 0);
        assertEquals("A) | Durmaya devam eder | B) | Hızlanır | C) | Yavaşlar | D) | Yön değiştirir", metin(hub.findViewById(R.id.cevaplar_list_reflex)));
        tikla(sik(hub, 0));
        ilerle(hub);
        // Science starts at 0, so 20 is the right answer's worth, while the math total stays at
        // its 10.
        bekle(() -> metin(hub.findViewById(R.id.puan_txt_kucuk)).equals("20"));
        assertEquals(20, ayse("fen", "3").getInt("puan"));
        assertEquals(10, ayse("math", "1").getInt("puan"));
    }
}
