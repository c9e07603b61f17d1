/*
 * Binds UnitDetailDelegate's collapsing toolbar layout, lesson list, course and unit titles, logo
 * and toolbar from a source view, each through findRequiredView and castView, so a missing or
 * wrongly typed id throws during binding. btn_detail gets only a click listener built from this
 * binder and the target, with no field. unbind nulls the six fields and leaves that listener on
 * its view.
 */
package com.solvilix.speak.course.view.impl;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

public class UnitDetailDelegate$$ViewBinder<T extends UnitDetailDelegate> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
        target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.recycler_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.course_title, "field 'mTvCourseTitle'");
        target.mTvCourseTitle = finder.castView(view, R.id.course_title, "field 'mTvCourseTitle'");
        view = finder.findRequiredView(source, R.id.unit_title, "field 'mTvUnitTitle'");
        target.mTvUnitTitle = finder.castView(view, R.id.unit_title, "field 'mTvUnitTitle'");
        view = finder.findRequiredView(source, R.id.unit_logo, "field 'mIvLogo'");
        target.mIvLogo = finder.castView(view, R.id.unit_logo, "field 'mIvLogo'");
        // toolbar_base is the toolbar whose title the delegate sets right after binding.
        view = finder.findRequiredView(source, R.id.toolbar_base, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar_base, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.btn_detail, "method 'onBtnDetailClick'");
        view.setOnClickListener(new DetailButtonClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.mCollapsingToolbarLayout = null;
        target.mListView = null;
        target.mTvCourseTitle = null;
        target.mTvUnitTitle = null;
        target.mIvLogo = null;
        target.mToolbar = null;
    }
}
