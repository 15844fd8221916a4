package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zentaza.zentaza.pojos.Response.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedSessionComesBackWhole() {
        assertNull(Helper.getUserInformation(context));
        assertFalse(Helper.isUserLoggedIn(context));

        User user = new User();
        user.setId("7");
        user.setAuth("token-7");
        user.setEposta("ayse@ornek.com");
        user.setAdsoyad("Ayşe Yılmaz");
        Helper.setUserInformation(context, user);
        Helper.setUserLoggedIn(context, true);

        User stored = Helper.getUserInformation(context);
        assertEquals("7", stored.getId());
        assertEquals("token-7", stored.getAuth());
        assertEquals("ayse@ornek.com", stored.getEposta());
        assertEquals("Ayşe Yılmaz", stored.getAdsoyad());
        assertTrue(Helper.isUserLoggedIn(context));

        Helper.setUserLoggedIn(context, false);
        assertFalse(Helper.isUserLoggedIn(context));
    }
}
