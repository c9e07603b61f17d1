/*
 * Binds the children of the fragment_extensive_listen_carefully layout to typed fields, so callers
 * reach each child without searching by id. Callers get an instance from inflate, which builds the
 * tree and can add it to a parent, or from bind on a tree built elsewhere; both paths end in bind.
 * bind looks up twenty-one children under a LinearLayout root, wraps two included sub-layouts in
 * their own bindings, and passes everything to the private constructor. If any expected child is
 * absent, no instance is made and a NullPointerException naming the missing resource is thrown.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

/**
 * Holds one reference per child plus the root; every field is final and set once by the
 * constructor, so binding a different tree needs a new instance from bind.
 */
public final class FragmentExtensiveListenCarefullyBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot; bind casts the supplied
   * root to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a view but a binding for the included sub-layout found under bottom_buttons_container, so
   * that layout's own children are reached through this object's fields.
   */
  @NonNull
  public final LayoutListenPracticeStartBinding bottomButtonsContainer;

  /**
   * Likewise a nested binding, wrapping the view found under card_statistics.
   */
  @NonNull
  public final LayoutListenHomeStatisticsBinding cardStatistics;

  /**
   * Typed as the project's own ImageView class from the ui cview package, not
   * android.widget.ImageView, so the view under iv_banner must be of that class.
   */
  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final AppCompatImageView ivChoicePractice;

  @NonNull
  public final AppCompatImageView ivChoicePracticeChoose;

  @NonNull
  public final AppCompatImageView ivListenPractice;

  @NonNull
  public final AppCompatImageView ivListenPracticeChoose;

  @NonNull
  public final AppCompatImageView ivSpellPractice;

  @NonNull
  public final AppCompatImageView ivSpellPracticeChoose;

  /**
   * Found by id like every other child; bind checks only that each one exists and has the declared
   * type, not where it sits in the tree.
   */
  @NonNull
  public final ConstraintLayout modeChoice;

  @NonNull
  public final ConstraintLayout modeScratch;

  @NonNull
  public final ConstraintLayout modeSpell;

  @NonNull
  public final TextView tvChoicePractice;

  @NonNull
  public final TextView tvChooseLearnMode;

  @NonNull
  public final TextView tvFollowSpeakContent;

  @NonNull
  public final TextView tvGotoCourse;

  @NonNull
  public final TextView tvListenPractice;

  @NonNull
  public final TextView tvListenPracticeTip;

  @NonNull
  public final TextView tvRepeatFollowSpeakContent;

  @NonNull
  public final TextView tvRepeatFollowSpeakTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null; the argument order must match bind's call exactly.
   */
  private FragmentExtensiveListenCarefullyBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutListenPracticeStartBinding bottomButtonsContainer,
      @NonNull LayoutListenHomeStatisticsBinding cardStatistics, @NonNull ImageView ivBanner,
      @NonNull AppCompatImageView ivChoicePractice,
      @NonNull AppCompatImageView ivChoicePracticeChoose,
      @NonNull AppCompatImageView ivListenPractice,
      @NonNull AppCompatImageView ivListenPracticeChoose,
      @NonNull AppCompatImageView ivSpellPractice,
      @NonNull AppCompatImageView ivSpellPracticeChoose, @NonNull ConstraintLayout modeChoice,
      @NonNull ConstraintLayout modeScratch, @NonNull ConstraintLayout modeSpell,
      @NonNull TextView tvChoicePractice, @NonNull TextView tvChooseLearnMode,
      @NonNull TextView tvFollowSpeakContent, @NonNull TextView tvGotoCourse,
      @NonNull TextView tvListenPractice, @NonNull TextView tvListenPracticeTip,
      @NonNull TextView tvRepeatFollowSpeakContent, @NonNull TextView tvRepeatFollowSpeakTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomButtonsContainer = bottomButtonsContainer;
    this.cardStatistics = cardStatistics;
    this.ivBanner = ivBanner;
    this.ivChoicePractice = ivChoicePractice;
    this.ivChoicePracticeChoose = ivChoicePracticeChoose;
    this.ivListenPractice = ivListenPractice;
    this.ivListenPracticeChoose = ivListenPracticeChoose;
    this.ivSpellPractice = ivSpellPractice;
    this.ivSpellPracticeChoose = ivSpellPracticeChoose;
    this.modeChoice = modeChoice;
    this.modeScratch = modeScratch;
    this.modeSpell = modeSpell;
    this.tvChoicePractice = tvChoicePractice;
    this.tvChooseLearnMode = tvChooseLearnMode;
    this.tvFollowSpeakContent = tvFollowSpeakContent;
    this.tvGotoCourse = tvGotoCourse;
    this.tvListenPractice = tvListenPractice;
    this.tvListenPracticeTip = tvListenPracticeTip;
    this.tvRepeatFollowSpeakContent = tvRepeatFollowSpeakContent;
    this.tvRepeatFollowSpeakTitle = tvRepeatFollowSpeakTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, now typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentExtensiveListenCarefullyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to be resolved against and the
    // result is not attached anywhere; the caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtensiveListenCarefullyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root's layout parameters are built for it, and always passes false
    // so the flag below decides attachment; parent must be non-null whenever attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_extensive_listen_carefully, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the tree just built from this layout, so a missing-id failure here means the layout
    // resource and this class no longer list the same ids.
    return bind(root);
  }

  @NonNull
  public static FragmentExtensiveListenCarefullyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_buttons_container;
      View bottomButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsContainer == null) {
        break missingId;
      }
      // The found view is handed to the sub-layout's own bind, and only that binding object, not
      // the raw view, is kept.
      LayoutListenPracticeStartBinding bottomButtonsContainerBinding = LayoutListenPracticeStartBinding.bind(bottomButtonsContainer);

      id = R.id.card_statistics;
      View cardStatistics = ViewBindings.findChildViewById(rootView, id);
      if (cardStatistics == null) {
        break missingId;
      }
      LayoutListenHomeStatisticsBinding cardStatisticsBinding = LayoutListenHomeStatisticsBinding.bind(cardStatistics);

      id = R.id.iv_banner;
      // findChildViewById is generic, so this assignment casts; a view of another class under
      // iv_banner fails with ClassCastException here rather than with the missing-id error.
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_choice_practice;
      AppCompatImageView ivChoicePractice = ViewBindings.findChildViewById(rootView, id);
      if (ivChoicePractice == null) {
        break missingId;
      }

      id = R.id.iv_choice_practice_choose;
      AppCompatImageView ivChoicePracticeChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivChoicePracticeChoose == null) {
        break missingId;
      }

      id = R.id.iv_listen_practice;
      AppCompatImageView ivListenPractice = ViewBindings.findChildViewById(rootView, id);
      if (ivListenPractice == null) {
        break missingId;
      }

      id = R.id.iv_listen_practice_choose;
      AppCompatImageView ivListenPracticeChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivListenPracticeChoose == null) {
        break missingId;
      }

      id = R.id.iv_spell_practice;
      AppCompatImageView ivSpellPractice = ViewBindings.findChildViewById(rootView, id);
      if (ivSpellPractice == null) {
        break missingId;
      }

      id = R.id.iv_spell_practice_choose;
      AppCompatImageView ivSpellPracticeChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivSpellPracticeChoose == null) {
        break missingId;
      }

      id = R.id.mode_choice;
      ConstraintLayout modeChoice = ViewBindings.findChildViewById(rootView, id);
      if (modeChoice == null) {
        break missingId;
      }

      id = R.id.mode_scratch;
      ConstraintLayout modeScratch = ViewBindings.findChildViewById(rootView, id);
      if (modeScratch == null) {
        break missingId;
      }

      id = R.id.mode_spell;
      ConstraintLayout modeSpell = ViewBindings.findChildViewById(rootView, id);
      if (modeSpell == null) {
        break missingId;
      }

      id = R.id.tv_choice_practice;
      TextView tvChoicePractice = ViewBindings.findChildViewById(rootView, id);
      if (tvChoicePractice == null) {
        break missingId;
      }

      id = R.id.tv_choose_learn_mode;
      TextView tvChooseLearnMode = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseLearnMode == null) {
        break missingId;
      }

      id = R.id.tv_follow_speak_content;
      TextView tvFollowSpeakContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowSpeakContent == null) {
        break missingId;
      }

      id = R.id.tv_goto_course;
      TextView tvGotoCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoCourse == null) {
        break missingId;
      }

      id = R.id.tv_listen_practice;
      TextView tvListenPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvListenPractice == null) {
        break missingId;
      }

      id = R.id.tv_listen_practice_tip;
      TextView tvListenPracticeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvListenPracticeTip == null) {
        break missingId;
      }

      id = R.id.tv_repeat_follow_speak_content;
      TextView tvRepeatFollowSpeakContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatFollowSpeakContent == null) {
        break missingId;
      }

      id = R.id.tv_repeat_follow_speak_title;
      TextView tvRepeatFollowSpeakTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatFollowSpeakTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast to LinearLayout throws
      // ClassCastException if the root is some other type.
      return new FragmentExtensiveListenCarefullyBinding((LinearLayout) rootView,
          bottomButtonsContainerBinding, cardStatisticsBinding, ivBanner, ivChoicePractice,
          ivChoicePracticeChoose, ivListenPractice, ivListenPracticeChoose, ivSpellPractice,
          ivSpellPracticeChoose, modeChoice, modeScratch, modeSpell, tvChoicePractice,
          tvChooseLearnMode, tvFollowSpeakContent, tvGotoCourse, tvListenPractice,
          tvListenPracticeTip, tvRepeatFollowSpeakContent, tvRepeatFollowSpeakTitle, tvTitle);
    }
    // Only a break reaches here, so id still holds the lookup that failed; for example, if the two
    // container lookups succeed but iv_banner is absent, id equals R.id.iv_banner and its full
    // resource name, in package:type/entry form, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException, so a caller catching only other exception types will
    // not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
