/*
 * Connects a ReviewSummaryViewDelegate to its layout. The constructor looks up each required view
 * under source and stores it in a field of the delegate. It also attaches debounced click
 * listeners that forward taps to the delegate's imitation, retell, checkin and showAnalysis
 * methods. The four clicked views are also kept in this object's own fields, so unbind can detach
 * their listeners later. unbind nulls the delegate's view fields and those listeners, and it works
 * only once: a second call throws IllegalStateException.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.standard.widget.SBStripProgress;
import com.solvilix.speak.learning.standard.widget.StarsView;
import com.solvilix.ui.cview.AutoResizeTextView;

public class ReviewSummaryViewDelegate_ViewBinding implements Unbinder {
  /**
   * Delegate that receives the views and click callbacks; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private ReviewSummaryViewDelegate target;

  /**
   * Views that received click listeners, held only so unbind can remove those listeners.
   */
  private View checkinView;

  private View imitationView;

  private View retellView;

  private View showAnalysisView;

  @UiThread
  public ReviewSummaryViewDelegate_ViewBinding(final ReviewSummaryViewDelegate target,
      View source) {
    MethodTrace.enter(6917);
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, when the id is missing under source,
    // so a layout without one of these views fails here during binding.
    target.mStarsView = Utils.findRequiredViewAsType(source, R.id.ue_stars_view, "field 'mStarsView'", StarsView.class);
    target.mContainerLevel = Utils.findRequiredViewAsType(source, R.id.ue_view_level_container, "field 'mContainerLevel'", LinearLayout.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.ue_tv_level, "field 'mTvLevel'", AutoResizeTextView.class);
    // Lookup and cast are split so the same View serves as the typed delegate field and as the
    // listener holder; the description names both the field and the click method for the error
    // text.
    view = Utils.findRequiredView(source, R.id.ue_view_imitation, "field 'mContainerImitation' and method 'imitation'");
    target.mContainerImitation = Utils.castView(view, R.id.ue_view_imitation, "field 'mContainerImitation'", LinearLayout.class);
    imitationView = view;
    // The debouncing listener ignores further clicks until the main thread has run again, so a
    // fast double tap calls imitation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(6727);
        MethodTrace.exit(6727);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(6728);
        target.imitation();
        MethodTrace.exit(6728);
      }
    });
    view = Utils.findRequiredView(source, R.id.ue_view_retell, "field 'mContainerRetell' and method 'retell'");
    target.mContainerRetell = Utils.castView(view, R.id.ue_view_retell, "field 'mContainerRetell'", LinearLayout.class);
    retellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(6624);
        MethodTrace.exit(6624);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(6625);
        target.retell();
        MethodTrace.exit(6625);
      }
    });
    target.mStripProgressImitation = Utils.findRequiredViewAsType(source, R.id.ue_strip_progress_imitation, "field 'mStripProgressImitation'", SBStripProgress.class);
    target.mStripProgressRetell = Utils.findRequiredViewAsType(source, R.id.ue_strip_progress_retell, "field 'mStripProgressRetell'", SBStripProgress.class);
    view = Utils.findRequiredView(source, R.id.ue_btn_checkin, "field 'mBtnCheckin' and method 'checkin'");
    target.mBtnCheckin = Utils.castView(view, R.id.ue_btn_checkin, "field 'mBtnCheckin'", Button.class);
    checkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(6884);
        MethodTrace.exit(6884);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(6885);
        target.checkin();
        MethodTrace.exit(6885);
      }
    });
    // This view is only needed for its click, so it is not cast and no delegate field receives it.
    view = Utils.findRequiredView(source, R.id.ue_tv_view_result, "method 'showAnalysis'");
    showAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(6919);
        MethodTrace.exit(6919);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(6920);
        target.showAnalysis();
        MethodTrace.exit(6920);
      }
    });
    MethodTrace.exit(6917);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(6918);
    ReviewSummaryViewDelegate target = this.target;
    // A null target means unbind already ran; the exit call comes before the throw so every enter
    // still has a matching exit.
    if (target == null) {
      MethodTrace.exit(6918);
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that any later unbind fails the check above.
    this.target = null;

    target.mStarsView = null;
    target.mContainerLevel = null;
    target.mTvLevel = null;
    target.mContainerImitation = null;
    target.mContainerRetell = null;
    target.mStripProgressImitation = null;
    target.mStripProgressRetell = null;
    target.mBtnCheckin = null;

    // Removing the listeners drops the views' reference to the anonymous listeners, which capture
    // the delegate.
    imitationView.setOnClickListener(null);
    imitationView = null;
    retellView.setOnClickListener(null);
    retellView = null;
    checkinView.setOnClickListener(null);
    checkinView = null;
    showAnalysisView.setOnClickListener(null);
    showAnalysisView = null;
    MethodTrace.exit(6918);
  }
}
