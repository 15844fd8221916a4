/*
 * Lists the units of one course received in the launching intent and reports a screen view for
 * that course to analytics. onCreate first takes the shared Tracker from the application, binds
 * the views and then calls processIntent. processIntent reads the Ders, passes its Unite list to a
 * DersListAdapter and sends the hit. Taps on list items are only logged, and the back button
 * returns to the previous screen.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaza.zentaza.adapter.DersListAdapter;
import com.zentaza.zentaza.pojos.Ders;
import com.zentaza.zentaza.pojos.Unite;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class DersListActivity extends Activity implements View.OnClickListener {

	TextView actionBarTitle;
	Ders ders;

	LinearLayout backButton;
	ListView listViewTestList;

	Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_list);

		// Obtain the shared Tracker instance.
		ZentaZaApplication application = (ZentaZaApplication) getApplication();
		// The Tracker is created lazily and shared by the application, so every activity sends
		// through the same instance.
		mTracker = application.getDefaultTracker();
		
		actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
		listViewTestList=(ListView)findViewById(R.id.listViewTestList);

		backButton = (LinearLayout) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		// Runs after mTracker is assigned, because processIntent sends the screen-view hit.
		processIntent(getIntent());
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backButton:

			// Calling the superclass version gives the same result as the system back key.
			super.onBackPressed();
			break;
		}
	}

	

	private void processIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		this.ders = (Ders) bundle.getSerializable("serialized_object");

		// The title is a fixed label, not the course name.
		actionBarTitle.setText("Dersler");
		ArrayList<Unite> arrDers = this.ders.getUniteler();
		
		this.refreshListView(arrDers);
		
		
		//UNIVERSAL ANALITYCS
		mTracker.setScreenName(this.ders.getAd()+" - Android");
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
	
	private void refreshListView(ArrayList<Unite> arrDers)
	{
		// Each call builds a new adapter that replaces any earlier one.
		final DersListAdapter dersListAdapter = new DersListAdapter(this, R.layout.list_view_test_item, arrDers);
		listViewTestList.setAdapter(dersListAdapter);
		listViewTestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
				// Item taps only write a log entry and open nothing.
				Log.d("CLICKED","DersListActivity");
			}
		});
	}

}
