/*
 * Binds the home screen layout to typed view fields, including a navigation bar bound through its
 * own binding class. inflate creates the tree and passes it to bind, which looks up each required
 * child in order, stops at the first absent one and throws with its resource name. The root
 * FrameLayout is exposed twice, as getRoot and as the root field.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutHomeNavigationBarBinding containerNaviBar;

  @NonNull
  public final SolvilixViewPager containerRoute;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout realContent;

  /**
   * Holds the same object as rootView, since bind casts the root rather than looking it up.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final View topStatusBar;

  private ActivityHomeBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutHomeNavigationBarBinding containerNaviBar,
      @NonNull SolvilixViewPager containerRoute, @NonNull View line,
      @NonNull LinearLayout realContent, @NonNull FrameLayout root, @NonNull View topStatusBar) {
    this.rootView = rootView;
    this.containerNaviBar = containerNaviBar;
    this.containerRoute = containerRoute;
    this.line = line;
    this.realContent = realContent;
    this.root = root;
    this.topStatusBar = topStatusBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since it receives addView after inflation
    // with attachToRoot false.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_navi_bar;
      View containerNaviBar = ViewBindings.findChildViewById(rootView, id);
      if (containerNaviBar == null) {
        break missingId;
      }
      // The included view is handed to the navigation bar binding, so its own child views are
      // reached through containerNaviBar rather than through fields here.
      LayoutHomeNavigationBarBinding binding_containerNaviBar = LayoutHomeNavigationBarBinding.bind(containerNaviBar);

      id = R.id.container_route;
      SolvilixViewPager containerRoute = (SolvilixViewPager) ViewBindings.findChildViewById(rootView, id);
      if (containerRoute == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.real_content;
      LinearLayout realContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (realContent == null) {
        break missingId;
      }

      // The root field is the root view itself, taken by a cast because findChildViewById searches
      // only below the root; id is not updated since nothing can be missing here.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.top_status_bar;
      View topStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (topStatusBar == null) {
        break missingId;
      }

      return new ActivityHomeBinding((FrameLayout) rootView, binding_containerNaviBar,
          containerRoute, line, realContent, root, topStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
