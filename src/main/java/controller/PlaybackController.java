/*
 * Callbacks a player calls as its state changes; progress comes as two longs, position and
 * duration, in the same unit.
 */
package controller;

/**
 * Follows playback for analytics: playing, paused, ended and progress.
 */
public interface PlaybackController {

    void onPlaying();

    void onPaused();

    void onEnded();

    void onProgress(long position, long duration);
}
