package com.zentaza.zentaza.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zentaza.zentaza.UygulamaTesti;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the smart-test screens' tests share: reading and tapping texts, the looper clock, the stand-in's records. */
abstract class AkilliTestTesti extends UygulamaTesti {

    /** Robolectric starts no content provider of the manifest (Picasso.get() needs its own); frames take no clock time, so timers keep to whole seconds. */
    @Before
    public void hazirla() {
        Robolectric.buildContentProvider(PicassoProvider.class).create();
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    /** Every text shown in this view tree, in order. */
    static List<String> metinler(View view) {
        List<String> metinler = new ArrayList<>();
        if (view instanceof TextView) {
            metinler.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            metinler.addAll(metinler(((ViewGroup) view).getChildAt(i)));
        }
        return metinler;
    }

    /** Taps the view showing this text, as a finger would: the nearest view under it that listens. */
    static void tikla(View kok, String metin) {
        View view = bul(kok, metin);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View bul(View view, String metin) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(metin)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View bulunan = bul(((ViewGroup) view).getChildAt(i), metin);
            if (bulunan != null) {
                return bulunan;
            }
        }
        return null;
    }

    /** The window of the dialog shown last. */
    static View sonDiyalog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Moves the main looper's clock on, running what falls due (timers, delayed steps). */
    static void saniye(int saniye) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(saniye));
    }

    /** Like bekle, but the clock moves a second at a time, for steps that follow a reply after a delay. */
    static void saatleBekle(Callable<Boolean> kosul) throws Exception {
        long son = System.currentTimeMillis() + 10000;
        while (!kosul.call()) {
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("beklenen durum gelmedi");
            }
            saniye(1);
            Thread.sleep(20);
        }
    }

    /** Writes the id a caller stores before opening a smart-test page. */
    void tercih(String ad, String deger) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ad, deger).commit();
    }

    /** The stand-in's records of this list for user 1 and this test. */
    static List<JSONObject> kayitlar(String liste, String test) throws Exception {
        List<JSONObject> kayitlar = new ArrayList<>();
        JSONArray hepsi = API.veri.liste(liste);
        for (int i = 0; i < hepsi.length(); i++) {
            if (hepsi.getJSONObject(i).getString("kullanici").equals("1") && hepsi.getJSONObject(i).getString("test").equals(test)) {
                kayitlar.add(hepsi.getJSONObject(i));
            }
        }
        return kayitlar;
    }
}
