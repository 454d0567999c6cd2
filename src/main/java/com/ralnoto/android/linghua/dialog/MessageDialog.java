/*
 * One-message alert with a single OK button, used by other dialogs in this package for prompts and
 * errors. The constructor sets up the window gravity and animation before any content exists, and
 * onCreate then inflates the layout and fills in the message text. Pressing OK calls the optional
 * MessageConfirmListener and then dismisses.
 */
package com.ralnoto.android.linghua.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

    public MessageConfirmListener listener;
    private String message;
    private TextView messageView, confirmButton;

    public MessageDialog(Context context, int themeResId, String message, MessageConfirmListener listener) {
        super(context, themeResId);
        this.message = message;
        this.listener = listener;
        // The window exists as soon as the Dialog constructor returns, so gravity and animation
        // are in place before the first show.
        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        //水平居中
        wlp.gravity = Gravity.CENTER_HORIZONTAL;
        //动画
        window.setWindowAnimations(R.style.DialogAnimation);
        // setAttributes pushes the edited params back, so the window applies the new gravity.
        window.setAttributes(wlp);
    }

    private void initViews() {
        messageView = this.findViewById(R.id.tv_message);
        confirmButton = this.findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(this);
        messageView.setText(message);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // The listener may be null, and the dialog closes either way.
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        initViews();
    }

    public interface MessageConfirmListener {
        void onConfirm();
    }
}
