/*
 * Turns a HorizontalScrollView into a swipe-to-reveal row: onLayout measures the menu,
 * onTouchEvent reports the start of each drag and snaps open or shut on release, and the open and
 * sliding flags carry state between these calls.
 */
package com.ralnoto.android.linghua.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A row that slides left to show a menu. Its single child is a horizontal layout whose last child
 * is the menu, laid out past the right edge. Letting go past half the menu's width opens it, and
 * anything less slides back closed.
 */
public class SlidingButtonView extends HorizontalScrollView {

    private SlidingButtonListener listener;
    /**
     * Width of the content's last child, updated on each layout; it stays 0 until laid out, which
     * keeps the menu from opening.
     */
    private int menuWidth;
    private boolean open;
    private boolean sliding;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                menuWidth = content.getChildAt(content.getChildCount() - 1).getWidth();
            }
        }
        // A relaid row that isn't open is reset to closed, so a reused row shows no leftover
        // offset.
        if (changed && !open) {
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The sliding flag limits onSlidingStart to once per gesture; the event still goes
                // on to the superclass, which does the scrolling.
                if (!sliding) {
                    sliding = true;
                    if (listener != null) {
                        listener.onSlidingStart(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // With a 200-pixel menu, a release at 100 opens and one at 99 closes; a menu width
                // of 0 always closes.
                if (getScrollX() >= menuWidth / 2 && menuWidth > 0) {
                    openMenu();
                } else {
                    closeMenu();
                }
                // Returning before the superclass means HorizontalScrollView's own release
                // handling, such as a fling, never runs, so only the snap moves the row.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu() {
        smoothScrollTo(menuWidth, 0);
        // open changes as soon as the scroll starts, not when it ends.
        open = true;
        if (listener != null) {
            listener.onMenuOpened(this);
        }
    }

    /**
     * Public so a listener can close other rows; unlike openMenu it tells the listener nothing.
     */
    public void closeMenu() {
        smoothScrollTo(0, 0);
        open = false;
    }

    public interface SlidingButtonListener {
        void onMenuOpened(View view);

        void onSlidingStart(SlidingButtonView view);
    }
}
