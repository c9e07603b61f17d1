/*
 * Connects a ReviewTransitionViewDelegate to its views. The constructor looks up the two
 * typewriter texts, both stage images and the next button under source, and routes debounced
 * clicks on the button to the delegate's onNext. The button is kept in nextView so that unbind can
 * detach its listener. unbind nulls the delegate's view fields, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.standard.thiz.widget.ExpandImageView;
import com.solvilix.speak.learning.standard.thiz.widget.TypeWriterTextView;

public class ReviewTransitionViewDelegate_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  private ReviewTransitionViewDelegate target;

  private View nextView;

  @UiThread
  public ReviewTransitionViewDelegate_ViewBinding(final ReviewTransitionViewDelegate target,
      View source) {
    MethodTrace.enter(6853);
    this.target = target;

    View view;
    target.mTvStageImmitation = Utils.findRequiredViewAsType(source, R.id.ue_tv_stage_imitation, "field 'mTvStageImmitation'", TypeWriterTextView.class);
    target.mTvStageRetell = Utils.findRequiredViewAsType(source, R.id.ue_tv_stage_retell, "field 'mTvStageRetell'", TypeWriterTextView.class);
    target.mIvStageOne = Utils.findRequiredViewAsType(source, R.id.ue_iv_stage_one, "field 'mIvStageOne'", ImageView.class);
    target.mIvStageTwo = Utils.findRequiredViewAsType(source, R.id.ue_iv_stage_two, "field 'mIvStageTwo'", ExpandImageView.class);
    // Looked up as a plain View and then cast, so the same object serves as the typed field and as
    // the listener holder.
    view = Utils.findRequiredView(source, R.id.ue_btn_next, "field 'mBtnNext' and method 'onNext'");
    target.mBtnNext = Utils.castView(view, R.id.ue_btn_next, "field 'mBtnNext'", Button.class);
    nextView = view;
    // The debounced listener ignores repeat taps until the main thread has run again, so a double
    // tap posts a single NextEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(6841);
        MethodTrace.exit(6841);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(6842);
        target.onNext();
        MethodTrace.exit(6842);
      }
    });
    MethodTrace.exit(6853);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(6854);
    ReviewTransitionViewDelegate target = this.target;
    // The exit call comes before the throw so that the enter above stays paired.
    if (target == null) {
      MethodTrace.exit(6854);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvStageImmitation = null;
    target.mTvStageRetell = null;
    target.mIvStageOne = null;
    target.mIvStageTwo = null;
    target.mBtnNext = null;

    // Detaching the listener drops the button's reference to the anonymous listener, which
    // captures the delegate.
    nextView.setOnClickListener(null);
    nextView = null;
    MethodTrace.exit(6854);
  }
}
