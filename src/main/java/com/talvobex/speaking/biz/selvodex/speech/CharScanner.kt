/*
 * Reads a string window [start, end) one character at a time: skipNonWordChars moves past
 * everything but ASCII letters and digits, nextChar returns characters with ASCII capitals
 * lowercased, and reset reuses one scanner on new text.
 */
package com.talvobex.speaking.biz.selvodex.speech

class CharScanner(_str: String, start: Int = 0, end: Int = _str.length) {

    private var text: String = _str
    private var start: Int = start
    private var end: Int = end
    private var position: Int = start

    /**
     * nextChar does not check isAtEnd itself. Only 'A'..'Z' are lowered, so 'Q' gives 'q' but 'É'
     * comes back unchanged.
     */
    fun nextChar(): Char = text[position++].let {
        when (it) {
            in 'A'..'Z' -> it.lowercaseChar()
            else -> it
        }
    }

    val isAtEnd: Boolean
        get() = position >= end

    var pos: Int
        get() = position
        set(value) {
            position = value
        }

    fun reset(str: String, start: Int = 0, end: Int = str.length) {
        this.text = str
        this.start = start
        this.end = end
        position = start
    }

    fun skipNonWordChars() {
        while (!isAtEnd) {
            val c = text[position]
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') {
                break
            } else {
                position++
            }
        }
    }
}
