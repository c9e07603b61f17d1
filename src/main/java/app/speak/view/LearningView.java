/*
 * Declares the view a LearningPresenter drives: it toggles loading, hands over a Payload of
 * segmented text and review info, shows an audio result, and asks whether recording is active.
 */
package app.speak.view;

import mvp.BaseView;

import text.segment.SegmentedText;

import speak.instruction.NoteTranslationPresenter;

import nm.LearningPresenter;

import yp.AudioRequest;

public interface LearningView extends BaseView<LearningPresenter> {

    class Payload {
        public SegmentedText text;
        public NoteTranslationPresenter.ReviewInfo2 reviewInfo;
    }

    void release();

    boolean isRecording();

    void setLoading(boolean loading);

    void setCallback(Payload callback);

    void showResult(AudioRequest request);

    void hideLoading();
}
