/*
 * Inflates and binds the catalog layout, a LinearLayout root that holds a ListView and an
 * IndicatorWrapper. inflate passes the inflated root to bind, which checks catalog_list and then
 * indicator_wrapper and throws on the first one that is absent.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

public final class FragmentFireCatalogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView catalogList;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  private FragmentFireCatalogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView catalogList, @NonNull IndicatorWrapper indicatorWrapper) {
    this.rootView = rootView;
    this.catalogList = catalogList;
    this.indicatorWrapper = indicatorWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFireCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFireCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes parent only for layout parameters; the explicit addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fire_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFireCatalogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.catalog_list;
      ListView catalogList = ViewBindings.findChildViewById(rootView, id);
      if (catalogList == null) {
        break missingId;
      }

      // The IndicatorWrapper is a child found by id, so a layout without indicator_wrapper fails
      // here even when the list is present.
      id = R.id.indicator_wrapper;
      IndicatorWrapper indicatorWrapper = ViewBindings.findChildViewById(rootView, id);
      if (indicatorWrapper == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentFireCatalogBinding((LinearLayout) rootView, catalogList, indicatorWrapper);
    }
    // id is whichever lookup broke out first; if both views are absent, catalog_list is the id
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
