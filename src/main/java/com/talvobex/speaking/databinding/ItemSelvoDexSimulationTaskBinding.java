/*
 * Binds the simulation task item: a CardView root with a plain View, a RecyclerView, four text
 * views and an image view, exposed as final fields. Both inflate overloads end in bind, which
 * looks up the seven children in field order, breaks out at the first missing one and throws with
 * its resource name; only when all resolve is the root cast to CardView and the binding built. The
 * RecyclerView is only referenced here, and no adapter or layout manager is set on it.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemSelvoDexSimulationTaskBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView pointTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView taskDetail;

  @NonNull
  public final TextView taskDetailEn;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final AppCompatImageView taskState;

  /**
   * Private, so bind is the only way to build one and every argument has passed its null check.
   */
  private ItemSelvoDexSimulationTaskBinding(@NonNull CardView rootView, @NonNull View line,
      @NonNull TextView pointTitle, @NonNull RecyclerView rv, @NonNull TextView taskDetail,
      @NonNull TextView taskDetailEn, @NonNull TextView taskName,
      @NonNull AppCompatImageView taskState) {
    this.rootView = rootView;
    this.line = line;
    this.pointTitle = pointTitle;
    this.rv = rv;
    this.taskDetail = taskDetail;
    this.taskDetailEn = taskDetailEn;
    this.taskName = taskName;
    this.taskState = taskState;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelvoDexSimulationTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelvoDexSimulationTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the CardView layout params from parent while still
    // returning the CardView itself; parent may be null only when attachToParent is false.
    View root = inflater.inflate(LayoutIds.item_ai_speak_simulation_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelvoDexSimulationTaskBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.line;
      // Typed as plain View, so any view class under this id is accepted; only its absence fails.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = ViewIds.point_title;
      TextView pointTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointTitle == null) {
        break missingId;
      }

      id = ViewIds.rv;
      // A view under this id that is not a RecyclerView makes this assignment throw
      // ClassCastException rather than taking the missing-id branch.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = ViewIds.task_detail;
      TextView taskDetail = ViewBindings.findChildViewById(rootView, id);
      if (taskDetail == null) {
        break missingId;
      }

      id = ViewIds.task_detail_en;
      TextView taskDetailEn = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailEn == null) {
        break missingId;
      }

      id = ViewIds.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = ViewIds.task_state;
      AppCompatImageView taskState = ViewBindings.findChildViewById(rootView, id);
      if (taskState == null) {
        break missingId;
      }

      return new ItemSelvoDexSimulationTaskBinding((CardView) rootView, line, pointTitle, rv,
          taskDetail, taskDetailEn, taskName, taskState);
    }
    // Example: if task_detail_en is absent, id still holds that value here and the message ends
    // with its resource name, even when later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
