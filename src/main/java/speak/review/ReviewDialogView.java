/*
 * View contract for a review dialog that shows a review with its course info, can hide, and
 * reports when the review starts.
 */
package speak.review;

import com.solvilix.speak.common.model.CourseReviewInfo;
import com.solvilix.speak.common.model.ReviewWrapper;

import base.PresenterBase;

public interface ReviewDialogView extends PresenterBase {
    void showReview(ReviewWrapper reviewWrapper,CourseReviewInfo courseReviewInfo);
    void hide();
    void onReviewStart();
}
