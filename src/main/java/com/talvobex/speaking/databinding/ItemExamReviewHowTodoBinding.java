/*
 * Wraps item_exam_review_how_todo, whose ConstraintLayout root must contain a TextView with id
 * tv_how_to. inflate builds the tree, attaches it only on request and passes it to bind, which
 * verifies the single child before constructing the binding.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res2.LayoutIds;
import app.res2.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemExamReviewHowTodoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHowTo;

  private ItemExamReviewHowTodoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvHowTo) {
    this.rootView = rootView;
    this.tvHowTo = tvHowTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewHowTodoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached and parentless; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewHowTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind sees the root; a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(LayoutIds.item_exam_review_how_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewHowTodoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = ViewIds.tv_how_to;
      TextView tvHowTo = ViewBindings.findChildViewById(rootView, id);
      if (tvHowTo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; getRoot returns it with that type.
      return new ItemExamReviewHowTodoBinding((ConstraintLayout) rootView, tvHowTo);
    }
    // Only tv_how_to can be missing here, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
