/*
 * Stores a night-mode preference, decides whether night mode is on, and applies that decision to
 * AppCompat's default night mode for the app.
 */
package com.solvilix.biz.common.utils;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvilix.base.android.AppContext;

import events.NightModeEvent;

import night.mode.NightMode;

import prefs.PrefStore;

public class NightModeUtils {

  public static void setNightMode(boolean mode) {
    PrefStore.putBoolean(
            AppContext.getContext(), "key_current_mode", mode);
    applyNightMode();
  }

  public static boolean isNightModeSaved() {
    return PrefStore.getBoolean(
            AppContext.getContext(), "key_current_mode", false);
  }

  public static void applyNightMode() {
    if(isNightModeActive()) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    } else {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
  }

  /**
   * When NightMode is initialized and follows the system, its answer wins and the saved value is
   * ignored. Otherwise the saved value decides, and it is false by default.
   */
  public static boolean isNightModeActive() {
    if (NightMode.isInitialized() && NightMode.isFollowingSystem()) {
      return NightMode.isNightMode();
    } else {
      return isNightModeSaved();
    }
  }

  /**
   * Inverts the mode that is currently active, which may come from the system, then stores it,
   * applies it and posts a NightModeEvent carrying the new value.
   */
  public static void toggleNightMode() {
    boolean mode = !isNightModeActive();
    PrefStore.putBoolean(
            AppContext.getContext(), "key_current_mode", mode);
    applyNightMode();
    NightModeEvent event = new NightModeEvent(mode);
    EventBusHelper.post(event);
  }
}
