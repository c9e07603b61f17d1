/*
 * Holds typed references to the views of a congratulation screen rooted in a NestedScrollView: a
 * Lottie animation, back and next text, two images, tips text, and two included sub-layouts, each
 * wrapped in its own binding. inflate builds the tree and calls bind. bind looks up each child in
 * turn and stops at the first missing one, throwing with that id's resource name. The constructor
 * only stores results, so each public field is non-null once construction succeeds.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class ActivitySelvoDexCongratulateBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LottieAnimationView anim;

  @NonNull
  public final TextView back;

  @NonNull
  public final LayoutSelvoDexCongratulateCardBinding containerCard;

  @NonNull
  public final LayoutSelvoDexCongratulateTopicBinding containerTopic;

  @NonNull
  public final AppCompatImageView emoji;

  @NonNull
  public final AppCompatImageView header;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView nextTopicTips;

  private ActivitySelvoDexCongratulateBinding(@NonNull NestedScrollView rootView,
      @NonNull LottieAnimationView anim, @NonNull TextView back,
      @NonNull LayoutSelvoDexCongratulateCardBinding containerCard,
      @NonNull LayoutSelvoDexCongratulateTopicBinding containerTopic,
      @NonNull AppCompatImageView emoji, @NonNull AppCompatImageView header, @NonNull TextView next,
      @NonNull TextView nextTopicTips) {
    this.rootView = rootView;
    this.anim = anim;
    this.back = back;
    this.containerCard = containerCard;
    this.containerTopic = containerTopic;
    this.emoji = emoji;
    this.header = header;
    this.next = next;
    this.nextTopicTips = nextTopicTips;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelvoDexCongratulateBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelvoDexCongratulateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards, so the returned binding always wraps the
    // layout's own top view. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.activity_ai_speak_congratulate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelvoDexCongratulateBinding bind(@NonNull View rootView) {
    // Remembers the last id looked up, for the error message after the block.
    int id;
    // A null lookup breaks out of this block, past the return, into the code that throws.
    missingId: {
      id = ViewIds.anim;
      LottieAnimationView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = ViewIds.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ViewIds.container_card;
      // An included sub-layout is first found as a plain View.
      View containerCard = ViewBindings.findChildViewById(rootView, id);
      if (containerCard == null) {
        break missingId;
      }
      // The nested bind makes its own checks on views inside the card, so a view missing there
      // fails within that call.
      LayoutSelvoDexCongratulateCardBinding binding_containerCard = LayoutSelvoDexCongratulateCardBinding.bind(containerCard);

      id = ViewIds.container_topic;
      View containerTopic = ViewBindings.findChildViewById(rootView, id);
      if (containerTopic == null) {
        break missingId;
      }
      LayoutSelvoDexCongratulateTopicBinding binding_containerTopic = LayoutSelvoDexCongratulateTopicBinding.bind(containerTopic);

      id = ViewIds.emoji;
      AppCompatImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = ViewIds.header;
      AppCompatImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = ViewIds.next_topic_tips;
      TextView nextTopicTips = ViewBindings.findChildViewById(rootView, id);
      if (nextTopicTips == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView.
      return new ActivitySelvoDexCongratulateBinding((NestedScrollView) rootView, anim, back,
          binding_containerCard, binding_containerTopic, emoji, header, next, nextTopicTips);
    }
    // Only the first missing id in lookup order is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
