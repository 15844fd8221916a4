// Stand-in for OneSignal's OSNotificationPayload (com.onesignal).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String rawPayload;
    public JSONObject additionalData;
}
