/*
 * Contract for receiving activity results through registration, listener and callback hooks,
 * forwarded request and result codes, and release.
 */
package app.result;

import android.content.Intent;

public interface ResultLauncher {
  void register();

  void setListener(ResultListener l);

  void setCallback(ResultCallback l);

  void onActivityResult(int reqCode, int resCode, Intent intent);

  void release();

  public interface ResultCallback {
  }

  public interface ResultListener {
  }
}
