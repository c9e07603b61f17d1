/*
 * Wraps the given activity, and exit() finishes it. Each of() call builds a new wrapper that holds
 * nothing but that activity.
 */
package com.solvilix.speak.learning.common.helper.exit;

import android.app.Activity;

/** Leaves a story: its screen is closed. */
public final class StoryExitHelper {

    private final Activity activity;

    private StoryExitHelper(Activity activity) {
        this.activity = activity;
    }

    public static StoryExitHelper of(Activity activity) {
        return new StoryExitHelper(activity);
    }

    public void exit() {
        activity.finish();
    }
}
