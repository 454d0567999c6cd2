/*
 * Builds the OkHttp logging interceptor used for network traces, writing each line at debug level
 * under the tag OkHttp.
 */
package com.ralnoto.android.linghua.utils;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogUtil {
    // Logs each request and reply line to the log
    public static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Log.d("OkHttp", message));
        // BASIC leaves out headers and bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }
}
