/*
 * Binds the item_home_recommend_plan layout under a LinearLayout root, holding a RelativeLayout
 * container, a tab indicator, two text views and an auto-scrolling pager. Both inflate overloads
 * inflate without attaching and then pass the view to bind. bind finds each child by id and
 * returns the binding only if all five are present. Otherwise it throws with the first missing id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.banner.AutoScrollViewPager;
import com.solvilix.ui.cview.tab.MagicIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for item_home_recommend_plan; the indicator and pager are solvilix ui widgets, so the
 * layout must declare these exact classes.
 */
public final class ItemHomeRecommendPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout containerAll;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AutoScrollViewPager viewPager;

  private ItemHomeRecommendPlanBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout containerAll, @NonNull MagicIndicator indicator,
      @NonNull TextView more, @NonNull TextView tvTitle, @NonNull AutoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.containerAll = containerAll;
    this.indicator = indicator;
    this.more = more;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeRecommendPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRecommendPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_recommend_plan, parent, false);
    // parent must be non-null when attachToParent is true, since the view is added to it after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRecommendPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is set before each lookup and the order is container_all, indicator, more,
      // tv_title, view_pager. If indicator and view_pager are both absent, the message names
      // indicator.
      id = R.id.container_all;
      RelativeLayout containerAll = ViewBindings.findChildViewById(rootView, id);
      if (containerAll == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The generic lookup casts to MagicIndicator, so a view of another class under this id
      // throws ClassCastException instead of reporting a missing view.
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // Likewise, this lookup casts to AutoScrollViewPager, so the view with this id must be of
      // that class.
      AutoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The LinearLayout cast of the root runs last; a different root class throws
      // ClassCastException here.
      return new ItemHomeRecommendPlanBinding((LinearLayout) rootView, containerAll, indicator, more,
          tvTitle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
