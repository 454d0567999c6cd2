package com.ralnoto.android.linghua.network;

import com.ralnoto.android.linghua.utils.PreferenceUtils;

import g.d0;
import g.w;

import java.io.IOException;

/**
 * Description: cookie,保存拦截
 */
public class CookieSaveInterceptor implements w {

    @Override
    public d0 a(a chain) throws IOException {
        d0 response = chain.a(chain.request());
        // Skips the write when no Set-Cookie arrives, so the last stored cookie stays in use.
        if (!response.c("Set-Cookie").isEmpty()) {
            String cookie = response.b("Set-Cookie");
            PreferenceUtils.getInstance().putString("cookiess", cookie);
        }
        return response;
    }
}
