/*
 * Binds the item_today_single_intensive_plan layout: a CardView root with a button text, a
 * LinearLayout container, a cover, two platform ImageViews (delete and mark), progress text and
 * bar, a tag image and four more TextViews. inflate creates the view tree and passes it to bind.
 * bind resolves eleven children in a fixed order, casts the root to CardView for both getRoot()
 * and card, and returns a binding only when every child is found. Otherwise it throws with the
 * resource name of the first missing ID.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTodaySingleIntensivePlanBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btn;

  /**
   * Refers to the same CardView as rootView. It is taken by casting the root, not by an ID lookup.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final android.widget.ImageView delete;

  /**
   * Like delete, mark is the platform android.widget.ImageView, not the custom ImageView used for
   * cover and tag.
   */
  @NonNull
  public final android.widget.ImageView mark;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final com.solvilix.ui.cview.iv.ImageView tag;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView todayFinish;

  @NonNull
  public final TextView topicTitle;

  private ItemTodaySingleIntensivePlanBinding(@NonNull CardView rootView, @NonNull TextView btn,
      @NonNull CardView card, @NonNull LinearLayout container, @NonNull ImageView cover,
      @NonNull android.widget.ImageView delete, @NonNull android.widget.ImageView mark,
      @NonNull TextView progress, @NonNull ProgressBar progressBar,
      @NonNull com.solvilix.ui.cview.iv.ImageView tag, @NonNull TextView timeLeft,
      @NonNull TextView title, @NonNull TextView todayFinish, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.btn = btn;
    this.card = card;
    this.container = container;
    this.cover = cover;
    this.delete = delete;
    this.mark = mark;
    this.progress = progress;
    this.progressBar = progressBar;
    this.tag = tag;
    this.timeLeft = timeLeft;
    this.title = title;
    this.todayFinish = todayFinish;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodaySingleIntensivePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodaySingleIntensivePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so it keeps layout params from parent. Adding it by
    // hand when attachToParent is true requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_today_single_intensive_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodaySingleIntensivePlanBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break reports exactly the first child
    // that was not found.
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // The cast comes after the btn lookup. If btn is missing, the missing-ID exception wins; if
      // btn is present and the root is not a CardView, ClassCastException is thrown here instead.
      CardView card = (CardView) rootView;

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.delete;
      android.widget.ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.mark;
      android.widget.ImageView mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tag;
      // The tag view in the layout must be an instance of com.solvilix.ui.cview.iv.ImageView,
      // because the inferred type of findChildViewById is checked on assignment.
      com.solvilix.ui.cview.iv.ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.today_finish;
      TextView todayFinish = ViewBindings.findChildViewById(rootView, id);
      if (todayFinish == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeeded. card and the root argument are the same
      // object.
      return new ItemTodaySingleIntensivePlanBinding((CardView) rootView, btn, card, container,
          cover, delete, mark, progress, progressBar, tag, timeLeft, title, todayFinish,
          topicTitle);
    }
    // Produces text such as package:id/topic_title when topic_title is the first missing child. An
    // ID without a resource name would instead raise Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
