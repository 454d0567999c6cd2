/*
 * Reads uid and version from preferences on every call, so a change to either takes effect on the
 * next request without rebuilding the client. The device header is always the fixed value android.
 */
package com.ralnoto.android.linghua.network;

import android.util.Log;

import com.ralnoto.android.linghua.utils.PreferenceUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * Adds uid, device and version headers to every request.
 */
public class HeaderInterceptor implements Interceptor{
    private Request mCachedRequest;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("uid", PreferenceUtils.getInstance().getString("uid"));
        builder.addHeader("device", "android");
        builder.addHeader("version", PreferenceUtils.getInstance().getString("version"));
        Request request = builder.build();
        // Overwritten on every call, so it holds only the latest request this instance has built.
        mCachedRequest = request;
        Log.w("RetrofitBack","請求頭：版本號="+PreferenceUtils.getInstance().getString("version"));
        Log.w("RetrofitBack","請求頭：uid="+PreferenceUtils.getInstance().getString("uid"));
        return chain.proceed(request);
    }
}
