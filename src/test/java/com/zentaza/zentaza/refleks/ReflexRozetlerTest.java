/*
 * Checks the badges page of the reflex hub for the math and science courses. rozetler opens the
 * page through its link and waits until the first badge row is visible. Each test then reads the
 * counts text and checks which large badge icons carry a colour filter. In both tests, a kind with
 * a count of 0 has a filter.
 */
package com.zentaza.zentaza.refleks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflexRozetlerTest extends RefleksTesti {

    private static reflexAnaSayfa rozetler(reflexAnaSayfa hub) throws Exception {
        tikla(hub.findViewById(R.id.rozetlerim_link));
        yuklendi();
        bekle(() -> hub.findViewById(R.id.lin01).getVisibility() == View.VISIBLE);
        return hub;
    }

    @Test
    public void theBadgesPageCountsEachKindAndGreysAKindWithNone() throws Exception {
        reflexAnaSayfa hub = rozetler(merkez("1", false));
        // replaceAll turns each line break, together with its surrounding spaces, into one space,
        // so each row's wrapped text compares as one line.
        assertEquals("Refleks Rozeti Sahip Olunan: 1 Adet. | Orjinal Soru Rozeti Sahip Olunan: 0 Adet. | Genel Bölüm Rozeti Sahip Olunan: 0 Adet.",
                metin((View) hub.findViewById(R.id.lin01).getParent()).replaceAll("\\s*\n\\s*", " "));
        // Only the reflex badge, with one owned, has no colour filter.
        assertNull(((ImageView) hub.findViewById(R.id.reflex_rozet_buyuk)).getColorFilter());
        assertNotNull(((ImageView) hub.findViewById(R.id.bolum_rozet_buyuk)).getColorFilter());
        assertNotNull(((ImageView) hub.findViewById(R.id.genel_rozet_buyuk)).getColorFilter());
    }

    @Test
    public void theScienceBadgesPageHasTwoKinds() throws Exception {
        reflexAnaSayfa hub = rozetler(merkez("3", true));
        // The science page hides the third kind's row.
        assertEquals(View.GONE, hub.findViewById(R.id.lin03).getVisibility());
        assertEquals("Serüven Rozeti Sahip Olunan: 0 Adet. | Genel Soru Rozeti Sahip Olunan: 0 Adet.", metin((View) hub.findViewById(R.id.lin01).getParent()));
        assertNotNull(((ImageView) hub.findViewById(R.id.reflex_rozet_buyuk)).getColorFilter());
    }
}
