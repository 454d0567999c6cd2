/*
 * Holds shared constants: the server's success reply code and two fixed texts for loading and
 * uploading indicators.
 */
package com.ralnoto.android.linghua.utils;

public class Constants {
    // The server's code for a successful reply
    public static final int SUCCESS_CODE = 200;
    public static final String loadingText = "加載中...";
    public static final String uploadingText = "上傳中...";
}
