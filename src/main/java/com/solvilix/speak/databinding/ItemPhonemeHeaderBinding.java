/*
 * Binds the item_phoneme_header layout, whose ConstraintLayout root holds a CardView, a
 * FrameLayout, a VideoView, two ImageViews and two TextViews for note content and tip. bind finds
 * all seven by id in a fixed order and fails with the first missing id's resource name. Every
 * binding returned from inflate or bind therefore holds non-null views. Callers reach the children
 * through the public final fields, while the private root is exposed by getRoot.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;
import com.solvilix.tools.media.widget.video.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPhonemeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView containerCardVideo;

  @NonNull
  public final FrameLayout containerVideo;

  @NonNull
  public final ImageView i1;

  @NonNull
  public final TextView noteContent;

  @NonNull
  public final TextView noteTip;

  @NonNull
  public final ImageView playback;

  @NonNull
  public final VideoView videoView;

  private ItemPhonemeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView containerCardVideo, @NonNull FrameLayout containerVideo,
      @NonNull ImageView i1, @NonNull TextView noteContent, @NonNull TextView noteTip,
      @NonNull ImageView playback, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.containerCardVideo = containerCardVideo;
    this.containerVideo = containerVideo;
    this.i1 = i1;
    this.noteContent = noteContent;
    this.noteTip = noteTip;
    this.playback = playback;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhonemeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhonemeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation borrows the parent's layout params without attaching. addView attaches only on
    // request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_phoneme_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhonemeHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Order matters for the report: with container_video and video_view both absent, the message
      // names container_video, since the break happens at the first failed lookup.
      id = R.id.container_card_video;
      CardView containerCardVideo = ViewBindings.findChildViewById(rootView, id);
      if (containerCardVideo == null) {
        break missingId;
      }

      id = R.id.container_video;
      FrameLayout containerVideo = ViewBindings.findChildViewById(rootView, id);
      if (containerVideo == null) {
        break missingId;
      }

      id = R.id.i1;
      ImageView i1 = ViewBindings.findChildViewById(rootView, id);
      if (i1 == null) {
        break missingId;
      }

      id = R.id.note_content;
      TextView noteContent = ViewBindings.findChildViewById(rootView, id);
      if (noteContent == null) {
        break missingId;
      }

      id = R.id.note_tip;
      TextView noteTip = ViewBindings.findChildViewById(rootView, id);
      if (noteTip == null) {
        break missingId;
      }

      id = R.id.playback;
      ImageView playback = ViewBindings.findChildViewById(rootView, id);
      if (playback == null) {
        break missingId;
      }

      // videoView must be the com.solvilix.tools.media VideoView class. A view of another class
      // under this id fails the assignment with ClassCastException rather than the missing-id
      // error.
      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast last, so a wrong root type surfaces as a ClassCastException only after
      // all seven children were found.
      return new ItemPhonemeHeaderBinding((ConstraintLayout) rootView, containerCardVideo,
          containerVideo, i1, noteContent, noteTip, playback, videoView);
    }
    // getResourceName turns the integer id back into its package:type/name form for the message.
    // It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
