/*
 * Implements VisualPlugin by reporting itself disabled and ignoring start, stop, dialog,
 * version-check and config-load calls, so no StateListener or ConfigListener passed in is ever
 * called.
 */
package app.fenvelix;

import android.content.Context;

public class NoOpVisualPlugin implements VisualPlugin {
  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public void start() {
  }

  @Override
  public void stop() {
  }

  @Override
  public void showDialog(Context context, boolean showStart, boolean showInfo,
      StateListener listener) {
  }

  @Override
  public void checkVersion(Context context, boolean promptIfMissing, StateListener listener) {
  }

  @Override
  public void loadConfig(Context context, String appName, ConfigListener listener) {
  }
}
