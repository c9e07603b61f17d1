/*
 * format clamps negatives to zero and truncates to whole seconds; formatDuration is the same call.
 */
package util;

import java.util.Locale;

/**
 * Playback times as text: minutes and seconds ("03:07"), with hours in front from an hour on
 * ("1:02:05").
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String format(long millis) {
        // Example: 187000 ms is 187 s, "03:07"; 3725000 ms is 3725 s with hours 1, "1:02:05"; -5
        // gives "00:00".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(long millis) {
        return format(millis);
    }
}
