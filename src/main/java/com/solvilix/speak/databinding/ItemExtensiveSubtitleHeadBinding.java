/*
 * Binds the head row above the subtitles. `inflate` builds item_extensive_subtitle_head, and
 * `bind` looks up seven required children in a fixed order and passes them to the private
 * constructor. The constructor stores them in public final fields next to the LinearLayout root.
 * Any missing child stops binding with a NullPointerException naming the first absent id.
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

/**
 * Binds the row above the subtitles: tips, title, the member translation entry and the intro image.
 */
public final class ItemExtensiveSubtitleHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView; `bind` only checks that it is present.
   */
  @NonNull
  public final ImageView introView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivOpenTranslate;

  @NonNull
  public final LinearLayout llCrossLearnTip;

  @NonNull
  public final LinearLayout llVocabLevelTip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvOpenMember;

  /**
   * Private, so `bind`, which has already rejected nulls, is the only caller.
   */
  private ItemExtensiveSubtitleHeadBinding(@NonNull LinearLayout rootView, @NonNull ImageView introView, @NonNull ImageView ivClose, @NonNull ImageView ivOpenTranslate, @NonNull LinearLayout llCrossLearnTip, @NonNull LinearLayout llVocabLevelTip, @NonNull TextView title, @NonNull TextView tvOpenMember) {
    this.rootView = rootView;
    this.introView = introView;
    this.ivClose = ivClose;
    this.ivOpenTranslate = ivOpenTranslate;
    this.llCrossLearnTip = llCrossLearnTip;
    this.llVocabLevelTip = llVocabLevelTip;
    this.title = title;
    this.tvOpenMember = tvOpenMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtensiveSubtitleHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the head root itself goes to `bind`. A requested attach is done
   * by `addView` afterwards and needs a non-null parent.
   */
  @NonNull
  public static ItemExtensiveSubtitleHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_extensive_subtitle_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtensiveSubtitleHeadBinding bind(@NonNull View rootView) {
    // Updated before each of the seven lookups so a break leaves the failing id here.
    int id;
    missingId: {
      // The first failed check breaks out at once, so the seven ids are never all searched when an
      // early one is missing.
      id = R.id.intro_view;
      ImageView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_open_translate;
      ImageView ivOpenTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenTranslate == null) {
        break missingId;
      }

      id = R.id.ll_cross_learn_tip;
      LinearLayout llCrossLearnTip = ViewBindings.findChildViewById(rootView, id);
      if (llCrossLearnTip == null) {
        break missingId;
      }

      id = R.id.ll_vocab_level_tip;
      LinearLayout llVocabLevelTip = ViewBindings.findChildViewById(rootView, id);
      if (llVocabLevelTip == null) {
        break missingId;
      }

      // The title id is shared with other layouts. Because the search is scoped to `rootView`,
      // only this row's title is found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_open_member;
      TextView tvOpenMember = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenMember == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new ItemExtensiveSubtitleHeadBinding((LinearLayout) rootView, introView, ivClose, ivOpenTranslate, llCrossLearnTip, llVocabLevelTip, title, tvOpenMember);
    }
    // Builds the readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
