/*
 * Static pass-throughs to ViewTransitions for showing and hiding a view in a container, plus a
 * check that needs no transition state.
 */
package com.solvilix.speak.learning.common.utils;

import android.view.View;
import android.view.ViewGroup;

import util.ViewTransitions;

/** The story screen's overlays in its container: util.ViewTransitions' show and hide, and whether one is in. */
public final class ViewContainerUtils {

    private ViewContainerUtils() {
    }

    public static void attach(ViewGroup container, View view) {
        ViewTransitions.show(container, view);
    }

    public static void detach(ViewGroup container, View view) {
        ViewTransitions.hide(container, view);
    }

    public static boolean isAttached(ViewGroup container, View view) {
        // True only when both are non-null and the view's direct parent is this container; a view
        // nested deeper inside it counts as not attached.
        return container != null && view != null && view.getParent() == container;
    }
}
