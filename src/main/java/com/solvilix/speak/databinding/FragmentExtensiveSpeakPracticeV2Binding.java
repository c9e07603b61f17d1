/*
 * Inflates and binds the extensive speak practice layout, whose root is an IndicatorWrapper
 * holding a RelativeLayout container, a nested title-bar binding, a join text view and a recycler
 * view. Both inflate overloads inflate the layout and hand its root to bind, and bind can also be
 * called on a root inflated elsewhere. bind looks up the children in a fixed order and throws on
 * the first one that is absent, so a returned binding always has every field set.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

public final class FragmentExtensiveSpeakPracticeV2Binding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LayoutExtensiveSpeakPracticeTitleBarV2Binding containerTitle;

  @NonNull
  public final IndicatorWrapper indicator;

  @NonNull
  public final TextView join;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentExtensiveSpeakPracticeV2Binding(@NonNull IndicatorWrapper rootView,
      @NonNull RelativeLayout container,
      @NonNull LayoutExtensiveSpeakPracticeTitleBarV2Binding containerTitle,
      @NonNull IndicatorWrapper indicator, @NonNull TextView join,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.containerTitle = containerTitle;
    // indicator ends up as the same object as rootView, because bind passes the cast root for
    // both.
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
  public static FragmentExtensiveSpeakPracticeV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtensiveSpeakPracticeV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it only uses parent for layout parameters, and attaching is done
    // by the next lines instead; parent must be non-null whenever attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_extensive_speak_practice_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtensiveSpeakPracticeV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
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
      // Binding the nested title bar runs that layout's own required-view checks, and it can only
      // happen after container_title has been found.
      LayoutExtensiveSpeakPracticeTitleBarV2Binding binding_containerTitle = LayoutExtensiveSpeakPracticeTitleBarV2Binding.bind(containerTitle);

      // No lookup is made here: the root itself is cast, so a root that is not an IndicatorWrapper
      // throws ClassCastException rather than the missing-view error.
      IndicatorWrapper indicator = (IndicatorWrapper) rootView;

      id = R.id.join;
      TextView join = ViewBindings.findChildViewById(rootView, id);
      if (join == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentExtensiveSpeakPracticeV2Binding((IndicatorWrapper) rootView, container,
          binding_containerTitle, indicator, join, recyclerView);
    }
    // Reached only through a break, so id holds the first lookup that failed; if both join and
    // recycler_view are absent, the message names join.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
