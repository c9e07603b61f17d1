/*
 * Binds the unit row views of UnitLessonAdapter.ViewHolder: two title texts, a star container and
 * five star images, then clears them on unbind. bind finds each id in source through ButterKnife's
 * Finder, which stops with an error naming the field when a required view is missing, and casts
 * each view to the field's declared type.
 */
package com.solvilix.speak.course.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

public class UnitLessonAdapter$ViewHolder$$ViewBinder<T extends UnitLessonAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitleCn = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_cn, "field 'tvTitleCn'"), R.id.title_cn, "field 'tvTitleCn'");
    target.tvTitleEn = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_en, "field 'tvTitleEn'"), R.id.title_en, "field 'tvTitleEn'");
    // containerStars has no public modifier in the holder, so this assignment works only because
    // the binder sits in the same package.
    target.containerStars = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.container_stars, "field 'containerStars'"), R.id.container_stars, "field 'containerStars'");
    // Star views are bound one by one in order, and the adapter fills them by index.
    target.ivStar1 = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.star1, "field 'ivStar1'"), R.id.star1, "field 'ivStar1'");
    target.ivStar2 = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.star2, "field 'ivStar2'"), R.id.star2, "field 'ivStar2'");
    target.ivStar3 = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.star3, "field 'ivStar3'"), R.id.star3, "field 'ivStar3'");
    target.ivStar4 = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.star4, "field 'ivStar4'"), R.id.star4, "field 'ivStar4'");
    target.ivStar5 = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.star5, "field 'ivStar5'"), R.id.star5, "field 'ivStar5'");
  }

  /**
   * Clears all eight fields so the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvTitleCn = null;
    target.tvTitleEn = null;
    target.containerStars = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.ivStar5 = null;
  }
}
