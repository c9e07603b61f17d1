/*
 * Connects a StoryCourseViewImpl.ContainerView to the view pager, the tab layout and the
 * add-comment bar found in the source view, and unbind() nulls those fields again. A missing id or
 * a view of the wrong type makes the constructor throw an IllegalStateException naming the field.
 * ContainerView reads these fields right after binding, so all three must resolve.
 */
package com.solvilix.speak.course.thiz.view.impl;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.speak.R;

public class StoryCourseViewImpl$ContainerView_ViewBinding implements Unbinder {
  private StoryCourseViewImpl.ContainerView target;

  @UiThread
  public StoryCourseViewImpl$ContainerView_ViewBinding(StoryCourseViewImpl.ContainerView target,
      View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_story_course, "field 'mViewPager'", SolvilixViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_story_course, "field 'mTabLayout'", TabLayout.class);
    target.mLayoutAddComment = Utils.findRequiredView(source, R.id.layout_story_course_add_comment, "field 'mLayoutAddComment'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryCourseViewImpl.ContainerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled means any later unbind() call throws at the
    // check above.
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mLayoutAddComment = null;
  }
}
