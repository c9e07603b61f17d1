/*
 * Binds the announcement bar from a view that is already inflated (there is no inflate here),
 * typically one included in a larger layout. bind checks the close icon and then the text in that
 * order. Both must exist, and the first one missing decides the error message.
 */
package com.solvilix.tp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/** Binding of a live course's announcement bar (tp_component_broadcast_announcement). */
public final class TpComponentBroadcastAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView announcementIvClose;
  @NonNull
  public final TextView announcementTvText;

  private TpComponentBroadcastAnnouncementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView announcementIvClose, @NonNull TextView announcementTvText) {
    this.rootView = rootView;
    this.announcementIvClose = announcementIvClose;
    this.announcementTvText = announcementTvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpComponentBroadcastAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failure: each break jumps past the return to
    // the throw, with id set to the view that was not found.
    missingId: {
      id = R.id.announcement_iv_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.announcement_tv_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
      // Reached only when both lookups succeeded; the root must be a LinearLayout.
      return new TpComponentBroadcastAnnouncementBinding((LinearLayout) rootView, close, text);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
