/*
 * Fetches the device OAID from the ROM provider that OaidProviderFactory chooses and keeps the
 * first usable value in a static field. Calls are synchronized and must come from a background
 * thread. Any failure yields an empty string instead of an exception.
 */
package app.oaid;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.solvilix.core.oaid.impl.OaidProviderFactory;

import logging.Logger;

/**
 * OAID 获取器
 * 负责获取设备 OAID 标识
 */
public class OaidHelper {
  private static final String TAG = "OAIDHelper";

  /**
   * Empty means nothing has been fetched yet or the last fetch gave nothing usable, so a later
   * call fetches again.
   */
  private static String cachedOaid = "";

  /**
   * 获取 Open Ad Identifier
   *
   * @return OAID 字符串，获取失败返回空字符串
   */
  public static synchronized String getOaid(Context context) {
    try {
      // A call on the main thread returns an empty string and leaves the cache untouched.
      if (Looper.getMainLooper() == Looper.myLooper()) {
        Logger.info(TAG, "function can not be called on main thread");
        return "";
      }

      // 已有缓存直接返回
      if (!TextUtils.isEmpty(cachedOaid)) {
        return cachedOaid;
      }

      cachedOaid = fetchRomOaid(context);
      // 空值或无效值统一置为空字符串
      if (TextUtils.isEmpty(cachedOaid)
          || OaidValidator.isInvalid(cachedOaid)) {
        cachedOaid = "";
      }
      Logger.info(TAG, "OAID is " + cachedOaid);

      return cachedOaid;
    } catch (Throwable e) {
      Logger.error(TAG, "getOpenAdIdentifier error", e);
      return "";
    }
  }

  /**
   * 获取 ROM OAID
   *
   * @return ROM OAID 字符串，获取失败返回空字符串
   */
  private static String fetchRomOaid(Context context) {
    try {
      OaidProvider provider =
          OaidProviderFactory.getProvider(context);
      return provider.getRomOAID();
    } catch (Throwable e) {
      Logger.error(TAG, "getROMOAID error", e);
      return "";
    }
  }
}
