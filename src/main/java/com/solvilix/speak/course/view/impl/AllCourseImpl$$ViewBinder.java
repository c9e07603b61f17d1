/*
 * Binds AllCourseImpl's list field to the view with id listview inside the given source, and
 * clears that field again on unbind. findRequiredView fails with the quoted field name if the view
 * is missing.
 */
package com.solvilix.speak.course.view.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;

public class AllCourseImpl$$ViewBinder<T extends AllCourseImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mLoadingRecyclerView'");
    target.mLoadingRecyclerView = finder.castView(view, R.id.listview, "field 'mLoadingRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mLoadingRecyclerView = null;
  }
}
