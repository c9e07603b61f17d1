/*
 * Wires the seven view fields of a ListenNewsListAdapter news-row holder to views in the row
 * layout, and clears them again. ButterKnife.bind in the holder's constructor creates this object.
 * Its constructor looks up each id under the row's root view. unbind later releases the holder's
 * view references and may succeed only once.
 */
package com.solvilix.speak.learning.intensive.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class ListenNewsListAdapter$ListNewsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that null is how a second unbind is detected.
   */
  private ListenNewsListAdapter.ListNewsViewHolder target;

  @UiThread
  public ListenNewsListAdapter$ListNewsViewHolder_ViewBinding(
      ListenNewsListAdapter.ListNewsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has another type, so a layout missing any of these ids fails when the holder is
    // made, not at bind time.
    target.mIvTitleBg = Utils.findRequiredViewAsType(source, R.id.listen_news_item_bg, "field 'mIvTitleBg'", ImageView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, R.id.listen_news_source, "field 'mTvSource'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.listen_news_duration, "field 'mTvDuration'", TextView.class);
    target.mIvRead = Utils.findRequiredViewAsType(source, R.id.listen_news_read, "field 'mIvRead'", ImageView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.listen_news_date, "field 'mTvDate'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.listen_news_item_title, "field 'mTitle'", TextView.class);
    // Plain lookup with no cast, matching the View-typed field.
    target.mDebugMark = Utils.findRequiredView(source, R.id.listen_news_item_debug_mark, "field 'mDebugMark'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenNewsListAdapter.ListNewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated call hits the check above and throws.
    this.target = null;

    target.mIvTitleBg = null;
    target.mTvSource = null;
    target.mTvDuration = null;
    target.mIvRead = null;
    target.mTvDate = null;
    target.mTitle = null;
    target.mDebugMark = null;
  }
}
