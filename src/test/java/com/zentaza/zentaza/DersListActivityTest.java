/*
 * Tests DersListActivity opened with the Intent that "Derslerim" makes for a course row,
 * redirected with setClass, so it receives the same course object as an extra and lists that
 * course's units.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DersListActivityTest extends DersTesti {

    @Test
    public void aCourseGivenAsObjectListsItsUnits() throws Exception {
        // Course 2's package is made active, so its row (row 1) starts an activity instead of
        // showing the expired-package message.
        paketiEtkinlestir("2");
        MainActivity main = derslerim();
        Intent ders = dokun(main, main.findViewById(R.id.listViewSatinAldigimDersler), 1);
        DersListActivity ekran = Robolectric.buildActivity(DersListActivity.class, ders.setClass(context, DersListActivity.class)).setup().get();
        assertEquals("Dersler", yazi(ekran, R.id.actionBarTitle));
        ListView liste = ekran.findViewById(R.id.listViewTestList);
        assertEquals(2, liste.getAdapter().getCount());
        assertEquals("Kuvvet ve Hareket", satir(liste, 0, R.id.soru_bankasi_item_title));
        assertEquals("1 Konu", satir(liste, 1, R.id.soru_bankasi_item_subtitle));
        dokun(ekran, liste, 0);
        // Tapping a unit row on this screen starts no activity.
        assertEquals(null, shadowOf(ekran).getNextStartedActivity());
    }
}
