/*
 * Reads the current user id from UserUtils and hands it to EventTracker; call it whenever the
 * signed-in user changes, before tracking that user's events.
 */
package session;

import android.content.Context;

import com.solvilix.biz.common.UserUtils;

import tracking.EventTracker;

/**
 * Events tracked from now on are the new user's.
 */
public final class SessionState {

    private SessionState() {
    }

    public static void onUserChanged(Context context) {
        EventTracker.setUserId(UserUtils.getUserId(context));
    }
}
