/*
 * Binds the item_reset_sentence_level_term layout, a FrameLayout root with a CheckBox and two
 * TextViews, to final fields. Both inflate overloads end in bind. bind resolves the three children
 * by id and constructs the binding only when all exist; otherwise it throws, naming the first id
 * not found.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemResetSentenceLevelTermBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView pos;

  private ItemResetSentenceLevelTermBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView content, @NonNull TextView pos) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.content = content;
    this.pos = pos;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResetSentenceLevelTermBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResetSentenceLevelTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout params; attachToParent true adds the root afterwards and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_reset_sentence_level_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResetSentenceLevelTermBinding bind(@NonNull View rootView) {
    int id;
    // With check_box found but content missing, the break leaves id at R.id.content, so the
    // message names content.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.pos;
      TextView pos = ViewBindings.findChildViewById(rootView, id);
      if (pos == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout for this cast.
      return new ItemResetSentenceLevelTermBinding((FrameLayout) rootView, checkBox, content, pos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
