/*
 * Binds the views of the widget_check_in_2x2_single_flipper layout to typed fields. The layout has
 * the same check-in views as the plain 2x2 binding, plus twenty numbered animation frames and a
 * ViewFlipper. Callers get a binding either by inflating the layout or by passing an existing root
 * to bind. bind resolves every required id in one fixed sequence and builds the object only after
 * all of them are found, so a returned binding never holds a null view. The root must be a
 * FrameLayout, because bind casts it to one both for rootView and for background1.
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
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each field is final and set once in the private constructor; the object only carries references,
 * and all checking is done in bind.
 */
public final class WidgetCheckIn2x2SingleFlipperBinding implements ViewBinding {
  /**
   * The root passed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The twenty animFrame fields are each looked up by their own id; their number sets only which
   * field holds which view, and nothing here orders them or relates them to the flipper.
   */
  @NonNull
  public final ImageView animFrame1;

  @NonNull
  public final ImageView animFrame10;

  @NonNull
  public final ImageView animFrame11;

  @NonNull
  public final ImageView animFrame12;

  @NonNull
  public final ImageView animFrame13;

  @NonNull
  public final ImageView animFrame14;

  @NonNull
  public final ImageView animFrame15;

  @NonNull
  public final ImageView animFrame16;

  @NonNull
  public final ImageView animFrame17;

  @NonNull
  public final ImageView animFrame18;

  @NonNull
  public final ImageView animFrame19;

  @NonNull
  public final ImageView animFrame2;

  @NonNull
  public final ImageView animFrame20;

  @NonNull
  public final ImageView animFrame3;

  @NonNull
  public final ImageView animFrame4;

  @NonNull
  public final ImageView animFrame5;

  @NonNull
  public final ImageView animFrame6;

  @NonNull
  public final ImageView animFrame7;

  @NonNull
  public final ImageView animFrame8;

  @NonNull
  public final ImageView animFrame9;

  @NonNull
  public final ImageView background;

  /**
   * Filled by bind with the root itself cast to FrameLayout, so it is the same object as rootView,
   * not a separate child.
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
   * Looked up last in bind, so it is reported only when every earlier id was found.
   */
  @NonNull
  public final ViewFlipper viewFlipperAnimation;

