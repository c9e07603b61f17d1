/*
 * Binds the category note list layout to two typed fields, a no-note placeholder and the list.
 * inflate builds the tree and calls bind, which requires both children and otherwise throws with
 * the resource name of the first one missing.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityListenCategoryNoteListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout noNote;

  @NonNull
  public final RecyclerView noteCategoryList;

  private ActivityListenCategoryNoteListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout noNote, @NonNull RecyclerView noteCategoryList) {
    this.rootView = rootView;
    this.noNote = noNote;
    this.noteCategoryList = noteCategoryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListenCategoryNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListenCategoryNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; attaching happens only
    // if requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_listen_category_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListenCategoryNoteListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If no_note is absent, the break leaves id at R.id.no_note and note_category_list is never
      // looked up.
      id = R.id.no_note;
      LinearLayout noNote = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noNote == null) {
        break missingId;
      }

      id = R.id.note_category_list;
      RecyclerView noteCategoryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (noteCategoryList == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ActivityListenCategoryNoteListBinding((LinearLayout) rootView, noNote,
          noteCategoryList);
    }
    // The id is turned into its resource name only on failure, so a successful bind does no name
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
