/*
 * Binds the open-membership layout: a FrameLayout root holding one required AppCompatImageView,
 * ivOpenMembership. Both inflate overloads inflate the layout resource and pass the root to bind.
 * bind looks the image up by id and builds the binding, or throws a NullPointerException carrying
 * that id's resource name.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class LayoutVocabularyExplanationOpenMembershipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Must be present under the root; bind refuses to build the binding without it.
   */
  @NonNull
  public final AppCompatImageView ivOpenMembership;

  private LayoutVocabularyExplanationOpenMembershipBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivOpenMembership) {
    this.rootView = rootView;
    this.ivOpenMembership = ivOpenMembership;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVocabularyExplanationOpenMembershipBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup guards the block, so a failure here always reports iv_open_membership in the
    // exception text.
    missingId: {
      id = R.id.iv_open_membership;
      AppCompatImageView ivOpenMembership = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenMembership == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after the image is found; a root of another type throws
      // ClassCastException here.
      return new LayoutVocabularyExplanationOpenMembershipBinding((FrameLayout) rootView,
          ivOpenMembership);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutVocabularyExplanationOpenMembershipBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVocabularyExplanationOpenMembershipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while the inflated root is returned unattached. A true
    // attachToParent then adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_vocabulary_explanation_open_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
