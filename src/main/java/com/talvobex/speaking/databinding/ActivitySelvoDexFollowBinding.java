/*
 * Holds typed references to the views of a follow-along screen rooted in a LinearLayout: an
 * included video sub-layout wrapped in its own binding, a next button, a RecyclerView, a title and
 * a toolbar. inflate builds the tree and passes it to bind. bind resolves each child in a fixed
 * order and throws, naming the first missing id. The constructor stores only what bind found.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class ActivitySelvoDexFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSelvoDexVideoBinding containerVideo;

  @NonNull
  public final Button next;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelvoDexFollowBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSelvoDexVideoBinding containerVideo, @NonNull Button next,
      @NonNull RecyclerView rv, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerVideo = containerVideo;
    this.next = next;
    this.rv = rv;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelvoDexFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached tree with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelvoDexFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added manually, so the binding wraps the layout's own root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_ai_speak_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelvoDexFollowBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block to the code that throws; a complete lookup returns
    // from inside it.
    missingId: {
      id = ViewIds.container_video;
      View containerVideo = ViewBindings.findChildViewById(rootView, id);
      if (containerVideo == null) {
        break missingId;
      }
      // The nested bind checks the video layout's own children and may throw from there.
      LayoutSelvoDexVideoBinding binding_containerVideo = LayoutSelvoDexVideoBinding.bind(containerVideo);

      id = ViewIds.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = ViewIds.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivitySelvoDexFollowBinding((LinearLayout) rootView, binding_containerVideo, next,
          rv, title, toolbar);
    }
    // Here id still holds the failed lookup, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
