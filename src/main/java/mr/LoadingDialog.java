/*
 * Lays one IndicatorWrapper over the activity's content and forwards every state call to it; the
 * instance holds nothing but that wrapper. create adds the wrapper as a full-size child of
 * android.R.id.content, so it is drawn over the screen's own views, and attach is the same call
 * under another name. Several methods share one result: dismiss, hide and cancel all hide the
 * wrapper, showFailure and showError both show its failure view, and the three setters that take a
 * FailureListener all end in the indicator's failure listener.
 */
package mr;

import android.app.Activity;
import android.view.ViewGroup;

import com.solvilix.biz.common.cview.IndicatorWrapper;

/**
 * Loading and failure states laid over a whole screen; a tap on the failure view retries through
 * the failure listener.
 */
public class LoadingDialog {

    private final IndicatorWrapper indicator;

    private LoadingDialog(IndicatorWrapper indicator) {
        this.indicator = indicator;
    }

    public static LoadingDialog create(Activity activity) {
        IndicatorWrapper indicator = new IndicatorWrapper(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // MATCH_PARENT on both sides makes the wrapper cover the whole content area; each create
        // adds a new wrapper, so two calls on one activity stack two of them.
        content.addView(indicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new LoadingDialog(indicator);
    }

    public static LoadingDialog attach(Activity activity) {
        return create(activity);
    }

    public void showLoading() {
        indicator.showLoading();
    }

    public void show() {
        indicator.show();
    }

    public void dismiss() {
        indicator.hide();
    }

    public void hide() {
        indicator.hide();
    }

    public void cancel() {
        indicator.hide();
    }

    public void showContent() {
        indicator.showContent();
    }

    public void showFailure() {
        indicator.showFailure();
    }

    public void showError() {
        indicator.showFailure();
    }

    public void setFailureListener(IndicatorWrapper.FailureListener listener) {
        indicator.setOnHandleFailureListener(listener);
    }

    /** The failure view's retry calls listener.onRetry. */
    public void setFailureListener(final FailureListener listener) {
        indicator.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                // listener is read only when the failure view is tapped, so a null passed to the
                // setter fails at that tap rather than here.
                listener.onRetry();
            }
        });
    }

    public void setOnRetryListener(FailureListener listener) {
        setFailureListener(listener);
    }

    public void setRetryListener(FailureListener listener) {
        setFailureListener(listener);
    }
}
