/*
 * Connects a StoryCourseViewImpl.LessonView to the lesson RecyclerView inside its source view,
 * failing with an IllegalStateException that names the field if the id is absent or not a
 * RecyclerView. unbind() clears the reference and throws on a second call.
 */
package com.solvilix.speak.course.thiz.view.impl;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class StoryCourseViewImpl$LessonView_ViewBinding implements Unbinder {
  private StoryCourseViewImpl.LessonView target;

  @UiThread
  public StoryCourseViewImpl$LessonView_ViewBinding(StoryCourseViewImpl.LessonView target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_story_course_lesson, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryCourseViewImpl.LessonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
