/*
 * Sets up process-wide services when the app starts: crash reporting, OneSignal push handling and
 * a lazily created Google Analytics tracker. Android calls attachBaseContext before onCreate, so
 * MultiDex is installed before any of this setup runs. The inner handler receives both push events
 * and only logs them. Activities reach analytics through getDefaultTracker, which creates the
 * tracker on its first call and returns that same instance afterwards.
 */
package com.zentaza.zentaza;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class ZentaZaApplication extends Application {
  private Tracker mTracker;
  
  @Override
  public void onCreate() {
      super.onCreate();
  
      Fabric.with(this, new Crashlytics());
      
      NotificationHandler notificationHandler=new NotificationHandler();
      
      // A single handler object serves both the opened and the received callbacks, and the builder
      // also enables OneSignal's location prompt.
      OneSignal.startInit(this).setNotificationOpenedHandler(notificationHandler).setNotificationReceivedHandler(notificationHandler).autoPromptLocation(true).init();
      
  }
  
  
  
  private class NotificationHandler implements OneSignal.NotificationOpenedHandler,OneSignal.NotificationReceivedHandler {

	@Override
	public void notificationReceived(OSNotification notification) {
		
		Log.d("DOPING_HAFIZA_LOG_TAG", "notificationReceived rawPayload="+notification.payload.rawPayload);
		
	}

	@Override
	public void notificationOpened(OSNotificationOpenResult result) {
		
		OSNotificationAction.ActionType actionType = result.action.type;
	    JSONObject data = result.notification.payload.additionalData;
	    String customKey;

	    if (data != null) {
	      // With a null fallback, a missing key leaves customKey null and the log below is
	      // skipped.
	      customKey = data.optString("customkey", null); // customkey is parsed as a String
	      
	      if (customKey != null)
	        Log.i("DOPING_HAFIZA_LOG_TAG", "customkey set with value: " + customKey);
	    }
	    
	    // ActionTaken marks a press on a notification action button, whose id is then logged.
	    if (actionType == OSNotificationAction.ActionType.ActionTaken) {
	        Log.i("DOPING_HAFIZA_LOG_TAG", "Button pressed with id: " + result.action.actionID);
	      }
		
	}
	
 }
  
  /**
   * synchronized keeps two first calls on different threads from creating two trackers.
   */
  synchronized public Tracker getDefaultTracker() {
	    if (mTracker == null) {
	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	      mTracker = analytics.newTracker("UA-XXXXXXXX-X");
	    }
	    return mTracker;
	  }
  
  @Override
  protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      // Installing here, before onCreate, lets classes in the secondary dex files load during
      // onCreate.
      MultiDex.install(this);
  }
}
