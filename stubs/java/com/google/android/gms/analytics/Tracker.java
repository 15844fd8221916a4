// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): accepts screen names and hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
