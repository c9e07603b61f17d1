/*
 * Binds the item_job_desc layout: a LinearLayout root holding desc and title text views and a
 * PartnerAvatarView. inflate creates the tree and passes it to bind. bind looks up the three
 * children in order and builds the holder only when all of them exist, else it throws with the
 * first missing id's resource name.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvobex.speaking.biz2.moses.cview.PartnerAvatarView;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemJobDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  /**
   * bind assigns the iv_head_ai lookup to this type, so that element must be a PartnerAvatarView
   * or a subclass, or a ClassCastException is thrown during bind.
   */
  @NonNull
  public final PartnerAvatarView ivHeadAi;

  @NonNull
  public final TextView title;

  private ItemJobDescBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull PartnerAvatarView ivHeadAi, @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.ivHeadAi = ivHeadAi;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJobDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJobDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, and parent only shapes its
    // layout params.
    View root = inflater.inflate(LayoutIds.item_job_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJobDescBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The order is desc, iv_head_ai, title. If desc is missing, id stays ViewIds.desc and neither
    // later lookup runs.
    missingId: {
      id = ViewIds.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = ViewIds.iv_head_ai;
      PartnerAvatarView ivHeadAi = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAi == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root class throws a ClassCastException
      // after all lookups have succeeded.
      return new ItemJobDescBinding((LinearLayout) rootView, desc, ivHeadAi, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
