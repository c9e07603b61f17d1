/*
 * Behaves exactly as AudioPlayer, which it extends without overriding anything; only the type
 * differs.
 */
package sound;

import android.content.Context;

import audioplayer.AudioPlayer;

/** Plays the practice's short feedback sounds (an asset or file request), one at a time. */
public class SoundPlayer extends AudioPlayer {

    public SoundPlayer(Context context) {
        super(context);
    }
}
