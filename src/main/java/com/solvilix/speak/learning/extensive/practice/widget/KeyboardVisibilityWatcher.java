/*
 * Measures the soft-keyboard height by watching layout passes on a root view and comparing the
 * window's visible display frame with the first height it saw. The constructor registers the
 * layout listener straight away. The first callback only records that baseline. Each later
 * callback reports the baseline minus the current height, which is 0 when the keyboard is closed.
 * The listener stays on the root view's tree until unregisterLayoutListener is called.
 */
package com.solvilix.speak.learning.extensive.practice.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * 软键盘高度监听器
 *
 */
public class KeyboardVisibilityWatcher {

    public interface KeyboardHeightListener {

        void onKeyboardHeightChanged(int keyboardHeight);

    }

    private final KeyboardHeightListener keyboardListener;

    private final Window window;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Baseline visible-frame height: 0 means it has not been captured yet, and once set it is
     * never updated.
     */
    private int lastVisibleHeight = 0;

    private final View rootView;

    public KeyboardVisibilityWatcher(Window window, View root, KeyboardHeightListener listener) {
        this.window = window;
        this.keyboardListener = listener;
        this.rootView = root;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                KeyboardVisibilityWatcher.this.window.getDecorView().getWindowVisibleDisplayFrame(r);
                int rectHeight = r.height();
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = rectHeight;
                } else {
                    // For example, a baseline of 1800 and a current frame of 1000 reports 800. A
                    // later frame back at 1800 reports 0.
                    int keyboardHeight = lastVisibleHeight - rectHeight;
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardHeightChanged(keyboardHeight);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregisterLayoutListener() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
