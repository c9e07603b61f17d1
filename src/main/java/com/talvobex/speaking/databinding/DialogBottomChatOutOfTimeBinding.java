/*
 * Inflates the dialog_bottom_chat_out_of_time layout and binds its FrameLayout root with three
 * children: two TextViews and an ImageView. The inflate overloads inflate and pass the root to
 * bind. bind checks the three ids in order and either returns a fully set object or throws a
 * NullPointerException naming the first missing view.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogBottomChatOutOfTimeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnPurchase;

  /**
   * Declared as the platform ImageView, so the view with the iv_close id must be an
   * android.widget.ImageView or a subclass such as AppCompatImageView; anything else makes bind
   * fail with a ClassCastException.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvContent;

  private DialogBottomChatOutOfTimeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnPurchase, @NonNull ImageView ivClose, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatOutOfTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatOutOfTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dialog_bottom_chat_out_of_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatOutOfTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.btn_purchase;
      TextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new DialogBottomChatOutOfTimeBinding((FrameLayout) rootView, btnPurchase, ivClose,
          tvContent);
    }
    // The id left over from the failed step is resolved to its resource name. If that id does not
    // belong to the resources of rootView, getResourceName throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
