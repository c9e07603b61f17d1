/*
 * Binds the level row: finds mark, title and titleWrapper under a FrameLayout root and keeps them
 * in final fields. The three-argument inflate always ends in bind, the only caller of the private
 * constructor.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binding for item_extensive_vocab_level: a level's name in a selectable wrapper, and its mark.
 */
public final class ItemExtensiveVocabLevelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View mark;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleWrapper;

  private ItemExtensiveVocabLevelBinding(@NonNull FrameLayout rootView, @NonNull View mark,
      @NonNull TextView title, @NonNull View titleWrapper) {
    this.rootView = rootView;
    this.mark = mark;
    this.title = title;
    this.titleWrapper = titleWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtensiveVocabLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_extensive_vocab_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtensiveVocabLevelBinding bind(@NonNull View rootView) {
    // All three lookups run before any check, so each view is searched even if an earlier one is
    // absent; a missing view still throws before construction.
    View mark = ViewBindings.findChildViewById(rootView, R.id.mark);
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    View titleWrapper = ViewBindings.findChildViewById(rootView, R.id.title_wrapper);
    if (mark == null || title == null || titleWrapper == null) {
      // Picks the first missing ID in the order mark, title, titleWrapper. If title and
      // titleWrapper are both absent and mark is present, mark is non-null and title is null, so
      // title's ID is named.
      int id = mark == null ? R.id.mark : title == null ? R.id.title : R.id.title_wrapper;
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return new ItemExtensiveVocabLevelBinding((FrameLayout) rootView, mark, title, titleWrapper);
  }
}
