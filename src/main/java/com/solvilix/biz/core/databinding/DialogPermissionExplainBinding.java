/*
 * Binds the permission explanation layout, whose root is a ConstraintLayout, to five typed child
 * views. Both inflate overloads build the view tree and hand it to bind. bind finds each child by
 * ID in a fixed order and either returns a fully populated instance or throws on the first absent
 * one.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class DialogPermissionExplainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPermissionConfirm;

  @NonNull
  public final ImageView ivPermissionIcon;

  @NonNull
  public final LinearLayout llPermissionContent;

  @NonNull
  public final TextView tvPermissionMessage;

  @NonNull
  public final TextView tvPermissionTitle;

  /**
   * Private, reached only from bind after every view has been checked for null.
   */
  private DialogPermissionExplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPermissionConfirm, @NonNull ImageView ivPermissionIcon,
      @NonNull LinearLayout llPermissionContent, @NonNull TextView tvPermissionMessage,
      @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.btnPermissionConfirm = btnPermissionConfirm;
    this.ivPermissionIcon = ivPermissionIcon;
    this.llPermissionContent = llPermissionContent;
    this.tvPermissionMessage = tvPermissionMessage;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated tree detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: inflating with false and then calling addView attaches the
    // root exactly once, and only when asked. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.dialog_permission_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionExplainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If btn_permission_confirm is found but iv_permission_icon is not, id still holds the icon's
    // ID when the block is left, so the error names that view.
    missingId: {
      id = ViewIds.btn_permission_confirm;
      Button btnPermissionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionConfirm == null) {
        break missingId;
      }

      id = ViewIds.iv_permission_icon;
      ImageView ivPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionIcon == null) {
        break missingId;
      }

      id = ViewIds.ll_permission_content;
      LinearLayout llPermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionContent == null) {
        break missingId;
      }

      id = ViewIds.tv_permission_message;
      TextView tvPermissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionMessage == null) {
        break missingId;
      }

      id = ViewIds.tv_permission_title;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // Casting here means a root of any other type fails with ClassCastException after all
      // lookups succeed.
      return new DialogPermissionExplainBinding((ConstraintLayout) rootView, btnPermissionConfirm,
          ivPermissionIcon, llPermissionContent, tvPermissionMessage, tvPermissionTitle);
    }
    // getResourceName converts the ID that failed into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
