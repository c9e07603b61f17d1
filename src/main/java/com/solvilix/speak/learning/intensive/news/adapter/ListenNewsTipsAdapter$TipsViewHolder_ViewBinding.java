/*
 * Binds the content and info text views of a ListenNewsTipsAdapter tip holder by id, once, from
 * the holder's ButterKnife.bind call. It clears both on unbind, which throws if called again.
 */
package com.solvilix.speak.learning.intensive.news.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class ListenNewsTipsAdapter$TipsViewHolder_ViewBinding implements Unbinder {
  private ListenNewsTipsAdapter.TipsViewHolder target;

  @UiThread
  public ListenNewsTipsAdapter$TipsViewHolder_ViewBinding(ListenNewsTipsAdapter.TipsViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is missing or the view is not a
    // TextView.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.listen_news_content, "field 'mContent'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.listen_news_info, "field 'mInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenNewsTipsAdapter.TipsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mInfo = null;
  }
}
