package com.zentaza.zentaza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.UygulamaTesti;

import org.json.JSONArray;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Helpers for the study-program screens: the two steps of creating one, and the list's date tabs and rows. */
abstract class CalismaProgramiTesti extends UygulamaTesti {

    /** Step 1's seven day rows, once its reply has built them. */
    protected static LinearLayout gunler(MainActivity main) throws Exception {
        bekle(() -> sayfa(main) instanceof calismaProgrami1 && sayfa(main).getView().findViewById(R.id.calismaprogramiscrldefault).getVisibility() == View.VISIBLE);
        return sayfa(main).getView().findViewById(R.id.calisma_programi_list1);
    }

    /** Day gun's (0 = Monday) "-", hours label and "+". */
    private static ViewGroup saatKismi(LinearLayout gunler, int gun) {
        return (ViewGroup) ((ViewGroup) gunler.getChildAt(gun * 2 + 1)).getChildAt(2);
    }

    protected static String saat(LinearLayout gunler, int gun) {
        return ((TextView) saatKismi(gunler, gun).getChildAt(1)).getText().toString();
    }

    /** Taps day gun's "+" (kac > 0) or "-" (kac < 0) |kac| times. */
    protected static void saatDegistir(LinearLayout gunler, int gun, int kac) {
        for (int i = 0; i < Math.abs(kac); i++) {
            saatKismi(gunler, gun).getChildAt(kac < 0 ? 0 : 2).performClick();
        }
    }

    /** Step 2, once the lessons and the settings have both come. */
    protected static View ikinciAdim(MainActivity main) throws Exception {
        bekle(() -> sayfa(main) instanceof calismaProgrami2 && sayfa(main).getView().findViewById(R.id.cpinfobtnv2).hasOnClickListeners());
        return sayfa(main).getView();
    }

    /** The lesson card at this place in step 2's grid (three a row). */
    protected static ViewGroup kart(View adim, int sira) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) adim.findViewById(R.id.ders_secim_list)).getChildAt(sira / 3)).getChildAt(sira % 3);
    }

    /** The count on a lesson card's badge, or "" while the badge is hidden. */
    protected static String rozet(ViewGroup kart) {
        View rozet = kart.getChildAt(1);
        return rozet.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) rozet).getChildAt(0)).getText().toString() : "";
    }

    /** Opens a card's unit dialog, taps "Hepsini Seç" and saves. */
    protected static void tumUniteleriSec(ViewGroup kart) {
        kart.performClick();
        AlertDialog secim = ShadowAlertDialog.getLatestAlertDialog();
        diyalogButonu("Hepsini Seç");
        tikla(secim.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps "create", confirms, and opens the program from the success dialog. */
    protected static void olusturVeGoster(View adim) throws Exception {
        adim.findViewById(R.id.calisma_takvimi_olustur_btn).performClick();
        diyalogButonu("Evet, Oluştur");
        bekle(() -> diyalog("Çalışma Programını Göster") != null);
        diyalogButonu("Çalışma Programını Göster");
    }

    /** The list page's tab titles, once its tabs are built. */
    protected static List<String> sekmeler(MainActivity main) throws Exception {
        bekle(() -> sayfa(main) instanceof calismaProgramiListe && ((ViewPager) sayfa(main).getView().findViewById(R.id.cp_viewpager)).getAdapter() != null);
        return metinler(sayfa(main).getView().findViewById(R.id.tarih_tabs));
    }

    /** A date as the list titles its tab, e.g. "05 Mart". */
    protected static String sekme(LocalDate tarih) {
        return tarih.format(DateTimeFormatter.ofPattern("dd MMMM", new Locale("tr")));
    }

    /** Taps tab i and returns its page's rows (a row, then a divider, per item). */
    protected static LinearLayout sayfaSatirlari(MainActivity main, int i) {
        ViewGroup seritler = (ViewGroup) ((ViewGroup) sayfa(main).getView().findViewById(R.id.tarih_tabs)).getChildAt(0);
        tikla(seritler.getChildAt(i));
        ViewPager pager = sayfa(main).getView().findViewById(R.id.cp_viewpager);
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(i).getView().findViewById(R.id.calisma_programi_dis);
    }

    /** Ayşe's program days as the stand-in keeps them. */
    protected static JSONArray programGunleri() throws Exception {
        return kayitlar("calismaProgramlari").get(0).getJSONArray("gunler");
    }
}
