/*
 * Binds the save dialog layout for an exam review, a LinearLayout root holding cancel, save and
 * share texts. inflate builds the tree and bind finds the three texts by id, returning the binding
 * only when all exist and otherwise throwing, naming the first missing id.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogExamReviewSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView share;

  /**
   * Private; bind calls it only after all three lookups have succeeded.
   */
  private DialogExamReviewSaveBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView save, @NonNull TextView share) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.save = save;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExamReviewSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExamReviewSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to parent only when attachToParent is true, so parent
    // must then be non-null.
    View root = inflater.inflate(LayoutIds.dialog_exam_review_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExamReviewSaveBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.cancel;
      // A view with this id that is not a TextView fails the cast with ClassCastException.
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = ViewIds.save;
      TextView save = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = ViewIds.share;
      TextView share = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The root cast runs last, so a missing text is reported before a root of the wrong type.
      return new DialogExamReviewSaveBinding((LinearLayout) rootView, cancel, save, share);
    }
    // For example, if cancel and save exist but share does not, id is still share and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
