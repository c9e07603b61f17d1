/*
 * Finds three required views under a given root and keeps them, with the root, as typed fields for
 * the caller to read. bind checks them in the order start, tv_start, tv_restart and stops at the
 * first one that is missing. getRoot returns the root bind received.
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
 * Binding for layout_listen_practice_member_start: a member's practice buttons: start or continue, and restart.
 */
public final class LayoutListenPracticeMemberStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout start;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvRestart;

  private LayoutListenPracticeMemberStartBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout start, @NonNull TextView tvStart, @NonNull TextView tvRestart) {
    this.rootView = rootView;
    this.start = start;
    this.tvStart = tvStart;
    this.tvRestart = tvRestart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListenPracticeMemberStartBinding bind(@NonNull View rootView) {
    int id;
    // Each check writes its ID into id before the lookup, so a break out of this block leaves id
    // naming the missing view; e.g. a layout without tv_start throws naming tv_start, and
    // tv_restart is never looked for.
    missingId: {
      id = R.id.start;
      // findChildViewById searches the root's descendants, not the root itself.
      LinearLayout start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }
      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }
      id = R.id.tv_restart;
      TextView tvRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvRestart == null) {
        break missingId;
      }
      // Reached only when all three views were found; the root itself must be a LinearLayout, or
      // this cast throws ClassCastException.
      return new LayoutListenPracticeMemberStartBinding((LinearLayout) rootView, start, tvStart, tvRestart);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
