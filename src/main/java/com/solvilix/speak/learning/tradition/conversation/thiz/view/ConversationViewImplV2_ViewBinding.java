/*
 * Connects ConversationViewImplV2's @BindView field to the layout. ButterKnife.bind constructs
 * this class, which finds the mask view under source and stores it in the target; unbind later
 * clears it.
 */
package com.solvilix.speak.learning.tradition.conversation.thiz.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class ConversationViewImplV2_ViewBinding implements Unbinder {
  private ConversationViewImplV2 target;

  @UiThread
  public ConversationViewImplV2_ViewBinding(ConversationViewImplV2 target, View source) {
    MethodTrace.enter(3711);
    this.target = target;

    // findRequiredView throws if source has no R.id.mask, naming the field in the message.
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    MethodTrace.exit(3711);
  }

  @CallSuper
  @Override public void unbind() {
    MethodTrace.enter(3712);
    ConversationViewImplV2 target = this.target;
    // A second unbind finds target already nulled and fails instead of silently succeeding.
    if (target == null) {
      IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
      MethodTrace.exit(3712);
      throw localIllegalStateException;
    }
    this.target = null;

    target.mMask = null;
    MethodTrace.exit(3712);
  }
}
