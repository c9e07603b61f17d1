/*
 * Fills MyCourseImpl's four view fields (course container, loading list, empty container and tree
 * image) from a source view. The finder throws if an id is missing or has the wrong type. It also
 * puts a click listener built from this binder and the target on btn_select_course, and unbind
 * nulls the four fields.
 */
package com.solvilix.speak.course.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;

public class MyCourseImpl$$ViewBinder<T extends MyCourseImpl> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container_course, "field 'mContainerCourse'");
        target.mContainerCourse = finder.castView(view, R.id.container_course, "field 'mContainerCourse'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mLoadingRecyclerView'");
        target.mLoadingRecyclerView = finder.castView(view, R.id.listview, "field 'mLoadingRecyclerView'");
        view = finder.findRequiredView(source, R.id.container_empty, "field 'mContainerEmpty'");
        target.mContainerEmpty = finder.castView(view, R.id.container_empty, "field 'mContainerEmpty'");
        view = finder.findRequiredView(source, R.id.tree, "field 'mIvTree'");
        target.mIvTree = finder.castView(view, R.id.tree, "field 'mIvTree'");
        // The select-course button has no field, only a listener, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.btn_select_course, "method 'onSelectCourse'");
        view.setOnClickListener(new SelectCourseClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.mContainerCourse = null;
        target.mLoadingRecyclerView = null;
        target.mContainerEmpty = null;
        target.mIvTree = null;
    }
}
