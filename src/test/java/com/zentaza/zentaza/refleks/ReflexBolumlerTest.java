/*
 * Checks the sections grid of the reflex hub and the pages it leads to: an open section's units,
 * the notice for an empty section, and the exam categories with their exams. Grid cells sit three
 * per row, so the tests reach a cell by row and column index with cocuk and tap it with
 * hucreyeDokun. Math and science are compared on the view at index 2 of a section cell, which is
 * visible for math and gone for science.
 */
package com.zentaza.zentaza.refleks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.fragment.reflex.bolumSinavlariList;
import com.zentaza.zentaza.fragment.reflex.dersler;
import com.zentaza.zentaza.fragment.reflex.videoEkrani;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflexBolumlerTest extends RefleksTesti {

    @Test
    public void sectionsShowTheirBadgesAndLocksAnOpenOneItsUnitsAClosedOneItsDateAndAUnitOpensTheVideoScreen() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        ViewGroup liste = hub.findViewById(R.id.liste_reflex);
        // Both sections fit in one row, and the row holds three child views.
        bekle(() -> liste.getChildCount() == 1);
        assertEquals(3, ((ViewGroup) liste.getChildAt(0)).getChildCount());
        // Index 1 of a section cell holds its badges. The first section has one badge and the
        // second has none.
        assertEquals(1, ((ViewGroup) cocuk(liste, 0, 0, 1)).getChildCount());
        assertEquals(0, ((ViewGroup) cocuk(liste, 0, 1, 1)).getChildCount());
        assertEquals(View.VISIBLE, cocuk(liste, 0, 0, 2).getVisibility());

        hucreyeDokun(hub, R.id.liste_reflex, 1, false);
        // The second section has no content, so tapping it shows a warning with the release date
        // instead of opening a page.
        assertEquals("Uyarı | Bu bölümde içerik bulunmamaktadır. Tahmini yayın tarihi: 1 Eylül 2025 | TAMAM", metin(sonDiyalog()));

        hucreyeDokun(hub, R.id.liste_reflex, 0, false);
        assertTrue(sayfa(hub) instanceof dersler);
        ViewGroup uniteler = hub.findViewById(R.id.dersler_list_reflex);
        bekle(() -> uniteler.getChildCount() == 1);
        // Each unit cell reads name, reflex count and question count. Here that is 2 reflexes and
        // 4 questions.
        assertEquals("Sayılar | 2 | Refleks | 4 | Soru", metin(cocuk(uniteler, 0, 0)));
        assertEquals("Bölünebilme | 1 | Refleks | 1 | Soru", metin(cocuk(uniteler, 0, 1)));
        // The first unit gets the red single-cell background and the second gets the plain one.
        assertEquals(R.drawable.reflex_ders_bg_tek_kirmizi, arkaPlan(cocuk(uniteler, 0, 0, 0)));
        assertEquals(R.drawable.reflex_ders_bg_tek, arkaPlan(cocuk(uniteler, 0, 1, 0)));

        // icteki true: unit cells take the tap on their first child, not on the cell itself.
        hucreyeDokun(hub, R.id.dersler_list_reflex, 1, true);
        assertTrue(sayfa(hub) instanceof videoEkrani);
        bekle(() -> metin(hub.findViewById(R.id.reflex_list_sag)).equals("Bölünebilme Kuralları"));
    }

    @Test
    public void theScienceSectionsHaveNoLocksAndListTheScienceUnits() throws Exception {
        reflexAnaSayfa hub = merkez("3", true);
        ViewGroup liste = hub.findViewById(R.id.liste_reflex);
        bekle(() -> liste.getChildCount() == 1);
        assertEquals(View.GONE, cocuk(liste, 0, 0, 2).getVisibility());

        hucreyeDokun(hub, R.id.liste_reflex, 0, false);
        ViewGroup uniteler = hub.findViewById(R.id.dersler_list_reflex);
        bekle(() -> uniteler.getChildCount() == 1);
        // Science unit cells label their count "Serüven" where math says "Refleks".
        assertEquals("Newton'un Yasaları | 1 | Serüven | 2 | Soru", metin(cocuk(uniteler, 0, 0)));
    }

    @Test
    public void examCategoriesOpenTheSectionsExamsAndAnExamOpensTheVideoScreen() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        tikla(hub.findViewById(R.id.bolum_sinavlari_link));
        // The exam categories reuse the sections grid id. Category 1, like section 1, is empty and
        // gives the same warning.
        hucreyeDokun(hub, R.id.liste_reflex, 1, false);
        assertEquals("Uyarı | Bu bölümde içerik bulunmamaktadır. Tahmini yayın tarihi: 1 Eylül 2025 | TAMAM", metin(sonDiyalog()));

        hucreyeDokun(hub, R.id.liste_reflex, 0, false);
        assertTrue(sayfa(hub) instanceof bolumSinavlariList);
        ViewGroup sinavlar = hub.findViewById(R.id.dersler_list_reflex);
        bekle(() -> sinavlar.getChildCount() == 1);
        // startsWith is used because more text follows the counts in exam cells.
        assertTrue(metin(cocuk(sinavlar, 0, 0)).startsWith("Genel Bölüm Sınavı | 1 | Refleks"));
        assertTrue(metin(cocuk(sinavlar, 0, 1)).startsWith("Orjinal Sorular | 1 | Refleks"));

        // Exam cells take the tap on the cell itself (icteki false), unlike unit cells.
        hucreyeDokun(hub, R.id.dersler_list_reflex, 1, false);
        assertTrue(sayfa(hub) instanceof videoEkrani);
        bekle(() -> metin(hub.findViewById(R.id.reflex_list_sag)).equals("Orjinal Sorular"));
        // The single exam lists one question.
        assertEquals("Soru 1", metin(hub.findViewById(R.id.sorular_list_for_tek_reflex)));
    }
}
