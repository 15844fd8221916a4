/*
 * Covers both ways of opening a unit's topic list. From a course row, the unit travels in the
 * intent. By id and title alone, the screen loads the topics itself. Rows show a title, a watch
 * count or a not-watched text, and a length, and a topic tap starts the video screen with that
 * topic.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaza.zentaza.pojos.Konu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SatinAldigimDersUniteListActivityTest extends DersTesti {

    @Test
    public void aUnitFromItsCourseListsTopicsWithWatchCountsAndOpensTheVideo() throws Exception {
        SatinAldigimDersListActivity ders = dersEkrani("1", 0);
        // Row 0 of course "1" is the Sayılar unit, whose topics have watch counts of 2 and 1.
        Intent unite = dokun(ders, ders.findViewById(R.id.listViewTestList), 0);
        SatinAldigimDersUniteListActivity ekran = Robolectric.buildActivity(SatinAldigimDersUniteListActivity.class, unite).setup().get();
        assertEquals("Sayılar", yazi(ekran, R.id.actionBarTitle));
        ListView liste = ekran.findViewById(R.id.listViewTestList);
        assertEquals("Doğal Sayılar", satir(liste, 0, R.id.title));
        assertEquals("2 kez izlediniz", satir(liste, 0, R.id.subtitle));
        assertEquals("25 dk", satir(liste, 0, R.id.totalTime));
        assertEquals("1 kez izlediniz", satir(liste, 1, R.id.subtitle));

        Intent video = dokun(ekran, liste, 1);
        assertEquals(CustomWebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("112", ((Konu) video.getSerializableExtra("serialized_object")).getId());
    }

    @Test
    public void aUnitOpenedByIdLoadsItsTopicsAndRefreshesTheCourseCache() throws Exception {
        // uniteEkrani opens unit 12 from its id and title only, with no unit object attached.
        SatinAldigimDersUniteListActivity ekran = uniteEkrani("12", "Fonksiyonlar");
        assertEquals("Fonksiyonlar", yazi(ekran, R.id.actionBarTitle));
        ListView liste = ekran.findViewById(R.id.listViewTestList);
        assertEquals(2, liste.getAdapter().getCount());
        assertEquals("Bileşke Fonksiyon", satir(liste, 1, R.id.title));
        // A topic with no views shows this text instead of a count.
        assertEquals("Bu dersi izlemediniz", satir(liste, 1, R.id.subtitle));
        assertEquals("35 dk", satir(liste, 1, R.id.totalTime));
        // Opening by id also rewrites the cached purchased-courses JSON, so the test waits for the
        // cache and then checks that it holds the newly loaded topic.
        bekle(() -> Helper.getSatinAldigimDerslerJson(context) != null);
        assertEquals(true, Helper.getSatinAldigimDerslerJson(context).contains("Bileşke Fonksiyon"));
    }
}
