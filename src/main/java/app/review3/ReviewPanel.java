/*
 * Review panel that can be shown or hidden, displays a review with its sentence info, and reports
 * confirm or cancel to a listener.
 */
package app.review3;

import com.solvilix.speak.common.model.ReviewWrapper;
import com.solvilix.speak.common.model.SentenceReviewInfo;

import base.PresenterBase;

public interface ReviewPanel extends PresenterBase {

    void show();

    void hide();

    void setListener(ReviewPanelListener listener);

    void showReview(ReviewWrapper wrapper, SentenceReviewInfo note);

    interface ReviewPanelListener {
        void onConfirm();

        void onCancel();
    }
}
