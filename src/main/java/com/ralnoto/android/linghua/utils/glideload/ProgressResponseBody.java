package com.ralnoto.android.linghua.utils.glideload;

import android.util.Log;

import g.e0;
import g.x;

import h.a0;
import h.g_2;
import h.j_2;
import h.o;

import java.io.IOException;

/**
 * 返回响应内容的包装类
 */
public class ProgressResponseBody extends e0 {
    private e0 originalBody;
    private ProgressListener progressListener;
    private g_2 bufferedSource;

    public ProgressResponseBody(String url, e0 responseBody) {
        originalBody = responseBody;
        // The listener is looked up once here, so one added later for this URL is not used.
        progressListener = OkHttpProgressInterceptor.progressListeners.get(url);
    }

    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    @Override
    public x contentType() {
        return originalBody.contentType();
    }

    @Override
    public g_2 source() {
        // Wrapped once and cached, so repeated calls share one read position and one byte counter.
        if (bufferedSource == null) {
            bufferedSource = o.a(new ProgressSource(originalBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends j_2 {
        // 当前读取字节数
        long totalBytes = 0;
        int lastProgress;

        ProgressSource(a0 source) {
            super(source);
        }

        @Override
        public long read(h.e_2 sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long contentLength = originalBody.contentLength();
            if (bytesRead == -1) {
                // End of stream forces the count to the full length, so the last report is 100.
                totalBytes = contentLength;
            } else {
                totalBytes += bytesRead;
            }
            // Percentage of the content length, e.g. 512 of 2048 bytes gives 25.
            int progress = (int) (100f * totalBytes / contentLength);
            Log.d("ProgressResponseBody", "download progress is " + progress);
            // Calls back only when the whole percent changes, not on every read.
            if (progressListener != null && progress != lastProgress) {
                progressListener.onProgress(progress);
            }
            // Listener dropped once complete, so later reads report nothing.
            if (progressListener != null && totalBytes == contentLength) {
                progressListener = null;
            }
            lastProgress = progress;
            return bytesRead;
        }
    }


}
