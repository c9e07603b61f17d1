/*
 * Experiment stub: prepare does nothing and isEnabled always returns false.
 */
package app.abtest.experiments;

import android.content.Context;

public class NoopExperiment {

    public static void prepare(Context context) {
    }

    public static boolean isEnabled() {
        return false;
    }
}
