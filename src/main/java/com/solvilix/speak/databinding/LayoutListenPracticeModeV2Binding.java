/*
 * Looks up the three mode views below the root in the order mode_choice, mode_scratch, mode_spell
 * and keeps them as public fields for the page to read. bind either returns a binding holding all
 * three or throws; it never returns a partial binding.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binds layout_listen_practice_mode_v2, the listen page's three practice modes (spell, choice, scratch), included in its
 * top bar.
 */
public final class LayoutListenPracticeModeV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView modeChoice;

  @NonNull
  public final TextView modeScratch;

  @NonNull
  public final TextView modeSpell;

  private LayoutListenPracticeModeV2Binding(@NonNull LinearLayout rootView, @NonNull TextView modeChoice,
      @NonNull TextView modeScratch, @NonNull TextView modeSpell) {
    this.rootView = rootView;
    this.modeChoice = modeChoice;
    this.modeScratch = modeScratch;
    this.modeSpell = modeSpell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListenPracticeModeV2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the ID that found nothing;
    // e.g. without mode_scratch the message names mode_scratch and mode_spell is not checked.
    missingId: {
      id = R.id.mode_choice;
      TextView modeChoice = ViewBindings.findChildViewById(rootView, id);
      if (modeChoice == null) {
        break missingId;
      }
      id = R.id.mode_scratch;
      TextView modeScratch = ViewBindings.findChildViewById(rootView, id);
      if (modeScratch == null) {
        break missingId;
      }
      id = R.id.mode_spell;
      TextView modeSpell = ViewBindings.findChildViewById(rootView, id);
      if (modeSpell == null) {
        break missingId;
      }
      // Built only once all three views were found; the root must be a LinearLayout, or the cast
      // throws.
      return new LayoutListenPracticeModeV2Binding((LinearLayout) rootView, modeChoice, modeScratch, modeSpell);
    }
    // Runs only on a break; the exception text carries the resource name of the missing ID rather
    // than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
