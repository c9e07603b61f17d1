/*
 * Binds a layout whose root is a MaxContentWidthLinearLayout to its two ImageView children. The
 * inflate overloads create the tree and pass it to bind. bind finds both images by ID and builds
 * the binding, or throws naming the first image that is absent.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.ui.cview.max.contentwidth.MaxContentWidthLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class BizAccountUserDialogOtherLoginBinding implements ViewBinding {
  /**
   * The root is typed as the project's MaxContentWidthLinearLayout, so getRoot returns that class
   * and bind casts to it.
   */
  @NonNull
  private final MaxContentWidthLinearLayout rootView;

  @NonNull
  public final ImageView ivOtherLoginBay;

  @NonNull
  public final ImageView ivOtherLoginWeibo;

  private BizAccountUserDialogOtherLoginBinding(@NonNull MaxContentWidthLinearLayout rootView,
      @NonNull ImageView ivOtherLoginBay, @NonNull ImageView ivOtherLoginWeibo) {
    this.rootView = rootView;
    this.ivOtherLoginBay = ivOtherLoginBay;
    this.ivOtherLoginWeibo = ivOtherLoginWeibo;
  }

  @Override
  @NonNull
  public MaxContentWidthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizAccountUserDialogOtherLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent layout parameters and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizAccountUserDialogOtherLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given. Attachment is left to the
    // flag check below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(LayoutIds.biz_account_user_dialog_other_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizAccountUserDialogOtherLoginBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // iv_other_login_bay is checked before iv_other_login_weibo. If the first is missing, the
    // break leaves id at iv_other_login_bay and the second is never looked up. If only the second
    // is missing, the message names iv_other_login_weibo.
    missingId: {
      id = ViewIds.iv_other_login_bay;
      ImageView ivOtherLoginBay = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherLoginBay == null) {
        break missingId;
      }

      id = ViewIds.iv_other_login_weibo;
      ImageView ivOtherLoginWeibo = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherLoginWeibo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaxContentWidthLinearLayout; any other root
      // class fails here with ClassCastException.
      return new BizAccountUserDialogOtherLoginBinding((MaxContentWidthLinearLayout) rootView,
          ivOtherLoginBay, ivOtherLoginWeibo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
