/*
 * Builds a spinning, cancellable progress HUD that dims the background by half, shows it at once,
 * and returns it so the caller can dismiss it later.
 */
package com.ralnoto.android.linghua.dialog;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class ProgressHudFactory {
    /**
     * 等待对话框
     */
    public static KProgressHUD createProgressHud(Context activity) {
        KProgressHUD progressHUD = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setDimAmount(0.5f);
        progressHUD.show();
        return progressHUD;
    }
}
