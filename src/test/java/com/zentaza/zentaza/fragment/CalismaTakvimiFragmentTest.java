/*
 * Tests the study calendar page: the seeded user's entries with their planned date and target,
 * going to a topic or unit, deleting after confirmation, loading the next page on scroll, and
 * starting a smart test from an entry. takvimEkle appends raw entries to the "takvimler" list
 * before anaEkran opens the page, so the page's first load already includes them. satirlar is the
 * common wait before reading rows.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zentaza.zentaza.CustomWebViewActivity;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.SatinAldigimDersUniteListActivity;
import com.zentaza.zentaza.UygulamaTesti;
import com.zentaza.zentaza.pojos.Konu;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The study calendar (calismaTakvimiFragment): ayşe's entries page by page, each opening what it points at or deleted. */
@RunWith(RobolectricTestRunner.class)
public class CalismaTakvimiFragmentTest extends UygulamaTesti {

    /** The calendar page's rows, once n of them are shown. */
    private static LinearLayout satirlar(MainActivity main, int n) throws Exception {
        // The page only counts as loaded when exactly n children are present and the last one is a
        // LinearLayout. A trailing child of another type does not satisfy the wait.
        LinearLayout liste = main.findViewById(R.id.calisma_takvimi_liste);
        bekle(() -> liste.getChildCount() == n && liste.getChildAt(n - 1) instanceof LinearLayout);
        return liste;
    }

    /** Adds a calendar entry for ayşe, as the topic and smart-test screens do. */
    private static void takvimEkle(String id, String tip, String alttip, String hedef, String tarih) throws Exception {
        // tip and alttip choose what the row opens: ("ders", "konuId") points hedef at a topic,
        // and ("akilli", "testId") points it at a smart test. Every entry belongs to user "1".
        API.veri.liste("takvimler").put(new JSONObject().put("id", id).put("kullanici", "1").put("tip", tip).put("alttip", alttip)
                .put("hedef", hedef).put("tarih", tarih).put("eklenme", "2024-03-01"));
    }

    @Test
    public void entriesShowTheirDateOpenTheirTopicOrUnitAndAreDeletedAfterAsking() throws Exception {
        MainActivity main = anaEkran(-10);
        // The two seeded entries come first. Row 0 points at topic 121, and row 1 at unit 21.
        LinearLayout liste = satirlar(main, 2);
        assertTrue(gorunenMetinler(liste.getChildAt(0)).containsAll(Arrays.asList("Planlanan Tarih\n10.03.2024", "DERSE GİT", "Takvim Sil",
                "Ders: Fonksiyon Kavramı", "Matematik / Fonksiyonlar")));
        assertTrue(gorunenMetinler(liste.getChildAt(1)).containsAll(Arrays.asList("Planlanan Tarih\n12.03.2024", "Ders: Kuvvet ve Hareket")));

        tikla(liste.getChildAt(0), "DERSE GİT");
        // A topic entry opens CustomWebViewActivity with a Konu, while a unit entry opens the unit
        // list with uniteId.
        Intent konu = sonrakiEkran(main);
        assertEquals(CustomWebViewActivity.class.getName(), konu.getComponent().getClassName());
        assertEquals("121", ((Konu) konu.getSerializableExtra("serialized_object")).getId());
        tikla(liste.getChildAt(1), "DERSE GİT");
        Intent unite = sonrakiEkran(main);
        assertEquals(SatinAldigimDersUniteListActivity.class.getName(), unite.getComponent().getClassName());
        assertEquals("21", unite.getStringExtra("uniteId"));

        // Deleting needs the confirmation. Afterwards one row and one stored record remain, and
        // the second entry moves up to row 0.
        tikla(liste.getChildAt(0), "Takvim Sil");
        assertEquals("Bu takvimi silmek istediğinize emin misiniz?", gorunenMetinler(sonDiyalog()).get(0));
        diyalogButonu("Evet, Sil.");
        bekle(() -> liste.getChildCount() == 1);
        assertEquals("Takvim silindi.", ShadowToast.getTextOfLatestToast());
        assertTrue(gorunenMetinler(liste.getChildAt(0)).contains("Ders: Kuvvet ve Hareket"));
        assertEquals(1, kayitlar("takvimler").size());
    }

    @Test
    public void theNextPageLoadsWhenTheListIsScrolledToItsEnd() throws Exception {
        // Six more topic entries are added, dated 2024-04-01 through 2024-04-06, for eight in all.
        // The first page shows 5, and scrolling to the end must load the remaining 3.
        String[] konular = {"111", "112", "122", "211", "212", "221"};
        for (int i = 0; i < konular.length; i++) {
            takvimEkle(String.valueOf(10 + i), "ders", "konuId", konular[i], "2024-04-0" + (i + 1));
        }
        MainActivity main = anaEkran(-10);
        LinearLayout liste = satirlar(main, 5);
        ScrollView kaydirma = main.findViewById(R.id.scroll_calisma);
        // Scrolling can only hit the end once the rows are taller than the scroll view, so the
        // test waits for that before scrolling to the list's full height.
        bekle(() -> liste.getHeight() > kaydirma.getHeight());
        kaydirma.scrollTo(0, liste.getHeight());
        satirlar(main, 8);
        assertTrue(gorunenMetinler(liste.getChildAt(7)).contains("Ders: İş ve Enerji"));
    }

    @Test
    public void aSmartTestEntryAsksBeforeOpeningTheSmartTest() throws Exception {
        // Dated 2024-03-11, this entry falls between the seeded 10.03 and 12.03 entries, so it
        // becomes row 1 of 3.
        takvimEkle("10", "akilli", "testId", "2", "2024-03-11");
        MainActivity main = anaEkran(-10);
        LinearLayout liste = satirlar(main, 3);
        tikla(liste.getChildAt(1), "AKILLI TESTE GİT");
        diyalogButonu("Akıllı Testi Başlat");
        // Starting the test stores its id "2" under akilli_test_id before the detail page, titled
        // "Üçgenler", appears.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(context).getString("akilli_test_id", null));
        bekle(() -> sayfa(main) instanceof akilliTestDetay);
        assertEquals("Üçgenler", yazi(main, R.id.actionBarTitle));
    }
}
