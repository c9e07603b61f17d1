/*
 * Inflates the activity_paterner layout and binds its LinearLayout root, a RecyclerView and a
 * TextView into final fields. The inflate overloads delegate to bind, which looks up both views
 * once and throws a NullPointerException naming the first missing id, so a returned object has
 * every field set.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ActivityPaternerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvSelecteSure;

  private ActivityPaternerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv,
      @NonNull TextView tvSelecteSure) {
    this.rootView = rootView;
    this.rv = rv;
    this.tvSelecteSure = tvSelecteSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaternerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaternerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attaching is asked for, the root is added afterwards so
    // the value handed to bind is the layout root, not the parent.
    View root = inflater.inflate(LayoutIds.activity_paterner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaternerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = ViewIds.tv_selecte_sure;
      TextView tvSelecteSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSelecteSure == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout; a different root type
      // fails here with a ClassCastException.
      return new ActivityPaternerBinding((LinearLayout) rootView, rv, tvSelecteSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
