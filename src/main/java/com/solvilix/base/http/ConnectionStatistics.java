/*
 * Collects per-day, per-host connection metrics in PrefStore and later sends them as analytics
 * events. Each record method checks the hostname, the stored context and the A/B group on the
 * caller's thread, then queues a task on one background thread that updates the counters under the
 * class lock and adds a "date|host" entry to a stored index. initialize must run first: it stores
 * the application context, refreshes the A/B config, and queues the pass that reports and then
 * clears stored entries and deletes expired ones. Active connections per host are counted in
 * memory; acquire raises the count, release lowers it, and the peak is saved as concurrent_max.
 */
package com.solvilix.base.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvilix.biz.common.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import ch.ExitHelper;

import prefs.PrefStore;

import abtest.ABTestHelper;

import tracking.AnalyticsEvent;
import tracking.EventTracker;

/**
 * 收集和上报 OKHttp 连接质量指标
 * 数据在本地累积,初始化时检查并上报历史数据
 */
public class ConnectionStatistics {
  private static final String TAG = "ConnectionStatistics";
  private static final String KEY_PREFIX = "";

  private static final String AB_TEST_ID = "";
  private static final String AB_TEST_NEW_GROUP = "new";

  /**
   * Its single worker runs the record writes and the report pass one at a time, in the order they
   * were submitted.
   */
  private static final ExecutorService REPORT_EXECUTOR = Executors.newSingleThreadExecutor();

  // 数据格式常量
  private static final String KEY_ACQUIRED_TOTAL = "_acquired_total";
  private static final String KEY_ACQUIRED_REUSED = "_acquired_reused";
  private static final String KEY_ACQUIRED_NEW = "_acquired_new";
  private static final String KEY_DNS_MS_COUNT = "_dns_ms_count";
  private static final String KEY_DNS_MS_SUM = "_dns_ms_sum";
  private static final String KEY_DNS_MS_MAX = "_dns_ms_max";
  private static final String KEY_TCP_MS_COUNT = "_tcp_ms_count";
  private static final String KEY_TCP_MS_SUM = "_tcp_ms_sum";
  private static final String KEY_TCP_MS_MAX = "_tcp_ms_max";
  private static final String KEY_TLS_MS_COUNT = "_tls_ms_count";
  private static final String KEY_TLS_MS_SUM = "_tls_ms_sum";
  private static final String KEY_TLS_MS_MAX = "_tls_ms_max";
  /**
   * Each handshake adds one to exactly one of these four buckets, chosen by bucketKey from the
   * summed phase times.
   */
  private static final String KEY_HANDSHAKE_UNDER_50 = "_handshake_under_50ms";
  private static final String KEY_HANDSHAKE_50_200 = "_handshake_50_200ms";
  private static final String KEY_HANDSHAKE_200_1000 = "_handshake_200_1000ms";
  private static final String KEY_HANDSHAKE_OVER_1000 = "_handshake_over_1000ms";
  private static final String KEY_PROTOCOL_HTTP2 = "_protocol_http2";
  private static final String KEY_PROTOCOL_HTTP11 = "_protocol_http11";
  private static final String KEY_CALL_FAILED = "_call_failed";
  private static final String KEY_CONCURRENT_MAX = "_concurrent_max";

  // Entry 存储
  private static final String KEY_ENTRIES_SET = "okhttp_conn_v1_entries_set";
  /**
   * An entry is the date, this separator, then the hostname; the parsers split at its first
   * occurrence.
   */
  private static final String ENTRY_SEPARATOR = "|";

  // 用于存储当前正在累积数据的 Context
  private static volatile Context sAppContext = null;

  // 数据保留天数
  private static final int MAX_RETENTION_DAYS = 7;

  // 懒加载的日期格式化器，保证线程安全
  private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
    @Override protected SimpleDateFormat initialValue() {
      // 使用 Locale.US
      return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
  };


  /**
   * Live connection counts per host, kept only in memory; they feed concurrent_max and start empty
   * in each process.
   */
  private static final ConcurrentHashMap<String, AtomicInteger> sActiveByHost =
      new ConcurrentHashMap<>();
  // 缓存 A/B 分组结果
  private static volatile Boolean sIsInNewGroup = null;

  private static boolean computeIsInNewGroup(Context c) {
    return AB_TEST_NEW_GROUP.equals(ABTestHelper.getGroup(c, AB_TEST_ID, ""));
  }

