/*
 * Connects a StoryCourseViewImpl.CommentView to its comment list and empty-state layout, both
 * looked up in the given source view, and unbind() later releases both. Each required lookup
 * throws an IllegalStateException that names the quoted field if the id is missing or the view has
 * the wrong type.
 */
package com.solvilix.speak.course.thiz.view.impl;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;

public class StoryCourseViewImpl$CommentView_ViewBinding implements Unbinder {
  private StoryCourseViewImpl.CommentView target;

  @UiThread
  public StoryCourseViewImpl$CommentView_ViewBinding(StoryCourseViewImpl.CommentView target,
      View source) {
    this.target = target;

    target.mLoadingRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_story_course_comment, "field 'mLoadingRecyclerView'", LoadingRecyclerView.class);
    target.mLayoutEmptyBg = Utils.findRequiredView(source, R.id.layout_story_course_empty_bg, "field 'mLayoutEmptyBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryCourseViewImpl.CommentView target = this.target;
    // The target is cleared on the first unbind, so a second call finds null here and fails loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingRecyclerView = null;
    target.mLayoutEmptyBg = null;
  }
}
