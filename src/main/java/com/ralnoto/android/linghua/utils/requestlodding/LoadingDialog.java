/*
 * Builds a Dialog around a new MProgressWheel at construction; setConfig then copies the config's
 * cancelable setting, true by default, onto it.
 */
package com.ralnoto.android.linghua.utils.requestlodding;

import android.app.Dialog;
import android.content.Context;

/**
 * A loading dialog holding an MProgressWheel. Its settings come from a LoadingDialogConfig.
 */
public class LoadingDialog {
    private Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new MProgressWheel(context));
    }

    public void setConfig(LoadingDialogConfig config) {
        // Only cancelable is applied; the outer class reads the nested class's private field
        // directly.
        dialog.setCancelable(config.cancelable);
    }

    public static class LoadingDialogConfig {
        private boolean cancelable = true;

        public LoadingDialogConfig(Context context) {
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }
}
