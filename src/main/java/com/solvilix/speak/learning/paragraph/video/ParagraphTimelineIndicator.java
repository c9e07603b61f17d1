/*
 * Text view that shows a media position and duration as clock times, for example " 0:05 / 3:20".
 * Two styleable booleans, read once at construction, choose whether the position part, the
 * duration part or both appear. updateText formats each enabled value through one StringBuilder
 * and Formatter pair that is reused across calls.
 */
package com.solvilix.speak.learning.paragraph.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import res.MediaStyleable;

import java.util.Formatter;
import java.util.Locale;

public class ParagraphTimelineIndicator extends AppCompatTextView {

    private StringBuilder builder;

    private Formatter formatter;

    private boolean showDuration = true;

    private boolean showPosition = true;

    public ParagraphTimelineIndicator(Context context) {
        this(context, null);
    }

    public ParagraphTimelineIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParagraphTimelineIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, MediaStyleable.tools_media_TimelineIndicator, defStyleAttr, 0);
            try {
                showDuration = attributes.getBoolean(0, showDuration);
                showPosition = attributes.getBoolean(1, showPosition);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                attributes.recycle();
            }
        }

        builder = new StringBuilder();
        formatter = new Formatter(builder, Locale.getDefault());
    }

    /**
     * Rounds to the nearest second and drops the hours when they are zero. For example, 3,725,400
     * ms becomes 3725 s, shown as 1:02:05, while 59,500 ms rounds up to 60 s and shows as " 1:00",
     * with the minutes space-padded to two places. Negative times show as zero.
     */
    private String formatTime(long timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        long totalSeconds = (timeMs + 500L) / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = (totalSeconds / 60L) % 60L;
        long hours = totalSeconds / 3600L;
        // The formatter appends to the shared builder, so the builder is cleared first; otherwise
        // each result would also contain the text of every earlier call.
        builder.setLength(0);
        final String text;
        if (hours > 0) {
            text = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            text = formatter.format("%2d:%02d", minutes, seconds).toString();
        }
        return text;
    }

    public void updateText(long position, long duration) {
        String currentText = null;
        String durationText = null;
        if (showPosition) {
            currentText = formatTime(position);
        }
        if (showDuration) {
            durationText = formatTime(duration);
        }

        // formatTime never returns an empty string, so the branch taken depends only on the two
        // flags; with both flags off the view is cleared.
        if (!TextUtils.isEmpty(currentText) && !TextUtils.isEmpty(durationText)) {
            setText(String.format("%s /%s", currentText, durationText));
        } else if (!TextUtils.isEmpty(currentText)) {
            setText(currentText);
        } else if (!TextUtils.isEmpty(durationText)) {
            setText(durationText);
        } else {
            setText("");
        }
    }
}
