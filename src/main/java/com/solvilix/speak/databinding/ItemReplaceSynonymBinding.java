/*
 * Binds the item_replace_synonym layout, whose root is a CardView, to an AppCompatImageView and
 * four TextViews held in final fields. Inflation by either overload feeds into bind. bind looks up
 * the five children in order and builds the binding only when all are present; otherwise it throws
 * a NullPointerException with the first missing id's name.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemReplaceSynonymBinding implements ViewBinding {
  /**
   * The root is a CardView, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivAudio;

  @NonNull
  public final TextView tvPos;

  @NonNull
  public final TextView tvSynonym;

  @NonNull
  public final TextView tvSynonymTitle;

  @NonNull
  public final TextView tvWord;

  private ItemReplaceSynonymBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivAudio, @NonNull TextView tvPos, @NonNull TextView tvSynonym,
      @NonNull TextView tvSynonymTitle, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.ivAudio = ivAudio;
    this.tvPos = tvPos;
    this.tvSynonym = tvSynonym;
    this.tvSynonymTitle = tvSynonymTitle;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplaceSynonymBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplaceSynonymBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds matching layout params without attaching; attachToParent
    // true then adds the root, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_replace_synonym, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplaceSynonymBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so when tv_synonym is missing the break leaves id at
    // R.id.tv_synonym and the message names it, not the earlier ids.
    missingId: {
      id = R.id.iv_audio;
      AppCompatImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.tv_pos;
      TextView tvPos = ViewBindings.findChildViewById(rootView, id);
      if (tvPos == null) {
        break missingId;
      }

      id = R.id.tv_synonym;
      TextView tvSynonym = ViewBindings.findChildViewById(rootView, id);
      if (tvSynonym == null) {
        break missingId;
      }

      id = R.id.tv_synonym_title;
      TextView tvSynonymTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSynonymTitle == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      return new ItemReplaceSynonymBinding((CardView) rootView, ivAudio, tvPos, tvSynonym,
          tvSynonymTitle, tvWord);
    }
    // getResourceName maps the numeric id back to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
