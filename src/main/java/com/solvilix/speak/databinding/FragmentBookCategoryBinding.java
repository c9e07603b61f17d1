/*
 * Binds the book-category layout, whose root is an IndicatorWrapper holding a GridView, to typed
 * fields. Both inflate overloads build the view tree and hand its root to bind. bind finds the
 * GridView below the root, casts the root, and builds the instance through the private
 * constructor, so an instance exists only when the grid was found.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBookCategoryBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final GridView categoryList;

  /**
   * This is the same object that getRoot returns, because bind fills both from one cast of the
   * root.
   */
  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  private FragmentBookCategoryBinding(@NonNull IndicatorWrapper rootView,
      @NonNull GridView categoryList, @NonNull IndicatorWrapper indicatorWrapper) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.indicatorWrapper = indicatorWrapper;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater with attachToParent false lets parent supply the root's layout
   * params without attaching it; the view is added by hand below, so parent must be non-null
   * whenever attachToParent is true.
   */
  @NonNull
  public static FragmentBookCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_book_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before the lookup, so a break leaves it naming the view that failed; with
    // category_list absent the message ends in a name of the form package:id/category_list.
    missingId: {
      id = R.id.category_list;
      GridView categoryList = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      return new FragmentBookCategoryBinding((IndicatorWrapper) rootView, categoryList,
          indicatorWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
