/*
 * Decides whether an integer sequence is visible under one of three modes, and only SHOW_PARTIAL
 * consults a stored set. Adding or setting sequences first switches to SHOW_PARTIAL. Leaving that
 * mode clears the set, so entering it again starts empty.
 */
package com.solvilix.speak.learning.extensive.review.adapter.subtitle

class CueVisibilityController {
    enum class DisplayMode {
        SHOW_ALL,
        SHOW_PARTIAL,
        HIDE_ALL,
    }

    private var mode: DisplayMode = DisplayMode.SHOW_ALL
    private var visibleSequences: Set<Int> = emptySet()

    /**
     * Starting from SHOW_ALL, addVisibleSequence(3) leaves only 3 visible; adding a number already
     * in the set changes nothing.
     */
    fun addVisibleSequence(seq: Int){
        if(mode != DisplayMode.SHOW_PARTIAL){
            setDisplayMode(DisplayMode.SHOW_PARTIAL)
        }
        visibleSequences += seq
    }

    fun getVisibleSequences(): Set<Int>{
        return visibleSequences.toSet()
    }

    fun isSequenceVisible(sequence: Int): Boolean {
        return when (mode) {
            DisplayMode.SHOW_ALL -> true
            DisplayMode.SHOW_PARTIAL -> visibleSequences.contains(sequence)
            DisplayMode.HIDE_ALL -> false
        }
    }

    fun setDisplayMode(value: DisplayMode) {
        mode = value
        // Only partial mode keeps an explicit list of visible sequences
        if (value != DisplayMode.SHOW_PARTIAL) {
            visibleSequences = emptySet()
        }
    }

    fun setVisibleSequences(sequences: Set<Int>) {
        if(mode != DisplayMode.SHOW_PARTIAL){
            setDisplayMode(DisplayMode.SHOW_PARTIAL)
        }
        // Copies the argument so later changes to the caller's set do not reach here.
        visibleSequences = sequences.toSet()
    }

    override fun toString(): String {
        return "当前模式: $mode, 可见句子: $visibleSequences"
    }
}
