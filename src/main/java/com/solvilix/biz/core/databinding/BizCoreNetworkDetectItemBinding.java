/*
 * Binds LayoutIds.biz_core_network_detect_item, a LinearLayout root holding TextViews under
 * network_detect_domain and network_detect_result. Each inflate overload ends in bind, which finds
 * the two TextViews in order and returns an instance only when both exist, otherwise throwing a
 * NullPointerException that names the first missing id.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BizCoreNetworkDetectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView networkDetectDomain;

  @NonNull
  public final TextView networkDetectResult;

  private BizCoreNetworkDetectItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView networkDetectDomain, @NonNull TextView networkDetectResult) {
    this.rootView = rootView;
    this.networkDetectDomain = networkDetectDomain;
    this.networkDetectResult = networkDetectResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizCoreNetworkDetectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCoreNetworkDetectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; the addView below does, so a null parent with
    // attachToParent true throws a NullPointerException.
    View root = inflater.inflate(LayoutIds.biz_core_network_detect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCoreNetworkDetectItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported
    int id;
    // A missing network_detect_domain exits the block immediately, so network_detect_result is
    // never looked up and only the first id appears in the message.
    missingId: {
      id = ViewIds.network_detect_domain;
      // Assigning to TextView checks the class, so a non-TextView under this id throws
      // ClassCastException.
      TextView networkDetectDomain = ViewBindings.findChildViewById(rootView, id);
      if (networkDetectDomain == null) {
        break missingId;
      }

      id = ViewIds.network_detect_result;
      TextView networkDetectResult = ViewBindings.findChildViewById(rootView, id);
      if (networkDetectResult == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new BizCoreNetworkDetectItemBinding((LinearLayout) rootView, networkDetectDomain,
          networkDetectResult);
    }
    // getResourceName converts the id left in id into the full resource name used in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
