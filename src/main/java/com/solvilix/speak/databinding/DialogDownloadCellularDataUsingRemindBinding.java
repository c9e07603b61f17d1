/*
 * Gives typed access to the views of the dialog_download_cellular_data_using_remind layout: four
 * text views, an image and a divider, under a ConstraintLayout root. Both inflate overloads create
 * the layout and pass the new root to bind; a caller with an existing root calls bind directly.
 * bind looks up the six children by id in a fixed order. It builds the binding only when every
 * lookup succeeds; otherwise it throws naming the first missing id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDownloadCellularDataUsingRemindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Declared as plain View, so the divider id may belong to any view class and bind applies no
   * cast to it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final ImageView wifi;

  private DialogDownloadCellularDataUsingRemindBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull View divider, @NonNull TextView title,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull ImageView wifi) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.title = title;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.wifi = wifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadCellularDataUsingRemindBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadCellularDataUsingRemindBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches through addView, because inflating with attach set would return the parent instead
    // of the root bind needs. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_download_cellular_data_using_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadCellularDataUsingRemindBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.wifi;
      ImageView wifi = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wifi == null) {
        break missingId;
      }

      // All six children exist here, so only the cast of rootView to ConstraintLayout can still
      // fail.
      return new DialogDownloadCellularDataUsingRemindBinding((ConstraintLayout) rootView, content,
          divider, title, tvCancel, tvConfirm, wifi);
    }
    // id is the first failed lookup. With content and wifi both absent, only content is named, as
    // a package:id/content resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
