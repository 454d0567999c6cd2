// Stand-in for the JPush SDK (cn.jpush.android.api): the push service is a device service that can't
// run here. It takes the settings the app makes and hands out no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
    }

    public static void setPushNotificationBuilder(Integer id, Object builder) {
    }
}
