/*
 * Reports the app's on-disk size to analytics at most once per calendar day, on Android 8.0 and
 * above. startCollect starts a thread running StorageCollectTask, which waits ten seconds and then
 * checks the force flag or the "maxec" experiment variant. It then compares the last check date
 * kept in PrefStore with today. If collection goes ahead, it stores today's date first, queries
 * StorageStatsManager for the app's uid and sends the app, data and cache sizes in megabytes as
 * one event.
 */
package storage

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.storage.StorageManager
import android.text.TextUtils
import android.util.Log
import tracking.AnalyticsEvent
import tracking.EventTracker
import abtest.ABTestHelper
import prefs.PrefStore
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object StorageStatsChecker {

    private const val TAG = "StorageStatsChecker"

    private const val PREF_KEY_CHECK_DATE = "KEY_STORAGE_STATE_CHECK_DATE"

    /**
     * Includes the zone offset, so a stored date parses back to the same instant whatever the
     * default time zone is.
     */
    private const val CHECK_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z"

    /**
     * Delay in milliseconds that the worker thread sleeps before doing any checks.
     */
    private const val SAFE_DELAY_MILLIS = 10000L

    fun startCollect(context: Context, force: Boolean) {
        // StorageStatsManager exists only from API 26, so older versions return without starting a
        // thread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.d(TAG, "OS version is lower than 8.0, just return")
            return
        }

        Log.d(TAG, "Start delay task to collect data...")
        // Only the application context is handed to the task.
        val task = StorageCollectTask(force, context.applicationContext)
        val thread = Thread(task, "StorageStatesCheckThread")
        thread.start()
    }

    fun resetMaxecFlag(context: Context) {
        // Clears the same "maxec" key that isMaxecEnabled reads.
        ABTestHelper.remove(context, "maxec")
    }

    private fun bytesToMegabytes(bytes: Long): Long {
        // Uses decimal units with integer division: 2,500,000 bytes gives 2, and anything under
        // 1,000,000 gives 0.
        return bytes / 1000 / 1000
    }

    private fun isSameDay(date1: Date, date2: Date): Boolean {
        val date1LocalDateTime = Calendar.getInstance()
        val date2LocalDateTime = Calendar.getInstance()

        date1LocalDateTime.time = date1
        date2LocalDateTime.time = date2

        // Both dates are read in the default time zone. Day 40 of one year and day 40 of the next
        // differ by YEAR, so they are not the same day.
        return date1LocalDateTime[Calendar.DAY_OF_YEAR] == date2LocalDateTime[Calendar.DAY_OF_YEAR] &&
                date1LocalDateTime[Calendar.YEAR] == date2LocalDateTime[Calendar.YEAR]
    }

    private fun isMaxecEnabled(context: Context): Boolean {
        val variant = ABTestHelper.getVariant(
            context,
            "maxec",
            "disable"
        )
        // The default "disable" means a missing variant counts as off. Only the exact string
        // "enable" turns it on.
        return TextUtils.equals(variant, "enable")
    }

    private fun shouldCollectToday(context: Context, nowDate: Date): Boolean {
        val checkDate: Date? = loadCheckDate(context)
        // A missing or unreadable stored date counts as never checked, so collection runs.
        when {
            checkDate == null -> {
                Log.d(TAG, "Today has not checked. This is the first check")
                return true
            }
            isSameDay(checkDate, nowDate) -> {
                Log.d(TAG, "Today has checked")
                return false
            }
            else -> {
                Log.d(TAG, "Today has not checked")
                return true
            }
        }
    }

    private fun loadCheckDate(context: Context): Date? {
        val last = PrefStore.getString(context, PREF_KEY_CHECK_DATE, null)
        if (last == null) {
            Log.d(TAG, "load check date: null")
            return null
        } else {
            Log.d(TAG, "load check date: $last")
            try {
                val format =
                    SimpleDateFormat(CHECK_DATE_FORMAT, Locale.getDefault())
                return format.parse(last)
            } catch (e: ParseException) {
                e.printStackTrace()
                Log.e(TAG, "load check date failed! $e")

                // Clears the unparseable value so later loads take the null path instead of
                // failing to parse again.
                PrefStore.putString(context, PREF_KEY_CHECK_DATE, null)
            }
        }

        return null
    }

    private fun saveCheckDate(context: Context, date: Date) {
        // Uses the same pattern as loadCheckDate, so the stored string can be parsed back.
        val format = SimpleDateFormat(CHECK_DATE_FORMAT, Locale.getDefault())
        val str = format.format(date)
        PrefStore.putString(context, PREF_KEY_CHECK_DATE, str)
        Log.d(TAG, "save check date: $str")
    }

    private class StorageCollectTask(
        private val force: Boolean,
        context: Context
    ) : Runnable {

        private val appContext = context.applicationContext

        override fun run() {
            // Repeats the guard from startCollect, keeping the StorageStatsManager calls below
            // behind API 26.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Log.d(TAG, "OS version is lower than 8.0, just return")
                return
            }

            try {
                // The pause comes before the day check, so even a skipped run keeps the thread
                // alive for ten seconds.
                Thread.sleep(SAFE_DELAY_MILLIS)

                val nowDate = Date()
                // force bypasses the experiment gate but not the once-per-day limit.
                if (this.force || isMaxecEnabled(appContext)) {
                    if (shouldCollectToday(appContext, nowDate)) {
                        Log.d(TAG, "start data collect...")
                        // The date is saved before querying, so if a later step throws, the day is
                        // still marked as checked and nothing retries until the next day.
                        saveCheckDate(appContext, nowDate)

                        val packageName = appContext.packageName
                        val statsManager =
                            appContext.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                        val storageManager =
                            appContext.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                        // Resolves the storage volume that holds the package's data directory,
                        // which queryStatsForUid needs along with the uid.
                        val volume = storageManager
                            .getUuidForPath(File(appContext.dataDir.parent, packageName))
                        val applicationInfo =
                            appContext.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                        val uid = applicationInfo.uid
                        val storageStats: StorageStats =
                            statsManager.queryStatsForUid(volume, uid)
                        val appBytes = storageStats.appBytes
                        val dataBytes = storageStats.dataBytes
                        val cacheBytes = storageStats.cacheBytes

                        val event = EventTracker.create(AnalyticsEvent::class.java)
                            .name("arch-app_storage_size_android")
                            .put("storage_size_app_int", bytesToMegabytes(appBytes))
                            .put("storage_size_data_int", bytesToMegabytes(dataBytes))
                            .put("storage_size_cache_int", bytesToMegabytes(cacheBytes))
                        event.send()

                        Log.d(
                            TAG,
                            "app: ${bytesToMegabytes(appBytes)} MB, data: ${bytesToMegabytes(dataBytes)} MB, cache: ${
                                bytesToMegabytes(cacheBytes)
                            } MB"
                        )
                    } else {
                        Log.d(TAG, "Not a target user, just return")
                        return
                    }
                } else {
                    Log.d(TAG, "Not a target user, just return")
                    return
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                Log.e(TAG, "error with data collect! $e")
            }
        }
    }
}
