/*
 * Seeking arrives in two forms, onSeek with a long position and onSeekBarProgress with an int
 * progress; the other calls take no arguments.
 */
package presenters;

import presenter.Callback;

/** What the article overview reports: playback state, seeking and retry. */
public interface ListenNewsOverviewPresenter extends Callback {

    void onMediaControllerClick();

    void onPlaybackStarted();

    void onPlaybackStopped();

    void onSeek(long position);

    void onSeekBarProgress(int progress);

    void onRetry();
}
