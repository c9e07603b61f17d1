/*
 * Top-level date helpers that parse yyyy-MM-dd strings and shift either now or a given date by a
 * day count derived from a range and a step.
 */
package date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun parseDate(date: String): Date {
    val formatter = SimpleDateFormat("yyyy-MM-dd")
    var ret = Date()
    try {
        // Unparseable input leaves ret at the current time, so the caller gets now instead of an
        // exception.
        ret = formatter.parse(date)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return ret
}

fun addDaysFromNow(from: Int, to: Int, step: Int): Date {
    // Days is ceil((from - to) / step); from=10, to=3, step=2 gives ceil(3.5)=4.
    val days = Math.ceil((from - to) * 1.0 / step).toInt()
    val calendar = Calendar.getInstance()
    calendar.time = Date()
    calendar.add(Calendar.DAY_OF_YEAR, days)
    return calendar.time
}

fun addDays(today: Date, from: Int, to: Int, step: Int): Date {
    // Same day computation as addDaysFromNow, but it starts from the supplied date.
    val days = Math.ceil((from - to) * 1.0 / step).toInt()
    val calendar = Calendar.getInstance()
    calendar.time = today
    calendar.add(Calendar.DAY_OF_YEAR, days)
    return calendar.time
}
