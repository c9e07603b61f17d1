/*
 * Forwards a change of signed-in user to ABTestHelper.refresh for this context.
 */
package experiment;

import android.content.Context;

import abtest.ABTestHelper;

/**
 * The app's experiment group is the signed-in user's: on a change of user the group this session
 * read is dropped, so the next read (AppInitializer.initialize) takes the stored one.
 */
public final class ExperimentDefaults {

    private ExperimentDefaults() {
    }

    public static void onUserChanged(Context context) {
        ABTestHelper.refresh(context, "");
    }
}
