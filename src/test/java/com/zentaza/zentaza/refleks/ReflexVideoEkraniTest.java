/*
 * Robolectric tests drive the reflex hub for one unit. Each test opens it with merkez("1", false)
 * and uniteAc(hub, 0, 0), clicks views found by id or by child index, and checks texts, dot
 * backgrounds, toasts, the video player and records in API.veri. Where a result has to be waited
 * for, bekle repeats a condition check instead of asserting once. The first test covers the unit
 * page and its video. The others cover resetting a solved reflex, the settings popup's reset and
 * problem report, and the rating popup; the last two read what was stored under
 * refleks_geri_bildirimler.
 */
package com.zentaza.zentaza.refleks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.fragment.reflex.testEkrani;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReflexVideoEkraniTest extends RefleksTesti {

    /**
     * Gives the background drawable of the dot for question soru of reflex refleks, reached
     * through child indexes refleks, 0, 1, soru of the right-hand list. The tests compare it with
     * the plain, green and red round drawables.
     */
    private static int nokta(reflexAnaSayfa hub, int refleks, int soru) {
        return arkaPlan(cocuk(hub.findViewById(R.id.reflex_list_sag), refleks, 0, 1, soru));
    }

    @Test
    public void theUnitScreenShowsADotPerQuestionPlaysTheReflexVideoAndOpensTheQuiz() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        uniteAc(hub, 0, 0);
        assertEquals("Sayı kümelerini ve temel işlemleri kısa reflekslerle öğrenin.", metin(hub.findViewById(R.id.aciklama_txt_reflex)));
        // Non-breaking spaces become plain spaces and runs of spaces collapse to one, so the check
        // holds however the separators between crumbs are spaced.
        assertEquals("Sayılar Temel Kavramlar", metin(hub.findViewById(R.id.breadcrumbs)).replace('\u00a0', ' ').replaceAll(" +", " "));
        assertEquals("Doğal Sayılar | Tam Sayılar", metin(hub.findViewById(R.id.reflex_list_sag)));
        // Reflex 0 shows two plain dots, while reflex 1 shows one green and one red; the reset
        // tests start from this state.
        assertEquals(R.drawable.reflex_yuvarlak_bg, nokta(hub, 0, 0));
        assertEquals(R.drawable.reflex_yuvarlak_bg, nokta(hub, 0, 1));
        assertEquals(R.drawable.reflex_yuvarlak_bg_yesil, nokta(hub, 1, 0));
        assertEquals(R.drawable.reflex_yuvarlak_bg_kirmizi, nokta(hub, 1, 1));

        tikla(hub.findViewById(R.id.video_player_reflex_mobi));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.video_player_container_math).getVisibility());
        SimpleExoPlayer oynatici = (SimpleExoPlayer) reflexAnaSayfa.doping_playerv2.getPlayer();
        // The video path uses id 1111, the same id that the rating test expects as bolumId.
        assertEquals(API.adres() + "/video/refleks/1111.m3u8", oynatici.getMediaSource().getUri().toString());
        assertTrue(oynatici.getPlayWhenReady());
        tikla(hub.findViewById(R.id.video_player_cont_kapat_btn));
        assertEquals(View.GONE, hub.findViewById(R.id.video_player_container_math).getVisibility());

        tikla(hub.findViewById(R.id.izledim_soru_coz_btn));
        // bekle polls until fragment_alani_rel2 holds a testEkrani, rather than asserting once
        // right after the click.
        bekle(() -> hub.getSupportFragmentManager().findFragmentById(R.id.fragment_alani_rel2) instanceof testEkrani);
    }

    @Test
    public void aFinishedReflexOffersAResetThatClearsItsAnswersButKeepsThePoints() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        uniteAc(hub, 0, 0);
        // Child 1 is the second reflex, whose coloured dots show it was already answered, so the
        // solve button opens the already-solved popup instead of the quiz.
        tikla(cocuk(hub.findViewById(R.id.reflex_list_sag), 1));
        tikla(hub.findViewById(R.id.izledim_soru_coz_btn));
        assertTrue(metin(hub.findViewById(R.id.pop_box_ici)).startsWith("Bu refleksin sorularını daha önce çözdünüz!"));

        // The first button in the popup's button area is the reset choice, as the toast awaited
        // next confirms.
        tikla(cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0));
        bekle(() -> "Refleks sıfırlandı.".equals(ShadowToast.getTextOfLatestToast()));
        yuklendi();
        assertEquals(R.drawable.reflex_yuvarlak_bg, nokta(hub, 1, 0));
        assertEquals(R.drawable.reflex_yuvarlak_bg, nokta(hub, 1, 1));
        JSONObject ayse = ayse("math", "1");
        // Answer 90003 is gone while puan is still 10, so the reset clears answers but keeps the
        // points.
        assertFalse(ayse.getJSONObject("cevaplar").has("90003"));
        assertEquals(10, ayse.getInt("puan"));
    }

    @Test
    public void theSettingsPopupResetsTheReflexOrReportsAProblemWithANoteOfAtLeastFiveCharacters() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        uniteAc(hub, 0, 0);
        tikla(cocuk(hub.findViewById(R.id.reflex_list_sag), 1));
        tikla(hub.findViewById(R.id.video_ayarlar_btn));
        // The first settings button leads to a confirmation, and the same button position is
        // clicked again to confirm it.
        tikla(cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0));
        assertTrue(metin(hub.findViewById(R.id.pop_box_ici)).startsWith("Refleksi sıfırlamak istediğinize emin misiniz?"));
        tikla(cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0));
        // Completion is detected by answer 90004 disappearing from the user's data, not by a
        // toast.
        bekle(() -> !ayse("math", "1").getJSONObject("cevaplar").has("90004"));

        yuklendi();
        tikla(hub.findViewById(R.id.video_ayarlar_btn));
        // Button 1 opens the problem form: its child 1 is the reason choice and its child 2 the
        // note.
        tikla(cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 1));
        ViewGroup form = (ViewGroup) cocuk(hub.findViewById(R.id.pop_box_ici), 0);
        View gonder = cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0);
        ((RadioGroup) form.getChildAt(1)).check(0);
        ((EditText) form.getChildAt(2)).setText("Açık");
        // "Açık" has 4 characters, one short of the 5 required, so sending only shows the warning.
        // Index 0 of the stored list later holds the valid report, so this attempt left no record.
        tikla(gonder);
        assertEquals("Lütfen sorununuzu en az 5 karakter ile açıklayınız.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(2)).setText("Video açılmıyor");
        tikla(gonder);
        bekle(() -> "Sorun bildirimi gönderildi.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sorun = API.veri.liste("refleks_geri_bildirimler").getJSONObject(0);
        // All six fields are joined into one string so that a single assertion shows every
        // mismatch at once.
        assertEquals("msorun|11|1112|0|2|Video açılmıyor", sorun.getString("action") + "|" + sorun.getString("uniteId") + "|" + sorun.getString("konuId")
                + "|" + sorun.getString("test") + "|" + sorun.getString("secenekId") + "|" + sorun.getString("not"));
    }

    @Test
    public void theRatingPopupSendsTheStarsAndTheComment() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        uniteAc(hub, 0, 0);
        tikla(hub.findViewById(R.id.puan_ver_btn_math));
        ViewGroup icerik = (ViewGroup) cocuk(hub.findViewById(R.id.pop_box_ici), 0);
        // Child 3 of the star row at index 2 is the fourth star, which is why the stored puan is
        // 4.
        tikla(cocuk(icerik, 2, 3));
        ((EditText) icerik.getChildAt(3)).setText("Anlatım çok açık.");
        tikla(cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0));
        bekle(() -> "Değerlendirmenizi aldık. Teşekkür ederiz.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject yorum = API.veri.liste("refleks_geri_bildirimler").getJSONObject(0);
        // tur 0 and bolumId 1111 tie the comment to the unit video played in the first test.
        assertEquals("mathyorum|0|1111|111|4|Anlatım çok açık.", yorum.getString("action") + "|" + yorum.getString("tur") + "|" + yorum.getString("bolumId")
                + "|" + yorum.getString("konuId") + "|" + yorum.getString("puan") + "|" + yorum.getString("yorum"));
    }
}
