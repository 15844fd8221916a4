package com.zentaza.zentaza.refleks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.R;
import com.zentaza.zentaza.UygulamaTesti;
import com.zentaza.zentaza.fragment.reflex.bolumler;
import com.zentaza.zentaza.fragment.reflex.dersler;
import com.zentaza.zentaza.fragment.reflex.videoEkrani;
import com.zentaza.zentaza.reflexAnaSayfa;

import org.json.JSONObject;
import org.robolectric.Robolectric;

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

    /** Waits until no request of the hub is pending. */
    protected static void yuklendi() throws Exception {
        bekle(() -> reflexAnaSayfa.yuklenme_pop_box.getVisibility() == View.GONE);
    }

    /** The texts a user sees in a view tree, in order, joined by " | ". */
    protected static String metin(View v) {
        return String.join(" | ", gorunenMetinler(v));
    }

    /** Taps the i-th cell of a grid of three per row: the cell, or its first child where the cell holds the tap. */
    protected static void hucreyeDokun(reflexAnaSayfa hub, int liste, int i, boolean icteki) throws Exception {
        bekle(() -> ((ViewGroup) hub.findViewById(liste)).getChildCount() > i / 3);
        View hucre = cocuk(hub.findViewById(liste), i / 3, i % 3);
        tikla(icteki ? cocuk(hucre, 0) : hucre);
    }

    /** From the sections page: opens section i, then its unit j; returns once the video screen lists its reflexes. */
    protected static void uniteAc(reflexAnaSayfa hub, int i, int j) throws Exception {
        hucreyeDokun(hub, R.id.liste_reflex, i, false);
        bekle(() -> sayfa(hub) instanceof dersler);
        hucreyeDokun(hub, R.id.dersler_list_reflex, j, true);
        bekle(() -> sayfa(hub) instanceof videoEkrani && ((ViewGroup) hub.findViewById(R.id.reflex_list_sag)).getChildCount() > 0);
        yuklendi();
    }

    /** The drawable resource a view's background was made from. */
    protected static int arkaPlan(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The stand-in's record of ayse in this module and course. */
    protected static JSONObject ayse(String modul, String turId) throws Exception {
        for (JSONObject u : kayitlar("refleks_uyeler")) {
            if (u.getString("modul").equals(modul) && u.getString("turId").equals(turId)) {
                return u;
            }
        }
        return null;
    }
}
