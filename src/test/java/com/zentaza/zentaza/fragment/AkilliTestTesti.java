package com.zentaza.zentaza.fragment;

import com.zentaza.zentaza.UygulamaTesti;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

/** What the smart-test screens' tests share: whole-second timers and the stand-in's records per test. */
abstract class AkilliTestTesti extends UygulamaTesti {

    /** Frames take no clock time, so timers keep to whole seconds. */
    @Before
    public void hazirla() {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    /** The stand-in's records of this list for user 1 and this test. */
    static List<JSONObject> kayitlar(String liste, String test) throws Exception {
        List<JSONObject> kayitlar = kayitlar(liste);
        kayitlar.removeIf(kayit -> !kayit.optString("test").equals(test));
        return kayitlar;
    }
}
