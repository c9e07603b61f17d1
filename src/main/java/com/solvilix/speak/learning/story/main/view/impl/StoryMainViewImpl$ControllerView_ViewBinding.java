/*
 * Looks up the controller bar's views inside a source view, stores them in a
 * StoryMainViewImpl.ControllerView, and attaches click listeners that call its back, forward,
 * container and stop handlers. The constructor does all of the binding at once. unbind undoes it
 * by nulling the target's fields and detaching the four listeners. unbind may run only once: a
 * second call finds the target already cleared and throws.
 */
package com.solvilix.speak.learning.story.main.view.impl;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class StoryMainViewImpl$ControllerView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this is how a repeated unbind is detected.
   */
  private StoryMainViewImpl.ControllerView target;

  /**
   * The four view fields keep the clickable views so that unbind can remove their listeners. The
   * container and stop views have no field on the target, so these fields are the only references
   * to them.
   */
  private View backView;

  private View forwardView;

  private View controllerContainerView;

  private View stopView;

  @UiThread
  public StoryMainViewImpl$ControllerView_ViewBinding(final StoryMainViewImpl.ControllerView target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field or method if the id is absent from
    // the source. A layout without these ids therefore stops construction instead of leaving a
    // null field.
    target.mRootView = Utils.findRequiredView(source, R.id.story_controller, "field 'mRootView'");
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_story_progress, "field 'mTvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_story_back, "field 'mIvBack' and method 'onBackClicked'");
    target.mIvBack = view;
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-loop pass, so a fast double tap calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_story_forward, "field 'mIvForward' and method 'onForwardClicked'");
    target.mIvForward = view;
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardClicked();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.story_main_progress, "field 'mProgressBar'", ProgressBar.class);
    // Only a method is bound here, so the container view is held by the binding alone and not by
    // the target.
    view = Utils.findRequiredView(source, R.id.story_controller_container, "method 'onControllerContainerClicked'");
    controllerContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControllerContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_story_stop, "method 'onStopClicked'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryMainViewImpl.ControllerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are cleared first, and the listeners are then detached through the
    // binding's own view references.
    target.mRootView = null;
    target.mTvProgress = null;
    target.mIvBack = null;
    target.mIvForward = null;
    target.mProgressBar = null;

    backView.setOnClickListener(null);
    backView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
    controllerContainerView.setOnClickListener(null);
    controllerContainerView = null;
    stopView.setOnClickListener(null);
    stopView = null;
  }
}
