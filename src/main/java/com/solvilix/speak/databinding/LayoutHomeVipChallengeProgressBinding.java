/*
 * Binds the layout_home_vip_challenge_progress layout, whose root ConstraintLayout is exposed both
 * as the root and as the challenge field. Besides a shared divider View and an ImageView, the
 * children form two parallel groups, listen and speak. Each group has title, unit, progress,
 * divider and no-data TextViews, an empty View and a ChallengeProgressView. inflate creates the
 * tree and passes it to bind. bind finds all sixteen children in field order and constructs the
 * binding, or throws naming the first missing ID.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;
import com.solvilix.speak.home.main.thiz.cview.ChallengeProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeVipChallengeProgressBinding implements ViewBinding {
  /**
   * Same object as challenge; both refer to the layout's top view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind assigns the root itself here.
   */
  @NonNull
  public final ConstraintLayout challenge;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup; listenEmpty and
   * speakEmpty work the same way.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconEvent;

  @NonNull
  public final TextView listenDivider;

  @NonNull
  public final View listenEmpty;

  @NonNull
  public final TextView listenNoData;

  @NonNull
  public final TextView listenProgress;

  @NonNull
  public final ChallengeProgressView listenProgressBar;

  @NonNull
  public final TextView listenTitle;

  @NonNull
  public final TextView listenUnit;

  @NonNull
  public final TextView speakDivider;

  @NonNull
  public final View speakEmpty;

  @NonNull
  public final TextView speakNoData;

  @NonNull
  public final TextView speakProgress;

  @NonNull
  public final ChallengeProgressView speakProgressBar;

  @NonNull
  public final TextView speakTitle;

  @NonNull
  public final TextView speakUnit;

  private LayoutHomeVipChallengeProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout challenge, @NonNull View divider, @NonNull ImageView iconEvent,
      @NonNull TextView listenDivider, @NonNull View listenEmpty, @NonNull TextView listenNoData,
      @NonNull TextView listenProgress, @NonNull ChallengeProgressView listenProgressBar,
      @NonNull TextView listenTitle, @NonNull TextView listenUnit, @NonNull TextView speakDivider,
      @NonNull View speakEmpty, @NonNull TextView speakNoData, @NonNull TextView speakProgress,
      @NonNull ChallengeProgressView speakProgressBar, @NonNull TextView speakTitle,
      @NonNull TextView speakUnit) {
    this.rootView = rootView;
    this.challenge = challenge;
    this.divider = divider;
    this.iconEvent = iconEvent;
    this.listenDivider = listenDivider;
    this.listenEmpty = listenEmpty;
    this.listenNoData = listenNoData;
    this.listenProgress = listenProgress;
    this.listenProgressBar = listenProgressBar;
    this.listenTitle = listenTitle;
    this.listenUnit = listenUnit;
    this.speakDivider = speakDivider;
    this.speakEmpty = speakEmpty;
    this.speakNoData = speakNoData;
    this.speakProgress = speakProgress;
    this.speakProgressBar = speakProgressBar;
    this.speakTitle = speakTitle;
    this.speakUnit = speakUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeVipChallengeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeVipChallengeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root, which bind casts to
    // ConstraintLayout; parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.layout_home_vip_challenge_progress, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeVipChallengeProgressBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // The root is cast to ConstraintLayout at the top of this block, so a root of another type
    // throws ClassCastException before any child is checked.
    missingId: {
      // The root itself serves as the "challenge" view.
      ConstraintLayout challenge = (ConstraintLayout) rootView;

      // First child check; if it fails, id is R.id.divider and the challenge reference already
      // taken is discarded.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon_event;
      ImageView iconEvent = ViewBindings.findChildViewById(rootView, id);
      if (iconEvent == null) {
        break missingId;
      }

      id = R.id.listen_divider;
      TextView listenDivider = ViewBindings.findChildViewById(rootView, id);
      if (listenDivider == null) {
        break missingId;
      }

      id = R.id.listen_empty;
      View listenEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listenEmpty == null) {
        break missingId;
      }

      id = R.id.listen_no_data;
      TextView listenNoData = ViewBindings.findChildViewById(rootView, id);
      if (listenNoData == null) {
        break missingId;
      }

      id = R.id.listen_progress;
      TextView listenProgress = ViewBindings.findChildViewById(rootView, id);
      if (listenProgress == null) {
        break missingId;
      }

      id = R.id.listen_progress_bar;
      ChallengeProgressView listenProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (listenProgressBar == null) {
        break missingId;
      }

      id = R.id.listen_title;
      TextView listenTitle = ViewBindings.findChildViewById(rootView, id);
      if (listenTitle == null) {
        break missingId;
      }

      id = R.id.listen_unit;
      TextView listenUnit = ViewBindings.findChildViewById(rootView, id);
      if (listenUnit == null) {
        break missingId;
      }

      id = R.id.speak_divider;
      // Example: with every listen view found but speak_divider missing, the break here leaves id
      // at R.id.speak_divider, so the ten lookups that succeeded are discarded and the message
      // names speak_divider.
      TextView speakDivider = ViewBindings.findChildViewById(rootView, id);
      if (speakDivider == null) {
        break missingId;
      }

      id = R.id.speak_empty;
      View speakEmpty = ViewBindings.findChildViewById(rootView, id);
      if (speakEmpty == null) {
        break missingId;
      }

      id = R.id.speak_no_data;
      TextView speakNoData = ViewBindings.findChildViewById(rootView, id);
      if (speakNoData == null) {
        break missingId;
      }

      id = R.id.speak_progress;
      TextView speakProgress = ViewBindings.findChildViewById(rootView, id);
      if (speakProgress == null) {
        break missingId;
      }

      id = R.id.speak_progress_bar;
      ChallengeProgressView speakProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (speakProgressBar == null) {
        break missingId;
      }

      id = R.id.speak_title;
      TextView speakTitle = ViewBindings.findChildViewById(rootView, id);
      if (speakTitle == null) {
        break missingId;
      }

      id = R.id.speak_unit;
      TextView speakUnit = ViewBindings.findChildViewById(rootView, id);
      if (speakUnit == null) {
        break missingId;
      }

      // rootView and challenge are the same ConstraintLayout; this cast repeats the one at the top
      // and cannot fail once that one has passed.
      return new LayoutHomeVipChallengeProgressBinding((ConstraintLayout) rootView, challenge,
          divider, iconEvent, listenDivider, listenEmpty, listenNoData, listenProgress,
          listenProgressBar, listenTitle, listenUnit, speakDivider, speakEmpty, speakNoData,
          speakProgress, speakProgressBar, speakTitle, speakUnit);
    }
    // Reached only through a break, so id always names an absent child; the root is never looked
    // up, so it is never named here.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled by NullPointerException, and callers never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
