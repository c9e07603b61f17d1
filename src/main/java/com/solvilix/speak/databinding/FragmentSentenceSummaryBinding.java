/*
 * Binds the sentence summary layout, rooted in a LinearLayout, to typed fields for its eleven
 * child views. Both inflate methods end in bind. bind looks up each child by ID in a fixed order
 * and stops at the first absent one with a NullPointerException naming it. The private constructor
 * runs only after every lookup succeeds, so all fields are non-null and set once.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSentenceSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * In this layout badge_container is a RelativeLayout, and the badge image is reached separately
   * through imageBadge.
   */
  @NonNull
  public final RelativeLayout badgeContainer;

  @NonNull
  public final Button btnCheckin;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final LinearLayout containerBtn;

  @NonNull
  public final LinearLayout containerCheckinHint;

  @NonNull
  public final LinearLayout containerPoints;

  @NonNull
  public final ImageView imageBadge;

  @NonNull
  public final TextView points;

  @NonNull
  public final TextView setting;

  @NonNull
  public final TextView sumPoints;

  @NonNull
  public final TextView todayRemain;

  private FragmentSentenceSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout badgeContainer, @NonNull Button btnCheckin,
      @NonNull Button btnStart, @NonNull LinearLayout containerBtn,
      @NonNull LinearLayout containerCheckinHint, @NonNull LinearLayout containerPoints,
      @NonNull ImageView imageBadge, @NonNull TextView points, @NonNull TextView setting,
      @NonNull TextView sumPoints, @NonNull TextView todayRemain) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.btnCheckin = btnCheckin;
    this.btnStart = btnStart;
    this.containerBtn = containerBtn;
    this.containerCheckinHint = containerCheckinHint;
    this.containerPoints = containerPoints;
    this.imageBadge = imageBadge;
    this.points = points;
    this.setting = setting;
    this.sumPoints = sumPoints;
    this.todayRemain = todayRemain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSentenceSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSentenceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns this layout's root, with parent used only to build
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_sentence_summary, parent, false);
    // Attaching happens here instead, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSentenceSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes its ID into id before searching, then breaks out if the view is missing.
    // For example, if container_checkin_hint is absent, the block exits with id holding that ID,
    // and containerPoints and later views are never looked up.
    missingId: {
      id = R.id.badge_container;
      // findChildViewById skips the root and searches its descendants. A match of another type
      // fails this cast with ClassCastException rather than the missing-view error.
      RelativeLayout badgeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.btn_checkin;
      Button btnCheckin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCheckin == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.container_btn;
      LinearLayout containerBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerBtn == null) {
        break missingId;
      }

      id = R.id.container_checkin_hint;
      LinearLayout containerCheckinHint = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerCheckinHint == null) {
        break missingId;
      }

      id = R.id.container_points;
      LinearLayout containerPoints = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerPoints == null) {
        break missingId;
      }

      id = R.id.image_badge;
      ImageView imageBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.setting;
      TextView setting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.sum_points;
      TextView sumPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sumPoints == null) {
        break missingId;
      }

      id = R.id.today_remain;
      TextView todayRemain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (todayRemain == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new FragmentSentenceSummaryBinding((LinearLayout) rootView, badgeContainer, btnCheckin,
          btnStart, containerBtn, containerCheckinHint, containerPoints, imageBadge, points,
          setting, sumPoints, todayRemain);
    }
    // getResourceName turns the numeric ID into a name such as package:id/today_remain for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
