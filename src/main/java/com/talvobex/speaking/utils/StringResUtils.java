/*
 * Static access to string resources, with a fallback for formats that the standard formatter
 * rejects.
 */
package com.talvobex.speaking.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.StringRes;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.UnknownFormatConversionException;

public class StringResUtils {

    private static Resources resources;

    /**
     * Must run before any getter, since the getters read the static Resources field.
     */
    public static void init(Context context) {
        resources = context.getResources();
    }

    public static String getString(@StringRes int id) {
        return resources.getString(id);
    }

    /**
     * When formatting fails with an unknown conversion, the resource is treated as URL-encoded
     * text and retried.
     */
    public static String getFormattedString(@StringRes int id, Object... formatArgs) {
        try {
            return resources.getString(id, formatArgs);
        } catch (UnknownFormatConversionException e) {
            return formatWithEncoding(e, id, formatArgs);
        }
    }

    private static String formatWithEncoding(UnknownFormatConversionException e,
                                             @StringRes int id, Object... formatArgs) {
        try {
            // The decoded string is formatted with the configuration locale and the result is
            // URL-encoded again, so callers receive encoded text. If any step fails, the first
            // exception is rethrown instead of the new one.
            String format = URLDecoder.decode(resources.getString(id), "UTF-8");
            String text = String.format(resources.getConfiguration().locale, format, formatArgs);
            return URLEncoder.encode(text, "UTF-8");
        } catch (Throwable t) {
            throw e;
        }
    }

}
