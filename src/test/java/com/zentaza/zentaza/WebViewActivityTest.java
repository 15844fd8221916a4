/*
 * Opens WebViewActivity with a url extra and checks that the page is loaded while a wait view
 * covers the WebView. The WebView shows only when the page has finished, and the back button
 * finishes the activity.
 */
package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends KabukTesti {

    @Test
    public void itLoadsItsUrlBehindTheWaitViewShowsThePageWhenLoadedAndGoesBack() throws Exception {
        String url = API.adres() + "/sayfa/iletisim";
        WebViewActivity ekran = Robolectric.buildActivity(WebViewActivity.class, new Intent(context, WebViewActivity.class).putExtra("url", url)).setup().get();
        WebView web = ekran.findViewById(R.id.webviewFragment);
        View bekleme = ekran.findViewById(R.id.waitContainer);

        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, bekleme.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand to
        // stand for the end of loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, bekleme.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        ekran.findViewById(R.id.backButton).performClick();
        // The back button finishes the activity.
        assertTrue(ekran.isFinishing());
    }
}
