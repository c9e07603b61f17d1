/*
 * Declares what a review screen must offer to the code driving it, typed by ReviewCallback through
 * BaseView: it starts the review, shows each word's ReviewInfo2, switches the ReviewMode, toggles
 * audio, and shows messages, loading, a progress result and completion before finishing.
 */
package en;

import com.solvilix.speak.learning.intensive.thiz.constant.ReviewMode;

import mvp.BaseView;

import ui.callbacks.ReviewCallback;

import speak.instruction.NoteTranslationPresenter;

import contract.ProgressView;

public interface ReviewView extends BaseView<ReviewCallback> {

    void finish();

    void setAudioEnabled(boolean enabled);

    /**
     * 开始复习
     */
    void showReview();

    /**
     * 显示复习结果
     *
     * @param progress 进度信息
     */
    void showResult(ProgressView.Progress progress);

    /**
     * @param reviewInfo 复习信息
     */
    void showWord(NoteTranslationPresenter.ReviewInfo2 reviewInfo);

    /**
     * 复习模式
     */
    void setReviewMode(ReviewMode mode);

    void showMessage(String message);

    /**
     * 显示完成
     */
    void showComplete();

    void onReviewDone();

    /**
     * Loading UI
     */
    void showLoading();
}
