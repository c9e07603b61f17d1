/*
 * Learner actions on the stage: recording by one toggle or by separate start and stop, replay of
 * the take or the original, and moving between lines.
 */
package com.solvilix.speak.learning.story.main.presenter.contract;

import com.solvilix.tools.mvp.MvpPresenter;

/** The story's dialogue stage: what the learner does on it (record, listen, move between lines). */
public interface StoryMainPresenter extends MvpPresenter {
    void onRecordClicked();

    void startRecord();

    void stopRecord();

    void playRecord();

    void playOriginal();

    void retry();

    void onControllerClicked();

    void onPreviousClicked();

    void onNextClicked();
}
