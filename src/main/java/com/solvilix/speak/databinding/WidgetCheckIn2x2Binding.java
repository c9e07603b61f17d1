/*
 * Binds the views of the widget_check_in_2x2 layout to typed fields so callers can reach them
 * without repeated id lookups. A binding is built either by inflating the layout or by wrapping a
 * root view that already exists, and both paths end in bind, which looks up every required child
 * by id. If any child is missing, bind throws before a binding object exists, so a binding that
 * was returned always holds all of its views. The root must be a FrameLayout, because it is cast
 * to that type twice.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds one final reference per view of the layout, fixed at construction; nothing here changes or
 * refreshes them later.
 */
public final class WidgetCheckIn2x2Binding implements ViewBinding {
  /**
   * The view that bind received, kept as the layout's top-level container and handed out by
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  /**
   * Not a child lookup: bind fills this with the root itself cast to FrameLayout, so it is the
   * same object as rootView.
   */
  @NonNull
  public final FrameLayout background1;

  @NonNull
  public final ImageView checkinLogo;

  @NonNull
  public final ImageView checkinLogoV2;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final LinearLayout containerCheckin;

  @NonNull
  public final LinearLayout containerCountdown;

  @NonNull
  public final FrameLayout containerInfo;

  @NonNull
  public final LinearLayout containerUncheckin;

  @NonNull
  public final ImageView countdownLogo;

  @NonNull
  public final TextView day;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView suffix;

  @NonNull
  public final TextView tvCheckIn;

  @NonNull
  public final TextView tvCheckInDay;

  /**
   * Private, so the only way to get an instance is through bind, which checks every argument
   * first.
   */
  private WidgetCheckIn2x2Binding(@NonNull FrameLayout rootView, @NonNull ImageView background,
      @NonNull FrameLayout background1, @NonNull ImageView checkinLogo,
      @NonNull ImageView checkinLogoV2, @NonNull Chronometer chronometer,
      @NonNull LinearLayout containerCheckin, @NonNull LinearLayout containerCountdown,
      @NonNull FrameLayout containerInfo, @NonNull LinearLayout containerUncheckin,
      @NonNull ImageView countdownLogo, @NonNull TextView day, @NonNull ImageView logo,
      @NonNull TextView suffix, @NonNull TextView tvCheckIn, @NonNull TextView tvCheckInDay) {
    this.rootView = rootView;
    this.background = background;
    this.background1 = background1;
    this.checkinLogo = checkinLogo;
    this.checkinLogoV2 = checkinLogoV2;
    this.chronometer = chronometer;
    this.containerCheckin = containerCheckin;
    this.containerCountdown = containerCountdown;
    this.containerInfo = containerInfo;
    this.containerUncheckin = containerUncheckin;
    this.countdownLogo = countdownLogo;
    this.day = day;
    this.logo = logo;
    this.suffix = suffix;
    this.tvCheckIn = tvCheckIn;
    this.tvCheckInDay = tvCheckInDay;
  }

  /**
   * Returns the same root that bind wrapped; callers attach or display this view, not a child.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root gets no parent-derived layout params and is left
   * detached.
   */
  @NonNull
  public static WidgetCheckIn2x2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  @NonNull
  public static WidgetCheckIn2x2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout params and return the new
    // root itself; with true it would return parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.widget_check_in_2x2, parent, false);
    // The new root is added to parent by hand, only after inflation, so the caller still gets a
    // binding of the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids one at a time in fixed order and returns a binding only when all of
   * them resolve; otherwise it throws on the first one that is missing.
   */
  @NonNull
  public static WidgetCheckIn2x2Binding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // This cast runs before the later lookups, so a root that is not a FrameLayout fails here
      // with ClassCastException rather than the missing-view error.
      FrameLayout background1 = (FrameLayout) rootView;

      id = R.id.checkin_logo;
      ImageView checkinLogo = ViewBindings.findChildViewById(rootView, id);
      if (checkinLogo == null) {
        break missingId;
      }

      id = R.id.checkin_logo_v2;
      ImageView checkinLogoV2 = ViewBindings.findChildViewById(rootView, id);
      if (checkinLogoV2 == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.container_checkin;
      LinearLayout containerCheckin = ViewBindings.findChildViewById(rootView, id);
      if (containerCheckin == null) {
        break missingId;
      }

      id = R.id.container_countdown;
      LinearLayout containerCountdown = ViewBindings.findChildViewById(rootView, id);
      if (containerCountdown == null) {
        break missingId;
      }

      id = R.id.container_info;
      FrameLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.container_uncheckin;
      LinearLayout containerUncheckin = ViewBindings.findChildViewById(rootView, id);
      if (containerUncheckin == null) {
        break missingId;
      }

      id = R.id.countdown_logo;
      ImageView countdownLogo = ViewBindings.findChildViewById(rootView, id);
      if (countdownLogo == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.suffix;
      TextView suffix = ViewBindings.findChildViewById(rootView, id);
      if (suffix == null) {
        break missingId;
      }

      id = R.id.tv_check_in;
      TextView tvCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_check_in_day;
      TextView tvCheckInDay = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInDay == null) {
        break missingId;
      }

      return new WidgetCheckIn2x2Binding((FrameLayout) rootView, background, background1,
          checkinLogo, checkinLogoV2, chronometer, containerCheckin, containerCountdown,
          containerInfo, containerUncheckin, countdownLogo, day, logo, suffix, tvCheckIn,
          tvCheckInDay);
    }
    // Turns the numeric id left by the break into its resource name, so the message names the view
    // instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
