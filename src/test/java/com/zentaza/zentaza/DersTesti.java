package com.zentaza.zentaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Helpers for the course screens: the way from "Derslerim" to a course, its units and topics. */
abstract class DersTesti extends UygulamaTesti {

    /** Opens "Derslerim" (displayView(-6)) and waits for the course list. */
    protected MainActivity derslerim() throws Exception {
        MainActivity main = anaEkran(-6);
        ListView liste = main.findViewById(R.id.listViewSatinAldigimDersler);
        bekle(() -> liste.getAdapter() != null && liste.getAdapter().getCount() > 0);
        return main;
    }

    /** Test code only: makes ayse's package of this course active in the stand-in's state. */
    protected void paketiEtkinlestir(String dersId) throws Exception {
        JSONArray paketler = API.veri.liste("paketler");
        for (int i = 0; i < paketler.length(); i++) {
            JSONObject paket = paketler.getJSONObject(i);
            if (paket.getString("kullanici").equals("1") && paket.getString("ders").equals(dersId)) {
                paket.put("paket_durum", 1);
            }
        }
    }

    /** Taps row i of the list as a user would and returns the intent of the screen it started (or null). */
    protected static Intent dokun(Activity ekran, ListView liste, int i) {
        liste.performItemClick(liste.getAdapter().getView(i, null, liste), i, i);
        return shadowOf(ekran).getNextStartedActivity();
    }

    /** The text of view id in row i of the list, as the adapter draws it. */
    protected static String satir(ListView liste, int i, int id) {
        return ((TextView) liste.getAdapter().getView(i, null, liste).findViewById(id)).getText().toString();
    }

    /** The course screen of a course with an active package, opened from "Derslerim". */
    protected SatinAldigimDersListActivity dersEkrani(String dersId, int satir) throws Exception {
        paketiEtkinlestir(dersId);
        MainActivity main = derslerim();
        Intent intent = dokun(main, main.findViewById(R.id.listViewSatinAldigimDersler), satir);
        return Robolectric.buildActivity(SatinAldigimDersListActivity.class, intent).setup().get();
    }

    /** The topic list of a unit opened by id, as the study program and calendar open it; waits for its topics. */
    protected SatinAldigimDersUniteListActivity uniteEkrani(String uniteId, String baslik) throws Exception {
        oturumAc("ayse@ornek.com");
        Intent intent = new Intent(context, SatinAldigimDersUniteListActivity.class)
                .putExtra("dogal_tiklanma", false).putExtra("uniteId", uniteId).putExtra("sayfabasligi", baslik);
        SatinAldigimDersUniteListActivity ekran = Robolectric.buildActivity(SatinAldigimDersUniteListActivity.class, intent).setup().get();
        ListView liste = ekran.findViewById(R.id.listViewTestList);
        bekle(() -> liste.getAdapter() != null && liste.getAdapter().getCount() > 0);
        return ekran;
    }

    /** The first view under kok of this type whose text (if it has one) is metin; metin null matches any. */
    protected static <T extends View> T bul(View kok, Class<T> tur, String metin) {
        if (tur.isInstance(kok) && (metin == null || metin.equals(((TextView) kok).getText().toString()))) {
            return tur.cast(kok);
        }
        if (kok instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) kok).getChildCount(); i++) {
                T bulunan = bul(((ViewGroup) kok).getChildAt(i), tur, metin);
                if (bulunan != null) {
                    return bulunan;
                }
            }
        }
        return null;
    }
}
