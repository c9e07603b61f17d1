/*
 * Inflates the dialog_ai_speak_video_scene_exit layout and binds its FrameLayout root plus an
 * AppCompatImageView and two TextViews. Callers get an instance only from inflate or bind. bind
 * resolves close, exit and ignore in that order and throws a NullPointerException with the first
 * missing one's resource name, so all three fields are non-null on success.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogSelvoDexVideoSceneExitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView exit;

  @NonNull
  public final TextView ignore;

  private DialogSelvoDexVideoSceneExitBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView close, @NonNull TextView exit, @NonNull TextView ignore) {
    this.rootView = rootView;
    this.close = close;
    this.exit = exit;
    this.ignore = ignore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelvoDexVideoSceneExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelvoDexVideoSceneExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the returned View the
    // dialog root, which bind needs to cast to FrameLayout. A null parent is fine unless
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.dialog_ai_speak_video_scene_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelvoDexVideoSceneExitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = ViewIds.ignore;
      TextView ignore = ViewBindings.findChildViewById(rootView, id);
      if (ignore == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout throws ClassCastException here, after all three
      // lookups have already succeeded.
      return new DialogSelvoDexVideoSceneExitBinding((FrameLayout) rootView, close, exit, ignore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
