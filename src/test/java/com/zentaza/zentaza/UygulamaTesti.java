package com.zentaza.zentaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;
import com.zentaza.zentaza.pojos.Response.User;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stub.api.ApiServer;
import stub.api.Veri;

/**
 * Base of the tests that drive the app: the API stand-in runs on loopback and the app's host
 * setting points at it before Constants is first read.
 */
public abstract class UygulamaTesti {
    protected static final ApiServer API;

    static {
        try {
            API = new ApiServer(Veri.yukle(), 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("zentaza.host", API.adres());
    }

    protected final Context context = RuntimeEnvironment.getApplication();

    /** Reloads the stand-in's data; starts Picasso's provider, since Robolectric starts none of the manifest's. */
    @Before
    public void veriyiYukle() throws Exception {
        API.veri = Veri.yukle();
        Robolectric.buildContentProvider(PicassoProvider.class).create();
    }

    /** Stores a signed-in session for the stand-in's user with this e-mail, as LoginActivity does. */
    protected User oturumAc(String eposta) throws Exception {
        JSONObject kullanici = API.veri.kullaniciBul("eposta", eposta);
        User user = new User();
        user.setAuth(API.veri.oturumAc(kullanici));
        user.setId(kullanici.getString("id"));
        user.setEposta(eposta);
        user.setAdsoyad(kullanici.getString("adsoyad"));
        Helper.setUserInformation(context, user);
        Helper.setUserLoggedIn(context, true);
        return user;
    }

    /**
     * Signs in as ayse@ornek.com and starts MainActivity as the app does, asking for the page with
     * this displayView id (the menu_ids extra); returns once that page's fragment is shown.
     */
    protected MainActivity anaEkran(int sayfa) throws Exception {
        oturumAc("ayse@ornek.com");
        Intent intent = new Intent(context, MainActivity.class).putExtra("menu_ids", sayfa).putExtra("weblink", new String[] {""});
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        bekle(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null);
        return main;
    }

    /** The fragment MainActivity shows now. */
    protected static Fragment sayfa(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The message of the dialog shown last, or null. */
    protected static String sonDiyalogMesaji() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), at most 10 s. */
    protected static void bekle(Callable<Boolean> kosul) throws Exception {
        long son = System.currentTimeMillis() + 10000;
        while (!kosul.call()) {
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("beklenen durum gelmedi");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
