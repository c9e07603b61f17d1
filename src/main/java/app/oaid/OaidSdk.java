/*
 * Single entry point that loads a cached OAID synchronously and then starts one background thread
 * to fetch a fresh value through OaidHelper. Only the first init() call has any effect. getOaid()
 * returns the static field, which is null until a cached or fetched value arrives. The background
 * run saves a non-empty result, notifies the callback on that thread, and finally passes the
 * result to OaidReporter.
 */
package app.oaid;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.Logger;

/**
 * OAID 统一入口
 *
 * <p>调用 {@link #init(Context, OaidCallback)} 初始化，
 * 之后通过 {@link #getOaid()} 读取 OAID。</p>
 */
public class OaidSdk {
  private static final String TAG = "OAID";

  public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(@Nullable String oaid);
  }

  private static volatile String oaid;
  private static volatile boolean initialized = false;

  @Nullable
  public static String getOaid() {
    return oaid;
  }

  /**
   * 主动初始化 SDK。多次调用幂等。
   */
  public static synchronized void init(Context context, @Nullable OaidCallback callback) {
    if (initialized) {
      Logger.info(TAG, "initSDK already called, ignore");
      return;
    }
    initialized = true;

    Context appContext = context.getApplicationContext();
    OaidCache cache = new OaidCache(appContext);

    // 同步读取缓存
    String cachedOaid = cache.getCachedOaid();
    // A non-null cache means an earlier fetch already succeeded, so the reporter is blocked before
    // the background report runs.
    if (cachedOaid != null) {
      oaid = cachedOaid;
      OaidReporter.markAsLegacyUser(appContext);
    }

    // 异步采集
    new Thread(() -> runInit(appContext, cache, callback), "oaid-init-thread").start();
  }

  private static void runInit(Context context, OaidCache cache,
      @Nullable OaidCallback callback) {
    doInit(context, cache, callback);
  }

  private static void doInit(Context context, OaidCache cache,
      @Nullable OaidCallback callback) {
    // 异步线程调用 OAIDHelper 采集数据
    String newOaid;
    String error = "";
    try {
      newOaid = OaidHelper.getOaid(context);
    } catch (Throwable e) {
      Logger.error(TAG, "OAIDHelper exception", e);
      newOaid = "";
      error = e.getClass().getSimpleName() + ":" + e.getMessage();
    }

    // 处理结果
    boolean empty = newOaid.isEmpty();

    if (!newOaid.isEmpty()) {
      oaid = newOaid;
      cache.saveCache(newOaid, "", "");
    }

    if (callback != null) {
      if (!newOaid.isEmpty()) {
        callback.onSuccess(newOaid);
      } else {
        // On failure the callback receives the previously known value, either the cached one or
        // null, not the empty result.
        callback.onFailure(oaid);
      }
    }

    // 上报
    OaidReporter.reportOaid(context, newOaid, error);
  }
}
