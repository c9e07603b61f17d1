/*
 * Binds the study plan layout to typed fields. Its root is an IndicatorWrapper, also exposed as
 * indicator, and it holds a RecyclerView and a SwipeRefreshLayout. Both inflate methods end in
 * bind, which throws a NullPointerException naming the first of the two children it cannot find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTodayStudyPlanBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  /**
   * Same instance as the root returned by getRoot.
   */
  @NonNull
  public final IndicatorWrapper indicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentTodayStudyPlanBinding(@NonNull IndicatorWrapper rootView,
      @NonNull IndicatorWrapper indicator, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodayStudyPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayStudyPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout's own root is returned. A true attachToParent requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_today_study_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodayStudyPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast rather than looked up, because the child search skips the root. This comes first, so
      // a root of another type fails with ClassCastException before any lookup.
      IndicatorWrapper indicator = (IndicatorWrapper) rootView;

      // id is recorded before each lookup. With recycler_view present but swipe_refresh absent,
      // the message names swipe_refresh.
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentTodayStudyPlanBinding((IndicatorWrapper) rootView, indicator, recyclerView,
          swipeRefresh);
    }
    // Converts the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
