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
 * Binds a StoryResultViewImpl.UserDialogView to the user-speech area of the result layout. The
 * constructor fills four fields, and only the expand-speaker icon also gets a debounced click that
 * calls onExpandSpeakerClicked. unbind clears the fields and that one listener, and a second call
 * throws.
 */
public class StoryResultViewImpl$UserDialogView_ViewBinding implements Unbinder {
  private StoryResultViewImpl.UserDialogView target;

  /**
   * This is the only view with a listener in this binding, so it is the only one kept for unbind.
   */
  private View viewExpandSpeaker;

  @UiThread
  public StoryResultViewImpl$UserDialogView_ViewBinding(
      StoryResultViewImpl.UserDialogView target, View source) {
    MethodTrace.enter(4613);
    this.target = target;

    View view;
    // Throws if view_user_stage is missing, naming mView in the message.
    target.mView = Utils.findRequiredView(source, R.id.view_user_stage, "field 'mView'");
    // This lookup both fills mIvExpandSpeaker and gets a click handler, so both are named for the
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_expand_speaker, "field 'mIvExpandSpeaker' and method 'onExpandSpeakerClicked'");
    target.mIvExpandSpeaker = Utils.castView(view, R.id.iv_expand_speaker, "field 'mIvExpandSpeaker'", ImageView.class);
    viewExpandSpeaker = view;
    // Debounced, so a double tap runs the expand logic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        MethodTrace.enter(4511);
        target.onExpandSpeakerClicked();
        MethodTrace.exit(4511);
      }
    });
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_user_stage_speech, "field 'mTvContent'", TextView.class);
    // The record widget container is bound as a plain View; its show and hide state is switched in
    // UserDialogView.
    target.mLayoutRecordWidget = Utils.findRequiredView(source, R.id.layout_record_widget, "field 'mLayoutRecordWidget'");
    MethodTrace.exit(4613);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(4614);
    StoryResultViewImpl.UserDialogView target = this.target;
    // A null target means the bindings were already cleared, so the call throws.
    if (target == null) {
      MethodTrace.exit(4614);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mView = null;
    target.mIvExpandSpeaker = null;
    target.mTvContent = null;
    target.mLayoutRecordWidget = null;

    // Removing the listener stops later taps from calling into a target that has been unbound.
    viewExpandSpeaker.setOnClickListener(null);
    viewExpandSpeaker = null;

    MethodTrace.exit(4614);
  }
}
