package com.zentaza.zentaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;
import com.zentaza.zentaza.pojos.Response.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.api.ApiServer;
import stub.api.Veri;

/**
 * Base of the tests that drive the app: the API stand-in runs on loopback and the app's host
 * setting points at it before Constants is first read. Also the helpers every area shares:
 * reading and tapping view trees, dialogs and list rows, the looper clock, the connection.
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

    /**
     * Lets the replies still on their way arrive within this test: one arriving during the next
     * test's set-up would touch this test's screens.
     */
    @After
    public void isteklerBitsin() throws Exception {
        int sessiz = 0;
        for (int i = 0; i < 100 && sessiz < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            sessiz = API.bosta() ? sessiz + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    /** The root view of the dialog shown last, while it is showing; null otherwise. */
    protected static View sonDiyalog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** A shown dialog (AlertDialog or PrettyDialog) that has a TextView with this text, or null. */
    protected static Dialog diyalog(String metin) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (metinler(d.getWindow().getDecorView()).contains(metin)) {
                return d;
            }
        }
        return null;
    }

    /** Taps the button with this text in the dialog shown last. */
    protected static void diyalogButonu(String yazi) {
        tikla(metin(sonDiyalog(), yazi));
    }

    /** The views of this type in the tree (none when kok is null), depth first. */
    protected static <T extends View> List<T> bul(View kok, Class<T> tur) {
        return topla(kok, tur, false, new ArrayList<>());
    }

    private static <T extends View> List<T> topla(View v, Class<T> tur, boolean yalnizGorunen, List<T> bulunan) {
        if (v == null || yalnizGorunen && v.getVisibility() != View.VISIBLE) {
            return bulunan;
        }
        if (tur.isInstance(v)) {
            bulunan.add(tur.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            topla(((ViewGroup) v).getChildAt(i), tur, yalnizGorunen, bulunan);
        }
        return bulunan;
    }

    /** The first view of this type in the tree, or null. */
    protected static <T extends View> T ilk(View kok, Class<T> tur) {
        List<T> bulunan = bul(kok, tur);
        return bulunan.isEmpty() ? null : bulunan.get(0);
    }

    /** The texts of the TextViews in the tree, depth first. */
    protected static List<String> metinler(View kok) {
        List<String> metinler = new ArrayList<>();
        for (TextView t : bul(kok, TextView.class)) {
            metinler.add(t.getText().toString());
        }
        return metinler;
    }

    /** The texts a user sees in the tree, depth first: none empty, none in a view (kok too) that isn't VISIBLE. */
    protected static List<String> gorunenMetinler(View kok) {
        List<String> metinler = new ArrayList<>();
        for (TextView t : topla(kok, TextView.class, true, new ArrayList<>())) {
            if (t.getText().length() > 0) {
                metinler.add(t.getText().toString());
            }
        }
        return metinler;
    }

    /** The first TextView in the tree showing exactly this text, or null. */
    protected static TextView metin(View kok, String metin) {
        for (TextView t : bul(kok, TextView.class)) {
            if (t.getText().toString().equals(metin)) {
                return t;
            }
        }
        return null;
    }

    /** The text of the TextView with this id. */
    protected static String yazi(Activity ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id under kok. */
    protected static String yazi(View kok, int id) {
        return ((TextView) kok.findViewById(id)).getText().toString();
    }

    /** The view reached from v by taking the child at each of these indexes in turn. */
    protected static View cocuk(View v, int... yol) {
        for (int i : yol) {
            v = ((ViewGroup) v).getChildAt(i);
        }
        return v;
    }

    /** Taps the view as a user would, and lets the looper run what the tap posted. */
    protected static void tikla(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing this text as a finger would: the nearest view under it that listens. */
    protected static void tikla(View kok, String metin) {
        View view = metin(kok, metin);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tikla(view);
    }

    /** Waits until the list's adapter has rows. */
    protected static void satirlariBekle(ListView liste) throws Exception {
        bekle(() -> liste.getAdapter() != null && liste.getAdapter().getCount() > 0);
    }

    /** Taps row i of the list as a user would and returns the intent of the screen it started (or null). */
    protected static Intent dokun(Activity ekran, ListView liste, int i) {
        liste.performItemClick(liste.getAdapter().getView(i, null, liste), i, i);
        return shadowOf(ekran).getNextStartedActivity();
    }

    /** The text of view id in row i of the list, as the adapter draws it. */
    protected static String satir(ListView liste, int i, int id) {
        return yazi(liste.getAdapter().getView(i, null, liste), id);
    }

    /** Waits until this screen starts another and returns that one's intent. */
    protected static Intent sonrakiEkran(Activity ekran) throws Exception {
        bekle(() -> shadowOf(ekran).peekNextStartedActivity() != null);
        return shadowOf(ekran).getNextStartedActivity();
    }

    private NetworkInfo ag;

    /** The device loses its connection (Helper.isOnline and the app's other checks turn false). */
    protected void internetiKes() {
        ConnectivityManager baglanti = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ag = baglanti.getActiveNetworkInfo();
        shadowOf(baglanti).setActiveNetworkInfo(null);
    }

    /** The connection internetiKes took comes back. */
    protected void interneteBaglan() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ag);
    }

    /** Writes a string preference, as the app's callers store an id before opening a page. */
    protected void tercih(String ad, String deger) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ad, deger).commit();
    }

    /** The stand-in's records of ayse (user 1) in this top-level list. */
    protected static List<JSONObject> kayitlar(String liste) throws Exception {
        List<JSONObject> kayitlar = new ArrayList<>();
        for (int i = 0; i < API.veri.liste(liste).length(); i++) {
            if (API.veri.liste(liste).getJSONObject(i).optString("kullanici").equals("1")) {
                kayitlar.add(API.veri.liste(liste).getJSONObject(i));
            }
        }
        return kayitlar;
    }

    /** Moves the main looper's clock on, running what falls due (timers, delayed steps). */
    protected static void saatiIlerlet(long milisaniye) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisaniye));
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), at most 10 s. */
    protected static void bekle(Callable<Boolean> kosul) throws Exception {
        bekle(kosul, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Like bekle, but lets the main looper's clock run on too, 100 ms a step (timers, polls, delayed work). */
    protected static void saatleBekle(Callable<Boolean> kosul) throws Exception {
        bekle(kosul, () -> saatiIlerlet(100));
    }

    private static void bekle(Callable<Boolean> kosul, Runnable adim) throws Exception {
        long son = System.currentTimeMillis() + 10000;
        while (!kosul.call()) {
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("beklenen durum gelmedi");
            }
            adim.run();
            Thread.sleep(20);
        }
    }
}
