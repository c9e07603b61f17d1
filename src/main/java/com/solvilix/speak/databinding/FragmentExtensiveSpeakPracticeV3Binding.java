/*
 * Inflates and binds the extensive speak practice layout, whose root is an IndicatorWrapper with a
 * balance text view, a RelativeLayout container, a nested title-bar binding, a ConstraintLayout
 * join, a recycler view and a StripPrefectView. Both inflate overloads inflate the layout and pass
 * its root to bind, and bind also works on a root inflated elsewhere. bind checks the six child
 * ids in a fixed order and throws on the first missing one, so every field of a returned binding
 * is non-null.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.StripPrefectView;

public final class FragmentExtensiveSpeakPracticeV3Binding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final TextView balanceIndicator;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LayoutExtensiveSpeakPracticeTitleBarV3Binding containerTitle;

  @NonNull
  public final IndicatorWrapper indicator;

  @NonNull
  public final ConstraintLayout join;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StripPrefectView stripPathView;

  private FragmentExtensiveSpeakPracticeV3Binding(@NonNull IndicatorWrapper rootView,
      @NonNull TextView balanceIndicator, @NonNull RelativeLayout container,
      @NonNull LayoutExtensiveSpeakPracticeTitleBarV3Binding containerTitle,
      @NonNull IndicatorWrapper indicator, @NonNull ConstraintLayout join,
      @NonNull RecyclerView recyclerView, @NonNull StripPrefectView stripPathView) {
    this.rootView = rootView;
    this.balanceIndicator = balanceIndicator;
    this.container = container;
    this.containerTitle = containerTitle;
    // indicator and rootView refer to the same view, since bind passes the cast root for both.
    this.indicator = indicator;
    this.join = join;
    this.recyclerView = recyclerView;
    this.stripPathView = stripPathView;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtensiveSpeakPracticeV3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtensiveSpeakPracticeV3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take layout parameters from parent without attaching, and
    // the flag is applied just below; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_extensive_speak_practice_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtensiveSpeakPracticeV3Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The lookup order sets which id the exception reports: balance_indicator first and
      // strip_path_view last.
      id = R.id.balance_indicator;
      TextView balanceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (balanceIndicator == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_title;
      View containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }
      // The title bar is bound through its own bind, which can throw for a child missing inside
      // that layout even after container_title itself was found.
      LayoutExtensiveSpeakPracticeTitleBarV3Binding binding_containerTitle = LayoutExtensiveSpeakPracticeTitleBarV3Binding.bind(containerTitle);

      // indicator comes from casting the root, not from a lookup, so it can never trigger the
      // missing-view path.
      IndicatorWrapper indicator = (IndicatorWrapper) rootView;

      id = R.id.join;
      // The view found under join is assigned as a ConstraintLayout, so a view of another type
      // with that id fails with ClassCastException instead of being reported as missing.
      ConstraintLayout join = ViewBindings.findChildViewById(rootView, id);
      if (join == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.strip_path_view;
      StripPrefectView stripPathView = ViewBindings.findChildViewById(rootView, id);
      if (stripPathView == null) {
        break missingId;
      }

      return new FragmentExtensiveSpeakPracticeV3Binding((IndicatorWrapper) rootView,
          balanceIndicator, container, binding_containerTitle, indicator, join, recyclerView,
          stripPathView);
    }
    // id still holds the lookup that broke out of the block; for example, a layout lacking only
    // strip_path_view gets past the other five checks and is reported under that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
