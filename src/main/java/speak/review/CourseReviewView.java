/*
 * View contract for the course-review screen: it shows course info, toggles a loading state, and
 * receives retry, start and completion events.
 */
package speak.review;

import com.solvilix.speak.common.model.CourseReviewInfo;

import base.PresenterBase;

public interface CourseReviewView extends PresenterBase {
    void showCourseInfo(CourseReviewInfo courseReviewInfo);

    void showLoading();

    void hideLoading();

    void onRetry();
    void onStartReview();

    void onComplete();
}
