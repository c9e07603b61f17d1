/*
 * Inflates or binds the top bar and reaches its three mode views through the nested mode binding.
 * inflate always ends in bind. bind passes the included container_mode view to
 * LayoutListenPracticeModeV2Binding.bind, so a bar missing any mode view fails there.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binds layout_listen_practice_toolbar_v2, the listen page's top bar: the practice modes (container_mode) and,
 * read by PracticeProgressViewV2 from the page's root, the position, progress bar and error report.
 */
public final class LayoutListenPracticeToolbarV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutListenPracticeModeV2Binding containerMode;

  private LayoutListenPracticeToolbarV2Binding(@NonNull LinearLayout rootView,
      @NonNull LayoutListenPracticeModeV2Binding containerMode) {
    this.rootView = rootView;
    this.containerMode = containerMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListenPracticeToolbarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root rather than the parent, and bind
    // needs that root; the parent still supplies the layout params.
    View root = inflater.inflate(R.layout.layout_listen_practice_toolbar_v2, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListenPracticeToolbarV2Binding bind(@NonNull View rootView) {
    int id = R.id.container_mode;
    View containerMode = ViewBindings.findChildViewById(rootView, id);
    if (containerMode == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The nested bind casts container_mode to LinearLayout and throws if one of its mode views is
    // missing, so this binding only ever exists with all three mode views.
    return new LayoutListenPracticeToolbarV2Binding((LinearLayout) rootView,
        LayoutListenPracticeModeV2Binding.bind(containerMode));
  }
}
