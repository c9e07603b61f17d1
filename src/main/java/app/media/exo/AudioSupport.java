package app.media.exo;

import audio.AudioRequest;
import engine.PlayerEngine;
import playback.MediaSourceListener;

/**
 * Helpers shared by the engines.
 */
final class AudioSupport {

    private AudioSupport() {
    }

    static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /** Plays the request, reporting its events to the listener. */
    static void load(PlayerEngine player, AudioRequest request, MediaSourceListener listener) {
        player.setEventListener(listener);
        player.play(request);
    }
}
