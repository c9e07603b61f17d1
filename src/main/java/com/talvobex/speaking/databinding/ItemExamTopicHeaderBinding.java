/*
 * Binds the item_exam_topic_header layout, whose LinearLayout root must contain the cn, emoji and
 * en text views and a CircleProgressBar. inflate builds the tree and hands it to bind. bind looks
 * up those four children in a fixed order and returns a holder of final references, or throws
 * naming the first missing id.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvobex.speaking.biz.exam.topic.CircleProgressBar;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemExamTopicHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cn;

  @NonNull
  public final TextView emoji;

  @NonNull
  public final TextView en;

  @NonNull
  public final CircleProgressBar progress;

  /**
   * Private and reached only from bind, so every field is non-null once an instance exists.
   */
  private ItemExamTopicHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView cn,
      @NonNull TextView emoji, @NonNull TextView en, @NonNull CircleProgressBar progress) {
    this.rootView = rootView;
    this.cn = cn;
    this.emoji = emoji;
    this.en = en;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamTopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment, if requested, happens on the next line
    // and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_exam_topic_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamTopicHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run cn, emoji, en, progress. If cn is present but emoji is not, the block exits with
    // id set to ViewIds.emoji, and en and progress are never looked up.
    missingId: {
      id = ViewIds.cn;
      TextView cn = ViewBindings.findChildViewById(rootView, id);
      if (cn == null) {
        break missingId;
      }

      id = ViewIds.emoji;
      TextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = ViewIds.en;
      TextView en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }

      id = ViewIds.progress;
      // The progress element must be a CircleProgressBar or a subclass, or the assignment from the
      // lookup throws a ClassCastException.
      CircleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new ItemExamTopicHeaderBinding((LinearLayout) rootView, cn, emoji, en, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
