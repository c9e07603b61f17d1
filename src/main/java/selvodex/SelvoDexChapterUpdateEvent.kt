/*
 * Data class that carries a chapter string and an integer status as a single event.
 */
package selvodex

data class SelvoDexChapterUpdateEvent(val chapter: String, val status: Int)
