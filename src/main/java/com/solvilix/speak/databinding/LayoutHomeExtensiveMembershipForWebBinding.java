/*
 * Binds layout_home_extensive_membership_for_web, a FrameLayout root holding a single
 * ProgressBayWebView found under the web_view id. inflate inflates the layout and passes it to
 * bind, which either returns a holder with both views or throws naming the missing id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.lib.webview.ProgressBayWebView;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeExtensiveMembershipForWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBayWebView webView;

  private LayoutHomeExtensiveMembershipForWebBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBayWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeExtensiveMembershipForWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeExtensiveMembershipForWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the root via parent.addView, so that case needs a non-null parent.
    // With false, the parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_home_extensive_membership_for_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeExtensiveMembershipForWebBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.web_view;
      ProgressBayWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root that is not a FrameLayout throws
      // ClassCastException even though web_view was found.
      return new LayoutHomeExtensiveMembershipForWebBinding((FrameLayout) rootView, webView);
    }
    // getResourceName gives the package:id/web_view form for the message; web_view is the only id
    // this block can break with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
