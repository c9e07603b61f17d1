/*
 * Binds the views of the dialog_speak_practice_speed_setting layout, a LinearLayout root with a
 * radio group, five radio buttons and a text view, to final fields. inflate builds the view tree
 * and hands its root to bind. bind looks up the seven children by id in field order and builds the
 * holder only when all are found. Otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class DialogSpeakPracticeSpeedSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind gets it by casting the passed view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * play_speed_rate and the speed_ ids are the same R.id constants that
   * DialogSpeakPracticeSettingV2Binding looks up. Each bind searches only the tree it is given, so
   * the two dialogs do not pick up each other's views.
   */
  @NonNull
  public final RadioGroup playSpeedRate;

  @NonNull
  public final RadioButton speed100;

  @NonNull
  public final RadioButton speed120;

  @NonNull
  public final RadioButton speed150;

  @NonNull
  public final RadioButton speed50;

  @NonNull
  public final RadioButton speed80;

  /**
   * tvSpeedChange is the last lookup, so it is reported missing only after the six earlier views
   * were all found.
   */
  @NonNull
  public final TextView tvSpeedChange;

  private DialogSpeakPracticeSpeedSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup playSpeedRate, @NonNull RadioButton speed100,
      @NonNull RadioButton speed120, @NonNull RadioButton speed150, @NonNull RadioButton speed50,
      @NonNull RadioButton speed80, @NonNull TextView tvSpeedChange) {
    this.rootView = rootView;
    this.playSpeedRate = playSpeedRate;
    this.speed100 = speed100;
    this.speed120 = speed120;
    this.speed150 = speed150;
    this.speed50 = speed50;
    this.speed80 = speed80;
    this.tvSpeedChange = tvSpeedChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeakPracticeSpeedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeakPracticeSpeedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned View is the layout root, which bind
    // expects. When attachToParent is true, parent must not be null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.dialog_speak_practice_speed_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeakPracticeSpeedSettingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so the message after the block names the view
    // whose lookup failed.
    int id;
    missingId: {
      id = R.id.play_speed_rate;
      RadioGroup playSpeedRate = ViewBindings.findChildViewById(rootView, id);
      if (playSpeedRate == null) {
        break missingId;
      }

      id = R.id.speed_100;
      RadioButton speed100 = ViewBindings.findChildViewById(rootView, id);
      if (speed100 == null) {
        break missingId;
      }

      id = R.id.speed_120;
      RadioButton speed120 = ViewBindings.findChildViewById(rootView, id);
      if (speed120 == null) {
        break missingId;
      }

      id = R.id.speed_150;
      RadioButton speed150 = ViewBindings.findChildViewById(rootView, id);
      if (speed150 == null) {
        break missingId;
      }

      id = R.id.speed_50;
      RadioButton speed50 = ViewBindings.findChildViewById(rootView, id);
      if (speed50 == null) {
        break missingId;
      }

      id = R.id.speed_80;
      RadioButton speed80 = ViewBindings.findChildViewById(rootView, id);
      if (speed80 == null) {
        break missingId;
      }

      id = R.id.tv_speed_change;
      TextView tvSpeedChange = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedChange == null) {
        break missingId;
      }

      // Built only after all seven lookups succeed. The LinearLayout cast comes last.
      return new DialogSpeakPracticeSpeedSettingBinding((LinearLayout) rootView, playSpeedRate,
          speed100, speed120, speed150, speed50, speed80, tvSpeedChange);
    }
    // The resource name is resolved only on failure and becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
