/*
 * Wraps the layout_home_study_plan layout, whose root is a FrameLayout, and exposes its eleven
 * required children as final fields. These are an AppBarLayout, a Toolbar, a TabLayout, a
 * ViewPager, an ExtensivePlayBackView, a LinearLayout and five TextViews. Calls go from inflate to
 * bind to the private constructor. bind checks the children in field order and stops at the first
 * absent one, so no instance ever holds a null field. getRoot hands back the FrameLayout for
 * attaching to a window or container.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.solvilix.speak.R;
import com.solvilix.speak.home.main.thiz.cview.ExtensivePlayBackView;
import com.solvilix.ui.cview.tablayout.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeStudyPlanBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose return type is narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView edit;

  @NonNull
  public final ExtensivePlayBackView extensivePlayback;

  @NonNull
  public final TextView remind;

  @NonNull
  public final TextView remove;

  @NonNull
  public final LinearLayout removeContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbarWhite;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  private LayoutHomeStudyPlanBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView count, @NonNull TextView edit,
      @NonNull ExtensivePlayBackView extensivePlayback, @NonNull TextView remind,
      @NonNull TextView remove, @NonNull LinearLayout removeContainer, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbarWhite, @NonNull TextView tvTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.count = count;
    this.edit = edit;
    this.extensivePlayback = extensivePlayback;
    this.remind = remind;
    this.remove = remove;
    this.removeContainer = removeContainer;
    this.tabLayout = tabLayout;
    this.toolbarWhite = toolbarWhite;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeStudyPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeStudyPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root even when a parent is
    // given, which bind requires; the parent here only shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_home_study_plan, parent, false);
    if (attachToParent) {
      // This path needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeStudyPlanBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id at the ID just searched for, so falling out of the block always reaches
    // the error code with the ID of the first missing view.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.extensive_playback;
      // Example: if app_bar_layout, count and edit are found but extensive_playback is not, the
      // break below exits with id equal to R.id.extensive_playback and the remaining seven lookups
      // are skipped.
      ExtensivePlayBackView extensivePlayback = ViewBindings.findChildViewById(rootView, id);
      if (extensivePlayback == null) {
        break missingId;
      }

      id = R.id.remind;
      TextView remind = ViewBindings.findChildViewById(rootView, id);
      if (remind == null) {
        break missingId;
      }

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.remove_container;
      LinearLayout removeContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_white;
      Toolbar toolbarWhite = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWhite == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only with all eleven views found; the FrameLayout cast comes last, so a wrong root
      // type shows up as ClassCastException rather than as the missing-view error.
      return new LayoutHomeStudyPlanBinding((FrameLayout) rootView, appBarLayout, count, edit, extensivePlayback, remind, remove, removeContainer, tabLayout, toolbarWhite, tvTitle, viewPager);
    }
    // Turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
