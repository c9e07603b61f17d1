/*
 * Counts for converting between seconds, minutes and hours.
 */
package app.timeutil

val SECS_PER_MINUTE = 60

val MINS_PER_HOUR = 60
