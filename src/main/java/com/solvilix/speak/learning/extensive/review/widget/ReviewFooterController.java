/*
 * Drives the review screen's footer: a "more" button and a Lottie loading animation.
 * setLoading(true) starts the animation; when it ends, the animation is hidden and the button is
 * shown unless the button mode is 0. keepVisible skips the animation and shows the button right
 * away. reset hides both views and clears both flags, so the next load plays the animation again.
 */
package com.solvilix.speak.learning.extensive.review.widget;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.databinding.FragmentExtensiveReviewBinding;
import com.solvilix.speak.misc.cview.ActivityWrapper;

public class ReviewFooterController extends ActivityWrapper implements Animator.AnimatorListener, View.OnClickListener {

    /**
     * While this is true, setLoading never starts the animation.
     */
    private boolean keepVisible = false;
    // 当前是否是正在加载(播放加载的动画)
    private boolean loading = false;

    private final TextView moreButton;
    private final LottieAnimationView lottieView;
    private final MoreClickListener listener;

    private final FragmentExtensiveReviewBinding binding;

    // 0 hides the more button
    private int moreButtonMode = 3;

    public ReviewFooterController(FragmentExtensiveReviewBinding binding, BizActivity activity, MoreClickListener listener) {
        super(activity);
        this.binding = binding;
        moreButton = binding.indicatorWrapper.footContainer.more;
        moreButton.setOnClickListener(this);
        lottieView = binding.indicatorWrapper.footContainer.lottie;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The button appears only after the loading animation finishes, so it does not show during
        // loading.
        if (moreButtonMode != 0) {
            moreButton.setVisibility(View.VISIBLE);
        }
        lottieView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view == moreButton) {
            if (listener != null) {
                listener.onMoreClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setLoading(boolean loading) {
        if (loading == this.loading) {
            // 无状态变化直接忽略
            return;
        }
        this.loading = loading;
        // The animation view becomes visible on any change of state, including a change to false;
        // it is hidden again only at the end of the animation or by reset.
        lottieView.setVisibility(View.VISIBLE);
        // The isAnimating check stops a running animation from being restarted.
        if (!keepVisible && loading && !lottieView.isAnimating()) {
            lottieView.addAnimatorListener(this);
            lottieView.playAnimation();
        }
    }

    public void setMoreButtonMode(int mode) {
        this.moreButtonMode = mode;
        // A mode other than 0 does not show the button here; it appears at the end of the
        // animation or through setKeepVisible.
        if (mode == 0) {
            moreButton.setVisibility(View.GONE);
        }
    }

    public void reset() {
        moreButton.setVisibility(View.GONE);
        lottieView.setVisibility(View.GONE);
        this.keepVisible = false;
        // Clearing loading lets the next setLoading(true) pass the no-change check and play the
        // animation.
        this.loading = false;
    }

    public void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
        // Mode 0 still wins over keepVisible, so the button stays hidden.
        if (keepVisible && moreButtonMode != 0) {
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    interface MoreClickListener {
        void onMoreClick();
    }
}