  /**
   * The first call asks ABTestHelper and caches the answer; later calls return the cached value
   * without asking again.
   */
  private static boolean isInNewGroup(Context c) {
    Boolean v = sIsInNewGroup;
    if (v != null) return v;
    v = computeIsInNewGroup(c);
    sIsInNewGroup = v;
    return v;
  }

  /**
   * Recomputes even if a value is cached, so a group cached by shouldRecord before the refresh is
   * replaced; on an exception the cache keeps its old value.
   */
  private static void primeAbGroupCache(Context c) {
    try {
      sIsInNewGroup = computeIsInNewGroup(c);
    } catch (Exception e) {
      Log.e(TAG, "primeAbGroupCache failed", e);
    }
  }

  /**
   * 初始化:保存 Context 并检查历史数据
   */
  public static void initialize(Context context) {
    // A null context leaves all state unchanged, and every record method keeps returning early.
    if (context == null) return;
    sAppContext = context.getApplicationContext();

    try {
      // The refresh runs on the caller's thread before the task is queued, so the priming inside
      // the task reads the refreshed config.
      ABTestHelper.refresh(sAppContext, AB_TEST_ID);
    } catch (Exception e) {
      Log.e(TAG, "Failed to update AB test config", e);
    }

    // 异步执行历史数据检查
    REPORT_EXECUTOR.execute(() -> {
      primeAbGroupCache(sAppContext);
      checkAndReportHistoricalData(sAppContext);
    });
  }

  /**
   * 记录连接获取事件
   */
  public static void recordAcquired(String hostname, boolean connectionReused) {
    if (!shouldRecord(hostname)) return;
    Context c = sAppContext;
    if (c == null) return;
    // The date is taken when the call is made, so an event just before midnight counts toward that
    // day even if its task runs after midnight.
    String today = getTodayDate();
    // The count goes up on the caller's thread and the snapshot cur goes to updateMax; three
    // acquires with no release give cur = 3.
    AtomicInteger active = sActiveByHost.computeIfAbsent(hostname, k -> new AtomicInteger());
    int cur = active.incrementAndGet();

    REPORT_EXECUTOR.execute(() -> {
      try {
        // The lock makes each group of read-then-write counter updates atomic with respect to the
        // report pass, which takes the same lock.
        synchronized (ConnectionStatistics.class) {
          incrementCounter(c, today, hostname, KEY_ACQUIRED_TOTAL);
          if (connectionReused) {
            incrementCounter(c, today, hostname, KEY_ACQUIRED_REUSED);
          } else {
            incrementCounter(c, today, hostname, KEY_ACQUIRED_NEW);
          }
          updateMax(c, today, hostname, KEY_CONCURRENT_MAX, cur);
          addEntryToSet(c, today, hostname);
        }
      } catch (Exception e) {
        Log.e(TAG, "recordAcquired failed", e);
      }
    });
  }

  /**
   * 记录握手耗时
   * 将各阶段耗时累加到统计中
   *
   * @param hostname 主机名
   * @param dnsMs DNS 耗时(毫秒)
   * @param tcpMs TCP 耗时(毫秒)
   * @param tlsMs TLS 耗时(毫秒)
   */
  public static void recordHandshake(String hostname, long dnsMs, long tcpMs, long tlsMs) {
    if (!shouldRecord(hostname)) return;
    Context c = sAppContext;
    if (c == null) return;
    String today = getTodayDate();

    REPORT_EXECUTOR.execute(() -> {
      try {
        synchronized (ConnectionStatistics.class) {
          // A negative phase time is skipped and left out of the total; dns -1, tcp 30 and tls 40
          // give a total of 70, which falls in the 50–200 ms bucket.
          long total = 0;

          if (dnsMs >= 0) {
            recordSegment(c, today, hostname, KEY_DNS_MS_COUNT, KEY_DNS_MS_SUM, KEY_DNS_MS_MAX,
                dnsMs);
            total += dnsMs;
          }
          if (tcpMs >= 0) {
            recordSegment(c, today, hostname, KEY_TCP_MS_COUNT, KEY_TCP_MS_SUM, KEY_TCP_MS_MAX,
                tcpMs);
            total += tcpMs;
          }
          if (tlsMs >= 0) {
            recordSegment(c, today, hostname, KEY_TLS_MS_COUNT, KEY_TLS_MS_SUM, KEY_TLS_MS_MAX,
                tlsMs);
            total += tlsMs;
          }

          // If all three phases are negative the total stays 0, which still counts toward the
          // under-50 ms bucket.
          String bucketKey = bucketKey(total);
          if (bucketKey != null) {
            incrementCounter(c, today, hostname, bucketKey);
          }
          addEntryToSet(c, today, hostname);
        }
      } catch (Exception e) {
        Log.e(TAG, "recordHandshake failed", e);
      }
    });
  }

