/*
 * Binds the views of the dialog_speak_practice_setting_v2 layout, whose root is a LinearLayout, to
 * final fields so callers reach them without their own lookups. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up twelve child views by id in a fixed order
 * and builds the holder only when every lookup succeeds. If any lookup returns null, bind stops at
 * that view and throws a NullPointerException naming its resource, so a caller never receives a
 * partly filled binding.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class DialogSpeakPracticeSettingV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout autoRecording;

  @NonNull
  public final LinearLayout debug;

  /**
   * The radio group is held apart from the five speed buttons below, so a caller can use a single
   * button without going through the group.
   */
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
  public final SwitchCompat switchPrefect;

  /**
   * Private, so bind is the only way in, and bind calls this only after every argument has been
   * checked for null.
   */
  private DialogSpeakPracticeSettingV2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout autoRecording, @NonNull LinearLayout debug,
      @NonNull RadioGroup playSpeedRate, @NonNull LinearLayout prefect,
      @NonNull RadioButton speed100, @NonNull RadioButton speed120, @NonNull RadioButton speed150,
      @NonNull RadioButton speed50, @NonNull RadioButton speed80,
      @NonNull SwitchCompat switchAutoRecording, @NonNull SwitchCompat switchDebug,
      @NonNull SwitchCompat switchPrefect) {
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
    this.switchPrefect = switchPrefect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout instance on every call. It is the view to place in a dialog or
    // container.
    return rootView;
  }

  @NonNull
  public static DialogSpeakPracticeSettingV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without layout params from a container, so its
    // layout_ attributes are not applied. Use the three-argument overload when the view goes into
    // a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeakPracticeSettingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root itself, which bind
    // needs. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.dialog_speak_practice_setting_v2, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeakPracticeSettingV2Binding bind(@NonNull View rootView) {
    // id holds the id of the latest lookup, so when a break leaves the labeled block it still
    // names the view that was missing.
    int id;
    missingId: {
      id = R.id.auto_recording;
      // findChildViewById returns null rather than throwing when it finds no view with the id.
      // Each null check breaks out at the first missing view, and the later lookups are skipped.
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

      // The buttons are looked up in the order 100, 120, 150, 50, 80. If speed_120 and speed_50
      // were both absent, the chain stops at speed_120 and the message names only that one.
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

      id = R.id.switch_prefect;
      SwitchCompat switchPrefect = ViewBindings.findChildViewById(rootView, id);
      if (switchPrefect == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views. The root is cast only after every
      // child has been found.
      return new DialogSpeakPracticeSettingV2Binding((LinearLayout) rootView, autoRecording, debug,
          playSpeedRate, prefect, speed100, speed120, speed150, speed50, speed80,
          switchAutoRecording, switchDebug, switchPrefect);
    }
    // getResourceName turns the int id into its package:type/entry name, such as
    // com.solvilix.speak:id/debug, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
