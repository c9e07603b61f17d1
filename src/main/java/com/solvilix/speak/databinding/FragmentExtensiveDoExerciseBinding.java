/*
 * Binds the extensive do-exercise layout, a ConstraintLayout root, to typed fields. The fields
 * cover a submit text view, the exercise RecyclerView, a media-switch image, two LinearLayout
 * containers, an ExtensiveSeekBar and two next-play text views. inflate builds the tree and defers
 * to bind, which looks up all eight children in the listed order and stops at the first missing
 * one. On success, the private constructor stores them together with the cast root.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.cview.ExtensiveSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentExtensiveDoExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is typed as TextView, and bind casts the found view to TextView, so the layout element at
   * btn_submit must be a TextView or a subclass such as Button.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final RecyclerView doExerciseRecyclerView;

  @NonNull
  public final ImageView ivMediaSwitch;

  @NonNull
  public final LinearLayout llNextPlayTip;

  @NonNull
  public final LinearLayout llPlaySeekBar;

  /**
   * The cast in bind requires the layout to declare ExtensiveSeekBar or a subclass of it at
   * seek_bar; any other view type throws ClassCastException.
   */
  @NonNull
  public final ExtensiveSeekBar seekBar;

  @NonNull
  public final TextView tvNextPlayCancel;

  @NonNull
  public final TextView tvNextPlayTip;

  private FragmentExtensiveDoExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSubmit, @NonNull RecyclerView doExerciseRecyclerView,
      @NonNull ImageView ivMediaSwitch, @NonNull LinearLayout llNextPlayTip,
      @NonNull LinearLayout llPlaySeekBar, @NonNull ExtensiveSeekBar seekBar,
      @NonNull TextView tvNextPlayCancel, @NonNull TextView tvNextPlayTip) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.doExerciseRecyclerView = doExerciseRecyclerView;
    this.ivMediaSwitch = ivMediaSwitch;
    this.llNextPlayTip = llNextPlayTip;
    this.llPlaySeekBar = llPlaySeekBar;
    this.seekBar = seekBar;
    this.tvNextPlayCancel = tvNextPlayCancel;
    this.tvNextPlayTip = tvNextPlayTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtensiveDoExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtensiveDoExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params, and the addView below attaches the view
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_extensive_do_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtensiveDoExerciseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each id assignment precedes its lookup, so a break carries the failing id. For example, if
    // ll_play_seek_bar is absent while the four earlier views exist, id is R.id.ll_play_seek_bar
    // at the break, and seek_bar and the later views are never looked up.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.do_exercise_recycler_view;
      RecyclerView doExerciseRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (doExerciseRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_media_switch;
      ImageView ivMediaSwitch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMediaSwitch == null) {
        break missingId;
      }

      id = R.id.ll_next_play_tip;
      LinearLayout llNextPlayTip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llNextPlayTip == null) {
        break missingId;
      }

      id = R.id.ll_play_seek_bar;
      LinearLayout llPlaySeekBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPlaySeekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      ExtensiveSeekBar seekBar = (ExtensiveSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_next_play_cancel;
      TextView tvNextPlayCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNextPlayCancel == null) {
        break missingId;
      }

      id = R.id.tv_next_play_tip;
      TextView tvNextPlayTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNextPlayTip == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root of the wrong type shows
      // up as ClassCastException, not as a missing-view message.
      return new FragmentExtensiveDoExerciseBinding((ConstraintLayout) rootView, btnSubmit,
          doExerciseRecyclerView, ivMediaSwitch, llNextPlayTip, llPlaySeekBar, seekBar,
          tvNextPlayCancel, tvNextPlayTip);
    }
    // getResourceName gives the package:type/entry form, such as package:id/tv_next_play_tip,
    // which is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
