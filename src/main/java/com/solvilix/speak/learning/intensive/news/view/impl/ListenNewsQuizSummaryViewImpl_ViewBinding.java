/*
 * Wires the summary view's fields and its two click handlers from a source view, and undoes both
 * in unbind. The constructor looks up each id under source and stores the view in the target's
 * package-private fields. closeView and continueView are kept only so that unbind can detach their
 * listeners.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class ListenNewsQuizSummaryViewImpl_ViewBinding implements Unbinder {
  private ListenNewsQuizSummaryViewImpl target;

  private View closeView;

  private View continueView;

  @UiThread
  public ListenNewsQuizSummaryViewImpl_ViewBinding(ListenNewsQuizSummaryViewImpl target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or is not the expected type, and the quoted
    // text names the field in the error message.
    target.mIvEarphone = Utils.findRequiredViewAsType(source, R.id.listen_news_earphone, "field 'mIvEarphone'", ImageView.class);
    target.mIvNote = Utils.findRequiredViewAsType(source, R.id.listen_news_note, "field 'mIvNote'", ImageView.class);
    target.mViewBar = Utils.findRequiredView(source, R.id.listen_news_bar, "field 'mViewBar'");
    target.mTvTaskFinished = Utils.findRequiredViewAsType(source, R.id.listen_news_task_finished, "field 'mTvTaskFinished'", TextView.class);
    target.mTvTaskTodo = Utils.findRequiredViewAsType(source, R.id.listen_news_task_todo, "field 'mTvTaskTodo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.listen_news_close, "method 'onBackClicked'");
    closeView = view;
    // The debouncing listener drops a repeat click until the main thread enables clicks again, so
    // a double tap calls onBackClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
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
    ListenNewsQuizSummaryViewImpl target = this.target;
    // A second unbind fails at once, which works because the first call nulls target before
    // anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvEarphone = null;
    target.mIvNote = null;
    target.mViewBar = null;
    target.mTvTaskFinished = null;
    target.mTvTaskTodo = null;

    // Removing the listeners breaks the reference from the views back to the target.
    closeView.setOnClickListener(null);
    closeView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
