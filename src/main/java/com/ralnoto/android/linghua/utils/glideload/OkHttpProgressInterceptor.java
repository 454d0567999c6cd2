/*
 * OkHttp interceptor that wraps every response body in a ProgressResponseBody, so that reads can
 * be reported as percentages. Listeners sit in a static map keyed by the full request URL string.
 * A listener must be added under that exact string before the response is wrapped. It stays in the
 * map until removeListener is called.
 */
package com.ralnoto.android.linghua.utils.glideload;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OkHttpProgressInterceptor implements Interceptor {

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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        String url = request.url().toString();
        ResponseBody originalBody = originalResponse.body();
        Response.Builder builder = originalResponse.newBuilder();
        // The body is swapped only after proceed returns, so the status and headers pass through
        // unchanged.
        Response response = builder.body(new ProgressResponseBody(url, originalBody)).build();
        return response;
    }
}
