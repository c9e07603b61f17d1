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
}
