/*
 * Counts DNS outcomes per day, hostname and user in PrefStore, and reports earlier days' counts as
 * one analytics event per date/hostname pair. The public record methods filter on the caller's
 * thread (the hostname must contain "learnapp.example" and the AB group must be "new") and capture
 * today's date. They then queue the stored update onto one single-thread executor. Each update
 * bumps an integer counter key and adds a "date|hostname" entry to a comma-joined set string kept
 * under one per-user key; that set is the index the report pass walks. initialize queues, in
 * order, AB-group priming, a one-time removal of a legacy key, and the report-and-expire pass.
 */
package com.solvilix.base.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.lib.runtime.service.network.NetWorkMonitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import abtest.ABTestHelper;

import tracking.AnalyticsEvent;
import tracking.EventTracker;

import ch.ExitHelper;

import prefs.PrefStore;

/**
 * DNS解析统计工具类 - v4版本
 * 
 * 功能：
 * 1. 统计DNS解析成功（仅网络请求，无内存或磁盘缓存）、失败及其网络状态
 * 2. 支持按用户ID、日期及统计项分别存储
 * 3. 支持历史数据的上报与保留期限（保留7天）
 * 4. 仅在AB实验为new组的用户中统计
 * 5. 实现v3遗留数据兼容性清理
 */
public class DnsStatistics {
    
    private static final String TAG = "DnsStatistics";
    // AB实验相关：固定ID，不传递用户ID
    private static final String AB_TEST_ID = "";
    /**
     * Only a group value exactly equal to this string enables recording and reporting.
     */
    private static final String AB_TEST_NEW_GROUP = "new";
    
    // v4版本的Key前缀，与v3不同
    private static final String KEY_PREFIX = "dns_stats_v4_";
    
    // 统计项后缀
    private static final String KEY_SUCCESS_NO_CACHE = "_success_no_cache";
    /**
     * Failure counters are split by the network status read when the queued task runs.
     */
    private static final String KEY_FAILURE_HAS_NETWORK = "_failure_has_network";
    private static final String KEY_FAILURE_NO_NETWORK = "_failure_no_network";
    private static final String KEY_FAILURE_NETWORK_UNKNOWN = "_failure_network_unknown";
    
    // 新增统计项：DNS上报事件关注的path统计
    private static final String KEY_PATH_CACHE_HIT = "_path_cache_hit";
    /**
     * Path counters are stored, cleared and sent alongside the DNS counters for the same
     * date/hostname entry.
     */
    private static final String KEY_PATH_CACHE_STALE = "_path_cache_stale";
    private static final String KEY_PATH_CACHE_STALE_FALLBACK = "_path_cache_stale_fallback";
    private static final String KEY_PATH_CACHE_MISS = "_path_cache_miss";
    private static final String KEY_PATH_CIRCUIT_BREAK = "_path_circuit_break";
    
    // v3遗留：主数据Key
    private static final String V3_LEGACY_CACHE_KEY = "apiv3.solvilix.com" + "dns_cache";
    /**
     * Uses the v4 prefix. Once it is true, later starts skip the legacy key removal.
     */
    private static final String V3_LEGACY_CLEANUP_FLAG = KEY_PREFIX + "v3_legacy_cleaned";
    
    // 存储已统计项的标识集合（存储格式：dateStr|hostname）
    // 新版：聚合为单个key，格式为 "dns_stats_v4_entries_set_userId"
    private static final String KEY_ENTRIES_SET = KEY_PREFIX + "entries_set";
    // 分隔符
    private static final String ENTRY_SEPARATOR = "|";
    
    // 保留天数（超过此天数自动清理）
    private static final int MAX_RETENTION_DAYS = 7;
    
    // 网络状态常量
    private static final int NETWORK_STATUS_HAS_NETWORK = 0;
    private static final int NETWORK_STATUS_NO_NETWORK = 1;
    private static final int NETWORK_STATUS_UNKNOWN = 2;

