package com.ralnoto.android.linghua.utils.glideload;

import d.a.a.l;

import g.b0;
import g.d0;
import g.e0;
import g.z;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches one image stream; the body and stream are kept in fields so the cleanup method can close
 * them.
 */
public class OkHttpStreamFetcher implements d.a.a.q.h.c_2<InputStream> {
    private final z client;
    private final d.a.a.q.j.d_2 glideUrl;
    private InputStream stream;
    private e0 responseBody;
    /**
     * volatile so a cancel from another thread is seen by the fetching thread.
     */
    private volatile boolean isCancelled;

    public OkHttpStreamFetcher(z client, d.a.a.q.j.d_2 glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public InputStream a(l priority) throws Exception {
        b0.a requestBuilder = new b0.a().b(glideUrl.c());
        for (Map.Entry<String, String> headerEntry : glideUrl.b().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.a(key, headerEntry.getValue());
        }
        b0 request = requestBuilder.a();
        // Cancellation is checked only before the call; once executing, the request runs to the
        // end.
        if (isCancelled) {
            return null;
        }
        d0 response = client.a(request).execute();
        responseBody = response.a();
        // Anything outside the accepted case throws with the code, so the caller never gets a null
        // stream from a finished call.
        if (response.p() && responseBody != null) {
            stream = d.a.a.w.b.a(responseBody.byteStream(), responseBody.contentLength());
        } else {
            throw new IOException("Request failed with code: " + response.l());
        }
        return stream;
    }

    @Override
    public void a() {
        // Either field may still be null if the fetch failed or was cancelled; close errors are
        // only logged.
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
    public String b() {
        return glideUrl.a();
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }

}
