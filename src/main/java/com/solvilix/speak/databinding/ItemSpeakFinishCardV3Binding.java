/*
 * Binds the v3 finish card: a LinearLayout root holding one score TextView. Both inflate forms go
 * through bind, which throws if score is absent, so the field is never null.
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
 * The finish card of the v3 speak page (item_speak_finish_card_v3): the lesson's speak score.
 */
public final class ItemSpeakFinishCardV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView score;

  private ItemSpeakFinishCardV3Binding(@NonNull LinearLayout rootView, @NonNull TextView score) {
    this.rootView = rootView;
    this.score = score;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeakFinishCardV3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is made without a container's layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeakFinishCardV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives layout params only, with attach false; attaching happens on the next line
    // when asked, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_speak_finish_card_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeakFinishCardV3Binding bind(@NonNull View rootView) {
    int id;
    // With a single view the labeled block still keeps id set, so the message built after it can
    // name the missing ID.
    missingId: {
      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemSpeakFinishCardV3Binding((LinearLayout) rootView, score);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
