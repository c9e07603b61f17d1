/*
 * Finds the news list view by id inside the given root and assigns it to the target's field; the
 * lookup fails if the view is missing or has another type. unbind clears that field and works only
 * once.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;

public class ListenNewsListViewImpl_ViewBinding implements Unbinder {
  private ListenNewsListViewImpl target;

  @UiThread
  public ListenNewsListViewImpl_ViewBinding(ListenNewsListViewImpl target, View source) {
    this.target = target;

    target.mLoadingRecyclerView = Utils.findRequiredViewAsType(source, R.id.listen_news_list, "field 'mLoadingRecyclerView'", LoadingRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenNewsListViewImpl target = this.target;
    // The target is nulled below, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingRecyclerView = null;
  }
}