  /**
   * Private and reached only from bind; the parameter order must match the argument order of the
   * call in bind, since most parameters share a type and a swap would still compile.
   */
  private WidgetCheckIn2x2SingleFlipperBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView animFrame1, @NonNull ImageView animFrame10, @NonNull ImageView animFrame11,
      @NonNull ImageView animFrame12, @NonNull ImageView animFrame13,
      @NonNull ImageView animFrame14, @NonNull ImageView animFrame15,
      @NonNull ImageView animFrame16, @NonNull ImageView animFrame17,
      @NonNull ImageView animFrame18, @NonNull ImageView animFrame19,
      @NonNull ImageView animFrame2, @NonNull ImageView animFrame20, @NonNull ImageView animFrame3,
      @NonNull ImageView animFrame4, @NonNull ImageView animFrame5, @NonNull ImageView animFrame6,
      @NonNull ImageView animFrame7, @NonNull ImageView animFrame8, @NonNull ImageView animFrame9,
      @NonNull ImageView background, @NonNull FrameLayout background1,
      @NonNull ImageView checkinLogo, @NonNull ImageView checkinLogoV2,
      @NonNull Chronometer chronometer, @NonNull LinearLayout containerCheckin,
      @NonNull LinearLayout containerCountdown, @NonNull FrameLayout containerInfo,
      @NonNull LinearLayout containerUncheckin, @NonNull ImageView countdownLogo,
      @NonNull TextView day, @NonNull ImageView logo, @NonNull TextView suffix,
      @NonNull TextView tvCheckIn, @NonNull TextView tvCheckInDay,
      @NonNull ViewFlipper viewFlipperAnimation) {
    this.rootView = rootView;
    this.animFrame1 = animFrame1;
    this.animFrame10 = animFrame10;
    this.animFrame11 = animFrame11;
    this.animFrame12 = animFrame12;
    this.animFrame13 = animFrame13;
    this.animFrame14 = animFrame14;
    this.animFrame15 = animFrame15;
    this.animFrame16 = animFrame16;
    this.animFrame17 = animFrame17;
    this.animFrame18 = animFrame18;
    this.animFrame19 = animFrame19;
    this.animFrame2 = animFrame2;
    this.animFrame20 = animFrame20;
    this.animFrame3 = animFrame3;
    this.animFrame4 = animFrame4;
    this.animFrame5 = animFrame5;
    this.animFrame6 = animFrame6;
    this.animFrame7 = animFrame7;
    this.animFrame8 = animFrame8;
    this.animFrame9 = animFrame9;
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
    this.viewFlipperAnimation = viewFlipperAnimation;
  }

  /**
   * Gives back the same root that bind was called with.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static WidgetCheckIn2x2SingleFlipperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, which addView below uses directly.
   */
  @NonNull
  public static WidgetCheckIn2x2SingleFlipperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root; with true it would return
    // parent, and bind would search parent instead of the new layout.
    View root = inflater.inflate(R.layout.widget_check_in_2x2_single_flipper, parent, false);
    // Attaching happens only after inflation, and the binding still wraps the inflated root, not
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves thirty-five child ids in a fixed sequence, each assigned to id before its lookup, and
   * leaves the labeled block at the first null. A binding is built only when every lookup
   * succeeds.
   */
  @NonNull
  public static WidgetCheckIn2x2SingleFlipperBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // The check order follows the ids as names, so anim_frame_10 to anim_frame_19 come before
      // anim_frame_2. For example, if both anim_frame_2 and anim_frame_10 are missing, the error
      // names anim_frame_10, because it is checked earlier.
      id = R.id.anim_frame_1;
      ImageView animFrame1 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame1 == null) {
        break missingId;
      }

      id = R.id.anim_frame_10;
      ImageView animFrame10 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame10 == null) {
        break missingId;
      }

      id = R.id.anim_frame_11;
      ImageView animFrame11 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame11 == null) {
        break missingId;
      }

      id = R.id.anim_frame_12;
      ImageView animFrame12 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame12 == null) {
        break missingId;
      }

      id = R.id.anim_frame_13;
      ImageView animFrame13 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame13 == null) {
        break missingId;
      }

      id = R.id.anim_frame_14;
      ImageView animFrame14 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame14 == null) {
        break missingId;
      }

      id = R.id.anim_frame_15;
      ImageView animFrame15 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame15 == null) {
        break missingId;
      }

      id = R.id.anim_frame_16;
      ImageView animFrame16 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame16 == null) {
        break missingId;
      }

      id = R.id.anim_frame_17;
      ImageView animFrame17 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame17 == null) {
        break missingId;
      }

      id = R.id.anim_frame_18;
      ImageView animFrame18 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame18 == null) {
        break missingId;
      }

      id = R.id.anim_frame_19;
      ImageView animFrame19 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame19 == null) {
        break missingId;
      }

      id = R.id.anim_frame_2;
      ImageView animFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame2 == null) {
        break missingId;
      }

      id = R.id.anim_frame_20;
      ImageView animFrame20 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame20 == null) {
        break missingId;
      }

      id = R.id.anim_frame_3;
      ImageView animFrame3 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame3 == null) {
        break missingId;
      }

      id = R.id.anim_frame_4;
      ImageView animFrame4 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame4 == null) {
        break missingId;
      }

      id = R.id.anim_frame_5;
      ImageView animFrame5 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame5 == null) {
        break missingId;
      }

      id = R.id.anim_frame_6;
      ImageView animFrame6 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame6 == null) {
        break missingId;
      }

      id = R.id.anim_frame_7;
      ImageView animFrame7 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame7 == null) {
        break missingId;
      }

      id = R.id.anim_frame_8;
      ImageView animFrame8 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame8 == null) {
        break missingId;
      }

      id = R.id.anim_frame_9;
      ImageView animFrame9 = ViewBindings.findChildViewById(rootView, id);
      if (animFrame9 == null) {
        break missingId;
      }

      // From here on, the lookups are the same as in the plain 2x2 binding and in the same order,
      // so both layouts must hold these ids.
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this cast throws ClassCastException, but only after all
      // twenty frames and background were found, since those are checked first.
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

      // The last required lookup: a layout that has every view except the flipper still fails
      // here, with this id in the message.
      id = R.id.view_flipper_animation;
      ViewFlipper viewFlipperAnimation = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperAnimation == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, which is what makes each field's
      // NonNull annotation hold.
      return new WidgetCheckIn2x2SingleFlipperBinding((FrameLayout) rootView, animFrame1,
          animFrame10, animFrame11, animFrame12, animFrame13, animFrame14, animFrame15, animFrame16,
          animFrame17, animFrame18, animFrame19, animFrame2, animFrame20, animFrame3, animFrame4,
          animFrame5, animFrame6, animFrame7, animFrame8, animFrame9, background, background1,
          checkinLogo, checkinLogoV2, chronometer, containerCheckin, containerCountdown,
          containerInfo, containerUncheckin, countdownLogo, day, logo, suffix, tvCheckIn,
          tvCheckInDay, viewFlipperAnimation);
    }
    // id still holds the value set just before the failing lookup, because each break happens
    // right after that assignment. The name is looked up through the root's Resources, so the
    // message gives the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
