/*
 * Binds the children of the fragment_extensive_review layout, whose root is a ConstraintLayout, to
 * typed fields. inflate builds the tree, optionally adds it to a parent, and passes it to bind;
 * bind also accepts a tree built elsewhere. bind looks up seventeen children by id, turns five of
 * them into bindings of included sub-layouts, and passes everything to the private constructor.
 * Any absent child stops construction with a NullPointerException that names the missing resource.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.cview.ExtensiveSeekBar;

/**
 * All references are fixed at construction, so each instance describes exactly one inflated tree.
 */
public final class FragmentExtensiveReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bottomVipBanner;

  /**
   * This field and containerPlaybackList, containerVideo, controlView and indicatorWrapper are
   * nested bindings for included sub-layouts rather than views.
   */
  @NonNull
  public final LayoutExtensiveReviewControlMoreBinding containerMoreControl;

  @NonNull
  public final LayoutExtensiveReviewPlaybackListBinding containerPlaybackList;

  @NonNull
  public final LayoutExtensiveReviewVideoBinding containerVideo;

  @NonNull
  public final FrameLayout containerVideoSmall;

  @NonNull
  public final LayoutExtensiveReviewControlViewBinding controlView;

  @NonNull
  public final FrameLayout flControlMore;

  /**
   * Kept as a plain View, so any view class is accepted under guide_line.
   */
  @NonNull
  public final View guideLine;

  @NonNull
  public final LayoutExtensiveReviewNativeSubtitleBinding indicatorWrapper;

  @NonNull
  public final FloatingActionButton modeSwitch;

  /**
   * Typed as the project's ExtensiveSeekBar; a different class under seek_bar fails the cast in
   * bind.
   */
  @NonNull
  public final ExtensiveSeekBar seekBar;

  /**
   * The three stub fields refer to ViewStub objects; once a stub is inflated it removes itself
   * from the tree and ViewStub.inflate returns the new content, so that content is not reachable
   * through these fields.
   */
  @NonNull
  public final ViewStub stubFontSizeControl;

  @NonNull
  public final ViewStub stubIntervalControl;

  @NonNull
  public final ViewStub stubSpeedControl;

  /**
   * A LinearLayout container found under id time; it holds no time value itself.
   */
  @NonNull
  public final LinearLayout time;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvStart;

  /**
   * Private; only bind calls it, after every argument has been checked non-null, and the
   * positional order must stay in step with that call.
   */
  private FragmentExtensiveReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bottomVipBanner,
      @NonNull LayoutExtensiveReviewControlMoreBinding containerMoreControl,
      @NonNull LayoutExtensiveReviewPlaybackListBinding containerPlaybackList,
      @NonNull LayoutExtensiveReviewVideoBinding containerVideo,
      @NonNull FrameLayout containerVideoSmall,
      @NonNull LayoutExtensiveReviewControlViewBinding controlView,
      @NonNull FrameLayout flControlMore, @NonNull View guideLine,
      @NonNull LayoutExtensiveReviewNativeSubtitleBinding indicatorWrapper,
      @NonNull FloatingActionButton modeSwitch, @NonNull ExtensiveSeekBar seekBar,
      @NonNull ViewStub stubFontSizeControl, @NonNull ViewStub stubIntervalControl,
      @NonNull ViewStub stubSpeedControl, @NonNull LinearLayout time, @NonNull TextView tvEnd,
      @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.bottomVipBanner = bottomVipBanner;
    this.containerMoreControl = containerMoreControl;
    this.containerPlaybackList = containerPlaybackList;
    this.containerVideo = containerVideo;
    this.containerVideoSmall = containerVideoSmall;
    this.controlView = controlView;
    this.flControlMore = flControlMore;
    this.guideLine = guideLine;
    this.indicatorWrapper = indicatorWrapper;
    this.modeSwitch = modeSwitch;
    this.seekBar = seekBar;
    this.stubFontSizeControl = stubFontSizeControl;
    this.stubIntervalControl = stubIntervalControl;
    this.stubSpeedControl = stubSpeedControl;
    this.time = time;
    this.tvEnd = tvEnd;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentExtensiveReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved and the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtensiveReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the flag below decides attachment; parent still supplies layout
    // parameters, and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_extensive_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtensiveReviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_vip_banner;
      AppCompatImageView bottomVipBanner = ViewBindings.findChildViewById(rootView, id);
      if (bottomVipBanner == null) {
        break missingId;
      }

      id = R.id.container_more_control;
      View containerMoreControl = ViewBindings.findChildViewById(rootView, id);
      if (containerMoreControl == null) {
        break missingId;
      }
      // The more-control container is wrapped by its sub-layout binding, and only that binding is
      // stored.
      LayoutExtensiveReviewControlMoreBinding containerMoreControlBinding = LayoutExtensiveReviewControlMoreBinding.bind(containerMoreControl);

      id = R.id.container_playback_list;
      View containerPlaybackList = ViewBindings.findChildViewById(rootView, id);
      if (containerPlaybackList == null) {
        break missingId;
      }
      LayoutExtensiveReviewPlaybackListBinding containerPlaybackListBinding = LayoutExtensiveReviewPlaybackListBinding.bind(containerPlaybackList);

      id = R.id.container_video;
      View containerVideo = ViewBindings.findChildViewById(rootView, id);
      if (containerVideo == null) {
        break missingId;
      }
      LayoutExtensiveReviewVideoBinding containerVideoBinding = LayoutExtensiveReviewVideoBinding.bind(containerVideo);

      id = R.id.container_video_small;
      FrameLayout containerVideoSmall = ViewBindings.findChildViewById(rootView, id);
      if (containerVideoSmall == null) {
        break missingId;
      }

      id = R.id.control_view;
      View controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }
      // control_view is found as a plain View and kept only as its nested binding, like the other
      // four included containers.
      LayoutExtensiveReviewControlViewBinding controlViewBinding = LayoutExtensiveReviewControlViewBinding.bind(controlView);

      id = R.id.fl_control_more;
      FrameLayout flControlMore = ViewBindings.findChildViewById(rootView, id);
      if (flControlMore == null) {
        break missingId;
      }

      id = R.id.guide_line;
      View guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.indicator_wrapper;
      View indicatorWrapper = ViewBindings.findChildViewById(rootView, id);
      if (indicatorWrapper == null) {
        break missingId;
      }
      LayoutExtensiveReviewNativeSubtitleBinding indicatorWrapperBinding = LayoutExtensiveReviewNativeSubtitleBinding.bind(indicatorWrapper);

      id = R.id.mode_switch;
      FloatingActionButton modeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (modeSwitch == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      ExtensiveSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.stub_font_size_control;
      // The three stub lookups run in fixed order, so a missing font-size stub is reported before
      // the interval or speed stub is checked.
      ViewStub stubFontSizeControl = ViewBindings.findChildViewById(rootView, id);
      if (stubFontSizeControl == null) {
        break missingId;
      }

      id = R.id.stub_interval_control;
      ViewStub stubIntervalControl = ViewBindings.findChildViewById(rootView, id);
      if (stubIntervalControl == null) {
        break missingId;
      }

      id = R.id.stub_speed_control;
      ViewStub stubSpeedControl = ViewBindings.findChildViewById(rootView, id);
      if (stubSpeedControl == null) {
        break missingId;
      }

      id = R.id.time;
      LinearLayout time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // Runs only when all seventeen lookups passed; casting the root to ConstraintLayout throws
      // ClassCastException for any other root type.
      return new FragmentExtensiveReviewBinding((ConstraintLayout) rootView, bottomVipBanner,
          containerMoreControlBinding, containerPlaybackListBinding, containerVideoBinding,
          containerVideoSmall, controlViewBinding, flControlMore, guideLine, indicatorWrapperBinding,
          modeSwitch, seekBar, stubFontSizeControl, stubIntervalControl, stubSpeedControl, time,
          tvEnd, tvStart);
    }
    // Only a break reaches here, so id is the failing lookup; for example, if guide_line is
    // absent, the seven lookups before it succeed, id is R.id.guide_line, and its
    // package:type/entry name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a thrown NullPointerException, never as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
