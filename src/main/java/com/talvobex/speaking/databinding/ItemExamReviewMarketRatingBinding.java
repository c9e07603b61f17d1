/*
 * Inflates item_exam_review_market_rating and binds its LinearLayout root to seven children: three
 * title TextViews, two LinearLayout containers, and the positive and negative TextViews. Both
 * inflate overloads finish in bind, which searches the IDs one after another in a fixed order and
 * only then calls the private constructor, so a constructed instance never holds a null field. If
 * any lookup returns null, bind stops at once and throws a NullPointerException. Its message
 * carries the resource name of that ID, which the root's Resources derive from the int ID.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemExamReviewMarketRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choiceTitle;

  @NonNull
  public final LinearLayout containerChoice;

  @NonNull
  public final LinearLayout containerReason;

  @NonNull
  public final TextView endTitle;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  @NonNull
  public final TextView reasonTitle;

  /**
   * The constructor is private, so bind is the only way in; the fields are final and assigned
   * once.
   */
  private ItemExamReviewMarketRatingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView choiceTitle, @NonNull LinearLayout containerChoice,
      @NonNull LinearLayout containerReason, @NonNull TextView endTitle, @NonNull TextView negative,
      @NonNull TextView positive, @NonNull TextView reasonTitle) {
    this.rootView = rootView;
    this.choiceTitle = choiceTitle;
    this.containerChoice = containerChoice;
    this.containerReason = containerReason;
    this.endTitle = endTitle;
    this.negative = negative;
    this.positive = positive;
    this.reasonTitle = reasonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewMarketRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewMarketRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false and a non-null parent, the root gets the parent's layout params
    // without being attached. attachToParent true then needs parent to be non-null for addView.
    View root = inflater.inflate(LayoutIds.item_exam_review_market_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewMarketRatingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block gives every failed lookup one shared exit. id is reassigned before each
    // search, so after a break it names the view that was missing.
    missingId: {
      id = ViewIds.choice_title;
      TextView choiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (choiceTitle == null) {
        break missingId;
      }

      id = ViewIds.container_choice;
      LinearLayout containerChoice = ViewBindings.findChildViewById(rootView, id);
      if (containerChoice == null) {
        break missingId;
      }

      id = ViewIds.container_reason;
      LinearLayout containerReason = ViewBindings.findChildViewById(rootView, id);
      if (containerReason == null) {
        break missingId;
      }

      id = ViewIds.end_title;
      TextView endTitle = ViewBindings.findChildViewById(rootView, id);
      if (endTitle == null) {
        break missingId;
      }

      // For example, if choice_title through end_title are found but negative is absent, this
      // check breaks out, positive and reason_title are never searched, and the exception message
      // names negative.
      id = ViewIds.negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = ViewIds.positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = ViewIds.reason_title;
      TextView reasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (reasonTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new ItemExamReviewMarketRatingBinding((LinearLayout) rootView, choiceTitle,
          containerChoice, containerReason, endTitle, negative, positive, reasonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
