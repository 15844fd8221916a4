/*
 * Checks the reflex course list that the main screen shows when opened with anaEkran(-13). There
 * are two course rows, each giving reflex, question and minute counts. Tapping the math row plays
 * an intro video in the fragment's player and shows a start button that launches the math hub.
 * Tapping the science row launches the science hub at once and leaves the video page hidden.
 */
package com.zentaza.zentaza.refleks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.fragment.reflexFragment;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflexFragmentTest extends RefleksTesti {

    @Test
    public void aCourseWithoutVideoPlaysItsIntroAndTheStartButtonOpensTheMathHub() throws Exception {
        MainActivity main = anaEkran(-13);
        LinearLayout liste = main.findViewById(R.id.refleks_liste_lin);
        bekle(() -> liste.getChildCount() == 2);
        assertTrue(sayfa(main) instanceof reflexFragment);
        // Each stat is a number and a label on two lines. metin joins the three stats with " | ".
        assertEquals("3\nRefleks | 7\nSoru | 120\nDakika", metin(liste.getChildAt(0)));

        tikla(liste.getChildAt(0));
        // The player is read through a static field of reflexFragment.
        SimpleExoPlayer oynatici = (SimpleExoPlayer) reflexFragment.doping_playerv2.getPlayer();
        // The media URI is the API address followed by the math intro's path.
        assertEquals(API.adres() + "/video/refleks/tanitim-matematik.mp4", oynatici.getMediaSource().getUri().toString());
        assertTrue(oynatici.getPlayWhenReady());
        assertEquals(View.VISIBLE, main.findViewById(R.id.videoSayfasi).getVisibility());
        LinearLayout butonlar = main.findViewById(R.id.reflexBaslangicBtns);
        assertEquals("Hadi Başlayalım !", metin(butonlar));

        tikla(butonlar.getChildAt(0));
        // Robolectric records started activities. getNextStartedActivity returns the intent that
        // the start button sent.
        Intent hub = shadowOf(main).getNextStartedActivity();
        assertEquals(reflexAnaSayfa.class.getName(), hub.getComponent().getClassName());
        assertEquals("1", hub.getStringExtra("turIdPost"));
        // isfen false together with turId "1" selects the math hub.
        assertEquals(false, hub.getExtras().getBoolean("isfen"));
    }

    @Test
    public void aCourseWithVideoOpensTheScienceHubAtOnce() throws Exception {
        MainActivity main = anaEkran(-13);
        LinearLayout liste = main.findViewById(R.id.refleks_liste_lin);
        bekle(() -> liste.getChildCount() == 2);
        assertEquals("1\nSerüven | 3\nSoru | 90\nDakika", metin(liste.getChildAt(1)));

        tikla(liste.getChildAt(1));
        Intent hub = shadowOf(main).getNextStartedActivity();
        assertEquals(reflexAnaSayfa.class.getName(), hub.getComponent().getClassName());
        assertEquals("3", hub.getStringExtra("turIdPost"));
        assertEquals(true, hub.getExtras().getBoolean("isfen"));
        // The video page stays hidden because the hub starts without the intro.
        assertEquals(View.GONE, main.findViewById(R.id.videoSayfasi).getVisibility());
    }
}
