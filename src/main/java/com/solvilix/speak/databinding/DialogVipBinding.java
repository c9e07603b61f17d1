/*
 * Binds the dialog_vip layout, a LinearLayout root, to six final fields: a cover image, two
 * android ImageViews and three TextViews. inflate creates the view tree and passes the root to
 * bind. bind looks the six children up by id in field order and returns the holder only if none is
 * missing. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

public final class DialogVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cover uses the imported com.solvilix.ui.cview.iv.ImageView. The two fields below spell out
   * android.widget.ImageView because in this file the simple name ImageView already means the
   * imported class.
   */
  @NonNull
  public final ImageView cover;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.ImageView ivDialogOpenVip;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView tip2;

  @NonNull
  public final TextView title;

  private DialogVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover,
      @NonNull android.widget.ImageView ivClose, @NonNull android.widget.ImageView ivDialogOpenVip,
      @NonNull TextView tip, @NonNull TextView tip2, @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.ivClose = ivClose;
    this.ivDialogOpenVip = ivDialogOpenVip;
    this.tip = tip;
    this.tip2 = tip2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cover;
      // The result is assigned to the imported ImageView type, so the view with id cover must be
      // of that class, or the assignment throws a ClassCastException.
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // iv_close is also looked up by DialogStudyRemindSettingBinding. Each binding searches only
      // its own root, so the shared id does not mix the two dialogs' views.
      id = R.id.iv_close;
      android.widget.ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_dialog_open_vip;
      android.widget.ImageView ivDialogOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogOpenVip == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // tip and tip2 are separate ids. Both must be present, even if one of them is left empty at
      // runtime.
      id = R.id.tip2;
      TextView tip2 = ViewBindings.findChildViewById(rootView, id);
      if (tip2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Constructed only after all six lookups return views. The root is then cast to
      // LinearLayout.
      return new DialogVipBinding((LinearLayout) rootView, cover, ivClose, ivDialogOpenVip, tip,
          tip2, title);
    }
    // id still holds the failed lookup's id here, and it becomes the resource name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
