/*
 * Binds a layout rooted in a CoordinatorLayout with an AppBarLayout, a TabLayout, a banner image
 * and a LoadingRecyclerView, all exposed as final fields. The inflate overloads inflate the layout
 * resource and pass its root to bind. bind searches for the four views in a fixed order and throws
 * with the resource name of the first id it cannot find; the root is cast to CoordinatorLayout
 * only after every lookup has succeeded.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.ui.cview.tablayout.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLayoutHomeExtensiveNormalSectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * ImageView here is the com.solvilix.ui.cview.iv type, not android.widget.ImageView.
   */
  @NonNull
  public final ImageView sectionBanner;

  @NonNull
  public final LoadingRecyclerView sectionRecyclerView;

  /**
   * TabLayout here is the com.solvilix.ui.cview.tablayout type, not the Material TabLayout.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppBarLayout viewAppbar;

  private LayoutLayoutHomeExtensiveNormalSectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView sectionBanner, @NonNull LoadingRecyclerView sectionRecyclerView,
      @NonNull TabLayout tabLayout, @NonNull AppBarLayout viewAppbar) {
    this.rootView = rootView;
    this.sectionBanner = sectionBanner;
    this.sectionRecyclerView = sectionRecyclerView;
    this.tabLayout = tabLayout;
    this.viewAppbar = viewAppbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLayoutHomeExtensiveNormalSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLayoutHomeExtensiveNormalSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, addView attaches it and parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_layout_home_extensive_normal_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLayoutHomeExtensiveNormalSectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run banner, recycler view, tab layout, app bar, with id updated before each, so a
    // break reports the first missing one; e.g. R.id.tab_layout when the first two exist but the
    // tab layout does not.
    missingId: {
      id = R.id.section_banner;
      // The result type is taken from the variable, so a section_banner view of another class
      // fails with ClassCastException instead of the missing-id exception.
      ImageView sectionBanner = ViewBindings.findChildViewById(rootView, R.id.section_banner);
      if (sectionBanner == null) {
        break missingId;
      }

      id = R.id.section_recycler_view;
      LoadingRecyclerView sectionRecyclerView = ViewBindings.findChildViewById(rootView, R.id.section_recycler_view);
      if (sectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_appbar;
      AppBarLayout viewAppbar = ViewBindings.findChildViewById(rootView, R.id.view_appbar);
      if (viewAppbar == null) {
        break missingId;
      }

      return new LayoutLayoutHomeExtensiveNormalSectionBinding((CoordinatorLayout) rootView,
          sectionBanner, sectionRecyclerView, tabLayout, viewAppbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
