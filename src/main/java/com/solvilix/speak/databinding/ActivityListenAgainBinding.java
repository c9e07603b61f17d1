/*
 * Binds the listen-again layout's two LinearLayout entries and their icons to typed fields.
 * inflate builds the tree and hands it to bind, which finds the four children in a fixed order and
 * builds the binding only if none is missing; otherwise it throws naming the absent id.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityListenAgainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fullText;

  @NonNull
  public final ImageView ivFullText;

  @NonNull
  public final ImageView ivRepeat;

  @NonNull
  public final LinearLayout repeat;

  private ActivityListenAgainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fullText, @NonNull ImageView ivFullText, @NonNull ImageView ivRepeat,
      @NonNull LinearLayout repeat) {
    this.rootView = rootView;
    this.fullText = fullText;
    this.ivFullText = ivFullText;
    this.ivRepeat = ivRepeat;
    this.repeat = repeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListenAgainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListenAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, which bind requires;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_listen_again, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListenAgainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are missing only the first, here
      // full_text, is reported.
      id = R.id.full_text;
      LinearLayout fullText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fullText == null) {
        break missingId;
      }

      id = R.id.iv_full_text;
      ImageView ivFullText = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFullText == null) {
        break missingId;
      }

      id = R.id.iv_repeat;
      ImageView ivRepeat = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRepeat == null) {
        break missingId;
      }

      id = R.id.repeat;
      LinearLayout repeat = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ActivityListenAgainBinding((LinearLayout) rootView, fullText, ivFullText, ivRepeat,
          repeat);
    }
    // Reached only via a break; id then names the failed lookup, e.g. R.id.repeat if just that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
