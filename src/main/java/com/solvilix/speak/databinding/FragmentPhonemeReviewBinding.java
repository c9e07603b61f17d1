/*
 * Binds the phoneme review layout, whose root is an IndicatorWrapper, to typed fields. Both
 * inflate methods end in bind. bind looks up the three child views in order and throws a
 * NullPointerException naming the first one it cannot find. The root is exposed twice: privately
 * through getRoot and publicly as indicator.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPhonemeReviewBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final TextView balanceIndicator;

  /**
   * Same object as the root returned by getRoot, obtained by casting rather than by a lookup.
   */
  @NonNull
  public final IndicatorWrapper indicator;

  @NonNull
  public final ConstraintLayout join;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPhonemeReviewBinding(@NonNull IndicatorWrapper rootView,
      @NonNull TextView balanceIndicator, @NonNull IndicatorWrapper indicator,
      @NonNull ConstraintLayout join, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.balanceIndicator = balanceIndicator;
    this.indicator = indicator;
    this.join = join;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhonemeReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhonemeReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is this layout's root. When attaching is
    // requested, addView does it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_phoneme_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhonemeReviewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the ID that was absent. For
    // example, a missing join view yields a message ending in id/join.
    missingId: {
      id = R.id.balance_indicator;
      TextView balanceIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (balanceIndicator == null) {
        break missingId;
      }

      // The child search does not examine the root, so the root is cast directly. A root that is
      // not an IndicatorWrapper throws ClassCastException here, after balance_indicator is already
      // found.
      IndicatorWrapper indicator = (IndicatorWrapper) rootView;

      id = R.id.join;
      ConstraintLayout join = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (join == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentPhonemeReviewBinding((IndicatorWrapper) rootView, balanceIndicator,
          indicator, join, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
