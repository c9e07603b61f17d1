/*
 * Formats strings through one reused Formatter and buffer, and turns millisecond durations into
 * clock text.
 */
package com.talvobex.speaking.utils;

import java.util.Formatter;

public class TimeFormatter {

    private final StringBuffer formatBuffer = new StringBuffer();

    private final Formatter formatter = new Formatter(formatBuffer);

    public String format(String pattern, Object... args) {
        // Each call clears and refills the same buffer, so the returned string is copied out
        // before the next call.
        formatBuffer.setLength(0);
        formatter.format(pattern, args);
        return formatBuffer.toString();
    }

    /**
     * @param duration 单位毫秒
     */
    public String formatDuration(long duration) {
        // Under one hour gives mm:ss, so 125000 ms becomes "02:05". From one hour on gives
        // hh:mm:ss, so 3725000 ms becomes "01:02:05". Hours above 99 print with more digits.
        boolean hasHour = duration >= 3600 * 1000;
        if (!hasHour) {
            return format("%02d:%02d",
                    duration / 1000 / 60,
                    duration % (1000 * 60) / 1000);
        } else {
            return format("%02d:%02d:%02d",
                    duration / (3600 * 1000),
                    duration % (3600 * 1000) / (1000 * 60),
                    duration % (1000 * 60) / 1000);
        }
    }

}
