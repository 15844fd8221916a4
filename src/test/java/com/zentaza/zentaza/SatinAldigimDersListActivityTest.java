/*
 * Opens the screen for course "1" and checks its unit rows: the topic count, the watch percentage
 * and its progress bar, and a marker that shows on the first row but is hidden on the second. It
 * then checks that a unit tap opens the unit list.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zentaza.zentaza.pojos.Unite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SatinAldigimDersListActivityTest extends DersTesti {

    @Test
    public void aCourseShowsItsUnitsWithTopicCountWatchShareAndOpensAUnit() throws Exception {
        SatinAldigimDersListActivity ekran = dersEkrani("1", 0);
        assertEquals("Matematik", yazi(ekran, R.id.actionBarTitle));
        ListView liste = ekran.findViewById(R.id.listViewTestList);
        assertEquals(2, liste.getAdapter().getCount());
        // A fresh row view is built from the adapter to read the progress bar and the marker
        // container, which are not text.
        View sayilar = liste.getAdapter().getView(0, null, liste);
        assertEquals("Sayılar", satir(liste, 0, R.id.title));
        assertEquals("2 Konu", satir(liste, 0, R.id.subtitle));
        assertEquals("İzleme İstatistiğiniz: %100", satir(liste, 0, R.id.izlemeIstatistikText));
        assertEquals(100, ((ProgressBar) sayilar.findViewById(R.id.progressBar)).getProgress());
        assertEquals(View.VISIBLE, sayilar.findViewById(R.id.isDopingContainer).getVisibility());
        assertEquals("İzleme İstatistiğiniz: %0", satir(liste, 1, R.id.izlemeIstatistikText));
        assertEquals(View.INVISIBLE, liste.getAdapter().getView(1, null, liste).findViewById(R.id.isDopingContainer).getVisibility());

        Intent intent = dokun(ekran, liste, 1);
        assertEquals(SatinAldigimDersUniteListActivity.class.getName(), intent.getComponent().getClassName());
        // dogal_tiklanma is true for a tap from the course list, while the program dialog's row
        // tap in MainActivityTest sends false.
        assertTrue(intent.getBooleanExtra("dogal_tiklanma", false));
        assertEquals("Fonksiyonlar", ((Unite) intent.getSerializableExtra("serialized_object")).getAd());
    }
}
