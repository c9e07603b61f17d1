/*
 * Holds typed references to the three children of the dialog_phoneme_review_score layout under a
 * LinearLayout root. The inflate methods inflate the layout and pass its root to bind. bind looks
 * up ipa_score, line and word_score in that order and throws on the first one absent.
 * DialogPhonemeReviewBinding also calls bind directly on its included container_score view.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class DialogPhonemeReviewScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ipaScore;

  @NonNull
  public final View line;

  @NonNull
  public final TextView wordScore;

  private DialogPhonemeReviewScoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ipaScore, @NonNull View line, @NonNull TextView wordScore) {
    this.rootView = rootView;
    this.ipaScore = ipaScore;
    this.line = line;
    this.wordScore = wordScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhonemeReviewScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhonemeReviewScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout parameters; attaching is left to the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_phoneme_review_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhonemeReviewScoreBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.ipa_score;
      TextView ipaScore = ViewBindings.findChildViewById(rootView, id);
      if (ipaScore == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.word_score;
      TextView wordScore = ViewBindings.findChildViewById(rootView, id);
      if (wordScore == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a LinearLayout.
      return new DialogPhonemeReviewScoreBinding((LinearLayout) rootView, ipaScore, line,
          wordScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
