package com.zentaza.zentaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.zentaza.zentaza.pojos.Response.User;

import org.json.JSONObject;
import org.junit.Before;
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

    @Before
    public void veriyiYukle() throws Exception {
        API.veri = Veri.yukle();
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
