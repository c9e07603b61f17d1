/*
 * Extends the error listener with media button hooks. onError has a default that only logs through
 * MediaLog, so implementers need to supply just the two key methods.
 */
package player;

import android.view.KeyEvent;

import eq.MediaLog;
import playback.Subscriptions;

/**
 * Receives the headset and lock-screen media buttons of the player it is registered with (the
 * player's deprecated addErrorListener slot), and that player's errors.
 */
public interface RemoteControlCallback extends Subscriptions {

    /** Returns whether the button event was handled. */
    boolean onMediaButtonEvent(KeyEvent keyEvent);

    void onKeyEvent(KeyEvent keyEvent);

    @Override
    default void onError(Throwable error) {
        MediaLog.error("remote control player error", error);
    }
}
