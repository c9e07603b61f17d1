package app.fenvelix;

import android.content.Context;

/**
 * Optional visual feature with the same enabled-check pattern as SensorsPlugin. Its listener
 * interfaces declare no methods, so the calls here give callers no results back.
 */
public interface VisualPlugin {
  boolean isEnabled();

  void start();

  void stop();

  void showDialog(Context context, boolean showStart, boolean showInfo, StateListener listener);

  void checkVersion(Context context, boolean promptIfMissing, StateListener listener);

  void loadConfig(Context context, String appName, ConfigListener listener);

  interface ConfigListener {

  }

  interface StateListener {

  }
}
