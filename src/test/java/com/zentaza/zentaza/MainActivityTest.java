/*
 * Exercises MainActivity: which page opens for a requested menu id and for each version-check
 * outcome, session expiry, drawer entries controlled by the server's menu flags, the notification
 * list, today's study-program dialog with its tick boxes and row taps, the offline warning, and
 * the time counter. Most tests change data in API.veri and then open the screen with anaEkran and
 * a menu id. The program checks read back the same JSON that the ticks write to.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaza.zentaza.fragment.anasayfaFragment;
import com.zentaza.zentaza.fragment.bildirimFragment;
import com.zentaza.zentaza.fragment.calismaProgramiListe;
import com.zentaza.zentaza.fragment.kayitliNotlarFragment;
import com.zentaza.zentaza.pojos.Response.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends KabukTesti {

    /**
     * Default preferences hold the deneme_menusu flag and the toplam_kalma_surem counter that the
     * activity reads and writes.
     */
    private SharedPreferences ayarlar() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Taps the study-program icon and returns today's program dialog once it shows. */
    private static Dialog bugunkuProgram(MainActivity main) throws Exception {
        main.findViewById(R.id.cp_icon_tek).performClick();
        // The dialog is looked up by title inside the wait and again for the return value, so once
        // the wait passes the result is not null.
        bekle(() -> diyalog("Bugünkü Çalışma Programınız") != null);
        return diyalog("Bugünkü Çalışma Programınız");
    }

    /** The "İZLENDİ" labels of the program dialog's rows. */
    private static List<TextView> izlendiEtiketleri(View icerik) {
        List<TextView> etiketler = new ArrayList<>();
        for (TextView t : bul(icerik, TextView.class)) {
            // Labels are matched by text and collected in view order, whether shown or hidden, so
            // index i is the label of row i.
            if (t.getText().toString().equals("İZLENDİ")) {
                etiketler.add(t);
            }
        }
        return etiketler;
    }

    /** The status the stand-in keeps for ayse's program item today with this index. */
    private static String bugunkuDurum(int sira) throws Exception {
        // Index 0 picks the first program in calismaProgramlari, and day index 1 is the one the
        // dialog shows as today. The status is "1" when a row is ticked and "0" when it is not, as
        // the tick tests show.
        JSONObject bugun = API.veri.liste("calismaProgramlari").getJSONObject(0).getJSONArray("gunler").getJSONObject(1);
        return bugun.getJSONArray("ogeler").getJSONObject(sira).getString("status");
    }

    @Test
    public void aCurrentVersionOpensThePageTheCallerAskedFor() throws Exception {
        // Menu id -6 opens the purchased-courses page when the version check succeeds.
        MainActivity main = anaEkran(-6);
        assertTrue(sayfa(main) instanceof com.zentaza.zentaza.fragment.FragmentSatinAldigimDersler);
    }

    @Test
    public void aFailedUpdateCheckStillOpensTheHomePage() throws Exception {
        // Removing the surum entry makes the version check fail, and the activity then opens the
        // home page instead of the requested one.
        API.veri.kok.remove("surum");
        MainActivity main = anaEkran(-6);
        assertTrue(sayfa(main) instanceof anasayfaFragment);
    }

    @Test
    public void anExpiredSessionSignsOutAndReturnsToTheLauncher() throws Exception {
        User user = oturumAc("ayse@ornek.com");
        // The stored token is replaced with one the session check rejects, so on start the
        // activity signs out, shows a toast and goes back to the launcher.
        user.setAuth("suresi-dolmus");
        Helper.setUserInformation(context, user);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bekle(() -> !Helper.isUserLoggedIn(context));

        Intent sonraki = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), sonraki.getComponent().getClassName());
        assertEquals("Lütfen Tekrar Giriş Yapın.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOutdatedVersionShowsTheHomePageUnderAnUpdateDialogThatOnlyOpensTheStore() throws Exception {
        // Raising surumno makes the installed version count as outdated. The returned object is
        // kept so its text and store link can be compared later.
        JSONObject surum = API.veri.kok.getJSONObject("surum").put("surumno", 29);
        oturumAc("ayse@ornek.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bekle(() -> sayfa(main) != null && diyalog("Güncelleme Var") != null);

        assertTrue(sayfa(main) instanceof anasayfaFragment);
        Dialog guncelle = diyalog("Güncelleme Var");
        assertTrue(metinler(guncelle.getWindow().getDecorView()).contains(surum.getString("metin")));
        // The update dialog cannot be dismissed. Tapping TAMAM opens the store link with
        // ACTION_VIEW but leaves the dialog showing, so the user cannot get past it.
        assertFalse(shadowOf(guncelle).isCancelable());
        metin(guncelle.getWindow().getDecorView(), "TAMAM").performClick();
        Intent magaza = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, magaza.getAction());
        assertEquals(surum.getString("android_link"), magaza.getDataString());
        assertTrue(guncelle.isShowing());
    }

    @Test
    public void theDrawerListsTheProfileHomeFixedAndServerEntriesAndAFixedEntryOpensItsPage() throws Exception {
        MainActivity main = anaEkran(-6);
        // The order is checked as well as the contents: the profile name first, then the home
        // page, then the remaining entries.
        assertEquals(Arrays.asList("Ayşe Yılmaz", "Ana Sayfa", "Derslerim", "Soru Bankası", "Deneme Sınavları", "Akıllı Test",
                "Çalışma Programı", "Çalışma Takvimi", "Kayıtlı Notlar", "Refleks", "Örnek Rehberlik", "YKS Analiz-Tahmin", "Çözücü",
                "Sıkça Sorulan Sorular", "İletişim"), menu(main));

        menuSec(main, "Kayıtlı Notlar");
        bekle(() -> sayfa(main) instanceof kayitliNotlarFragment);
        assertEquals("Kayıtlı Notlar", yazi(main, R.id.actionBarTitle));
    }

    @Test
    public void trialExamsAndReflexOffHideTheirEntriesAndClearTheTrialPreferenceWithNoWarningDialog() throws Exception {
        // Turning off deneme and tytrefleks hides both entries while others such as Çözücü stay.
        // The preference set to true beforehand must be cleared to false.
        API.veri.kok.getJSONObject("menu").put("deneme", false).put("tytrefleks", false);
        ayarlar().edit().putBoolean("deneme_menusu", true).commit();
        MainActivity main = anaEkran(-6);

        List<String> satirlar = menu(main);
        assertFalse(satirlar.contains("Deneme Sınavları"));
        assertFalse(satirlar.contains("Refleks"));
        assertTrue(satirlar.contains("Çözücü"));
        bekle(() -> !ayarlar().getBoolean("deneme_menusu", true));
        // No shown dialog may carry the Uyarı title, because this menu reply has no warning text.
        for (Dialog d : ShadowAlertDialog.getShownDialogs()) {
            assertFalse(d instanceof AlertDialog && "Uyarı".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())));
        }
    }

    @Test
    public void theServersWarningShowsInADialogAndItsTrialFlagSetsThePreference() throws Exception {
        String uyari = "Bu gece 02.00 ile 04.00 arasında bakım çalışması yapılacaktır.";
        // Any text under menu.uyari is shown in an Uyarı dialog, and the same reply sets
        // deneme_menusu to true.
        API.veri.kok.getJSONObject("menu").put("uyari", uyari);
        anaEkran(-6);

        bekle(() -> uyari.equals(sonDiyalogMesaji()));
        assertEquals("Uyarı", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(ayarlar().getBoolean("deneme_menusu", false));
    }

    @Test
    public void theBellListsTheUsersNotificationsNewestFirst() throws Exception {
        MainActivity main = anaEkran(-6);
        main.findViewById(R.id.bildirim_icon_link).performClick();
        bekle(() -> sayfa(main) instanceof bildirimFragment);

        // The notification page fills its list only after a reply arrives, so the test waits for
        // the first row before counting.
        LinearLayout liste = sayfa(main).getView().findViewById(R.id.bildirim_list_lyt);
        bekle(() -> liste.getChildCount() > 0);
        assertEquals(3, liste.getChildCount());
        // Each row holds a title, a body and a timestamp, with the newest first.
        assertEquals(Arrays.asList("Yeni deneme sınavı", "TYT deneme sınavı yayında, hemen katılın.", "2025-02-14 18:30"), metinler(liste.getChildAt(0)));
        assertEquals("Çalışma programınız hazır", metinler(liste.getChildAt(1)).get(0));
        assertEquals("Hoş geldiniz", metinler(liste.getChildAt(2)).get(0));
    }

    @Test
    public void aUserWithoutNotificationsIsToldSo() throws Exception {
        JSONArray bildirimler = API.veri.liste("bildirimler");
        // Walking backwards keeps the remaining indices valid while entries for user "1" are
        // removed.
        for (int i = bildirimler.length() - 1; i >= 0; i--) {
            if (bildirimler.getJSONObject(i).getString("kullanici").equals("1")) {
                bildirimler.remove(i);
            }
        }
        // Menu id -22 opens the notifications page directly. With no notifications left, it shows
        // a single message row.
        MainActivity main = anaEkran(-22);

        LinearLayout liste = sayfa(main).getView().findViewById(R.id.bildirim_list_lyt);
        bekle(() -> liste.getChildCount() > 0);
        assertEquals(Arrays.asList("Bildiriminiz bulunmamaktadır."), metinler(liste));
    }

    @Test
    public void todaysProgramListsTodaysItemsTicksOneAndOpensItsUnitAndTheProgramPage() throws Exception {
        MainActivity main = anaEkran(-6);
        Dialog program = bugunkuProgram(main);
        View icerik = program.getWindow().getDecorView();

        List<String> metinler = metinler(icerik);
        // Topics that are not among today's items must not appear.
        assertTrue(metinler.containsAll(Arrays.asList("Matematik", "Sayılar", "Matematik Refleks", "Temel Kavramlar", "Kimya", "Atom Modelleri")));
        assertFalse(metinler.contains("Kuvvet ve Hareket") || metinler.contains("Enerji"));
        List<CheckBox> kutular = bul(icerik, CheckBox.class);
        List<TextView> izlendi = izlendiEtiketleri(icerik);
        // Each of the three rows has a checkbox and an İZLENDİ label, and the label is visible
        // only on ticked rows.
        assertEquals(3, kutular.size());
        assertFalse(kutular.get(0).isChecked());
        assertTrue(kutular.get(1).isChecked());
        assertEquals(View.GONE, izlendi.get(0).getVisibility());
        assertEquals(View.VISIBLE, izlendi.get(1).getVisibility());

        // Ticking the first box shows its label once the reply lands and writes status "1" into
        // the program data.
        kutular.get(0).performClick();
        bekle(() -> izlendi.get(0).getVisibility() == View.VISIBLE);
        assertEquals("1", bugunkuDurum(0));

        ((View) kutular.get(0).getParent()).performClick();
        Intent unite = shadowOf(main).getNextStartedActivity();
        assertEquals(SatinAldigimDersUniteListActivity.class.getName(), unite.getComponent().getClassName());
        assertEquals("11", unite.getStringExtra("uniteId"));
        assertEquals("Sayılar", unite.getStringExtra("sayfabasligi"));
        assertFalse(unite.getBooleanExtra("dogal_tiklanma", true));

        // The Çalışma Programı link inside the dialog switches the page to the program list and
        // closes the dialog.
        metin(icerik, "Çalışma Programı").performClick();
        bekle(() -> sayfa(main) instanceof calismaProgramiListe);
        assertFalse(program.isShowing());
    }

    @Test
    public void otherProgramRowsOpenTheReflexHubOrWarnAndUntickingHidesTheLabel() throws Exception {
        MainActivity main = anaEkran(-6);
        View icerik = bugunkuProgram(main).getWindow().getDecorView();
        List<CheckBox> kutular = bul(icerik, CheckBox.class);

        ((View) kutular.get(1).getParent()).performClick();
        Intent refleks = shadowOf(main).getNextStartedActivity();
        assertEquals(reflexAnaSayfa.class.getName(), refleks.getComponent().getClassName());
        assertFalse(refleks.getBooleanExtra("isfen", true));
        assertEquals("1", refleks.getStringExtra("turIdPost"));
        assertEquals("11", refleks.getStringExtra("bolumId"));
        assertEquals(API.adres() + "/resim/refleks/bolum11-arkaplan.png", refleks.getStringExtra("arkaplan"));
        assertEquals("evet", refleks.getStringExtra("bolummu"));

        ((View) kutular.get(2).getParent()).performClick();
        // The third row's topic cannot be reached, so a dialog names it and no activity is
        // started.
        assertNotNull(diyalog("Atom Modelleri konusuna ulaşılamıyor lütfen daha sonra tekrar deneyiniz."));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Unticking the second box hides its label and writes status "0".
        kutular.get(1).performClick();
        bekle(() -> izlendiEtiketleri(icerik).get(1).getVisibility() == View.GONE);
        assertEquals("0", bugunkuDurum(1));
    }

    @Test
    public void aUserWithoutAProgramIsToldThereIsNothingToday() throws Exception {
        // The second account, with its phone marked as confirmed, has no program items today.
        API.veri.kullaniciBul("eposta", "mehmet@ornek.com").put("gsm_onayli", true);
        oturumAc("mehmet@ornek.com");
        Intent intent = new Intent(context, MainActivity.class).putExtra("menu_ids", -6).putExtra("weblink", new String[] {""});
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        bekle(() -> sayfa(main) != null);

        View icerik = bugunkuProgram(main).getWindow().getDecorView();
        assertTrue(metinler(icerik).contains("Bugün çalışma programınız bulunmuyor."));
        // With no items, the dialog shows the nothing-today text and has no checkboxes.
        assertTrue(bul(icerik, CheckBox.class).isEmpty());
    }

    @Test
    public void offlineTheWatchdogWarnsUntilTheNetworkReturns() throws Exception {
        anaEkran(-6);
        String uyari = "İnternet bağlantınızda bir sorun var. Örnek Akademi Uygulaması'nı kullanmak için internet bağlantısı gerekmektedir.";

        // Advancing the clock 3500 ms after cutting the network lets the watchdog show its
        // warning. After reconnecting, the same step removes the warning.
        internetiKes();
        saatiIlerlet(3500);
        Dialog netYok = diyalog(uyari);
        assertTrue(netYok.isShowing());
        // The offline dialog cannot be cancelled, so it stays up until the network returns.
        assertFalse(shadowOf(netYok).isCancelable());

        interneteBaglan();
        saatiIlerlet(3500);
        assertFalse(netYok.isShowing());
    }

    @Test
    public void theTimeCounterCountsSecondsFromTheFirstStartAndLaterStartsDoNotResetIt() throws Exception {
        // Resetting suresaymaBaslamadi makes this start count as the first one, which sets the
        // stored total from 120 back to 0.
        Constants.suresaymaBaslamadi = true;
        ayarlar().edit().putInt("toplam_kalma_surem", 120).commit();
        anaEkran(-6);
        assertEquals(0, ayarlar().getInt("toplam_kalma_surem", -1));

        // The total grows by one per second: 5000 ms gives 5. A second anaEkran does not reset it,
        // and 2000 ms more gives 7.
        saatiIlerlet(5000);
        assertEquals(5, ayarlar().getInt("toplam_kalma_surem", -1));
        anaEkran(-6);
        saatiIlerlet(2000);
        assertEquals(7, ayarlar().getInt("toplam_kalma_surem", -1));
    }
}
