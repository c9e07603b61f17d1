/*
 * Counts DNS lookup outcomes per day and per hostname in preferences: successes with or without a
 * cached fallback, and failures by network state. Later it sends each past day's counts as one
 * analytics event. The record methods bump a counter keyed by date, hostname, outcome and user id,
 * and add a "date|hostname" entry to a per-user comma-joined index string so the counters can be
 * found again. initialize refreshes the A/B config, then on one background thread reports entries
 * from earlier days, deletes those that reported, and drops any older than the retention window.
 * Recording and reporting act only for users in the new A/B group, and counter increments and
 * index changes happen while holding the class lock.
 */
package com.solvilix.base.http.legacy;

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

import prefs.PrefStore;

import abtest.ABTestHelper;

import tracking.AnalyticsEvent;
import tracking.EventTracker;

public class DnsStatisticsLegacy {

    private static final String TAG = "DnsStatisticsLegacy";

    /**
     * Entries dated more than this many whole days before today are deleted by cleanupOldData even
     * if they never reported; an entry exactly 7 days old is kept.
     */
    private static final int MAX_RETENTION_DAYS = 7;

    /**
     * Joins date and hostname in an index entry; parsing splits at the first occurrence, so the
     * date part cannot contain it.
     */
    private static final String ENTRY_SEPARATOR = "|";

