/*
 * Finds the eight views of the extra-example row under a LinearLayout root and keeps them in
 * public final fields, so callers reach pos, definition, rating, en, cn, source, extExampleAudio
 * and line without searching again. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor. Every instance therefore holds all eight views, or bind has
 * thrown before one was made.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.biz.ws.WordSelectionView;
import com.solvilix.speak.R;

/**
 * Binding for item_extensive_vocab_explanation_ext_example_detail: one further example: sense, rating, the sentence, its translation, source and audio.
 */
public final class ItemExtensiveVocabExplanationExtExampleDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view handed to bind, cast to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pos;

  @NonNull
  public final TextView definition;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final WordSelectionView en;

  @NonNull
  public final TextView cn;

  @NonNull
  public final TextView source;

  @NonNull
  public final ImageView extExampleAudio;

  @NonNull
  public final View line;

  /**
   * Private, so only bind calls it, and only after every lookup has succeeded; none of its
   * arguments is ever null.
   */
  private ItemExtensiveVocabExplanationExtExampleDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView pos, @NonNull TextView definition, @NonNull RatingBar rating, @NonNull WordSelectionView en, @NonNull TextView cn, @NonNull TextView source, @NonNull ImageView extExampleAudio, @NonNull View line) {
    this.rootView = rootView;
    this.pos = pos;
    this.definition = definition;
    this.rating = rating;
    this.en = en;
    this.cn = cn;
    this.source = source;
    this.extExampleAudio = extExampleAudio;
    this.line = line;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtensiveVocabExplanationExtExampleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and stays unattached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExtensiveVocabExplanationExtExampleDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, with attach
    // set to false; attaching happens on the next line instead, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_extensive_vocab_explanation_ext_example_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtensiveVocabExplanationExtExampleDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so a break leaves id on the first view not found.
    // The order, pos first and line last, decides which ID is reported when several are missing:
    // with rating and source both absent, rating's ID is named.
    missingId: {
      id = R.id.pos;
      // findChildViewById searches below the root for the ID and returns null when nothing
      // matches.
      TextView pos = ViewBindings.findChildViewById(rootView, id);
      if (pos == null) {
        break missingId;
      }
      id = R.id.definition;
      TextView definition = ViewBindings.findChildViewById(rootView, id);
      if (definition == null) {
        break missingId;
      }
      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }
      id = R.id.en;
      WordSelectionView en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }
      id = R.id.cn;
      TextView cn = ViewBindings.findChildViewById(rootView, id);
      if (cn == null) {
        break missingId;
      }
      id = R.id.source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }
      id = R.id.ext_example_audio;
      ImageView extExampleAudio = ViewBindings.findChildViewById(rootView, id);
      if (extExampleAudio == null) {
        break missingId;
      }
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }
      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemExtensiveVocabExplanationExtExampleDetailBinding((LinearLayout) rootView, pos, definition, rating, en, cn, source, extExampleAudio, line);
    }
    // getResourceName turns the integer ID into its resource name, such as
    // com.solvilix.speak:id/line, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