  /**
   * 记录协议版本
   */
  public static void recordProtocol(String hostname, boolean isHttp2) {
    if (!shouldRecord(hostname)) return;
    Context c = sAppContext;
    if (c == null) return;
    String today = getTodayDate();
    REPORT_EXECUTOR.execute(() -> {
      try {
        synchronized (ConnectionStatistics.class) {
          incrementCounter(c, today, hostname, isHttp2 ? KEY_PROTOCOL_HTTP2 : KEY_PROTOCOL_HTTP11);
          addEntryToSet(c, today, hostname);
        }
      } catch (Exception e) {
        Log.e(TAG, "recordProtocol failed", e);
      }
    });
  }

  /**
   * 记录请求失败
   */
  public static void recordCallFailed(String hostname) {
    if (!shouldRecord(hostname)) return;
    Context c = sAppContext;
    if (c == null) return;
    String today = getTodayDate();
    REPORT_EXECUTOR.execute(() -> {
      try {
        synchronized (ConnectionStatistics.class) {
          incrementCounter(c, today, hostname, KEY_CALL_FAILED);
          addEntryToSet(c, today, hostname);
        }
      } catch (Exception e) {
        Log.e(TAG, "recordCallFailed failed", e);
      }
    });
  }

  /**
   * 记录连接释放事件
   */
  public static void recordReleased(String hostname) {
    // Not gated by shouldRecord; only hosts that already have a counter from recordAcquired are
    // decremented.
    if (TextUtils.isEmpty(hostname)) return;
    AtomicInteger a = sActiveByHost.get(hostname);
    if (a != null) {
      int v = a.decrementAndGet();
      // Clamps to zero, so a release with no matching acquire goes 0 → -1 → 0; the reset succeeds
      // only if no other thread changed the value in between.
      if (v < 0) a.compareAndSet(v, 0);
    }
  }

  /**
   * 检查历史数据并立即上报
   * 在初始化时调用,检查是否有未上报的数据
   */
  private static void checkAndReportHistoricalData(Context context) {
    try {
      // A/B 分组门控：仅 new 组允许上报
      if (!isInNewGroup(context)) return;
      String today = getTodayDate();
      // 是否允许上报今天数据
      boolean allowToday = "".equals(ExitHelper.getUserId());

      List<String> entries;
      List<String> needReport;
      // The entry list is read once under the lock; the same snapshot is also used for the cleanup
      // at the end.
      synchronized (ConnectionStatistics.class) {
        entries = getAllStoredEntries(context);

        // 根据 allowToday 过滤需要上报的 entries
        needReport = new ArrayList<>();
        for (String entry : entries) {
          String date = getDateFromEntry(entry);
          // Entries with no separator, or one at index 0, give a null date and are never reported.
          if (date != null && (allowToday || !date.equals(today))) {
            needReport.add(entry);
          }
        }
      }

      // 按日期排序，优先上报最早的数据
      Collections.sort(needReport);

      // 限流：每次运行最多处理固定数量
      final int RATE_LIMIT = 70; // 每次处理最多数量
      // With 100 pending entries, 70 are handled now and the other 30 wait for a later initialize.
      int toProcess = Math.min(needReport.size(), RATE_LIMIT);

      for (int i = 0; i < toProcess; i++) {
        String entry = needReport.get(i);
        String date = getDateFromEntry(entry);
        String hostname = getHostnameFromEntry(entry);
        if (date == null || hostname == null) continue;

        // Reporting runs outside the lock; stored data is deleted only when reportEntryData
        // returns true, otherwise it is kept for the next pass.
        if (reportEntryData(context, date, hostname)) {
          // 上报成功，立即清理数据和 entry
          synchronized (ConnectionStatistics.class) {
            clearEntryData(context, date, hostname);
          }
        }
      }

      // 清理超过保留期的数据（无论是否上报，过期数据都要清理）
      synchronized (ConnectionStatistics.class) {
        // The snapshot may still list entries cleared just above; clearing them again only removes
        // keys that are already gone.
        cleanupOldData(context, entries);
      }
    } catch (Exception e) {
      Log.e(TAG, "checkAndReportHistoricalData failed", e);
    }
  }