	// 单线程化的上报队列 - 每次函数都将任务放到此队列处理
	private static final ExecutorService REPORT_EXECUTOR = Executors.newSingleThreadExecutor();
	// AB实验分组缓存（进程内只读取一次）
	private static volatile Boolean sIsInNewGroup = null;
    
    // 线程安全的日期格式化器
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Each thread gets its own instance because SimpleDateFormat is not thread-safe. The
            // zero-padded yyyy-MM-dd pattern also makes entry strings sort in date order.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };
    
    /**
     * 初始化DNS统计模块
     * 异步检查并清理自然日变化前的数据
     * 
     * @param context 应用Context
     */
    public static void initialize(Context context) {
        // 拉取AB配置
        try {
            // Called on the caller's thread before anything is queued. A failure is only logged,
            // and the queued steps still run.
            ABTestHelper.updateConfig(context, AB_TEST_ID);
        } catch (Exception e) {
            Log.e(TAG, "Failed to update AB test config", e);
        }
	    // 在单线程队列中执行
	    REPORT_EXECUTOR.execute(() -> {
		    // 预热AB分组，避免后续同步磁盘读取
		    primeAbGroupCache(context);

		    // 清理v3遗留数据（仅执行一次）
		    cleanupV3LegacyData(context);

		    // 检查并上报历史数据（异步执行，不阻塞主线程）
		    checkAndReportHistoricalData(context);
	    });
    }
    
    /**
     * 记录DNS解析成功（无内存或磁盘缓存）
     * 
     * @param context 应用Context
     * @param hostname 域名
     */
    public static void recordSuccess(Context context, String hostname) {
        // Filtering runs on the caller's thread. If primeAbGroupCache has not run yet, the first
        // call computes the AB group here, synchronously.
        if (context == null || !shouldRecord(context, hostname)) {
            return;
        }
        // The queued task captures only the application context, so an activity passed in is not
        // held by the queue.
        final Context applicationContext = context.getApplicationContext();
	    // The date is taken now, not when the task runs. An event just before midnight therefore
	    // counts on its own day even if the queue runs after midnight.
	    final String currentDate = getTodayDate();
	    REPORT_EXECUTOR.execute(() -> recordSuccessSync(applicationContext, currentDate, hostname));
    }

    /**
     * Runs on REPORT_EXECUTOR. The counter bump and the entry-set update happen together under the
     * class lock, which is the same lock the report pass takes to read the set and clear entries.
     * Any exception is logged and the event is dropped.
     */
    private static void recordSuccessSync(Context ctx, String date, String hostname) {
        try {
            synchronized (DnsStatistics.class) {
                incrementCounter(ctx, date, hostname, KEY_SUCCESS_NO_CACHE);
                addEntryToSet(ctx, date, hostname);
            }
        } catch (Exception e) {
            Log.e(TAG, "recordSuccess failed", e);
        }
    }
    
    /**
     * 记录DNS解析失败
     * 
     * @param context 应用Context
     * @param hostname 域名
     */
    public static void recordFailure(Context context, String hostname) {
        if (context == null || !shouldRecord(context, hostname)) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
	    final String currentDate = getTodayDate();
	    REPORT_EXECUTOR.execute(() -> recordFailureSync(applicationContext, currentDate, hostname));
    }

    private static void recordFailureSync(Context ctx, String date, String hostname) {
        try {
            // Status is read on the executor when this task runs, not when the failure happened,
            // and before the lock is taken.
            int networkStatus = getNetworkStatus();
            synchronized (DnsStatistics.class) {
                if (networkStatus == NETWORK_STATUS_HAS_NETWORK) {
                    incrementCounter(ctx, date, hostname, KEY_FAILURE_HAS_NETWORK);
                } else if (networkStatus == NETWORK_STATUS_NO_NETWORK) {
                    incrementCounter(ctx, date, hostname, KEY_FAILURE_NO_NETWORK);
                } else {
                    incrementCounter(ctx, date, hostname, KEY_FAILURE_NETWORK_UNKNOWN);
                }
                // The entry is added whichever failure counter was bumped, so the report pass
                // finds it.
                addEntryToSet(ctx, date, hostname);
            }
        } catch (Exception e) {
            Log.e(TAG, "recordFailure failed", e);
        }
    }

