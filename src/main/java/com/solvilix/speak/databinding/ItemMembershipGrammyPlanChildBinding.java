/*
 * Wraps the item_membership_grammy_plan_child layout: inflate builds it, and bind looks up ten
 * required children under the LinearLayout root, keeping each in a final public field. Lookups go
 * cover, day_1 to day_3, num, subtitle_1 to subtitle_3, time, then title. The first one missing
 * ends the search and throws a NullPointerException that names its id, so no partial binding is
 * returned. Parent and attach choices are made at inflate time only.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMembershipGrammyPlanChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the project's own ImageView class, not android.widget.ImageView, so casts and calls
   * elsewhere must match that type.
   */
  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView day1;

  @NonNull
  public final TextView day2;

  @NonNull
  public final TextView day3;

  @NonNull
  public final TextView num;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView subtitle3;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemMembershipGrammyPlanChildBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cover, @NonNull TextView day1, @NonNull TextView day2,
      @NonNull TextView day3, @NonNull TextView num, @NonNull TextView subtitle1,
      @NonNull TextView subtitle2, @NonNull TextView subtitle3, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.num = num;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.subtitle3 = subtitle3;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMembershipGrammyPlanChildBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMembershipGrammyPlanChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps the parent-based layout params while
    // attaching only once; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_membership_grammy_plan_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMembershipGrammyPlanChildBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cover;
      // Each lookup searches the descendants of rootView; a null result means that id is absent
      // from the inflated tree.
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.day_1;
      TextView day1 = ViewBindings.findChildViewById(rootView, id);
      if (day1 == null) {
        break missingId;
      }

      id = R.id.day_2;
      TextView day2 = ViewBindings.findChildViewById(rootView, id);
      if (day2 == null) {
        break missingId;
      }

      id = R.id.day_3;
      TextView day3 = ViewBindings.findChildViewById(rootView, id);
      if (day3 == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.subtitle_1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.subtitle_2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.subtitle_3;
      TextView subtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle3 == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; otherwise it throws
      // ClassCastException before any field is set.
      return new ItemMembershipGrammyPlanChildBinding((LinearLayout) rootView, cover, day1, day2,
          day3, num, subtitle1, subtitle2, subtitle3, time, title);
    }
    // Reached only by a break, with id still set to the lookup that failed; e.g. if day_1 and
    // day_2 are found but day_3 is null, the message names day_3 and later views are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
