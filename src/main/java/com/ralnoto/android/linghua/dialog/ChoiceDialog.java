/*
 * Two-button dialog that reports the tapped button as index 0 or 1 to a ChoiceListener given
 * through setListener, then closes. Buttons are wired in initViews, which onCreate runs after
 * setting the layout.
 */
package com.ralnoto.android.linghua.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;

public class ChoiceDialog extends Dialog implements View.OnClickListener{
    public ChoiceListener listener;
    private TextView firstButton,secondButton;

    public ChoiceDialog(Context context) {
        super(context);
    }

    private void initViews() {
        firstButton = this.findViewById(R.id.tv_first);
        secondButton = this.findViewById(R.id.tv_second);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

    }

    /**
     * Works before or after show, since the click handler reads the field at tap time.
     */
    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both known ids go on to dismiss, while any other id returns early and leaves the dialog
        // open.
        switch (v.getId()) {
            case R.id.tv_first:
                if (listener != null) {
                    listener.onChoice(0);
                }
                break;
            case R.id.tv_second:
                if (listener != null) {
                    listener.onChoice(1);
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice);
        initViews();
    }

    public interface ChoiceListener {
        /**
         * pos is 0 for tv_first and 1 for tv_second.
         */
        void onChoice(int pos);
    }
}
