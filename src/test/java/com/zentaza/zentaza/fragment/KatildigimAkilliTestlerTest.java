/*
 * Tests the list of smart tests the user took, opened by selecting index 1 of MainActivity's
 * static akilli_secenekler_btns spinner. listeyiAc waits for the list to hold exactly the given
 * number of children, none of them still loading. One test opens a result. The other deletes it,
 * then reopens the page to see the empty message.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KatildigimAkilliTestlerTest extends AkilliTestTesti {

    /** Opens the list from the smart-test pages' menu, as a user picks "Katıldığınız Akıllı Testler". */
    private LinearLayout listeyiAc(MainActivity main, int satir) throws Exception {
        // Index 1 of the spinner is the "Katıldığınız Akıllı Testler" entry.
        MainActivity.akilli_secenekler_btns.setSelection(1);
        bekle(() -> sayfa(main) instanceof katildigimAkilliTestler);
        LinearLayout liste = sayfa(main).getView().findViewById(R.id.katildigim_testler_layout);
        // The ProgressBar check matters: during loading a single ProgressBar child would otherwise
        // satisfy a count of 1.
        bekle(() -> liste.getChildCount() == satir && !(liste.getChildAt(0) instanceof ProgressBar));
        return liste;
    }

    @Test
    public void theTestsITookOpenTheirResult() throws Exception {
        MainActivity main = anaEkran(-2);
        LinearLayout liste = listeyiAc(main, 1);
        // Among the row's texts are the test name, lesson, question count and duration ("2 \n
        // DK").
        assertTrue(metinler(liste).containsAll(Arrays.asList("Hareket", "Fizik", "2", "Toplam Soru Sayısı", "2 \n DK", "Sonuç")));

        tikla(liste, "Hareket");
        // Opening a result stores the test id "3" under akilli_test_id and titles the page after
        // the test.
        bekle(() -> sayfa(main) instanceof akilliSonuc);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(context).getString("akilli_test_id", ""));
        assertEquals("Hareket testinin sonucu", MainActivity.actionBarTitle.getText().toString());
    }

    @Test
    public void deletingAResultRemovesItFromTheListAndTheServer() throws Exception {
        MainActivity main = anaEkran(-2);
        LinearLayout liste = listeyiAc(main, 1);
        // cocuk(liste, 0, 0, 0) follows first children three levels deep to the row's delete
        // control.
        cocuk(liste, 0, 0, 0).performClick();
        assertTrue(metinler(sonDiyalog()).contains("Bu testin sonucunu silmek istediğinize emin misiniz?"));
        tikla(sonDiyalog(), "Evet, Sil.");

        bekle(() -> liste.getChildCount() == 0);
        assertEquals("Test sonucunuz silindi.", ShadowToast.getTextOfLatestToast());
        // Deletion must reach the stored results for test "3", not just the view.
        assertEquals(0, kayitlar("akilli_sonuclar", "3").size());
        // Reopening through displayView(-2) rebuilds the list. Its single empty-message child is
        // why listeyiAc is asked for 1.
        MainActivity.displayView(-2);
        bekle(() -> sayfa(main) instanceof akillitestKategori);
        assertEquals(Arrays.asList("Katıldığınız akıllı test yok."), metinler(listeyiAc(main, 1)));
    }
}
