/*
 * Checks the home screen on page -1: the shortcut bar, the statistics rings, the server-titled
 * cards and buttons, the time-in-app counter, and the inline calendar and notes lists with their
 * delete flows. Most steps click a view and then wait with bekle until the reply has rebuilt the
 * views or a new page or screen has opened. Some tests change API.veri or the stored preferences
 * and user first, so the screen opens with those values. Others check what the app stores: the
 * cached purchased-courses reply that the drawer menu uses offline, and the sign-out to the
 * launcher on an expired session.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.CustomWebViewActivity;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.SatinAldigimDersUniteListActivity;
import com.zentaza.zentaza.SplashActivity;
import com.zentaza.zentaza.UygulamaTesti;
import com.zentaza.zentaza.cozucuSplash;
import com.zentaza.zentaza.pojos.Konu;
import com.zentaza.zentaza.pojos.Menu;
import com.zentaza.zentaza.pojos.Response.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnasayfaFragmentTest extends UygulamaTesti {

    /** Opens an inline list (calendar or notes) and returns it once the reply has built n rows. */
    static LinearLayout listeyiAc(MainActivity main, int dugme, int liste, int n) throws Exception {
        // The row container is looked up before the click so the wait below watches the same view
        // the reply fills.
        LinearLayout satirlar = main.findViewById(liste);
        main.findViewById(dugme).performClick();
        // The row count alone could match while a progress bar is still shown, so both must hold.
        bekle(() -> satirlar.getChildCount() == n && bul(satirlar, android.widget.ProgressBar.class).isEmpty());
        return satirlar;
    }

    @Test
    public void theShortcutBarShowsTitlesAndTheUsersCountsAndAnItemOpensItsPage() throws Exception {
        MainActivity main = anaEkran(-1);
        LinearLayout bar = main.findViewById(R.id.ust_act_bar);
        // The bar is built from a reply and has five items when it is done.
        bekle(() -> bar.getChildCount() == 5);

        // Each item gives its count first and then its title; the counts are the user's
        // notifications, notes and calendar entries.
        assertEquals(Arrays.asList("3", "Bildirimler", "2", "Notlarım", "2", "Takvimim", "0", "Çalışma Programı", "0", "Sıkça Sorulan Sorular"),
                metinler(bar));
        // A nonzero count shows its badge, and a zero count hides it.
        assertEquals(View.VISIBLE, ((View) metin(bar.getChildAt(1), "2").getParent()).getVisibility());
        assertEquals(View.GONE, ((View) metin(bar.getChildAt(3), "0").getParent()).getVisibility());
        assertEquals(Color.parseColor("#F6732B"), metin(bar, "Notlarım").getCurrentTextColor());

        tikla(bar, "Notlarım");
        bekle(() -> sayfa(main) instanceof kayitliNotlarFragment);
    }

    @Test
    public void theProgramItemClearsTheNewProgramFlagAndALinkItemOpensItsWebPage() throws Exception {
        SharedPreferences ayarlar = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes the flag at once, so it is set before the screen starts and reads it.
        ayarlar.edit().putBoolean("yenicp", true).commit();
        MainActivity main = anaEkran(-1);
        LinearLayout bar = main.findViewById(R.id.ust_act_bar);
        bekle(() -> bar.getChildCount() == 5);
        tikla(bar, "Çalışma Programı");
        bekle(() -> sayfa(main) instanceof calismaProgrami1);
        assertFalse(ayarlar.getBoolean("yenicp", true));

        // A second home screen is opened because the first has moved on to the program page.
        MainActivity main2 = anaEkran(-1);
        LinearLayout bar2 = main2.findViewById(R.id.ust_act_bar);
        bekle(() -> bar2.getChildCount() == 5);
        tikla(bar2, "Sıkça Sorulan Sorular");
        bekle(() -> sayfa(main2) instanceof FragmentCustomMenu);
        // The FAQ item opens the in-app page with the server address plus /sayfa/sss as its link.
        assertEquals(API.adres() + "/sayfa/sss", sayfa(main2).getArguments().getString("link"));
        assertEquals("Sıkça Sorulan Sorular", yazi(main2, R.id.actionBarTitle));
    }

    @Test
    public void theStatisticsShowOneRingPerCourseWithItsWatchedShareAndTheLastSignIn() throws Exception {
        MainActivity main = anaEkran(-1);
        LinearLayout tum = main.findViewById(R.id.istatistikler_tum);
        // Three purchased courses give three rings.
        bekle(() -> tum.getChildCount() == 3);

        List<String> merkezler = new ArrayList<>();
        for (PieChart halka : bul(tum, PieChart.class)) {
            merkezler.add(halka.getCenterText().toString());
        }
        // Watched share per course: 2 of 4 is %50, 1 of 3 shows %33, and 0 of 2 is %0.
        assertEquals(Arrays.asList("%50", "%33", "%0"), merkezler);
        assertEquals(Arrays.asList("Matematik\n2 / 4 konu izlendi", "Fizik\n1 / 3 konu izlendi", "Türkçe\n0 / 2 konu izlendi"), metinler(tum));
        assertEquals(View.GONE, main.findViewById(R.id.istatistik_yuklenme).getVisibility());
        // The last sign-in is shown as day.month.year and then hours:minutes on its own line.
        assertEquals("SON GİRİŞ \n05.03.2024\n18:25", yazi(main, R.id.son_giris_v3_txt));
    }

    @Test
    public void theCardsAndButtonsAreTitledByTheServerAndEachOpensItsPage() throws Exception {
        MainActivity main = anaEkran(-1);
        View ana = sayfa(main).getView();
        TextView notlar = ana.findViewById(R.id.not_txt_v3);
        // The titles come from the server, so the checks wait until the last of them is set.
        bekle(() -> notlar.getText().toString().equals("Notlarım") && yazi(ana, R.id.denemetxtv3).equals("Deneme Sınavları"));

        // dugmeler, basliklar and sayfalar line up by index: button i carries title i and opens
        // page i.
        int[] dugmeler = {R.id.sayisal_dersler_btn_v3, R.id.sozel_dersler_btn_v3, R.id.soru_bankasi_btn_v3, R.id.deneme_sinavlari_btn_v3,
                R.id.yapay_zeka_btn, R.id.calisma_takvimi_btnv3, R.id.notlarim_btn_v3};
        List<String> basliklar = Arrays.asList("Refleks", "Derslerim", "Soru Bankası", "Deneme Sınavları", "Akıllı Test", "Çalışma Takvimi", "Notlarım");
        List<Class<?>> sayfalar = Arrays.asList(reflexFragment.class, FragmentSatinAldigimDersler.class, FragmentSoruBankasi.class,
                FragmentDenemeSinavlari.class, akillitestKategori.class, calismaTakvimiFragment.class, kayitliNotlarFragment.class);
        assertEquals("Soru Çöz", yazi(ana, R.id.sorucoz_txt_v3));
        for (int i = 0; i < dugmeler.length; i++) {
            View dugme = ana.findViewById(dugmeler[i]);
            assertEquals(View.VISIBLE, dugme.getVisibility());
            assertTrue(metinler(dugme).contains(basliklar.get(i)));
            dugme.performClick();
            Class<?> beklenen = sayfalar.get(i);
            // Each click is waited on before the next one, because the clicks share one activity
            // and the page must have changed first.
            bekle(() -> beklenen.isInstance(sayfa(main)));
        }
    }

    @Test
    public void aCardOrButtonTheServerTurnsOffIsHidden() throws Exception {
        JSONObject anasayfa = API.veri.kok.getJSONObject("anasayfa");
        // Turning off card 3 and button 0 hides the exam and smart-test buttons; the ones checked
        // below stay visible.
        anasayfa.getJSONArray("kartlar").getJSONObject(3).put("durum", false);
        anasayfa.getJSONArray("butonlar").getJSONObject(0).put("durum", false);
        MainActivity main = anaEkran(-1);

        bekle(() -> main.findViewById(R.id.deneme_sinavlari_btn_v3).getVisibility() == View.GONE
                && main.findViewById(R.id.yapay_zeka_btn).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.soru_bankasi_btn_v3).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cozucu_btn_v3).getVisibility());
    }

    @Test
    public void theTotalTimeInTheAppShowsTheCountersMinutesRoundedUp() throws Exception {
        // Set before the screen opens so the counter starts from 0 DK.
        Constants.suresaymaBaslamadi = true;
        MainActivity main = anaEkran(-1);
        TextView sure = main.findViewById(R.id.toplam_kalma_v3);
        assertEquals("TOPLAM \nKALMA SÜRESİ \n0 DK.", sure.getText().toString());

        // 150000 ms is 2.5 minutes and shows as 3 DK, so part minutes are rounded up.
        saatiIlerlet(150000);
        assertEquals("TOPLAM \nKALMA SÜRESİ \n3 DK.", sure.getText().toString());
    }

    @Test
    public void theCalendarListsTheUsersEntriesAndEachOpensItsTopicOrUnit() throws Exception {
        MainActivity main = anaEkran(-1);
        LinearLayout takvim = listeyiAc(main, R.id.calisma_takvimim_btn, R.id.calisma_takvim_layout, 2);

        // A topic entry lists course, category, topic, date added and planned date, with "Derse
        // Git" to open the topic.
        assertEquals(Arrays.asList("Ders: Matematik", "Kategori: Fonksiyonlar", "Konu: Fonksiyon Kavramı", "Eklenme tarihi: 02.03.2024",
                "Planlanan Tarih\n10/3/2024", "Derse Git", "Takvim Sil"), ayiklanmis(takvim.getChildAt(0)));

        tikla(takvim.getChildAt(0), "Derse Git");
        Intent konu = sonrakiEkran(main);
        assertEquals(CustomWebViewActivity.class.getName(), konu.getComponent().getClassName());
        assertEquals("121", ((Konu) konu.getSerializableExtra("serialized_object")).getId());

        // The second entry points to a unit, so it offers "Kategoriye Git" and opens the unit list
        // with its id and title.
        tikla(takvim.getChildAt(1), "Kategoriye Git");
        Intent unite = sonrakiEkran(main);
        assertEquals(SatinAldigimDersUniteListActivity.class.getName(), unite.getComponent().getClassName());
        assertEquals("21", unite.getStringExtra("uniteId"));
        assertEquals("Kuvvet ve Hareket", unite.getStringExtra("sayfabasligi"));
        // A false default is not used here, so this proves the extra was set to false.
        assertFalse(unite.getBooleanExtra("dogal_tiklanma", true));
    }

    /** The texts of a row without its spacer texts. */
    static List<String> ayiklanmis(View satir) {
        // Copies the list first, so the list that metinler returns is not changed by removeIf.
        List<String> metinler = new ArrayList<>(metinler(satir));
        metinler.removeIf(m -> m.trim().isEmpty());
        return metinler;
    }

    @Test
    public void deletingCalendarEntriesRemovesThemOnTheServerAndAnEmptyCalendarSaysSo() throws Exception {
        MainActivity main = anaEkran(-1);
        LinearLayout takvim = listeyiAc(main, R.id.calisma_takvimim_btn, R.id.calisma_takvim_layout, 2);

        tikla(takvim.getChildAt(0), "Takvim Sil");
        // Deleting only goes ahead once the confirm button of the dialog is pressed.
        diyalogButonu("Evet, Sil.");
        bekle(() -> takvim.getChildCount() == 1);
        assertEquals("Takvim silindi.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, kayitlar("takvimler").size());
        // Deleting the first entry leaves only the entry with id 2 on the server.
        assertEquals("2", kayitlar("takvimler").get(0).getString("id"));

        tikla(takvim.getChildAt(0), "Takvim Sil");
        diyalogButonu("Evet, Sil.");
        bekle(() -> takvim.getChildCount() == 0);
        main.findViewById(R.id.calisma_takvimim_btn).performClick();
        // With the button clicked once above and once inside listeyiAc, the reopened list holds a
        // single row, the empty-calendar message.
        listeyiAc(main, R.id.calisma_takvimim_btn, R.id.calisma_takvim_layout, 1);
        assertEquals(Arrays.asList("Henüz çalışma takvimi oluşturmadınız."), metinler(takvim));
    }

    @Test
    public void theNotesListTheUsersNotesAndANoteOpensItsTopic() throws Exception {
        MainActivity main = anaEkran(-1);
        LinearLayout notlar = listeyiAc(main, R.id.notlarim_list_btn, R.id.notlarim_layout, 2);

        assertEquals(Arrays.asList("Bölünebilme kurallarını tekrar et.", "Ekleme Tarihi\n02.03.2024", "Not Sil", "Derse Git"),
                ayiklanmis(notlar.getChildAt(0)));
        tikla(notlar.getChildAt(0), "Derse Git");
        Intent ekran = sonrakiEkran(main);
        assertEquals(CustomWebViewActivity.class.getName(), ekran.getComponent().getClassName());
        Konu konu = (Konu) ekran.getSerializableExtra("serialized_object");
        assertEquals(Arrays.asList("111", "1", "Doğal Sayılar"), Arrays.asList(konu.getId(), konu.getKategori(), konu.getAd()));
    }

    @Test
    public void deletingNotesRemovesThemOnTheServerAndNoNotesSaysSo() throws Exception {
        MainActivity main = anaEkran(-1);
        LinearLayout notlar = listeyiAc(main, R.id.notlarim_list_btn, R.id.notlarim_layout, 2);

        // Deleting the second note leaves only the note with id 1.
        tikla(notlar.getChildAt(1), "Not Sil");
        diyalogButonu("Evet, Sil.");
        bekle(() -> notlar.getChildCount() == 1);
        assertEquals("Notunuz silindi.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1"), Arrays.asList(kayitlar("notlar").get(0).getString("id")));
        assertEquals(1, kayitlar("notlar").size());

        // Empties the notes in API.veri, so the reloaded list shows its no-notes message.
        API.veri.kok.put("notlar", new JSONArray());
        main.findViewById(R.id.notlarim_list_btn).performClick();
        listeyiAc(main, R.id.notlarim_list_btn, R.id.notlarim_layout, 1);
        assertEquals(Arrays.asList("Henüz not kaydetmediniz."), metinler(notlar));
    }

    @Test
    public void anExpiredSessionOpeningTheNotesSignsOutToTheLauncher() throws Exception {
        MainActivity main = anaEkran(-1);
        // MainActivity's own start requests (the drawer menu last) go out before the session expires.
        LinearLayout menu = main.findViewById(R.id.d_menu_listesi);
        // Waits until the drawer menu has its items, which follow the screen's other start
        // requests.
        saatleBekle(() -> menu.getChildCount() > 1);
        // With every start request done, the token change below reaches only the notes request.
        isteklerBitsin();
        User user = Helper.getUserInformation(context);
        user.setAuth("suresi-dolmus");
        Helper.setUserInformation(context, user);
        // Clears earlier screen starts, so sonrakiEkran returns the one that the sign-out starts.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.notlarim_list_btn).performClick();
        // The notes reply with the changed token signs the user out, then a toast asks for a new
        // sign-in.
        bekle(() -> !Helper.isUserLoggedIn(context));
        assertEquals("Lütfen yeniden giriş yapın.", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), sonrakiEkran(main).getComponent().getClassName());
    }

    @Test
    public void theFirstSolverTapOpensTheIntroAndLaterTapsOpenTheSolver() throws Exception {
        MainActivity main = anaEkran(-1);
        View cozucu = main.findViewById(R.id.cozucu_btn_v3);
        cozucu.performClick();
        ProgressDialog yukleniyor = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The loading dialog can't be dismissed by the user while the intro data loads.
        assertFalse(shadowOf(yukleniyor).isCancelable());

        Intent tanitim = sonrakiEkran(main);
        assertEquals(cozucuSplash.class.getName(), tanitim.getComponent().getClassName());
        // The intro screen gets its slides as a JSON string in the "gelendata" extra.
        JSONArray slaytlar = new JSONArray(tanitim.getStringExtra("gelendata"));
        assertEquals("Soruyu Çek", slaytlar.getJSONObject(0).getString("baslik"));
        assertFalse(yukleniyor.isShowing());
        // Once the intro is shown, tanitim_ac is saved as false, so the next tap skips it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tanitim_ac", true));

        cozucu.performClick();
        // The second tap opens the question-capture page in the activity instead of the intro
        // screen.
        bekle(() -> sayfa(main) instanceof soruCekFragment);
    }

    @Test
    public void thePurchasedCoursesReplyIsCachedAndOfflineTheCachedMenuIsUsed() throws Exception {
        anaEkran(-1);
        // The purchased-courses reply is saved as the whole JSON text, with its menu.
        bekle(() -> Helper.getSatinAldigimDerslerJson(context) != null);
        JSONObject kayit = new JSONObject(Helper.getSatinAldigimDerslerJson(context));
        assertEquals(3, kayit.getJSONObject("data").getJSONArray("dersler").length());
        assertEquals("Ders Rehberi", kayit.getJSONObject("data").getJSONArray("menu").getJSONObject(0).getString("baslik"));

        // Renames the first menu entry on the server; the offline start below must still show the
        // cached name.
        API.veri.liste("ders_menu").getJSONObject(0).put("baslik", "Yeni Rehber");
        // The static menu list is emptied so what it holds after the next start comes from this
        // run alone.
        MainActivity.navMenuCustom = new ArrayList<>();
        internetiKes();
        anaEkran(-1);
        List<String> menu = new ArrayList<>();
        for (Menu m : MainActivity.navMenuCustom) {
            menu.add(m.getBaslik());
        }
        // Offline, the menu is read from the saved reply, so it keeps the old title "Ders
        // Rehberi".
        assertEquals(Arrays.asList("Ders Rehberi"), menu);
    }
}
