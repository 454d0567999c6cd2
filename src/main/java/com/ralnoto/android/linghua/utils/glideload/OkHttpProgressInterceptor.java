package com.ralnoto.android.linghua.utils.glideload;

import g.b0;
import g.d0;
import g.e0;
import g.w;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OkHttpProgressInterceptor implements w {

    /**
     * 此map主要的作用就是将OkhttpResponseBody与进度监听做了一个关联
     * 然后就可以通过拦截器来加工ResponseBody了
     */
    final static Map<String, ProgressListener> progressListeners = new HashMap<>();

    public static void removeListener(String url) {
        progressListeners.remove(url);
    }

    public static void addListener(String url, ProgressListener listener) {
        progressListeners.put(url, listener);
    }

    @Override
    public d0 a(w.a chain) throws IOException {
        b0 request = chain.request();
        d0 originalResponse = chain.a(request);
        String url = request.h().toString();
        e0 originalBody = originalResponse.a();
        d0.a builder = originalResponse.s();
        // Every response body is wrapped, whether or not a listener exists for its URL.
        d0 response = builder.a(new ProgressResponseBody(url, originalBody)).a();
        return response;
    }
}
