/*
 * Binds one child of the learn-history list: the icon, the album, finished and VIP tag labels, and
 * the title, all under a LinearLayout root. Both creation paths end in bind, which checks every
 * view before calling the private constructor, so each public field is non-null. Which tags show
 * is left to the caller; the binding only holds the views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Holds the views of item_learn_history_child, one studied item of the learn-history list.
 */
public final class ItemLearnHistoryChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTagAlbum;

  @NonNull
  public final TextView tvTagFinished;

  @NonNull
  public final TextView tvTagVip;

  @NonNull
  public final TextView tvTitle;

  private ItemLearnHistoryChildBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvTagAlbum, @NonNull TextView tvTagFinished, @NonNull TextView tvTagVip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTagAlbum = tvTagAlbum;
    this.tvTagFinished = tvTagFinished;
    this.tvTagVip = tvTagVip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnHistoryChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching happens afterwards when asked, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_learn_history_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnHistoryChildBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first missing view. The order runs
    // iv_icon, tv_tag_album, tv_tag_finished, tv_tag_vip, tv_title: if tv_tag_finished and
    // tv_title are both missing, the break at tv_tag_finished comes first and that ID is reported.
    missingId: {
      id = R.id.iv_icon;
      // findChildViewById searches the root's descendants for the ID and gives null when none
      // matches.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_tag_album;
      TextView tvTagAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvTagAlbum == null) {
        break missingId;
      }

      id = R.id.tv_tag_finished;
      TextView tvTagFinished = ViewBindings.findChildViewById(rootView, id);
      if (tvTagFinished == null) {
        break missingId;
      }

      id = R.id.tv_tag_vip;
      TextView tvTagVip = ViewBindings.findChildViewById(rootView, id);
      if (tvTagVip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemLearnHistoryChildBinding((LinearLayout) rootView, ivIcon, tvTagAlbum,
          tvTagFinished, tvTagVip, tvTitle);
    }
    // The integer ID becomes its resource name, such as com.solvilix.speak:id/tv_title, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
