package com.zentaza.zentaza;

import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Helpers for the course screens: the way from "Derslerim" to a course, its units and topics. */
abstract class DersTesti extends UygulamaTesti {

    /** Opens "Derslerim" (displayView(-6)) and waits for the course list. */
    protected MainActivity derslerim() throws Exception {
        MainActivity main = anaEkran(-6);
        satirlariBekle(main.findViewById(R.id.listViewSatinAldigimDersler));
        return main;
    }

    /** Test code only: makes ayse's package of this course active in the stand-in's state. */
    protected void paketiEtkinlestir(String dersId) throws Exception {
        for (JSONObject paket : kayitlar("paketler")) {
            if (paket.getString("ders").equals(dersId)) {
                paket.put("paket_durum", 1);
            }
        }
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
        satirlariBekle(ekran.findViewById(R.id.listViewTestList));
        return ekran;
    }
}
