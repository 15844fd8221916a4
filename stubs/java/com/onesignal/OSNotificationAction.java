// Stand-in for OneSignal's OSNotificationAction (com.onesignal).
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        ActionTaken
    }

    public ActionType type;
    public String actionID;
}
