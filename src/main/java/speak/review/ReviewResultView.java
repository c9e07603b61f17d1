/*
 * View contract that displays a review result and reports the user's confirm or cancel through the
 * callback set with setCallback.
 */
package speak.review;

import com.solvilix.speak.common.model.ReviewWrapper;

import base.PresenterBase;

public interface ReviewResultView extends PresenterBase {
    void showWrapper(ReviewWrapper reviewWrapper);

    interface ReviewCallback {
        void onConfirm();

        void onCancel();
    }

    void setCallback(ReviewCallback reviewCallback);

    void hide();
}
