// Stand-in for Bugly's crash reporting (com.tencent.bugly.crashreport): the library is served, but it
// uploads to its own servers, which can't be reached here, so crash reports are not rebuilt. It takes
// the app's settings and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /**
     * No uncaught-exception handler is installed, so crashes reach the default handler as before.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }
    }
}
