/*
 * Gives typed access to the phoneme review screen's back button and checks at bind time that the
 * layout really contains it. Both inflate overloads build the view tree and always go through
 * bind, which is the one place where the lookup and its failure are handled.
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

import com.solvilix.speak.R;

/**
 * Binds R.layout.activity_phoneme_review: the back button over the fragment container.
 */
public final class ActivityPhonemeReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  private ActivityPhonemeReviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView back) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhonemeReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhonemeReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phoneme_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhonemeReviewBinding bind(@NonNull View rootView) {
    // findChildViewById searches only the root's descendants, so the back view must sit below the
    // root rather than be the root. When it is absent, the NullPointerException gives the id's
    // full resource name, so the layout at fault is easy to find.
    int id = R.id.back;
    ImageView back = ViewBindings.findChildViewById(rootView, id);
    if (back == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return new ActivityPhonemeReviewBinding((LinearLayout) rootView, back);
  }
}
