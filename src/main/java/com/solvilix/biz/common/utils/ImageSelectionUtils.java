/*
 * One static, locked list holds the chosen uris; select, unselect and clear change it, and
 * getSelected hands out copies.
 */
package com.solvilix.biz.common.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for one upload, shared by the picker screens and the screens that upload
 * them, in the order they were chosen.
 */
public class ImageSelectionUtils {

    private static final List<Uri> sSelected = new ArrayList<>();

    /** Adds the uri unless max pictures are already chosen; false then. */
    public static synchronized boolean select(Uri uri, int max) {
        // A uri that is already chosen returns true without being added again. Otherwise, with max
        // 3 and three already chosen, a new uri returns false.
        if (sSelected.contains(uri)) {
            return true;
        }
        if (sSelected.size() >= max) {
            return false;
        }
        return sSelected.add(uri);
    }

    public static synchronized void unselect(Uri uri) {
        sSelected.remove(uri);
    }

    public static synchronized boolean isSelected(Uri uri) {
        return sSelected.contains(uri);
    }

    public static synchronized List<Uri> getSelected() {
        // Returns a copy, so callers may unselect while looping over it.
        return new ArrayList<>(sSelected);
    }

    public static synchronized void clear() {
        sSelected.clear();
    }
}
