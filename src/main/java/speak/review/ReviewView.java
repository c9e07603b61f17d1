/*
 * View contract for running a course review; the registered ReviewListener is told about closing,
 * time changes, retries and the result for each section.
 */
package speak.review;

import com.solvilix.speak.common.model.CourseReviewInfo;
import com.solvilix.speak.common.model.ReviewWrapper;
import com.solvilix.speak.learning.intensive.thiz.constant.ReviewResult;

import base.PresenterBase;

public interface ReviewView extends PresenterBase {
    void showReview(ReviewWrapper reviewWrapper,CourseReviewInfo courseReviewInfo);

    interface ReviewListener {
        void onClose();

        void onTimeChanged(long time);

        void onRetry();

        void onResult(long sectionId,ReviewResult result);
    }

    void setReviewListener(ReviewListener reviewListener);

    void hide();

    /**
     * Lets callers check whether the view is still busy loading before they act on it.
     */
    boolean isLoading();
}
