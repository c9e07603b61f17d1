/*
 * Binds the start view's five display fields and its start button from a source view. startView is
 * kept only so that unbind can detach the click listener.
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

public class ListenNewsStartViewImpl_ViewBinding implements Unbinder {
  private ListenNewsStartViewImpl target;

  private View startView;

  @UiThread
  public ListenNewsStartViewImpl_ViewBinding(ListenNewsStartViewImpl target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is missing or is
    // the wrong type, so a layout mismatch fails during construction.
    target.mIvTitleBg = Utils.findRequiredViewAsType(source, R.id.listen_news_title_bg, "field 'mIvTitleBg'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.listen_news_title, "field 'mTvTitle'", TextView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, R.id.listen_news_source, "field 'mTvSource'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.listen_news_duration, "field 'mTvDuration'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.listen_news_subtitle, "field 'mTvSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.listen_news_start, "method 'onStartClicked'");
    startView = view;
    // Debouncing drops repeat taps until the main thread enables clicks again, so a double tap
    // does not request startLearning twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenNewsStartViewImpl target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleBg = null;
    target.mTvTitle = null;
    target.mTvSource = null;
    target.mTvDuration = null;
    target.mTvSubtitle = null;

    // Clearing the listener stops the button from keeping the target reachable after unbind.
    startView.setOnClickListener(null);
    startView = null;
  }
}
