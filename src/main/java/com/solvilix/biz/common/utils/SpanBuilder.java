/*
 * Keeps finished segments in a builder and holds the newest segment apart as pending. Style calls
 * span the whole pending segment, append moves it into the builder, and build joins both. For
 * example, new SpanBuilder("3").color(red).append(" days").size(24).build() gives "3 days" with a
 * red "3" and a 24px " days".
 */
package com.solvilix.biz.common.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.graphics.drawable.Drawable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text segment by segment: each style call applies to the last segment given to the
 * constructor or append.
 */
public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private SpannableString pending;

    public SpanBuilder(CharSequence text) {
        pending = new SpannableString(text);
    }

    public SpanBuilder append(CharSequence text) {
        // Once committed, a segment can no longer be styled.
        builder.append(pending);
        pending = new SpannableString(text);
        return this;
    }

    public SpanBuilder color(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /** Text size in pixels. */
    public SpanBuilder size(int px) {
        return span(new AbsoluteSizeSpan(px));
    }

    public SpanBuilder relativeSize(float proportion) {
        return span(new RelativeSizeSpan(proportion));
    }

    /** A Typeface style such as Typeface.BOLD. */
    public SpanBuilder style(int style) {
        return span(new StyleSpan(style));
    }

    /**
     * Draws the last segment as the drawable at its own size; align is an ImageSpan alignment.
     */
    public SpanBuilder appendDrawable(Drawable drawable, int align) {
        // The image replaces the segment's characters, so the segment needs text to carry it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return span(new ImageSpan(drawable, align));
    }

    public SpannableStringBuilder build() {
        // A fresh builder is returned, so build can be called again and the SpanBuilder stays
        // usable.
        return new SpannableStringBuilder(builder).append(pending);
    }

    private SpanBuilder span(Object span) {
        pending.setSpan(span, 0, pending.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
