/*
 * Callbacks a player drives on its controls: progress as position and duration, completion, render
 * end, and reset.
 */
package player;

/**
 * The play controls of a paragraph's video (playback.controls.ControllerView): told of the
 * position, the end of playback and the end of rendering, and put back to their start.
 */
public interface PlaybackController {

    void onRenderEnd();

    void reset();

    void showCompleted();

    void updateProgress(long cur, long duration);
}
