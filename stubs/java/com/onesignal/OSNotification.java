// Stand-in for OneSignal's OSNotification (com.onesignal).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
