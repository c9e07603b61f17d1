/*
 * Binds one subtitle cue row whose root is a CueConstraintLayout. `bind` looks up six children in
 * order and passes them with the root to the private constructor. `cueRoot` is never searched by
 * id: it is filled with the root itself. A missing child stops binding with a NullPointerException
 * naming its id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.CueConstraintLayout;

/**
 * Binds one subtitle cue row: the sentence and translation paragraphs, range and favourite icons, the dash line and the VIP mask.
 */
public final class ItemExtensiveSubtitleBinding implements ViewBinding {
  @NonNull
  private final CueConstraintLayout rootView;

  /**
   * Always the same instance as `rootView`, because `bind` passes the cast root for both
   * parameters. Changes made through `cueRoot` therefore affect the object `getRoot` returns.
   */
  @NonNull
  public final CueConstraintLayout cueRoot;

  @NonNull
  public final ImageView cbLike;

  @NonNull
  public final ImageView cbRange;

  /**
   * Typed as a plain View; `bind` only requires that a view with id `dash_line` exists.
   */
  @NonNull
  public final View dashLine;

  @NonNull
  public final LinearLayout llTranslationVipMask;

  @NonNull
  public final ParagraphView subtitleCn;

  @NonNull
  public final ParagraphView subtitleEn;

  /**
   * Private, so `bind` is the only caller. The first two arguments arrive as one object.
   */
  private ItemExtensiveSubtitleBinding(@NonNull CueConstraintLayout rootView, @NonNull CueConstraintLayout cueRoot, @NonNull ImageView cbLike, @NonNull ImageView cbRange, @NonNull View dashLine, @NonNull LinearLayout llTranslationVipMask, @NonNull ParagraphView subtitleCn, @NonNull ParagraphView subtitleEn) {
    this.rootView = rootView;
    this.cueRoot = cueRoot;
    this.cbLike = cbLike;
    this.cbRange = cbRange;
    this.dashLine = dashLine;
    this.llTranslationVipMask = llTranslationVipMask;
    this.subtitleCn = subtitleCn;
    this.subtitleEn = subtitleEn;
  }

  @Override
  @NonNull
  public CueConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtensiveSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, so the cue root itself is returned for `bind`. A requested
   * attach goes through `addView`, which needs a non-null parent.
   */
  @NonNull
  public static ItemExtensiveSubtitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_extensive_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtensiveSubtitleBinding bind(@NonNull View rootView) {
    // Tracks the id being searched so the failure message can name it.
    int id;
    missingId: {
      // The six lookups run in field order and stop at the first null. If `cb_like` is present but
      // `cb_range` is not, the message names `cb_range` and the last four ids are never searched.
      id = R.id.cb_like;
      ImageView cbLike = ViewBindings.findChildViewById(rootView, id);
      if (cbLike == null) {
        break missingId;
      }

      id = R.id.cb_range;
      ImageView cbRange = ViewBindings.findChildViewById(rootView, id);
      if (cbRange == null) {
        break missingId;
      }

      id = R.id.dash_line;
      View dashLine = ViewBindings.findChildViewById(rootView, id);
      if (dashLine == null) {
        break missingId;
      }

      id = R.id.ll_translation_vip_mask;
      LinearLayout llTranslationVipMask = ViewBindings.findChildViewById(rootView, id);
      if (llTranslationVipMask == null) {
        break missingId;
      }

      id = R.id.subtitle_cn;
      ParagraphView subtitleCn = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCn == null) {
        break missingId;
      }

      id = R.id.subtitle_en;
      ParagraphView subtitleEn = ViewBindings.findChildViewById(rootView, id);
      if (subtitleEn == null) {
        break missingId;
      }

      // Both casts act on the same root. If it is not a CueConstraintLayout, ClassCastException is
      // thrown before the constructor runs.
      return new ItemExtensiveSubtitleBinding((CueConstraintLayout) rootView, (CueConstraintLayout) rootView, cbLike, cbRange, dashLine, llTranslationVipMask, subtitleCn, subtitleEn);
    }
    // Resolves the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
