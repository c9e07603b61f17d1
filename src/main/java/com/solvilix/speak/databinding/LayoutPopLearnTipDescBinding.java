/*
 * Wraps the learn tip description layout, whose LinearLayout root is the only view exposed;
 * inflate and bind only build a binding around that root.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutPopLearnTipDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutPopLearnTipDescBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopLearnTipDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopLearnTipDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pop_learn_tip_desc, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopLearnTipDescBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and yield a binding whose getRoot
    // returns null; the message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutPopLearnTipDescBinding((LinearLayout) rootView);
  }
}
