/*
 * Binds the unit item: a LinearLayout root holding an image view and two text views, reached
 * through final fields. inflate produces the layout's root and passes it to bind, which resolves
 * emoji, subtitle and title in that order and throws on the first one not found, naming its
 * resource.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemSelvoDexUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView emoji;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemSelvoDexUnitBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView emoji,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.emoji = emoji;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelvoDexUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the three-argument form is for when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelvoDexUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_ai_speak_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelvoDexUnitBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.emoji;
      AppCompatImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups returned a view; the cast requires the root to be a
      // LinearLayout.
      return new ItemSelvoDexUnitBinding((LinearLayout) rootView, emoji, subtitle, title);
    }
    // Example: if subtitle is absent, id equals ViewIds.subtitle here, title is never looked up,
    // and the message names subtitle's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
