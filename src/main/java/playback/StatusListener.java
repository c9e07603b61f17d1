/*
 * Callbacks for output readiness, the first rendered frame, and changes in video size.
 */
package playback;

/**
 * State of the player's output: first ready, first frame, video size.
 */
public interface StatusListener {

    void onReady();

    void onFirstFrameRendered();

    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
}
