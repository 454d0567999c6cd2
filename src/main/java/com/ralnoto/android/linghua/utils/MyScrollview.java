/*
 * Extends NestedScrollView with a single listener slot: each onScrollChanged first lets the
 * superclass update, then passes the view with its new and old offsets to whichever listener was
 * set last.
 */
package com.ralnoto.android.linghua.utils;

import android.content.Context;
import android.util.AttributeSet;
import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports each scroll change to its listener.
 */
public class MyScrollview extends NestedScrollView {
    private OnScrollViewListener scrollViewListener;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new listener replaces the old one, and null stops the reports.
     */
    public void setScrollViewListener(OnScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so the listener sees the view already at x, y.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollViewChanged(this, x, y, oldx, oldy);
        }
    }

    public interface OnScrollViewListener {
        void onScrollViewChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);
    }
}
