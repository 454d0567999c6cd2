/*
 * Glide data fetcher that downloads one GlideUrl with OkHttp and hands Glide the body as an
 * InputStream. Glide calls loadData, then cleanup to close what was opened. cancel only sets a
 * flag, which loadData checks before the call is made. The body and the stream are kept in fields
 * so that cleanup can close them.
 */
package com.ralnoto.android.linghua.utils.glideload;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * Volatile so that a write from cancel on another thread is seen by loadData.
     */
    private volatile boolean isCancelled;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Once the call is executing, cancel no longer stops it; a fetch cancelled before this
        // point returns null instead of a stream.
        if (isCancelled) {
            return null;
        }
        Response response = client.newCall(request).execute();
        // Stored before the status check, so cleanup also closes the body of a failed response.
        responseBody = response.body();
        if (response.isSuccessful() && responseBody != null) {
            // Wrapped with the body's declared length so Glide can check it against the bytes
            // actually read.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), responseBody.contentLength());
        } else {
            throw new IOException("Request failed with code: " + response.code());
        }
        return stream;
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
            if (responseBody != null) {
                responseBody.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getId() {
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }

}
