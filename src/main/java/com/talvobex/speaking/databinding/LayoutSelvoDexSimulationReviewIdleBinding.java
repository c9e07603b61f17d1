/*
 * Binds the layout_ai_speak_simulation_review_idle layout to a LinearLayout root, a RecyclerView
 * for tags and a nested binding for the container_rec section. inflate builds the tree and calls
 * bind. bind finds container_rec, wraps it with LayoutSelvoDexRecIdleBinding.bind, then finds
 * container_tags, throwing on the first id that is absent.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class LayoutSelvoDexSimulationReviewIdleBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  /**
   * A nested binding built from the container_rec view, not the view itself.
   */
  @NonNull public final LayoutSelvoDexRecIdleBinding containerRec;

  @NonNull public final RecyclerView containerTags;

  private LayoutSelvoDexSimulationReviewIdleBinding(
      @NonNull LinearLayout rootView,
      @NonNull LayoutSelvoDexRecIdleBinding containerRec,
      @NonNull RecyclerView containerTags) {
    this.rootView = rootView;
    this.containerRec = containerRec;
    this.containerTags = containerTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelvoDexSimulationReviewIdleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelvoDexSimulationReviewIdleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is layout_ai_speak_simulation_review_idle. Attaching is left to the
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_ai_speak_simulation_review_idle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelvoDexSimulationReviewIdleBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds its resource id for the exception below.
    int id;
    missingId:
    {
      id = ViewIds.container_rec;
      // Taken as a plain View only to feed the nested bind call.
      View containerRec = ViewBindings.findChildViewById(rootView, id);
      if (containerRec == null) {
        break missingId;
      }
      // The nested binding is created before container_tags is checked, so any exception it raises
      // comes first.
      LayoutSelvoDexRecIdleBinding binding_containerRec = LayoutSelvoDexRecIdleBinding.bind(containerRec);

      id = ViewIds.container_tags;
      RecyclerView containerTags = ViewBindings.findChildViewById(rootView, id);
      if (containerTags == null) {
        break missingId;
      }

      return new LayoutSelvoDexSimulationReviewIdleBinding((LinearLayout) rootView, binding_containerRec,
          containerTags);
    }
    // Names the missing id through its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