    /**
     * A single worker thread, so report passes started by repeated initialize calls run one after
     * another rather than together.
     */
    private static final ExecutorService REPORT_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; the yyyy-MM-dd
     * pattern makes entry strings sort by date when sorted as text.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT =
        new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            }
        };

    /**
     * getKey builds counter keys as prefix + date + "_" + hostname + one of these suffixes + "_" +
     * user id, so each user has separate counters.
     */
    private static final String KEY_PREFIX = "dns_stats_v3_";
    private static final String KEY_SUCCESS_NO_CACHE = "_success_no_cache";
    private static final String KEY_SUCCESS_WITH_CACHE = "_success_with_cache";
    private static final String KEY_FAILURE_HAS_NETWORK = "_failure_has_network";
    private static final String KEY_FAILURE_NO_NETWORK = "_failure_no_network";
    private static final String KEY_FAILURE_NETWORK_UNKNOWN = "_failure_network_unknown";
    /**
     * The index key also gets "_" plus the user id appended; its value is the comma-joined set of
     * entries.
     */
    private static final String KEY_ENTRIES_SET = "dns_stats_v3_entries_set";

    /**
     * Results of getNetworkStatus, used to pick which failure counter recordFailure increments.
     */
    private static final int NETWORK_STATUS_HAS_NETWORK = 0;
    private static final int NETWORK_STATUS_NO_NETWORK = 1;
    private static final int NETWORK_STATUS_UNKNOWN = 2;

    private static final String AB_TEST_NEW_GROUP = "new";
    private static final String AB_TEST_ID = "";

    /**
     * Reads the whole index, adds one entry and writes it back, so callers hold the class lock to
     * avoid losing a concurrent entry; it writes only when the entry was not already present.
     */
    private static void addEntryToSet(Context context, String date, String hostname) {
        Set<String> entrySet = getAllStoredEntriesSet(context);
        String newEntry = makeEntry(date, hostname);
        if (entrySet.add(newEntry)) {
            saveEntriesSet(context, entrySet);
        }
    }

    /**
     * Runs on the report executor and does nothing unless the user is in the new group.
     */
    private static void checkAndReportHistoricalData(Context context) {
        try {
            if (!isInNewGroup(context)) {
                return;
            }
            String todayDate = getTodayDate();
            List<String> entries;
            List<String> entriesToReport;
            // Today's entries are skipped because their counters can still grow; the snapshot
            // taken here is also what cleanupOldData walks later.
            synchronized (DnsStatisticsLegacy.class) {
                entries = getAllStoredEntries(context);
                entriesToReport = new ArrayList<>();
                for (String entry : entries) {
                    String date = getDateFromEntry(entry);
                    if (date != null && !date.equals(todayDate)) {
                        entriesToReport.add(entry);
                    }
                }
            }

            // For this date format, text order equals date order, so the oldest days report first.
            Collections.sort(entriesToReport);

            // At most 70 entries report per pass; the rest wait for a later initialize call unless
            // cleanup removes them first.
            int maxReportsPerInit = Math.min(entriesToReport.size(), 70);

            for (int i = 0; i < maxReportsPerInit; i++) {
                String entry = entriesToReport.get(i);
                String date = getDateFromEntry(entry);
                String hostname = getHostnameFromEntry(entry);
                if (date != null && hostname != null) {
                    // Counters are read and reported outside the lock; only entries whose report
                    // succeeded lose their counters and index entry, so a failed report is retried
                    // on the next pass.
                    boolean success = reportEntryData(context, date, hostname);
                    if (success) {
                        synchronized (DnsStatisticsLegacy.class) {
                            clearEntryData(context, date, hostname);
                        }
                    }
                }
            }

            // Walks the snapshot taken before reporting, so entries already cleared above are
            // cleared a second time.
            synchronized (DnsStatisticsLegacy.class) {
                cleanupOldData(context, entries);
            }
        } catch (Exception e) {
            Log.e(TAG, "checkAndReportHistoricalData failed", e);
        }
    }

    /**
     * Parses today and each entry date as midnight with the same formatter and divides the
     * millisecond gap by one day, truncating: an entry 8 days old gives 8 and is cleared, while
     * one 7 days old gives 7 and stays. A bad entry is logged and skipped without stopping the
     * loop.
     */
    private static void cleanupOldData(Context context, List<String> allEntries) {
        try {
            String todayDate = getTodayDate();
            SimpleDateFormat sdf = DATE_FORMAT.get();
            Date today = sdf.parse(todayDate);
            for (String entry : allEntries) {
                try {
                    String date = getDateFromEntry(entry);
                    String hostname = getHostnameFromEntry(entry);
                    if (date != null && hostname != null) {
                        Date entryDate = sdf.parse(date);
                        long daysDiff = (today.getTime() - entryDate.getTime()) / (1000 * 60 * 60 * 24);
                        if (daysDiff > MAX_RETENTION_DAYS) {
                            clearEntryData(context, date, hostname);
                            Log.d(TAG, "Cleaned up old data for: " + entry);
                        }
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
     * Removes all five counters whether or not they were ever written, then drops the entry from
     * the index; callers hold the class lock for the index rewrite.
     */
    private static void clearEntryData(Context context, String date, String hostname) {
        PrefStore.remove(context, getKey(context, date, hostname, KEY_SUCCESS_NO_CACHE));
        PrefStore.remove(context, getKey(context, date, hostname, KEY_SUCCESS_WITH_CACHE));
        PrefStore.remove(context, getKey(context, date, hostname, KEY_FAILURE_HAS_NETWORK));
        PrefStore.remove(context, getKey(context, date, hostname, KEY_FAILURE_NO_NETWORK));
        PrefStore.remove(context, getKey(context, date, hostname, KEY_FAILURE_NETWORK_UNKNOWN));

        Set<String> entrySet = getAllStoredEntriesSet(context);
        String entry = makeEntry(date, hostname);
        if (entrySet.remove(entry)) {
            saveEntriesSet(context, entrySet);
        }

        Log.d(TAG, "Cleared DNS stats for date: " + date + ", hostname: " + hostname);
    }

    /**
     * The list order follows the HashSet and carries no meaning; callers sort when order matters.
     */
    private static List<String> getAllStoredEntries(Context context) {
        Set<String> entrySet = getAllStoredEntriesSet(context);
        return new ArrayList<>(entrySet);
    }

    /**
     * An empty stored string, or empty pieces between commas, yield no entries, so a missing index
     * reads as an empty set.
     */
    private static Set<String> getAllStoredEntriesSet(Context context) {
        String entriesStr = PrefStore.getString(context, KEY_ENTRIES_SET + "_" + UserUtils.getUserId(context), "");
        Set<String> entrySet = new HashSet<>();
        if (!TextUtils.isEmpty(entriesStr)) {
            String[] entries = entriesStr.split(",");
            for (String entry : entries) {
                if (!TextUtils.isEmpty(entry)) {
                    entrySet.add(entry);
                }
            }
        }
        return entrySet;
    }

    private static int getCounter(Context context, String date, String hostname, String key) {
        return PrefStore.getInt(context, getKey(context, date, hostname, key), 0);
    }

    /**
     * Returns the text before the first separator, or null when there is no separator or it comes
     * first, so "|host" gives null.
     */
    private static String getDateFromEntry(String entry) {
        if (entry == null) {
            return null;
        }
        int separatorIndex = entry.indexOf(ENTRY_SEPARATOR);
        if (separatorIndex > 0) {
            return entry.substring(0, separatorIndex);
        }
        return null;
    }

    /**
     * Returns everything after the first separator, or null when either the date part or the
     * hostname part would be empty; "D|" gives null.
     */
    private static String getHostnameFromEntry(String entry) {
        if (entry == null) {
            return null;
        }
        int separatorIndex = entry.indexOf(ENTRY_SEPARATOR);
        if (separatorIndex > 0 && separatorIndex < entry.length() - 1) {
            return entry.substring(separatorIndex + 1);
        }
        return null;
    }

    private static String getKey(Context context, String date, String hostname, String type) {
        return KEY_PREFIX + date + "_" + hostname + type + "_" + UserUtils.getUserId(context);
    }

    /**
     * A monitor that is not running, or any exception, counts as unknown; a running monitor with
     * no status or a status type of "unknown" counts as no network.
     */
    private static int getNetworkStatus() {
        try {
            NetWorkMonitor monitor = NetWorkMonitor.getInstance();
            if (!monitor.isRunning()) {
                return NETWORK_STATUS_UNKNOWN;
            }
            NetWorkMonitor.NetworkStatus status = monitor.getCurrentStatus();
            if (status == null || "unknown".equals(status.type)) {
                return NETWORK_STATUS_NO_NETWORK;
            }
            return NETWORK_STATUS_HAS_NETWORK;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get network status", e);
            return NETWORK_STATUS_UNKNOWN;
        }
    }

    private static String getTodayDate() {
        SimpleDateFormat sdf = DATE_FORMAT.get();
        return sdf.format(new Date());
    }

    /**
     * The read and the write are not atomic, so callers hold the class lock; a missing key starts
     * at 0.
     */
    private static void incrementCounter(Context context, String date, String hostname, String type) {
        String key = getKey(context, date, hostname, type);
        int current = PrefStore.getInt(context, key, 0);
        PrefStore.putInt(context, key, current + 1);
    }

    /**
     * The A/B config update is tried first and a failure is only logged; the report pass then runs
     * on the background thread and reads the group when it starts.
     */
    public static void initialize(Context context) {
        try {
            ABTestHelper.updateConfig(context, AB_TEST_ID);
        } catch (Exception e) {
            Log.e(TAG, "Failed to update AB test config", e);
        }

        REPORT_EXECUTOR.execute(() -> checkAndReportHistoricalData(context));
    }

    /**
     * Returns true only for an exact match with the new group value.
     */
    private static boolean isInNewGroup(Context context) {
        String group = ABTestHelper.getGroup(context, AB_TEST_ID, "");
        return AB_TEST_NEW_GROUP.equals(group);
    }

    private static String makeEntry(String date, String hostname) {
        return date + ENTRY_SEPARATOR + hostname;
    }

    /**
     * Reads the network state before taking the lock, then increments exactly one of the three
     * failure counters and indexes the entry; exceptions are logged, never thrown.
     */
    public static void recordFailure(Context context, String hostname) {
        try {
            if (!shouldRecord(context, hostname)) {
                return;
            }

            String date = getTodayDate();
            int networkStatus = getNetworkStatus();

            synchronized (DnsStatisticsLegacy.class) {
                if (networkStatus == NETWORK_STATUS_HAS_NETWORK) {
                    incrementCounter(context, date, hostname, KEY_FAILURE_HAS_NETWORK);
                } else if (networkStatus == NETWORK_STATUS_NO_NETWORK) {
                    incrementCounter(context, date, hostname, KEY_FAILURE_NO_NETWORK);
                } else {
                    incrementCounter(context, date, hostname, KEY_FAILURE_NETWORK_UNKNOWN);
                }
                addEntryToSet(context, date, hostname);
            }
        } catch (Exception e) {
            Log.e(TAG, "recordFailure failed", e);
        }
    }

    /**
     * isFallback selects the with-cache counter; TimeoutFallbackDnsLegacy passes true when it
     * answers from its stored address.
     */
    public static void recordSuccess(Context context, String hostname, boolean isFallback) {
        try {
            if (!shouldRecord(context, hostname)) {
                return;
            }

            String date = getTodayDate();
            synchronized (DnsStatisticsLegacy.class) {
                if (isFallback) {
                    incrementCounter(context, date, hostname, KEY_SUCCESS_WITH_CACHE);
                } else {
                    incrementCounter(context, date, hostname, KEY_SUCCESS_NO_CACHE);
                }
                addEntryToSet(context, date, hostname);
            }
        } catch (Exception e) {
            Log.e(TAG, "recordSuccess failed", e);
        }
    }

    /**
     * Sums the two success counters and the three failure counters into totals sent alongside
     * their parts: 3 uncached and 1 cached success with 2 unknown-network failures reports success
     * 4 and failure 2. An all-zero entry sends nothing but still returns true, so it gets cleared;
     * false comes only from an exception.
     */
    private static boolean reportEntryData(Context context, String date, String hostname) {
        try {
            int successNoCache = getCounter(context, date, hostname, KEY_SUCCESS_NO_CACHE);
            int successWithCache = getCounter(context, date, hostname, KEY_SUCCESS_WITH_CACHE);
            int failureHasNetwork = getCounter(context, date, hostname, KEY_FAILURE_HAS_NETWORK);
            int failureNoNetwork = getCounter(context, date, hostname, KEY_FAILURE_NO_NETWORK);
            int failureNetworkUnknown = getCounter(context, date, hostname, KEY_FAILURE_NETWORK_UNKNOWN);

            int success = successNoCache + successWithCache;
            int failure = failureHasNetwork + failureNoNetwork + failureNetworkUnknown;

            if (success == 0 && failure == 0) {
                return true;
            }

            EventTracker.get(AnalyticsEvent.class)
                .event("arch-dns_daily_report_v3")
                .param("report_date", date)
                .param("dns_hostname", hostname)
                .param("dns_success", success)
                .param("dns_success_no_cache", successNoCache)
                .param("dns_success_with_cache", successWithCache)
                .param("dns_failure", failure)
                .param("dns_failure_has_network", failureHasNetwork)
                .param("dns_failure_no_network", failureNoNetwork)
                .param("dns_failure_network_unknown", failureNetworkUnknown)
                .report();

            Log.d(TAG, "Reported DNS stats for date: " + date + ", hostname: " + hostname);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to report data for date: " + date + ", hostname: " + hostname, e);
            return false;
        }
    }

    /**
     * Joins entries with commas in set iteration order, overwriting the whole stored index.
     */
    private static void saveEntriesSet(Context context, Set<String> entrySet) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String entry : entrySet) {
            if (!first) {
                sb.append(",");
            }
            sb.append(entry);
            first = false;
        }
        PrefStore.putString(context, KEY_ENTRIES_SET + "_" + UserUtils.getUserId(context), sb.toString());
    }

    /**
     * Requires a non-empty hostname containing a fixed domain substring, and then membership in
     * the new A/B group.
     */
    private static boolean shouldRecord(Context context, String hostname) {
        if (TextUtils.isEmpty(hostname) || !hostname.contains("vocabapp.example")) {
            return false;
        }

        return isInNewGroup(context);
    }
}
