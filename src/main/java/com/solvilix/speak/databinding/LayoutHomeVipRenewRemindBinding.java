/*
 * Binds a LinearLayout-rooted layout with a title text, a button text and a close image, exposing
 * them as final fields. The inflate overloads inflate the layout and pass its root to bind, which
 * finds the three children in order and throws with the resource name of the first one missing.
 * The root is also exposed as vipReminder, so that field and getRoot() return the same view.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeVipRenewRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView remindBtn;

  @NonNull
  public final ImageView remindClose;

  @NonNull
  public final TextView remindTitle;

  @NonNull
  public final LinearLayout vipReminder;

  private LayoutHomeVipRenewRemindBinding(@NonNull LinearLayout rootView,
      @NonNull TextView remindBtn, @NonNull ImageView remindClose, @NonNull TextView remindTitle,
      @NonNull LinearLayout vipReminder) {
    this.rootView = rootView;
    this.remindBtn = remindBtn;
    this.remindClose = remindClose;
    this.remindTitle = remindTitle;
    this.vipReminder = vipReminder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeVipRenewRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeVipRenewRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that addView below is the only way it gets attached; the parent only
    // shapes the root's layout params, and with attachToParent true it must not be null.
    View root = inflater.inflate(R.layout.layout_home_vip_renew_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeVipRenewRemindBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id that was not found and the
    // throw below can name it.
    missingId: {
      id = R.id.remind_btn;
      TextView remindBtn = ViewBindings.findChildViewById(rootView, R.id.remind_btn);
      if (remindBtn == null) {
        break missingId;
      }

      id = R.id.remind_close;
      ImageView remindClose = ViewBindings.findChildViewById(rootView, R.id.remind_close);
      if (remindClose == null) {
        break missingId;
      }

      id = R.id.remind_title;
      TextView remindTitle = ViewBindings.findChildViewById(rootView, R.id.remind_title);
      if (remindTitle == null) {
        break missingId;
      }

      // No lookup is done for vipReminder: it is the root view itself, and a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout vipReminder = (LinearLayout) rootView;

      return new LayoutHomeVipRenewRemindBinding((LinearLayout) rootView, remindBtn, remindClose,
          remindTitle, vipReminder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
