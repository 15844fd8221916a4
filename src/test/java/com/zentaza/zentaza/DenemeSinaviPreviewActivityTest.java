/*
 * Tests the screen shown before an exam, opened from a row of the exam list that anaEkran(-8)
 * shows. onizleme waits for the list's rows, taps one and builds the preview from the Intent that
 * tap made, so the Deneme it carries matches the row. Tests cover an exam not yet taken, one
 * already taken, and a lost connection.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.zentaza.zentaza.pojos.Deneme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DenemeSinaviPreviewActivityTest extends DenemeTesti {

    /** Opens the preview as the exam list does, with the row at this position. */
    private DenemeSinaviPreviewActivity onizleme(int satir) throws Exception {
        MainActivity main = anaEkran(-8);
        ListView liste = main.findViewById(R.id.listViewDenemeSinavlari);
        // The rows arrive after a reply, so the tap waits for them; tapping an empty list has
        // nothing to hit.
        satirlariBekle(liste);
        return Robolectric.buildActivity(DenemeSinaviPreviewActivity.class, dokun(main, liste, satir)).setup().get();
    }

    @Test
    public void anExamNotYetTakenDescribesItselfAndStartsTheExam() throws Exception {
        DenemeSinaviPreviewActivity a = onizleme(0);
        assertEquals("TYT Deneme Sınavı 1", yazi(a, R.id.test_preview_title));
        // The subtitle reports the section count (3) and the minutes (40), the same values exam 1
        // has in DenemeSinaviActivityTest.
        assertEquals("TYT Deneme Sınavı 1 bölümlerinden oluşan toplam 3 bölüm ve 40 dakikalık deneme sınavına başlamak üzeresiniz.", yazi(a, R.id.test_preview_subtitle));
        a.findViewById(R.id.test_preview_start).performClick();
        Intent sinav = shadowOf(a).getNextStartedActivity();
        assertEquals(DenemeSinaviActivity.class.getName(), sinav.getComponent().getClassName());
        // The Deneme from the list row is passed on under serialized_object, so the exam screen
        // receives id "1".
        assertEquals("1", ((Deneme) sinav.getSerializableExtra("serialized_object")).getId());
    }

    @Test
    public void anExamAlreadyTakenSaysWhenAndItsButtonOpensTheResults() throws Exception {
        // Row 2 holds exam 3, taken before. Its button reads as a result button, and the first
        // explanation text is hidden.
        DenemeSinaviPreviewActivity a = onizleme(2);
        assertEquals("DENEME SONUCU", yazi(a, R.id.deneme_btn_aa));
        assertEquals(View.GONE, a.findViewById(R.id.aciklama_txt_01).getVisibility());
        assertEquals("Bu deneme sınavına 10.05.2026 tarihinde girmiştiniz.\n\nSonucunuzu görmek için aşağıdaki butona tıklayınız.\n\n", yazi(a, R.id.test_preview_subtitle));
        a.findViewById(R.id.test_preview_start).performClick();
        Intent sonuc = shadowOf(a).getNextStartedActivity();
        assertEquals(-12, sonuc.getIntExtra("menu_ids", 0));
        // The tap stores "3" under deneme_id before starting the -12 screen, just as a finished
        // exam does.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(context).getString("deneme_id", null));
    }

    @Test
    public void withoutAConnectionTheStartButtonOnlyWarnsAndCloseCloses() throws Exception {
        DenemeSinaviPreviewActivity a = onizleme(0);
        // The connection is cut only after the list has made its Intent. The preview is then
        // rebuilt from that Intent, so it starts offline.
        internetiKes();
        a = Robolectric.buildActivity(DenemeSinaviPreviewActivity.class, a.getIntent()).setup().get();
        a.findViewById(R.id.test_preview_start).performClick();
        assertEquals("İnternet olmadan kullanamazsınız", ShadowToast.getTextOfLatestToast());
        // Offline, the start button only shows a toast and starts nothing, while the close button
        // still finishes the screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.test_preview_close).performClick();
        assertTrue(a.isFinishing());
    }
}
