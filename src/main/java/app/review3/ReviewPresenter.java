/*
 * Presenter for stepping through sentence reviews: next item, result, loading state, back press,
 * current index and a skip check per index.
 */
package app.review3;

import com.solvilix.speak.common.model.SentenceReviewInfo;

import base.PresenterBase;

public interface ReviewPresenter extends PresenterBase {

    void showResult();

    void showNext();

    void showLoading();

    void hideLoading();

    int getCurrentIndex();

    void onBackPressed();

    void showSentenceInfo(SentenceReviewInfo sentenceReviewContents);

    boolean canSkip(int index);
}
