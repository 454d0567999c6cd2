// Stand-in for Google Analytics' tracker (see GoogleAnalytics): hits are dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> params) {
    }

    public void setScreenName(String screenName) {
    }
}
