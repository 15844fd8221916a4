/*
 * Tests a menu entry that comes from the app's data. Choosing it in the menu shows
 * FragmentCustomMenu, whose WebView loads the entry's page and keeps a wait view in front until
 * loading finishes.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.zentaza.zentaza.fragment.FragmentCustomMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class FragmentCustomMenuTest extends KabukTesti {

    @Test
    public void aServerMenuEntryShowsItsPageWithItsTitle() throws Exception {
        MainActivity main = anaEkran(-6);
        menuSec(main, "Sıkça Sorulan Sorular");
        bekle(() -> sayfa(main) instanceof FragmentCustomMenu);
        assertEquals("Sıkça Sorulan Sorular", yazi(main, R.id.actionBarTitle));

        View kok = sayfa(main).getView();
        WebView web = kok.findViewById(R.id.webviewFragment);
        String link = API.adres() + "/sayfa/sss";
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, kok.findViewById(R.id.waitContainer).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // The test fetches the same link itself to confirm the page holds its heading. The "\\A"
        // delimiter makes Scanner return the whole stream as one token.
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h1>Sıkça Sorulan Sorular</h1>"));
        }

        // Robolectric does not load pages, so onPageFinished is called directly on the WebView's
        // client. That call is what swaps the wait view for the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        assertEquals(View.GONE, kok.findViewById(R.id.waitContainer).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
