/*
 * Robolectric test that signs a user in through the KabukTesti helpers and opens BildirimActivity.
 * It waits until the list has rows, then checks three rows in order and that the back button
 * finishes the screen.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BildirimActivityTest extends KabukTesti {

    @Test
    public void itListsTheUsersNotificationsNewestFirstAndItsBackButtonCloses() throws Exception {
        oturumAc("ayse@ornek.com");
        BildirimActivity ekran = Robolectric.buildActivity(BildirimActivity.class).setup().get();
        LinearLayout liste = ekran.findViewById(R.id.bildirim_list_lyt);
        // The rows arrive asynchronously, so the count is polled before any assertion.
        bekle(() -> liste.getChildCount() > 0);

        assertEquals(3, liste.getChildCount());
        // The first row's texts come in the order title, body, timestamp.
        assertEquals(Arrays.asList("Yeni deneme sınavı", "TYT deneme sınavı yayında, hemen katılın.", "2025-02-14 18:30"), metinler(liste.getChildAt(0)));
        assertEquals("Çalışma programınız hazır", metinler(liste.getChildAt(1)).get(0));
        assertEquals("Hoş geldiniz", metinler(liste.getChildAt(2)).get(0));

        ekran.findViewById(R.id.geriDonBtn01).performClick();
        // isFinishing is true once finish has been called, even though Robolectric has not
        // destroyed the activity.
        assertTrue(ekran.isFinishing());
    }
}
