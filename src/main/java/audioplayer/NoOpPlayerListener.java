/*
 * Implements every PlayerListener callback as an empty method, so it can stand in as a listener
 * that ignores all events.
 */
package audioplayer;

public class NoOpPlayerListener implements AudioPlayer.PlayerListener {
    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSeek(long start, long end) {
    }

    @Override
    public void onStart() {
    }
}
