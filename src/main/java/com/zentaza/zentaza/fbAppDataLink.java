/*
 * Shows a layout with one text view and asks the Facebook SDK for deferred app link data. The
 * completion handler only writes a debug log line; the fetched data is neither shown nor stored.
 */
package com.zentaza.zentaza;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.applinks.AppLinkData;

public class fbAppDataLink extends AppCompatActivity {

    TextView applinkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_app_data_activity);
        applinkText = (TextView) findViewById(R.id.applinkText);

        AppLinkData.createFromActivity(this);

        AppLinkData.fetchDeferredAppLinkData(getApplicationContext(),
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        Log.d("APPDATALINK", "TEST");
                    }
                });
    }
}
