/*
 * Patterns and formatters that turn the server's timestamps with a zone offset into text that
 * shows only the day. Callers either build the two formatters once and pass them to formatDate, or
 * they call parse and format with a pattern string, which make a new SimpleDateFormat on every
 * call so that no formatter state is shared between calls. Every formatter uses Locale.US, so
 * digits do not follow the device's language.
 */
package no;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's ISO 8601 timestamps into the dates the lists show.
 */
public class DateFormatUtils {

    public static SimpleDateFormat createInputFormat() {
        // XXX reads an offset written as +08:00 or as Z; a text with no offset fails to parse.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
    }

    public static SimpleDateFormat createOutputFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * The pattern of the dates the lists show.
     */
    public static String getDefaultPattern() {
        return "yyyy-MM-dd";
    }

    /** The pattern of the server's timestamps. */
    public static String getIsoPattern() {
        return "yyyy-MM-dd'T'HH:mm:ssXXX";
    }

    /** The pattern of the dates a comment shows. */
    public static String getDisplayPattern() {
        return getDefaultPattern();
    }

    /** Null for a text the pattern cannot read. */
    public static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * A text the input format cannot read is returned as it is.
     */
    public static String formatDate(SimpleDateFormat input, SimpleDateFormat output, String text) {
        if (text == null) {
            return null;
        }
        try {
            // The output formatter uses the device's time zone, so 01:30 at +08:00, read on a
            // device set to UTC, shows the day before.
            return output.format(input.parse(text));
        } catch (ParseException e) {
            return text;
        }
    }
}
