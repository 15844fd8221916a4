/*
 * Loads the URL from the link extra into a WebView with JavaScript enabled. The back image calls
 * the activity's own back handling, which closes the screen.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class sozlermelerWebview extends Activity {

    WebView sozlesmelerWebview0;
    ImageView imageViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sozlesmeler_webview);

        sozlesmelerWebview0 = (WebView) findViewById(R.id.sozlesmelerWebview0);
        sozlesmelerWebview0.getSettings().setJavaScriptEnabled(true);

        Log.d("LINK1", "asd");

        Bundle bundle = getIntent().getExtras();

        // The extras must be present, since their link value is loaded directly.
        String link = bundle.getString("link");

        sozlesmelerWebview0.loadUrl(link);

        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified super call reaches the activity's onBackPressed from inside the
                // anonymous listener.
                sozlermelerWebview.super.onBackPressed();
            }
        });
    }
}
