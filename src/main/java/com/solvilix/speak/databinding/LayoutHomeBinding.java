/*
 * Binds layout_home, an IndicatorWrapper root holding a tab layout, a Lottie animation view, a
 * view stub, image and text views and several containers. inflate inflates the layout and passes
 * its root to bind. bind resolves every child by id in a fixed order, stops at the first one
 * absent and throws with that id's resource name. The container_renewal view is wrapped in its own
 * LayoutMembershipLittleToBigBinding, so its children are reached through containerRenewal rather
 * than as fields here.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.home.main.thiz.cview.ExtensivePlayBackView;
import com.solvilix.speak.misc.cview.BackToTopView;
import com.solvilix.ui.cview.tablayout.TabLayout;

import g2.ViewBinding;
import g2.ViewBindings;

public final class LayoutHomeBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final BackToTopView backToTop;

  @NonNull
  public final TextView buyVip;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ConstraintLayout containerRemind;

  @NonNull
  public final LayoutMembershipLittleToBigBinding containerRenewal;

  @NonNull
  public final ExtensivePlayBackView extensivePlayback;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final ImageView ivSections;

  @NonNull
  public final LottieAnimationView lavSlideGuide;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView tabMoreDivider;

  @NonNull
  public final ViewStub viewstubMemberLittleToBig;

  private LayoutHomeBinding(@NonNull IndicatorWrapper rootView, @NonNull BackToTopView backToTop,
      @NonNull TextView buyVip, @NonNull FrameLayout containerLayout,
      @NonNull ConstraintLayout containerRemind,
      @NonNull LayoutMembershipLittleToBigBinding containerRenewal,
      @NonNull ExtensivePlayBackView extensivePlayback,
      @NonNull IndicatorWrapper indicatorWrapper, @NonNull ImageView ivSections,
      @NonNull LottieAnimationView lavSlideGuide, @NonNull LinearLayout layoutHeader,
      @NonNull TabLayout tabLayout, @NonNull ImageView tabMoreDivider,
      @NonNull ViewStub viewstubMemberLittleToBig) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.buyVip = buyVip;
    this.containerLayout = containerLayout;
    this.containerRemind = containerRemind;
    this.containerRenewal = containerRenewal;
    this.extensivePlayback = extensivePlayback;
    this.indicatorWrapper = indicatorWrapper;
    this.ivSections = ivSections;
    this.lavSlideGuide = lavSlideGuide;
    this.layoutHeader = layoutHeader;
    this.tabLayout = tabLayout;
    this.tabMoreDivider = tabMoreDivider;
    this.viewstubMemberLittleToBig = viewstubMemberLittleToBig;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding is controlled by attachToParent, which
    // calls parent.addView, so passing true with a null parent fails.
    View root = inflater.inflate(R.layout.layout_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id, so on a break the exception below names exactly the
    // view not found. For example, if back_to_top and buy_vip exist but container_layout does not,
    // id holds container_layout when the block exits.
    missingId: {
      id = R.id.back_to_top;
      BackToTopView backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.buy_vip;
      TextView buyVip = ViewBindings.findChildViewById(rootView, id);
      if (buyVip == null) {
        break missingId;
      }

      id = R.id.container_layout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.container_remind;
      ConstraintLayout containerRemind = ViewBindings.findChildViewById(rootView, id);
      if (containerRemind == null) {
        break missingId;
      }

      id = R.id.container_renewal;
      // Looked up as a plain View because it is handed to LayoutMembershipLittleToBigBinding.bind.
      // That nested bind runs before the later lookups, so it happens even when a later view is
      // missing and this whole bind throws.
      View containerRenewal = ViewBindings.findChildViewById(rootView, id);
      if (containerRenewal == null) {
        break missingId;
      }
      LayoutMembershipLittleToBigBinding binding_containerRenewal = LayoutMembershipLittleToBigBinding.bind(containerRenewal);

      id = R.id.extensive_playback;
      ExtensivePlayBackView extensivePlayback = ViewBindings.findChildViewById(rootView, id);
      if (extensivePlayback == null) {
        break missingId;
      }

      // indicatorWrapper is the root itself, cast rather than looked up, so it and getRoot return
      // the same object. A root of another type throws ClassCastException here.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = R.id.iv_sections;
      ImageView ivSections = ViewBindings.findChildViewById(rootView, id);
      if (ivSections == null) {
        break missingId;
      }

      id = R.id.lav_slide_guide;
      LottieAnimationView lavSlideGuide = ViewBindings.findChildViewById(rootView, id);
      if (lavSlideGuide == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_more_divider;
      ImageView tabMoreDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabMoreDivider == null) {
        break missingId;
      }

      id = R.id.viewstub_member_little_to_big;
      // A ViewStub removes itself from the layout once inflated, so this lookup only succeeds
      // while the stub is still uninflated. Bind before inflating the stub.
      ViewStub viewstubMemberLittleToBig = ViewBindings.findChildViewById(rootView, id);
      if (viewstubMemberLittleToBig == null) {
        break missingId;
      }

      return new LayoutHomeBinding((IndicatorWrapper) rootView, backToTop, buyVip, containerLayout,
          containerRemind, binding_containerRenewal, extensivePlayback, indicatorWrapper,
          ivSections, lavSlideGuide, layoutHeader, tabLayout, tabMoreDivider,
          viewstubMemberLittleToBig);
    }
    // getResourceName turns the int id into a package:id/name string for the message. If id is not
    // a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
