/*
 * Holds typed references to the views of a chapter screen whose root is a LinearLayout: two
 * RecyclerViews, description and title text, an emoji image and a toolbar. inflate builds the view
 * tree from the layout resource and hands it to bind. bind looks up every required child by id and
 * throws, naming the id's resource, when one is absent. The private constructor only stores views
 * that bind has already found, so every public field is non-null.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class ActivitySelvoDexChapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView containerPoints;

  @NonNull
  public final RecyclerView containerStage;

  @NonNull
  public final TextView desc;

  @NonNull
  public final AppCompatImageView emoji;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelvoDexChapterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView containerPoints, @NonNull RecyclerView containerStage,
      @NonNull TextView desc, @NonNull AppCompatImageView emoji, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerPoints = containerPoints;
    this.containerStage = containerStage;
    this.desc = desc;
    this.emoji = emoji;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelvoDexChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelvoDexChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own top view, because inflating with
    // true would return the parent. If attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(LayoutIds.activity_ai_speak_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelvoDexChapterBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the code after the block can name the view that was
    // missing.
    int id;
    // Every failed lookup breaks out of this block, and a complete set returns from inside it, so
    // the code after the block runs only on failure.
    missingId: {
      id = ViewIds.container_points;
      RecyclerView containerPoints = ViewBindings.findChildViewById(rootView, id);
      if (containerPoints == null) {
        break missingId;
      }

      id = ViewIds.container_stage;
      RecyclerView containerStage = ViewBindings.findChildViewById(rootView, id);
      if (containerStage == null) {
        break missingId;
      }

      id = ViewIds.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = ViewIds.emoji;
      AppCompatImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ActivitySelvoDexChapterBinding((LinearLayout) rootView, containerPoints,
          containerStage, desc, emoji, title, toolbar);
    }
    // For example, if the title lookup fails, id still equals ViewIds.title, and the message
    // carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
