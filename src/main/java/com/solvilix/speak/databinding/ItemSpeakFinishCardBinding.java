/*
 * Wraps the item_speak_finish_card layout, a LinearLayout root with two required children, in a
 * typed holder. inflate creates the views, and bind looks up finish_pic then score, throwing a
 * NullPointerException that names the first one absent.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class ItemSpeakFinishCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView finishPic;

  @NonNull
  public final TextView score;

  private ItemSpeakFinishCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView finishPic,
      @NonNull TextView score) {
    this.rootView = rootView;
    this.finishPic = finishPic;
    this.score = score;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeakFinishCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeakFinishCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with attach set to false, so bind always receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_speak_finish_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeakFinishCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource ID.
    int id;
    missingId: {
      id = R.id.finish_pic;
      ImageView finishPic = ViewBindings.findChildViewById(rootView, id);
      if (finishPic == null) {
        break missingId;
      }

      // Reached only when finish_pic was found; if score is missing, id still holds R.id.score
      // when the block is left, and the message names it.
      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemSpeakFinishCardBinding((LinearLayout) rootView, finishPic, score);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
