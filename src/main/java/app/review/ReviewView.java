/*
 * Declares a review screen that a presenter drives with showReview and hide and queries with
 * isReviewing. User actions come back through ReviewCallback, and onSubmit carries the play time
 * and the result as separate arguments.
 */
package app.review;

import com.solvilix.speak.common.model.ReviewInfo;
import com.solvilix.speak.common.model.ReviewWrapper;
import com.solvilix.speak.learning.intensive.thiz.constant.ReviewResult;

import base.PresenterBase;

public interface ReviewView extends PresenterBase {

    void setReviewCallback(ReviewCallback callback);

    void hide();

    void showReview(ReviewWrapper wrapper, ReviewInfo reviewInfo);

    boolean isReviewing();

    interface ReviewCallback {
        void onPlayClick();

        void onSubmit(long playTime, ReviewResult result);

        void onNextClick();

        void onSeek(long progress);
    }
}
