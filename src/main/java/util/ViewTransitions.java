/*
 * hide removes the page rather than changing its visibility, so a later show adds it back and sets
 * VISIBLE again.
 */
package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a learning stage's page into the screen's content container and takes it out again: the
 * stage views inflate their page unattached and show or hide it through these calls.
 */
public final class ViewTransitions {

    private ViewTransitions() {
    }

    /** Adds the page to the container (once) and shows it. */
    public static void show(ViewGroup container, View page) {
        if (container == null || page == null) {
            return;
        }
        if (page.getParent() != container) {
            // A view can have only one parent and addView throws otherwise, so the page is first
            // detached from any other ViewGroup.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
        }
        page.setVisibility(View.VISIBLE);
    }

    /** Takes the page out of the container. */
    public static void hide(ViewGroup container, View page) {
        // A page under a different parent, or under none, is left alone.
        if (container != null && page != null && page.getParent() == container) {
            container.removeView(page);
        }
    }
}
