/*
 * Shows a two-stage transition screen and posts a NextEvent when the user taps the next button.
 * The constructor finds a container in the activity's window, binds the annotated fields under it
 * with ButterKnife, and sets the direction and duration of the two typewriter texts. startReview
 * makes the container visible and runs a chained animation. The stage-one image fades in, then the
 * imitation text types out, then the stage-two image expands, then the retell text types out, and
 * finally the next button fades in. Each step is started from the previous step's end callback, so
 * the order is fixed and a step that never ends halts the chain.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import be.ReviewTransitionView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.standard.thiz.widget.ExpandImageView;
import com.solvilix.speak.learning.standard.thiz.widget.TypeWriterTextView;

import com.solvilix.speak.learning.standard.event.NextEvent;

import com.solvilix.biz.common.utils.EventBusHelper;

import mvp.BaseIndicatorPresenter;

public class ReviewTransitionViewDelegate extends BaseIndicatorPresenter implements
    ReviewTransitionView {

  /**
   * Fields filled by ButterKnife.bind in the constructor; the binding's unbind sets them back to
   * null.
   */
  @BindView(R.id.ue_tv_stage_imitation)
  TypeWriterTextView mTvStageImmitation;
  @BindView(R.id.ue_btn_next)
  Button mBtnNext;
  @BindView(R.id.ue_tv_stage_retell)
  TypeWriterTextView mTvStageRetell;
  @BindView(R.id.ue_iv_stage_one)
  ImageView mIvStageOne;
  @BindView(R.id.ue_iv_stage_two)
  ExpandImageView mIvStageTwo;
  /**
   * Container whose visibility setRootVisible toggles; every bound view is searched for beneath
   * it.
   */
  private View rootView;

  public ReviewTransitionViewDelegate(Activity activity) {
    super(activity);
    MethodTrace.enter(6980);
    // Must come before ButterKnife.bind and the setters below, because bind searches under
    // rootView and the setters use the fields it fills.
    this.rootView = activity.getWindow().getDecorView().findViewById(R.id.ue_rl_container);
    ButterKnife.bind(this, rootView);
    // Configured once here; playStageAnimations only starts these texts and relies on these
    // settings.
    mTvStageImmitation.setOrientation(0);
    mTvStageRetell.setOrientation(1);
    mTvStageImmitation.setDuration(600);
    mTvStageRetell.setDuration(400);
    MethodTrace.exit(6980);
  }

  @Override
  public void startReview() {
    MethodTrace.enter(6981);
    // The root is shown before the chain starts so that the animations run on visible views.
    setRootVisible(true);
    playStageAnimations();
    MethodTrace.exit(6981);
  }

  @Override
  public void setRootVisible(boolean visible) {
    MethodTrace.enter(6983);
    if (visible) {
      rootView.setVisibility(View.VISIBLE);
    } else {
      // GONE rather than INVISIBLE, so the hidden container takes no layout space.
      rootView.setVisibility(View.GONE);
    }
    MethodTrace.exit(6983);
  }

  @OnClick(R.id.ue_btn_next)
  void onNext() {
    MethodTrace.enter(6982);
    // Only posts the event; what happens next is decided by whoever handles NextEvent.
    EventBusHelper.post(new NextEvent());
    MethodTrace.exit(6982);
  }

  /**
   * Builds new animators and listeners on every call; nothing here cancels a chain that is already
   * running.
   */
  private void playStageAnimations() {
    MethodTrace.enter(6984);
    mIvStageOne.setVisibility(View.VISIBLE);
    // Fades stage one from alpha 0 to 1 over 400 ms; the button fade below lasts 800 ms and starts
    // only from the retell text's end callback.
    ObjectAnimator ivStageOneAni = ObjectAnimator.ofFloat(mIvStageOne, "alpha", 0, 1);
    ivStageOneAni.setDuration(400);
    // Created now but started only by the last listener, which captures it as an effectively final
    // local.
    ObjectAnimator nextAni = ObjectAnimator.ofFloat(mBtnNext, "alpha", 0, 1);
    nextAni.setDuration(800);
    ivStageOneAni.addListener(new Animator.AnimatorListener() {
      {
        MethodTrace.enter(6616);
        MethodTrace.exit(6616);
      }

      @Override
      public void onAnimationStart(Animator animation) {
        MethodTrace.enter(6617);
        MethodTrace.exit(6617);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        MethodTrace.enter(6618);
        // Made visible just before typing starts, so the imitation text does not appear until the
        // stage-one fade has ended.
        mTvStageImmitation.setVisibility(View.VISIBLE);
        mTvStageImmitation.startAnimation();
        MethodTrace.exit(6618);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        MethodTrace.enter(6619);
        MethodTrace.exit(6619);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        MethodTrace.enter(6620);
        MethodTrace.exit(6620);
      }
    });
    mTvStageImmitation.setOnAnimationListener(new TypeWriterTextView.AnimationListener() {
      {
        MethodTrace.enter(6589);
        MethodTrace.exit(6589);
      }

      @Override
      public void onStart() {
        MethodTrace.enter(6590);
        MethodTrace.exit(6590);
      }

      @Override
      public void onEnd() {
        MethodTrace.enter(6591);
        mIvStageTwo.setVisibility(View.VISIBLE);
        mIvStageTwo.startAnimation();
        MethodTrace.exit(6591);
      }
    });
    // Set here because the chain reaches the expansion only after the imitation text has finished.
    mIvStageTwo.setOrientation(1);
    mIvStageTwo.setOnAnimationListener(new ExpandImageView.AnimationListener() {
      {
        MethodTrace.enter(6821);
        MethodTrace.exit(6821);
      }

      @Override
      public void onStart() {
        MethodTrace.enter(6822);
        MethodTrace.exit(6822);
      }

      @Override
      public void onEnd() {
        MethodTrace.enter(6823);
        mTvStageRetell.setVisibility(View.VISIBLE);
        mTvStageRetell.startAnimation();
        MethodTrace.exit(6823);
      }
    });
    mTvStageRetell.setOnAnimationListener(new TypeWriterTextView.AnimationListener() {
      {
        MethodTrace.enter(6580);
        MethodTrace.exit(6580);
      }

      @Override
      public void onStart() {
        MethodTrace.enter(6581);
        MethodTrace.exit(6581);
      }

      @Override
      public void onEnd() {
        MethodTrace.enter(6582);
        // nextAni sets alpha to 0 as it starts and raises it to 1, so the button fades in rather
        // than popping in.
        mBtnNext.setVisibility(View.VISIBLE);
        nextAni.start();
        MethodTrace.exit(6582);
      }
    });
    // Starting only the first animator drives the whole chain; every listener is attached above,
    // before this call, so no end callback can be missed.
    ivStageOneAni.start();
    MethodTrace.exit(6984);
  }
}
