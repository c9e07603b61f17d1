/*
 * Binds a single replay paragraph row, with its name and time text views under a LinearLayout
 * root. inflate creates the row, optionally adds it to the parent, and then runs bind. bind
 * requires the name view and then the time view, and throws with the resource name of the first
 * one missing, so a built binding always holds both.
 */
package com.solvilix.tp.databinding;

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

/** Binding of one paragraph row of a replay (tp_layout_broadcast_item_replay_paragraph). */
public final class TpLayoutBroadcastItemReplayParagraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView replayParagraphItemName;
  @NonNull
  public final TextView replayParagraphItemTime;

  private TpLayoutBroadcastItemReplayParagraphBinding(@NonNull LinearLayout rootView,
      @NonNull TextView replayParagraphItemName, @NonNull TextView replayParagraphItemTime) {
    this.rootView = rootView;
    this.replayParagraphItemName = replayParagraphItemName;
    this.replayParagraphItemTime = replayParagraphItemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpLayoutBroadcastItemReplayParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false when rows are made for a list, since the list attaches them itself;
    // parent still provides the layout params.
    View root = inflater.inflate(R.layout.tp_layout_broadcast_item_replay_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpLayoutBroadcastItemReplayParagraphBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the shared throw below; id identifies the
    // view that failed.
    missingId: {
      id = R.id.replay_paragraph_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.replay_paragraph_item_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      // Reached only once the name view has been found, so a null here means the time view alone
      // is missing.
      if (time == null) {
        break missingId;
      }
      // Cast to LinearLayout because the row's root is expected to be one.
      return new TpLayoutBroadcastItemReplayParagraphBinding((LinearLayout) rootView, name, time);
    }
    // Converts the failing id, for example R.id.replay_paragraph_item_time, into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
