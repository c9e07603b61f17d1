/*
 * Attaches the user character's body, eye and mouth image views to a StoryStageView.UserView, and
 * detaches them again. The constructor looks up the three user ids in the source view and stores
 * each one as an ImageView in the target. unbind drops the target and then nulls the fields, so a
 * second unbind throws.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class StoryStageView$UserView_ViewBinding implements Unbinder {
  private StoryStageView.UserView target;

  @UiThread
  public StoryStageView$UserView_ViewBinding(StoryStageView.UserView target, View source) {
    MethodTrace.enter(5500);
    this.target = target;

    // A missing id, or a view that is not an ImageView, throws here and names the field.
    target.mIvBody = Utils.findRequiredViewAsType(source, R.id.iv_user_body, "field 'mIvBody'", ImageView.class);
    target.mIvEye = Utils.findRequiredViewAsType(source, R.id.iv_user_eye, "field 'mIvEye'", ImageView.class);
    target.mIvMouth = Utils.findRequiredViewAsType(source, R.id.iv_user_mouth, "field 'mIvMouth'", ImageView.class);
    MethodTrace.exit(5500);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(5501);
    StoryStageView.UserView target = this.target;
    if (target == null) {
      MethodTrace.exit(5501);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvBody = null;
    target.mIvEye = null;
    target.mIvMouth = null;
    MethodTrace.exit(5501);
  }
}
