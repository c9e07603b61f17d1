package app.speak.lesson

/**
 * A page of the lesson screen: its type (one of ReviewPagerAdapter's FRAGMENT_ constants) and the
 * title its tab shows.
 */
data class ReviewTab(val type: Int, val title: String)
