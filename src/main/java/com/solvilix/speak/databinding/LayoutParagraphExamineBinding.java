/*
 * Inflates the paragraph examine layout and holds final, typed references to its ConstraintLayout
 * root and eight child views: an image, a title container, a sentence RecyclerView, four text
 * views and a spacer. inflate builds the view tree and passes it to bind, and bind can also be
 * called on a tree that already exists. bind looks up every child by id in a fixed order. It
 * builds the holder only when all of them are found, and otherwise throws naming the first id it
 * could not find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutParagraphExamineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLike;

  @NonNull
  public final ConstraintLayout llTitleContainer;

  @NonNull
  public final RecyclerView rvSentenceList;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTranslate;

  @NonNull
  public final TextView tvViewOriginal;

  @NonNull
  public final View vSpace;

  /**
   * Private, so every instance comes from bind, which has already checked each view for null
   * before calling this constructor.
   */
  private LayoutParagraphExamineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLike, @NonNull ConstraintLayout llTitleContainer,
      @NonNull RecyclerView rvSentenceList, @NonNull TextView tvComplete,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleTranslate,
      @NonNull TextView tvViewOriginal, @NonNull View vSpace) {
    this.rootView = rootView;
    this.ivLike = ivLike;
    this.llTitleContainer = llTitleContainer;
    this.rvSentenceList = rvSentenceList;
    this.tvComplete = tvComplete;
    this.tvTitle = tvTitle;
    this.tvTitleTranslate = tvTitleTranslate;
    this.tvViewOriginal = tvViewOriginal;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParagraphExamineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built without layout params from a parent and
    // is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParagraphExamineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root. Passing false
    // keeps the root as the returned view, and attaching is done in the next step.
    View root = inflater.inflate(R.layout.layout_paragraph_examine, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParagraphExamineBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was absent, and
    // only the first missing view in this order is reported. For example, if both tv_title and
    // v_space are absent, id still holds R.id.tv_title when the block exits.
    missingId: {
      id = R.id.iv_like;
      AppCompatImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ll_title_container;
      ConstraintLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.rv_sentence_list;
      RecyclerView rvSentenceList = ViewBindings.findChildViewById(rootView, id);
      if (rvSentenceList == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_translate;
      TextView tvTitleTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTranslate == null) {
        break missingId;
      }

      id = R.id.tv_view_original;
      TextView tvViewOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvViewOriginal == null) {
        break missingId;
      }

      id = R.id.v_space;
      View vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutParagraphExamineBinding((ConstraintLayout) rootView, ivLike,
          llTitleContainer, rvSentenceList, tvComplete, tvTitle, tvTitleTranslate, tvViewOriginal,
          vSpace);
    }
    // Reached only through a break, so id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
