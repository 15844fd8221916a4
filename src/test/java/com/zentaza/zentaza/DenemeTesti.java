package com.zentaza.zentaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the trial exam tests: Picasso's context, dialog buttons and the stand-in's record of ayse's exam. */
public abstract class DenemeTesti extends UygulamaTesti {

    /** Picasso finds its context through its provider, which the test host doesn't start: give it one. */
    @Before
    public void picasso() {
        try {
            Picasso.get();
        } catch (IllegalStateException e) {
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        }
    }

    /** Taps the button with this text in the dialog shown last. */
    protected static void dugme(String yazi) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        bul(dialog.getWindow().getDecorView(), yazi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under v that shows this text, or null. */
    protected static TextView bul(View v, String yazi) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(yazi)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView b = bul(((ViewGroup) v).getChildAt(i), yazi);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** The drawable resource an ImageView shows, or another view's background. */
    protected static int resim(View v) {
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    /** The answers the stand-in stored for ayse's submission of this exam, or null. */
    protected static JSONObject gonderilen(String deneme) throws Exception {
        for (int i = 0; i < API.veri.liste("deneme_kayitlari").length(); i++) {
            JSONObject kayit = API.veri.liste("deneme_kayitlari").getJSONObject(i);
            if (kayit.getString("kullanici").equals("1") && kayit.getString("deneme").equals(deneme)) {
                return kayit.optJSONObject("sonuc");
            }
        }
        return null;
    }
}
