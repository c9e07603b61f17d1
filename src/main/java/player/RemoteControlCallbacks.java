/*
 * A static helper that an implementer's onMediaButtonEvent can delegate to. It forwards any
 * non-null key, down or up, to onKeyEvent and returns true; it returns false for null.
 */
package player;

import android.view.KeyEvent;

/**
 * Default media button handling for a RemoteControlCallback.
 */
public final class RemoteControlCallbacks {

    private RemoteControlCallbacks() {
    }

    /** Hands the key to the callback's onKeyEvent and reports it handled. */
    public static boolean onMediaButtonEvent(RemoteControlCallback callback, KeyEvent keyEvent) {
        if (keyEvent == null) {
            return false;
        }
        callback.onKeyEvent(keyEvent);
        return true;
    }
}
