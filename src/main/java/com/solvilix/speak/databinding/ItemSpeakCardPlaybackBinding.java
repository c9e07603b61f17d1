/*
 * Wraps the item_speak_card_playback layout in a typed holder. inflate turns the layout into views
 * and hands the root to bind. bind finds six required children by resource ID and gives them, with
 * the root, to the private constructor. bind also works on a view inflated elsewhere, which is how
 * the card binding in this package attaches this one to a nested container. References are set
 * once and never reassigned.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class ItemSpeakCardPlaybackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final TextView myRecord;

  @NonNull
  public final TextView playbackText;

  @NonNull
  public final ImageView record;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final ImageView user;

  private ItemSpeakCardPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audio, @NonNull TextView myRecord, @NonNull TextView playbackText,
      @NonNull ImageView record, @NonNull TextView recordText, @NonNull ImageView user) {
    this.rootView = rootView;
    this.audio = audio;
    this.myRecord = myRecord;
    this.playbackText = playbackText;
    this.record = record;
    this.recordText = recordText;
    this.user = user;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeakCardPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to build the root's layout params from, and
    // the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeakCardPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape layout params; attaching is left to the step below, so
    // both paths reach bind with the same root.
    View root = inflater.inflate(R.layout.item_speak_card_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeakCardPlaybackBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource ID.
    int id;
    // Lookups run in field order and id always holds the ID being tried, so with audio found but
    // my_record absent, the code after this block reports my_record.
    missingId: {
      id = R.id.audio;
      ImageView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.my_record;
      TextView myRecord = ViewBindings.findChildViewById(rootView, id);
      if (myRecord == null) {
        break missingId;
      }

      id = R.id.playback_text;
      TextView playbackText = ViewBindings.findChildViewById(rootView, id);
      if (playbackText == null) {
        break missingId;
      }

      id = R.id.record;
      ImageView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.record_text;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.user;
      ImageView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemSpeakCardPlaybackBinding((ConstraintLayout) rootView, audio, myRecord,
          playbackText, record, recordText, user);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
