/*
 * Holds the display state ParagraphSource reads while drawing a sentence: whether word boxes show,
 * which word index is highlighted and which indexes were spoken wrong. Equality and hashing cover
 * all four constructor values, so two options with the same state compare equal.
 */
package com.solvilix.speak.learning.paragraph.renderer

class ParagraphRenderOption(
    var showForeground: Boolean = false,
    val highLight: Boolean = false,
    var highLightIndex: Int = -1,
    var speakWrongIndexList: List<Int>? = null,
) {
    /** The practice page's names: masked words are drawn under their foreground boxes; the word highlighted. */
    var isMasked: Boolean
        get() = showForeground
        set(value) { showForeground = value }
    /**
     * Alias of highLightIndex; the default -1 matches no word index.
     */
    var currentIndex: Int
        get() = highLightIndex
        set(value) { highLightIndex = value }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParagraphRenderOption) return false

        if (showForeground != other.showForeground) return false
        if (highLight != other.highLight) return false
        if (highLightIndex != other.highLightIndex) return false
        // List equality compares elements in order, and null equals only null.
        if (speakWrongIndexList != other.speakWrongIndexList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (showForeground) 1 else 0
        result = 31 * result + (if (highLight) 1 else 0)
        result = 31 * result + highLightIndex
        result = 31 * result + (speakWrongIndexList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ParagraphRenderOption(showForeground=$showForeground, highLight=$highLight, highLightIndex=$highLightIndex, speakWrongIndexList=$speakWrongIndexList)"
    }

}
