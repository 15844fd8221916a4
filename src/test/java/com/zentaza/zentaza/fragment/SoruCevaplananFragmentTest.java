/*
 * Exercises the answered questions list in MainActivity. It covers the two rows, viewing a
 * question picture, playing a solution through MainActivity's player, the rating dialog that
 * appears once the player is closed, and the problem report form. Ratings and reports are verified
 * in API.veri under cozucu_sorular and cozucu_raporlar. cevaplananlar returns the list only with
 * two rows present, and degerlendirmeFormu needs a playing solution, because it closes the player
 * and moves the clock to bring up the rating dialog.
 */
package com.zentaza.zentaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zentaza.zentaza.CozucuTesti;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SoruCevaplananFragmentTest extends CozucuTesti {

    @Test
    public void aWatchedSolutionIsRatedAndTheListShowsTheRating() throws Exception {
        MainActivity main = anaEkran(-21);
        LinearLayout liste = cevaplananlar(main);
        // Each row's second text joins the answerer, the time and the rating state with newlines.
        // The unrated row's bar reads 0 and the rated one's reads 5.
        assertEquals("Elif Şahin\n2024-03-06 18:40:00\nDeğerlendirilmedi", metinler(liste.getChildAt(0)).get(1));
        assertEquals(0, ilk(liste.getChildAt(0), SimpleRatingBar.class).getRating());
        assertEquals("Ahmet Kaya\n2024-03-05 10:15:00\nDeğerlendirildi", metinler(liste.getChildAt(1)).get(1));
        assertEquals(5, ilk(liste.getChildAt(1), SimpleRatingBar.class).getRating());

        tikla(metin(liste.getChildAt(0), "Soruyu Gör"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.soru_buyut_layout).getVisibility());
        // The zoomed question is closed again before the video is started, so it does not cover
        // the player.
        tikla(main.findViewById(R.id.resim_buyutme_kpt));

        tikla(metin(liste.getChildAt(0), "Çözümü İzle"));
        // video_acik is a static flag on MainActivity, and degerlendirmeFormu checks that closing
        // the player clears it.
        assertTrue(MainActivity.video_acik);
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_player_container_math).getVisibility());
        // The player's media source must be the solution video under API.adres().
        assertEquals(API.adres() + "/video/cozum/2.m3u8", ((SimpleExoPlayer) MainActivity.mExoPlayerHelper).getMediaSource().getUri().toString());
        View form = degerlendirmeFormu(main);
        // Child 3 of the rating bar is the fourth star, so the rating becomes 4, which both the
        // row and the stored puan must then show.
        cocuk(ilk(form, SimpleRatingBar.class), 3).performClick();
        tikla(metin(form, "DEĞERLENDİR"));

        // The toast, the row count and the rated label are all required, since the list is shown
        // again with two rows and the first one marked rated.
        bekle(() -> "Değerlendirmenizi aldık. Teşekkür ederiz".equals(ShadowToast.getTextOfLatestToast()) && liste.getChildCount() == 2
                && metinler(liste.getChildAt(0)).get(1).endsWith("Değerlendirildi"));
        assertEquals(4, ilk(liste.getChildAt(0), SimpleRatingBar.class).getRating());
        // Row 0 of the list maps to entry 1 of cozucu_sorular, where the rating is stored as puan.
        assertEquals(4, API.veri.liste("cozucu_sorular").getJSONObject(1).getJSONObject("cevap").getInt("puan"));
    }

    @Test
    public void aRatingOfThreeStarsOrFewerNeedsANoteAndARatedSolutionIsNotAskedAgain() throws Exception {
        MainActivity main = anaEkran(-21);
        LinearLayout liste = cevaplananlar(main);
        tikla(metin(liste.getChildAt(0), "Çözümü İzle"));
        View form = degerlendirmeFormu(main);
        // Child 2 is the third star, and three stars or fewer need a note.
        cocuk(ilk(form, SimpleRatingBar.class), 2).performClick();
        ilk(form, EditText.class).setText("kötü");
        tikla(metin(form, "DEĞERLENDİR"));
        // The four-letter note "kötü" is refused with the ask-for-a-note toast, and no puan is
        // stored.
        assertEquals("Lütfen değerlendirme notu yazınız.", ShadowToast.getTextOfLatestToast());
        assertFalse(API.veri.liste("cozucu_sorular").getJSONObject(1).getJSONObject("cevap").has("puan"));

        ilk(form, EditText.class).setText("Ses çok düşük");
        tikla(metin(form, "DEĞERLENDİR"));
        // The presence of yorum marks the save. The note and the three-star puan are then checked
        // together.
        bekle(() -> API.veri.liste("cozucu_sorular").getJSONObject(1).getJSONObject("cevap").has("yorum"));
        assertEquals("Ses çok düşük", API.veri.liste("cozucu_sorular").getJSONObject(1).getJSONObject("cevap").getString("yorum"));
        assertEquals(3, API.veri.liste("cozucu_sorular").getJSONObject(1).getJSONObject("cevap").getInt("puan"));

        bekle(() -> liste.getChildCount() == 2 && metinler(liste.getChildAt(0)).get(1).endsWith("Değerlendirildi"));
        tikla(metin(liste.getChildAt(1), "Çözümü İzle"));
        tikla(main.findViewById(R.id.video_player_cont_kapat_btn));
        saatiIlerlet(1000);
        // Row 1 was already rated, so closing its player and moving the clock 1000 ms, twice the
        // 500 ms used in degerlendirmeFormu, must bring up no rating dialog.
        assertNull(metin(sonDiyalog(), "Çözümü değerlendir"));
    }

    @Test
    public void aProblemReportNeedsAnOptionAndForAnUnclearVideoANoteOfMoreThanFiveCharacters() throws Exception {
        MainActivity main = anaEkran(-21);
        LinearLayout liste = cevaplananlar(main);
        tikla(metin(liste.getChildAt(1), "Sorun Bildir"));
        View form = sonDiyalog();
        // Sending with no option chosen is refused with a toast.
        tikla(metin(form, "GÖNDER"));
        assertEquals("Lütfen bir seçenek seçiniz.", ShadowToast.getTextOfLatestToast());

        tikla(metin(form, "Çözüm videosu anlaşılır değil"));
        // Choosing the unclear-video option must reveal the note field.
        assertEquals(View.VISIBLE, ilk(form, EditText.class).getVisibility());
        ilk(form, EditText.class).setText("hızlı");
        tikla(metin(form, "GÖNDER"));
        // "hızlı" has exactly five characters and is refused. A note must be longer than five, as
        // "çok hızlı" with nine is.
        assertEquals("Lütfen en az 5 karakter uzunluğunda bir açıklama yazınız.", ShadowToast.getTextOfLatestToast());

        ilk(form, EditText.class).setText("çok hızlı");
        tikla(metin(form, "GÖNDER"));
        bekle(() -> "Sorun bildiriminizi aldık. Teşekkür ederiz.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject rapor = API.veri.liste("cozucu_raporlar").getJSONObject(0);
        // The report stores the question id, the user id, option id 4 for the chosen option, and
        // the note.
        assertEquals(Arrays.asList("1", "1", "4", "çok hızlı"), Arrays.asList(rapor.getString("soruId"), rapor.getString("kullanici"),
                rapor.getString("secenekId"), rapor.getString("aciklama")));
        // isShown turning false shows the form closed once the report is accepted.
        assertFalse(form.isShown());
    }

    @Test
    public void withNoAnsweredQuestionTheStandInsMessageShows() throws Exception {
        JSONArray sorular = API.veri.liste("cozucu_sorular");
        for (int i = 0; i < sorular.length(); i++) {
            // Removing every cevap leaves no answered question, so the list must hold a single
            // message row.
            sorular.getJSONObject(i).remove("cevap");
        }
        MainActivity main = anaEkran(-21);
        LinearLayout liste = main.findViewById(R.id.cevaplanan_cont);
        bekle(() -> liste.getChildCount() == 1);
        assertEquals(Arrays.asList("Henüz cevaplanan sorunuz yok."), metinler(liste));
    }

    private static LinearLayout cevaplananlar(MainActivity main) throws Exception {
        LinearLayout liste = main.findViewById(R.id.cevaplanan_cont);
        // Both answered rows must be present before a test touches either of them.
        bekle(() -> liste.getChildCount() == 2);
        return liste;
    }

    /** Closes the player as a user would; the screen then asks for a rating. */
    private static View degerlendirmeFormu(MainActivity main) throws Exception {
        tikla(main.findViewById(R.id.video_player_cont_kapat_btn));
        assertFalse(MainActivity.video_acik);
        // Closing must clear video_acik at once. The rating dialog is read only after the clock
        // moves 500 ms.
        saatiIlerlet(500);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(metin(form.getWindow().getDecorView(), "Çözümü değerlendir"));
        // The decor view is returned so callers can find the stars, the note field and the button
        // inside the dialog.
        return form.getWindow().getDecorView();
    }
}
