/*
 * Binds the rating dialog layout, a FrameLayout root holding a LinearLayout dialog container and
 * dismiss and rating TextViews. inflate creates the tree and passes it to bind, which checks the
 * three ids in order. If one is missing, bind throws with that id's resource name; otherwise it
 * returns an instance whose fields give direct access to those views.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class MarketRatingCuteyDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnDismiss;

  @NonNull
  public final TextView btnRating;

  @NonNull
  public final LinearLayout containerDialog;

  private MarketRatingCuteyDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnDismiss, @NonNull TextView btnRating,
      @NonNull LinearLayout containerDialog) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnRating = btnRating;
    this.containerDialog = containerDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketRatingCuteyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketRatingCuteyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and returns the root itself; attaching is
    // done manually, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.market_rating_cutey_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketRatingCuteyDialogBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // A null result at any step breaks here with id still holding that step's value; with
    // btn_rating and container_dialog both missing, btn_rating is reported.
    missingId: {
      id = ViewIds.btn_dismiss;
      TextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = ViewIds.btn_rating;
      TextView btnRating = ViewBindings.findChildViewById(rootView, id);
      if (btnRating == null) {
        break missingId;
      }

      id = ViewIds.container_dialog;
      LinearLayout containerDialog = ViewBindings.findChildViewById(rootView, id);
      if (containerDialog == null) {
        break missingId;
      }

      // The cast expects a FrameLayout root; a different root type throws ClassCastException.
      return new MarketRatingCuteyDialogBinding((FrameLayout) rootView, btnDismiss, btnRating,
          containerDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
