/*
 * Checks the top-100 ranking page and the consent switch that hides a member from it. siralama
 * opens the page through its link, waits for rows and for loading to end, then returns the ranking
 * text. The switch is flipped from the info popup's first button and checked through the toast,
 * reflexAnaSayfa.izin_verisi, the member's stored izin value and the ranking list.
 */
package com.zentaza.zentaza.refleks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.fragment.reflex.bolumler;
import com.zentaza.zentaza.fragment.reflex.dersler;
import com.zentaza.zentaza.fragment.reflex.siralama;
import com.zentaza.zentaza.fragment.reflex.testEkrani;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReflexSiralamaTest extends RefleksTesti {

    private static String siralama(reflexAnaSayfa hub) throws Exception {
        tikla(hub.findViewById(R.id.en_iyi_yuz_link));
        bekle(() -> sayfa(hub) instanceof siralama && ((ViewGroup) hub.findViewById(R.id.siralama_layout)).getChildCount() > 0);
        yuklendi();
        return metin(hub.findViewById(R.id.siralama_layout));
    }

    @Test
    public void theRankingListsTheUsersByPointsTwoPerRowLeavingOutThoseWhoHide() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        // Ranks 1 to 3 follow points 180, 95 and 10, and these three entries fill two rows.
        assertEquals("1 | Zeynep Kaya | Usta | 180 | puan | 2 | Can Öztürk | Kalfa | 95 | puan | 3 | Ayşe Yılmaz | Çaylak | 10 | puan", siralama(hub));
        assertEquals(2, ((ViewGroup) hub.findViewById(R.id.siralama_layout)).getChildCount());
        assertEquals("En İyi 100 Sıralaması", metin(hub.findViewById(R.id.breadcrumbs)));
    }

    @Test
    public void theInfoButtonShowsTheConsentAndSwitchesIt() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        siralama(hub);
        tikla(hub.findViewById(R.id.teknik_icn_btn));
        // The popup ends with the current consent state, which is "Aktif" before the switch.
        assertTrue(metin(hub.findViewById(R.id.pop_box_ici)).endsWith("Sizin Sonucunuz: Aktif."));
        tikla(cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0));
        bekle(() -> "Sonucunuz gizlendi".equals(ShadowToast.getTextOfLatestToast()));
        yuklendi();
        // After hiding, the hub holds "2" in its static izin_verisi.
        assertEquals("2", reflexAnaSayfa.izin_verisi);

        // Going back to the sections page and reopening the ranking loads the list again, now
        // without Ayşe.
        hub.onBackPressed();
        bekle(() -> sayfa(hub) instanceof bolumler);
        assertEquals("1 | Zeynep Kaya | Usta | 180 | puan | 2 | Can Öztürk | Kalfa | 95 | puan", siralama(hub));
        tikla(hub.findViewById(R.id.teknik_icn_btn));
        assertTrue(metin(hub.findViewById(R.id.pop_box_ici)).endsWith("Sizin Sonucunuz: Gizli."));
        tikla(cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0));
        bekle(() -> "Sonucunuz sıralamada gösterilecek".equals(ShadowToast.getTextOfLatestToast()));
        // Switching again stores izin "1" on the member record for math course 1.
        assertEquals("1", ayse("math", "1").getString("izin"));
    }

    @Test
    public void theRankingOpenedAfterLeavingAQuizStillOffersTheConsentSwitch() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        // Starts the quiz of unit 0 in section 0 and then leaves it. This checks that the ranking
        // opened afterwards still shows the info button and its title.
        uniteAc(hub, 0, 0);
        tikla(hub.findViewById(R.id.izledim_soru_coz_btn));
        bekle(() -> hub.getSupportFragmentManager().findFragmentById(R.id.fragment_alani_rel2) instanceof testEkrani);
        yuklendi();
        hub.onBackPressed();
        diyalogButonu("Evet, Testten çıkmak istiyorum");
        bekle(() -> sayfa(hub) instanceof dersler);

        siralama(hub);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.teknik_icn_btn).getVisibility());
        assertEquals("En İyi 100 Sıralaması", metin(hub.findViewById(R.id.breadcrumbs)));
    }
}
