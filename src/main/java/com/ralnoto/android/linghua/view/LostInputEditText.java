/*
 * Passes each constructor straight to EditText, adding no behaviour; the two- and three-argument
 * forms let layouts inflate it from XML.
 */
package com.ralnoto.android.linghua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field used for typed dates. It behaves as a plain EditText.
 */
public class LostInputEditText extends EditText {

    public LostInputEditText(Context context) {
        super(context);
    }

    public LostInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LostInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
