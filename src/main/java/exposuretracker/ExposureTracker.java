/*
 * Runs each condition in array order against the view and the ExposureState it shares through
 * getState, stopping at the first unmet one. Only when all pass does it latch and call onExposed.
 * Callers must call check again whenever visibility may change.
 */
package exposuretracker;

import android.view.View;

import exposure.ExposureCallback;
import exposure.ExposureCondition;
import exposure.ExposureState;

/**
 * Reports a view's exposure once, the first time check() finds all its conditions met.
 */
public class ExposureTracker {

    private final View view;
    private final ExposureCallback callback;
    private final ExposureCondition[] conditions;
    private final ExposureState state = new ExposureState();
    private boolean exposed;

    public ExposureTracker(View view, ExposureCallback callback, ExposureCondition[] conditions) {
        this.view = view;
        this.callback = callback;
        this.conditions = conditions;
    }

    public ExposureState getState() {
        return state;
    }

    public void check() {
        if (exposed) {
            return;
        }
        for (ExposureCondition condition : conditions) {
            if (!condition.isMet(view, state)) {
                return;
            }
        }
        // Latched before the callback, so a check made from inside onExposed returns at once.
        exposed = true;
        callback.onExposed();
    }
}
