/*
 * Binds a LinearLayout-rooted layout with four text views for sentence count, speed, time and word
 * count, exposed as final fields. The inflate overloads inflate the layout and hand its root to
 * bind, which finds the four children in order and throws with the resource name of the first
 * missing id. The binding itself sets no text; it only holds the references.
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

public final class LayoutListenCarefullyStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sentenceCount;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView wordCount;

  private LayoutListenCarefullyStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sentenceCount, @NonNull TextView speed, @NonNull TextView time,
      @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.sentenceCount = sentenceCount;
    this.speed = speed;
    this.time = time;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListenCarefullyStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListenCarefullyStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added only when attachToParent is true; in that case parent must
    // not be null.
    View root = inflater.inflate(R.layout.layout_listen_carefully_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListenCarefullyStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run sentence_count, speed, time, word_count, with id set before each; e.g. if only
    // word_count is absent, id is R.id.word_count at the throw.
    missingId: {
      id = R.id.sentence_count;
      TextView sentenceCount = ViewBindings.findChildViewById(rootView, R.id.sentence_count);
      if (sentenceCount == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, R.id.speed);
      if (speed == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, R.id.time);
      if (time == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, R.id.word_count);
      if (wordCount == null) {
        break missingId;
      }

      return new LayoutListenCarefullyStatisticsBinding((LinearLayout) rootView, sentenceCount,
          speed, time, wordCount);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
