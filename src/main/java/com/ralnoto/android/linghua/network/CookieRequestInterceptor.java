/*
 * Adds the cookie string stored under "cookiess" to each outgoing request as a Cookie header.
 */
package com.ralnoto.android.linghua.network;

import com.ralnoto.android.linghua.utils.PreferenceUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * Description: cookie,请求拦截
 */
public class CookieRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Reads the value CookieSaveInterceptor last stored, so each request carries the cookies
        // from the most recent response that set any.
        builder.addHeader("Cookie", PreferenceUtils.getInstance().getString("cookiess", ""));
        return chain.proceed(builder.build());
    }
}
