package com.zentaza.zentaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Base of the tests of MainActivity's shell: reading the texts of a view tree and the drawer. */
public abstract class KabukTesti extends UygulamaTesti {

    /** The views of this type in the tree, depth first. */
    static <T extends View> List<T> bul(View kok, Class<T> tur) {
        List<T> bulunan = new ArrayList<>();
        if (tur.isInstance(kok)) {
            bulunan.add(tur.cast(kok));
        }
        if (kok instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) kok).getChildCount(); i++) {
                bulunan.addAll(bul(((ViewGroup) kok).getChildAt(i), tur));
            }
        }
        return bulunan;
    }

    /** The texts of the TextViews in the tree, depth first. */
    static List<String> metinler(View kok) {
        List<String> metinler = new ArrayList<>();
        for (TextView t : bul(kok, TextView.class)) {
            metinler.add(t.getText().toString());
        }
        return metinler;
    }

    /** The TextView showing this text. */
    static TextView metin(View kok, String metin) {
        for (TextView t : bul(kok, TextView.class)) {
            if (t.getText().toString().equals(metin)) {
                return t;
            }
        }
        throw new AssertionError("yok: " + metin);
    }

    /** Like bekle, but lets the main looper's clock run too (timers, the menu poll). */
    static void saatleBekle(Callable<Boolean> kosul) throws Exception {
        long son = System.currentTimeMillis() + 10000;
        while (!kosul.call()) {
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("beklenen durum gelmedi");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The shown dialog (AlertDialog or PrettyDialog) that has a TextView with this text, or null. */
    static Dialog diyalog(String metin) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (metinler(d.getWindow().getDecorView()).contains(metin)) {
                return d;
            }
        }
        return null;
    }

    /** The drawer's rows once the menu reply has built them, as their texts. */
    static List<String> menu(MainActivity main) throws Exception {
        LinearLayout liste = main.findViewById(R.id.d_menu_listesi);
        saatleBekle(() -> liste.getChildCount() > 1);
        return metinler(liste);
    }

    /** Taps the drawer row with this title. */
    static void menuSec(MainActivity main, String baslik) throws Exception {
        menu(main);
        ((View) metin(main.findViewById(R.id.d_menu_listesi), baslik).getParent()).performClick();
    }
}
