/*
 * Drives a summary panel found by id summary_root. It shows a star rating with a text label, two
 * progress strips and two tappable sections, and toggles their visibility on request. A rating
 * reveal runs in two steps: resetLevel hides the label container and starts the star animation,
 * and when that animation ends startLevelAnimation fades and pops the container back in. Taps on
 * the sections, the analysis text and the check-in button only post events; shareCheckin is the
 * method that actually opens the check-in screen, using an intent from CheckinService.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import views.ReviewSummaryView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bun.miitmdid.R;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.standard.widget.SBStripProgress;
import com.solvilix.speak.learning.standard.widget.StarsView;
import com.solvilix.ui.cview.AutoResizeTextView;

import com.solvilix.speak.learning.standard.event.CheckinEvent;
import com.solvilix.speak.learning.standard.event.ModeEvent;
import com.solvilix.speak.learning.standard.event.ShowAnalysisEvent;

import com.solvilix.biz.common.utils.EventBusHelper;

import mvp.BaseIndicatorPresenter;

import app.registry.ObjectRegistry;

public class ReviewSummaryViewDelegate extends BaseIndicatorPresenter implements ReviewSummaryView {

    @BindView(R.id.container_level)
    LinearLayout mContainerLevel;

    @BindView(R.id.container_retell)
    LinearLayout mContainerRetell;

    @BindView(R.id.container_imitation)
    LinearLayout mContainerImitation;

    @BindView(R.id.stars)
    StarsView mStarsView;

    @BindView(R.id.tv_level)
    AutoResizeTextView mTvLevel;

    @BindView(R.id.strip_progress_retell)
    SBStripProgress mStripProgressRetell;

    @BindView(R.id.strip_progress_imitation)
    SBStripProgress mStripProgressImitation;

    @BindView(R.id.btn_checkin)
    Button mBtnCheckin;

    private View rootView;
    private Activity activity;

    /**
     * The view with id summary_root must already be in the activity's window, since every binding
     * is looked up under it.
     */
    public ReviewSummaryViewDelegate(Activity activity) {
        super(activity);
        MethodTrace.enter(6742);

        this.activity = activity;

        rootView = activity.getWindow().getDecorView().findViewById(R.id.summary_root);

        ButterKnife.bind(this, rootView);
        MethodTrace.exit(6742);
    }

    /**
     * GONE removes the panel from layout, not just from sight; the two section setters below do
     * the same.
     */
    @Override
    public void setVisible(boolean visible) {
        MethodTrace.enter(6748);
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
        MethodTrace.exit(6748);
    }

    @Override
    public void setRetellVisible(boolean visible) {
        MethodTrace.enter(6747);
        if (visible) {
            mContainerRetell.setVisibility(View.VISIBLE);
        } else {
            mContainerRetell.setVisibility(View.GONE);
        }
        MethodTrace.exit(6747);
    }

    @Override
    public void setImitationVisible(boolean visible) {
        MethodTrace.enter(6746);
        if (visible) {
            mContainerImitation.setVisibility(View.VISIBLE);
        } else {
            mContainerImitation.setVisibility(View.GONE);
        }
        MethodTrace.exit(6746);
    }

    /**
     * Sets the stars and shows the container at once, with no animation. The label depends on
     * stars: 6 or less, including 0 and negatives, gives NOT VERY GOOD, 7 GOOD, 8 GREAT, 9
     * EXCELLENT and 10 PERFECT. A value above 10 matches no branch, so the label keeps its
     * previous text.
     */
    @Override
    public void setLevel(int stars, int maxStars) {
        MethodTrace.enter(6743);
        mStarsView.setData(stars);

        mContainerLevel.setVisibility(View.VISIBLE);

        if (stars <= 6) {
            mTvLevel.setText("NOT VERY GOOD");

        } else if (stars == 7) {
            mTvLevel.setText("GOOD");

        } else if (stars == 8) {
            mTvLevel.setText("GREAT");

        } else if (stars == 9) {
            mTvLevel.setText("EXCELLENT");

        } else if (stars == 10) {
            mTvLevel.setText("PERFECT");

        }
        MethodTrace.exit(6743);
    }

    /**
     * Hides the container so startLevelAnimation can reveal it from nothing; the end listener set
     * below is what triggers that reveal.
     */
    @Override
    public void resetLevel() {
        MethodTrace.enter(6749);
        mContainerLevel.setVisibility(View.GONE);

        mStarsView.startAnimation();

        mStarsView.setOnAnimationEndListener(new StarsView.AnimationEndListener() {
            {
                MethodTrace.enter(6912);
                MethodTrace.exit(6912);
            }

            @Override
            public void onAnimationEnd() {
                MethodTrace.enter(6913);
                startLevelAnimation();
                MethodTrace.exit(6913);
            }
        });
        MethodTrace.exit(6749);
    }

    /**
     * Plays three animators together: alpha from 0 to 1 over 400 ms, and scaleX and scaleY from 0
     * to 1 over 600 ms, so the fade finishes 200 ms before the scale. OvershootInterpolator with
     * tension 1.3 takes the scale past 1 before it settles back at 1.
     */
    private void startLevelAnimation() {
        MethodTrace.enter(6753);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animator0 = ObjectAnimator.ofFloat(mContainerLevel, "alpha", 0.0f, 1.0f);
        animator0.setDuration(400);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mContainerLevel, "scaleX", 0.0f, 1.0f);
        animator1.setInterpolator(new OvershootInterpolator(1.3f));
        animator1.setDuration(600);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mContainerLevel, "scaleY", 0.0f, 1.0f);
        animator2.setInterpolator(new OvershootInterpolator(1.3f));
        animator2.setDuration(600);

        animatorSet.play(animator0).with(animator1).with(animator2);

        animatorSet.addListener(new Animator.AnimatorListener() {
            {
                MethodTrace.enter(6682);
                MethodTrace.exit(6682);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                MethodTrace.enter(6683);
                // The container was left GONE by resetLevel; making it visible at the start lets
                // the animation be seen from alpha and scale 0.
                mContainerLevel.setVisibility(View.VISIBLE);
                MethodTrace.exit(6683);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                MethodTrace.enter(6684);
                MethodTrace.exit(6684);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                MethodTrace.enter(6685);
                MethodTrace.exit(6685);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                MethodTrace.enter(6686);
                MethodTrace.exit(6686);
            }
        });

        animatorSet.start();
        MethodTrace.exit(6753);
    }

    @Override
    public void setImitationProgress(int progress) {
        MethodTrace.enter(6744);
        mStripProgressImitation.setProgress(progress);
        MethodTrace.exit(6744);
    }

    @Override
    public void setRetellProgress(int progress) {
        MethodTrace.enter(6745);
        mStripProgressRetell.setProgress(progress);
        MethodTrace.exit(6745);
    }

    /**
     * Looks up CheckinService in ObjectRegistry and starts the intent it builds. The check-in
     * button does not call this; it only posts CheckinEvent.
     */
    @Override
    public void shareCheckin() {
        MethodTrace.enter(6751);
        CheckinService checkinService = ObjectRegistry.getInstance().get(CheckinService.class);
        activity.startActivity(checkinService.createCheckinIntent(getActivity()));
        MethodTrace.exit(6751);
    }

    /**
     * Posts ModeEvent(1) for the imitation section; retell below posts ModeEvent(2).
     */
    @OnClick(R.id.container_imitation)
    void imitation() {
        MethodTrace.enter(6754);
        EventBusHelper.post(new ModeEvent(1));
        MethodTrace.exit(6754);
    }

    @OnClick(R.id.container_retell)
    void retell() {
        MethodTrace.enter(6755);
        EventBusHelper.post(new ModeEvent(2));
        MethodTrace.exit(6755);
    }

    /**
     * tv_analysis has a click handler here but no bound field in this class.
     */
    @OnClick(R.id.tv_analysis)
    void showAnalysis() {
        MethodTrace.enter(6756);
        EventBusHelper.post(new ShowAnalysisEvent());
        MethodTrace.exit(6756);
    }

    @OnClick(R.id.btn_checkin)
    void checkin() {
        MethodTrace.enter(6752);
        EventBusHelper.post(new CheckinEvent());
        MethodTrace.exit(6752);
    }
}
