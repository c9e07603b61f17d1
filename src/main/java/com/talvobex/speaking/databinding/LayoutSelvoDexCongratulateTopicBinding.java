/*
 * Binds the topic layout by its root only, so bind has nothing to look up and cannot report a
 * missing view. inflate makes the topic view, adds it to parent when requested, and binds the view
 * it inflated.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res2.LayoutIds;

/**
 * The layout_ai_speak_congratulate_topic layout, which ActivitySelvoDexCongratulateBinding includes as its topic; no file reads a view inside it,
 * so this binding holds only its root.
 */
public final class LayoutSelvoDexCongratulateTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutSelvoDexCongratulateTopicBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelvoDexCongratulateTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes this call return the topic's root; attaching here would
    // return parent and bind the wrong view.
    View root = inflater.inflate(LayoutIds.layout_ai_speak_congratulate_topic, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelvoDexCongratulateTopicBinding bind(@NonNull View rootView) {
    // Fails only with ClassCastException for a root of another type; no child is checked.
    return new LayoutSelvoDexCongratulateTopicBinding((FrameLayout) rootView);
  }
}
