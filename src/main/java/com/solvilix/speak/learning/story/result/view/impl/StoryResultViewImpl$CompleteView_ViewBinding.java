/*
 * Binds a StoryResultViewImpl.CompleteView to its layout. The constructor finds the completion
 * panel and the analysis and check-in buttons under source, stores the panel on the target, and
 * routes debounced clicks to the target's handlers. unbind reverses all of this and may run once.
 */
package com.solvilix.speak.learning.story.result.view.impl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class StoryResultViewImpl$CompleteView_ViewBinding implements Unbinder {
  /**
   * Holds the bound panel until unbind, which sets it to null so that a second unbind can detect
   * it.
   */
  private StoryResultViewImpl.CompleteView target;

  /**
   * Kept only so that unbind can detach the click listener from this button.
   */
  private View viewGoToAnalysis;

  private View viewGoToCheckin;

  @UiThread
  public StoryResultViewImpl$CompleteView_ViewBinding(StoryResultViewImpl.CompleteView target,
      View source) {
    MethodTrace.enter(4617);
    this.target = target;

    View view;
    // findRequiredView throws if source has no such id, and the quoted text names the field in the
    // error.
    target.mView = Utils.findRequiredView(source, R.id.view_complete, "field 'mView'");
    view = Utils.findRequiredView(source, R.id.tv_analyse, "method 'onGoToAnalysisClicked'");
    viewGoToAnalysis = view;
    // A DebouncingOnClickListener ignores taps that come before the previous click has been
    // handled, so a quick double tap opens the analysis only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        MethodTrace.enter(4590);
        target.onGoToAnalysisClicked();
        MethodTrace.exit(4590);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_checkin, "method 'onGoToCheckinClicked'");
    viewGoToCheckin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        MethodTrace.enter(4622);
        target.onGoToCheckinClicked();
        MethodTrace.exit(4622);
      }
    });
    MethodTrace.exit(4617);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(4618);
    StoryResultViewImpl.CompleteView target = this.target;
    if (target == null) {
      // The trace is closed before the throw so that each enter still has a matching exit.
      MethodTrace.exit(4618);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mView = null;

    // Detaching the listeners drops the anonymous classes' hold on the old target.
    viewGoToAnalysis.setOnClickListener(null);
    viewGoToAnalysis = null;
    viewGoToCheckin.setOnClickListener(null);
    viewGoToCheckin = null;

    MethodTrace.exit(4618);
  }
}
