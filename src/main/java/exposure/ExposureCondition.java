/*
 * A single check, given both the view and the screen's reported state.
 */
package exposure;

import android.view.View;

/** One condition a view must meet to count as exposed. */
public interface ExposureCondition {
    boolean isMet(View view, ExposureState state);
}
