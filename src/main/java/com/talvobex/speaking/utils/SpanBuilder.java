/*
 * Builds styled text piece by piece. The newest piece is held as a pending segment; style setters
 * apply to that segment only, and append or build moves it into the builder. For example new
 * SpanBuilder("Score ").append("95").setForegroundColor(c).build() colours only "95".
 */
package com.talvobex.speaking.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpanBuilder {

    private SpannableStringBuilder builder;

    /**
     * The segment that the setters style; it is not in builder until the next append or build.
     */
    private SpannableString pendingText;

    public SpanBuilder(CharSequence text) {
        builder = new SpannableStringBuilder();
        pendingText = new SpannableString(text);
    }

    /**
     * Appends the current pending segment each time it is called, then returns the shared builder.
     */
    public SpannableStringBuilder build() {
        builder.append(pendingText);
        return builder;
    }

    public SpanBuilder append(CharSequence text) {
        if (pendingText != null) {
            builder.append(pendingText);
        }
        pendingText = new SpannableString(text);
        return this;
    }

    public SpanBuilder setForegroundColor(int color) {
        pendingText.setSpan(new ForegroundColorSpan(color), 0, pendingText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * The value is a multiplier of the surrounding text size, so 1.5f draws the segment one and a
     * half times as large.
     */
    public SpanBuilder setRelativeSize(float sp) {
        pendingText.setSpan(new RelativeSizeSpan(sp), 0, pendingText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

}
