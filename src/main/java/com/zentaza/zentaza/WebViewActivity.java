/*
 * Shows the page from the url extra in a WebView with JavaScript enabled. A wait container covers
 * the view until the page finishes loading. Every resume sends an analytics screen view, and the
 * back button leaves the screen.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class WebViewActivity extends Activity implements  View.OnClickListener {

    WebView webviewFragment;
    TextView actionBarTitle;
    LinearLayout backButton;
    LinearLayout waitContainer;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        ZentaZaApplication application = (ZentaZaApplication) getApplication();
        mTracker = application.getDefaultTracker();

        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        // The title bar shows fixed text whatever url is loaded.
        actionBarTitle.setText("www.quizapp.example");
        backButton = (LinearLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        waitContainer = (LinearLayout) findViewById(R.id.waitContainer);

        webviewFragment = (WebView) findViewById(R.id.webviewFragment);

        processIntent(getIntent());
    }

    private void processIntent(Intent intent) {
        if (intent == null)
            return;

        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;

        String url = bundle.getString("url");
        setWebView(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this screen counts as a new screen view.
        mTracker.setScreenName("Detaylı Bilgi - Android");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void setWebView(String url) {
        // Looked up again in case setWebView is called before onCreate has found the view.
        if (webviewFragment == null)
            webviewFragment = (WebView) findViewById(R.id.webviewFragment);

        // The page stays hidden behind the wait container until onPageFinished swaps them.
        waitContainer.setVisibility(View.VISIBLE);
        webviewFragment.setVisibility(View.GONE);

        webviewFragment.getSettings().setJavaScriptEnabled(true);
        webviewFragment.getSettings().setLoadWithOverviewMode(true);
        webviewFragment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs a script in the loaded page that calls window.HtmlViewer.showHTML with the
                // document's html markup, then reveals the page.
                webviewFragment.loadUrl("javascript:window.HtmlViewer.showHTML('&lt;html&gt;'+document.getElementsByTagName('html')[0].innerHTML+'&lt;/html&gt;');");
                waitContainer.setVisibility(View.GONE);
                webviewFragment.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            // Left empty, so load errors change nothing here; the wait container only goes away
            // when onPageFinished fires.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        webviewFragment.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                // Calls the activity's own back handling, which closes this screen.
                super.onBackPressed();
                break;
        }
    }

}
