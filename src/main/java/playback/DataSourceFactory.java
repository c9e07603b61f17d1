/*
 * A listener given the player and a state code; it returns a boolean.
 */
package playback;

import com.solvilix.tools.media.MediaPlayer;

/**
 * Told each playback state (Player.STATE_*) the engine reaches.
 */
public interface DataSourceFactory {

    boolean onInfo(MediaPlayer player, int what);
}
