/*
 * Each method reports one click on the page, in start and stop pairs for the original audio, the
 * recording and its playback. None returns a value, so results go back through the view.
 */
package consolidationpresenter;

import com.solvilix.tools.mvp.MvpPresenter;

/** What the story's consolidation sentence page tells its presenter. */
public interface StoryConsolidationDetailPresenter extends MvpPresenter {
    void onOriginalPlayClicked();

    void onOriginalStopClicked();

    void onRecordStartClicked();

    void onRecordStopClicked();

    void onRecordPlayClicked();

    void onRecordPlayStopClicked();

    void onNextClicked();

    void onQuestionClicked();
}
