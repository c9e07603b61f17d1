/*
 * Listener for one request's playback. Only onBuffering has an empty default; implementers must
 * supply the other five.
 */
package playback;

import audio.AudioRequest;

/**
 * Playback events of one {@link audio.AudioRequest}.
 */
public interface MediaSourceListener {

    void onPlay(AudioRequest request);

    void onPause(AudioRequest request);

    void onComplete(AudioRequest request);

    void onError(Throwable error);

    /** Position and duration in milliseconds, sent while playing. */
    void onSeek(long position, long duration);

    default void onBuffering(boolean buffering) {
    }
}
