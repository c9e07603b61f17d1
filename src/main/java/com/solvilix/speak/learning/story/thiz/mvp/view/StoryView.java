/*
 * The story presenter drives the screen through this contract: the stage view and its pictures,
 * the exit dialogs with an isDialogShowing check, and leaving the story; loading states come from
 * LoadingView.
 */
package com.solvilix.speak.learning.story.thiz.mvp.view;

import android.app.Activity;

import com.solvilix.speak.learning.story.thiz.widget.StoryStageView;

import mvp.base.LoadingView;
import storypresenter.StoryPresenter;

/** The story screen: its stage, and the back and back/relearn dialogs over it. */
public interface StoryView extends LoadingView<StoryPresenter> {
    /** The stage's pictures (the lesson's background). */
    void showStages(java.util.List<String> texts);

    void resetStage();

    boolean isDialogShowing();

    /** Closes the dialog showing. */
    void onBackPressed();

    /** true: the back/relearn dialog, false: the plain back dialog. */
    void showDialog(boolean result);

    void releaseStage();

    void exitStory();

    Activity getActivity();

    StoryStageView getStageView();
}
