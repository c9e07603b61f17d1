/*
 * Binds the video scene cue item, a LinearLayout root with two ParagraphView children held as the
 * final fields cn and en. inflate creates the tree and bind looks up cn then en, throwing a
 * NullPointerException that names the first id not found; the binding is built only when both
 * exist.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemSelvoDexVideoSceneCueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ParagraphView cn;

  @NonNull
  public final ParagraphView en;

  private ItemSelvoDexVideoSceneCueBinding(@NonNull LinearLayout rootView,
      @NonNull ParagraphView cn, @NonNull ParagraphView en) {
    this.rootView = rootView;
    this.cn = cn;
    this.en = en;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelvoDexVideoSceneCueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelvoDexVideoSceneCueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the LinearLayout root comes back; the caller's flag is
    // applied by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_ai_speak_video_scene_cue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelvoDexVideoSceneCueBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.cn;
      // A view under this id of any class other than ParagraphView throws ClassCastException on
      // this assignment instead of reaching the null check.
      ParagraphView cn = ViewBindings.findChildViewById(rootView, id);
      if (cn == null) {
        break missingId;
      }

      id = ViewIds.en;
      ParagraphView en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }

      return new ItemSelvoDexVideoSceneCueBinding((LinearLayout) rootView, cn, en);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
