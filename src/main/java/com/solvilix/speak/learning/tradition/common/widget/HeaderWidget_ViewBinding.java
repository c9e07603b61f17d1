/*
 * Wires HeaderWidget's title and icon fields to views found under a source view, and routes taps
 * on the close icon to HeaderWidget.close. unbind reverses this work: it nulls the fields and
 * detaches the click listener. An instance can be unbound only once, because target is cleared
 * first and a repeat call throws.
 */
package com.solvilix.speak.learning.tradition.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class HeaderWidget_ViewBinding implements Unbinder {
  private HeaderWidget target;

  /**
   * Kept here because unbind nulls the widget's mIvClose field but still needs this view to remove
   * the listener.
   */
  private View viewIvClose;

  @UiThread
  public HeaderWidget_ViewBinding(HeaderWidget target, View source) {
    MethodTrace.enter(3309);
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // A single lookup serves both the field and the click method, so the error message names both.
    // castView then checks the type separately.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'close'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener is meant to let quick repeated taps reach close() only once, so
    // finish is not triggered repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
          MethodTrace.enter(3311);
          MethodTrace.exit(3311);
      }

      @Override
      public void doClick(View v) {
          MethodTrace.enter(3312);
          // Uses the constructor's target parameter, which the listener captures, not this.target.
          // unbind removes the listener anyway.
          target.close();
          MethodTrace.exit(3312);
      }
    });
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mIvAnalysis = Utils.findRequiredViewAsType(source, R.id.iv_analysis, "field 'mIvAnalysis'", ImageView.class);
    MethodTrace.exit(3309);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(3310);
    HeaderWidget target = this.target;
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      MethodTrace.exit(3310);
      throw exception;
    }
    // Clearing target before the fields are nulled makes any later unbind fail fast.
    this.target = null;

    target.mTvTitle = null;
    target.mIvClose = null;
    target.mIvBack = null;
    target.mIvShare = null;
    target.mIvAnalysis = null;

    // Detaching the listener releases the anonymous listener together with the widget reference it
    // captured.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    MethodTrace.exit(3310);
  }
}
