/*
 * Binds the item_today_single_album_plan layout, whose CardView root holds a cover, a delete icon,
 * expand and progress texts, a ProgressBar, a RecyclerView, a tag image and three more TextViews.
 * inflate builds the view tree and hands it to bind. bind looks up nine children in a fixed order
 * and returns a binding only when every one of them is found; otherwise it throws with the first
 * missing ID. The card field and getRoot() refer to the same CardView object.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTodaySingleAlbumPlanBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child, so no
   * card ID is ever looked up.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final android.widget.ImageView delete;

  @NonNull
  public final TextView expand;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound as com.solvilix.ui.cview.iv.ImageView, the same class as cover. The view in the layout
   * must be an instance of that class for the assignment in bind to succeed.
   */
  @NonNull
  public final com.solvilix.ui.cview.iv.ImageView tag;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView todayFinish;

  private ItemTodaySingleAlbumPlanBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView cover, @NonNull android.widget.ImageView delete,
      @NonNull TextView expand, @NonNull TextView progress, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull com.solvilix.ui.cview.iv.ImageView tag,
      @NonNull TextView timeLeft, @NonNull TextView title, @NonNull TextView todayFinish) {
    this.rootView = rootView;
    this.card = card;
    this.cover = cover;
    this.delete = delete;
    this.expand = expand;
    this.progress = progress;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tag = tag;
    this.timeLeft = timeLeft;
    this.title = title;
    this.todayFinish = todayFinish;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodaySingleAlbumPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodaySingleAlbumPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so it still takes layout params from parent. It is added by
    // hand only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_today_single_album_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodaySingleAlbumPlanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching. A break therefore leaves id holding the
    // first child that was not found, and nothing after that break is searched.
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException before any missing-ID check can report.
      CardView card = (CardView) rootView;

      id = R.id.cover;
      // The cover is the custom ImageView from com.solvilix.ui.cview.iv, while delete below is the
      // platform ImageView. Keep these types matching the layout XML.
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.delete;
      android.widget.ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.expand;
      TextView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // findChildViewById returns a type inferred from the assignment, so the tag view in the
      // layout must be a com.solvilix.ui.cview.iv.ImageView or the assignment fails with
      // ClassCastException.
      id = R.id.tag;
      // The tag is a third ImageView type, from com.solvilix.speak.misc.cview.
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

      // Reached only when all nine lookups returned non-null views, so every field of the new
      // binding is set.
      return new ItemTodaySingleAlbumPlanBinding((CardView) rootView, card, cover, delete, expand,
          progress, progressBar, recyclerView, tag, timeLeft, title, todayFinish);
    }
    // getResourceName turns the int ID into text of the form package:id/name. For example, if only
    // time_left is absent, the message ends in id/time_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
