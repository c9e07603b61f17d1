/*
 * Sends a one-time analytics event about the ROM OAID collection, guarded by a boolean preference
 * flag. markAsLegacyUser sets the flag without sending anything, which suppresses every later
 * report. reportOaid checks the flag, then logs and sends the OAID, an empty marker, the error
 * text, and the device brand, model and SDK level, and finally sets the flag. Both methods catch
 * every Throwable and only log it.
 */
package app.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import tracking.AnalyticsEvent;
import tracking.EventTracker;
import logging.Logger;
import prefs.PrefStore;

/**
 * OAID 上报
 *
 * <p>全局只上报一次：SharedPreferences 记录上报状态，上报成功后写 true。
 * 上报失败不标记状态。</p>
 *
 * <p>两种调用场景：
 * <ul>
 *   <li>同步：缓存中已有 OAID → {@link #markAsLegacyUser} 阻断后续上报</li>
 *   <li>异步：OAIDHelper 完成采集后 → {@link #reportOaid} 实际上报（只发一次）</li>
 * </ul>
 * </p>
 */
public class OaidReporter {
  private static final String TAG = "OAIDReporter";

  /**
   * 标记为老用户，禁止后续上报。
   */
  public static void markAsLegacyUser(Context context) {
    try {
      // The flag is written only while it is still false, so repeated calls do nothing beyond the
      // read.
      if (!PrefStore.getBoolean(context,
          "BAY_OAID_REPORTER_REPORTED",
          false)) {
        PrefStore.putBoolean(context, "BAY_OAID_REPORTER_REPORTED", true);
        Logger.info(TAG, "marked as legacy user; future reports skipped");
      }
    } catch (Throwable e) {
      Logger.error(TAG, "markAsLegacyUser error", e);
    }
  }

  /**
   * 上报 ROM OAID 采集结果
   */
  public static void reportOaid(Context context, @Nullable String oaid,
      String error) {
    try {
      // 检查是否已经上报过
      boolean hasReported = PrefStore.getBoolean(context,
          "BAY_OAID_REPORTER_REPORTED",
          false);
      if (hasReported) {
        Logger.info(TAG, "report skipped: already reported");
        return;
      }

      // 判断 OAID 是否为空
      boolean isEmpty = TextUtils.isEmpty(oaid);
      // A null OAID or error becomes an empty string so that the event always carries every field.
      // The empty marker is true for both null and "".
      String oaidValue = oaid != null ? oaid : "";
      String errorValue = error != null ? error : "";
      String deviceBrand = Build.BRAND;
      String deviceModel = Build.MODEL;
      int androidVersion = Build.VERSION.SDK_INT;

      Logger.info(TAG,
          "ROM OAID collect:" +
              "\n  oaid           = " + oaidValue +
              "\n  empty          = " + isEmpty +
              "\n  error          = " + errorValue +
              "\n  device_brand   = " + deviceBrand +
              "\n  device_model   = " + deviceModel +
              "\n  android_version= " + androidVersion);

      // 上报事件
      EventTracker.of(AnalyticsEvent.class)
          .event("arch-oaid_report")
          .put("oaid", oaidValue)
          .put("empty", isEmpty)
          .put("error", errorValue)
          .put("device_brand", deviceBrand)
          .put("device_model", deviceModel)
          .put("android_version",
              String.valueOf(androidVersion))
          .send();

      // The flag is set only after send() returns. If anything earlier throws, the catch skips
      // this line and a later call can report again.
      PrefStore.putBoolean(context,
          "BAY_OAID_REPORTER_REPORTED", true);
    } catch (Throwable e) {
      Logger.error(TAG, "report error", e);
    }
  }
}
