/*
 * Holds typed references to the views of the widget_un_check_in_2x2 layout, whose root is a
 * FrameLayout. Callers either inflate the layout through one of the inflate overloads, which both
 * end in bind, or pass an already inflated root to bind directly. bind resolves every child id in
 * a fixed order. Only when all of them resolve does it build an instance, whose fields then stay
 * fixed for its lifetime. A missing child ends the lookup with a NullPointerException that names
 * that id, so a partly filled binding is never returned.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * The fields follow the layout's ids: twenty numbered frame ImageViews, a background image, two
 * containers, two TextViews and a ViewFlipper. None of them is null once an instance exists,
 * because bind refuses to construct one otherwise.
 */
public final class WidgetUnCheckIn2x2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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
   * This is the root view itself, cast rather than looked up, so background1 == getRoot() always
   * holds.
   */
  @NonNull
  public final FrameLayout background1;

  @NonNull
  public final FrameLayout containerInfo;

  @NonNull
  public final LinearLayout containerUncheckin;

  @NonNull
  public final TextView tvCheckIn;

  @NonNull
  public final TextView tvCheckInDay;

  @NonNull
  public final ViewFlipper viewFlipperAnimation;

  /**
   * Only bind calls this constructor. The numbered frames arrive in text-sorted order (1, 10 to
   * 19, 2, 20, 3 to 9), and every one of them is an ImageView, so swapping two arguments still
   * compiles but binds the wrong frames.
   */
  private WidgetUnCheckIn2x2Binding(@NonNull FrameLayout rootView, @NonNull ImageView animFrame1,
      @NonNull ImageView animFrame10, @NonNull ImageView animFrame11,
      @NonNull ImageView animFrame12, @NonNull ImageView animFrame13,
      @NonNull ImageView animFrame14, @NonNull ImageView animFrame15,
      @NonNull ImageView animFrame16, @NonNull ImageView animFrame17,
      @NonNull ImageView animFrame18, @NonNull ImageView animFrame19, @NonNull ImageView animFrame2,
      @NonNull ImageView animFrame20, @NonNull ImageView animFrame3, @NonNull ImageView animFrame4,
      @NonNull ImageView animFrame5, @NonNull ImageView animFrame6, @NonNull ImageView animFrame7,
      @NonNull ImageView animFrame8, @NonNull ImageView animFrame9, @NonNull ImageView background,
      @NonNull FrameLayout background1, @NonNull FrameLayout containerInfo,
      @NonNull LinearLayout containerUncheckin, @NonNull TextView tvCheckIn,
      @NonNull TextView tvCheckInDay, @NonNull ViewFlipper viewFlipperAnimation) {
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
    this.containerInfo = containerInfo;
    this.containerUncheckin = containerUncheckin;
    this.tvCheckIn = tvCheckIn;
    this.tvCheckInDay = tvCheckInDay;
    this.viewFlipperAnimation = viewFlipperAnimation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params taken from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static WidgetUnCheckIn2x2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetUnCheckIn2x2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
    // without adding the view; the explicit addView below does the attaching. attachToParent true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_un_check_in_2x2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a lookup fails, the root has already been added to parent
    // when the exception propagates.
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a FrameLayout, because it is cast twice below, and it must
   * contain a view for every required id of the matching type.
   */
  @NonNull
  public static WidgetUnCheckIn2x2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Every failed check breaks out of this labeled block with id still holding the id that
    // failed. Leaving the block by its normal end is impossible, because the block ends in a
    // return, so reaching the code after it always means a view was missing.
    missingId: {
      // The lookup order decides which id is reported. For example, if anim_frame_10 and
      // anim_frame_3 are both absent, only anim_frame_10 appears in the message, since it is
      // checked earlier.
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

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // No lookup happens here, so this step never triggers the break. A root that is not a
      // FrameLayout fails with ClassCastException instead of the missing-view message.
      FrameLayout background1 = (FrameLayout) rootView;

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

      id = R.id.view_flipper_animation;
      ViewFlipper viewFlipperAnimation = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperAnimation == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed. The root is passed both as rootView
      // and, through background1, as a public field.
      return new WidgetUnCheckIn2x2Binding((FrameLayout) rootView, animFrame1, animFrame10,
          animFrame11, animFrame12, animFrame13, animFrame14, animFrame15, animFrame16, animFrame17,
          animFrame18, animFrame19, animFrame2, animFrame20, animFrame3, animFrame4, animFrame5,
          animFrame6, animFrame7, animFrame8, animFrame9, background, background1, containerInfo,
          containerUncheckin, tvCheckIn, tvCheckInDay, viewFlipperAnimation);
    }
    // getResourceName yields the full package:type/entry name, so the message ends in something
    // like id/tv_check_in rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
