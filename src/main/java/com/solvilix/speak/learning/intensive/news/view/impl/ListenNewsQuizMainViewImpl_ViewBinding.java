/*
 * Connects the view fields of ListenNewsQuizMainViewImpl to the views under a given root, and
 * clears them again. The constructor looks up each id under source and assigns the cast view to
 * the matching package-private field. The lookup fails if a view is missing or has the wrong type.
 * unbind sets the same fields to null and can succeed only once.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.cview.MediaControlView;
import com.solvilix.speak.learning.intensive.news.cview.WavesView;

public class ListenNewsQuizMainViewImpl_ViewBinding implements Unbinder {
  /**
   * Instance whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ListenNewsQuizMainViewImpl target;

  @UiThread
  public ListenNewsQuizMainViewImpl_ViewBinding(ListenNewsQuizMainViewImpl target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name appears in that error message.
    target.mMediaControlView = Utils.findRequiredViewAsType(source, R.id.listen_news_media_controller, "field 'mMediaControlView'", MediaControlView.class);
    target.mTvTimeIndicator = Utils.findRequiredViewAsType(source, R.id.listen_news_duration, "field 'mTvTimeIndicator'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.listen_news_content, "field 'mTvContent'", TextView.class);
    target.mViewListenTip = Utils.findRequiredView(source, R.id.listen_news_tip, "field 'mViewListenTip'");
    target.mContainerTip = Utils.findRequiredViewAsType(source, R.id.listen_news_tip_container, "field 'mContainerTip'", RecyclerView.class);
    target.mWavesView = Utils.findRequiredViewAsType(source, R.id.listen_news_wave, "field 'mWavesView'", WavesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenNewsQuizMainViewImpl target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the target no longer holds the views
    // after unbind.
    target.mMediaControlView = null;
    target.mTvTimeIndicator = null;
    target.mTvContent = null;
    target.mViewListenTip = null;
    target.mContainerTip = null;
    target.mWavesView = null;
  }
}
