/*
 * Checks the launcher. With no stored session, it offers sign-in and demo buttons that start the
 * login and demo sign-up screens. With a stored session, it starts MainActivity at once and
 * finishes.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends UygulamaTesti {

    @Test
    public void withoutASessionTheLauncherOffersSignInAndDemo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric builds the application class declared in the manifest, so the launcher runs
        // inside ZentaZaApplication.
        assertTrue(splash.getApplication() instanceof ZentaZaApplication);

        Button giris = splash.findViewById(R.id.buttonGiris);
        assertEquals("Giriş Yap", giris.getText().toString());
        giris.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Button demo = splash.findViewById(R.id.buttonDemo);
        assertEquals("Demo Hesabı Aç", demo.getText().toString());
        demo.performClick();
        assertEquals(RegisterAsDemoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredSignedInUserGoesStraightToMainActivity() throws Exception {
        // A signed-in user is stored before the launcher is built, so setup() alone is enough for
        // it to forward to MainActivity.
        oturumAc("ayse@ornek.com");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent sonraki = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), sonraki.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
