/*
 * Parses server date-time text into epoch milliseconds and subtracts two such values. Input that
 * does not parse turns into null or 0.
 */
package com.solvilix.biz.base.ktx

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Tried in this order: with an offset, without one (read in the device's default time zone), and
 * with a space in place of the T.
 */
private val DATE_TIME_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss")

/** A server date-time (ISO or "yyyy-MM-dd HH:mm:ss") in epoch millis; null where it does not parse. */
fun parseDateTimeMillis(text: String): Long? {
    // The first pattern that parses wins; a pattern's failure is swallowed and the next one is
    // tried.
    for (pattern in DATE_TIME_PATTERNS) {
        try {
            return SimpleDateFormat(pattern, Locale.US).parse(text)?.time
        } catch (e: Exception) {
        }
    }
    return null
}

/** Milliseconds from one server date-time (now when not given) to another; 0 where one does not parse. */
fun millisBetween(from: String? = null, to: String): Long {
    // A negative result means to is earlier than from. For example, 10:00:00 to 10:00:30 on the
    // same day gives 30000.
    val start = if (from == null) System.currentTimeMillis() else parseDateTimeMillis(from) ?: return 0
    val end = parseDateTimeMillis(to) ?: return 0
    return end - start
}
