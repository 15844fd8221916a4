/*
 * Lists the Konu items of a Unite received as the Serializable extra "serialized_object" and sends
 * an analytics screen view named after it. Tapping a row opens CustomWebViewActivity with the
 * chosen Konu under the same extra key, and the back button returns through onBackPressed. Views
 * and the tracker are set up in onCreate before the intent is handled, because handling it writes
 * to both.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaza.zentaza.adapter.KonuListAdapter;
import com.zentaza.zentaza.pojos.Konu;
import com.zentaza.zentaza.pojos.Unite;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class KonuListActivity extends Activity implements View.OnClickListener {

    LinearLayout                backButton;

    ListView                    listViewTestList;
    TextView                    actionBarTitle;

    Unite                       unite;

    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list);

        // The tracker is fetched before processIntent, which sends the screen hit through it.
        ZentaZaApplication application = (ZentaZaApplication) getApplication();
        mTracker = application.getDefaultTracker();

        actionBarTitle              = (TextView) findViewById(R.id.actionBarTitle);
        listViewTestList            = (ListView) findViewById(R.id.listViewTestList);
        backButton                  = (LinearLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        Intent intent = getIntent();
        // Runs after the findViewById calls because it sets the title and the list adapter.
        processIntent(intent);

        //Hides the keyboard on activity start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.backButton) {
            super.onBackPressed();
        }
    }

    /**
     * Without an intent or extras it returns early, leaving the list empty and sending no screen
     * view. The extra must hold a Unite, or the cast fails.
     */
    private void processIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        unite = (Unite) extras.getSerializable("serialized_object");

        actionBarTitle.setText("Konular");

        refreshListView(unite.getKonular());

        // The screen name is the unite's getAd() value followed by " - Android".
        mTracker.setScreenName(unite.getAd() + " - Android");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void refreshListView(final ArrayList<Konu> konular) {
        KonuListAdapter konuListAdapter = new KonuListAdapter(KonuListActivity.this,
                                                    R.layout.list_view_test_item,
                                                    konular);

        listViewTestList.setAdapter(konuListAdapter);

        // The listener closes over the same list handed to the adapter, so a row position indexes
        // konular directly.
        listViewTestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                final Konu selectedValue = (Konu) konular.get(position);

                Intent intent = new Intent(KonuListActivity.this, CustomWebViewActivity.class);
                intent.putExtra("serialized_object", selectedValue);
                startActivity(intent);
            }
        });
    }
}
