package com.zentaza.zentaza;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

/** Helpers of the trial exam tests: drawn resources and the stand-in's record of ayse's exam. */
public abstract class DenemeTesti extends UygulamaTesti {

    /** The drawable resource an ImageView shows, or another view's background. */
    protected static int resim(View v) {
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    /** The answers the stand-in stored for ayse's submission of this exam, or null. */
    protected static JSONObject gonderilen(String deneme) throws Exception {
        for (JSONObject kayit : kayitlar("deneme_kayitlari")) {
            if (kayit.getString("deneme").equals(deneme)) {
                return kayit.optJSONObject("sonuc");
            }
        }
        return null;
    }
}
