/*
 * Finds each bound view by id under source, assigns it to the matching target field and routes
 * taps on the media controller to target.onMediaControllerClicked. A reference to that view is
 * kept so that unbind can detach its click listener. unbind nulls every field and throws if it is
 * called a second time.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.biz.ws.WordSelectionView;
import com.solvilix.speak.R;

public class ListenNewsOverviewViewImpl_ViewBinding implements Unbinder {
  private ListenNewsOverviewViewImpl target;

  private View viewMediaController;

  @UiThread
  public ListenNewsOverviewViewImpl_ViewBinding(ListenNewsOverviewViewImpl target,
      View source) {
    this.target = target;

    View view;
    target.mIvTitleBg = Utils.findRequiredViewAsType(source, R.id.listen_news_item_bg, "field 'mIvTitleBg'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.listen_news_item_title, "field 'mTvTitle'", WordSelectionView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, R.id.listen_news_source, "field 'mTvSource'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.listen_news_duration, "field 'mTvDuration'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.listen_news_content, "field 'mTvContent'", WordSelectionView.class);
    // The view is found once and then cast, so the same view serves both as the field and as the
    // click source; the description string names both in the error raised when it is missing.
    view = Utils.findRequiredView(source, R.id.listen_news_media_controller, "field 'mIvMediaController' and method 'onMediaControllerClicked'");
    target.mIvMediaController = Utils.castView(view, R.id.listen_news_media_controller, "field 'mIvMediaController'", ImageView.class);
    viewMediaController = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so rapid taps do not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMediaControllerClicked();
      }
    });
    target.mSbProgressBar = Utils.findRequiredViewAsType(source, R.id.listen_news_progress_bar, "field 'mSbProgressBar'", AppCompatSeekBar.class);
    target.mTvTimeIndicator = Utils.findRequiredViewAsType(source, R.id.listen_news_time_indicator, "field 'mTvTimeIndicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenNewsOverviewViewImpl target = this.target;
    // The target is cleared just below, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleBg = null;
    target.mTvTitle = null;
    target.mTvSource = null;
    target.mTvDuration = null;
    target.mTvContent = null;
    target.mIvMediaController = null;
    target.mSbProgressBar = null;
    target.mTvTimeIndicator = null;

    // Detaching the listener means the view no longer holds the target through its click handler
    // once bindings are cleared.
    viewMediaController.setOnClickListener(null);
    viewMediaController = null;
  }
}
