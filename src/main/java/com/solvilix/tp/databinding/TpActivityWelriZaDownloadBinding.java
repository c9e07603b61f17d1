/*
 * Binds a download screen layout, rooted in an IndicatorWrapper, to its download container and a
 * nested toolbar binding. inflate builds R.layout.tp_activity_exam_plan_download and calls bind.
 * bind finds the container, casts the root, and then finds the toolbar view and wraps it with
 * TpLayoutWelriZaToolbarHomeWhiteBinding.bind. The toolbar's children are reached through that
 * second binding, and indicatorWrapper is the same object getRoot returns.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.cview.IndicatorWrapper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class TpActivityWelriZaDownloadBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final LinearLayout downloadLayout;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  /**
   * A nested binding built from the view with ViewIds.tool_bar, not the raw view itself.
   */
  @NonNull
  public final TpLayoutWelriZaToolbarHomeWhiteBinding toolBar;

  private TpActivityWelriZaDownloadBinding(@NonNull IndicatorWrapper rootView,
      @NonNull LinearLayout downloadLayout, @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull TpLayoutWelriZaToolbarHomeWhiteBinding toolBar) {
    this.rootView = rootView;
    this.downloadLayout = downloadLayout;
    this.indicatorWrapper = indicatorWrapper;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static TpActivityWelriZaDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpActivityWelriZaDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tp_activity_exam_plan_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpActivityWelriZaDownloadBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = ViewIds.download_layout;
      // Checked first, so a missing download layout is reported before the root cast or toolbar
      // lookup are tried.
      LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      // Only a cast of the root, which never jumps to the error; a root of another class throws
      // ClassCastException.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = ViewIds.tool_bar;
      // A plain View is enough because it is only handed on as the nested binding's root.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Runs only once the toolbar view is known to be non-null.
      TpLayoutWelriZaToolbarHomeWhiteBinding binding = TpLayoutWelriZaToolbarHomeWhiteBinding.bind(toolBar);

      return new TpActivityWelriZaDownloadBinding((IndicatorWrapper) rootView, downloadLayout,
          indicatorWrapper, binding);
    }
    // Only reached by a break; id holds the first missing id in the order above, and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
