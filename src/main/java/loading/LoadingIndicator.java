/*
 * Shows loading, failure and retry over one view through an IndicatorWrapper. with(View) reuses a
 * wrapper that is already the view's parent. Otherwise it adds a new full-size wrapper to the
 * view's parent as its last child, so the wrapper sits above the view.
 */
package loading;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.solvilix.biz.common.cview.IndicatorWrapper;

/**
 * A loading layer over one view: the IndicatorWrapper around it, or one laid over it in its
 * parent.
 */
public final class LoadingIndicator {
    private final IndicatorWrapper indicator;

    private LoadingIndicator(IndicatorWrapper indicator) {
        this.indicator = indicator;
    }

    public static LoadingIndicator with(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof IndicatorWrapper) {
            return new LoadingIndicator((IndicatorWrapper) parent);
        }
        // The parent is cast to ViewGroup, so the view must already be attached to a layout.
        IndicatorWrapper indicator = new IndicatorWrapper(view.getContext());
        ((ViewGroup) parent).addView(indicator, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new LoadingIndicator(indicator);
    }

    /** A loading layer over the activity's content. */
    public static LoadingIndicator with(Activity activity) {
        // Takes the first child of the content frame, so the activity's content view must be set
        // before this is called.
        return with(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    public void showLoading() {
        indicator.showLoading();
    }

    public void hideLoading() {
        indicator.hideLoading();
    }

    public void showFailure() {
        indicator.showFailure();
    }

    public void setOnRetryListener(IndicatorWrapper.FailureListener listener) {
        indicator.setOnHandleFailureListener(listener);
    }

    /**
     * show and dismiss do the same as showLoading and hideLoading.
     */
    public void show() {
        indicator.showLoading();
    }

    public void dismiss() {
        indicator.hideLoading();
    }
}
