/*
 * Keeps a fixed group of views and sets each one to VISIBLE or GONE in one pass, so a screen state
 * is chosen without knowing which views showed before. show, showView and showViews are other
 * names for showOnly, and reset is hideAll with no arguments. Views outside the group are never
 * shown; hideAll hides them only when they are named.
 */
package viewstate;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Switches the visibility of a fixed group of views: the ones named are shown, the others of the
 * group hidden.
 */
public class WsStateController {
    private final List<View> views;

    public WsStateController(View... views) {
        // The group is fixed here, because Arrays.asList is backed by the array that was passed
        // in.
        this.views = Arrays.asList(views);
    }

    /** Shows only the views given; the other views of the group go. */
    public void showOnly(View... shown) {
        List<View> keep = Arrays.asList(shown);
        for (View v : views) {
            // contains uses equals, which for views means the same object. Example: with group a,
            // b, c, showOnly(a) makes a VISIBLE and b and c GONE; showOnly() with no views hides
            // all three.
            v.setVisibility(keep.contains(v) ? View.VISIBLE : View.GONE);
        }
    }

    public void show(View view) {
        showOnly(view);
    }

    public void showView(View view) {
        showOnly(view);
    }

    public void showViews(View... shown) {
        showOnly(shown);
    }

    /** Shows every view of the group but the ones given. */
    public void showAllExcept(View... hidden) {
        List<View> skip = Arrays.asList(hidden);
        for (View v : views) {
            v.setVisibility(skip.contains(v) ? View.GONE : View.VISIBLE);
        }
    }

    /** Hides the views given, or the whole group when none is given. */
    public void hideAll(View... hidden) {
        for (View v : hidden.length == 0 ? views : Arrays.asList(hidden)) {
            v.setVisibility(View.GONE);
        }
    }

    public void reset() {
        hideAll();
    }
}
