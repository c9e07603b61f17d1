/*
 * Binds the v2 header: five TextViews under a LinearLayout root. bind looks them up in the order
 * sentenceCount, speed, time, title, wordCount and stops at the first one absent. The private
 * constructor runs only after all five are found, so callers may set text on any field without a
 * null check.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * The lesson header of the v3 speak page (item_speak_header_v2): title, time, speed, sentence and word counts.
 */
public final class ItemSpeakHeaderV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sentenceCount;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView wordCount;

  private ItemSpeakHeaderV2Binding(@NonNull LinearLayout rootView, @NonNull TextView sentenceCount, @NonNull TextView speed, @NonNull TextView time, @NonNull TextView title, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.sentenceCount = sentenceCount;
    this.speed = speed;
    this.time = time;
    this.title = title;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeakHeaderV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeakHeaderV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; it is attached below when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_speak_header_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeakHeaderV2Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it holds the first missing view; if speed
    // and title are both absent, speed's ID is the one reported.
    missingId: {
      id = R.id.sentence_count;
      // findChildViewById searches below the root and returns null when no view has the ID.
      TextView sentenceCount = ViewBindings.findChildViewById(rootView, id);
      if (sentenceCount == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemSpeakHeaderV2Binding((LinearLayout) rootView, sentenceCount, speed, time, title, wordCount);
    }
    // The integer ID becomes its resource name, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
