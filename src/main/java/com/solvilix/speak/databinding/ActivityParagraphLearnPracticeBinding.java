/*
 * Wraps an inflated paragraph practice layout and looks up its toolbar, header image, praise text
 * and celebration animation once, so callers reach them through fields instead of searching the
 * tree again. Both inflate overloads end in bind, which casts the root to FrameLayout and hands it
 * to the constructor, where all the lookups happen.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.solvilix.speak.R;

/**
 * Binds R.layout.activity_paragraph_learn_practice, the paragraph learning screen: toolbar, header
 * background, the fragment container (list first), the praise label and the celebration.
 */
public final class ActivityParagraphLearnPracticeBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final TextView toolbar;
  @NonNull public final ImageView ivHeaderBg;
  @NonNull public final TextView tvGreat;
  @NonNull public final LottieAnimationView animationCelebrate;

  /**
   * Each lookup uses findViewById on the root, which checks the root itself as well as every
   * descendant, and each field keeps the result exactly as it is returned.
   */
  private ActivityParagraphLearnPracticeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    ivHeaderBg = rootView.findViewById(R.id.iv_header_bg);
    tvGreat = rootView.findViewById(R.id.tv_great);
    animationCelebrate = rootView.findViewById(R.id.animation_celebrate);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParagraphLearnPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParagraphLearnPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so the inflater can build
    // LayoutParams from it without adding the view; attaching, when asked for, is done by the
    // explicit addView just after, and bind runs in either case.
    View root = inflater.inflate(R.layout.activity_paragraph_learn_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParagraphLearnPracticeBinding bind(@NonNull View rootView) {
    return new ActivityParagraphLearnPracticeBinding((FrameLayout) rootView);
  }
}
