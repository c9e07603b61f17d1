/*
 * Binds the views of the layout_extensive_review_native_subtitle layout to typed final fields, so
 * callers reach them without their own lookups. Both inflate overloads end in bind. bind looks up
 * eight required children by id in a fixed order and builds the instance only when every one is
 * found. The root must be an IndicatorWrapper, and the foot_container child is wrapped in its own
 * ItemExtensiveSubtitleFootBinding. A missing child stops binding with a NullPointerException that
 * names the first absent id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.wg.base.uicomponents.border.BorderLayout;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutExtensiveReviewNativeSubtitleBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is typed IndicatorWrapper because bind casts the root
   * view to that class.
   */
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final BorderLayout blTrialMessage;

  /**
   * A nested binding, not a plain View, so callers get the views inside foot_container through its
   * fields.
   */
  @NonNull
  public final ItemExtensiveSubtitleFootBinding footContainer;

  @NonNull
  public final TextView noSubtitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tipContainer;

  @NonNull
  public final AppCompatTextView tvAiTranslationTip;

  @NonNull
  public final AppCompatTextView tvOfficialTranslationTip;

  @NonNull
  public final TextView tvTrialMessage;

  private LayoutExtensiveReviewNativeSubtitleBinding(@NonNull IndicatorWrapper rootView,
      @NonNull BorderLayout blTrialMessage, @NonNull ItemExtensiveSubtitleFootBinding footContainer,
      @NonNull TextView noSubtitle, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout tipContainer, @NonNull AppCompatTextView tvAiTranslationTip,
      @NonNull AppCompatTextView tvOfficialTranslationTip, @NonNull TextView tvTrialMessage) {
    this.rootView = rootView;
    this.blTrialMessage = blTrialMessage;
    this.footContainer = footContainer;
    this.noSubtitle = noSubtitle;
    this.recyclerView = recyclerView;
    this.tipContainer = tipContainer;
    this.tvAiTranslationTip = tvAiTranslationTip;
    this.tvOfficialTranslationTip = tvOfficialTranslationTip;
    this.tvTrialMessage = tvTrialMessage;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveReviewNativeSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the inflated root is attached to nothing and receives no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveReviewNativeSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while a
    // non-null parent still supplies layout params. The view is then attached by hand. If
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_extensive_review_native_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveReviewNativeSubtitleBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // A break from this labeled block skips the return and falls through to the exception below.
    // Only a run in which all lookups succeed reaches the constructor.
    missingId: {
      id = R.id.bl_trial_message;
      BorderLayout blTrialMessage = ViewBindings.findChildViewById(rootView, id);
      if (blTrialMessage == null) {
        break missingId;
      }

      id = R.id.foot_container;
      View footContainer = ViewBindings.findChildViewById(rootView, id);
      if (footContainer == null) {
        break missingId;
      }
      // The found view is passed to the nested binding's bind, and the remaining lookups continue
      // against this root.
      ItemExtensiveSubtitleFootBinding footContainerBinding = ItemExtensiveSubtitleFootBinding.bind(footContainer);

      id = R.id.no_subtitle;
      TextView noSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (noSubtitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tip_container;
      LinearLayout tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      id = R.id.tv_ai_translation_tip;
      AppCompatTextView tvAiTranslationTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTranslationTip == null) {
        break missingId;
      }

      id = R.id.tv_official_translation_tip;
      AppCompatTextView tvOfficialTranslationTip = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialTranslationTip == null) {
        break missingId;
      }

      id = R.id.tv_trial_message;
      TextView tvTrialMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialMessage == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not an
      // IndicatorWrapper fails here with a ClassCastException.
      return new LayoutExtensiveReviewNativeSubtitleBinding((IndicatorWrapper) rootView,
          blTrialMessage, footContainerBinding, noSubtitle, recyclerView, tipContainer,
          tvAiTranslationTip, tvOfficialTranslationTip, tvTrialMessage);
    }
    // Example: if tip_container is absent, id still equals R.id.tip_container and the three later
    // lookups never run. getResourceName then turns that id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
