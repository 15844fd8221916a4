package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentaza.zentaza.pojos.Response.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends UygulamaTesti {

    @Test
    public void aCurrentVersionOpensThePageTheCallerAskedFor() throws Exception {
        MainActivity main = anaEkran(-6);
        assertTrue(sayfa(main) instanceof com.zentaza.zentaza.fragment.FragmentSatinAldigimDersler);
    }

    @Test
    public void anExpiredSessionSignsOutAndReturnsToTheLauncher() throws Exception {
        User user = oturumAc("ayse@ornek.com");
        user.setAuth("suresi-dolmus");
        Helper.setUserInformation(context, user);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bekle(() -> !Helper.isUserLoggedIn(context));

        Intent sonraki = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), sonraki.getComponent().getClassName());
        assertEquals("Lütfen Tekrar Giriş Yapın.", ShadowToast.getTextOfLatestToast());
    }
}
