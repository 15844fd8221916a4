/*
 * Drives the creation of a study program through step 1 (hours per weekday and start date) and
 * step 2 (lessons and units). It then checks how the chosen units are spread over dated tabs,
 * today's dialog, the past list and the stored hours. The helpers from CalismaProgramiTesti must
 * be called in this order: gunler, the ders_adimi_btn tap, ikinciAdim, the selections,
 * olusturVeGoster, then sekmeler before any page rows are read. The last test covers creating with
 * nothing chosen and picking a ready-made program.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Creating a study program: step 1 (calismaProgrami1, hours and start date) and step 2 (calismaProgrami2, lessons and units). */
@RunWith(RobolectricTestRunner.class)
public class CalismaProgramiTest extends CalismaProgramiTesti {

    @Test
    public void theTwoStepsCreateAProgramThatTheListTodaysDialogAndThePastListShow() throws Exception {
        // Step 1 starts on today's date in dd.MM.yyyy form. The default hours are 3 for Monday to
        // Friday and 2 for the weekend.
        MainActivity main = anaEkran(-24);
        LinearLayout gunler = gunler(main);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), yazi(main, R.id.tarih_goster_txt));
        assertEquals(Arrays.asList("3", "3", "3", "3", "3", "2", "2"), Arrays.asList(saat(gunler, 0), saat(gunler, 1), saat(gunler, 2),
                saat(gunler, 3), saat(gunler, 4), saat(gunler, 5), saat(gunler, 6)));
        // One "+" on Monday raises 3 to 4.
        saatDegistir(gunler, 0, 1);
        assertEquals("4", saat(gunler, 0));
        main.findViewById(R.id.ders_adimi_btn).performClick();

        View adim = ikinciAdim(main);
        // In the sayisal lesson set, card 0 is Matematik. Selecting all of its units shows a badge
        // of "2" for its two units.
        adim.findViewById(R.id.sayisal_btn_v9).performClick();
        ViewGroup matematik = kart(adim, 0);
        tumUniteleriSec(matematik);
        assertEquals("2", rozet(matematik));
        olusturVeGoster(adim);

        // Today's four hours hold everything chosen, so only one tab appears.
        assertEquals(Arrays.asList(sekme(LocalDate.now())), sekmeler(main));
        LinearLayout satirlar = sayfaSatirlari(main, 0);
        // Eight children mean four items, one row and one divider each. Every unit is split into
        // two parts: Sayılar 1/2 comes first at 25 minutes, and Fonksiyonlar 2/2 is the fourth
        // item at child 6, lasting 35 minutes.
        assertEquals(8, satirlar.getChildCount());
        assertEquals(Arrays.asList("Matematik", "Sayılar", "1/2", "25 dk"), gorunenMetinler(satirlar.getChildAt(0)));
        assertEquals(Arrays.asList("Matematik", "Fonksiyonlar", "2/2", "35 dk"), gorunenMetinler(satirlar.getChildAt(6)));

        // Today's dialog lists only the units chosen for today. Atom Modelleri, which was never
        // selected, must be absent.
        main.findViewById(R.id.cp_icon_tek).performClick();
        bekle(() -> diyalog("Bugünkü Çalışma Programınız") != null);
        List<String> bugun = metinler(diyalog("Bugünkü Çalışma Programınız").getWindow().getDecorView());
        assertTrue(bugun.containsAll(Arrays.asList("Sayılar", "Fonksiyonlar")));
        assertFalse(bugun.contains("Atom Modelleri"));

        // The program starts today, so nothing is past yet and the past list shows its empty
        // message.
        main.findViewById(R.id.gecmis_dersler_btn).performClick();
        bekle(() -> sayfa(main) instanceof calismaProgramiGecmisListe);
        LinearLayout gecmis = sayfa(main).getView().findViewById(R.id.gecmisliste_lin);
        bekle(() -> gecmis.getChildCount() > 0);
        assertEquals(Arrays.asList("Geçmiş dersiniz bulunmamaktadır."), metinler(gecmis));
    }

    @Test
    public void unitsSpreadFromAPickedStartDateByEachDaysHoursAndTheHoursAreKept() throws Exception {
        // This is the first Monday on or after the first day of next month, so the start is always
        // a future Monday. For example, if next month begins on a Wednesday, the start falls five
        // days later.
        LocalDate pazartesi = LocalDate.now().plusMonths(1).withDayOfMonth(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
        MainActivity main = anaEkran(-24);
        LinearLayout gunler = gunler(main);
        sayfa(main).getView().findViewById(R.id.tarih_secim_v9).performClick();
        AlertDialog secici = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker.updateDate takes a zero-based month, hence getMonthValue() - 1.
        bul(secici.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(pazartesi.getYear(), pazartesi.getMonthValue() - 1, pazartesi.getDayOfMonth());
        tikla(secici.getButton(DialogInterface.BUTTON_POSITIVE));
        // The label shows the picked date without zero padding (d.M.yyyy). Leaving step 1 stores
        // it as yyyy-M-d under cp_tarih.
        assertEquals(pazartesi.format(DateTimeFormatter.ofPattern("d.M.yyyy")), yazi(main, R.id.tarih_goster_txt));
        // Starting from 3 each, Monday goes to 3 - 2 = 1 and Wednesday to 3 - 1 = 2. Tuesday's
        // four taps stop at 0, not at -1.
        saatDegistir(gunler, 0, -2);
        saatDegistir(gunler, 1, -4);
        saatDegistir(gunler, 2, -1);
        assertEquals(Arrays.asList("1", "0", "2"), Arrays.asList(saat(gunler, 0), saat(gunler, 1), saat(gunler, 2)));
        main.findViewById(R.id.ders_adimi_btn).performClick();
        assertEquals(pazartesi.format(DateTimeFormatter.ofPattern("yyyy-M-d")), PreferenceManager.getDefaultSharedPreferences(context).getString("cp_tarih", null));

        View adim = ikinciAdim(main);
        adim.findViewById(R.id.sayisal_btn_v9).performClick();
        tumUniteleriSec(kart(adim, 0));
        // Card 1 opens Fizik's unit dialog. Ticking only Kuvvet ve Hareket leaves its badge at
        // "1".
        kart(adim, 1).performClick();
        AlertDialog fizik = ShadowAlertDialog.getLatestAlertDialog();
        tikla(metin(fizik.getWindow().getDecorView(), "Kuvvet ve Hareket"));
        tikla(fizik.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1", rozet(kart(adim, 1)));
        olusturVeGoster(adim);

        // Monday's hour takes the 25 and 30 minute parts; Tuesday has none; Wednesday's two take the other four.
        assertEquals(Arrays.asList(sekme(pazartesi), sekme(pazartesi.plusDays(2))), sekmeler(main));
        // Page 0 is Monday. Its two items (four children) are both parts of Sayılar.
        LinearLayout ilk = sayfaSatirlari(main, 0);
        assertEquals(Arrays.asList("Matematik", "Sayılar", "1/2", "25 dk"), gorunenMetinler(ilk.getChildAt(0)));
        assertEquals(Arrays.asList("Matematik", "Sayılar", "2/2", "30 dk"), gorunenMetinler(ilk.getChildAt(2)));
        assertEquals(4, ilk.getChildCount());
        // Tuesday has 0 hours and gets no tab, so page 1 is Wednesday. The loop steps by 2 to skip
        // the dividers and joins each row's unit name with its part.
        LinearLayout ucuncu = sayfaSatirlari(main, 1);
        List<String> parcalar = new ArrayList<>();
        for (int i = 0; i < ucuncu.getChildCount(); i += 2) {
            parcalar.add(gorunenMetinler(ucuncu.getChildAt(i)).get(1) + " " + gorunenMetinler(ucuncu.getChildAt(i)).get(2));
        }
        assertEquals(Arrays.asList("Fonksiyonlar 1/2", "Fonksiyonlar 2/2", "Kuvvet ve Hareket 1/2", "Kuvvet ve Hareket 2/2"), parcalar);

        main.findViewById(R.id.yenicalismaprogrami).performClick();
        diyalogButonu("Evet, Oluştur");
        bekle(() -> sayfa(main) instanceof calismaProgrami1);
        LinearLayout yeni = gunler(main);
        // A new program's step 1 keeps the last hours (1, 0, 2), while Thursday still shows the
        // default 3.
        assertEquals(Arrays.asList("1", "0", "2", "3"), Arrays.asList(saat(yeni, 0), saat(yeni, 1), saat(yeni, 2), saat(yeni, 3)));
    }

    @Test
    public void withNothingChosenCreatingAsksForALessonAndAReadySelectionFillsUnitsAndHours() throws Exception {
        MainActivity main = anaEkran(-24);
        gunler(main);
        main.findViewById(R.id.ders_adimi_btn).performClick();
        View adim = ikinciAdim(main);
        // Creating with no lesson selected must stop at this prompt dialog.
        adim.findViewById(R.id.calisma_takvimi_olustur_btn).performClick();
        assertNotNull(diyalog("Çalışma takvimi oluşturmak için ders seçimi yapmanız gerekmektedir."));

        // Choosing the ready program fills its name and shows a note that it assumes 1 hour each
        // weekday.
        adim.findViewById(R.id.hazir_calisma_prog_btn).performClick();
        diyalogButonu("Sözel Başlangıç Programı");
        assertEquals("Sözel Başlangıç Programı", yazi(adim, R.id.hazir_calisma_prog_txt));
        assertNotNull(diyalog("Seçtiğiniz hazır program hafta içi günde 1 saat çalışmaya göre hazırlanmıştır."));
        // The ready program selects one unit of the first card in each lesson set. In the sayisal
        // set the second card stays unselected, so its badge is hidden and reads "".
        adim.findViewById(R.id.sozel_btn_v9).performClick();
        assertEquals("1", rozet(kart(adim, 0)));
        adim.findViewById(R.id.sayisal_btn_v9).performClick();
        assertEquals(Arrays.asList("1", ""), Arrays.asList(rozet(kart(adim, 0)), rozet(kart(adim, 1))));

        olusturVeGoster(adim);
        sekmeler(main);
        // The ready program's hours override the defaults: key 0 (Monday) through key 4 hold 1,
        // and the weekend keys hold 0.
        assertEquals("{\"0\":1,\"1\":1,\"2\":1,\"3\":1,\"4\":1,\"5\":0,\"6\":0}", kayitlar("calismaProgramlari").get(0).getJSONObject("saatler").toString());
        // Collects every stored item's targetId, day by day. Units 11 and 31 each appear twice
        // because each is split into two parts.
        List<String> uniteler = new ArrayList<>();
        JSONArray gunler = programGunleri();
        for (int i = 0; i < gunler.length(); i++) {
            for (int j = 0; j < gunler.getJSONObject(i).getJSONArray("ogeler").length(); j++) {
                uniteler.add(gunler.getJSONObject(i).getJSONArray("ogeler").getJSONObject(j).getString("targetId"));
            }
        }
        assertEquals(Arrays.asList("11", "11", "31", "31"), uniteler);
    }
}
