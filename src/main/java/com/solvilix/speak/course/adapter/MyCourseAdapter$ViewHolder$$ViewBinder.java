/*
 * Binds the six views of a my-course row to the public fields of MyCourseAdapter.ViewHolder and
 * clears them on unbind. Each view is found by id in source through ButterKnife's Finder, which
 * stops with an error naming the field when a required view is missing, and is cast to the field's
 * type.
 */
package com.solvilix.speak.course.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

public class MyCourseAdapter$ViewHolder$$ViewBinder<T extends MyCourseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivLogo = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.course_cover, "field 'ivLogo'"), R.id.course_cover, "field 'ivLogo'");
    target.tvUnitAndLesson = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.unit_and_lesson, "field 'tvUnitAndLesson'"), R.id.unit_and_lesson, "field 'tvUnitAndLesson'");
    target.tvTitle = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'tvTitle'"), R.id.title, "field 'tvTitle'");
    target.tvSummary = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.summary, "field 'tvSummary'"), R.id.summary, "field 'tvSummary'");
    target.tvProgress = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'tvProgress'"), R.id.progress, "field 'tvProgress'");
    // The finish title is the one view this row binds beyond the course list row; it is required
    // here too, so the item_my_course layout must contain it.
    target.tvFinishTitle = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.finish_title, "field 'tvFinishTitle'"), R.id.finish_title, "field 'tvFinishTitle'");
  }

  /**
   * Nulls all six fields so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.tvUnitAndLesson = null;
    target.tvTitle = null;
    target.tvSummary = null;
    target.tvProgress = null;
    target.tvFinishTitle = null;
  }
}
