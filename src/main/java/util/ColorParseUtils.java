/*
 * Makes sure the string starts with '#' and hands it to Color.parseColor, turning any parse
 * failure into Color.TRANSPARENT.
 */
package util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses the colour strings the server sends with plans ("#RRGGBB", "#AARRGGBB", with or without
 * the '#'); an empty or malformed string gives transparent.
 */
public class ColorParseUtils {

    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            // Example: "FF0000" becomes "#FF0000", opaque red; a name such as "red" becomes "#red"
            // and fails.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
