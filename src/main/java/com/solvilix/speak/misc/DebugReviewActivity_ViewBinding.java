/*
 * Connects DebugReviewActivity to its layout: the constructor looks up each required view, assigns
 * it to the activity's field and wires each button to its handler method. The button views are
 * kept in fields so unbind can detach their listeners later. unbind then clears both the activity
 * fields and these references, and it may only be called once.
 */
package com.solvilix.speak.misc;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class DebugReviewActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second unbind call uses this to detect that bindings were already
   * cleared.
   */
  private DebugReviewActivity target;

  /**
   * Held only so that unbind can remove each button's listener.
   */
  private View clickLoginView;
  private View viewMyCourseView;
  private View addTestCourseView;
  private View removeTestCourseView;
  private View deleteLocalRealmView;
  private View getLearningStatusView;
  private View putLearningStatusView;
  private View switchScoreComputeView;

  @UiThread
  public DebugReviewActivity_ViewBinding(final DebugReviewActivity target, View source) {
    MethodTrace.enter(3056);
    this.target = target;

    View view;
    // The lookup fails with an exception if the id is missing from the source view or has the
    // wrong type; the quoted text names the field in that message.
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvScoreMode = Utils.findRequiredViewAsType(source, R.id.tv_score_mode, "field 'mTvScoreMode'", TextView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", ScrollView.class);
    target.mEtUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mEtUsername'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SeekBar.class);
    // Button lookups use findRequiredView without a type check, since only setOnClickListener is
    // needed.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
    clickLoginView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap does not start two identical requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(3115);
        MethodTrace.exit(3115);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(3116);
        // Forwards to the activity method with the same name as the one in the lookup label; the
        // other buttons follow the same pattern.
        target.onClickLogin();
        MethodTrace.exit(3116);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_course, "method 'onViewMyCourse'");
    viewMyCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(3065);
        MethodTrace.exit(3065);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(3066);
        target.onViewMyCourse();
        MethodTrace.exit(3066);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddTestCourse'");
    addTestCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(3067);
        MethodTrace.exit(3067);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(3068);
        target.onAddTestCourse();
        MethodTrace.exit(3068);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onRemoveTestCourse'");
    removeTestCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(3094);
        MethodTrace.exit(3094);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(3095);
        target.onRemoveTestCourse();
        MethodTrace.exit(3095);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_local_realm, "method 'onDeleteLocalRealm'");
    deleteLocalRealmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(3105);
        MethodTrace.exit(3105);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(3106);
        target.onDeleteLocalRealm();
        MethodTrace.exit(3106);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status, "method 'onGetLearningStatus'");
    getLearningStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(3098);
        MethodTrace.exit(3098);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(3099);
        target.onGetLearningStatus();
        MethodTrace.exit(3099);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onPutLearningStatus'");
    putLearningStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(3107);
        MethodTrace.exit(3107);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(3108);
        target.onPutLearningStatus();
        MethodTrace.exit(3108);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_score, "method 'onSwitchScoreCompute'");
    switchScoreComputeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        MethodTrace.enter(3069);
        MethodTrace.exit(3069);
      }

      @Override
      public void doClick(View v) {
        MethodTrace.enter(3070);
        target.onSwitchScoreCompute();
        MethodTrace.exit(3070);
      }
    });
    MethodTrace.exit(3056);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(3057);
    DebugReviewActivity target = this.target;
    // A second unbind call throws IllegalStateException instead of silently doing nothing.
    if (target == null) {
      IllegalStateException error = new IllegalStateException("Bindings already cleared.");
      MethodTrace.exit(3057);
      throw error;
    }
    // Cleared before the fields, so that this instance counts as unbound even as the remaining
    // references are being released.
    this.target = null;

    target.mTvInfo = null;
    target.mTvScoreMode = null;
    target.mScroll = null;
    target.mEtUsername = null;
    target.mEtPassword = null;
    target.mSeekbar = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity through this binding.
    clickLoginView.setOnClickListener(null);
    clickLoginView = null;
    viewMyCourseView.setOnClickListener(null);
    viewMyCourseView = null;
    addTestCourseView.setOnClickListener(null);
    addTestCourseView = null;
    removeTestCourseView.setOnClickListener(null);
    removeTestCourseView = null;
    deleteLocalRealmView.setOnClickListener(null);
    deleteLocalRealmView = null;
    getLearningStatusView.setOnClickListener(null);
    getLearningStatusView = null;
    putLearningStatusView.setOnClickListener(null);
    putLearningStatusView = null;
    switchScoreComputeView.setOnClickListener(null);
    switchScoreComputeView = null;
    MethodTrace.exit(3057);
  }
}
