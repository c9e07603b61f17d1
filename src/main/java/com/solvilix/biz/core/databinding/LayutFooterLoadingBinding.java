/*
 * Binds the footer loading layout to typed fields. It holds a CircleImageView progress view and a
 * reload section, a RelativeLayout with two text views and an image, all under a FrameLayout root.
 * Both inflate overloads end in bind, which checks the five children by ID in a fixed order. A
 * tree with all five gives a complete instance. Otherwise bind throws on the first absent ID, so
 * callers never receive a binding with null fields.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.cview.loading.CircleImageView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class LayutFooterLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView loadingFooterProgress;

  @NonNull
  public final RelativeLayout loadingFooterReload;

  @NonNull
  public final TextView loadingFooterReloadBtn;

  @NonNull
  public final TextView loadingFooterReloadContent;

  @NonNull
  public final ImageView loadingFooterReloadNoNetwork;

  /**
   * Private, so bind is the only caller and every argument has been null-checked.
   */
  private LayutFooterLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView loadingFooterProgress,
      @NonNull RelativeLayout loadingFooterReload, @NonNull TextView loadingFooterReloadBtn,
      @NonNull TextView loadingFooterReloadContent,
      @NonNull ImageView loadingFooterReloadNoNetwork) {
    this.rootView = rootView;
    this.loadingFooterProgress = loadingFooterProgress;
    this.loadingFooterReload = loadingFooterReload;
    this.loadingFooterReloadBtn = loadingFooterReloadBtn;
    this.loadingFooterReloadContent = loadingFooterReloadContent;
    this.loadingFooterReloadNoNetwork = loadingFooterReloadNoNetwork;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayutFooterLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayutFooterLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView means the root is attached exactly once.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(LayoutIds.layut_footer_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayutFooterLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides which ID is reported. If both loading_footer_reload_btn and
    // loading_footer_reload_no_network are missing, the exception names the button, because the
    // block is left at the first null.
    missingId: {
      id = ViewIds.loading_footer_progress;
      // The lookup's generic return type is inferred from this declaration. A view with this ID
      // that is not a CircleImageView therefore fails with ClassCastException rather than being
      // treated as missing.
      CircleImageView loadingFooterProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingFooterProgress == null) {
        break missingId;
      }

      id = ViewIds.loading_footer_reload;
      RelativeLayout loadingFooterReload = ViewBindings.findChildViewById(rootView, id);
      if (loadingFooterReload == null) {
        break missingId;
      }

      id = ViewIds.loading_footer_reload_btn;
      TextView loadingFooterReloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (loadingFooterReloadBtn == null) {
        break missingId;
      }

      id = ViewIds.loading_footer_reload_content;
      TextView loadingFooterReloadContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingFooterReloadContent == null) {
        break missingId;
      }

      id = ViewIds.loading_footer_reload_no_network;
      ImageView loadingFooterReloadNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (loadingFooterReloadNoNetwork == null) {
        break missingId;
      }

      return new LayutFooterLoadingBinding((FrameLayout) rootView, loadingFooterProgress,
          loadingFooterReload, loadingFooterReloadBtn, loadingFooterReloadContent,
          loadingFooterReloadNoNetwork);
    }
    // Converts the failing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
