/*
 * Binds the single list view with id listview into CourseListViewImpl.mLoadingRecyclerView,
 * failing with an error that names the field if the id is missing, and unbind sets that field back
 * to null.
 */
package com.solvilix.speak.course.view.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;

public class CourseListViewImpl$$ViewBinder<T extends CourseListViewImpl> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mLoadingRecyclerView = (LoadingRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mLoadingRecyclerView'"), R.id.listview, "field 'mLoadingRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.mLoadingRecyclerView = null;
    }
}
