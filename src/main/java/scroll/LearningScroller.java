/*
 * Builds a fresh smooth scroller for each request and hands it to the list's layout manager.
 */
package scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** Scrolls the learning list smoothly so that a row comes to its top. */
public class LearningScroller {
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;

    public LearningScroller(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    public void scrollTo(int position) {
        Context context = recyclerView.getContext();
        LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START ends the scroll with the target row's top at the list's top, not
                // at whichever edge first makes it visible.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        // Starting a smooth scroll stops any running one, so a later call overrides an earlier
        // one.
        layoutManager.startSmoothScroll(scroller);
    }
}
