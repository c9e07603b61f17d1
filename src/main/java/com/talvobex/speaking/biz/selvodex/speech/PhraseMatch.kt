/*
 * Tests whether the phrases, taken in order, cover a text when only word characters are compared,
 * by advancing one scanner over the text phrase by phrase.
 */
package com.talvobex.speaking.biz.selvodex.speech

import androidx.annotation.VisibleForTesting

// 跳过非单词字符后逐字符比较，遇到不同字符时把 l 退回到该字符之前
private fun advanceMatch(l: CharScanner, r: CharScanner) {
    l.skipNonWordChars()
    r.skipNonWordChars()
    while (!l.isAtEnd && !r.isAtEnd) {
        val pos = l.pos
        if (l.nextChar() != r.nextChar()) {
            l.pos = pos
            break
        }
        l.skipNonWordChars()
        r.skipNonWordChars()
    }
}

@VisibleForTesting
fun containsPhrasesInOrder(text: String, phrases: List<ISpeechEngine.TextSpan>): Boolean {
    val l = CharScanner(text)
    val r = CharScanner("")
    for (phrase in phrases) {
        if (l.isAtEnd) {
            break
        }

        r.reset(phrase.content)
        advanceMatch(l, r)
    }
    // A mismatch only halts that phrase's advance, so success means the end of the text was
    // reached.
    return l.isAtEnd
}
