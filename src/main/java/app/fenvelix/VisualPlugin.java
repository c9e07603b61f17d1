package app.fenvelix;

import android.content.Context;

/**
 * Optional visual feature with the same enabled-check pattern as SensorsPlugin. Its config
 * listener declares no methods; the state listener hears how a check ended.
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

  /**
   * What checkVersion and showDialog report: the flow started, ended (skipped), failed with a
   * code, gave a token, or the user chose another way. A listener hears only what it overrides.
   */
  interface StateListener {
    default void onStart() {
    }

    default void onFinish() {
    }

    default void onError(int code, String msg) {
    }

    default void onSuccess(String token) {
    }

    default void onOtherWay() {
    }
  }
}
