/*
 * Binds the dialog_listen_practice_feedback layout, whose root FrameLayout holds two included
 * sub-layouts that each get their own binding object. inflate creates the view tree and hands it
 * to bind. bind finds each container by id and immediately binds it with the matching nested
 * binding class. The result therefore exposes the inner views through containerCompleted and
 * containerReport rather than through raw View references.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogListenPracticeFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutListenPracticeFeedbackCompleteBinding containerCompleted;

  @NonNull
  public final LayoutListenPracticeReportErrorBinding containerReport;

  private DialogListenPracticeFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutListenPracticeFeedbackCompleteBinding containerCompleted,
      @NonNull LayoutListenPracticeReportErrorBinding containerReport) {
    this.rootView = rootView;
    this.containerCompleted = containerCompleted;
    this.containerReport = containerReport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListenPracticeFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListenPracticeFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_listen_practice_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListenPracticeFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container_completed;
      View containerCompleted = ViewBindings.findChildViewById(rootView, id);
      if (containerCompleted == null) {
        break missingId;
      }
      // The nested bind runs before container_report is even looked up. A required view missing
      // inside the completed sub-layout therefore throws from that nested call and names its own
      // id, not container_report.
      LayoutListenPracticeFeedbackCompleteBinding binding_containerCompleted = LayoutListenPracticeFeedbackCompleteBinding.bind(containerCompleted);

      id = R.id.container_report;
      View containerReport = ViewBindings.findChildViewById(rootView, id);
      if (containerReport == null) {
        break missingId;
      }
      LayoutListenPracticeReportErrorBinding binding_containerReport = LayoutListenPracticeReportErrorBinding.bind(containerReport);

      return new DialogListenPracticeFeedbackBinding((FrameLayout) rootView, binding_containerCompleted, binding_containerReport);
    }
    // Reached only through break. For example, when container_report is absent, id still holds
    // R.id.container_report and the message ends with its resource name, such as
    // ...:id/container_report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
