/*
 * Wraps a layout whose root is a single TextView, exposing it both as the root and as tvDebug.
 * inflate inflates the layout and passes the result to bind, which only checks for null and casts,
 * with no child lookups.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

public final class LayoutExtensiveSpeakPracticeV2DebugBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDebug;

  private LayoutExtensiveSpeakPracticeV2DebugBinding(@NonNull TextView rootView,
      @NonNull TextView tvDebug) {
    this.rootView = rootView;
    this.tvDebug = tvDebug;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeV2DebugBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeV2DebugBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the TextView itself, which bind casts; a
    // parent returned here would fail that cast.
    View root = inflater.inflate(R.layout.layout_extensive_speak_practice_v2_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeV2DebugBinding bind(@NonNull View rootView) {
    // Guards the parameter explicitly, so a null view fails with NullPointerException carrying the
    // message rootView instead of failing on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvDebug and rootView are the same object, and any non-TextView root throws
    // ClassCastException here.
    TextView tvDebug = (TextView) rootView;

    return new LayoutExtensiveSpeakPracticeV2DebugBinding((TextView) rootView, tvDebug);
  }
}
