/*
 * Binds the foot row under the subtitles. `inflate` builds item_extensive_subtitle_foot, and
 * `bind` requires all nine children, then stores them with the LinearLayout root through the
 * private constructor. The three wrapper layouts are all bound at once, so every variant exists in
 * the tree together; the binding itself never chooses between them. The first missing child, in
 * lookup order, ends binding with a NullPointerException naming its id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solvilix.speak.R;

/**
 * Binds the row under the subtitles: the normal, cross-learning and cross-learning trial feet.
 */
public final class ItemExtensiveSubtitleFootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView rather than a Button, so only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView btnListenCarefully;

  @NonNull
  public final LinearLayout crossLearnFootWrapper;

  @NonNull
  public final LinearLayout crossLearnTrialFootWrapper;

  /**
   * Comes from the Lottie library. `bind` only checks that it exists and does not start or
   * configure any animation.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView more;

  @NonNull
  public final LinearLayout normalFootWrapper;

  @NonNull
  public final TextView tvHandAccount;

  @NonNull
  public final TextView tvListenCarefully;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so only `bind` constructs instances. It stores the nine references unchecked because
   * `bind` has already rejected nulls.
   */
  private ItemExtensiveSubtitleFootBinding(@NonNull LinearLayout rootView, @NonNull TextView btnListenCarefully, @NonNull LinearLayout crossLearnFootWrapper, @NonNull LinearLayout crossLearnTrialFootWrapper, @NonNull LottieAnimationView lottie, @NonNull TextView more, @NonNull LinearLayout normalFootWrapper, @NonNull TextView tvHandAccount, @NonNull TextView tvListenCarefully, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnListenCarefully = btnListenCarefully;
    this.crossLearnFootWrapper = crossLearnFootWrapper;
    this.crossLearnTrialFootWrapper = crossLearnTrialFootWrapper;
    this.lottie = lottie;
    this.more = more;
    this.normalFootWrapper = normalFootWrapper;
    this.tvHandAccount = tvHandAccount;
    this.tvListenCarefully = tvListenCarefully;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's XML layout_ attributes produce no layout params and the row
   * is not attached.
   */
  @NonNull
  public static ItemExtensiveSubtitleFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent only for layout params, never attaching during inflation, so `bind` gets the
   * row root rather than the parent. A requested attach follows through `addView`, which throws
   * NullPointerException on a null parent.
   */
  @NonNull
  public static ItemExtensiveSubtitleFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_extensive_subtitle_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtensiveSubtitleFootBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the shared error path can report it.
    int id;
    missingId: {
      // Lookups follow field order. For example, if only `lottie` is missing, the first three
      // checks pass, the fourth breaks out, and the message names `lottie`.
      id = R.id.btn_listen_carefully;
      TextView btnListenCarefully = ViewBindings.findChildViewById(rootView, id);
      if (btnListenCarefully == null) {
        break missingId;
      }

      id = R.id.cross_learn_foot_wrapper;
      LinearLayout crossLearnFootWrapper = ViewBindings.findChildViewById(rootView, id);
      if (crossLearnFootWrapper == null) {
        break missingId;
      }

      id = R.id.cross_learn_trial_foot_wrapper;
      LinearLayout crossLearnTrialFootWrapper = ViewBindings.findChildViewById(rootView, id);
      if (crossLearnTrialFootWrapper == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.normal_foot_wrapper;
      LinearLayout normalFootWrapper = ViewBindings.findChildViewById(rootView, id);
      if (normalFootWrapper == null) {
        break missingId;
      }

      id = R.id.tv_hand_account;
      TextView tvHandAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvHandAccount == null) {
        break missingId;
      }

      id = R.id.tv_listen_carefully;
      TextView tvListenCarefully = ViewBindings.findChildViewById(rootView, id);
      if (tvListenCarefully == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout root has a different type.
      return new ItemExtensiveSubtitleFootBinding((LinearLayout) rootView, btnListenCarefully, crossLearnFootWrapper, crossLearnTrialFootWrapper, lottie, more, normalFootWrapper, tvHandAccount, tvListenCarefully, tvTip);
    }
    // Reached only by a break, so `id` is the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
