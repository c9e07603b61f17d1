/*
 * Gives callers final references to the text and icon views a word card fills in, found once by
 * bind from an inflated LinearLayout root. bind searches for the five views in order and returns
 * an instance only when every one exists, so all fields are non-null afterwards. A missing view
 * stops binding with a NullPointerException naming it.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binding for layout_extensive_vocab_explanation_vocab: a vocabulary card's word, its sound and first sense.
 */
public final class LayoutExtensiveVocabExplanationVocabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView word;

  @NonNull
  public final ImageView wordAudio;

  /**
   * Bound by its own lookup, independently of pos and definition; whether those two sit inside it
   * is decided by the layout, not checked here.
   */
  @NonNull
  public final LinearLayout containerDefinition;

  @NonNull
  public final TextView pos;

  @NonNull
  public final TextView definition;

  private LayoutExtensiveVocabExplanationVocabBinding(@NonNull LinearLayout rootView, @NonNull TextView word, @NonNull ImageView wordAudio, @NonNull LinearLayout containerDefinition, @NonNull TextView pos, @NonNull TextView definition) {
    this.rootView = rootView;
    this.word = word;
    this.wordAudio = wordAudio;
    this.containerDefinition = containerDefinition;
    this.pos = pos;
    this.definition = definition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveVocabExplanationVocabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.word;
      TextView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }
      id = R.id.word_audio;
      ImageView wordAudio = ViewBindings.findChildViewById(rootView, id);
      if (wordAudio == null) {
        break missingId;
      }
      id = R.id.container_definition;
      LinearLayout containerDefinition = ViewBindings.findChildViewById(rootView, id);
      if (containerDefinition == null) {
        break missingId;
      }
      id = R.id.pos;
      TextView pos = ViewBindings.findChildViewById(rootView, id);
      if (pos == null) {
        break missingId;
      }
      id = R.id.definition;
      TextView definition = ViewBindings.findChildViewById(rootView, id);
      if (definition == null) {
        break missingId;
      }
      return new LayoutExtensiveVocabExplanationVocabBinding((LinearLayout) rootView, word, wordAudio, containerDefinition, pos, definition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
