/*
 * Wraps the activity_exam_review layout in typed, non-null references: thirty-three fields, one of
 * which is the included speak sub-layout held as its own binding object. inflate inflates the
 * layout and passes the root to bind, and bind can also be called directly on an existing root.
 * bind checks thirty-two ids in a fixed order and takes containerRoot from the root itself instead
 * of searching for it. It throws on the first id it cannot find, naming that id, so a returned
 * instance always has every field set.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ActivityExamReviewBinding implements ViewBinding {
  /**
   * Outermost view, exposed through getRoot. It is the same object as containerRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText answerContent;

  @NonNull
  public final TextView autoRenderFirstEnMsgLabel;

  @NonNull
  public final ImageView autoRenderFirstEnMsgSwitch;

  @NonNull
  public final ImageView cancel;

  /**
   * A plain LinearLayout here, while the chat review binding resolves the same
   * ViewIds.check_container constant to an included layout. Each binding checks an id only against
   * its own layout, so the expected type depends on which layout is bound.
   */
  @NonNull
  public final LinearLayout checkContainer;

  /**
   * Not looked up. bind assigns it from the root view, so it is present whenever the root is a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout containerRoot;

  @NonNull
  public final ConstraintLayout containerSettings;

  /**
   * The only included sub-layout in this binding; its inner views are reached through this binding
   * object.
   */
  @NonNull
  public final LayoutExamReviewSpeakBinding containerSpeak;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView controlBtn;

  @NonNull
  public final TextView csaIndicator;

  @NonNull
  public final TextView drop;

  @NonNull
  public final LinearLayout endContainer;

  @NonNull
  public final TextView exit;

  @NonNull
  public final TextView lhsBtn;

  /**
   * Typed as a plain View, so a view of any class with this id passes the lookup, and callers get
   * only View methods unless they cast.
   */
  @NonNull
  public final View lock;

  @NonNull
  public final RecyclerView msgContainer;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView progress;

  @NonNull
  public final LinearLayout reborn;

  @NonNull
  public final LinearLayout recContainer;

  @NonNull
  public final TextView recCountdownIndicator;

  @NonNull
  public final LinearLayout recordingContainer;

  /**
   * The lookup requires the view with this id to be a LottieAnimationView; any other class fails
   * with ClassCastException in bind.
   */
  @NonNull
  public final LottieAnimationView recordingIndicator;

  @NonNull
  public final TextView rhsBtn;

  @NonNull
  public final TextView save;

  @NonNull
  public final ImageView send;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final ImageView stop;

  @NonNull
  public final TextView switchPartnerLabel;

  @NonNull
  public final ImageView switchPartnerLabelBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityExamReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText answerContent, @NonNull TextView autoRenderFirstEnMsgLabel,
      @NonNull ImageView autoRenderFirstEnMsgSwitch, @NonNull ImageView cancel,
      @NonNull LinearLayout checkContainer, @NonNull ConstraintLayout containerRoot,
      @NonNull ConstraintLayout containerSettings,
      @NonNull LayoutExamReviewSpeakBinding containerSpeak,
      @NonNull FrameLayout contentContainer, @NonNull ImageView controlBtn,
      @NonNull TextView csaIndicator, @NonNull TextView drop, @NonNull LinearLayout endContainer,
      @NonNull TextView exit, @NonNull TextView lhsBtn, @NonNull View lock,
      @NonNull RecyclerView msgContainer, @NonNull TextView next, @NonNull TextView progress,
      @NonNull LinearLayout reborn, @NonNull LinearLayout recContainer,
      @NonNull TextView recCountdownIndicator, @NonNull LinearLayout recordingContainer,
      @NonNull LottieAnimationView recordingIndicator, @NonNull TextView rhsBtn,
      @NonNull TextView save, @NonNull ImageView send, @NonNull ImageView settings,
      @NonNull ImageView stop, @NonNull TextView switchPartnerLabel,
      @NonNull ImageView switchPartnerLabelBtn, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.answerContent = answerContent;
    this.autoRenderFirstEnMsgLabel = autoRenderFirstEnMsgLabel;
    this.autoRenderFirstEnMsgSwitch = autoRenderFirstEnMsgSwitch;
    this.cancel = cancel;
    this.checkContainer = checkContainer;
    this.containerRoot = containerRoot;
    this.containerSettings = containerSettings;
    this.containerSpeak = containerSpeak;
    this.contentContainer = contentContainer;
    this.controlBtn = controlBtn;
    this.csaIndicator = csaIndicator;
    this.drop = drop;
    this.endContainer = endContainer;
    this.exit = exit;
    this.lhsBtn = lhsBtn;
    this.lock = lock;
    this.msgContainer = msgContainer;
    this.next = next;
    this.progress = progress;
    this.reborn = reborn;
    this.recContainer = recContainer;
    this.recCountdownIndicator = recCountdownIndicator;
    this.recordingContainer = recordingContainer;
    this.recordingIndicator = recordingIndicator;
    this.rhsBtn = rhsBtn;
    this.save = save;
    this.send = send;
    this.settings = settings;
    this.stop = stop;
    this.switchPartnerLabel = switchPartnerLabel;
    this.switchPartnerLabelBtn = switchPartnerLabelBtn;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root has no container-derived layout
   * params until the caller adds it.
   */
  @NonNull
  public static ActivityExamReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used by the inflater only to build layout params, because attachToRoot is always
   * false. The root is then added separately when attachToParent is true, so a null parent with
   * true fails at addView.
   */
  @NonNull
  public static ActivityExamReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_exam_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamReviewBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup so that a break from the labeled block leaves it holding
    // the id that was missing. The message after the block reads it.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first missing id stops the search. Reordering
      // them changes which id a broken layout reports.
      id = ViewIds.answer_content;
      EditText answerContent = ViewBindings.findChildViewById(rootView, id);
      if (answerContent == null) {
        break missingId;
      }

      id = ViewIds.auto_render_first_en_msg_label;
      TextView autoRenderFirstEnMsgLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoRenderFirstEnMsgLabel == null) {
        break missingId;
      }

      id = ViewIds.auto_render_first_en_msg_switch;
      ImageView autoRenderFirstEnMsgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoRenderFirstEnMsgSwitch == null) {
        break missingId;
      }

      id = ViewIds.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Each lookup's result is typed to its local variable, so a view with the right id but the
      // wrong class fails with ClassCastException instead of the missing-id error.
      id = ViewIds.check_container;
      LinearLayout checkContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkContainer == null) {
        break missingId;
      }

      // This cast happens before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException here even when later ids are also missing. The chat review
      // binding, by contrast, casts only after all its lookups.
      ConstraintLayout containerRoot = (ConstraintLayout) rootView;

      id = ViewIds.container_settings;
      ConstraintLayout containerSettings = ViewBindings.findChildViewById(rootView, id);
      if (containerSettings == null) {
        break missingId;
      }

      id = ViewIds.container_speak;
      // The included view is found as a plain View and then bound by its own class, whose bind can
      // throw in turn if a view inside it is missing.
      View containerSpeak = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeak == null) {
        break missingId;
      }
      LayoutExamReviewSpeakBinding binding_containerSpeak = LayoutExamReviewSpeakBinding.bind(containerSpeak);

      id = ViewIds.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ViewIds.control_btn;
      ImageView controlBtn = ViewBindings.findChildViewById(rootView, id);
      if (controlBtn == null) {
        break missingId;
      }

      id = ViewIds.csa_indicator;
      TextView csaIndicator = ViewBindings.findChildViewById(rootView, id);
      if (csaIndicator == null) {
        break missingId;
      }

      id = ViewIds.drop;
      TextView drop = ViewBindings.findChildViewById(rootView, id);
      if (drop == null) {
        break missingId;
      }

      id = ViewIds.end_container;
      LinearLayout endContainer = ViewBindings.findChildViewById(rootView, id);
      if (endContainer == null) {
        break missingId;
      }

      id = ViewIds.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = ViewIds.lhs_btn;
      TextView lhsBtn = ViewBindings.findChildViewById(rootView, id);
      if (lhsBtn == null) {
        break missingId;
      }

      id = ViewIds.lock;
      View lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = ViewIds.msg_container;
      RecyclerView msgContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgContainer == null) {
        break missingId;
      }

      id = ViewIds.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = ViewIds.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.reborn;
      LinearLayout reborn = ViewBindings.findChildViewById(rootView, id);
      if (reborn == null) {
        break missingId;
      }

      id = ViewIds.rec_container;
      LinearLayout recContainer = ViewBindings.findChildViewById(rootView, id);
      if (recContainer == null) {
        break missingId;
      }

      id = ViewIds.rec_countdown_indicator;
      TextView recCountdownIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recCountdownIndicator == null) {
        break missingId;
      }

      id = ViewIds.recording_container;
      LinearLayout recordingContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingContainer == null) {
        break missingId;
      }

      id = ViewIds.recording_indicator;
      LottieAnimationView recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = ViewIds.rhs_btn;
      TextView rhsBtn = ViewBindings.findChildViewById(rootView, id);
      if (rhsBtn == null) {
        break missingId;
      }

      id = ViewIds.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = ViewIds.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = ViewIds.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = ViewIds.stop;
      ImageView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = ViewIds.switch_partner_label;
      TextView switchPartnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchPartnerLabel == null) {
        break missingId;
      }

      id = ViewIds.switch_partner_label_btn;
      ImageView switchPartnerLabelBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchPartnerLabelBtn == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirty-two lookups succeed. The root is passed twice, once as
      // rootView and once as containerRoot, so both fields refer to the same view.
      return new ActivityExamReviewBinding((ConstraintLayout) rootView, answerContent,
          autoRenderFirstEnMsgLabel, autoRenderFirstEnMsgSwitch, cancel, checkContainer,
          containerRoot, containerSettings, binding_containerSpeak, contentContainer, controlBtn,
          csaIndicator, drop, endContainer, exit, lhsBtn, lock, msgContainer, next, progress,
          reborn, recContainer, recCountdownIndicator, recordingContainer, recordingIndicator,
          rhsBtn, save, send, settings, stop, switchPartnerLabel, switchPartnerLabelBtn, title,
          toolbar);
    }
    // Example: if a root lacks both cancel and toolbar, the block exits while id still equals
    // ViewIds.cancel, because cancel is checked earlier. The message names cancel only, and
    // toolbar is never checked. getResourceName turns the int into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
