/*
 * Returns the device brand reported by android.os.Build.
 */
package com.ralnoto.android.linghua.utils;

import android.os.Build;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    /**
     * 获取设备厂商
     */
    public static String getBrand() {
        return Build.BRAND;
    }
}
