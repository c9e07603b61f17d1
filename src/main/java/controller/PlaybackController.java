package controller;

/**
 * Follows playback for analytics: playing, paused, stopped and progress.
 */
public interface PlaybackController {

    void onPlaying();

    void onPaused();

    void onStopped();

    void onProgress(long position, long duration);
}
