/*
 * Robolectric test of the solver intro: it clicks the solver button of a MainActivity built by the
 * CozucuTesti helpers and then runs the cozucuSplash started from it. It checks the first slide's
 * title, body, background colour and image, moves forward twice with İLERİ, checks the third
 * slide's title, and presses BİTTİ. The activity started then must be MainActivity with menu_ids
 * -19 and a one-element weblink array.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.fragment.cozucuintro.cozucuSplashIcerik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CozucuSplashTest extends CozucuTesti {

    @Test
    public void theSolverButtonShowsTheIntroSlidesAndDoneOpensTheSolver() throws Exception {
        MainActivity main = anaEkran(-1);
        main.findViewById(R.id.cozucu_btn_v3).performClick();
        cozucuSplash intro = Robolectric.buildActivity(cozucuSplash.class, sonrakiEkran(main)).setup().get();

        View slayt = gosterilenSlayt(intro);
        assertEquals("Soruyu Çek", yazi(slayt, R.id.text_basligi));
        assertEquals("Çözemediğin sorunun fotoğrafını çek ya da galeriden seç.", yazi(slayt, R.id.text_icerigi));
        // Compared as a full ARGB int, so the top byte 0xFF means the colour must be opaque.
        assertEquals(0xFF0D68B1, ((ColorDrawable) slayt.getBackground()).getColor());
        // The image may appear later, so the test waits for a drawable instead of asserting at
        // once.
        saatleBekle(() -> ((ImageView) slayt.findViewById(R.id.tanitim_image)).getDrawable() != null);

        // Two clicks move from the first slide to the third.
        metin(intro.getWindow().getDecorView(), "İLERİ").performClick();
        metin(intro.getWindow().getDecorView(), "İLERİ").performClick();
        assertEquals("Çözümü İzle", yazi(gosterilenSlayt(intro), R.id.text_basligi));
        metin(intro.getWindow().getDecorView(), "BİTTİ").performClick();

        Intent cozucu = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cozucu.getComponent().getClassName());
        assertEquals(-19, cozucu.getIntExtra("menu_ids", 0));
        assertArrayEquals(new String[] {"bos"}, cozucu.getStringArrayExtra("weblink"));
    }

    /** The slide the pager shows now: the only one resumed. */
    private static View gosterilenSlayt(cozucuSplash intro) {
        // Idling the main looper first lets pending fragment transactions finish, so the resumed
        // fragment matches what is on screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : intro.getSupportFragmentManager().getFragments()) {
            // The pager can keep neighbouring slides attached, so the instanceof check alone would
            // not find the current one.
            if (f instanceof cozucuSplashIcerik && f.isResumed()) {
                return f.getView();
            }
        }
        // Returns null when no slide is resumed, and the caller then fails on the null view.
        return null;
    }
}
