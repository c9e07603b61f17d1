/*
 * Reads only the shared state; the view passed in is not used.
 */
package exposure;

import android.view.View;

/** The view's content has loaded. */
public class LoadedCondition implements ExposureCondition {
    @Override
    public boolean isMet(View view, ExposureState state) {
        return state.isLoaded();
    }
}
