/*
 * Binds the task point detail item, a ConstraintLayout root with an image view, two text views and
 * a Space, so callers reach them through final fields without lookups. inflate creates the tree,
 * and bind resolves the four children in declaration order; the first missing id ends the search
 * and is reported by name in a NullPointerException. A returned binding therefore always holds all
 * four views.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemSelvoDexSimulationTaskPointDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView audio;

  @NonNull
  public final TextView cn;

  @NonNull
  public final TextView en;

  @NonNull
  public final Space space;

  private ItemSelvoDexSimulationTaskPointDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView audio, @NonNull TextView cn, @NonNull TextView en,
      @NonNull Space space) {
    this.rootView = rootView;
    this.audio = audio;
    this.cn = cn;
    this.en = en;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelvoDexSimulationTaskPointDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelvoDexSimulationTaskPointDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to derive layout params; the view is not attached until the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_ai_speak_simulation_task_point_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelvoDexSimulationTaskPointDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.audio;
      AppCompatImageView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = ViewIds.cn;
      TextView cn = ViewBindings.findChildViewById(rootView, id);
      if (cn == null) {
        break missingId;
      }

      id = ViewIds.en;
      TextView en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }

      // Space is looked up like the other children, so even though it draws nothing, its absence
      // from the layout still fails the bind.
      id = ViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all four lookups, so a wrong root type surfaces as
      // ClassCastException only when every child was found.
      return new ItemSelvoDexSimulationTaskPointDetailBinding((ConstraintLayout) rootView, audio, cn,
          en, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
