/*
 * Tag attached to a word element, exposing its text slice and a mutable color for painting.
 */
package ui.speakscore

class StyledWord(
    _word: CharSequence,
    private val start: Int,
    private val end: Int,
    private val extra: CharSequence? = null,
    var color: Int
) {

    private val word: CharSequence = _word

    val text: String
        get() = word.subSequence(start, end).toString()

}
