/*
 * Logs the device SDK level through the shared logger; the application argument is accepted but
 * never read.
 */
package app.broadcast;

import android.app.Application;
import android.os.Build;

import logging.Logger;

public class BroadcastCompat {
  public static void init(Application application) {
    int sdkVer = Build.VERSION.SDK_INT;
    log("sdk: " + sdkVer);

    log("sdk version not 21 & 22");
  }

  private static void log(String msg) {
    Logger.info("BroadcastCompat", msg);
  }
}
