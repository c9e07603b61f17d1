/*
 * Overlay that switches between loading, failure and hidden states above the content it wraps. The
 * layer is built lazily on the first show and then reused; show toggles the spinner and the
 * failure text inside it. Every public show or hide method is an alias for one of the three
 * states. A tap on the failure text runs retry, which shows loading before calling the listener,
 * so the listener's own outcome can switch the state again.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvilix.speak.R;

/**
 * Wraps a screen's content and lays a state layer over it: a spinner while loading, a tappable
 * failure text after an error, nothing once the content is shown. Tapping the failure text shows
 * the spinner again and tells the failure listener, which retries.
 */
public class IndicatorWrapper extends FrameLayout {

    public interface FailureListener {
        void onHandleFailure();
    }

    private View layer;
    private View loadingView;
    private View failureView;
    private FailureListener failureListener;

    public IndicatorWrapper(Context context) {
        this(context, null);
    }

    public IndicatorWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays a wrapper over the activity's whole content, for loading and failure states.
     */
    public static IndicatorWrapper attach(android.app.Activity activity) {
        // The wrapper is added to the activity's content frame after its existing views, so it
        // sits over all of them at full size.
        IndicatorWrapper wrapper = new IndicatorWrapper(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return wrapper;
    }

    private void ensureLayer() {
        // Built once; every later call reuses the same views.
        if (layer != null) {
            return;
        }
        FrameLayout frame = new FrameLayout(getContext());
        frame.setBackgroundResource(R.color.biz_common_indicator_bg);
        // Clickable, so taps on the layer stop there instead of reaching the content beneath.
        frame.setClickable(true);
        loadingView = new ProgressBar(getContext());
        frame.addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView failure = new TextView(getContext());
        failure.setText(R.string.biz_common_indicator_failure);
        failure.setGravity(Gravity.CENTER);
        failure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        failureView = failure;
        frame.addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layer = frame;
        // Added last, so it draws above the content inflated from XML.
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void show(boolean loading) {
        ensureLayer();
        // The whole layer becomes visible, and exactly one of the spinner or the failure text
        // shows within it.
        layer.setVisibility(VISIBLE);
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        failureView.setVisibility(loading ? GONE : VISIBLE);
    }

    public void showLoading() {
        show(true);
    }

    public void showProgress() {
        showLoading();
    }

    public void showIndicator() {
        showLoading();
    }

    public void showFailure() {
        show(false);
    }

    public void showFailureIndicator() {
        showFailure();
    }

    public void showError() {
        showFailure();
    }

    public void hideIndicator() {
        // Before the first show there is no layer yet, so hiding does nothing.
        if (layer != null) {
            layer.setVisibility(GONE);
        }
    }

    public void showContent() {
        hideIndicator();
    }

    public void hideLoading() {
        hideIndicator();
    }

    public void show() {
        showLoading();
    }

    public void hide() {
        hideIndicator();
    }

    /**
     * What a failed load calls (SBMvpView.onRetry): the failure layer, whose tap retries.
     */
    public void onRetry() {
        showFailure();
    }

    /**
     * Shows loading again and asks the failure listener to retry.
     */
    private void retry() {
        // Loading is shown first, so that the listener's result, success or failure, can replace
        // it afterwards.
        showLoading();
        if (failureListener != null) {
            failureListener.onHandleFailure();
        }
    }

    public void setOnHandleFailureListener(FailureListener listener) {
        // Holds one listener only: a second call replaces the first, and with null a retry just
        // shows loading.
        failureListener = listener;
    }
}
