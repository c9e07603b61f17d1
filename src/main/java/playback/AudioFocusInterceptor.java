/*
 * A one-method hook, usable as a lambda, given the player and the focus change code.
 */
package playback;

import com.solvilix.tools.media.MediaPlayer;

/**
 * Sees audio focus changes first; returning true skips the player's own pause and resume.
 */
public interface AudioFocusInterceptor {

    boolean intercept(MediaPlayer player, int focusChange);
}
