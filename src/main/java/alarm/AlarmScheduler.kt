/*
 * Schedules a heart-beat broadcast to this app after a delay, measured on the clock that counts
 * time since boot. Plain updates and countdown updates use separate request codes, so each kind
 * keeps at most one pending alarm. Scheduling the same kind again replaces the earlier alarm.
 */
package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

/**
 * Wakes the check-in widget later: an alarm sends its heart-beat broadcast after the delay, with
 * the reason as the broadcast's debug info.
 */
object AlarmScheduler {
    private const val ACTION_HEART_BEAT = "solvilix.appwidget.action.APPWIDGET_HEART_BEAT"
    private const val EXTRA_DEBUG_INFO = "solvilix.appwidget.action.DEBUG_INFO"
    /**
     * Different request codes give different PendingIntents, so a countdown alarm never replaces
     * an update alarm.
     */
    private const val REQUEST_UPDATE = 0
    private const val REQUEST_COUNTDOWN = 1

    fun scheduleUpdate(context: Context, reason: String, delayMs: Int) {
        // Int delays are widened to Long before scheduling.
        schedule(context, REQUEST_UPDATE, reason, delayMs.toLong())
    }

    fun scheduleCountdownUpdate(context: Context, delayMs: Long) {
        schedule(context, REQUEST_COUNTDOWN, "countdown", delayMs)
    }

    private fun schedule(context: Context, requestCode: Int, reason: String, delayMs: Long) {
        // setPackage keeps the broadcast inside this app.
        val intent = Intent(ACTION_HEART_BEAT)
            .setPackage(context.packageName)
            .putExtra(EXTRA_DEBUG_INFO, reason)
        // FLAG_UPDATE_CURRENT reuses the pending intent for this request code and refreshes its
        // debug extra to the latest reason.
        val pendingIntent = PendingIntent.getBroadcast(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME does not wake a sleeping device, and set is inexact; for example, a
        // delay of 60000 fires about one minute later, or at the next wake.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMs, pendingIntent)
    }
}
