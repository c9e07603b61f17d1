/*
 * Binds the item_home_membership_user_status layout, a LinearLayout root that must contain a
 * banner ImageView child. Both inflate overloads go through bind, which throws with the resource
 * name of the banner id if that child is absent.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeMembershipUserStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final LinearLayout titleContainer;

  private ItemHomeMembershipUserStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView banner,
      @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.banner = banner;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMembershipUserStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMembershipUserStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_membership_user_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMembershipUserStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      // This field is android.widget.ImageView, not the solvilix ImageView used for covers
      // elsewhere, so the layout tag must be a plain ImageView or a subclass of it.
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // titleContainer is the root view itself, not a child. It needs no lookup and can never be
      // reported missing, and it is the same object that getRoot returns.
      LinearLayout titleContainer = (LinearLayout) rootView;

      return new ItemHomeMembershipUserStatusBinding((LinearLayout) rootView, banner, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
