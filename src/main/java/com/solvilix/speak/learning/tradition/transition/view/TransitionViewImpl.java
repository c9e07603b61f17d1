/*
 * Shows a two-step transition page inside the activity's fl_container. The constructor inflates
 * the layout detached and styles its widgets, and renderState fills in texts and images from a
 * PageData and replays an entrance animation. setVisible attaches or removes the content through
 * ViewTransitions, and the next button reports to the presenter. The entrance runs strictly in
 * sequence, each step's end callback starting the next: first picture fade, first typewriter text,
 * second picture expand, second typewriter text, then the button fade.
 */
package com.solvilix.speak.learning.tradition.transition.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import presenter.TransitionPresenter;

import com.solvilix.base.http.R;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.standard.thiz.widget.ExpandImageView;
import com.solvilix.speak.learning.standard.thiz.widget.TypeWriterTextView;
import util.ViewTransitions;

public class TransitionViewImpl extends SBMvpView<TransitionPresenter> implements TransitionView {
  @BindView(R.id.tv_first) TypeWriterTextView mTvFirst;
  @BindView(R.id.iv_first) ImageView mIvFirst;
  @BindView(R.id.tv_second) TypeWriterTextView mTvSecond;
  @BindView(R.id.iv_second) ExpandImageView mIvSecond;
  @BindView(R.id.btn_next) Button mBtnNext;

  private FrameLayout container;
  private View contentView;

  public TransitionViewImpl(Activity activity) {
    super(activity);
    MethodTrace.enter(3342);
    container = (FrameLayout) activity.findViewById(R.id.fl_container);
    // attachToRoot is false, so the page stays out of the hierarchy until setVisible shows it;
    // container is still passed so the layout params suit a FrameLayout.
    contentView = LayoutInflater.from(activity).inflate(R.layout.layout_tradition_transition, container, false);
    // Binding against contentView rather than the activity is required because these widgets live
    // only in the detached inflated layout.
    ButterKnife.bind(this, contentView);
    int colorInt = activity.getResources().getColor(R.color.color_base_bg2);
    mIvSecond.setAnimationColor(colorInt);
    mTvFirst.setAnimationColor(colorInt);
    mTvSecond.setAnimationColor(colorInt);
    mTvFirst.setTextColor(activity.getResources().getColor(2131100115));
    mTvSecond.setTextColor(activity.getResources().getColor(2131099962));
    // The two texts get different orientation values and durations: 600 ms for the first line, 400
    // ms for the second.
    mTvFirst.setOrientation(0);
    mTvSecond.setOrientation(1);
    mTvFirst.setDuration(600);
    mTvSecond.setDuration(400);
    MethodTrace.exit(3342);
  }

  /**
   * 出现动画
   */
  private void startEntranceAnimation() {
    MethodTrace.enter(3345);
    // Resetting visibility on each call lets renderState replay the sequence; INVISIBLE keeps the
    // later elements' space reserved, so nothing shifts as they appear.
    mIvFirst.setVisibility(View.VISIBLE);
    mIvSecond.setVisibility(View.INVISIBLE);
    mTvFirst.setVisibility(View.INVISIBLE);
    mTvSecond.setVisibility(View.INVISIBLE);
    mBtnNext.setVisibility(View.INVISIBLE);
    // Only the first picture starts visible, fading in from alpha 0 over 400 ms to open the chain.
    ObjectAnimator picFadeInAnimator = ObjectAnimator.ofFloat(mIvFirst, "alpha", 0f, 1f);
    picFadeInAnimator.setDuration(400);
    // Declared final so the second text's end listener can start it at the close of the chain.
    final ObjectAnimator btnNextFadeInAnimator = ObjectAnimator.ofFloat(mBtnNext, "alpha", 0f, 1f);
    btnNextFadeInAnimator.setDuration(800);
    picFadeInAnimator.addListener(new Animator.AnimatorListener() {
      {
        MethodTrace.enter(3329);
        MethodTrace.exit(3329);
      }

      @Override public void onAnimationStart(Animator animation) {
        MethodTrace.enter(3330);
        MethodTrace.exit(3330);
      }

      // Android also calls onAnimationEnd after a cancel, so cancelling the picture fade still
      // moves on to the first text.
      @Override public void onAnimationEnd(Animator animation) {
        MethodTrace.enter(3331);
        mTvFirst.setVisibility(View.VISIBLE);
        mTvFirst.startAnimation();
        MethodTrace.exit(3331);
      }

      @Override public void onAnimationCancel(Animator animation) {
        MethodTrace.enter(3332);
        MethodTrace.exit(3332);
      }

      @Override public void onAnimationRepeat(Animator animation) {
        MethodTrace.enter(3333);
        MethodTrace.exit(3333);
      }
    });
    mTvFirst.setOnAnimationListener(new TypeWriterTextView.AnimationListener() {
      {
        MethodTrace.enter(3339);
        MethodTrace.exit(3339);
      }

      @Override public void onStart() {
        MethodTrace.enter(3340);
        MethodTrace.exit(3340);
      }

      @Override public void onEnd() {
        MethodTrace.enter(3341);
        mIvSecond.setVisibility(View.VISIBLE);
        mIvSecond.startAnimation();
        MethodTrace.exit(3341);
      }
    });
    mIvSecond.setOrientation(1);
    mIvSecond.setOnAnimationListener(new ExpandImageView.AnimationListener() {
      {
        MethodTrace.enter(3326);
        MethodTrace.exit(3326);
      }

      @Override public void onStart() {
        MethodTrace.enter(3327);
        MethodTrace.exit(3327);
      }

      @Override public void onEnd() {
        MethodTrace.enter(3328);
        mTvSecond.setVisibility(View.VISIBLE);
        mTvSecond.startAnimation();
        MethodTrace.exit(3328);
      }
    });
    mTvSecond.setOnAnimationListener(new TypeWriterTextView.AnimationListener() {
      {
        MethodTrace.enter(3334);
        MethodTrace.exit(3334);
      }

      @Override public void onStart() {
        MethodTrace.enter(3335);
        MethodTrace.exit(3335);
      }

      // In the last link the button is made visible and then fades in from alpha 0 over 800 ms;
      // while INVISIBLE before this point it receives no taps.
      @Override public void onEnd() {
        MethodTrace.enter(3336);
        mBtnNext.setVisibility(View.VISIBLE);
        btnNextFadeInAnimator.start();
        MethodTrace.exit(3336);
      }
    });
    picFadeInAnimator.start();
    MethodTrace.exit(3345);
  }

  @Override public void setVisible(boolean visible) {
    MethodTrace.enter(3343);
    if (visible) {
      ViewTransitions.show(container, contentView);
    } else {
      ViewTransitions.hide(container, contentView);
    }
    MethodTrace.exit(3343);
  }

  /**
   * Content is applied before the animation starts, so every step reveals the new texts and
   * images; calling this again restarts the sequence from the first picture.
   */
  @Override public void renderState(TransitionView.PageData content) {
    MethodTrace.enter(3344);
    mTvFirst.setText(content.firstText);
    mTvSecond.setText(content.secondText);
    mIvFirst.setImageResource(content.firstImageRes);
    mIvSecond.setImageResource(content.secondImageRes);
    mBtnNext.setText(content.buttonText);
    startEntranceAnimation();
    MethodTrace.exit(3344);
  }

  @OnClick(R.id.btn_next) public void onClickNext() {
    MethodTrace.enter(3346);
    // Clicks are dropped while no presenter is attached.
    if (getPresenter() != null) {
      getPresenter().onNextClick();
    }
    MethodTrace.exit(3346);
  }
}
