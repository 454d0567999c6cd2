/*
 * Stores the cookies a response sets, so that CookieRequestInterceptor can send them with later
 * requests.
 */
package com.ralnoto.android.linghua.network;

import com.ralnoto.android.linghua.utils.PreferenceUtils;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * Description: cookie,保存拦截
 */
public class CookieSaveInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.headers("Set-Cookie").isEmpty()) {
            // Every Set-Cookie's name=value, without its attributes, as one Cookie header value.
            String cookie = "";
            for (String header : response.headers("Set-Cookie")) {
                // For example, "a=1; Path=/" and "b=2; HttpOnly" give "a=1; b=2".
                cookie += (cookie.isEmpty() ? "" : "; ") + header.split(";")[0];
            }
            // Replaces the stored value as a whole, so any cookie that this response does not set
            // is dropped.
            PreferenceUtils.getInstance().putString("cookiess", cookie);
        }
        return response;
    }
}
