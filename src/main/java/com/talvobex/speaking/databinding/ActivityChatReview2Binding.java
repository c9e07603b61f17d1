/*
 * Wraps the view tree of the activity_chat_review2 layout in typed, non-null references so callers
 * can reach its views without doing their own lookups. Callers get an instance in one of two ways.
 * inflate inflates the layout and passes the root to bind, or bind can be called directly on a
 * root the caller already holds. bind resolves each view id in a fixed order and wraps the six
 * included sub-layouts in their own binding classes. It either returns an instance with every
 * field filled or throws on the first id it cannot find, and after construction the object only
 * holds references.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvobex.speaking.biz2.moses.cview.BackdropBlurFrameLayout;
import com.talvobex.speaking.biz2.moses.cview.MosesProgressBar;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ActivityChatReview2Binding implements ViewBinding {
  /**
   * Outermost view, exposed through getRoot. bind casts the root to ConstraintLayout, so a root of
   * any other type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Included sub-layout held as its own binding object, so its inner views are reached through it
   * rather than through fields here. containerTaskTips, followMeCheckContainer, howToDoContainer,
   * recContainer and recordingContainer work the same way.
   */
  @NonNull
  public final LayoutChatCheckBinding checkContainer;

  @NonNull
  public final ConstraintLayout containerBlur;

  @NonNull
  public final LayoutChatReviewTaskTipsBinding containerTaskTips;

  @NonNull
  public final BackdropBlurFrameLayout containerToolbar;

  @NonNull
  public final LayoutChatFollowMeCheckBinding followMeCheckContainer;

  @NonNull
  public final LayoutChatHowToDoBinding howToDoContainer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ImageView ivHeadAi;

  @NonNull
  public final RecyclerView msgContainer;

  @NonNull
  public final MosesProgressBar process;

  @NonNull
  public final LayoutChatControllerBinding recContainer;

  @NonNull
  public final LayoutChatRecordingBinding recordingContainer;

  @NonNull
  public final AppCompatImageView stageBackground;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which checks every argument for null before
   * calling this.
   */
  private ActivityChatReview2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutChatCheckBinding checkContainer, @NonNull ConstraintLayout containerBlur,
      @NonNull LayoutChatReviewTaskTipsBinding containerTaskTips,
      @NonNull BackdropBlurFrameLayout containerToolbar,
      @NonNull LayoutChatFollowMeCheckBinding followMeCheckContainer,
      @NonNull LayoutChatHowToDoBinding howToDoContainer, @NonNull AppCompatImageView ivBack,
      @NonNull ImageView ivHeadAi, @NonNull RecyclerView msgContainer,
      @NonNull MosesProgressBar process, @NonNull LayoutChatControllerBinding recContainer,
      @NonNull LayoutChatRecordingBinding recordingContainer,
      @NonNull AppCompatImageView stageBackground, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.checkContainer = checkContainer;
    this.containerBlur = containerBlur;
    this.containerTaskTips = containerTaskTips;
    this.containerToolbar = containerToolbar;
    this.followMeCheckContainer = followMeCheckContainer;
    this.howToDoContainer = howToDoContainer;
    this.ivBack = ivBack;
    this.ivHeadAi = ivHeadAi;
    this.msgContainer = msgContainer;
    this.process = process;
    this.recContainer = recContainer;
    this.recordingContainer = recordingContainer;
    this.stageBackground = stageBackground;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityChatReview2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater with attachToRoot false, so the root gets layout params built
   * for parent without being added. It is added separately only when attachToParent is true, which
   * means a null parent combined with true fails at addView.
   */
  @NonNull
  public static ActivityChatReview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_chat_review2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatReview2Binding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when any check breaks out of the labeled block, id
    // still holds the one that failed. The error message after the block depends on this.
    int id;
    missingId: {
      id = ViewIds.check_container;
      // Included layouts are first found as plain Views and then passed to their own bind, which
      // can throw in turn if one of its required views is missing.
      View checkContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkContainer == null) {
        break missingId;
      }
      LayoutChatCheckBinding binding_checkContainer = LayoutChatCheckBinding.bind(checkContainer);

      id = ViewIds.container_blur;
      // The result is typed to the local variable, so a view with this id but a different class
      // fails with ClassCastException rather than the missing-id error.
      ConstraintLayout containerBlur = ViewBindings.findChildViewById(rootView, id);
      if (containerBlur == null) {
        break missingId;
      }

      id = ViewIds.container_task_tips;
      View containerTaskTips = ViewBindings.findChildViewById(rootView, id);
      if (containerTaskTips == null) {
        break missingId;
      }
      LayoutChatReviewTaskTipsBinding binding_containerTaskTips = LayoutChatReviewTaskTipsBinding.bind(containerTaskTips);

      id = ViewIds.container_toolbar;
      BackdropBlurFrameLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      id = ViewIds.follow_me_check_container;
      View followMeCheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (followMeCheckContainer == null) {
        break missingId;
      }
      LayoutChatFollowMeCheckBinding binding_followMeCheckContainer = LayoutChatFollowMeCheckBinding.bind(followMeCheckContainer);

      id = ViewIds.how_to_do_container;
      View howToDoContainer = ViewBindings.findChildViewById(rootView, id);
      if (howToDoContainer == null) {
        break missingId;
      }
      LayoutChatHowToDoBinding binding_howToDoContainer = LayoutChatHowToDoBinding.bind(howToDoContainer);

      id = ViewIds.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.iv_head_ai;
      ImageView ivHeadAi = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAi == null) {
        break missingId;
      }

      id = ViewIds.msg_container;
      RecyclerView msgContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgContainer == null) {
        break missingId;
      }

      id = ViewIds.process;
      MosesProgressBar process = ViewBindings.findChildViewById(rootView, id);
      if (process == null) {
        break missingId;
      }

      id = ViewIds.rec_container;
      View recContainer = ViewBindings.findChildViewById(rootView, id);
      if (recContainer == null) {
        break missingId;
      }
      LayoutChatControllerBinding binding_recContainer = LayoutChatControllerBinding.bind(recContainer);

      id = ViewIds.recording_container;
      View recordingContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingContainer == null) {
        break missingId;
      }
      LayoutChatRecordingBinding binding_recordingContainer = LayoutChatRecordingBinding.bind(recordingContainer);

      id = ViewIds.stage_background;
      AppCompatImageView stageBackground = ViewBindings.findChildViewById(rootView, id);
      if (stageBackground == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The root is cast to ConstraintLayout only
      // now, after every child has been found.
      return new ActivityChatReview2Binding((ConstraintLayout) rootView, binding_checkContainer,
          containerBlur, binding_containerTaskTips, containerToolbar, binding_followMeCheckContainer,
          binding_howToDoContainer, ivBack, ivHeadAi, msgContainer, process, binding_recContainer,
          binding_recordingContainer, stageBackground, tvTitle);
    }
    // Example: if check_container resolves but container_blur does not, the block exits with id
    // equal to ViewIds.container_blur, and the message ends with that id's full resource name.
    // Views later in the order are never checked, so only the first gap is reported. An exception
    // is thrown instead of returning null, which keeps the @NonNull contract.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
