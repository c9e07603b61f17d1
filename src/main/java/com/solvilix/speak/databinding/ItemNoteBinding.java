/*
 * Binds the item_note layout. Inflating creates a LinearLayout root, and bind finds four text
 * views beneath it by id (author, content, edit and shared title) before building the binding.
 * Each inflate path goes through bind, so a binding exists only when all four views were found.
 * Callers can therefore set their text without null checks.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noteAuthor;

  @NonNull
  public final TextView noteContent;

  @NonNull
  public final TextView noteEdit;

  @NonNull
  public final TextView noteSharedTitle;

  private ItemNoteBinding(@NonNull LinearLayout rootView, @NonNull TextView noteAuthor,
      @NonNull TextView noteContent, @NonNull TextView noteEdit,
      @NonNull TextView noteSharedTitle) {
    this.rootView = rootView;
    this.noteAuthor = noteAuthor;
    this.noteContent = noteContent;
    this.noteEdit = noteEdit;
    this.noteSharedTitle = noteSharedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without attaching
    // twice. The optional addView that follows then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The id variable is reassigned before each lookup, so when one fails it still holds that
      // view's id. With note_edit absent the message names note_edit, even if note_shared_title is
      // also missing.
      id = R.id.note_author;
      TextView noteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (noteAuthor == null) {
        break missingId;
      }

      id = R.id.note_content;
      TextView noteContent = ViewBindings.findChildViewById(rootView, id);
      if (noteContent == null) {
        break missingId;
      }

      id = R.id.note_edit;
      TextView noteEdit = ViewBindings.findChildViewById(rootView, id);
      if (noteEdit == null) {
        break missingId;
      }

      id = R.id.note_shared_title;
      TextView noteSharedTitle = ViewBindings.findChildViewById(rootView, id);
      if (noteSharedTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed, and the cast throws
      // ClassCastException for any other root type.
      return new ItemNoteBinding((LinearLayout) rootView, noteAuthor, noteContent, noteEdit,
          noteSharedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
