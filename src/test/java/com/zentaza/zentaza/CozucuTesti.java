package com.zentaza.zentaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers shared by the solver screens' tests: finding views by their text, and the credit only tests may add. */
public abstract class CozucuTesti extends UygulamaTesti {

    /** Robolectric starts no content provider of the manifest; Picasso.get() needs its own. */
    @Before
    public void picasso() {
        Robolectric.buildContentProvider(PicassoProvider.class).create();
    }

    /** The first view under kok whose text contains metin, or null. */
    public static TextView metinli(View kok, String metin) {
        if (kok instanceof TextView && ((TextView) kok).getText().toString().contains(metin) && kok.isShown()) {
            return (TextView) kok;
        }
        if (kok instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) kok).getChildCount(); i++) {
                TextView bulunan = metinli(((ViewGroup) kok).getChildAt(i), metin);
                if (bulunan != null) {
                    return bulunan;
                }
            }
        }
        return null;
    }

    /** Taps the view as a user would, and lets the looper run what the tap posted. */
    public static void tikla(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under kok, in order. */
    public static List<String> metinler(View kok) {
        List<String> metinler = new ArrayList<>();
        if (kok instanceof TextView) {
            metinler.add(((TextView) kok).getText().toString());
        }
        if (kok instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) kok).getChildCount(); i++) {
                metinler.addAll(metinler(((ViewGroup) kok).getChildAt(i)));
            }
        }
        return metinler;
    }

    /** The first view of this type under kok, or null. */
    public static <T extends View> T ilk(View kok, Class<T> tur) {
        if (tur.isInstance(kok)) {
            return tur.cast(kok);
        }
        if (kok instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) kok).getChildCount(); i++) {
                T bulunan = ilk(((ViewGroup) kok).getChildAt(i), tur);
                if (bulunan != null) {
                    return bulunan;
                }
            }
        }
        return null;
    }

    /** The root view of the dialog shown last, while it is showing; null otherwise. */
    public static View sonDiyalog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** Like bekle, but lets the looper clock run on (100 ms a step) so delayed work, here and on other loopers, comes due. */
    public static void zamanla(Callable<Boolean> kosul) throws Exception {
        long son = System.currentTimeMillis() + 10000;
        while (!kosul.call()) {
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("beklenen durum gelmedi");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets the looper clock run on by ms, so posted delays come due. */
    public static void sure(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Gives the signed-in test user (ayse, id 1) credit by changing the stand-in's state; nothing in the app or the stand-in does. */
    protected void krediVer(int kredi) throws Exception {
        API.veri.kok.getJSONObject("cozucu").getJSONObject("krediler").put("1", kredi);
    }
}
