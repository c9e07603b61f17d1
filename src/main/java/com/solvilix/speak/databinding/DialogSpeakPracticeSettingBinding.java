/*
 * Collects the controls of the dialog_speak_practice_setting layout into typed fields under a
 * LinearLayout root: three LinearLayout rows, a RadioGroup with five RadioButtons, four
 * SwitchCompat toggles and a TextView. The inflate methods inflate the layout and give the root to
 * bind. bind looks up all fourteen children in a fixed order and throws a NullPointerException
 * naming the first absent ID. The class only holds references; reading or changing switch and
 * radio state is left to whoever holds the binding.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class DialogSpeakPracticeSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout autoRecording;

  @NonNull
  public final LinearLayout debug;

  @NonNull
  public final RadioGroup playSpeedRate;

  @NonNull
  public final LinearLayout prefect;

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

  @NonNull
  public final SwitchCompat switchAutoRecording;

  @NonNull
  public final SwitchCompat switchDebug;

  @NonNull
  public final SwitchCompat switchOpenTranslate;

  @NonNull
  public final SwitchCompat switchPrefect;

  @NonNull
  public final TextView tvNextAudio;

  private DialogSpeakPracticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout autoRecording, @NonNull LinearLayout debug,
      @NonNull RadioGroup playSpeedRate, @NonNull LinearLayout prefect,
      @NonNull RadioButton speed100, @NonNull RadioButton speed120, @NonNull RadioButton speed150,
      @NonNull RadioButton speed50, @NonNull RadioButton speed80,
      @NonNull SwitchCompat switchAutoRecording, @NonNull SwitchCompat switchDebug,
      @NonNull SwitchCompat switchOpenTranslate, @NonNull SwitchCompat switchPrefect,
      @NonNull TextView tvNextAudio) {
    this.rootView = rootView;
    this.autoRecording = autoRecording;
    this.debug = debug;
    this.playSpeedRate = playSpeedRate;
    this.prefect = prefect;
    this.speed100 = speed100;
    this.speed120 = speed120;
    this.speed150 = speed150;
    this.speed50 = speed50;
    this.speed80 = speed80;
    this.switchAutoRecording = switchAutoRecording;
    this.switchDebug = switchDebug;
    this.switchOpenTranslate = switchOpenTranslate;
    this.switchPrefect = switchPrefect;
    this.tvNextAudio = tvNextAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeakPracticeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and left detached, so the returned root carries no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeakPracticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so inflate returns the layout root for bind; when attachToParent is
    // true, addView attaches it afterwards, and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_speak_practice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeakPracticeSettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // Lookups run in field order and stop at the first miss, so fixing one missing ID can reveal
    // the next; e.g. if both debug and switch_debug are absent, only debug is reported.
    missingId: {
      id = R.id.auto_recording;
      LinearLayout autoRecording = ViewBindings.findChildViewById(rootView, id);
      if (autoRecording == null) {
        break missingId;
      }

      id = R.id.debug;
      LinearLayout debug = ViewBindings.findChildViewById(rootView, id);
      if (debug == null) {
        break missingId;
      }

      id = R.id.play_speed_rate;
      RadioGroup playSpeedRate = ViewBindings.findChildViewById(rootView, id);
      if (playSpeedRate == null) {
        break missingId;
      }

      id = R.id.prefect;
      LinearLayout prefect = ViewBindings.findChildViewById(rootView, id);
      if (prefect == null) {
        break missingId;
      }

      id = R.id.speed_100;
      // Because findChildViewById is typed generically, a view of another class under speed_100
      // fails this assignment with ClassCastException rather than being skipped.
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

      id = R.id.switch_auto_recording;
      SwitchCompat switchAutoRecording = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoRecording == null) {
        break missingId;
      }

      id = R.id.switch_debug;
      SwitchCompat switchDebug = ViewBindings.findChildViewById(rootView, id);
      if (switchDebug == null) {
        break missingId;
      }

      id = R.id.switch_open_translate;
      SwitchCompat switchOpenTranslate = ViewBindings.findChildViewById(rootView, id);
      if (switchOpenTranslate == null) {
        break missingId;
      }

      id = R.id.switch_prefect;
      SwitchCompat switchPrefect = ViewBindings.findChildViewById(rootView, id);
      if (switchPrefect == null) {
        break missingId;
      }

      id = R.id.tv_next_audio;
      TextView tvNextAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvNextAudio == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes last, so a wrong root type is detected only after all
      // fourteen lookups succeed.
      return new DialogSpeakPracticeSettingBinding((LinearLayout) rootView, autoRecording, debug,
          playSpeedRate, prefect, speed100, speed120, speed150, speed50, speed80,
          switchAutoRecording, switchDebug, switchOpenTranslate, switchPrefect, tvNextAudio);
    }
    // getResourceName gives package, type and entry name, so the message names the layout ID
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
