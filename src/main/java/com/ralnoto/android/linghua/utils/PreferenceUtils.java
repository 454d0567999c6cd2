/*
 * Keeps one lazily built wrapper around the private preference file linghua, reached through
 * getInstance, with string reads and writes.
 */
package com.ralnoto.android.linghua.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnoto.android.linghua.base.MyApplication;

/**
 * The app's SharedPreferences. An unset key reads as "", since the values go into form fields and
 * request headers.
 */
public class PreferenceUtils {
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("linghua", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first calls still build only one wrapper.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(MyApplication.getInstance());
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the next getString already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }
}
