/*
 * Turns a UTC timestamp string into a short relative label for message lists. formatMessageTime
 * supplies the current time from nowProvider, and formatMessageTimeAt picks the label by checking
 * same day, previous day, same week and same year in that order, the first match winning.
 * Unparseable input comes back unchanged.
 */
package com.solvilix.biz.message.common.utils

import androidx.annotation.VisibleForTesting
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object MessageTimeUtil {
  /**
   * Clock read only by formatMessageTime; formatMessageTimeAt takes the current date directly.
   */
  private var nowProvider: () -> Date = { Date() }

  private fun isSameDay(first: Date, second: Date): Boolean {
    val calFirst = Calendar.getInstance()
    val calSecond = Calendar.getInstance()
    calFirst.time = first
    calSecond.time = second
    return calFirst.get(Calendar.DAY_OF_YEAR) == calSecond.get(Calendar.DAY_OF_YEAR) &&
      calFirst.get(Calendar.YEAR) == calSecond.get(Calendar.YEAR)
  }

  private fun isSameWeek(first: Date, second: Date): Boolean {
    val calFirst = Calendar.getInstance()
    val calSecond = Calendar.getInstance()
    calFirst.time = first
    calSecond.time = second
    // Weeks start on Monday, so a Sunday message falls in the same week as the Monday to Saturday
    // before it.
    calFirst.firstDayOfWeek = Calendar.MONDAY
    calSecond.firstDayOfWeek = Calendar.MONDAY
    return calFirst.get(Calendar.WEEK_OF_YEAR) == calSecond.get(Calendar.WEEK_OF_YEAR) &&
      calFirst.get(Calendar.YEAR) == calSecond.get(Calendar.YEAR)
  }

  private fun isSameYear(first: Date, second: Date): Boolean {
    val calFirst = Calendar.getInstance()
    val calSecond = Calendar.getInstance()
    calFirst.time = first
    calSecond.time = second
    return calFirst.get(Calendar.YEAR) == calSecond.get(Calendar.YEAR)
  }

  fun formatMessageTime(time: String): String {
    return formatMessageTimeAt(time, nowProvider())
  }

  @VisibleForTesting
  fun formatMessageTimeAt(time: String, now: Date): String {
    // Input is read as UTC, yet formatDate prints in the default zone, so a 23:30 UTC time shows
    // as 07:30 the next day in a UTC+8 zone.
    val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
      timeZone = TimeZone.getTimeZone("UTC")
    }
    val parsed = try {
      parser.parse(time) ?: return time
    } catch (e: ParseException) {
      return time
    }
    return when {
      isSameDay(parsed, now) -> formatDate(parsed, "HH:mm")
      // Adds one day to the message time; if that lands on today the message is from yesterday.
      // Checked before the week test so yesterday wins over a weekday name.
      isSameDay(Calendar.getInstance().apply { this.time = parsed; add(Calendar.DATE, 1) }.time, now) -> "昨天"
      isSameWeek(parsed, now) -> {
        val cal = Calendar.getInstance().apply { this.time = parsed }
        when (cal.get(Calendar.DAY_OF_WEEK)) {
          Calendar.MONDAY -> "星期一"
          Calendar.TUESDAY -> "星期二"
          Calendar.WEDNESDAY -> "星期三"
          Calendar.THURSDAY -> "星期四"
          Calendar.FRIDAY -> "星期五"
          Calendar.SATURDAY -> "星期六"
          Calendar.SUNDAY -> "星期日"
          else -> time
        }
      }
      isSameYear(parsed, now) -> formatDate(parsed, "MM-dd")
      else -> formatDate(parsed, "yyyy-MM-dd")
    }
  }

  private fun formatDate(date: Date, pattern: String): String {
    val formatter = SimpleDateFormat(pattern, Locale.getDefault()).apply {
      timeZone = TimeZone.getDefault()
    }
    return formatter.format(date)
  }
}
