/*
 * Exposes the FrameLayout root and eight child views of the layout_extensive_review_playback_list
 * layout as typed final fields. The one-argument inflate delegates to the three-argument form.
 * That form inflates the layout, optionally attaches it, and passes the root to bind. bind checks
 * each required id in declaration order and constructs the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.biz.wg.base.uicomponents.border.BorderLayout;
import com.solvilix.speak.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutExtensiveReviewPlaybackListBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same object that was passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BorderLayout blTrialMessage;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnSubscribe;

  @NonNull
  public final ConstraintLayout containerCourseTitle;

  /**
   * Typed LoadingRecyclerView, so the view under recycler_view must be of that class in this
   * layout.
   */
  @NonNull
  public final LoadingRecyclerView recyclerView;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvLessonTotal;

  @NonNull
  public final TextView tvTrialMessage;

  private LayoutExtensiveReviewPlaybackListBinding(@NonNull FrameLayout rootView,
      @NonNull BorderLayout blTrialMessage, @NonNull TextView btnClose,
      @NonNull TextView btnSubscribe, @NonNull ConstraintLayout containerCourseTitle,
      @NonNull LoadingRecyclerView recyclerView, @NonNull TextView tvCourseTitle,
      @NonNull TextView tvLessonTotal, @NonNull TextView tvTrialMessage) {
    this.rootView = rootView;
    this.blTrialMessage = blTrialMessage;
    this.btnClose = btnClose;
    this.btnSubscribe = btnSubscribe;
    this.containerCourseTitle = containerCourseTitle;
    this.recyclerView = recyclerView;
    this.tvCourseTitle = tvCourseTitle;
    this.tvLessonTotal = tvLessonTotal;
    this.tvTrialMessage = tvTrialMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveReviewPlaybackListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's own layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveReviewPlaybackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent, and attachment
    // is done separately below. A true attachToParent with a null parent would make the addView
    // call fail.
    View root = inflater.inflate(R.layout.layout_extensive_review_playback_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveReviewPlaybackListBinding bind(@NonNull View rootView) {
    // Overwritten before every lookup, so its value at a break identifies the failing view.
    int id;
    // Each null result breaks out of this block to the exception code after it. The constructor is
    // reached only if no lookup breaks.
    missingId: {
      id = R.id.bl_trial_message;
      BorderLayout blTrialMessage = ViewBindings.findChildViewById(rootView, id);
      if (blTrialMessage == null) {
        break missingId;
      }

      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      TextView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.container_course_title;
      ConstraintLayout containerCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerCourseTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Search order matters only for the error. If both recycler_view and tv_course_title are
      // missing, only recycler_view is reported.
      LoadingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_course_title;
      TextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tv_lesson_total;
      TextView tvLessonTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonTotal == null) {
        break missingId;
      }

      id = R.id.tv_trial_message;
      TextView tvTrialMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialMessage == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all lookups, so a root of another class throws
      // ClassCastException only once every child has been found.
      return new LayoutExtensiveReviewPlaybackListBinding((FrameLayout) rootView, blTrialMessage,
          btnClose, btnSubscribe, containerCourseTitle, recyclerView, tvCourseTitle, tvLessonTotal,
          tvTrialMessage);
    }
    // getResourceName converts the stored id into its full package, type and entry name, so the
    // exception text is readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
