/*
 * Stores and reads a local on/off flag under key_x5_local_switch through PrefStore; when never
 * set, it reads as enabled only below Android O (API 26).
 */
package x5.config;

import android.content.Context;
import android.os.Build;

import prefs.PrefStore;

public class X5LocalSwitch {

  private static boolean isPreOreo() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
  }

  public static void setX5LocalEnabled(Context context, boolean enabled) {
    PrefStore.putBoolean(context, "key_x5_local_switch", enabled);
  }

  public static boolean isX5LocalEnabled(Context context) {
    return PrefStore.getBoolean(context, "key_x5_local_switch", isPreOreo());
  }
}
