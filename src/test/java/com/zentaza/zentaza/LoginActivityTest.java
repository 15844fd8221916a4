/*
 * Drives the sign-in screen under Robolectric. A known account reaches MainActivity with its
 * session saved. A wrong password and a blank field each give an error. An account whose phone is
 * not yet confirmed goes to SMS confirmation. An info link opens the agreement page. The
 * girisEkrani helper fills both fields and ticks both boxes, so each test only has to press the
 * button.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zentaza.zentaza.pojos.Response.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends UygulamaTesti {

    /**
     * Both boxes are ticked because the login button stays disabled until they are.
     */
    private LoginActivity girisEkrani(String eposta, String sifre) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(eposta);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(sifre);
        ((CheckBox) login.findViewById(R.id.girischeck01)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.girischeck02)).setChecked(true);
        return login;
    }

    @Test
    public void aKnownUserSignsInAndLandsInMainActivityWithTheSessionStored() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The intro text is read inside the wait rather than once, so the test does not assert
        // before the screen has filled it.
        bekle(() -> "Hesabınıza e-posta adresiniz ve şifrenizle giriş yapın.".equals(yazi(login, R.id.giris_aciklamasi)));
        assertEquals("Kullanıcı Sözleşmesi", yazi(login, R.id.girisinfo1));
        Button button = login.findViewById(R.id.buttonLogin);
        ((CheckBox) login.findViewById(R.id.girischeck01)).setChecked(true);
        // Ticking one box is not enough; the button enables only when both are ticked.
        assertFalse(button.isEnabled());
        ((CheckBox) login.findViewById(R.id.girischeck02)).setChecked(true);
        assertTrue(button.isEnabled());

        ((EditText) login.findViewById(R.id.editTextEmail)).setText("ayse@ornek.com");
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("ayse123");
        button.performClick();
        // Finishing the screen marks the end of a successful sign-in, so the test waits for it
        // before reading which activity was started next.
        bekle(() -> login.isFinishing());

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Helper.isUserLoggedIn(context));
        assertEquals("Ayşe Yılmaz", Helper.getUserInformation(context).getAdsoyad());
        // The stored auth token must name a session known to API.veri, which ties the saved user
        // to the sign-in reply.
        assertNotNull(API.veri.oturum(Helper.getUserInformation(context).getAuth()));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldTheErrorMessage() throws Exception {
        LoginActivity login = girisEkrani("ayse@ornek.com", "yanlis");
        login.findViewById(R.id.buttonLogin).performClick();
        // The dialog text comes from the server's reply, and because no user is saved the app
        // stays signed out.
        bekle(() -> "E-posta adresi veya şifre hatalı.".equals(sonDiyalogMesaji()));
        assertFalse(Helper.isUserLoggedIn(context));

        ((EditText) login.findViewById(R.id.editTextPassword)).setText(" ");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(login.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWhosePhoneNeedsConfirmingGoesToSmsConfirmation() throws Exception {
        LoginActivity login = girisEkrani("mehmet@ornek.com", "mehmet123");
        login.findViewById(R.id.buttonLogin).performClick();
        bekle(() -> login.isFinishing());

        Intent sonraki = shadowOf(login).getNextStartedActivity();
        assertEquals(SMSConfirmationActivity.class.getName(), sonraki.getComponent().getClassName());
        // The login reply travels to SMS confirmation as a serialized extra holding the phone
        // number to confirm, and no session is saved yet.
        assertEquals("05331234567", ((LoginResponse) sonraki.getSerializableExtra("serialized_object")).getGsm());
        assertFalse(Helper.isUserLoggedIn(context));
    }

    @Test
    public void theInfoLinksOpenTheAgreementPagesTheStandInServes() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.girisinfo2).performClick();
        Intent sayfa = shadowOf(login).getNextStartedActivity();
        assertEquals(sozlermelerWebview.class.getName(), sayfa.getComponent().getClassName());
        String link = sayfa.getStringExtra("link");
        // The link is built from API.adres(), so the agreement page loads from the same base
        // address the API uses.
        assertEquals(API.adres() + "/sayfa/gizlilik", link);

        sozlermelerWebview ekran = Robolectric.buildActivity(sozlermelerWebview.class, sayfa).setup().get();
        assertEquals(link, shadowOf((WebView) ekran.findViewById(R.id.sozlesmelerWebview0)).getLastLoadedUrl());
    }
}
