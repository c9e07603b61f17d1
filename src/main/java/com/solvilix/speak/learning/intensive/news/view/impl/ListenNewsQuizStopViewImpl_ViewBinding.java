/*
 * Wires the quit and continue buttons of ListenNewsQuizStopViewImpl to onQuitClicked and
 * onContinueClicked, and removes those listeners on unbind. Both views must exist under source, or
 * construction throws.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class ListenNewsQuizStopViewImpl_ViewBinding implements Unbinder {
  private ListenNewsQuizStopViewImpl target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View quitView;

  private View continueView;

  @UiThread
  public ListenNewsQuizStopViewImpl_ViewBinding(final ListenNewsQuizStopViewImpl target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listen_news_quit, "method 'onQuitClicked'");
    quitView = view;
    // DebouncingOnClickListener drops clicks that follow one another in quick succession, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.listen_news_continue, "method 'onContinueClicked'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    quitView.setOnClickListener(null);
    quitView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
