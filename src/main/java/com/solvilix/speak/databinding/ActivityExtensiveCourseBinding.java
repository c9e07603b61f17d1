/*
 * Binds the views of the extensive course screen layout into one object of typed fields, so
 * callers reach the app bar, collapsing toolbar, tabs, list, share button, ad banner and
 * limited-time tip without their own lookups. Callers either inflate the layout through one of the
 * two inflate methods or hand an already inflated root to bind. Both paths end in bind, which
 * checks each required id and only then calls the private constructor. The root must itself be an
 * IndicatorWrapper, and that same object also fills the indicatorWrapper field.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.ui.cview.tablayout.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityExtensiveCourseBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same object as indicatorWrapper, since bind passes the cast
   * root for both.
   */
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final AppCompatImageView adBanner;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView coverBackground;

  @NonNull
  public final View divider;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final ImageView ivLimitedTimeFreeTipClose;

  @NonNull
  public final LinearLayout llLimitedTimeFreeTip;

  @NonNull
  public final LoadingRecyclerView recyclerView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbarBase;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvLimitedTimeFreeTip;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup returned a non-null view; each public field is therefore set to a found view.
   */
  private ActivityExtensiveCourseBinding(@NonNull IndicatorWrapper rootView,
      @NonNull AppCompatImageView adBanner, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView coverBackground, @NonNull View divider,
      @NonNull IndicatorWrapper indicatorWrapper, @NonNull ImageView ivLimitedTimeFreeTipClose,
      @NonNull LinearLayout llLimitedTimeFreeTip, @NonNull LoadingRecyclerView recyclerView,
      @NonNull ImageView share, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbarBase,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvLimitedTimeFreeTip) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.appBarLayout = appBarLayout;
    this.coverBackground = coverBackground;
    this.divider = divider;
    this.indicatorWrapper = indicatorWrapper;
    this.ivLimitedTimeFreeTipClose = ivLimitedTimeFreeTipClose;
    this.llLimitedTimeFreeTip = llLimitedTimeFreeTip;
    this.recyclerView = recyclerView;
    this.share = share;
    this.tabLayout = tabLayout;
    this.toolbarBase = toolbarBase;
    this.toolbarLayout = toolbarLayout;
    this.tvLimitedTimeFreeTip = tvLimitedTimeFreeTip;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtensiveCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtensiveCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent is passed only so the root's layout
    // params are built for it, and attaching happens on the next lines, so attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_extensive_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtensiveCourseBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // this block, id still names the first missing view. Example: if ad_banner is found but
    // app_bar_layout is not, id equals R.id.app_bar_layout at the break and the message names it.
    missingId: {
      id = R.id.ad_banner;
      // findChildViewById returns null when no descendant has the id; a view with the id but of
      // another class makes this assignment throw ClassCastException instead of reaching the
      // missing-view error.
      AppCompatImageView adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cover_background;
      ImageView coverBackground = ViewBindings.findChildViewById(rootView, id);
      if (coverBackground == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Not looked up: the root itself is the indicator wrapper. The cast runs before the
      // remaining lookups, so a root of another type fails with ClassCastException even if later
      // ids are also missing.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = R.id.iv_limited_time_free_tip_close;
      ImageView ivLimitedTimeFreeTipClose = ViewBindings.findChildViewById(rootView, id);
      if (ivLimitedTimeFreeTipClose == null) {
        break missingId;
      }

      id = R.id.ll_limited_time_free_tip;
      LinearLayout llLimitedTimeFreeTip = ViewBindings.findChildViewById(rootView, id);
      if (llLimitedTimeFreeTip == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LoadingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_base;
      Toolbar toolbarBase = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBase == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_limited_time_free_tip;
      TextView tvLimitedTimeFreeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedTimeFreeTip == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityExtensiveCourseBinding((IndicatorWrapper) rootView, adBanner, appBarLayout,
          coverBackground, divider, indicatorWrapper, ivLimitedTimeFreeTipClose, llLimitedTimeFreeTip,
          recyclerView, share, tabLayout, toolbarBase, toolbarLayout, tvLimitedTimeFreeTip);
    }
    // Turns the saved numeric id into its resource name for the message; throwing here keeps a
    // binding with a null field from ever being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
