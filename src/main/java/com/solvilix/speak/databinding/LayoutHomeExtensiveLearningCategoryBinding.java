/*
 * Wraps layout_home_extensive_learning_category, whose whole content is one LoadingRecyclerView
 * root. There are no child fields, so bind only checks for null and casts the given view. inflate
 * inflates the layout and passes it to bind, and getRoot returns that same LoadingRecyclerView.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import androidx.viewbinding.ViewBinding;

public final class LayoutHomeExtensiveLearningCategoryBinding implements ViewBinding {
  @NonNull
  private final LoadingRecyclerView rootView;

  private LayoutHomeExtensiveLearningCategoryBinding(@NonNull LoadingRecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LoadingRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeExtensiveLearningCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeExtensiveLearningCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the root through parent.addView, so it needs a non-null parent.
    // With false, the parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_home_extensive_learning_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeExtensiveLearningCategoryBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException naming the parameter. Any view that is not a
    // LoadingRecyclerView throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutHomeExtensiveLearningCategoryBinding((LoadingRecyclerView) rootView);
  }
}
