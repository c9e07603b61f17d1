/*
 * Binds the item_pronunciation_correction_phoneme layout, a ConstraintLayout holding two platform
 * ImageViews and two TextViews, to final fields. Both inflate overloads funnel into bind. bind
 * looks up the four children by id in a fixed order and either builds the binding or throws,
 * naming the first id it could not find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPronunciationCorrectionPhonemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivBackgroundSelected;

  @NonNull
  public final TextView tvPhonemeIpa;

  @NonNull
  public final TextView tvPhonemeIpa88;

  private ItemPronunciationCorrectionPhonemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivBackgroundSelected,
      @NonNull TextView tvPhonemeIpa, @NonNull TextView tvPhonemeIpa88) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivBackgroundSelected = ivBackgroundSelected;
    this.tvPhonemeIpa = tvPhonemeIpa;
    this.tvPhonemeIpa88 = tvPhonemeIpa88;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPronunciationCorrectionPhonemeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPronunciationCorrectionPhonemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive fitting layout params; attaching happens separately
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pronunciation_correction_phoneme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPronunciationCorrectionPhonemeBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the constructor and lands on the error path with id
    // still set to that lookup's id; if iv_background is present but iv_background_selected is
    // not, the message names iv_background_selected.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_background_selected;
      ImageView ivBackgroundSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundSelected == null) {
        break missingId;
      }

      id = R.id.tv_phoneme_ipa;
      TextView tvPhonemeIpa = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonemeIpa == null) {
        break missingId;
      }

      id = R.id.tv_phoneme_ipa88;
      TextView tvPhonemeIpa88 = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonemeIpa88 == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a ConstraintLayout for this
      // cast to hold.
      return new ItemPronunciationCorrectionPhonemeBinding((ConstraintLayout) rootView, ivBackground,
          ivBackgroundSelected, tvPhonemeIpa, tvPhonemeIpa88);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
