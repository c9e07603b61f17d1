/*
 * Static helper that renders an HTML string as a Spanned for text views.
 */
package com.solvilix.utils;

import android.text.Html;

/** Turns the server's marked-up text (HTML tags, <br> line breaks) into styled text; null gives "". */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static CharSequence format(String text) {
        if (text == null) {
            return "";
        }
        // FROM_HTML_MODE_LEGACY needs API 24.
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }
}
