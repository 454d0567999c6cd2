// Stand-in for SmartRefreshLayout 1.1.x's classic header (no registry serves the library): a plain
// text line shown above the content while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows only text set in the layout, without the library's arrow or state text.
 */
public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
