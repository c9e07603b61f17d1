/*
 * The contract the view calls on user actions: original sound, user audio and overall playback
 * each come as start and stop pairs, and seekTo takes an int progress.
 */
package resultpresenter;

import com.solvilix.tools.mvp.MvpPresenter;

/** What the story's result stage (StoryResultViewImpl) asks of its presenter. */
public interface StoryResultPresenter extends MvpPresenter {

    void showContent();

    void relearn();

    void goToAnalysis();

    void goToCheckin();

    void playOriginalSound();

    void stopOriginalSound();

    void cancelRecord();

    void record();

    void playUserAudio();

    void pauseUserAudio();

    void expandSpeaker();

    void seekTo(int progress);

    void play();

    void pause();
}
