/*
 * Binds the layout_cellular_data_using_remind layout: a ConstraintLayout with a title, content, a
 * checkbox, cancel and confirm texts, a divider and an image. inflate creates the tree and hands
 * the root to bind, which fetches the seven children one by one through b_2.a in a fixed order.
 * The first null result stops binding with an exception naming that id. Otherwise all seven
 * children and the root are stored in final fields.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import g2.a_2;
import g2.b_2;

public final class LayoutCellularDataUsingRemindBinding implements a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView content;

  /**
   * Kept as a plain View, so a view of any type under that id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView wifi;

  private LayoutCellularDataUsingRemindBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull CheckBox checkbox, @NonNull TextView confirm,
      @NonNull TextView content, @NonNull View divider, @NonNull TextView title,
      @NonNull ImageView wifi) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.checkbox = checkbox;
    this.confirm = confirm;
    this.content = content;
    this.divider = divider;
    this.title = title;
    this.wifi = wifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCellularDataUsingRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCellularDataUsingRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the tree detached; parent, when given, only provides layout params.
    View root = inflater.inflate(R.layout.layout_cellular_data_using_remind, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCellularDataUsingRemindBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // The seven lookups run in the order cancel, checkbox, confirm, content, divider, title, wifi.
    // If both title and wifi are absent, only title is reported, because the block exits at the
    // first null.
    missingId: {
      id = R.id.cancel;
      TextView cancel = b_2.a(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = b_2.a(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = b_2.a(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = b_2.a(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = b_2.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wifi;
      ImageView wifi = b_2.a(rootView, id);
      if (wifi == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutCellularDataUsingRemindBinding((ConstraintLayout) rootView, cancel, checkbox,
          confirm, content, divider, title, wifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
