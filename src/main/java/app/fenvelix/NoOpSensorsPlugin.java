/*
 * Implements SensorsPlugin by reporting itself disabled, doing nothing on init, remote-config or
 * heatmap calls, never calling their listeners, and returning an empty app name.
 */
package app.fenvelix;

import android.content.Context;

public class NoOpSensorsPlugin implements SensorsPlugin {
  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public void init() {
  }

  @Override
  public void requestRemoteConfig(Context context, boolean promptIfMissing,
      ResultListener listener) {
  }

  @Override
  public void showHeatmap(Context context, ResultCallback listener) {
  }

  @Override
  public String getAppName() {
    return "";
  }
}
