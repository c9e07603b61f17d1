/*
 * Sets out what ListenNewsOverviewPresenter may ask of its screen: show the article once, then
 * keep the seek bar, the time text and the play icon in step with playback.
 */
package views;

import audio.AudioRequest;
import mvp.BaseView;
import presenters.ListenNewsOverviewPresenter;

/** The article overview: the full text with its audio and a seek bar. */
public interface ListenNewsOverviewView extends BaseView<ListenNewsOverviewPresenter> {

    /**
     * Holds all the data showInfo needs in one object; audio is the request the screen plays.
     */
    class ListenNewsDetail {
        public String title;
        public String source;
        public String imageUrl;
        public String content;
        /** Milliseconds. */
        public long duration;
        public AudioRequest audio;
    }

    void showInfo(ListenNewsDetail info);

    void updateProgress(long progress, String duration);

    void setTimeIndicator(String indicator);

    void updatePlayIcon(boolean isPlaying);

    void togglePlayback();

    /** True when the view used the back press (closed its word dialog). */
    boolean handleBackPress();
}
