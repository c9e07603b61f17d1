/*
 * Picks a player's default focus value from the AudioManager mode. It is 64 while the mode is
 * MODE_IN_CALL or MODE_IN_COMMUNICATION, and 32 otherwise, including when no AudioManager is
 * returned.
 */
package playback;

import android.content.Context;
import android.media.AudioManager;

/**
 * The focus flag a player takes when its options set none: transient focus (64) during a call
 * or voice chat, else full focus (32).
 */
public final class AudioStreams {

    private AudioStreams() {
    }

    public static int defaultStreamType(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null && (am.getMode() == AudioManager.MODE_IN_CALL || am.getMode() == AudioManager.MODE_IN_COMMUNICATION)) {
            return 64;
        }
        return 32;
    }
}
