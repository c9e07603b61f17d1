/*
 * Example: 9999 gives "9999", 12345 gives "1.2万", and 99999 rounds to "10.0万"; Locale.US keeps the
 * dot as decimal mark.
 */
package util;

import java.util.Locale;

/**
 * Short text for a count: as is below ten thousand, else in 万 with one decimal ("1.2万").
 */
public final class SubscriberFormatter {

    private SubscriberFormatter() {
    }

    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }
}
