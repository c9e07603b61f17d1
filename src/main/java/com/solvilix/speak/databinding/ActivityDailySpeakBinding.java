/*
 * Inflates the daily speak layout without attaching it, and finds its tool bar and fragment
 * container once so callers can use them as fields. The layout's root must be a LinearLayout for
 * the cast in inflate.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

/** Binds the daily speak screen: its tool bar and the container its lesson fragment goes in. */
public final class ActivityDailySpeakBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final FrameLayout fragmentContainer;

  /**
   * Private; the root always comes from inflate.
   */
  private ActivityDailySpeakBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    fragmentContainer = rootView.findViewById(R.id.fragment_container);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailySpeakBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach getRoot() itself.
    return new ActivityDailySpeakBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_daily_speak, null, false));
  }
}
