/*
 * A null or empty id gives an empty string; any other id goes through java.util.TimeZone.
 */
package timeutils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows a time zone id with its offset from GMT, e.g. "Asia/Shanghai (GMT+08:00)".
 */
public class TimeZoneUtils {

    public static String format(String timeZone) {
        if (timeZone == null || timeZone.isEmpty()) {
            return "";
        }
        // The raw offset leaves daylight saving out, and an unknown id yields GMT. Taking Math.abs
        // before splitting keeps the sign in front, so -210 minutes prints "-03:30".
        int minutes = TimeZone.getTimeZone(timeZone).getRawOffset() / 60000;
        return String.format(Locale.US, "%s (GMT%s%02d:%02d)", timeZone, minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
