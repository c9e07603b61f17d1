package callbacks;

import android.view.View;

public interface ViewCallback {

    /**
     * The index passed to onIndex is given with no range check here; bounds are up to the caller.
     */
    interface IndexCallback {
        void onIndex(int index);
    }

    void apply(View view);

    /** Opens the menu at once from the given view (the view a menu action was tapped on). */
    default void show(View anchor) {
        if (anchor != null) {
            apply(anchor);
            anchor.performClick();
        }
    }
}
