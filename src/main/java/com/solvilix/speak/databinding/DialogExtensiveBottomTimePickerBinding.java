/*
 * Gives typed access to the two number pickers and two text actions of the
 * dialog_extensive_bottom_time_picker layout, whose root must be a LinearLayout. The inflate
 * overloads create the layout and pass its root to bind. bind finds the four children by id in a
 * fixed order and either builds the binding or throws with the first missing id.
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
import com.solvilix.speak.misc.cview.NumberPickerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogExtensiveBottomTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView negative;

  /**
   * NumberPickerView is imported from the misc.cview package, so the cast in bind needs the
   * picker_hour view to be that type.
   */
  @NonNull
  public final NumberPickerView pickerHour;

  @NonNull
  public final NumberPickerView pickerMinute;

  @NonNull
  public final TextView positive;

  private DialogExtensiveBottomTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView negative, @NonNull NumberPickerView pickerHour,
      @NonNull NumberPickerView pickerMinute, @NonNull TextView positive) {
    this.rootView = rootView;
    this.negative = negative;
    this.pickerHour = pickerHour;
    this.pickerMinute = pickerMinute;
    this.positive = positive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExtensiveBottomTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExtensiveBottomTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root, not the parent. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_extensive_bottom_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExtensiveBottomTimePickerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.negative;
      TextView negative = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.picker_hour;
      NumberPickerView pickerHour = (NumberPickerView) ViewBindings.findChildViewById(rootView, id);
      if (pickerHour == null) {
        break missingId;
      }

      id = R.id.picker_minute;
      NumberPickerView pickerMinute = (NumberPickerView) ViewBindings.findChildViewById(rootView, id);
      if (pickerMinute == null) {
        break missingId;
      }

      id = R.id.positive;
      TextView positive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException unless the root is a LinearLayout.
      return new DialogExtensiveBottomTimePickerBinding((LinearLayout) rootView, negative,
          pickerHour, pickerMinute, positive);
    }
    // id holds the first lookup that failed; for example, picker_hour is reported when both
    // pickers are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
