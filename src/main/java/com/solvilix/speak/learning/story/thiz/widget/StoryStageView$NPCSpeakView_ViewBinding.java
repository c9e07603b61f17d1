/*
 * Attaches the speech bubble's container view and text view to a StoryStageView.NPCSpeakView, and
 * detaches them again. The constructor finds each one by id in the source view and writes it into
 * the target's field; unbind nulls those fields.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class StoryStageView$NPCSpeakView_ViewBinding implements Unbinder {
  private StoryStageView.NPCSpeakView target;

  @UiThread
  public StoryStageView$NPCSpeakView_ViewBinding(StoryStageView.NPCSpeakView target, View source) {
    MethodTrace.enter(5659);
    this.target = target;

    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    MethodTrace.exit(5659);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(5660);
    StoryStageView.NPCSpeakView target = this.target;
    if (target == null) {
      MethodTrace.exit(5660);
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target first means a second unbind fails at the null check above instead of
    // clearing the fields twice.
    this.target = null;

    target.mView = null;
    target.mTvContent = null;
    MethodTrace.exit(5660);
  }
}
