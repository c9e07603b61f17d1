/*
 * Binds a LinearLayout root to four TextViews that callers fill with a lesson's counts, speed and
 * time. bind finds them in order and builds the instance only when all four exist.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binding for layout_listen_home_statistics: a lesson's figures: sentences, words, speed (words a minute) and minutes to practise.
 */
public final class LayoutListenHomeStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sentenceCount;

  @NonNull
  public final TextView wordCount;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView time;

  private LayoutListenHomeStatisticsBinding(@NonNull LinearLayout rootView, @NonNull TextView sentenceCount, @NonNull TextView wordCount, @NonNull TextView speed, @NonNull TextView time) {
    this.rootView = rootView;
    this.sentenceCount = sentenceCount;
    this.wordCount = wordCount;
    this.speed = speed;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListenHomeStatisticsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sentence_count;
      TextView sentenceCount = ViewBindings.findChildViewById(rootView, id);
      if (sentenceCount == null) {
        break missingId;
      }
      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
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
      // Every child has been found by this point; the remaining risk is the cast, which throws
      // ClassCastException if the root is not a LinearLayout, so the layout's top element must
      // stay one.
      return new LayoutListenHomeStatisticsBinding((LinearLayout) rootView, sentenceCount, wordCount, speed, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
