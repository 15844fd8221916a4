package com.zentaza.zentaza.refleks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.UygulamaTesti;
import com.zentaza.zentaza.fragment.reflex.bolumler;
import com.zentaza.zentaza.fragment.reflex.dersler;
import com.zentaza.zentaza.fragment.reflex.videoEkrani;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the reflex module's tests: the hub started as its callers start it, and what its views show. */
public abstract class RefleksTesti extends UygulamaTesti {

    /** Signs in as ayse and opens the hub with these extras (turIdPost and isfen first). */
    protected reflexAnaSayfa merkez(String turId, boolean isfen, String... ekler) throws Exception {
        oturumAc("ayse@ornek.com");
        Intent intent = new Intent(context, reflexAnaSayfa.class).putExtra("turIdPost", turId).putExtra("isfen", isfen);
        for (int i = 0; i < ekler.length; i += 2) {
            intent.putExtra(ekler[i], ekler[i + 1]);
        }
        reflexAnaSayfa hub = Robolectric.buildActivity(reflexAnaSayfa.class, intent).setup().get();
        bekle(() -> !metin(hub.findViewById(R.id.puan_alani_txt)).isEmpty() && reflexAnaSayfa.yuklenme_pop_box.getVisibility() == View.GONE);
        bekle(() -> !(sayfa(hub) instanceof bolumler) || ((ViewGroup) hub.findViewById(R.id.liste_reflex)).getChildCount() > 0);
        return hub;
    }

    /** The fragment shown in the hub's page area. */
    protected static Fragment sayfa(reflexAnaSayfa hub) {
        return hub.getSupportFragmentManager().findFragmentById(R.id.fragment_alani_rel);
    }

    /** Taps a view and runs what the tap posted. */
    protected static void dokun(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request of the hub is pending. */
    protected static void yuklendi() throws Exception {
        bekle(() -> reflexAnaSayfa.yuklenme_pop_box.getVisibility() == View.GONE);
    }

    /** Every text shown in a view tree, in order, joined by " | ". */
    protected static String metin(View v) {
        List<String> metinler = new ArrayList<>();
        topla(v, metinler);
        return String.join(" | ", metinler);
    }

    private static void topla(View v, List<String> metinler) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            metinler.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                topla(((ViewGroup) v).getChildAt(i), metinler);
            }
        }
    }

    /** Taps the i-th cell of a grid of three per row: the cell, or its first child where the cell holds the tap. */
    protected static void hucreyeDokun(reflexAnaSayfa hub, int liste, int i, boolean icteki) throws Exception {
        bekle(() -> ((ViewGroup) hub.findViewById(liste)).getChildCount() > i / 3);
        View hucre = cocuk(hub.findViewById(liste), i / 3, i % 3);
        dokun(icteki ? cocuk(hucre, 0) : hucre);
    }

    /** From the sections page: opens section i, then its unit j; returns once the video screen lists its reflexes. */
    protected static void uniteAc(reflexAnaSayfa hub, int i, int j) throws Exception {
        hucreyeDokun(hub, R.id.liste_reflex, i, false);
        bekle(() -> sayfa(hub) instanceof dersler);
        hucreyeDokun(hub, R.id.dersler_list_reflex, j, true);
        bekle(() -> sayfa(hub) instanceof videoEkrani && ((ViewGroup) hub.findViewById(R.id.reflex_list_sag)).getChildCount() > 0);
        yuklendi();
    }

    /** The texts of the dialog shown last (a PrettyDialog). */
    protected static String diyalog() {
        return metin(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the button with this text in the dialog shown last. */
    protected static void diyalogButonu(String yazi) {
        dokun(bul(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yazi));
    }

    /** The view showing exactly this text in a view tree, or null. */
    protected static View bul(View v, String yazi) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(yazi)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View bulunan = bul(((ViewGroup) v).getChildAt(i), yazi);
            if (bulunan != null) {
                return bulunan;
            }
        }
        return null;
    }

    /** The drawable resource a view's background was made from. */
    protected static int arkaPlan(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Child i of a view group. */
    protected static View cocuk(View v, int... yol) {
        for (int i : yol) {
            v = ((ViewGroup) v).getChildAt(i);
        }
        return v;
    }

    /** The stand-in's record of ayse in this module and course. */
    protected static JSONObject ayse(String modul, String turId) throws Exception {
        for (int i = 0; i < API.veri.liste("refleks_uyeler").length(); i++) {
            JSONObject u = API.veri.liste("refleks_uyeler").getJSONObject(i);
            if (u.optString("kullanici").equals("1") && u.getString("modul").equals(modul) && u.getString("turId").equals(turId)) {
                return u;
            }
        }
        return null;
    }
}
