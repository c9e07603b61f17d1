/*
 * Binds the item_vocab_list_vocab layout to typed fields. inflate builds the view tree from the
 * layout resource, adds it to a parent if asked, and hands the root to bind. bind looks up eight
 * child views by id and wraps them, with the root, in one holder of final fields. The lookups run
 * in a fixed order and stop at the first absent view, so the error names only that view.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVocabListVocabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox ckSelect;

  @NonNull
  public final LinearLayout containerSource;

  @NonNull
  public final ImageView ivSound;

  @NonNull
  public final TextView sourceContent;

  @NonNull
  public final TextView sourceRef;

  @NonNull
  public final TextView tvDefn;

  @NonNull
  public final TextView tvPron;

  @NonNull
  public final TextView tvWord;

  private ItemVocabListVocabBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ckSelect,
      @NonNull LinearLayout containerSource, @NonNull ImageView ivSound,
      @NonNull TextView sourceContent, @NonNull TextView sourceRef, @NonNull TextView tvDefn,
      @NonNull TextView tvPron, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.ckSelect = ckSelect;
    this.containerSource = containerSource;
    this.ivSound = ivSound;
    this.sourceContent = sourceContent;
    this.sourceRef = sourceRef;
    this.tvDefn = tvDefn;
    this.tvPron = tvPron;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVocabListVocabBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVocabListVocabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params;
    // the actual attach happens below, when the caller asks for it.
    View root = inflater.inflate(R.layout.item_vocab_list_vocab, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVocabListVocabBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Each lookup sets id before it searches. If tv_defn is the first absent view, the block exits
    // with R.id.tv_defn in id, and the checks for tv_pron and tv_word never run.
    missingId: {
      id = R.id.ck_select;
      // The generic lookup result is cast on assignment, so a view of another type under this id
      // throws ClassCastException rather than breaking out.
      CheckBox ckSelect = ViewBindings.findChildViewById(rootView, id);
      if (ckSelect == null) {
        break missingId;
      }

      id = R.id.container_source;
      LinearLayout containerSource = ViewBindings.findChildViewById(rootView, id);
      if (containerSource == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      ImageView ivSound = ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.source_content;
      TextView sourceContent = ViewBindings.findChildViewById(rootView, id);
      if (sourceContent == null) {
        break missingId;
      }

      id = R.id.source_ref;
      TextView sourceRef = ViewBindings.findChildViewById(rootView, id);
      if (sourceRef == null) {
        break missingId;
      }

      id = R.id.tv_defn;
      TextView tvDefn = ViewBindings.findChildViewById(rootView, id);
      if (tvDefn == null) {
        break missingId;
      }

      id = R.id.tv_pron;
      TextView tvPron = ViewBindings.findChildViewById(rootView, id);
      if (tvPron == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      return new ItemVocabListVocabBinding((LinearLayout) rootView, ckSelect, containerSource,
          ivSound, sourceContent, sourceRef, tvDefn, tvPron, tvWord);
    }
    // Turns the stored int id into its resource name, so the message shows the layout id rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
