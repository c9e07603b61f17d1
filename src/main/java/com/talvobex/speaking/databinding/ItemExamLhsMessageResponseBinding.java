/*
 * Gives typed access to the twelve required child views of item_exam_lhs_message_response under a
 * LinearLayout root, five of them AppCompatImageViews. inflate creates the tree detached,
 * optionally attaches it, and always hands it to bind. bind resolves each child in field order and
 * builds the binding only when every one is present, so callers never receive a partly filled
 * instance.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvobex.speaking.base.view.WordSelectionView;
import com.solvilix.ui.cview.iv.ImageView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for item_exam_lhs_message_response; ivHeadAi is the ImageView from
 * com.solvilix.ui.cview.iv, not the android.widget one, and tvVoiceContent is a WordSelectionView.
 */
public final class ItemExamLhsMessageResponseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerMsg;

  @NonNull
  public final ImageView ivHeadAi;

  @NonNull
  public final AppCompatImageView ivPaste;

  @NonNull
  public final AppCompatImageView ivSpeaker;

  @NonNull
  public final AppCompatImageView ivTranslationLoading;

  /**
   * The same iv_voice id is a LottieAnimationView in ItemExamLhsMessageResponse2Binding. Each
   * binding's field type follows only its own layout, so the two are not interchangeable.
   */
  @NonNull
  public final AppCompatImageView ivVoice;

  @NonNull
  public final AppCompatImageView ivVoiceTranslation;

  @NonNull
  public final WordSelectionView tvVoiceContent;

  @NonNull
  public final TextView tvVoiceContentCn;

  /**
   * Declared as plain View, so the view at tv_voice_content_cn_line may be of any class; bind
   * checks only that it exists.
   */
  @NonNull
  public final View tvVoiceContentCnLine;

  @NonNull
  public final TextView tvVoiceDuration;

  @NonNull
  public final TextView tvVoiceToText;

  /**
   * Private: instances come only from bind, after all twelve lookups have passed.
   */
  private ItemExamLhsMessageResponseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerMsg, @NonNull ImageView ivHeadAi,
      @NonNull AppCompatImageView ivPaste, @NonNull AppCompatImageView ivSpeaker,
      @NonNull AppCompatImageView ivTranslationLoading, @NonNull AppCompatImageView ivVoice,
      @NonNull AppCompatImageView ivVoiceTranslation, @NonNull WordSelectionView tvVoiceContent,
      @NonNull TextView tvVoiceContentCn, @NonNull View tvVoiceContentCnLine,
      @NonNull TextView tvVoiceDuration, @NonNull TextView tvVoiceToText) {
    this.rootView = rootView;
    this.containerMsg = containerMsg;
    this.ivHeadAi = ivHeadAi;
    this.ivPaste = ivPaste;
    this.ivSpeaker = ivSpeaker;
    this.ivTranslationLoading = ivTranslationLoading;
    this.ivVoice = ivVoice;
    this.ivVoiceTranslation = ivVoiceTranslation;
    this.tvVoiceContent = tvVoiceContent;
    this.tvVoiceContentCn = tvVoiceContentCn;
    this.tvVoiceContentCnLine = tvVoiceContentCnLine;
    this.tvVoiceDuration = tvVoiceDuration;
    this.tvVoiceToText = tvVoiceToText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamLhsMessageResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached; the caller attaches getRoot() where
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamLhsMessageResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached so that inflate returns the layout root, not the parent. addView then attaches
    // on request and throws if parent is null while attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_exam_lhs_message_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamLhsMessageResponseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // One break from any failed check skips the rest of the block, including the return, and lands
    // on the error code below with id naming that view.
    missingId: {
      id = ViewIds.container_msg;
      // containerMsg is checked first, so if it is absent no other view is looked up and the
      // message names container_msg.
      LinearLayout containerMsg = ViewBindings.findChildViewById(rootView, id);
      if (containerMsg == null) {
        break missingId;
      }

      id = ViewIds.iv_head_ai;
      // The view must be the com.solvilix.ui.cview.iv ImageView type, or the generic lookup fails
      // with ClassCastException on assignment.
      ImageView ivHeadAi = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAi == null) {
        break missingId;
      }

      id = ViewIds.iv_paste;
      AppCompatImageView ivPaste = ViewBindings.findChildViewById(rootView, id);
      if (ivPaste == null) {
        break missingId;
      }

      id = ViewIds.iv_speaker;
      AppCompatImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = ViewIds.iv_translation_loading;
      AppCompatImageView ivTranslationLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslationLoading == null) {
        break missingId;
      }

      id = ViewIds.iv_voice;
      AppCompatImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = ViewIds.iv_voice_translation;
      AppCompatImageView ivVoiceTranslation = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceTranslation == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_content;
      // Like ivHeadAi, this lookup throws ClassCastException rather than returning null if
      // tv_voice_content is not a WordSelectionView.
      WordSelectionView tvVoiceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceContent == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_content_cn;
      TextView tvVoiceContentCn = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceContentCn == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_content_cn_line;
      // Because the target type is View, this lookup cannot fail on class, only on absence; a
      // missing line view still aborts the whole bind.
      View tvVoiceContentCnLine = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceContentCnLine == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_duration;
      TextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDuration == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_to_text;
      TextView tvVoiceToText = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceToText == null) {
        break missingId;
      }

      // All twelve views were found; this cast requires the root to be a LinearLayout, else
      // ClassCastException.
      return new ItemExamLhsMessageResponseBinding((LinearLayout) rootView, containerMsg, ivHeadAi,
          ivPaste, ivSpeaker, ivTranslationLoading, ivVoice, ivVoiceTranslation, tvVoiceContent,
          tvVoiceContentCn, tvVoiceContentCnLine, tvVoiceDuration, tvVoiceToText);
    }
    // Turns the failing id into its package-qualified name. For example, a layout lacking both
    // iv_paste and tv_voice_duration yields a message naming only iv_paste.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
