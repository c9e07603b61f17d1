/*
 * Binds the item_paragraph_list layout, a LinearLayoutCompat root holding a cover image, a tried
 * label and text views for the paragraph's content, duration and title. The root is exposed twice,
 * as the private root and as the public containerRoot field, and both refer to the same view.
 * inflate builds the tree and hands it to bind. bind checks each child id in turn and throws with
 * the name of the first one not found.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemParagraphListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final LinearLayoutCompat containerRoot;

  @NonNull
  public final ImageView ivParagraphCover;

  @NonNull
  public final TextView tried;

  @NonNull
  public final TextView tvParagraphContent;

  @NonNull
  public final TextView tvParagraphDuration;

  @NonNull
  public final TextView tvParagraphTitle;

  private ItemParagraphListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat containerRoot, @NonNull ImageView ivParagraphCover,
      @NonNull TextView tried, @NonNull TextView tvParagraphContent,
      @NonNull TextView tvParagraphDuration, @NonNull TextView tvParagraphTitle) {
    this.rootView = rootView;
    this.containerRoot = containerRoot;
    this.ivParagraphCover = ivParagraphCover;
    this.tried = tried;
    this.tvParagraphContent = tvParagraphContent;
    this.tvParagraphDuration = tvParagraphDuration;
    this.tvParagraphTitle = tvParagraphTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParagraphListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParagraphListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params without attaching. When attachToParent is true, addView
    // below attaches the view and the parent must be non-null.
    View root = inflater.inflate(R.layout.item_paragraph_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParagraphListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayoutCompat throws
      // ClassCastException before a missing child could be reported.
      LinearLayoutCompat containerRoot = (LinearLayoutCompat) rootView;

      // ivParagraphCover uses the com.solvilix.ui.cview.iv ImageView type. A view under this id
      // that is not of that type fails the assignment with ClassCastException rather than the
      // missing-id error.
      id = R.id.iv_paragraph_cover;
      ImageView ivParagraphCover = ViewBindings.findChildViewById(rootView, id);
      if (ivParagraphCover == null) {
        break missingId;
      }

      id = R.id.tried;
      TextView tried = ViewBindings.findChildViewById(rootView, id);
      if (tried == null) {
        break missingId;
      }

      id = R.id.tv_paragraph_content;
      TextView tvParagraphContent = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraphContent == null) {
        break missingId;
      }

      id = R.id.tv_paragraph_duration;
      TextView tvParagraphDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraphDuration == null) {
        break missingId;
      }

      id = R.id.tv_paragraph_title;
      TextView tvParagraphTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraphTitle == null) {
        break missingId;
      }

      return new ItemParagraphListBinding((LinearLayoutCompat) rootView, containerRoot, ivParagraphCover, tried, tvParagraphContent, tvParagraphDuration, tvParagraphTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
