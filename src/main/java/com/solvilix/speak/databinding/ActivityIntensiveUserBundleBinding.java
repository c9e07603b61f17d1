/*
 * Binds the intensive user bundle layout, whose root is an IndicatorWrapper, to typed fields for
 * its empty view, list and toolbar. inflate builds the tree and calls bind, which checks the three
 * children in order and throws on the first missing one with its resource name. The root appears
 * both as getRoot and as the indicator field.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityIntensiveUserBundleBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * Same object as rootView; bind fills it with a cast, not a lookup.
   */
  @NonNull
  public final IndicatorWrapper indicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityIntensiveUserBundleBinding(@NonNull IndicatorWrapper rootView,
      @NonNull LinearLayout emptyView, @NonNull IndicatorWrapper indicator,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.indicator = indicator;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntensiveUserBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntensiveUserBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it shape layout params without adding the view;
    // addView then runs only when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_intensive_user_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntensiveUserBundleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the throw below can name the child that was not found, e.g.
    // R.id.toolbar when only the toolbar is absent.
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The root view itself serves as the indicator.
      IndicatorWrapper indicator = (IndicatorWrapper) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityIntensiveUserBundleBinding((IndicatorWrapper) rootView, emptyView,
          indicator, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
