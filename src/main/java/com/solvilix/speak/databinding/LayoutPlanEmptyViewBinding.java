/*
 * Inflates the plan empty-view layout and holds its LinearLayout root together with two text
 * views, emptyContent and pick. inflate builds the tree and hands it to bind. bind looks up both
 * children by id and returns the holder, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPlanEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyContent;

  @NonNull
  public final TextView pick;

  private LayoutPlanEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyContent, @NonNull TextView pick) {
    this.rootView = rootView;
    this.emptyContent = emptyContent;
    this.pick = pick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlanEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root. Attaching happens only
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_plan_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlanEmptyViewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // id is set before each lookup. If empty_content is absent, the break fires with id still on
    // it, and pick is never searched.
    missingId: {
      id = R.id.empty_content;
      TextView emptyContent = ViewBindings.findChildViewById(rootView, id);
      if (emptyContent == null) {
        break missingId;
      }

      id = R.id.pick;
      TextView pick = ViewBindings.findChildViewById(rootView, id);
      if (pick == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree with another root type throws
      // ClassCastException here.
      return new LayoutPlanEmptyViewBinding((LinearLayout) rootView, emptyContent, pick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
