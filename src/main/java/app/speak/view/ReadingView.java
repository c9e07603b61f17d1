/*
 * Declares the calls a ReadingPresenter makes on its view to show loading, refresh and empty
 * states, display a sentence and messages, close dialogs or the screen, and register a progress
 * listener.
 */
package app.speak.view;

import mvp.BaseView;

import speak.instruction.NoteTranslationPresenter;

import nm.ReadingPresenter;

import contract.ProgressView;

public interface ReadingView extends BaseView<ReadingPresenter> {

    void showLoading();

    void setOnScoreListener(ProgressView.Progress progress);

    void setRefreshing(boolean isRefreshing);

    void showEmptyState();

    void showSentence(NoteTranslationPresenter.ReviewInfo2 reviewInfo2);

    void showMessage(String message);

    void refreshList();

    void dismissDialog();

    void finish();

}
