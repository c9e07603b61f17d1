/*
 * Binds the item_personalized_scenarios layout: a LinearLayout root holding detailCn, detailEn and
 * title text views and an image view of the imported ImageView type. inflate creates the tree and
 * hands it to bind. bind looks up the four children by id in order and returns the holder only
 * when all are found, else it throws naming the first missing id.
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

import com.solvilix.ui.cview.iv.ImageView;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemPersonalizedScenariosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailCn;

  @NonNull
  public final TextView detailEn;

  /**
   * This is the imported ImageView class, not android.widget.ImageView, so the iv_head_ai element
   * must be that class or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageView ivHeadAi;

  @NonNull
  public final TextView title;

  private ItemPersonalizedScenariosBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailCn, @NonNull TextView detailEn, @NonNull ImageView ivHeadAi,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.detailCn = detailCn;
    this.detailEn = detailEn;
    this.ivHeadAi = ivHeadAi;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalizedScenariosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalizedScenariosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; a true attachToParent then
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(LayoutIds.item_personalized_scenarios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalizedScenariosBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The order is detail_cn, detail_en, iv_head_ai, title. If only title is missing, three
    // lookups succeed and id is ViewIds.title when the error path runs.
    missingId: {
      id = ViewIds.detail_cn;
      TextView detailCn = ViewBindings.findChildViewById(rootView, id);
      if (detailCn == null) {
        break missingId;
      }

      id = ViewIds.detail_en;
      TextView detailEn = ViewBindings.findChildViewById(rootView, id);
      if (detailEn == null) {
        break missingId;
      }

      id = ViewIds.iv_head_ai;
      ImageView ivHeadAi = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAi == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type.
      return new ItemPersonalizedScenariosBinding((LinearLayout) rootView, detailCn, detailEn,
          ivHeadAi, title);
    }
    // getResourceName converts the int id into a readable name for the message; if the id had no
    // name, it would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
