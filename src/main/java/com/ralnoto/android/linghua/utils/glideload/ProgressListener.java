/*
 * Receives image download progress as an integer percentage from ProgressResponseBody.
 */
package com.ralnoto.android.linghua.utils.glideload;

/**
 * 下载进度回调接口
 */
public interface ProgressListener {
    void onProgress(int progress);
}
