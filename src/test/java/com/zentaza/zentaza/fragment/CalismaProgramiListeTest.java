/*
 * Tests the day-by-day study program list and the list of past unwatched items, both on the seeded
 * user's program, whose stored days are read back through programGunleri. The first test checks
 * the date tabs, which tab is selected and the rows' texts. It then ticks a row, which must set
 * the stored status to "1", taps rows to start the unit and reflex screens, and starts a new
 * program. The second test opens the past list, ticks one item and reopens the page to see the
 * list change.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.SatinAldigimDersUniteListActivity;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

/** The program by day (calismaProgramiListe with calismaPListTek pages) and the past unwatched items (calismaProgramiGecmisListe), on ayşe's seeded program. */
@RunWith(RobolectricTestRunner.class)
public class CalismaProgramiListeTest extends CalismaProgramiTesti {

    /**
     * Reads the stored status of item sira on day gun. For example, durum(1, 0) is the first item
     * of the second day, which is today's tab in the first test.
     */
    private static String durum(int gun, int sira) throws Exception {
        return programGunleri().getJSONObject(gun).getJSONArray("ogeler").getJSONObject(sira).getString("status");
    }

    @Test
    public void eachDateHasATabTodaysIsSelectedAndRowsTickOpenAndMarkPastOnesUnwatched() throws Exception {
        LocalDate bugun = LocalDate.now();
        MainActivity main = anaEkran(-26);
        // The seeded program spans yesterday, today and tomorrow, so today's tab has index 1 and
        // the pager must start there.
        assertEquals(Arrays.asList(sekme(bugun.minusDays(1)), sekme(bugun), sekme(bugun.plusDays(1))), sekmeler(main));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.cp_viewpager)).getCurrentItem());

        // Each item is a row followed by a divider, so children 0 and 2 are the first two items.
        // On yesterday's page the first item is watched and the second is shown as unwatched
        // because its date has passed.
        LinearLayout dun = sayfaSatirlari(main, 0);
        assertEquals(Arrays.asList("Matematik", "Sayılar", "İZLENDİ", "1/2", "25 dk"), gorunenMetinler(dun.getChildAt(0)));
        assertEquals(Arrays.asList("Fizik", "Kuvvet ve Hareket", "İZLENMEDİ", "1/1", "30 dk"), gorunenMetinler(dun.getChildAt(2)));
        // Rows for tomorrow and for today's untouched item carry no status label, so their text
        // lists have four entries instead of five.
        assertEquals(Arrays.asList("Fizik", "Enerji", "1/1", "30 dk"), gorunenMetinler(sayfaSatirlari(main, 2).getChildAt(0)));

        LinearLayout satirlar = sayfaSatirlari(main, 1);
        assertEquals(Arrays.asList("Matematik", "Sayılar", "2/2", "30 dk"), gorunenMetinler(satirlar.getChildAt(0)));
        // Ticking the checkbox must relabel the row and write status "1" to today's first stored
        // item.
        bul(satirlar.getChildAt(0), CheckBox.class).get(0).performClick();
        bekle(() -> gorunenMetinler(satirlar.getChildAt(0)).contains("İZLENDİ"));
        assertEquals("1", durum(1, 0));

        // A row's tap target depends on its item: the first opens the unit list with uniteId "11",
        // and the second opens the reflex screen with bolumId "11".
        satirlar.getChildAt(0).performClick();
        Intent unite = shadowOf(main).getNextStartedActivity();
        assertEquals(SatinAldigimDersUniteListActivity.class.getName(), unite.getComponent().getClassName());
        assertEquals("11", unite.getStringExtra("uniteId"));
        satirlar.getChildAt(2).performClick();
        Intent refleks = shadowOf(main).getNextStartedActivity();
        assertEquals(reflexAnaSayfa.class.getName(), refleks.getComponent().getClassName());
        assertEquals("11", refleks.getStringExtra("bolumId"));

        // Confirming "Evet, Oluştur" must leave the list and show step 1 of creation again.
        main.findViewById(R.id.yenicalismaprogrami).performClick();
        diyalogButonu("Evet, Oluştur");
        bekle(() -> sayfa(main) instanceof calismaProgrami1);
    }

    @Test
    public void thePastButtonListsOnlyPastItemsNotYetWatchedAndATickedOneLeavesIt() throws Exception {
        MainActivity main = anaEkran(-26);
        // Waiting for the list's tabs first makes sure the past-lessons button belongs to a built
        // page before it is tapped.
        sekmeler(main);
        main.findViewById(R.id.gecmis_dersler_btn).performClick();
        bekle(() -> sayfa(main) instanceof calismaProgramiGecmisListe);
        LinearLayout liste = main.findViewById(R.id.gecmisliste_lin);
        bekle(() -> liste.getChildCount() > 0);
        // Only the two past, unwatched items appear. The first is yesterday's second item, which
        // matches durum(0, 1) below.
        assertEquals(2, liste.getChildCount());
        assertEquals(Arrays.asList("Fizik", "Kuvvet ve Hareket", "İZLENMEDİ", "1/1", "30 dk"), gorunenMetinler(liste.getChildAt(0)));

        bul(liste.getChildAt(0), CheckBox.class).get(0).performClick();
        bekle(() -> gorunenMetinler(liste.getChildAt(0)).contains("İZLENDİ"));
        assertEquals("1", durum(0, 1));

        // The current fragment is kept so that the wait can tell the page reopened by
        // displayView(-27) from the old one.
        Fragment onceki = sayfa(main);
        MainActivity.displayView(-27);
        bekle(() -> sayfa(main) != onceki && metinler(main.findViewById(R.id.gecmisliste_lin)).contains("Geçmiş dersiniz bulunmamaktadır."));
    }
}
