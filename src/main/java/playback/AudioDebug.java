/*
 * Reads FLAG_DEBUGGABLE from the app's ApplicationInfo on every call. If getting the context or
 * the info throws a RuntimeException, logging counts as off.
 */
package playback;

import android.content.pm.ApplicationInfo;

import com.solvilix.base.android.AppContext;

/**
 * Verbose player logging, on in debuggable builds.
 */
public final class AudioDebug {

    private AudioDebug() {
    }

    public static boolean isDebugEnabled() {
        try {
            return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
