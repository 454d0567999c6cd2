package com.ralnoto.android.linghua.network;

import android.util.Log;

import com.ralnoto.android.linghua.utils.PreferenceUtils;

import g.b0;
import g.d0;
import g.w;

import java.io.IOException;

/**
 * Adds uid, device and version headers to every request.
 */
public class HeaderInterceptor implements w{
    /**
     * Overwritten on each call, so it holds only the latest request built here.
     */
    private b0 mCachedRequest;

    @Override
    public d0 a(a chain) throws IOException {
        b0.a builder = chain.request().g();
        // Read from preferences per request, so a new uid or version applies on the next call.
        builder.a("uid", PreferenceUtils.getInstance().getString("uid"));
        builder.a("device", "android");
        builder.a("version", PreferenceUtils.getInstance().getString("version"));
        mCachedRequest = builder.a();
        Log.w("RetrofitBack","請求頭：版本號="+PreferenceUtils.getInstance().getString("version"));
        Log.w("RetrofitBack","請求頭：uid="+PreferenceUtils.getInstance().getString("uid"));
        return chain.a(mCachedRequest);
    }
}
