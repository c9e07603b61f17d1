/*
 * Declares a sensors feature with an enabled check, init, a remote-config request and a heatmap
 * display (both taking a listener), and an app name.
 */
package app.fenvelix;

import android.content.Context;

public interface SensorsPlugin {
  boolean isEnabled();

  void init();

  void requestRemoteConfig(Context context, boolean promptIfMissing,
      ResultListener listener);

  void showHeatmap(Context context, ResultCallback listener);

  String getAppName();

  interface ResultListener {
    void onStart();

    void onResult(String state, String settingsJSON, String responseJSON);

    void onError(int code, String msg);

    void onFailure(int code, String msg);

    void onCanceled();

    void onFinish();

    void onSuccess();
  }

  /**
   * Has the same callbacks as ResultListener except onFinish; neither declares default methods, so
   * implementers must override every one.
   */
  interface ResultCallback {
    void onStart();

    void onResult(String state, String settingsJSON, String responseJSON);

    void onError(int code, String msg);

    void onFailure(int code, String msg);

    void onCanceled();

    void onSuccess();
  }
}
