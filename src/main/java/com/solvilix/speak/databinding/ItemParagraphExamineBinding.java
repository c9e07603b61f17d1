/*
 * Binds the item_paragraph_examine layout, whose root is a LinearLayoutCompat holding a
 * ParagraphView for the sentence and a TextView for its translation. Inflation and binding both
 * end in bind. It finds the two children by id and fails with the missing id's resource name if
 * either is absent.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemParagraphExamineBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ParagraphView pvSentence;

  @NonNull
  public final TextView tvTranslate;

  private ItemParagraphExamineBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ParagraphView pvSentence, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.pvSentence = pvSentence;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParagraphExamineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParagraphExamineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching is left to addView below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_paragraph_examine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParagraphExamineBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The ParagraphView is checked first, so if both ids are missing the error reports
      // pv_sentence.
      id = R.id.pv_sentence;
      ParagraphView pvSentence = ViewBindings.findChildViewById(rootView, id);
      if (pvSentence == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ItemParagraphExamineBinding((LinearLayoutCompat) rootView, pvSentence,
          tvTranslate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
