// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: only the members the
// app calls. keyboardEnable lets the window resize for the soft keyboard.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /**
     * Only the soft-input mode is set here; the library's init also styles the status bar.
     */
    public void init() {
        if (keyboardEnable) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
    }
}
