/*
 * Inflates the daily dictation layout and looks up its views once, so callers can use them as
 * fields. inflate never attaches the root to a parent, and the layout's root must be a
 * LinearLayout for the cast to succeed. Each field holds exactly what findViewById returned for
 * its id under that root.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.JustifyFlowLayout;

/**
 * Binds the daily dictation screen: title and source, the flow of sentence inputs, the player row
 * (play button, seek bar, speed) and the submit button.
 */
public final class ActivityDailyDictationBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView title;
  @NonNull public final TextView source;
  @NonNull public final JustifyFlowLayout flowLayout;
  @NonNull public final ImageView playback;
  @NonNull public final SeekBar seekBar;
  @NonNull public final TextView tvSpeed;
  @NonNull public final View submit;

  /**
   * Private, so instances come only from inflate. Every lookup happens here, once, searching
   * beneath the given root.
   */
  private ActivityDailyDictationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    title = rootView.findViewById(R.id.title);
    source = rootView.findViewById(R.id.source);
    flowLayout = rootView.findViewById(R.id.flow_layout);
    playback = rootView.findViewById(R.id.playback);
    seekBar = rootView.findViewById(R.id.seek_bar);
    tvSpeed = rootView.findViewById(R.id.tv_speed);
    submit = rootView.findViewById(R.id.submit);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailyDictationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and no attaching, so the root has no parent layout params and
    // the caller must add it to a window or container.
    return new ActivityDailyDictationBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_daily_dictation, null, false));
  }
}
