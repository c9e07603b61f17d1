/*
 * Binds the item_partner_info layout: a LinearLayout root holding a ConstraintLayout card, a
 * FrameLayout avatar container, an avatar image, and accent, description and name text views.
 * inflate creates the tree and hands it to bind, which resolves those six children in a fixed
 * order. The holder is built only after every lookup succeeds; a missing child makes bind throw a
 * NullPointerException that names its id. The fields are final and set once.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemPartnerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accent;

  @NonNull
  public final ImageView avatar;

  /**
   * Like every bound child, the card may sit at any depth below the root, since the lookup
   * searches each direct child's subtree. With duplicate ids, the first match in child order wins.
   */
  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final FrameLayout containerAvatar;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  /**
   * Private; every argument comes from a lookup in bind that returned a view.
   */
  private ItemPartnerInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView accent,
      @NonNull ImageView avatar, @NonNull ConstraintLayout card,
      @NonNull FrameLayout containerAvatar, @NonNull TextView description,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.accent = accent;
    this.avatar = avatar;
    this.card = card;
    this.containerAvatar = containerAvatar;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartnerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartnerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; when attachToParent is true it must be non-null
    // for the addView below.
    View root = inflater.inflate(LayoutIds.item_partner_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartnerInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The order is accent, avatar, card, container_avatar, description, name. For example, a
    // layout lacking both card and name reports only card, because the block exits at the first
    // failure.
    missingId: {
      id = ViewIds.accent;
      TextView accent = ViewBindings.findChildViewById(rootView, id);
      if (accent == null) {
        break missingId;
      }

      id = ViewIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ViewIds.container_avatar;
      FrameLayout containerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (containerAvatar == null) {
        break missingId;
      }

      id = ViewIds.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new ItemPartnerInfoBinding((LinearLayout) rootView, accent, avatar, card,
          containerAvatar, description, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
