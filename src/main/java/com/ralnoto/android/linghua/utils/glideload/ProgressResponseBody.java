/*
 * Response body that forwards length and type to the wrapped body and counts bytes as they are
 * read through its source. The listener is looked up once, by URL, when the body is made. Each
 * read turns the running byte count into a percentage, and the listener is called only when that
 * percentage changes. Once the count reaches the content length the listener is dropped.
 */
package com.ralnoto.android.linghua.utils.glideload;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * 返回响应内容的包装类
 */
public class ProgressResponseBody extends ResponseBody {
    private ResponseBody originalBody;
    private ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        originalBody = responseBody;
        progressListener = OkHttpProgressInterceptor.progressListeners.get(url);
    }

    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return originalBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Built once and cached, so repeated source calls share one byte counter and one
            // buffer.
            bufferedSource = Okio.buffer(new ProgressSource(originalBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        // 当前读取字节数
        long totalBytes = 0;
        /**
         * Starts at 0, so a read that still rounds to 0 percent sends no callback.
         */
        int lastProgress;

        ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long contentLength = originalBody.contentLength();
            if (bytesRead == -1) {
                // End of stream sets the count to the content length, which with a known length
                // gives 100.
                totalBytes = contentLength;
            } else {
                totalBytes += bytesRead;
            }
            // Percentage of the content length, e.g. 512 of 2048 bytes gives 25. With no length
            // known (-1, chunked) or an empty body, only the end is reported, as 100.
            int progress = contentLength > 0 ? (int) (100f * totalBytes / contentLength) : (bytesRead == -1 ? 100 : 0);
            Log.d("ProgressResponseBody", "download progress is " + progress);
            if (progressListener != null && progress != lastProgress) {
                progressListener.onProgress(progress);
            }
            // With an unknown length the end also matches here, since the count and the length are
            // then both -1.
            if (progressListener != null && totalBytes == contentLength) {
                progressListener = null;
            }
            lastProgress = progress;
            return bytesRead;
        }
    }


}
