// Stand-in for Google Analytics (play-services-analytics): its implementation is not served by any
// registry here, and an analytics service is not rebuilt. Hits are built and dropped.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        // A new object each call, where the library hands back one shared instance.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
