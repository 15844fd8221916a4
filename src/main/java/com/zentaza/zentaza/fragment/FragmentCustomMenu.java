/*
 * Shows the web page named by the fragment's "link" argument in a WebView, keeping a waiting panel
 * visible until the page finishes loading, and reports a screen view to the analytics tracker on
 * each resume. onCreateView inflates the layout, takes the application's shared Tracker, reads
 * "link" and "title" from the arguments, binds both views and calls setWebView. onResume builds
 * the screen name from the title stored there. Any exception during argument reading or view setup
 * is caught and ignored, so the inflated view is still returned.
 */
package com.zentaza.zentaza.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.ZentaZaApplication;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FragmentCustomMenu extends Fragment {

    View rootView;
    WebView webviewFragment;
    LinearLayout waitContainer;
    /**
     * Set in onCreateView and read in onResume; if the "title" argument is absent, string
     * concatenation yields the screen name "null - Android".
     */
    String title;
    Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_custom_menu, container, false);

        // Obtain the shared Tracker instance.
        ZentaZaApplication application = (ZentaZaApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        Helper.getUserInformation(getActivity());

        try {
            // If no arguments were set, getArguments returns null and the next call throws a
            // NullPointerException, which the catch below absorbs, so no page is loaded.
            Bundle bundle = this.getArguments();
            String link = bundle.getString("link");
            title = bundle.getString("title");

            Log.d("DOPING_HAFIZA_LOG_TAG", "FragmentCustomMenu link=" + link);

            webviewFragment = (WebView) rootView.findViewById(R.id.webviewFragment);
            waitContainer = (LinearLayout) rootView.findViewById(R.id.waitContainer);
            // waitContainer must already be bound here, because setWebView only re-looks up the
            // WebView.
            setWebView(link);

        } catch (Exception e) {

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName(title + " - Android");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Hides the WebView behind the waiting panel, enables JavaScript, installs a client that swaps
     * the two back when loading ends, then starts the load.
     */
    public void setWebView(String link) {

        // Falls back to looking the view up from rootView, so rootView must already be inflated.
        if(webviewFragment == null) {
            webviewFragment = (WebView) rootView.findViewById(R.id.webviewFragment);
        }

        waitContainer.setVisibility(View.VISIBLE);
        webviewFragment.setVisibility(View.GONE);
        // JavaScript is needed for the javascript: URL run in onPageFinished.
        webviewFragment.getSettings().setJavaScriptEnabled(true);
        webviewFragment.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Passes the page's html element markup, wrapped in html tags, to
                // window.HtmlViewer.showHTML within the loaded page.
                webviewFragment.loadUrl("javascript:window.HtmlViewer.showHTML"
                        + "('&lt;html&gt;'+document.getElementsByTagName('html')[0].innerHTML+'&lt;/html&gt;');");

                // Only here does the content replace the waiting panel; a load that never finishes
                // leaves the panel showing.
                waitContainer.setVisibility(View.GONE);
                webviewFragment.setVisibility(View.VISIBLE);

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        // Called after the client is installed, so this load's callbacks reach it.
        webviewFragment.loadUrl(link);
    }

}
