/*
 * Connects TransitionViewImpl's five @BindView fields and its onClickNext handler to the inflated
 * layout. The constructor resolves each view under source with a type check and wires the next
 * button; unbind reverses all of it, once.
 */
package com.solvilix.speak.learning.tradition.transition.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.standard.thiz.widget.ExpandImageView;
import com.solvilix.speak.learning.standard.thiz.widget.TypeWriterTextView;

public class TransitionViewImpl_ViewBinding implements Unbinder {
  private TransitionViewImpl target;

  private View nextView;

  @UiThread
  public TransitionViewImpl_ViewBinding(final TransitionViewImpl target, View source) {
    MethodTrace.enter(3347);
    this.target = target;

    target.mTvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'mTvFirst'", TypeWriterTextView.class);
    target.mIvFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'mIvFirst'", ImageView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TypeWriterTextView.class);
    target.mIvSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'mIvSecond'", ExpandImageView.class);
    // btn_next is looked up once and serves both the mBtnNext field and the click handler, so the
    // error message names both uses.
    View view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClickNext'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    // Kept so unbind can detach the listener after the target's fields are cleared.
    nextView = view;
    // DebouncingOnClickListener filters rapid repeated taps before they reach onClickNext.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(3349);
        MethodTrace.exit(3349);
      }

      @Override
      public void doClick(View p0) {
        MethodTrace.enter(3350);
        target.onClickNext();
        MethodTrace.exit(3350);
      }
    });
    MethodTrace.exit(3347);
  }

  @CallSuper
  @Override public void unbind() {
    MethodTrace.enter(3348);
    TransitionViewImpl target = this.target;
    if (target == null) {
      IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
      MethodTrace.exit(3348);
      throw localIllegalStateException;
    }
    // Nulling target first makes any later unbind throw instead of repeating the teardown.
    this.target = null;

    target.mTvFirst = null;
    target.mIvFirst = null;
    target.mTvSecond = null;
    target.mIvSecond = null;
    target.mBtnNext = null;

    // Removing the listener drops the view's reference to the anonymous class, which captures
    // target.
    nextView.setOnClickListener(null);
    nextView = null;
    MethodTrace.exit(3348);
  }
}
