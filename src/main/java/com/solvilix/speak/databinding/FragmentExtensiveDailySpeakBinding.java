/*
 * Binds the extensive daily-speak layout, rooted at an IndicatorWrapper, to its child views and to
 * a nested binding for the included title bar. inflate builds the tree and defers to bind. bind
 * finds six children in order, wraps the title-bar view in
 * LayoutExtensiveDailySpeakPracticeTitleBarBinding, and casts the root, which also serves as the
 * indicator field. The first absent child aborts binding with an exception that names it.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.StripPrefectView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentExtensiveDailySpeakBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final TextView balanceIndicator;

  @NonNull
  public final RelativeLayout container;

  /**
   * This holds a binding object for the included title-bar layout rather than a raw view, built
   * from the view found at container_title.
   */
  @NonNull
  public final LayoutExtensiveDailySpeakPracticeTitleBarBinding containerTitle;

  /**
   * This is the same object that getRoot returns, taken from a cast of the root rather than from a
   * lookup.
   */
  @NonNull
  public final IndicatorWrapper indicator;

  @NonNull
  public final ConstraintLayout join;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StripPrefectView stripPathView;

  private FragmentExtensiveDailySpeakBinding(@NonNull IndicatorWrapper rootView,
      @NonNull TextView balanceIndicator, @NonNull RelativeLayout container,
      @NonNull LayoutExtensiveDailySpeakPracticeTitleBarBinding containerTitle,
      @NonNull IndicatorWrapper indicator, @NonNull ConstraintLayout join,
      @NonNull RecyclerView recyclerView, @NonNull StripPrefectView stripPathView) {
    this.rootView = rootView;
    this.balanceIndicator = balanceIndicator;
    this.container = container;
    this.containerTitle = containerTitle;
    this.indicator = indicator;
    this.join = join;
    this.recyclerView = recyclerView;
    this.stripPathView = stripPathView;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtensiveDailySpeakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtensiveDailySpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching happens below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_extensive_daily_speak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtensiveDailySpeakBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.balance_indicator;
      TextView balanceIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (balanceIndicator == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The include is first found as a plain View under its own id and only then handed to the
      // nested bind, so a missing include is reported here under container_title.
      id = R.id.container_title;
      View containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }
      LayoutExtensiveDailySpeakPracticeTitleBarBinding binding_containerTitle
          = LayoutExtensiveDailySpeakPracticeTitleBarBinding.bind(containerTitle);

      // This cast sits between lookups, so a root that is not an IndicatorWrapper throws
      // ClassCastException here even when later children such as join are also missing.
      IndicatorWrapper indicator = (IndicatorWrapper) rootView;

      id = R.id.join;
      ConstraintLayout join = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (join == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.strip_path_view;
      StripPrefectView stripPathView = (StripPrefectView) ViewBindings.findChildViewById(rootView, id);
      if (stripPathView == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument and is the same object passed as
      // indicator.
      return new FragmentExtensiveDailySpeakBinding((IndicatorWrapper) rootView, balanceIndicator,
          container, binding_containerTitle, indicator, join, recyclerView, stripPathView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
