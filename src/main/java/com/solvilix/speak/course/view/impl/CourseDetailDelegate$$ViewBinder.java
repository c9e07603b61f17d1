/*
 * Copies six views of a CourseDetailDelegate out of an inflated view tree into its fields, and
 * clears them again. bind looks up each field by its layout id. findRequiredView fails with an
 * error that quotes the field text when the id is absent, and castView checks the found view
 * against the field's type before it is assigned. unbind sets the same six fields back to null, so
 * the delegate no longer holds those views after unbinding.
 */
package com.solvilix.speak.course.view.impl;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;

public class CourseDetailDelegate$$ViewBinder<T extends CourseDetailDelegate> implements ButterKnife.ViewBinder<T> {
    /**
     * Each statement pairs one id with one field, and the quoted field text only labels the error,
     * so a renamed field should get a renamed label.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvCourseTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.course_title, "field 'mTvCourseTitle'"), R.id.course_title, "field 'mTvCourseTitle'");
        target.mTvDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.description, "field 'mTvDescription'"), R.id.description, "field 'mTvDescription'");
        target.mIvCover = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.course_cover, "field 'mIvCover'"), R.id.course_cover, "field 'mIvCover'");
        target.mCollapsingToolbarLayout = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'"), R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_base, "field 'mToolbar'"), R.id.toolbar_base, "field 'mToolbar'");
        target.mLoadingRecyclerView = (LoadingRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mLoadingRecyclerView'"), R.id.listview, "field 'mLoadingRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.mTvCourseTitle = null;
        target.mTvDescription = null;
        target.mIvCover = null;
        target.mCollapsingToolbarLayout = null;
        target.mToolbar = null;
        target.mLoadingRecyclerView = null;
    }
}
