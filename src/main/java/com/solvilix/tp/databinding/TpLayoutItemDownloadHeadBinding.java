/*
 * Binds the download list's section title, whose layout is a single TextView. That root also fills
 * the itemDownloadTvTitle field, and bind checks only that a view was given.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

/** Binding of a download list's section title (tp_layout_item_download_head): the root is the title. */
public final class TpLayoutItemDownloadHeadBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;
  @NonNull
  public final TextView itemDownloadTvTitle;

  private TpLayoutItemDownloadHeadBinding(@NonNull TextView rootView, @NonNull TextView itemDownloadTvTitle) {
    this.rootView = rootView;
    // Both fields point to one TextView, so setting the title's text changes the root.
    this.itemDownloadTvTitle = itemDownloadTvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TpLayoutItemDownloadHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tp_layout_item_download_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpLayoutItemDownloadHeadBinding bind(@NonNull View rootView) {
    // Throws with the parameter name if null is passed despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast needs the root to be a TextView; any other view type throws ClassCastException.
    TextView title = (TextView) rootView;
    return new TpLayoutItemDownloadHeadBinding(title, title);
  }
}
