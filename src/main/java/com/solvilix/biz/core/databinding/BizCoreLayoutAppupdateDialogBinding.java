/*
 * Holds typed references to the six TextViews inside the LinearLayout-rooted layout
 * LayoutIds.biz_core_layout_appupdate_dialog. Both inflate overloads build the view tree and pass
 * it to bind, and a caller that already has an inflated tree can call bind directly. bind looks up
 * each child by id in a fixed order and creates an instance only when all six are found, so every
 * public field is non-null once an object exists.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BizCoreLayoutAppupdateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNetworkHint;

  @NonNull
  public final TextView tvNotUpdate;

  @NonNull
  public final TextView tvPackageSize;

  @NonNull
  public final TextView tvReleaseNote;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateNow;

  private BizCoreLayoutAppupdateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNetworkHint, @NonNull TextView tvNotUpdate,
      @NonNull TextView tvPackageSize, @NonNull TextView tvReleaseNote,
      @NonNull TextView tvTitle, @NonNull TextView tvUpdateNow) {
    this.rootView = rootView;
    this.tvNetworkHint = tvNetworkHint;
    this.tvNotUpdate = tvNotUpdate;
    this.tvPackageSize = tvPackageSize;
    this.tvReleaseNote = tvReleaseNote;
    this.tvTitle = tvTitle;
    this.tvUpdateNow = tvUpdateNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizCoreLayoutAppupdateDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCoreLayoutAppupdateDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and attaching is left to addView
    // below. With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.biz_core_layout_appupdate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCoreLayoutAppupdateDialogBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported
    int id;
    // Each failed lookup breaks out of this block and skips the return, so the code after it runs
    // with id still holding the missing view's id. For example, if tv_network_hint is found but
    // tv_not_update is not, the message names tv_not_update and the later ids are never checked.
    missingId: {
      id = ViewIds.tv_network_hint;
      // The result is cast to TextView on assignment, so a view with this id but of another class
      // throws ClassCastException instead of the missing-view message.
      TextView tvNetworkHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkHint == null) {
        break missingId;
      }

      id = ViewIds.tv_not_update;
      TextView tvNotUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvNotUpdate == null) {
        break missingId;
      }

      id = ViewIds.tv_package_size;
      TextView tvPackageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageSize == null) {
        break missingId;
      }

      id = ViewIds.tv_release_note;
      TextView tvReleaseNote = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseNote == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_update_now;
      TextView tvUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateNow == null) {
        break missingId;
      }

      // The root itself is cast, so binding a root that is not a LinearLayout throws
      // ClassCastException.
      return new BizCoreLayoutAppupdateDialogBinding((LinearLayout) rootView, tvNetworkHint,
          tvNotUpdate, tvPackageSize, tvReleaseNote, tvTitle, tvUpdateNow);
    }
    // getResourceName turns the numeric id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
