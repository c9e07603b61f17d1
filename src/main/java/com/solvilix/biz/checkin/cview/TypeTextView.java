/*
 * Keeps the full text and a count of shown characters. typer reposts itself every CHAR_DELAY_MS,
 * adds one character per run, and stops when the count reaches the text's length.
 */
package com.solvilix.biz.checkin.cview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that types its text out one character at a time.
 */
public class TypeTextView extends AppCompatTextView {

    private static final long CHAR_DELAY_MS = 120;

    private CharSequence target = "";
    private int shown;

    /**
     * For example, "abc" shows "a" at once, "ab" 120 ms later and "abc" at 240 ms, then posts
     * nothing more.
     */
    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            if (shown < target.length()) {
                shown++;
                setText(target.subSequence(0, shown));
                postDelayed(this, CHAR_DELAY_MS);
            }
        }
    };

    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void typeText(CharSequence text) {
        // Removing the pending run first makes a new text restart the typing, instead of two
        // typers running at double speed.
        removeCallbacks(typer);
        target = text == null ? "" : text;
        shown = 0;
        setText("");
        post(typer);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the chain so a detached view is not updated any more.
        removeCallbacks(typer);
        super.onDetachedFromWindow();
    }
}
