/*
 * Binds the fragment_extensive_speak_practice layout, whose root is an IndicatorWrapper, to typed
 * fields. inflate builds the tree and hands it to bind, which looks up three children, wraps the
 * container_title sub-layout in its own binding, reuses the root as indicator, and calls the
 * private constructor; an absent child throws a NullPointerException naming its resource.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;

public final class FragmentExtensiveSpeakPracticeBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final LayoutExtensiveSpeakPracticeTitleBarV2Binding containerTitle;

  /**
   * Same object as rootView, so changes through either field affect one view.
   */
  @NonNull
  public final IndicatorWrapper indicator;

  @NonNull
  public final TextView join;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Here the standard android.widget.ImageView, so a view not of that class under id up fails the
   * cast in bind.
   */
  @NonNull
  public final ImageView up;

  private FragmentExtensiveSpeakPracticeBinding(@NonNull IndicatorWrapper rootView,
      @NonNull LayoutExtensiveSpeakPracticeTitleBarV2Binding containerTitle,
      @NonNull IndicatorWrapper indicator, @NonNull TextView join,
      @NonNull RecyclerView recyclerView, @NonNull ImageView up) {
    this.rootView = rootView;
    this.containerTitle = containerTitle;
    this.indicator = indicator;
    this.join = join;
    this.recyclerView = recyclerView;
    this.up = up;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtensiveSpeakPracticeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtensiveSpeakPracticeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent only shapes layout parameters and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_extensive_speak_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtensiveSpeakPracticeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.container_title;
      View containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }
      // container_title is wrapped by its sub-layout binding; the raw view is not kept.
      LayoutExtensiveSpeakPracticeTitleBarV2Binding containerTitleBinding = LayoutExtensiveSpeakPracticeTitleBarV2Binding.bind(containerTitle);

      // The root view itself doubles as the indicator.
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

      id = R.id.up;
      ImageView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      // rootView is cast to IndicatorWrapper here and above, so a root of another type fails with
      // ClassCastException before any instance exists.
      return new FragmentExtensiveSpeakPracticeBinding((IndicatorWrapper) rootView,
          containerTitleBinding, indicator, join, recyclerView, up);
    }
    // id is the lookup that broke out: if recycler_view is absent, container_title and join were
    // found, so the message names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
