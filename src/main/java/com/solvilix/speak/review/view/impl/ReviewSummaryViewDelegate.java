/*
 * Presents the end-of-review summary in the view with id R.id.summary: a star rating with a level
 * label, progress strips for imitation and retell, and controls that lead on. showResult sets the
 * stars and label at once. showStars replays the star animation with the label hidden and
 * registers a listener built from this delegate. animateLevel fades and scales the label container
 * into view. Taps post CheckinEvent, PracticeEvent or ShowAnalysisEvent through EventBusHelper,
 * while startCheckin opens CheckinActivity directly.
 */
package com.solvilix.speak.review.view.impl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.checkin.CheckinActivity;
import com.solvilix.biz.common.event.EventBusHelper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.delegate.BaseOverlayDelegate;
import com.solvilix.speak.review.event.CheckinEvent;
import com.solvilix.speak.review.event.PracticeEvent;
import com.solvilix.speak.review.event.ShowAnalysisEvent;
import com.solvilix.speak.review.view.ReviewSummaryView;
import com.solvilix.speak.review.widget.AutoResizeTextView;
import com.solvilix.speak.review.widget.SBStripProgress;
import com.solvilix.speak.review.widget.StarsView;

public class ReviewSummaryViewDelegate extends BaseOverlayDelegate implements ReviewSummaryView {
    @Bind(R.id.stars)
    StarsView mStarsView;

    @Bind(R.id.container_level)
    LinearLayout mContainerLevel;

    @Bind(R.id.level)
    AutoResizeTextView mTvLevel;

    @Bind(R.id.container_imitation)
    LinearLayout mContainerImitation;

    @Bind(R.id.container_retell)
    LinearLayout mContainerRetell;

    @Bind(R.id.strip_imitation)
    SBStripProgress mStripProgressImitation;

    @Bind(R.id.strip_retell)
    SBStripProgress mStripProgressRetell;

    @Bind(R.id.btn_checkin)
    Button mBtnCheckin;

    private View rootView;
    /**
     * Kept so startCheckin can launch CheckinActivity from it.
     */
    private Activity activity;

    public ReviewSummaryViewDelegate(Activity activity) {
        super(activity);

        this.activity = activity;
        rootView = activity.getWindow().getDecorView().findViewById(R.id.summary);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void showResult(int stars, int sentences) {
        mStarsView.setData(stars);
        // The level container is shown immediately here, unlike showStars, which hides it before
        // animating.
        mContainerLevel.setVisibility(View.VISIBLE);
        // Up to 6 reads "NOT VERY GOOD", and 7 to 10 each have their own label. For example, stars
        // = 8 fails the first two tests and sets "GREAT". A value above 10 matches no branch and
        // leaves the previous text.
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
    }

    @Override
    public void setImitationProgress(int progress) {
        mStripProgressImitation.setProgress(progress);
    }

    @Override
    public void setRetellProgress(int progress) {
        mStripProgressRetell.setProgress(progress);
    }

    @Override
    public void setImitationVisible(boolean visible) {
        // GONE here (not INVISIBLE), so a hidden imitation or retell container gives up its layout
        // space.
        if (visible) {
            mContainerImitation.setVisibility(View.VISIBLE);
        } else {
            mContainerImitation.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRetellVisible(boolean visible) {
        if (visible) {
            mContainerRetell.setVisibility(View.VISIBLE);
        } else {
            mContainerRetell.setVisibility(View.GONE);
        }
    }

    @Override
    public void setResultVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showStars() {
        mContainerLevel.setVisibility(View.GONE);
        mStarsView.startAnimation();
        // The end listener is attached after startAnimation has already been called.
        mStarsView.setOnAnimationEndListener(new StarsAnimationEndListener(this));
    }

    @Override
    public void startCheckin() {
        activity.startActivity(new Intent(activity, CheckinActivity.class));
    }

    @OnClick(R.id.btn_checkin)
    void checkin() {
        EventBusHelper.post(new CheckinEvent());
    }

    /**
     * All three animators start together. Alpha finishes at 400 ms, while both scales run 600 ms
     * with overshoot tension 1.3, so the container briefly grows past full size before settling at
     * 1. The set's listener, built from this delegate, is added before start.
     */
    final void animateLevel() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator levelAnimatorAlpha = ObjectAnimator.ofFloat(mContainerLevel, "alpha", 0f, 1f);
        levelAnimatorAlpha.setDuration(400);

        ObjectAnimator levelAnimatorX = ObjectAnimator.ofFloat(mContainerLevel, "scaleX", 0f, 1f);
        levelAnimatorX.setInterpolator(new OvershootInterpolator(1.3f));
        levelAnimatorX.setDuration(600);

        ObjectAnimator levelAnimatorY = ObjectAnimator.ofFloat(mContainerLevel, "scaleY", 0f, 1f);
        levelAnimatorY.setInterpolator(new OvershootInterpolator(1.3f));
        levelAnimatorY.setDuration(600);

        set.play(levelAnimatorAlpha).with(levelAnimatorX).with(levelAnimatorY);
        set.addListener(new LevelAnimatorListener(this));
        set.start();
    }

    @OnClick(R.id.container_imitation)
    void imitation() {
        // The argument tells the two practice paths apart: 1 for imitation, 2 for retell.
        EventBusHelper.post(new PracticeEvent(1));
    }

    @OnClick(R.id.container_retell)
    void retell() {
        EventBusHelper.post(new PracticeEvent(2));
    }

    @OnClick(R.id.tv_show_analysis)
    void showAnalysis() {
        EventBusHelper.post(new ShowAnalysisEvent());
    }
}
