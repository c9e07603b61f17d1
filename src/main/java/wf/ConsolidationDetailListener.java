/*
 * Callbacks a sentence-practice view sends to its presenter: recording, playing back the recording
 * or the original, replay, question, hint, and moving on to the next sentence.
 */
package wf;

import com.solvilix.tools.mvp.MvpEventListener;

/** What the tradition consolidation sentence page (ConsolidationDetailViewImpl) tells its presenter. */
public interface ConsolidationDetailListener extends MvpEventListener {
    void onRecordClicked();

    void onRecordFinished();

    void onPlayRecordClicked();

    void onReplayClicked();

    void onPlayFinished();

    void onPlayOriginalClicked();

    void onQuestionClicked();

    void onNextClicked();

    void onHintClicked();
}
