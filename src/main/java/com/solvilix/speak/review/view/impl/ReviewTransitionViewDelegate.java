/*
 * Plays a staged transition animation in the view with id R.id.transition, and posts a NextEvent
 * when next is tapped. The constructor binds the fields and fixes each typewriter text's
 * orientation and duration. startTransition shows the section and begins the sequence with the
 * stage-one image.
 */
package com.solvilix.speak.review.view.impl;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.common.event.EventBusHelper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.delegate.ActivityViewBase;
import com.solvilix.speak.review.event.NextEvent;
import com.solvilix.speak.review.view.ReviewTransitionView;
import com.solvilix.speak.review.widget.ExpandImageView;
import com.solvilix.speak.review.widget.TypeWriterTextView;

public class ReviewTransitionViewDelegate extends ActivityViewBase implements ReviewTransitionView {
    @Bind(R.id.tv_immitation)
    TypeWriterTextView mTvStageImmitation;

    @Bind(R.id.tv_retell)
    TypeWriterTextView mTvStageRetell;

    @Bind(R.id.iv_transition1)
    ImageView mIvStageOne;

    @Bind(R.id.iv_transition2)
    ExpandImageView mIvStageTwo;

    @Bind(R.id.btn_next)
    Button mBtnNext;

    private View rootView;

    public ReviewTransitionViewDelegate(Activity activity) {
        super(activity);
        rootView = activity.getWindow().getDecorView().findViewById(R.id.transition);
        ButterKnife.bind(this, rootView);
        // The imitation text runs horizontally over 600 ms; the retell text runs vertically over
        // 400 ms.
        mTvStageImmitation.setOrientation(LinearLayout.HORIZONTAL);
        mTvStageRetell.setOrientation(LinearLayout.VERTICAL);
        mTvStageImmitation.setDuration(600);
        mTvStageRetell.setDuration(400);
    }

    @Override
    public void startTransition() {
        // The section is made visible first, so the animation plays on a shown view.
        setVisible(true);
        animateStageOne();
    }

    @OnClick(R.id.btn_next)
    void onNext() {
        EventBusHelper.post(new NextEvent());
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private void animateStageOne() {
        mIvStageOne.setVisibility(View.VISIBLE);

        ObjectAnimator stageOneAnimator = ObjectAnimator.ofFloat(mIvStageOne, "alpha", 0f, 1f);
        stageOneAnimator.setDuration(400);

        // This 800 ms fade of the next button is not started here. It is handed to
        // RetellAnimationListener instead.
        ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(mBtnNext, "alpha", 0f, 1f);
        buttonAnimator.setDuration(800);

        // Every listener is attached before stageOneAnimator.start(), so each is in place by the
        // time the first animation ends. The stage-two image's orientation is set here, not in the
        // constructor.
        stageOneAnimator.addListener(new StageOneAnimatorListener(this));
        mTvStageImmitation.setOnAnimationListener(new ImitationAnimationListener(this));
        mIvStageTwo.setOrientation(LinearLayout.VERTICAL);
        mIvStageTwo.setOnAnimationListener(new ExpandAnimationListener(this));
        mTvStageRetell.setOnAnimationListener(new RetellAnimationListener(this, buttonAnimator));

        stageOneAnimator.start();
    }
}
