/*
 * Tests "Derslerim", the list of the user's courses. It checks each row's counts, search by name,
 * the two-column split on a wide screen, expired and active packages, and offline starts with and
 * without a cached reply.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaza.zentaza.pojos.Ders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentSatinAldigimDerslerTest extends DersTesti {

    @Test
    public void myCoursesListTheUsersCoursesWithTheirCountsAndTheSearchFiltersByName() throws Exception {
        MainActivity main = derslerim();
        ListView liste = main.findViewById(R.id.listViewSatinAldigimDersler);
        assertEquals(3, liste.getAdapter().getCount());
        assertEquals("Matematik", satir(liste, 0, R.id.soru_bankasi_item_title));
        // Each count cell shows the number and its label on two lines.
        assertEquals("2\nKategori", satir(liste, 0, R.id.soru_bankasi_item_subtitle));
        assertEquals("4\nDers", satir(liste, 0, R.id.soru_bankasi_item_subtitle2));
        assertEquals("110\nDakika", satir(liste, 0, R.id.soru_bankasi_item_timeInfo));

        EditText arama = main.findViewById(R.id.edittextSearchSatinAldigimDersler);
        // "TÜRK" matches "Türkçe", so the filter ignores case. Clearing the field brings back all
        // 3 rows.
        arama.setText("TÜRK");
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("Türkçe", satir(liste, 0, R.id.soru_bankasi_item_title));
        arama.setText("");
        assertEquals(3, liste.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp-mdpi")
    public void aTabletSizedScreenSplitsTheCoursesIntoTwoColumns() throws Exception {
        MainActivity main = derslerim();
        ListView sol = main.findViewById(R.id.listViewSatinAldigimDersler);
        ListView sag = main.findViewById(R.id.listViewSatinAldigimDersler_fortablet);
        assertEquals(2, sol.getAdapter().getCount());
        assertEquals("Türkçe", satir(sol, 1, R.id.soru_bankasi_item_title));
        assertEquals("Fizik", satir(sag, 0, R.id.soru_bankasi_item_title));
    }

    @Test
    public void anExpiredPackageShowsTheMessageAndOpensNothing() throws Exception {
        MainActivity main = derslerim();
        // Row 0's package has expired, so the tap starts nothing, dokun returns null and a dialog
        // shows the message.
        assertNull(dokun(main, main.findViewById(R.id.listViewSatinAldigimDersler), 0));
        assertEquals("Satın almış olduğunuz paketin süresi dolmuştur.", sonDiyalogMesaji());
    }

    @Test
    public void aCourseWhosePackageATestMadeActiveOpensWithItsUnits() throws Exception {
        paketiEtkinlestir("2");
        MainActivity main = derslerim();
        // Only after paketiEtkinlestir does row 1 open SatinAldigimDersListActivity, with the
        // course and its units as the serialized_object extra.
        Intent intent = dokun(main, main.findViewById(R.id.listViewSatinAldigimDersler), 1);
        assertEquals(SatinAldigimDersListActivity.class.getName(), intent.getComponent().getClassName());
        Ders ders = (Ders) intent.getSerializableExtra("serialized_object");
        assertEquals("Fizik", ders.getAd());
        assertEquals("Enerji", ders.getUniteler().get(1).getAd());
    }

    @Test
    public void offlineTheLastReplyIsShownFromTheCache() throws Exception {
        derslerim();
        // The first visit fills the cache. The first package is then removed from API.veri, so
        // three rows read offline can only come from the cache.
        API.veri.liste("paketler").remove(0);
        internetiKes();
        MainActivity main = anaEkran(-6);
        ListView liste = main.findViewById(R.id.listViewSatinAldigimDersler);
        assertEquals(3, liste.getAdapter().getCount());
        assertEquals("Matematik", satir(liste, 0, R.id.soru_bankasi_item_title));
    }

    @Test
    public void offlineWithNoCacheTheNoInternetDialogClosesTheScreen() throws Exception {
        // Nothing has been cached in this test, so the offline start shows the no-connection
        // dialog. Its positive button finishes MainActivity.
        internetiKes();
        MainActivity main = anaEkran(-6);
        assertEquals("İnternet bağlantınızı kontrol edin", sonDiyalogMesaji());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bekle(() -> main.isFinishing());
    }
}
