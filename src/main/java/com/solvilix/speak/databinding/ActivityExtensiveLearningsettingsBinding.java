/*
 * Binds the learning settings layout into typed fields: switches, radio groups with their buttons,
 * the timed close row, the toolbar and the text labels around them. Callers inflate the layout
 * through either inflate method or pass an inflated root to bind. bind looks up twenty-one
 * children in a fixed order and calls the private constructor only once every one is found. A
 * single missing id stops construction with a NullPointerException naming that id, so a binding
 * object never holds a null field. The root must be a LinearLayout.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityExtensiveLearningsettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast to LinearLayout happens in bind only after all children were
   * found.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field name matches the id bind looks up for it, with underscores turned into camel case:
   * R.id.collins_switch fills collinsSwitch, while R.id.courseOrderPlaySwitch fills the field of
   * the same name.
   */
  @NonNull
  public final RadioButton all;

  /**
   * The buttons all, en, uk and us are bound as separate fields beside this group, so callers
   * reach them directly rather than through the group.
   */
  @NonNull
  public final RadioGroup audioTypes;

  /**
   * This is the framework android.widget.Switch, so callers work with it through that class, not
   * an AppCompat or Material switch type.
   */
  @NonNull
  public final Switch collinsSwitch;

  @NonNull
  public final TextView collinsTitle;

  @NonNull
  public final Switch courseOrderPlaySwitch;

  @NonNull
  public final TextView definitionLabel;

  @NonNull
  public final RadioGroup definitionTypes;

  @NonNull
  public final RadioButton en;

  @NonNull
  public final TextView label;

  @NonNull
  public final Switch lessonAutoPlaySwitch;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView timeingCloseTextView;

  @NonNull
  public final ConstraintLayout timingCloseContainerView;

  @NonNull
  public final ImageView timingCloseImageView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCourseOrderPlayer;

  @NonNull
  public final TextView tvCourseOrderPlayerHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RadioButton uk;

  @NonNull
  public final RadioButton us;

  /**
   * Private: bind calls it only after all twenty-one lookups returned non-null, so each public
   * field holds a found view.
   */
  private ActivityExtensiveLearningsettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton all, @NonNull RadioGroup audioTypes, @NonNull Switch collinsSwitch,
      @NonNull TextView collinsTitle, @NonNull Switch courseOrderPlaySwitch,
      @NonNull TextView definitionLabel, @NonNull RadioGroup definitionTypes, @NonNull RadioButton en,
      @NonNull TextView label, @NonNull Switch lessonAutoPlaySwitch, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView timeingCloseTextView,
      @NonNull ConstraintLayout timingCloseContainerView, @NonNull ImageView timingCloseImageView,
      @NonNull Toolbar toolbar, @NonNull TextView tvCourseOrderPlayer,
      @NonNull TextView tvCourseOrderPlayerHint, @NonNull TextView tvTitle, @NonNull RadioButton uk,
      @NonNull RadioButton us) {
    this.rootView = rootView;
    this.all = all;
    this.audioTypes = audioTypes;
    this.collinsSwitch = collinsSwitch;
    this.collinsTitle = collinsTitle;
    this.courseOrderPlaySwitch = courseOrderPlaySwitch;
    this.definitionLabel = definitionLabel;
    this.definitionTypes = definitionTypes;
    this.en = en;
    this.label = label;
    this.lessonAutoPlaySwitch = lessonAutoPlaySwitch;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.timeingCloseTextView = timeingCloseTextView;
    this.timingCloseContainerView = timingCloseContainerView;
    this.timingCloseImageView = timingCloseImageView;
    this.toolbar = toolbar;
    this.tvCourseOrderPlayer = tvCourseOrderPlayer;
    this.tvCourseOrderPlayerHint = tvCourseOrderPlayerHint;
    this.tvTitle = tvTitle;
    this.uk = uk;
    this.us = us;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtensiveLearningsettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and attachToParent false; the root then gets no
    // layout params from a parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtensiveLearningsettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here; attaching is done by addView below, so attachToParent true with
    // a null parent throws there.
    View root = inflater.inflate(R.layout.activity_extensive_learningsettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtensiveLearningsettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every step sets id first, so a break leaves id at the first lookup that
    // failed, and the code after the block builds the message from it. The lookups run in the
    // order of the fields, so with both collins_switch and uk missing, the message names
    // collins_switch.
    missingId: {
      id = R.id.all;
      // findChildViewById gives null when no descendant has this id; a view with the id but of
      // another class causes ClassCastException at this assignment instead of the missing-view
      // error.
      RadioButton all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.audio_types;
      RadioGroup audioTypes = ViewBindings.findChildViewById(rootView, id);
      if (audioTypes == null) {
        break missingId;
      }

      id = R.id.collins_switch;
      Switch collinsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (collinsSwitch == null) {
        break missingId;
      }

      id = R.id.collins_title;
      TextView collinsTitle = ViewBindings.findChildViewById(rootView, id);
      if (collinsTitle == null) {
        break missingId;
      }

      id = R.id.courseOrderPlaySwitch;
      Switch courseOrderPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (courseOrderPlaySwitch == null) {
        break missingId;
      }

      id = R.id.definition_label;
      TextView definitionLabel = ViewBindings.findChildViewById(rootView, id);
      if (definitionLabel == null) {
        break missingId;
      }

      id = R.id.definition_types;
      RadioGroup definitionTypes = ViewBindings.findChildViewById(rootView, id);
      if (definitionTypes == null) {
        break missingId;
      }

      id = R.id.en;
      RadioButton en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.lessonAutoPlaySwitch;
      Switch lessonAutoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (lessonAutoPlaySwitch == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.timeingCloseTextView;
      TextView timeingCloseTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeingCloseTextView == null) {
        break missingId;
      }

      id = R.id.timingCloseContainerView;
      ConstraintLayout timingCloseContainerView = ViewBindings.findChildViewById(rootView, id);
      if (timingCloseContainerView == null) {
        break missingId;
      }

      id = R.id.timingCloseImageView;
      ImageView timingCloseImageView = ViewBindings.findChildViewById(rootView, id);
      if (timingCloseImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_course_order_player;
      TextView tvCourseOrderPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseOrderPlayer == null) {
        break missingId;
      }

      id = R.id.tv_course_order_player_hint;
      TextView tvCourseOrderPlayerHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseOrderPlayerHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.uk;
      RadioButton uk = ViewBindings.findChildViewById(rootView, id);
      if (uk == null) {
        break missingId;
      }

      id = R.id.us;
      RadioButton us = ViewBindings.findChildViewById(rootView, id);
      if (us == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to LinearLayout here, so a root
      // of another type throws ClassCastException even though all children were found.
      return new ActivityExtensiveLearningsettingsBinding((LinearLayout) rootView, all, audioTypes,
          collinsSwitch, collinsTitle, courseOrderPlaySwitch, definitionLabel, definitionTypes, en,
          label, lessonAutoPlaySwitch, textView7, textView8, timeingCloseTextView,
          timingCloseContainerView, timingCloseImageView, toolbar, tvCourseOrderPlayer,
          tvCourseOrderPlayerHint, tvTitle, uk, us);
    }
    // getResourceName turns the saved numeric id into its package:type/name form for the message;
    // throwing keeps a half-filled binding from ever being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
