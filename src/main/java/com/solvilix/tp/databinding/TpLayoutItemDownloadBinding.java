/*
 * Binds one download row: a select checkbox, a switch icon, a HorizontalProgressView bar, a label,
 * a progress text and a divider under a LinearLayout root. inflate hands the new view to bind.
 * bind looks up the six children in a fixed order and stops at the first missing one, so a binding
 * exists only when all six are present.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.HorizontalProgressView;

/** Binding of one download row (tp_layout_item_download). */
public final class TpLayoutItemDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final CheckBox itemDownloadCbSelect;
  @NonNull
  public final ImageView itemDownloadIvSwitch;
  @NonNull
  public final HorizontalProgressView itemDownloadPbProgress;
  @NonNull
  public final TextView itemDownloadTvLabel;
  @NonNull
  public final TextView itemDownloadTvProgress;
  @NonNull
  public final View itemDownloadViewDivider;

  private TpLayoutItemDownloadBinding(@NonNull LinearLayout rootView, @NonNull CheckBox itemDownloadCbSelect,
      @NonNull ImageView itemDownloadIvSwitch, @NonNull HorizontalProgressView itemDownloadPbProgress,
      @NonNull TextView itemDownloadTvLabel, @NonNull TextView itemDownloadTvProgress,
      @NonNull View itemDownloadViewDivider) {
    this.rootView = rootView;
    this.itemDownloadCbSelect = itemDownloadCbSelect;
    this.itemDownloadIvSwitch = itemDownloadIvSwitch;
    this.itemDownloadPbProgress = itemDownloadPbProgress;
    this.itemDownloadTvLabel = itemDownloadTvLabel;
    this.itemDownloadTvProgress = itemDownloadTvProgress;
    this.itemDownloadViewDivider = itemDownloadViewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpLayoutItemDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params apply; with attachToParent true it
    // is added explicitly.
    View root = inflater.inflate(R.layout.tp_layout_item_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpLayoutItemDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, and a null result breaks to the throw with that id
    // still set.
    missingId: {
      id = R.id.item_download_cb_select;
      CheckBox select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }
      id = R.id.item_download_iv_switch;
      ImageView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }
      id = R.id.item_download_pb_progress;
      // The progress bar must be the project's HorizontalProgressView, since the generic lookup
      // returns it as that type.
      HorizontalProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.item_download_tv_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      id = R.id.item_download_tv_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }
      id = R.id.item_download_view_divider;
      // The divider is looked up as a plain View, so any view type with this id works.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The argument order matches the constructor's parameters; swapping two TextViews here would
      // compile but put the label and progress text in the wrong fields.
      return new TpLayoutItemDownloadBinding((LinearLayout) rootView, select, toggle, progress, label,
          progressText, divider);
    }
    // For example, a layout without the divider reaches here with id equal to
    // R.id.item_download_view_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
