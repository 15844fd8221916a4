/*
 * Starts fbAppDataLink with the Facebook SDK's executor replaced by a list, so the SDK's work is
 * only collected. It checks that the layout is set, that the activity stays open, and that a task
 * belonging to AppLinkData was queued.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class fbAppDataLinkTest extends KabukTesti {

    @Test
    public void itOpensWithItsLayoutAndAsksForDeferredLinkDataWithoutCrashing() throws Exception {
        // The SDK's background work (its requests to Facebook) is kept here and not run: tests stay off the network.
        List<Runnable> isler = new ArrayList<>();
        // Tasks are added to the list instead of being run.
        FacebookSdk.setExecutor(isler::add);
        fbAppDataLink ekran = Robolectric.buildActivity(fbAppDataLink.class).setup().get();

        assertNotNull(ekran.findViewById(R.id.applinkText));
        assertFalse(ekran.isFinishing());
        // At least one queued task must be a class nested in AppLinkData, which shows that the
        // activity asked for deferred link data.
        assertTrue(isler.stream().anyMatch(is -> is.getClass().getEnclosingClass() == AppLinkData.class));
    }
}
