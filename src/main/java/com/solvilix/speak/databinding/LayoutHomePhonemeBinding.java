/*
 * Binds the layout_home_phoneme layout's root LinearLayout to its two required children, an
 * ImageView and a VideoView, so callers reach them as fields. inflate builds the tree and passes
 * it to bind, which returns an instance only after both lookups succeed and otherwise throws,
 * naming the missing ID.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.tools.media.widget.video.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomePhonemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tip;

  @NonNull
  public final VideoView videoView;

  private LayoutHomePhonemeBinding(@NonNull LinearLayout rootView, @NonNull ImageView tip,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.tip = tip;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomePhonemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomePhonemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching, so root is the layout's own LinearLayout; parent
    // only supplies layout params, and attaching happens next when requested.
    View root = inflater.inflate(R.layout.layout_home_phoneme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomePhonemeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tip;
      ImageView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        // Reached only after tip was found, so a missing video_view is the only failure reported
        // from this check.
        break missingId;
      }

      // The root is cast only after both children are found.
      return new LayoutHomePhonemeBinding((LinearLayout) rootView, tip, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
