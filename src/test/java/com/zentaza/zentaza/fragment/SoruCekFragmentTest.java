/*
 * Checks the solver home page, soruCekFragment, in MainActivity. It covers the user's name, credit
 * and counts, the permission request the page makes, the credit check on a new question, the
 * lesson picker that comes before the camera, and the buttons that open the help, credit and list
 * pages. cozucu opens the page, and yuklendi runs again after each back press, because the home
 * page must be current and filled in before its views are read. dersSecimi takes the latest
 * showing dialog that differs from the one passed in, so a second picker can be told apart from
 * the first.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentaza.zentaza.CozucuTesti;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SoruCekFragmentTest extends CozucuTesti {

    @Test
    public void theSolverHomeShowsTheUsersQuestionsAndCreditAndRefusesANewQuestionWithoutCredit() throws Exception {
        // No krediVer call here, so the page must show 0 credit and refuse a new question.
        MainActivity main = cozucu();
        assertEquals("Ayşe Yılmaz", yazi(main, R.id.ogrenci_adsoyad));
        assertTrue(yazi(main, R.id.sorucek_info).contains("Her soru 1 kredi kullanır."));
        assertEquals("0\nKREDİ", yazi(main, R.id.kredi_puan_txt).trim());
        assertEquals("3", yazi(main, R.id.gonderilencounttxt));
        assertEquals("2", yazi(main, R.id.cevaplanancounttxt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gonderilenyuvarlak).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cevaplananyuvarlak).getVisibility());
        // The last permission request is recorded on the activity's shadow, with its request code
        // and the permissions asked for.
        ShadowActivity.PermissionsRequest izin = shadowOf(main).getLastRequestedPermission();
        assertEquals(44, izin.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, izin.requestedPermissions);

        tikla(main.findViewById(R.id.yeni_soru_cek_btn_v3));
        assertNotNull(metin(sonDiyalog(), "Yetersiz kredi. Lütfen kredi yükleyiniz."));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withCreditSetByTheTestANewQuestionAsksForALessonBeforeOpeningTheCamera() throws Exception {
        // The two credits are set before the activity starts, so the page shows "2\nKREDİ" when it
        // loads.
        krediVer(2);
        MainActivity main = cozucu();
        assertEquals("2\nKREDİ", yazi(main, R.id.kredi_puan_txt).trim());

        main.findViewById(R.id.yeni_soru_cek_btn_v3).performClick();
        // Passing null as onceki accepts any showing picker.
        AlertDialog secim = dersSecimi(null);
        Spinner dersler = ilk(secim.getWindow().getDecorView(), Spinner.class);
        // Four entries: the placeholder at position 0, then the lessons, with Fizik at position 2.
        assertEquals(4, dersler.getCount());
        assertEquals("-Seçin-", dersler.getItemAtPosition(0));
        assertEquals("Fizik", dersler.getItemAtPosition(2));
        // Confirming while the placeholder is still selected must be refused with a prompt to
        // choose a lesson.
        tikla(secim.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotNull(metin(sonDiyalog(), "Lütfen çekeceğiniz soruyla alakalı ders seçimi yapın."));
        tikla(metin(sonDiyalog(), "Tamam"));

        // After the refusal a fresh picker is expected. Passing the old one makes dersSecimi
        // accept only a different instance.
        AlertDialog yeniSecim = dersSecimi(secim);
        Spinner yeniDersler = ilk(yeniSecim.getWindow().getDecorView(), Spinner.class);
        yeniDersler.setSelection(2);
        // Idling the main looper runs the Spinner's posted selection work before the positive
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        tikla(yeniSecim.getButton(AlertDialog.BUTTON_POSITIVE));
        bekle(() -> sayfa(main) instanceof soruCekFragmentKamera);
        // Position 2, Fizik, is stored as lesson id "2" under cozucudersid, the same key the
        // camera page tests set through tercih.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(main).getString("cozucudersid", null));
    }

    @Test
    public void theHelpAndCreditLinksAndTheListButtonsOpenTheirPages() throws Exception {
        MainActivity main = cozucu();
        // soru_coz_hakkinda_btn is a static field of MainActivity, so it is clicked without a view
        // lookup.
        MainActivity.soru_coz_hakkinda_btn.performClick();
        sayfaAcildi(main, FragmentCustomMenu.class, API.adres() + "/sayfa/cozucu-sss", "SSS");

        main.onBackPressed();
        // Each back press must lead to a home page that is current and filled in again before its
        // buttons are used.
        yuklendi(main);
        main.findViewById(R.id.kredipuandis).performClick();
        sayfaAcildi(main, FragmentCustomMenu.class, API.adres() + "/sayfa/cozucu-kredi", "Çözücü Kredi");

        main.onBackPressed();
        yuklendi(main);
        main.findViewById(R.id.cekilmis_sorular_btn_v3).performClick();
        sayfaAcildi(main, soruCevaplananFragment.class, null, "Cevaplanan Sorular");
        // The reply must come before leaving: a late one finds no activity (MainActivity.genislikAlvGlobal(null)).
        bekle(() -> ((LinearLayout) main.findViewById(R.id.cevaplanan_cont)).getChildCount() > 0);

        main.onBackPressed();
        yuklendi(main);
        main.findViewById(R.id.gonderilmis_sorular_btn_v3).performClick();
        sayfaAcildi(main, soruGonderilenFragment.class, null, "Gönderilen Sorular");
    }

    private MainActivity cozucu() throws Exception {
        MainActivity main = anaEkran(-19);
        yuklendi(main);
        return main;
    }

    private static void yuklendi(MainActivity main) throws Exception {
        // The conditions are chained with &&, so findViewById is reached only once the fragment
        // has a view, and the non-empty name marks the page's data as shown.
        bekle(() -> sayfa(main) instanceof soruCekFragment && sayfa(main).getView() != null
                && ((TextView) main.findViewById(R.id.ogrenci_adsoyad)).getText().length() > 0);
    }

    /** The lesson picker once its lessons arrived: a new one, not onceki. */
    private static AlertDialog dersSecimi(AlertDialog onceki) throws Exception {
        // ProgressDialog extends AlertDialog, so a loading dialog would otherwise pass as the
        // picker. Requiring isShowing also rules out dialogs that were already closed.
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != onceki && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog secim = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ders Seçiniz", shadowOf(secim).getTitle().toString());
        assertNotSame(onceki, secim);
        return secim;
    }

    private static void sayfaAcildi(MainActivity main, Class<?> tur, String link, String baslik) throws Exception {
        bekle(() -> tur.isInstance(sayfa(main)));
        // Callers pass null for pages whose link argument is not checked.
        if (link != null) {
            assertEquals(link, sayfa(main).getArguments().getString("link"));
        }
        // The title is read from MainActivity's static actionBarTitle view.
        assertEquals(baslik, MainActivity.actionBarTitle.getText().toString());
    }
}
