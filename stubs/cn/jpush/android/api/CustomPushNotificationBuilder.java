// Stand-in for the JPush SDK's custom-layout notification style (the push service can't run here).
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
    public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
        // The layout and view ids are dropped; the SDK lays notifications out with them.
        super(context);
    }
}
