/*
 * Checks that a unit row tapped on the course screen yields an intent that, once pointed at the
 * topic list, shows that unit's topics, and that tapping a topic row starts the video screen with
 * that topic attached.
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
public class KonuListActivityTest extends DersTesti {

    @Test
    public void aUnitGivenAsObjectListsItsTopicsAndATopicOpensTheVideo() throws Exception {
        SatinAldigimDersListActivity ders = dersEkrani("1", 0);
        Intent unite = dokun(ders, ders.findViewById(R.id.listViewTestList), 1);
        // The intent from the course list is reused with only its target class changed, so its
        // extras carry the unit object into the topic list.
        KonuListActivity ekran = Robolectric.buildActivity(KonuListActivity.class, unite.setClass(context, KonuListActivity.class)).setup().get();
        assertEquals("Konular", yazi(ekran, R.id.actionBarTitle));
        ListView liste = ekran.findViewById(R.id.listViewTestList);
        assertEquals("Fonksiyon Kavramı", satir(liste, 0, R.id.soru_bankasi_item_title));
        assertEquals("35 dk", satir(liste, 1, R.id.soru_bankasi_item_subtitle));

        Intent video = dokun(ekran, liste, 1);
        assertEquals(CustomWebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Bileşke Fonksiyon", ((Konu) video.getSerializableExtra("serialized_object")).getAd());
    }
}
