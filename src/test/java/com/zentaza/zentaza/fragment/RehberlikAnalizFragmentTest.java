/*
 * Tests rating the guidance videos (page -14) and the analysis videos (page -15). degerlendir taps
 * a list image, which plays its video in MainActivity's overlay. It then expands the floating
 * button, opens "Değerlendir" and returns the rating dialog. The tests check the player's stream
 * URL, a 5-star rating stored with its video id and comment, and a low rating's rule that the note
 * be at least 5 characters.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.UygulamaTesti;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Guidance videos (rehberlikAnalizFragment) and analysis videos (rehberlikAnalizFragment2): a video in MainActivity's overlay and its rating. */
@RunWith(RobolectricTestRunner.class)
public class RehberlikAnalizFragmentTest extends UygulamaTesti {

    /** Taps image i of the page's list, then the overlay's rating item; returns the rating form. */
    private static View degerlendir(MainActivity main, int liste, int i, int... yol) throws Exception {
        // liste is the page's image list id and i is the image's index. yol is the child path
        // inside that image down to the tappable view.
        LinearLayout resimler = main.findViewById(liste);
        // Waiting for more than i children makes sure image i exists before it is tapped.
        bekle(() -> resimler.getChildCount() > i);
        tikla(cocuk(resimler.getChildAt(i), yol));
        View fab = main.findViewById(R.id.fab_button_genel2);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // "+" expands the button. The expanded button must show exactly "Değerlendir" and "+".
        tikla(fab, "+");
        assertEquals(Arrays.asList("Değerlendir", "+"), gorunenMetinler(fab));
        tikla(fab, "Değerlendir");
        return sonDiyalog();
    }

    @Test
    public void aGuidanceVideoPlaysInTheOverlayAndItsRatingIsStoredWithTheVideoId() throws Exception {
        MainActivity main = anaEkran(-14);
        View form = degerlendir(main, R.id.rehberlikanaliziliner22, 1, 0);
        assertTrue(MainActivity.video_acik);
        // The second guidance image (i = 1) plays video 2, streamed from API.adres() +
        // "/video/rehberlik/2/index.m3u8".
        assertEquals(API.adres() + "/video/rehberlik/2/index.m3u8", ((SimpleExoPlayer) MainActivity.mExoPlayerHelper).getMediaSource().getUri().toString());
        // Child 4 of the rating bar is the fifth star, so the stored puan is 5.
        tikla(cocuk(ilk(form, SimpleRatingBar.class), 4));
        ilk(form, EditText.class).setText("Çok faydalı");
        tikla(form, "KAYDET");

        bekle(() -> "Değerlendirmenizi aldık. Teşekkür ederiz.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject puan = kayitlar("rehberlik_puanlari").get(0);
        assertEquals(Arrays.asList("2", 5, "Çok faydalı"), Arrays.asList(puan.getString("videoId"), puan.getInt("puan"), puan.getString("yorum")));
    }

    @Test
    public void anAnalysisVideoRatedThreeStarsOrFewerNeedsANoteOfFiveCharacters() throws Exception {
        MainActivity main = anaEkran(-15);
        View form = degerlendir(main, R.id.rehberlikanaliziliner00, 0);
        // The first analysis image plays video 3.
        assertEquals(API.adres() + "/video/rehberlik/3/index.m3u8", ((SimpleExoPlayer) MainActivity.mExoPlayerHelper).getMediaSource().getUri().toString());
        // The bar is left untouched, which stores puan 1 (as checked below). "İyi." has 4
        // characters, one too few for a rating of 3 or lower, so a toast appears and nothing is
        // stored.
        ilk(form, EditText.class).setText("İyi.");
        tikla(form, "KAYDET");
        assertEquals("Verdiğiniz puanla ilgili en az 5 karakterli bir değerlendirme notu giriniz.", ShadowToast.getTextOfLatestToast());
        assertTrue(kayitlar("rehberlik_puanlari").isEmpty());

        // "Güzel" has exactly 5 characters, which meets the minimum, so the rating is stored.
        ilk(form, EditText.class).setText("Güzel");
        tikla(form, "KAYDET");
        bekle(() -> !kayitlar("rehberlik_puanlari").isEmpty());
        assertEquals(Arrays.asList("3", 1), Arrays.asList(kayitlar("rehberlik_puanlari").get(0).getString("videoId"), kayitlar("rehberlik_puanlari").get(0).getInt("puan")));
    }
}
