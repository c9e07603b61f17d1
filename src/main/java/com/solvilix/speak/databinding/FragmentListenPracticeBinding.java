/*
 * Binds the fragment_listen_practice layout, whose root is a FrameLayout holding a toolbar and a
 * fragment container. bind looks up both children in order and wraps the toolbar view in its own
 * LayoutListenPracticeToolbarV2Binding. It throws with the resource name of the first id it cannot
 * find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class FragmentListenPracticeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the nested binding rather than the raw view, so callers reach the toolbar's children
   * through it.
   */
  @NonNull
  public final LayoutListenPracticeToolbarV2Binding containerToolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private FragmentListenPracticeBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutListenPracticeToolbarV2Binding containerToolbar,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.containerToolbar = containerToolbar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListenPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListenPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root and not the parent; when
    // asked, the root is attached by hand so bind still receives it.
    View root = inflater.inflate(R.layout.fragment_listen_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListenPracticeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container_toolbar;
      View containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the toolbar view is found, before fragment_container is
      // checked.
      LayoutListenPracticeToolbarV2Binding binding_containerToolbar = LayoutListenPracticeToolbarV2Binding.bind(containerToolbar);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other class throws
      // ClassCastException here.
      return new FragmentListenPracticeBinding((FrameLayout) rootView, binding_containerToolbar, fragmentContainer);
    }
    // id is whichever id was assigned last, for example R.id.fragment_container when only the
    // container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
