/*
 * Tests the trial exam screen: answering section by section, clearing a choice, the countdown's
 * own submit, leaving, a refused submission and an exam taken before. sinav builds the activity
 * the way the preview would, with a Deneme carried as a Serializable extra, and returns only when
 * the first question is shown. Tests then tap options and buttons. gonderilen reads what was
 * submitted from the exam records in API.veri, keyed by section id, with "0" as the cevapid of an
 * unanswered question.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zentaza.zentaza.pojos.Deneme;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DenemeSinaviActivityTest extends DenemeTesti {

    /** Starts the exam as the preview does, with the list's Deneme; returns once its questions are shown. */
    private DenemeSinaviActivity sinav(String id, int sure) throws Exception {
        // The exam's requests and the records gonderilen reads belong to the signed-in test user.
        oturumAc("ayse@ornek.com");
        Deneme deneme = new Deneme();
        deneme.setId(id);
        deneme.setAd("Deneme " + id);
        // The length is given in minutes. sinav("2", 20) makes a 20-minute exam, which shows
        // 00:19:59 right after it starts.
        deneme.setSure(sure);
        DenemeSinaviActivity a = Robolectric.buildActivity(DenemeSinaviActivity.class, new Intent(context, DenemeSinaviActivity.class)
                .putExtra("serialized_object", deneme)).setup().get();
        // Both conditions must hold: the loading layout is gone and the counter reads "1. Soru".
        bekle(() -> a.findViewById(R.id.deneme_load_progress_lyt).getVisibility() == View.GONE && yazi(a, R.id.soru_number_txt).equals("1. Soru"));
        return a;
    }

    private static void sec(DenemeSinaviActivity a, int bolum) {
        ((Spinner) a.findViewById(R.id.bolum_sec_spin)).setSelection(bolum);
        // Idling runs the Spinner's selection listener, so the chosen section's questions are on
        // screen before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View secenek(DenemeSinaviActivity a, int i) {
        // Options are the children of soru_cevaplari_layout in order, so index i is the i-th
        // option of the shown question.
        return ((LinearLayout) a.findViewById(R.id.soru_cevaplari_layout)).getChildAt(i);
    }

    /** Taps the middle of the view through the window, as a finger would: it lands only where the view is laid out in sight. */
    private static void ekrandaTikla(DenemeSinaviActivity a, View v) {
        int[] yer = new int[2];
        // The view's top-left corner in window coordinates, plus half its width and height, gives
        // the centre the events aim at.
        v.getLocationInWindow(yer);
        long zaman = SystemClock.uptimeMillis();
        for (int hareket : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Unlike performClick, events sent through the decor view reach the option only
            // through normal touch dispatch, that is, only if it is laid out where the coordinates
            // point.
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(zaman, zaman, hareket, yer[0] + v.getWidth() / 2f, yer[1] + v.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anExamOfThreeSectionsIsAnsweredSectionBySectionAndSentToTheResults() throws Exception {
        DenemeSinaviActivity a = sinav("1", 40);
        Spinner bolumler = a.findViewById(R.id.bolum_sec_spin);
        assertEquals(3, bolumler.getCount());
        assertEquals("Fen Bilimleri", bolumler.getItemAtPosition(2));
        assertTrue(yazi(a, R.id.deneme_soru_txt).contains("yazım yanlışı"));
        // Option 1 is chosen on the first question and option 0 on the second, both in section 0.
        secenek(a, 1).performClick();
        a.findViewById(R.id.sonraki_soru_btn).performClick();
        assertEquals("2. Soru", yazi(a, R.id.soru_number_txt));
        secenek(a, 0).performClick();
        a.findViewById(R.id.cevapAnahtariAcBtn).performClick();
        LinearLayout anahtar = a.findViewById(R.id.cevapAnahtariContainer);
        assertEquals(View.VISIBLE, anahtar.getVisibility());
        assertEquals(2, anahtar.getChildCount());
        // The two paths differ only in the third index. Under the first question's key row, option
        // 1 (the one chosen) has the selected background and option 0 the unselected one.
        assertEquals(R.drawable.cevap_anahtari_secilmis_bg, resim(cocuk(anahtar, 0, 1, 1, 0)));
        assertEquals(R.drawable.cevap_anahtari_secilmemis_bg, resim(cocuk(anahtar, 0, 1, 0, 0)));

        sec(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.deneme_soru_math).getVisibility());
        a.findViewById(R.id.sonraki_soru_btn).performClick();
        // Tapping the question image opens the zoom layout. It is closed before the section
        // changes.
        a.findViewById(R.id.deneme_soru_img).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.resim_yakinlastirma_lyt2).getVisibility());
        a.findViewById(R.id.resim_b_lyt_kapa).performClick();
        sec(a, 2);
        secenek(a, 1).performClick();

        a.findViewById(R.id.sinavi_bitir_btn).performClick();
        diyalogButonu("Evet, Bitir.");
        Intent sonuc = sonrakiEkran(a);
        // Finishing goes to the -12 screen, closes the exam and leaves the exam id under deneme_id
        // in the default SharedPreferences.
        assertEquals(-12, sonuc.getIntExtra("menu_ids", 0));
        assertTrue(a.isFinishing());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(context).getString("deneme_id", null));
        JSONObject cevaplar = gonderilen("1");
        assertEquals("1112", cevaplar.getJSONArray("11").getJSONObject(0).getString("cevapid"));
        assertEquals("1121", cevaplar.getJSONArray("11").getJSONObject(1).getString("cevapid"));
        // Section 12's first question was passed without a choice, so it is sent as "0".
        assertEquals("0", cevaplar.getJSONArray("12").getJSONObject(0).getString("cevapid"));
        assertEquals("1312", cevaplar.getJSONArray("13").getJSONObject(0).getString("cevapid"));
    }

    @Test
    public void aSecondTapClearsTheChosenOptionAndItIsSentBlank() throws Exception {
        DenemeSinaviActivity a = sinav("2", 20);
        // The first tap goes through the window, so it also checks that the option is reachable on
        // screen. It turns the background grey (0xffdddddd).
        ekrandaTikla(a, secenek(a, 0));
        assertEquals(0xffdddddd, ((ColorDrawable) secenek(a, 0).getBackground()).getColor());
        // A second tap on the same option turns it white (0xffffffff) and clears the choice.
        secenek(a, 0).performClick();
        assertEquals(0xffffffff, ((ColorDrawable) secenek(a, 0).getBackground()).getColor());

        a.findViewById(R.id.sinavi_bitir_btn).performClick();
        diyalogButonu("Evet, Bitir.");
        sonrakiEkran(a);
        assertEquals("0", gonderilen("2").getJSONArray("21").getJSONObject(0).getString("cevapid"));
    }

    @Test
    public void theCountdownSubmitsByItselfAtZero() throws Exception {
        DenemeSinaviActivity a = sinav("2", 20);
        // A 20-minute exam reads one second under 20:00 once the countdown has ticked.
        assertEquals("00:19:59", yazi(a, R.id.kalan_deneme_sure_txt));
        // 21 minutes of clock time is more than the exam's 20, so the timer reaches zero and
        // submits without any tap.
        saatiIlerlet(21 * 60000);
        assertEquals("00:00:00", yazi(a, R.id.kalan_deneme_sure_txt));
        assertEquals(-12, sonrakiEkran(a).getIntExtra("menu_ids", 0));
        // Question index 1 of section 21 was never answered, so the automatic submit sends "0" for
        // it.
        assertEquals("0", gonderilen("2").getJSONArray("21").getJSONObject(1).getString("cevapid"));
    }

    @Test
    public void leavingOrGoingBackAsksFirst() throws Exception {
        DenemeSinaviActivity a = sinav("2", 20);
        a.findViewById(R.id.anasayfa_btns_for_deneme).performClick();
        diyalogButonu("Evet, Çık.");
        // Leaving from the home button starts MainActivity with no extras.
        Intent anasayfa = sonrakiEkran(a);
        assertEquals(MainActivity.class.getName(), anasayfa.getComponent().getClassName());
        assertNull(anasayfa.getExtras());
        assertTrue(a.isFinishing());

        DenemeSinaviActivity b = sinav("2", 20);
        b.onBackPressed();
        // The cancel button keeps the exam open. Only a second back press with "Evet, Çık."
        // finishes it.
        diyalogButonu("Vazgeç, Denemeye devam et.");
        assertFalse(b.isFinishing());
        b.onBackPressed();
        diyalogButonu("Evet, Çık.");
        assertTrue(b.isFinishing());
        // gonderilen("2") is still null after both ways out, so leaving submits nothing.
        assertNull(gonderilen("2"));
    }

    @Test
    public void aRefusedSubmissionIsReportedAndTheExamStaysOpen() throws Exception {
        DenemeSinaviActivity a = sinav("2", 20);
        for (JSONObject kayit : kayitlar("deneme_kayitlari")) {
            // Every exam record in API.veri gets an empty sonuc before finishing. The test relies
            // on this making the submission fail.
            kayit.put("sonuc", new JSONObject());
        }
        a.findViewById(R.id.sinavi_bitir_btn).performClick();
        diyalogButonu("Evet, Bitir.");
        bekle(() -> "Deneme gönderilemedi. Lütfen tekrar deneyin.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // A failed submission leaves deneme_id unset, while a successful one stores it.
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("deneme_id", null));
    }

    @Test
    public void anExamAlreadyTakenSendsTheUserBackToTheList() throws Exception {
        DenemeSinaviActivity a = sinav("3", 15);
        // Exam 3 is the one the preview lists as taken. Opening it goes straight to -8, the id
        // anaEkran(-8) uses for the exam list in the preview test.
        assertEquals(-8, sonrakiEkran(a).getIntExtra("menu_ids", 0));
        assertTrue(a.isFinishing());
    }
}
