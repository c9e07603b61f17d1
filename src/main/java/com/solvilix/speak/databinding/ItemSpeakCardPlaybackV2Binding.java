/*
 * Wraps the item_speak_card_playback_v2 layout in a typed holder whose root is a ConstraintLayout
 * and whose eight required children are found by resource ID. Both inflate overloads end in bind,
 * and bind can also run on an existing view, as the V3 card binding in this package does for its
 * nested playback container. bind stops at the first child it cannot find and throws, so a
 * returned instance always has every field filled.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class ItemSpeakCardPlaybackV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView audio;

  @NonNull
  public final TextView myRecord;

  @NonNull
  public final TextView myRecordTip;

  @NonNull
  public final TextView playbackText;

  @NonNull
  public final AppCompatImageView record;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final TextView score;

  @NonNull
  public final AppCompatImageView user;

  private ItemSpeakCardPlaybackV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView audio, @NonNull TextView myRecord, @NonNull TextView myRecordTip,
      @NonNull TextView playbackText, @NonNull AppCompatImageView record,
      @NonNull TextView recordText, @NonNull TextView score, @NonNull AppCompatImageView user) {
    this.rootView = rootView;
    this.audio = audio;
    this.myRecord = myRecord;
    this.myRecordTip = myRecordTip;
    this.playbackText = playbackText;
    this.record = record;
    this.recordText = recordText;
    this.score = score;
    this.user = user;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeakCardPlaybackV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form builds a detached view with no parent to supply layout params; the
    // caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeakCardPlaybackV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand below keeps the inflated root as the
    // value passed to bind in both cases.
    View root = inflater.inflate(R.layout.item_speak_card_playback_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeakCardPlaybackV2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource ID.
    int id;
    // id is rewritten before each lookup, so it names the view that failed: with audio and
    // my_record found but my_record_tip absent, the message built after this block names
    // my_record_tip.
    missingId: {
      id = R.id.audio;
      AppCompatImageView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.my_record;
      TextView myRecord = ViewBindings.findChildViewById(rootView, id);
      if (myRecord == null) {
        break missingId;
      }

      id = R.id.my_record_tip;
      TextView myRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (myRecordTip == null) {
        break missingId;
      }

      id = R.id.playback_text;
      TextView playbackText = ViewBindings.findChildViewById(rootView, id);
      if (playbackText == null) {
        break missingId;
      }

      id = R.id.record;
      AppCompatImageView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.record_text;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      // This score view is searched for only beneath the view given to bind, so when bound through
      // a nested container it is that container's own child.
      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.user;
      AppCompatImageView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      return new ItemSpeakCardPlaybackV2Binding((ConstraintLayout) rootView, audio, myRecord,
          myRecordTip, playbackText, record, recordText, score, user);
    }
    // getResourceName returns the full package:id/name form of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
