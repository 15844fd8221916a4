/*
 * Drives the reflex hub activity through its header, notice list, slide-in panels, menu, header
 * links, comment box, today's program dialog and start extras. Each test starts the hub with
 * merkez, which signs in and waits for the points text and the loading box. It then taps views
 * with tikla and reads results through metin, sayfa and the stored records. The math course is
 * started as turId "1" with isfen false, and the science course as "3" with isfen true.
 */
package com.zentaza.zentaza.refleks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.fragment.reflex.bolumSinavlariKategori;
import com.zentaza.zentaza.fragment.reflex.bolumler;
import com.zentaza.zentaza.fragment.reflex.dersler;
import com.zentaza.zentaza.fragment.reflex.rozetler;
import com.zentaza.zentaza.fragment.reflex.siralama;
import com.zentaza.zentaza.fragment.reflex.sss;
import com.zentaza.zentaza.fragment.reflex.videoEkrani;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReflexAnaSayfaTest extends RefleksTesti {

    @Test
    public void theHubShowsTheMembersHeaderAndNoticesAndItsMenuAndLinksOpenEachPage() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        assertTrue(sayfa(hub) instanceof bolumler);
        // metin joins the header's name, rank title and points with " | ". The math member starts
        // with 10 points.
        assertEquals("Ayşe Yılmaz | Çaylak | 10", metin(hub.findViewById(R.id.ust_menu_bar)));
        // The rank icon is waited for rather than asserted, because merkez only waits on the
        // points text.
        bekle(() -> ((ImageView) hub.findViewById(R.id.kullanici_rutbe_iconu)).getDrawable() != null);
        bekle(() -> "Yeni bölüm: Problemler yakında yayında. | Haftanın en iyileri sıralamada!".equals(metin(hub.findViewById(R.id.bildirim_list_lin))));

        View bildirimler = hub.findViewById(R.id.bildirim_layout_alan);
        // A panel counts as open when its left margin is 0 and as closed when the margin is
        // negative.
        tikla(hub.findViewById(R.id.bildirim_btn_icn));
        assertEquals(0, ((RelativeLayout.LayoutParams) bildirimler.getLayoutParams()).leftMargin);
        // Opening the menu also pushes the notice panel back out, which the next assertions check.
        tikla(hub.findViewById(R.id.list_menu_btn));
        assertEquals(0, ((RelativeLayout.LayoutParams) hub.findViewById(R.id.menu_layout_alan).getLayoutParams()).leftMargin);
        assertTrue(((RelativeLayout.LayoutParams) bildirimler.getLayoutParams()).leftMargin < 0);
        // Tapping the transparent backdrop closes the menu.
        tikla(hub.findViewById(R.id.seffaf_bg_formodal));
        assertTrue(((RelativeLayout.LayoutParams) hub.findViewById(R.id.menu_layout_alan).getLayoutParams()).leftMargin < 0);

        // Each pair maps a menu item to the fragment class it must show. Item 05 comes last, so
        // the loop ends back on the sections page that the link checks start from.
        Object[][] sayfalar = {{R.id.reflex_menu_item_04, sss.class}, {R.id.reflex_menu_item_06, rozetler.class},
                {R.id.reflex_menu_item_07, bolumSinavlariKategori.class}, {R.id.reflex_menu_item_08, siralama.class},
                {R.id.reflex_menu_item_05, bolumler.class}};
        for (Object[] s : sayfalar) {
            tikla(hub.findViewById(R.id.list_menu_btn));
            tikla(hub.findViewById((Integer) s[0]));
            yuklendi();
            assertEquals(s[1], sayfa(hub).getClass());
            // Choosing a menu item also hides the backdrop.
            assertEquals(View.GONE, hub.findViewById(R.id.seffaf_bg_formodal).getVisibility());
        }
        // Header links, matched by index to the fragment classes in hedefler.
        int[] baglantilar = {R.id.en_iyi_yuz_link, R.id.rozetlerim_link, R.id.bolum_sinavlari_link, R.id.bolumler_link};
        Class<?>[] hedefler = {siralama.class, rozetler.class, bolumSinavlariKategori.class, bolumler.class};
        for (int i = 0; i < baglantilar.length; i++) {
            tikla(hub.findViewById(baglantilar[i]));
            yuklendi();
            assertEquals(hedefler[i], sayfa(hub).getClass());
        }
    }

    @Test
    public void theScienceHubReadsTheMemberAndNoticesOfTheScienceModule() throws Exception {
        reflexAnaSayfa hub = merkez("3", true);
        assertEquals("Ayşe Yılmaz | Çaylak | 0", metin(hub.findViewById(R.id.ust_menu_bar)));
        // The science module has a single notice, and its points start at 0.
        bekle(() -> ((LinearLayout) hub.findViewById(R.id.bildirim_list_lin)).getChildCount() == 1);
        assertEquals("Fen serüvenine hoş geldiniz!", metin(hub.findViewById(R.id.bildirim_list_lin)));
        // A member record for the "fen" module and course "3" must exist after the science hub
        // opens.
        assertNotNull(ayse("fen", "3"));
    }

    @Test
    public void aCommentOfFewerThanTenCharactersIsRefusedAndALongerOneIsStored() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        tikla(hub.findViewById(R.id.yorum_gonder_link));
        View kutu = hub.findViewById(R.id.pop_box_ici);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.pop_box_dis).getVisibility());
        // The comment field is found by child indices 0 then 2 inside the popup box. The send
        // button is found by 0, 0 inside the button area.
        EditText yorum = (EditText) cocuk(kutu, 0, 2);
        View gonder = cocuk(hub.findViewById(R.id.pop_box_buton_alani), 0, 0);

        // "Güzel" has 5 characters, under the 10-character minimum. It gives the toast and stores
        // nothing, so the feedback list stays empty.
        yorum.setText("Güzel");
        tikla(gonder);
        assertEquals("Lütfen 10 karakterden daha uzun bir yorum yapınız.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, API.veri.liste("refleks_geri_bildirimler").length());

        // This text has 23 characters, so it passes the check. The popup closes and one record is
        // stored.
        yorum.setText("Refleksler çok faydalı.");
        tikla(gonder);
        bekle(() -> hub.findViewById(R.id.pop_box_dis).getVisibility() == View.GONE);
        assertEquals("Yorumunuz gönderildi. Teşekkür ederiz.", ShadowToast.getTextOfLatestToast());
        JSONArray kayitlar = API.veri.liste("refleks_geri_bildirimler");
        JSONObject kayit = kayitlar.getJSONObject(0);
        // The action, user id, module and text are joined with "|" so that all four fields are
        // compared in one assertion.
        assertEquals("mathyorum|1|math|Refleksler çok faydalı.", kayit.getString("action") + "|" + kayit.getString("kullanici") + "|" + kayit.getString("modul") + "|" + kayit.getString("yorum"));
    }

    @Test
    public void theTodaysProgramIconListsTodaysItemsAndAReflexItemOpensItsSection() throws Exception {
        reflexAnaSayfa hub = merkez("1", false);
        tikla(hub.findViewById(R.id.calismaprogrami_btn_refleks));
        bekle(() -> metin(sonDiyalog()).startsWith("Bugünkü Çalışma Programınız"));
        View satir = metin(sonDiyalog(), "Matematik Refleks");
        // The tap target is two levels above the text view that holds "Matematik Refleks".
        tikla((View) satir.getParent().getParent());
        Intent bolum = shadowOf(hub).getNextStartedActivity();
        assertEquals(reflexAnaSayfa.class.getName(), bolum.getComponent().getClassName());
        // The restarted hub gets course 1, section 11, bolummu "evet" and isfen false, joined into
        // one string for a single comparison.
        assertEquals("1|11|evet|false", bolum.getStringExtra("turIdPost") + "|" + bolum.getStringExtra("bolumId") + "|"
                + bolum.getStringExtra("bolummu") + "|" + bolum.getExtras().getBoolean("isfen"));
        // The current hub finishes, so the new one replaces it instead of stacking on top.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void theProgramDeepLinkOpensTheSectionsUnitsAndTheCalendarOneTheUnitsVideoScreen() throws Exception {
        // The extra pairs come after turId and isfen. bolummu "evet" together with a bolumId opens
        // that section's unit page (dersler) instead of the sections list.
        reflexAnaSayfa hub = merkez("1", false, "bolummu", "evet", "bolumId", "11", "arkaplan", "/resim/refleks/bolum11-arkaplan.png");
        assertTrue(sayfa(hub) instanceof dersler);
        bekle(() -> metin(hub.findViewById(R.id.dersler_list_reflex)).startsWith("Sayılar"));

        // With no bolummu but with a uniteId, the hub opens straight on the video screen of unit
        // 111.
        reflexAnaSayfa takvimden = merkez("1", false, "bolumId", "11", "uniteId", "111", "arkaplan", "/resim/refleks/bolum11-arkaplan.png");
        assertTrue(sayfa(takvimden) instanceof videoEkrani);
        bekle(() -> metin(takvimden.findViewById(R.id.reflex_list_sag)).startsWith("Doğal Sayılar"));
    }
}
