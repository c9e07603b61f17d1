/*
 * Binds a layout with a LinearLayout root that holds one required ImageView, word_finished_icon.
 * inflate creates the tree and hands it to bind, which looks up the icon and builds the binding.
 * If the icon is absent bind throws a NullPointerException naming its id, and a root that is not a
 * LinearLayout fails at the cast.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsLayoutDialogWordFinishedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView wordFinishedIcon;

  private BizTpWordsLayoutDialogWordFinishedViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView wordFinishedIcon) {
    this.rootView = rootView;
    this.wordFinishedIcon = wordFinishedIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsLayoutDialogWordFinishedViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsLayoutDialogWordFinishedViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.biz_tp_words_layout_dialog_word_finished_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsLayoutDialogWordFinishedViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With a single lookup, id can only hold word_finished_icon when the error path runs.
      id = ViewIds.word_finished_icon;
      ImageView wordFinishedIcon = ViewBindings.findChildViewById(rootView, id);
      if (wordFinishedIcon == null) {
        break missingId;
      }

      return new BizTpWordsLayoutDialogWordFinishedViewBinding((LinearLayout) rootView, wordFinishedIcon);
    }
    // getResourceName converts the id into its full resource name for the message, and throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
