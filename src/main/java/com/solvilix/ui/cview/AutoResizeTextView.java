/*
 * Fixes the text to one line and turns on uniform auto-sizing, so the text size scales down to fit
 * the view's width.
 */
package com.solvilix.ui.cview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A one-line text that shrinks its size until the whole text fits its width.
 */
public class AutoResizeTextView extends AppCompatTextView {

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Auto-sizing fits text into the view's bounds, and the one-line limit is what makes the
        // width decide the size.
        setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
