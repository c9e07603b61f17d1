package com.solvilix.speak.learning.story.result.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * Binds a StoryResultViewImpl.HintDialogView to views found under source. The constructor fills
 * four fields (the mask, the relearn confirm panel, the blur image and the hint text) and sends
 * debounced clicks on the show-story and relearn buttons to the target. unbind clears the fields
 * and listeners, and a second call throws because target is already null.
 */
public class StoryResultViewImpl$HintDialogView_ViewBinding implements Unbinder {
  private StoryResultViewImpl.HintDialogView target;

  /**
   * Holds the show-story button only so that its listener can be removed in unbind.
   */
  private View viewShowContent;

  private View viewRelearn;

  @UiThread
  public StoryResultViewImpl$HintDialogView_ViewBinding(
      StoryResultViewImpl.HintDialogView target, View source) {
    MethodTrace.enter(4615);
    this.target = target;

    View view;
    // The mask view goes into mView, the field that showHint and the click handlers toggle.
    target.mView = Utils.findRequiredView(source, R.id.view_permission_mask, "field 'mView'");
    target.mConfirmView = Utils.findRequiredView(source, R.id.view_photo, "field 'mConfirmView'");
    // findRequiredViewAsType also checks that the found view is an ImageView and throws with this
    // field name if it is not.
    target.mIvBlurBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'mIvBlurBg'", ImageView.class);
    target.mTvPermissionHint = Utils.findRequiredViewAsType(source, R.id.tv_permission_hint, "field 'mTvPermissionHint'", TextView.class);
    // This button only receives a click handler, so it is not stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_show_story, "method 'onShowContentClicked'");
    viewShowContent = view;
    // Debounced, so a rapid second tap cannot run onShowContentClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        MethodTrace.enter(4637);
        target.onShowContentClicked();
        MethodTrace.exit(4637);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relearn, "method 'onClickRelearn'");
    viewRelearn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        MethodTrace.enter(4635);
        target.onClickRelearn();
        MethodTrace.exit(4635);
      }
    });
    MethodTrace.exit(4615);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(4616);
    StoryResultViewImpl.HintDialogView target = this.target;
    // Reaching this point with a null target means unbind already ran, so the call fails rather
    // than touching null listener fields.
    if (target == null) {
      MethodTrace.exit(4616);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mView = null;
    target.mConfirmView = null;
    target.mIvBlurBg = null;
    target.mTvPermissionHint = null;

    // Clears the listeners that the constructor set, so the released views stop reaching the
    // target.
    viewShowContent.setOnClickListener(null);
    viewShowContent = null;
    viewRelearn.setOnClickListener(null);
    viewRelearn = null;

    MethodTrace.exit(4616);
  }
}