	// 缓存命中
	public static void recordCacheHit(Context context, String hostname) {
		recordPath(context, hostname, KEY_PATH_CACHE_HIT);
	}

	// 过期缓存
	public static void recordCacheStale(Context context, String hostname) {
		recordPath(context, hostname, KEY_PATH_CACHE_STALE);
	}

	// 过期缓存兜底使用
	public static void recordCacheStaleFallback(Context context, String hostname) {
		recordPath(context, hostname, KEY_PATH_CACHE_STALE_FALLBACK);
	}

	// 缓存未命中
	public static void recordCacheMiss(Context context, String hostname) {
		recordPath(context, hostname, KEY_PATH_CACHE_MISS);
	}

	// 熔断拦截
	public static void recordCircuitBreak(Context context, String hostname) {
		recordPath(context, hostname, KEY_PATH_CIRCUIT_BREAK);
	}

	/**
	 * Shared by the five path recorders. It filters and captures the date the same way
	 * recordSuccess does, and pathKey picks which counter suffix is incremented.
	 */
	private static void recordPath(Context context, String hostname, String pathKey) {
		if (context == null || !shouldRecord(context, hostname)) {
			return;
		}
		final Context applicationContext = context.getApplicationContext();
		final String currentDate = getTodayDate();
		REPORT_EXECUTOR.execute(() -> recordPathSync(applicationContext, currentDate, hostname, pathKey));
	}

	private static void recordPathSync(Context ctx, String date, String hostname, String pathKey) {
		try {
			synchronized (DnsStatistics.class) {
				incrementCounter(ctx, date, hostname, pathKey);
				addEntryToSet(ctx, date, hostname);
			}
		} catch (Exception e) {
			Log.e(TAG, "recordPath failed: " + pathKey, e);
		}
	}
    
