/*
 * Holds direct references to every control on the recommended plans page, looked up once when the
 * page is inflated. Only inflate is offered: it inflates with no parent and passes the root
 * straight to the constructor, so the inflater creates no LayoutParams for the root, and there is
 * no way to bind a view that was inflated elsewhere.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

/**
 * Binds the recommended plans page: close and home buttons, the banner, the plan list in its
 * loading indicator, and the three button groups the layout experiment picks from.
 */
public final class ActivityProfileRecommendPlanBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final View close;
  @NonNull public final View home;
  @NonNull public final View more;
  @NonNull public final View goHome;
  @NonNull public final View goHomeMore;
  @NonNull public final View morePlan;
  @NonNull public final View groupA;
  @NonNull public final View groupC;
  @NonNull public final ImageView ivBanner;
  @NonNull public final IndicatorWrapper indicatorWrapper;
  @NonNull public final RecyclerView recyclerView;

  /**
   * findViewById returns the first match in the tree, the root included, so each field gets
   * whichever view carries that id. Each result is stored exactly as it is returned, without the
   * missing-view check that the bind methods of other bindings make.
   */
  private ActivityProfileRecommendPlanBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    close = rootView.findViewById(R.id.close);
    home = rootView.findViewById(R.id.home);
    more = rootView.findViewById(R.id.more);
    goHome = rootView.findViewById(R.id.go_home);
    goHomeMore = rootView.findViewById(R.id.go_home_more);
    morePlan = rootView.findViewById(R.id.more_plan);
    groupA = rootView.findViewById(R.id.group_a);
    groupC = rootView.findViewById(R.id.group_c);
    ivBanner = rootView.findViewById(R.id.iv_banner);
    indicatorWrapper = rootView.findViewById(R.id.indicator_wrapper);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileRecommendPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast to FrameLayout throws ClassCastException if the layout's root is of another type.
    return new ActivityProfileRecommendPlanBinding(
        (FrameLayout) inflater.inflate(R.layout.activity_profile_recommend_plan, null, false));
  }
}
