/*
 * Binds the five views of a course list row to the matching public fields of
 * CourseListAdapter.ViewHolder and clears them again. bind looks up each id in source through
 * ButterKnife's Finder, which stops with an error naming the field when a required view is
 * missing, then casts the view to the field's type before assigning it.
 */
package com.solvilix.speak.course.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

public class CourseListAdapter$ViewHolder$$ViewBinder<T extends CourseListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivLogo = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.course_cover, "field 'ivLogo'"), R.id.course_cover, "field 'ivLogo'");
    target.tvUnitAndLesson = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.unit_and_lesson, "field 'tvUnitAndLesson'"), R.id.unit_and_lesson, "field 'tvUnitAndLesson'");
    target.tvTitle = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'tvTitle'"), R.id.title, "field 'tvTitle'");
    target.tvSummary = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.summary, "field 'tvSummary'"), R.id.summary, "field 'tvSummary'");
    target.tvProgress = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'tvProgress'"), R.id.progress, "field 'tvProgress'");
  }

  /**
   * Setting every bound field back to null lets the holder stop keeping references to the row's
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.tvUnitAndLesson = null;
    target.tvTitle = null;
    target.tvSummary = null;
    target.tvProgress = null;
  }
}
