/*
 * Times each OkHttp call around chain.proceed and logs the url, reply code and milliseconds at
 * debug level under the tag RetrofitBack.
 */
package com.ralnoto.android.linghua.utils;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call's url, reply code and time taken.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        // If proceed throws, nothing is logged and the failure passes up to the caller.
        Response response = chain.proceed(request);
        // Nanoseconds divided by a million, truncated: 12,345,678 ns logs as 12 ms.
        Log.d("RetrofitBack", request.url() + " -> " + response.code() + " in "
                + (System.nanoTime() - start) / 1000000 + " ms");
        return response;
    }
}
