/*
 * Binds the speak speed mode item, a ConstraintLayout root with a selection image, a second image
 * and a mode label. The inflate overloads build the item and defer to bind. bind resolves all
 * three children by id before the private constructor stores them, so a returned instance has
 * every field set.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ViewSpeakSpeedModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final ImageView ivSpeakGif;

  @NonNull
  public final TextView tvSpeakMode;

  private ViewSpeakSpeedModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSelected, @NonNull ImageView ivSpeakGif,
      @NonNull TextView tvSpeakMode) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.ivSpeakGif = ivSpeakGif;
    this.tvSpeakMode = tvSpeakMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpeakSpeedModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeakSpeedModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater derive layout params yet return the root
    // for bind; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.view_speak_speed_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeakSpeedModeBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // The id of the view about to be looked up is assigned first, so a break leaves the failing id
    // behind. If iv_speak_gif and tv_speak_mode were both absent, iv_speak_gif is named.
    missingId: {
      id = ViewIds.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = ViewIds.iv_speak_gif;
      ImageView ivSpeakGif = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakGif == null) {
        break missingId;
      }

      id = ViewIds.tv_speak_mode;
      TextView tvSpeakMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakMode == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root and throws ClassCastException for any other type.
      return new ViewSpeakSpeedModeBinding((ConstraintLayout) rootView, ivSelected, ivSpeakGif,
          tvSpeakMode);
    }
    // The resource name carries package, type and entry, so the exception text names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
