/*
 * Binds the score layout to typed fields, including a nested binding for an included badge layout.
 * Both inflate methods end in bind. bind finds each required child by ID in a fixed order and
 * throws a NullPointerException naming the first missing one. Otherwise the private constructor
 * stores all of them once. getRoot returns the LinearLayout at the top of the inflated tree.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding for the included badge layout rather than the raw view. The badge's children
   * are reached through that binding's fields.
   */
  @NonNull
  public final ItemNoBadgeBinding badgeContainer;

  @NonNull
  public final Button btnCheckin;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final LinearLayout containerBtn;

  @NonNull
  public final LinearLayout containerPoints;

  @NonNull
  public final TextView points;

  @NonNull
  public final ImageView starOne;

  @NonNull
  public final ImageView starThree;

  @NonNull
  public final ImageView starTwo;

  private FragmentScoreBinding(@NonNull LinearLayout rootView,
      @NonNull ItemNoBadgeBinding badgeContainer, @NonNull Button btnCheckin,
      @NonNull Button btnStart, @NonNull LinearLayout containerBtn,
      @NonNull LinearLayout containerPoints, @NonNull TextView points,
      @NonNull ImageView starOne, @NonNull ImageView starThree, @NonNull ImageView starTwo) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.btnCheckin = btnCheckin;
    this.btnStart = btnStart;
    this.containerBtn = containerBtn;
    this.containerPoints = containerPoints;
    this.points = points;
    this.starOne = starOne;
    this.starThree = starThree;
    this.starTwo = starTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is this layout's root, using parent only for layout
    // parameters. A true attachToParent requires a non-null parent, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.fragment_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScoreBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before searching, so after a break id identifies the view that was
    // absent.
    missingId: {
      id = R.id.badge_container;
      // Looked up as a plain View because it is handed to ItemNoBadgeBinding.bind instead of being
      // cast. Any exception that call throws propagates before the remaining views are checked.
      View badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }
      ItemNoBadgeBinding badgeContainerBinding = ItemNoBadgeBinding.bind(badgeContainer);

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

      id = R.id.container_points;
      LinearLayout containerPoints = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerPoints == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      // The stars are looked up in the order one, three, two, matching the constructor's argument
      // order. When several stars are missing, the first in this sequence is the one reported.
      id = R.id.star_one;
      ImageView starOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (starOne == null) {
        break missingId;
      }

      id = R.id.star_three;
      ImageView starThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (starThree == null) {
        break missingId;
      }

      id = R.id.star_two;
      ImageView starTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (starTwo == null) {
        break missingId;
      }

      return new FragmentScoreBinding((LinearLayout) rootView, badgeContainerBinding, btnCheckin,
          btnStart, containerBtn, containerPoints, points, starOne, starThree, starTwo);
    }
    // getResourceName converts the numeric ID to a string such as package:id/star_two, so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
