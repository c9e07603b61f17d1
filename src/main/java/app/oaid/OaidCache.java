/*
 * Stores OAID, VAID and AAID strings in preferences under fixed keys, using the application
 * context taken from the one passed in. Only the OAID is read back, and it is null when nothing
 * has been stored.
 */
package app.oaid;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.Logger;
import prefs.PrefStore;

/**
 * OAID 缓存管理器
 * 负责 SharedPreferences 的读写操作
 */
public class OaidCache {
  private static final String TAG = "OAIDCache";
  private final Context context;

  public OaidCache(Context context) {
    this.context = context.getApplicationContext();
  }

  @Nullable
  public String getCachedOaid() {
    return PrefStore.getString(context, "BAY_OAID_CACHE", null);
  }

  public void saveCache(String oaid, String vaid, String aaid) {
    // Write failures are logged, not thrown, so callers cannot tell whether the save succeeded.
    try {
      PrefStore.putString(context, "BAY_OAID_CACHE", oaid);
      PrefStore.putString(context, "BAY_VAID_CACHE", vaid);
      PrefStore.putString(context, "BAY_AAID_CACHE", aaid);
      Logger.info(TAG, "OAID saved to cache successfully");
    } catch (Exception e) {
      Logger.error(TAG, "Failed to save to cache", e);
    }
  }
}
