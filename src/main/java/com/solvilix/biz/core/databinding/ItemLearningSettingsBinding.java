/*
 * Binds a two-TextView list item, a label and a state text under a LinearLayout root, to typed
 * fields. The inflate overloads produce the view tree and delegate to bind, which is also the
 * entry point for a tree inflated elsewhere.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class ItemLearningSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView learningSettingsLabel;

  @NonNull
  public final TextView learningSettingsState;

  /**
   * Only bind calls this, after both text views have been found.
   */
  private ItemLearningSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView learningSettingsLabel, @NonNull TextView learningSettingsState) {
    this.rootView = rootView;
    this.learningSettingsLabel = learningSettingsLabel;
    this.learningSettingsState = learningSettingsState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearningSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearningSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment happens once, through addView, when attachToParent
    // is true. That case needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_learning_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearningSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label is looked up before the state. When both are absent the exception names the label,
    // since the block is left at the first null.
    missingId: {
      id = ViewIds.learning_settings_label;
      TextView learningSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (learningSettingsLabel == null) {
        break missingId;
      }

      id = ViewIds.learning_settings_state;
      TextView learningSettingsState = ViewBindings.findChildViewById(rootView, id);
      if (learningSettingsState == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemLearningSettingsBinding((LinearLayout) rootView, learningSettingsLabel,
          learningSettingsState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
