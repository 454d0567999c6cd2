/*
 * The constructor hooks a global layout listener onto the view's tree; every layout pass runs
 * checkKeyboard, which compares the visible window frame with the root view's height and, through
 * the keyboardShown flag, turns repeated passes into single shown or hidden calls to the
 * listeners.
 */
package com.ralnoto.android.linghua.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a view's window for the soft keyboard. When the visible part of the window shrinks by
 * more than a quarter of the screen, the keyboard counts as shown, with that height; when it grows
 * back, as hidden. Each listener is told once per change.
 */
public class KeyboardStateObserver {

    private final View view;
    private final List<OnKeyboardStateListener> listeners = new ArrayList<>();
    /**
     * Starts false, so a keyboard already open when the observer is made is reported at the first
     * layout pass.
     */
    private boolean keyboardShown;

    public KeyboardStateObserver(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    /**
     * Listeners are not deduplicated, and one added late hears nothing until the next change.
     */
    public void addListener(OnKeyboardStateListener listener) {
        listeners.add(listener);
    }

    private void checkKeyboard() {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int screenHeight = view.getRootView().getHeight();
        // For a root 1920 tall with the visible frame ending at 1100, this is 820, above the
        // threshold of 480, so the keyboard counts as shown.
        int keyboardHeight = screenHeight - visible.bottom;
        if (keyboardHeight > screenHeight / 4) {
            if (!keyboardShown) {
                keyboardShown = true;
                for (OnKeyboardStateListener listener : listeners) {
                    listener.onKeyboardShown(keyboardHeight);
                }
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            for (OnKeyboardStateListener listener : listeners) {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface OnKeyboardStateListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
