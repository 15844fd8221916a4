/*
 * Checks the list of smart tests in one category, opened as page -3 after the category id is put
 * in the preferences. testler waits until the list has the expected number of rows, since the rows
 * are built after the reply arrives. A new test asks for confirmation and then opens the question
 * screen, while a test taken before goes straight to its result. Both store the test id in the
 * preferences, and the strip's calendar button saves a calendar entry for the chosen day.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AkilliTestlerTest extends AkilliTestTesti {

    private LinearLayout testler(MainActivity main, int sayi) throws Exception {
        LinearLayout liste = sayfa(main).getView().findViewById(R.id.akilli_test_kategori_ly);
        // The rows come from a reply, so reading them before this wait could find an empty list.
        bekle(() -> liste.getChildCount() == sayi);
        return liste;
    }

    @Test
    public void aNewTestAsksBeforeItStarts() throws Exception {
        tercih("akilli_test_k_id", "1");
        MainActivity main = anaEkran(-3);
        LinearLayout liste = testler(main, 2);
        assertEquals("Matematik", MainActivity.actionBarTitle.getText().toString());
        // The first row shows the test's name, question count, minutes and the "İncele" label.
        assertTrue(metinler(liste.getChildAt(0)).containsAll(Arrays.asList("Sayılar", "2", "2 \n DK", "İncele")));

        tikla(liste, "Sayılar");
        assertEquals(Arrays.asList("Matematik dersinin Sayılar testi",
                "Toplam 2 soru, 2 dakika sürecek akıllı teste başlamak üzeresiniz. Hazırsanız 'Akıllı Testi Başlat' butonuna basınız.",
                "Akıllı Testi Başlat", "Vazgeçtim"), metinler(sonDiyalog()));
        // Only the confirm button starts the test; the dialog names the course and test and states
        // 2 questions and 2 minutes.
        tikla(sonDiyalog(), "Akıllı Testi Başlat");

        bekle(() -> sayfa(main) instanceof akilliTestDetay);
        // The chosen test's id is saved so the question screen can read which test to load.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(context).getString("akilli_test_id", ""));
        assertEquals("Sayılar Testi", MainActivity.actionBarTitle.getText().toString());
        TextView soru = sayfa(main).getView().findViewById(R.id.sorunun_kendisi_txt);
        bekle(() -> soru.getText().toString().equals("12 + 15 işleminin sonucu kaçtır?"));
    }

    @Test
    public void aTakenTestShowsSonucAndOpensItsResult() throws Exception {
        tercih("akilli_test_k_id", "2");
        MainActivity main = anaEkran(-3);
        // Category 2 holds one test, already taken, so its row shows "Sonuç" instead of the
        // new-test labels.
        LinearLayout liste = testler(main, 1);
        assertTrue(metinler(liste).containsAll(Arrays.asList("Hareket", "Sonuç")));

        tikla(liste, "Hareket");
        bekle(() -> sayfa(main) instanceof akilliSonuc);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(context).getString("akilli_test_id", ""));
        assertEquals("Hareket testinin sonucu", MainActivity.actionBarTitle.getText().toString());
    }

    @Test
    public void theStripsCalendarButtonPutsTheTestOnTheChosenDay() throws Exception {
        tercih("akilli_test_k_id", "1");
        MainActivity main = anaEkran(-3);
        // Child 0, 0, 1 of the list is the calendar button inside the first test's strip.
        cocuk(testler(main, 2), 0, 0, 1).performClick();
        AlertDialog takvim = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Takvime Ekle", shadowOf(takvim).getTitle().toString());
        ((DatePicker) shadowOf(takvim).getView()).updateDate(2025, 2, 5);
        // DatePicker months count from zero, so updateDate(2025, 2, 5) above is saved as
        // 2025-03-05.
        takvim.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Saving is confirmed by a toast, so waiting for it means the request has reached the
        // server data.
        bekle(() -> ShadowToast.getTextOfLatestToast() != null);
        JSONArray takvimler = API.veri.liste("takvimler");
        // The newest entry is the last one in the list.
        JSONObject kayit = takvimler.getJSONObject(takvimler.length() - 1);
        assertEquals("1 akilli 1 2025-03-05", kayit.getString("kullanici") + " " + kayit.getString("tip") + " "
                + kayit.getString("hedef") + " " + kayit.getString("tarih"));
    }
}
