/*
 * Holds typed references to the V2 practice title bar: a LinearLayout root, a container_mode child
 * wrapped in its own LayoutSpeakPracticeModeBinding, a settings image and a progress text. inflate
 * hands the inflated root to bind, which looks up each required child in order and throws
 * NullPointerException with the resource name of the first ID it cannot find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class LayoutExtensiveSpeakPracticeTitleBarV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the container_mode child, not the child view itself.
   */
  @NonNull
  public final LayoutSpeakPracticeModeBinding containerMode;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final TextView progress;

  private LayoutExtensiveSpeakPracticeTitleBarV2Binding(@NonNull LinearLayout rootView,
      @NonNull LayoutSpeakPracticeModeBinding containerMode, @NonNull ImageView ivSetting,
      @NonNull TextView progress) {
    this.rootView = rootView;
    this.containerMode = containerMode;
    this.ivSetting = ivSetting;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeTitleBarV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeTitleBarV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, so bind gets
    // the right view whether or not it is attached afterwards.
    View root = inflater.inflate(R.layout.layout_extensive_speak_practice_title_bar_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeTitleBarV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.container_mode;
      View containerMode = ViewBindings.findChildViewById(rootView, id);
      if (containerMode == null) {
        break missingId;
      }
      // The nested bind runs before iv_setting and progress are looked up, so any failure it
      // raises comes ahead of the checks on those two views.
      LayoutSpeakPracticeModeBinding binding_containerMode = LayoutSpeakPracticeModeBinding.bind(containerMode);

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a LinearLayout
      // shows up as ClassCastException rather than the missing-ID exception.
      return new LayoutExtensiveSpeakPracticeTitleBarV2Binding((LinearLayout) rootView,
          binding_containerMode, ivSetting, progress);
    }
    // Because id is reassigned before each lookup, it holds the ID whose lookup returned null; if
    // progress alone is missing, the message ends with the resource name of R.id.progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
