/*
 * Links the three views of one note row to its holder: the constructor looks up the sentence, note
 * and edit views by id and stores them in the holder's fields. Utils.findRequiredViewAsType fails
 * at bind time if a view is missing. unbind nulls those fields and the target, so a second unbind
 * throws IllegalStateException.
 */
package com.solvilix.speak.note.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class ListenNoteListAdapter$Holder_ViewBinding implements Unbinder {
  private ListenNoteListAdapter.Holder target;

  @UiThread
  public ListenNoteListAdapter$Holder_ViewBinding(ListenNoteListAdapter.Holder target, View source) {
    this.target = target;

    target.sentence = Utils.findRequiredViewAsType(source, R.id.sentence, "field 'sentence'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenNoteListAdapter.Holder target = this.target;
    // Because target is cleared just below, this check makes each binding unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sentence = null;
    target.note = null;
    target.edit = null;
  }
}
