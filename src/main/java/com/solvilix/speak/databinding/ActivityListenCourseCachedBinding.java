/*
 * Binds the cached course layout to typed fields: a collapsing app bar with cover image, share
 * button, tabs and toolbar above a list, all under an IndicatorWrapper root. inflate builds the
 * tree and passes it to bind, which looks up seven children by id in order and constructs the
 * binding only when every one is present; the first absent id is reported in a
 * NullPointerException. The root is exposed both as getRoot and as indicatorWrapper, and fields
 * never change after construction.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.ui.cview.tablayout.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityListenCourseCachedBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView coverBackground;

  @NonNull
  public final View divider;

  /**
   * Same object as rootView, since bind assigns it from a cast of the root.
   */
  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbarBase;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private, so the only way to get an instance is through bind with every view already checked.
   */
  private ActivityListenCourseCachedBinding(@NonNull IndicatorWrapper rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView coverBackground,
      @NonNull View divider, @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull RecyclerView recyclerView, @NonNull ImageView share, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbarBase, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coverBackground = coverBackground;
    this.divider = divider;
    this.indicatorWrapper = indicatorWrapper;
    this.recyclerView = recyclerView;
    this.share = share;
    this.tabLayout = tabLayout;
    this.toolbarBase = toolbarBase;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListenCourseCachedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListenCourseCachedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind casts to
    // IndicatorWrapper; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_listen_course_cached, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListenCourseCachedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so when one is missing, say tab_layout, control
      // breaks with id holding R.id.tab_layout and the later lookups are skipped.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cover_background;
      ImageView coverBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverBackground == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root's own view is taken by casting;
      // id keeps its previous value because nothing can be missing here.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_base;
      Toolbar toolbarBase = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarBase == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Casts assume each id matches the declared widget class; a mismatch raises
      // ClassCastException instead of the missing-view error.
      CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new ActivityListenCourseCachedBinding((IndicatorWrapper) rootView, appBarLayout,
          coverBackground, divider, indicatorWrapper, recyclerView, share, tabLayout, toolbarBase,
          toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
