/*
 * Connects a StoryCourseViewImpl.HeaderView to the seven views of the collapsing course header:
 * app bar, title, description, cover image, toolbar, collapsing layout and the collect label. Each
 * lookup is required and typed, so a missing id or a view of another class stops binding with an
 * IllegalStateException that names the field. unbind() drops every reference and may run only
 * once.
 */
package com.solvilix.speak.course.thiz.view.impl;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class StoryCourseViewImpl$HeaderView_ViewBinding implements Unbinder {
  private StoryCourseViewImpl.HeaderView target;

  @UiThread
  public StoryCourseViewImpl$HeaderView_ViewBinding(StoryCourseViewImpl.HeaderView target,
      View source) {
    this.target = target;

    // The header's offset listener is attached to this app bar, and its scroll range drives the
    // label and back-arrow colour, so this lookup must succeed before that listener is added.
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_story_course_title, "field 'mTvTitle'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_story_course_description, "field 'mTvDescription'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_story_course_cover, "field 'mIvCover'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_base, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mTvPurchase = Utils.findRequiredViewAsType(source, R.id.tv_story_course_purchase, "field 'mTvPurchase'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryCourseViewImpl.HeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target already null, a repeated unbind() throws at the check above instead of clearing
    // the fields again.
    this.target = null;

    target.mAppBar = null;
    target.mTvTitle = null;
    target.mTvDescription = null;
    target.mIvCover = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mTvPurchase = null;
  }
}
