/*
 * Tests the saved notes page: each note with its text, topic and date, going to the topic,
 * deleting after confirmation, and the message shown when the user has no notes. liste waits until
 * the first child is no longer the loading ProgressBar, so it serves both the rows and the empty
 * message.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zentaza.zentaza.CustomWebViewActivity;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.UygulamaTesti;
import com.zentaza.zentaza.pojos.Konu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Saved notes (kayitliNotlarFragment): ayşe's notes with their topic and date, opening the topic or deleted. */
@RunWith(RobolectricTestRunner.class)
public class KayitliNotlarFragmentTest extends UygulamaTesti {

    /** The notes page's rows (or its message), once the reply has replaced the spinner. */
    private static LinearLayout liste(MainActivity main) throws Exception {
        LinearLayout liste = main.findViewById(R.id.kayitli_notlar_liste);
        // Any non-ProgressBar first child counts as loaded, whether it is a note row or the
        // empty-state text.
        bekle(() -> liste.getChildCount() > 0 && !(liste.getChildAt(0) instanceof ProgressBar));
        return liste;
    }

    @Test
    public void notesShowTheirTopicAndDateOpenTheTopicAndAreDeletedAfterAsking() throws Exception {
        MainActivity main = anaEkran(-11);
        LinearLayout liste = liste(main);
        assertEquals(2, liste.getChildCount());
        List<String> ilk = gorunenMetinler(liste.getChildAt(0));
        assertTrue(ilk.containsAll(Arrays.asList("Ekleme Tarihi\n02.03.2024", "Not Sil", "Derse Git")));
        // The first visible text holds the note and then its topic line. It is checked by prefix
        // and suffix so that the text between them, whatever it is, does not matter.
        String not = ilk.get(0);
        assertTrue(not, not.startsWith("Bölünebilme kurallarını tekrar et.") && not.endsWith("Ders: Doğal Sayılar"));

        tikla(liste.getChildAt(0), "Derse Git");
        Intent konu = sonrakiEkran(main);
        assertEquals(CustomWebViewActivity.class.getName(), konu.getComponent().getClassName());
        Konu secilen = (Konu) konu.getSerializableExtra("serialized_object");
        // The topic is passed as a serialized Konu. Its id, name and category must match topic
        // 111.
        assertEquals(Arrays.asList("111", "Doğal Sayılar", "1"), Arrays.asList(secilen.getId(), secilen.getAd(), secilen.getKategori()));

        // Deleting the first note leaves the one added on 05.03.2024 and a single stored record.
        tikla(liste.getChildAt(0), "Not Sil");
        assertEquals("Bu notu silmek istediğinize emin misiniz?", gorunenMetinler(sonDiyalog()).get(0));
        diyalogButonu("Evet, Sil.");
        bekle(() -> liste.getChildCount() == 1);
        assertTrue(gorunenMetinler(liste.getChildAt(0)).contains("Ekleme Tarihi\n05.03.2024"));
        assertEquals(1, kayitlar("notlar").size());
    }

    @Test
    public void aUserWithoutNotesIsToldSo() throws Exception {
        // Removal runs from the end because JSONArray.remove shifts later entries down, which
        // would skip items if the loop counted upward.
        for (int i = API.veri.liste("notlar").length() - 1; i >= 0; i--) {
            API.veri.liste("notlar").remove(i);
        }
        MainActivity main = anaEkran(-11);
        assertEquals(Arrays.asList("Henüz not kaydetmediniz."), metinler(liste(main)));
    }
}
