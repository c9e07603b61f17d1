/*
 * Binds the time picker dialog's hour and minute NumberPickers and its two text buttons. Only bind
 * is provided, so the caller inflates the layout and passes in its root, which must be a
 * LinearLayout for the final cast to succeed.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binding for the dialog_extensive_time_picker layout: hour and minute pickers with cancel and
 * confirm.
 */
public final class DialogExtensiveTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView negative;

  @NonNull
  public final NumberPicker pickerHour;

  @NonNull
  public final NumberPicker pickerMinute;

  @NonNull
  public final TextView positive;

  private DialogExtensiveTimePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView negative,
      @NonNull NumberPicker pickerHour, @NonNull NumberPicker pickerMinute, @NonNull TextView positive) {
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
  public static DialogExtensiveTimePickerBinding bind(@NonNull View rootView) {
    TextView negative = ViewBindings.findChildViewById(rootView, R.id.negative);
    NumberPicker pickerHour = ViewBindings.findChildViewById(rootView, R.id.picker_hour);
    NumberPicker pickerMinute = ViewBindings.findChildViewById(rootView, R.id.picker_minute);
    TextView positive = ViewBindings.findChildViewById(rootView, R.id.positive);
    // All four lookups finish before one combined check, so the exception text carries the root's
    // resource name from getId rather than the id of the child that was missing. When it fires,
    // negative, picker_hour, picker_minute and positive each have to be checked by hand.
    if (negative == null || pickerHour == null || pickerMinute == null || positive == null) {
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(rootView.getId()));
    }
    return new DialogExtensiveTimePickerBinding((LinearLayout) rootView, negative, pickerHour, pickerMinute, positive);
  }
}
