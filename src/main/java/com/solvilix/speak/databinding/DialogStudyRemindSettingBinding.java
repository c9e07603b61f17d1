/*
 * Binds the dialog_study_remind_setting layout, a LinearLayout root, and exposes a close
 * ImageView, a NumberPickerView and a TextView as final fields. inflate creates the tree and
 * passes its root to bind. bind finds the three children by id in the order iv_close, picker,
 * tv_set and throws a NullPointerException naming the first one absent.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.NumberPickerView;

public final class DialogStudyRemindSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * findChildViewById's generic result is assigned to NumberPickerView. A view with id picker of
   * some other class would therefore make bind throw a ClassCastException, not return a binding.
   */
  @NonNull
  public final NumberPickerView picker;

  @NonNull
  public final TextView tvSet;

  private DialogStudyRemindSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull NumberPickerView picker, @NonNull TextView tvSet) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.picker = picker;
    this.tvSet = tvSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStudyRemindSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStudyRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root without attaching it. parent is needed only for layout params, or
    // for addView when attachToParent is true, in which case it must not be null.
    View root = inflater.inflate(R.layout.dialog_study_remind_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStudyRemindSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.picker;
      NumberPickerView picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      id = R.id.tv_set;
      TextView tvSet = ViewBindings.findChildViewById(rootView, id);
      if (tvSet == null) {
        break missingId;
      }

      // The root cast is done last, so a missing child is reported before a wrong root type would
      // be.
      return new DialogStudyRemindSettingBinding((LinearLayout) rootView, ivClose, picker,
          tvSet);
    }
    // Reached only by a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
