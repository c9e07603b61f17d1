/*
 * Holds static helpers: a field-by-field copy between layout cursors and a null-safe equality
 * test.
 */
package com.solvilix.lib.texas.utils;

import util.LayoutCursor;

/**
 * Small helpers of the text engine.
 */
public final class TexasUtils {

    private TexasUtils() {
    }

    /** Copies every field of src into dst; a null src clears dst. */
    public static void copy(LayoutCursor dst, LayoutCursor src) {
        if (src == null) {
            dst.clear();
            return;
        }
        dst.set(src.left, src.top, src.right, src.bottom);
        dst.start = src.start;
        dst.end = src.end;
    }

    public static boolean equals(Object a, Object b) {
        // Two nulls count as equal, and equals is only called on a non-null a.
        return a == b || (a != null && a.equals(b));
    }
}