  /**
   * 从 entry 中提取日期
   */
  private static String getDateFromEntry(String entry) {
    if (entry == null) return null;
    // A hostname that itself contains the separator keeps everything after the first one.
    int pipeIndex = entry.indexOf(ENTRY_SEPARATOR);
    if (pipeIndex > 0) {
      return entry.substring(0, pipeIndex);
    }
    return null;
  }

  /**
   * 从 entry 中提取 hostname
   */
  private static String getHostnameFromEntry(String entry) {
    if (entry == null) return null;
    int pipeIndex = entry.indexOf(ENTRY_SEPARATOR);
    // Both parts must be non-empty: "d|" and "|h" give null.
    if (pipeIndex > 0 && pipeIndex < entry.length() - 1) {
      return entry.substring(pipeIndex + 1);
    }
    return null;
  }

  /**
   * 清理超过保留期的数据
   * 遍历所有 entries，删除超过 MAX_RETENTION_DAYS 天的数据
   */
  private static void cleanupOldData(Context context, List<String> allEntries) {
    try {
      String today = getTodayDate();
      // Parsing today's formatted string gives local midnight, so both dates in the difference are
      // compared at midnight.
      Date todayDate = DATE_FORMAT.get().parse(today);

      for (String entry : allEntries) {
        try {
          String date = getDateFromEntry(entry);
          String hostname = getHostnameFromEntry(entry);
          if (date == null || hostname == null) continue;

          // 计算日期差值
          Date entryDate = DATE_FORMAT.get().parse(date);
          // Integer division truncates; an entry 8 days old gives 8 and is deleted, while one
          // exactly 7 days old is kept.
          long diffInDays = (todayDate.getTime() - entryDate.getTime()) / (1000 * 60 * 60 * 24);

          // 超过保留期，删除数据
          if (diffInDays > MAX_RETENTION_DAYS) {
            clearEntryData(context, date, hostname);
            Log.d(TAG, "Cleaned up old data for: " + entry);
          }
        } catch (Exception e) {
          Log.e(TAG, "Failed to parse entry: " + entry, e);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "cleanupOldData failed", e);
    }
  }

  /**
   * 上报指定日期和 hostname 的数据
   */

  private static boolean reportEntryData(Context context, String date, String hostname) {
    try {
      // Metrics that were never written read as 0 through the PrefStore defaults.
      int acquiredTotal = getCounter(context, date, hostname, KEY_ACQUIRED_TOTAL);
      int acquiredReused = getCounter(context, date, hostname, KEY_ACQUIRED_REUSED);
      int acquiredNew = getCounter(context, date, hostname, KEY_ACQUIRED_NEW);

      int dnsCount = getCounter(context, date, hostname, KEY_DNS_MS_COUNT);
      long dnsSum = getLong(context, date, hostname, KEY_DNS_MS_SUM);
      long dnsMax = getLong(context, date, hostname, KEY_DNS_MS_MAX);

      int tcpCount = getCounter(context, date, hostname, KEY_TCP_MS_COUNT);
      long tcpSum = getLong(context, date, hostname, KEY_TCP_MS_SUM);
      long tcpMax = getLong(context, date, hostname, KEY_TCP_MS_MAX);

      int tlsCount = getCounter(context, date, hostname, KEY_TLS_MS_COUNT);
      long tlsSum = getLong(context, date, hostname, KEY_TLS_MS_SUM);
      long tlsMax = getLong(context, date, hostname, KEY_TLS_MS_MAX);

      int bucketUnder50 = getCounter(context, date, hostname, KEY_HANDSHAKE_UNDER_50);
      int bucket50_200 = getCounter(context, date, hostname, KEY_HANDSHAKE_50_200);
      int bucket200_1000 = getCounter(context, date, hostname, KEY_HANDSHAKE_200_1000);
      int bucketOver1000 = getCounter(context, date, hostname, KEY_HANDSHAKE_OVER_1000);

      int protocolHttp2 = getCounter(context, date, hostname, KEY_PROTOCOL_HTTP2);
      int protocolHttp11 = getCounter(context, date, hostname, KEY_PROTOCOL_HTTP11);

      int callFailed = getCounter(context, date, hostname, KEY_CALL_FAILED);
      long concurrentMax = getLong(context, date, hostname, KEY_CONCURRENT_MAX);

      // 如果没有数据,直接返回成功(不需要上送)
      if (acquiredTotal == 0 && callFailed == 0 && protocolHttp2 == 0 && protocolHttp11 == 0) {
        return true;
      }

      // The event fields match the stored metrics one to one; the method returns true as soon as
      // track() returns without throwing.
      EventTracker.create(AnalyticsEvent.class)
          .name("arch-okhttp_connection_daily_report_v1")
          .put("report_date", date)
          .put("host", hostname)
          .put("acquired_total", acquiredTotal)
          .put("acquired_reused", acquiredReused)
          .put("acquired_new", acquiredNew)
          .put("dns_ms_count", dnsCount)
          .put("dns_ms_sum", dnsSum)
          .put("dns_ms_max", dnsMax)
          .put("tcp_ms_count", tcpCount)
          .put("tcp_ms_sum", tcpSum)
          .put("tcp_ms_max", tcpMax)
          .put("tls_ms_count", tlsCount)
          .put("tls_ms_sum", tlsSum)
          .put("tls_ms_max", tlsMax)
          .put("handshake_under_50ms", bucketUnder50)
          .put("handshake_50_200ms", bucket50_200)
          .put("handshake_200_1000ms", bucket200_1000)
          .put("handshake_over_1000ms", bucketOver1000)
          .put("protocol_http2", protocolHttp2)
          .put("protocol_http11", protocolHttp11)
          .put("call_failed", callFailed)
          .put("concurrent_max", concurrentMax)
          .track();

      Log.d(TAG, "Reported okhttp_conn v1 for date: " + date + ", host: " + hostname);
      return true;
    } catch (Exception e) {
      Log.e(TAG, "Failed to report data for date: " + date + ", host: " + hostname, e);
      return false;
    }
  }


  /**
   * 清理指定日期和 hostname 的数据
   */
  private static void clearEntryData(Context context, String date, String hostname) {
    // This list must name every metric key the record methods write; a key missing here would
    // never be deleted.
    String[] keys = new String[] {
        KEY_ACQUIRED_TOTAL, KEY_ACQUIRED_REUSED, KEY_ACQUIRED_NEW,
        KEY_DNS_MS_COUNT, KEY_DNS_MS_SUM, KEY_DNS_MS_MAX,
        KEY_TCP_MS_COUNT, KEY_TCP_MS_SUM, KEY_TCP_MS_MAX,
        KEY_TLS_MS_COUNT, KEY_TLS_MS_SUM, KEY_TLS_MS_MAX,
        KEY_HANDSHAKE_UNDER_50, KEY_HANDSHAKE_50_200, KEY_HANDSHAKE_200_1000, KEY_HANDSHAKE_OVER_1000,
        KEY_PROTOCOL_HTTP2, KEY_PROTOCOL_HTTP11, KEY_CALL_FAILED, KEY_CONCURRENT_MAX
    };
    for (String k : keys) {
      PrefStore.remove(context, getKey(context, date, hostname, k));
    }

    // 从 entries set 中移除该 entry
    Set<String> entries = getAllStoredEntriesSet(context);
    String entry = makeEntry(date, hostname);
    if (entries.remove(entry)) {
      saveEntriesSet(context, entries);
    }

    Log.d(TAG, "Cleared okhttp_conn v1 for date: " + date + ", host: " + hostname);
  }

  // ========== Helper methods ==========

  private static String getTodayDate() {
    // Formats with the default time zone, so day boundaries follow the device's local time.
    return DATE_FORMAT.get().format(new Date());
  }

  private static String getKey(Context context, String date, String hostname, String metric) {
    // The key is KEY_PREFIX, then date_host, then the metric suffix, then _userId, e.g.
    // <date>_<host>_tls_ms_max_<userId>; each user has separate counters.
    return KEY_PREFIX + date + "_" + hostname + metric + "_" + UserUtils.getUserId(context);
  }

  private static String bucketKey(long total) {
    // The ranges include the lower bound and exclude the upper: 49 → under 50, 50 and 199 →
    // 50–200, 200 → 200–1000, 1000 → over 1000.
    if (total < 0) return null;
    if (total < 50) return KEY_HANDSHAKE_UNDER_50;
    if (total < 200) return KEY_HANDSHAKE_50_200;
    if (total < 1000) return KEY_HANDSHAKE_200_1000;
    return KEY_HANDSHAKE_OVER_1000;
  }

  private static boolean shouldRecord(String hostname) {
    if (TextUtils.isEmpty(hostname)) return false;
    // This is a substring match, so any hostname containing the text passes, whatever else it
    // contains.
    if (!hostname.contains("solvilix.com")) return false;
    Context c = sAppContext;
    if (c == null) return false;
    // If the cache is still empty this computes the group on the caller's thread.
    return isInNewGroup(c);
  }

  private static int getCounter(Context context, String date, String hostname, String metric) {
    return PrefStore.getInt(context, getKey(context, date, hostname, metric), 0);
  }

  private static long getLong(Context context, String date, String hostname, String metric) {
    return PrefStore.getLong(context, getKey(context, date, hostname, metric), 0L);
  }

  /**
   * Reads and then writes without atomicity; callers run it under the class lock on the executor.
   */
  private static void incrementCounter(Context context, String date, String hostname, String metric) {
    String key = getKey(context, date, hostname, metric);
    int value = PrefStore.getInt(context, key, 0);
    PrefStore.putInt(context, key, value + 1);
  }

  private static void addLong(Context context, String date, String hostname, String metric, long delta) {
    String key = getKey(context, date, hostname, metric);
    long current = PrefStore.getLong(context, key, 0L);
    PrefStore.putLong(context, key, current + delta);
  }

  /**
   * The stored maximum defaults to 0, so a value of 0 or less is never written.
   */
  private static void updateMax(Context context, String date, String hostname, String metric, long newValue) {
    String key = getKey(context, date, hostname, metric);
    long current = PrefStore.getLong(context, key, 0L);
    if (newValue > current) {
      PrefStore.putLong(context, key, newValue);
    }
  }

  /**
   * Keeps a count, a sum and a maximum for one phase, so the average is sum / count, e.g. 3
   * lookups totalling 90 ms average 30 ms.
   */
  private static void recordSegment(Context context, String date, String hostname,
      String countKey, String sumKey, String maxKey, long duration) {
    incrementCounter(context, date, hostname, countKey);
    addLong(context, date, hostname, sumKey, duration);
    updateMax(context, date, hostname, maxKey, duration);
  }

  // ========== Entry Storage Methods ==========

  private static Set<String> getAllStoredEntriesSet(Context context) {
    // The index is stored per user as one comma-joined string; empty pieces such as those from
    // ",," are dropped.
    String key = KEY_ENTRIES_SET + "_" + UserUtils.getUserId(context);
    String json = PrefStore.getString(context, key, "");
    Set<String> result = new HashSet<>();
    if (!TextUtils.isEmpty(json)) {
      String[] entries = json.split(",");
      for (String e : entries) {
        if (!TextUtils.isEmpty(e)) {
          result.add(e);
        }
      }
    }
    return result;
  }

  private static void addEntryToSet(Context context, String date, String hostname) {
    Set<String> entries = getAllStoredEntriesSet(context);
    String newEntry = makeEntry(date, hostname);
    // Storage is rewritten only when the entry is new, so repeated events for the same day and
    // host do not rewrite it.
    if (entries.add(newEntry)) {
      saveEntriesSet(context, entries);
    }
  }

  private static String makeEntry(String date, String hostname) {
    return date + ENTRY_SEPARATOR + hostname;
  }

  /**
   * Set iteration order is arbitrary, so the stored order means nothing; the report pass sorts the
   * entries itself.
   */
  private static void saveEntriesSet(Context context, Set<String> entries) {
    String key = KEY_ENTRIES_SET + "_" + UserUtils.getUserId(context);
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (String entry : entries) {
      if (!first) sb.append(",");
      sb.append(entry);
      first = false;
    }
    PrefStore.putString(context, key, sb.toString());
  }

  /**
   * Returns a fresh list, so the caller can filter and sort it without touching the set.
   */
  private static List<String> getAllStoredEntries(Context context) {
    return new ArrayList<>(getAllStoredEntriesSet(context));
  }

}
