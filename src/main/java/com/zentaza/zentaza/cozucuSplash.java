/*
 * Builds intro slides from a JSON array passed in the gelendata extra and moves on to MainActivity
 * when the user presses skip or done. Each array element becomes one cozucuSplashIcerik fragment
 * whose arguments hold baslik, icerik (taken from aciklama), resim and renk. The window is marked
 * secure, which blocks screenshots, and the screen is kept on while it is shown.
 */
package com.zentaza.zentaza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.fragment.cozucuintro.cozucuSplashIcerik;
import com.github.paolorotolo.appintro.AppIntro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class cozucuSplash extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            Bundle bundle = getIntent().getExtras();

            String gelendata = bundle.getString("gelendata");
            // Any malformed element or missing key stops slide building at that point; slides
            // added before it stay.
            JSONArray veriler = new JSONArray(gelendata);
            for (int i=0; i<veriler.length(); i++) {
                JSONObject onbildirim_veri = veriler.getJSONObject(i);

                Bundle data = new Bundle();

                data.putString("baslik", onbildirim_veri.getString("baslik")); //Başlık
                data.putString("icerik", onbildirim_veri.getString("aciklama")); // Alt Metin
                data.putString("resim", onbildirim_veri.getString("resim"));
                data.putString("renk", onbildirim_veri.getString("renk"));

                cozucuSplashIcerik cozucuSplashIcerik = new cozucuSplashIcerik();
                cozucuSplashIcerik.setArguments(data);

                addSlide(cozucuSplashIcerik);
            }

        } catch (JSONException jsonex) {
            jsonex.printStackTrace();
        }

        setBarColor(Color.parseColor("#41000000"));
        setSeparatorColor(Color.parseColor("#41000000"));

        showSkipButton(true);
        setProgressButtonEnabled(true);
        // The later call wins, so the skip button ends up hidden and onSkipPressed is only reached
        // if something shows it again.
        showSkipButton(false);

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        Log.d("COZUCUSPLASH", "SKIP_PRESS");
        cozucuyeGec();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        Log.d("COZUCUSPLASH", "DONE_PRESS");
        cozucuyeGec();
    }

    /**
     * Opens MainActivity with menu_ids and a one-element weblink array as extras; this activity is
     * not finished.
     */
    public void cozucuyeGec() {
        int id = -19;
        String[] weblink = {"bos"};

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("menu_ids", id);
        intent.putExtra("weblink", weblink);
        startActivity(intent);
    }
}
