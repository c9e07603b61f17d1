/*
 * Text view that shows playback position and duration as clock time.
 */
package com.solvilix.tools.media.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows "position / duration" as m:ss (h:mm:ss from an hour on).
 */
public class TimelineIndicator extends AppCompatTextView {

    public TimelineIndicator(Context context) {
        super(context);
    }

    public TimelineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTime(long positionMs, long durationMs) {
        setText(format(positionMs) + " / " + format(durationMs));
    }

    /**
     * Negative times show as 0:00. Under an hour the format is m:ss, otherwise h:mm:ss: 75000 ms
     * gives 1:15 and 3723000 ms gives 1:02:03. Locale.US keeps the digits ASCII.
     */
    static String format(long ms) {
        long s = Math.max(0, ms) / 1000;
        long h = s / 3600;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
