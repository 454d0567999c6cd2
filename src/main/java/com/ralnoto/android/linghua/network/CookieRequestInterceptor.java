package com.ralnoto.android.linghua.network;

import com.ralnoto.android.linghua.utils.PreferenceUtils;

import g.b0;
import g.d0;
import g.w;

import java.io.IOException;

/**
 * Description: cookie,请求拦截
 */
public class CookieRequestInterceptor implements w {

    @Override
    public d0 a(a chain) throws IOException {
        b0.a builder = chain.request().g();
        // Reads the value CookieSaveInterceptor stores, which is empty until one has been saved.
        builder.a("Cookie", PreferenceUtils.getInstance().getString("cookiess", ""));
        return chain.a(builder.a());
    }
}