    /**
     * 判断是否应该记录统计
     * 只统计包含"learnapp.example"的hostname
     * 
     * @param hostname 域名
     * @return true表示应该记录，false表示不记录
     */
    private static boolean shouldRecord(Context context, String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            return false;
        }
        // This is a substring test, so any hostname containing the text anywhere matches, for
        // example a subdomain.
        if (!hostname.contains("learnapp.example")) {
            return false;
        }
        // 仅在AB实验为new组的用户中统计
        return isInNewGroup(context);
    }

    /**
     * Reads the volatile cache once into a local. While it is still null the group is computed and
     * stored; two threads may both compute it, and the last write wins.
     */
    private static boolean isInNewGroup(Context context) {
        Boolean cached = sIsInNewGroup;
        if (cached != null) {
            return cached.booleanValue();
        }
        boolean inNewGroup = computeIsInNewGroup(context);
        sIsInNewGroup = inNewGroup;
        return inNewGroup;
    }

    private static boolean computeIsInNewGroup(Context context) {
        // 不传用户ID，使用固定AB实验ID，默认值为空
        String group = ABTestHelper.getGroup(context, AB_TEST_ID, "");
        // Exact, case-sensitive match. A missing group falls back to the default, which does not
        // match, so the user counts as outside the group.
        return AB_TEST_NEW_GROUP.equals(group);
    }

	private static void primeAbGroupCache(Context context) {
		try {
			// Overwrites the cache on the executor so later shouldRecord calls skip ABTestHelper.
			// If this throws, the cache keeps its previous value.
			sIsInNewGroup = computeIsInNewGroup(context);
		} catch (Exception e) {
			Log.e(TAG, "primeAbGroupCache failed", e);
		}
	}
    
    /**
     * 获取当前网络状态
     * 
     * @return 0-有网络, 2-无法获取网络状态
     */
    private static int getNetworkStatus() {
        // Returns HAS_NETWORK for any status whose type is not "unknown". An uninitialized
        // monitor, a null status or any exception gives UNKNOWN.
        try {
            NetWorkMonitor networkMonitor = NetWorkMonitor.getInstance();
            if (!networkMonitor.isInitialized()) {
                return NETWORK_STATUS_UNKNOWN;
            }
            NetWorkMonitor.NetworkStatus status = networkMonitor.getNetworkStatus();
            if (status == null) {
                return NETWORK_STATUS_UNKNOWN;
            }
            if ("unknown".equals(status.type)) {
                return NETWORK_STATUS_UNKNOWN;
            }
            // 设备有网络连接
            return NETWORK_STATUS_HAS_NETWORK;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get network status", e);
            return NETWORK_STATUS_UNKNOWN;
        }
    }
    
    /**
     * 按日、按用户、按统计项存储计数器
     */
    private static String getKey(Context context, String dateStr, String hostname, String suffix) {
        // Example: date D, host h, suffix _success_no_cache and user U give
        // "dns_stats_v4_D_h_success_no_cache_U". The user id is read on every call, so counters
        // written under one id are read and cleared only under that same id.
        return KEY_PREFIX + dateStr + "_" + hostname + suffix + "_" + UserUtils.getUserId(context);
    }
    
    /**
     * 记录已统计项的标识（用于历史数据检查）
     * 新版：聚合存储为单个key，格式为 "dns_stats_v4_entries_set_userId"
     */
    private static String getAllStoredEntriesKey(Context context) {
        // One set key per user id, holding every date/hostname pair that has counters for that
        // user.
        return KEY_ENTRIES_SET + "_" + UserUtils.getUserId(context);
    }
    
    private static String makeEntry(String dateStr, String hostname) {
        // Entries look like "D|h". The date comes first, so sorting entries orders them by date,
        // then by hostname.
        return dateStr + ENTRY_SEPARATOR + hostname;
    }
    
    private static String getDateFromEntry(String entry) {
        if (entry == null) {
            return null;
        }
        int separatorIndex = entry.indexOf(ENTRY_SEPARATOR);
        // Needs a non-empty date part. An entry with no separator, or one starting with it, gives
        // null.
        if (separatorIndex > 0) {
            return entry.substring(0, separatorIndex);
        }
        return null;
    }
    
    private static String getHostnameFromEntry(String entry) {
        if (entry == null) {
            return null;
        }
        int separatorIndex = entry.indexOf(ENTRY_SEPARATOR);
        // Also needs at least one character after the separator, so "D|" gives null.
        if (separatorIndex > 0 && separatorIndex < entry.length() - 1) {
            return entry.substring(separatorIndex + 1);
        }
        return null;
    }
    
    /**
     * 获取所有已存储的统计项标识（从单个key读取）
     */
    private static List<String> getAllStoredEntries(Context context) {
        return new ArrayList<>(getAllStoredEntriesSet(context));
    }
    
    /**
     * 获取所有已存储的统计项标识Set
     */
    private static Set<String> getAllStoredEntriesSet(Context context) {
        // The set is one comma-joined string, for example "D1|h1,D2|h2". Empty items from doubled
        // commas are dropped, and duplicates collapse in the HashSet.
        String entriesStr = PrefStore.getString(context, getAllStoredEntriesKey(context), "");
        Set<String> entries = new HashSet<>();
        if (TextUtils.isEmpty(entriesStr)) {
            return entries;
        }
        String[] items = entriesStr.split(",");
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                entries.add(item);
            }
        }
        return entries;
    }
    
    /**
     * 保存所有已存储的统计项标识Set到单个key
     */
    private static void saveEntriesSet(Context context, Set<String> entries) {
        // Items are joined in HashSet iteration order, so the stored order carries no meaning; the
        // report pass sorts before use.
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String entry : entries) {
            if (!first) {
                sb.append(",");
            }
            sb.append(entry);
            first = false;
        }
        PrefStore.putString(context, getAllStoredEntriesKey(context), sb.toString());
    }
    
    /**
     * 添加已统计项到Set
     */
    private static void addEntryToSet(Context context, String dateStr, String hostname) {
        Set<String> entries = getAllStoredEntriesSet(context);
        String entry = makeEntry(dateStr, hostname);
        // Writes back only when the entry is new. Repeated events for the same day and host cost
        // one read and no write.
        if (entries.add(entry)) {
            saveEntriesSet(context, entries);
        }
    }
    
    /**
     * 增加计数器
     */
    private static void incrementCounter(Context context, String dateStr, String hostname, String suffix) {
        String key = getKey(context, dateStr, hostname, suffix);
        // A missing key starts at 0, so the first event stores 1. The read-then-write is kept
        // consistent by the class lock that every shown caller holds.
        int current = PrefStore.getInt(context, key, 0);
        PrefStore.putInt(context, key, current + 1);
    }
    
    /**
     * 获取计数器值
     */
    private static int getCounter(Context context, String dateStr, String hostname, String suffix) {
        String key = getKey(context, dateStr, hostname, suffix);
        return PrefStore.getInt(context, key, 0);
    }
    
    /**
     * 获取今日日期字符串（yyyy-MM-dd格式）
     */
    private static String getTodayDate() {
        // SimpleDateFormat formats in the device's default time zone, so "today" changes at local
        // midnight.
        return DATE_FORMAT.get().format(new Date());
    }
    
    /**
     * 检查并上报历史数据
     * 遍历所有已存储的统计项，对于不是当天的数据进行上报和清理
     */
    private static void checkAndReportHistoricalData(Context context) {
        try {
            // 仅对新版组上报历史数据
            if (!isInNewGroup(context)) {
                // Users outside the new group neither report nor expire stored data.
                return;
            }
            String currentDate = getTodayDate();
		    // Today's entries are reported too only when ExitHelper's value equals ""; otherwise
		    // only earlier days are reported.
		    boolean shouldReport = "".equals(ExitHelper.getValue());

		    // 先获取所有条目和需要上报的条目（加锁读取）
		    List<String> allEntries;
		    List<String> entriesToReport;
		    // The set snapshot is taken under the lock. Reporting then runs outside it, and each
		    // clear takes the lock again.
		    synchronized (DnsStatistics.class) {
			    allEntries = getAllStoredEntries(context);
			    entriesToReport = new ArrayList<>();

			    // 找出需要上报的条目：当天的数据仅在 shouldReport 为 true 时上报
			    for (String entry : allEntries) {
				    String entryDate = getDateFromEntry(entry);
				    // && binds tighter than ||. Entries with no date part are always skipped, and
				    // today's entries are skipped only when shouldReport is false.
				    if (entryDate == null || !shouldReport && entryDate.equals(currentDate)) {
					    continue;
				    }
				    entriesToReport.add(entry);
			    }
		    }

		    // 升序排列条目，先处理最旧的条目
		    Collections.sort(entriesToReport);

		    // 每次最多上报 70 个条目
		    int maxReports = Math.min(entriesToReport.size(), 70);
		    // At most 70 entries go out per pass, oldest first after the sort. With 100 pending,
		    // for example, the 70 oldest are sent and the other 30 stay stored for a later
		    // initialize.
		    for (int i = 0; i < maxReports; i++) {
			    String entry = entriesToReport.get(i);
                String entryDate = getDateFromEntry(entry);
                String entryHostname = getHostnameFromEntry(entry);
                // Entries whose hostname part is empty are neither reported nor cleared here.
                if (entryDate != null && entryHostname != null) {
					// Counters and the entry are removed only after reportEntryData returns true.
					// On false they stay stored for the next pass.
					if (reportEntryData(context, entryDate, entryHostname)) {
						synchronized (DnsStatistics.class) {
							clearEntryData(context, entryDate, entryHostname);
						}
					}
				}
			}

		    // 最后，清理过期数据（保留 7 天）。加锁读写
		    synchronized (DnsStatistics.class) {
				// Works from the snapshot taken before reporting. Entries already cleared above
				// are cleared again, which only removes absent keys. An entry over seven days old
				// is deleted even if it was not sent in this pass, for example one past the
				// 70-entry cap or one whose report failed.
				cleanupOldData(context, allEntries);
			}
        } catch (Exception e) {
            Log.e(TAG, "checkAndReportHistoricalData failed", e);
        }
    }
    
    /**
     * 清理过期数据（超过MAX_RETENTION_DAYS天的数据）
     */
    private static void cleanupOldData(Context context, List<String> allEntries) {
        try {
            String currentDate = getTodayDate();
            SimpleDateFormat sdf = DATE_FORMAT.get();
            // Today is parsed back from its own string to get local midnight, so both dates
            // compare at day boundaries.
            Date currentDateObj = sdf.parse(currentDate);
            
            for (String entry : allEntries) {
                try {
                    String entryDate = getDateFromEntry(entry);
                    String entryHostname = getHostnameFromEntry(entry);
                    if (entryDate == null || entryHostname == null) {
                        continue;
                    }
                    
                    Date entryDateObj = sdf.parse(entryDate);
                    
                    // 计算日期差（天数）
                    long daysDiff = (currentDateObj.getTime() - entryDateObj.getTime()) / (1000 * 60 * 60 * 24);
                    
                    // 如果超过保留天数，清理该数据
                    if (daysDiff > MAX_RETENTION_DAYS) {
                        clearEntryData(context, entryDate, entryHostname);
                        Log.d(TAG, "Cleaned up old data for: " + entry);
                    }
                } catch (Exception e) {
                    // A bad entry is logged and skipped, and the loop goes on with the rest.
                    Log.e(TAG, "Failed to parse entry: " + entry, e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cleanupOldData failed", e);
        }
    }
    
    /**
     * 清理v3遗留数据
     * 删除v3的主缓存数据，仅执行一次
     */
    private static void cleanupV3LegacyData(Context context) {
        try {
            // 检查是否已经清理过
            boolean alreadyCleaned = PrefStore.getBoolean(context, V3_LEGACY_CLEANUP_FLAG, false);
            // Once the flag is stored, later starts return here. If the removal throws, the flag
            // stays unset and removal is tried again on the next initialize.
            if (alreadyCleaned) {
                return;
            }
            
            // 直接删除即可，即使不存在也不会产生副作用
            PrefStore.remove(context, V3_LEGACY_CACHE_KEY);
            
            // 标记已清理
            PrefStore.putBoolean(context, V3_LEGACY_CLEANUP_FLAG, true);

        } catch (Exception e) {
            Log.e(TAG, "cleanupV3LegacyData failed", e);
        }
    }
    
    /**
     * 清理指定日期和hostname的所有数据
     */
    private static void clearEntryData(Context context, String dateStr, String hostname) {
        // Removes all nine counter keys for the pair. A counter suffix added to the record methods
        // has to be added here and in reportEntryData, or it is never cleared or sent.
        PrefStore.remove(context, getKey(context, dateStr, hostname, KEY_SUCCESS_NO_CACHE));
        PrefStore.remove(context, getKey(context, dateStr, hostname, KEY_FAILURE_HAS_NETWORK));
        PrefStore.remove(context, getKey(context, dateStr, hostname, KEY_FAILURE_NO_NETWORK));
        PrefStore.remove(context, getKey(context, dateStr, hostname, KEY_FAILURE_NETWORK_UNKNOWN));
        // path统计清理
        PrefStore.remove(context, getKey(context, dateStr, hostname, KEY_PATH_CACHE_HIT));
        PrefStore.remove(context, getKey(context, dateStr, hostname, KEY_PATH_CACHE_STALE));
        PrefStore.remove(context, getKey(context, dateStr, hostname, KEY_PATH_CACHE_STALE_FALLBACK));
        PrefStore.remove(context, getKey(context, dateStr, hostname, KEY_PATH_CACHE_MISS));
        PrefStore.remove(context, getKey(context, dateStr, hostname, KEY_PATH_CIRCUIT_BREAK));

        // 从已存储项列表中移除
        Set<String> entries = getAllStoredEntriesSet(context);
        String entry = makeEntry(dateStr, hostname);
        // The set string is rewritten only if the entry was present.
        if (entries.remove(entry)) {
            saveEntriesSet(context, entries);
        }
        Log.d(TAG, "Cleared DNS stats v4 for date: " + dateStr + ", hostname: " + hostname);
    }
    
    /**
     * 上报指定日期和hostname的数据
     * 
     * @return true表示上报成功或该条目无数据，false表示上报失败
     */
    private static boolean reportEntryData(Context context, String dateStr, String hostname) {
        try {
            // Every counter is read; a missing key reads as 0.
            int successNoCache = getCounter(context, dateStr, hostname, KEY_SUCCESS_NO_CACHE);
            int failureHasNetwork = getCounter(context, dateStr, hostname, KEY_FAILURE_HAS_NETWORK);
            int failureNoNetwork = getCounter(context, dateStr, hostname, KEY_FAILURE_NO_NETWORK);
            int failureNetworkUnknown = getCounter(context, dateStr, hostname, KEY_FAILURE_NETWORK_UNKNOWN);
            // path统计
            int pathCacheHit = getCounter(context, dateStr, hostname, KEY_PATH_CACHE_HIT);
            int pathCacheStale = getCounter(context, dateStr, hostname, KEY_PATH_CACHE_STALE);
            int pathCacheStaleFallback = getCounter(context, dateStr, hostname, KEY_PATH_CACHE_STALE_FALLBACK);
            int pathCacheMiss = getCounter(context, dateStr, hostname, KEY_PATH_CACHE_MISS);
            int pathCircuitBreak = getCounter(context, dateStr, hostname, KEY_PATH_CIRCUIT_BREAK);
            
            int totalFailure = failureHasNetwork + failureNoNetwork + failureNetworkUnknown;
            // True when any success or failure count is non-zero.
            boolean hasDnsStats = !(successNoCache == 0 && totalFailure == 0);
            boolean hasPathStats = pathCacheHit + pathCacheStale + pathCacheMiss + pathCircuitBreak != 0;
            // An entry whose checked counters are all zero counts as handled. Returning true lets
            // the caller clear it without sending an event.
            if (!hasDnsStats && !hasPathStats) {
                // 无数据也视为"成功处理"，清理掉
                return true;
            }
            
            // 使用 EventTracker 统一业务埋点 - "arch-dns_daily_report_v4"
            EventTracker.create(AnalyticsEvent.class)
                    .setName("arch-dns_daily_report_v4")
                    .put("report_date", dateStr)
                    .put("dns_hostname", hostname)
                    .put("dns_success", successNoCache)
                    .put("dns_failure", totalFailure)
                    .put("dns_failure_has_network", failureHasNetwork)
                    .put("dns_failure_no_network", failureNoNetwork)
                    .put("dns_failure_network_unknown", failureNetworkUnknown)
                    // path维度统计
                    .put("dns_path_cache_hit", pathCacheHit)
                    .put("dns_path_cache_stale", pathCacheStale)
                    .put("dns_path_cache_stale_fallback", pathCacheStaleFallback)
                    .put("dns_path_cache_miss", pathCacheMiss)
                    .put("dns_path_circuit_break", pathCircuitBreak)
                    .send();
            
            Log.d(TAG, "Reported DNS stats v4 for date: " + dateStr + ", hostname: " + hostname);
            // True once send() returns without throwing. Any exception while reading counters or
            // building the event gives false, which keeps the data for a later pass.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to report data for date: " + dateStr + ", hostname: " + hostname, e);
            return false;
        }
    }
}
