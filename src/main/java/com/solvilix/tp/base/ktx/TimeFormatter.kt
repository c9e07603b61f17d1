/*
 * Turns epoch seconds into hours and minutes in the default time zone and locale, e.g. 3660 gives
 * 01:01 where that zone is UTC.
 */
package com.solvilix.tp.base.ktx

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A message's time (seconds since the epoch, as the IM SDK gives it) as the clock time shown beside it. */
object TimeFormatter {

    fun format(seconds: Long): String =
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(seconds * 1000))
}
