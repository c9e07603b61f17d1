package com.solvilix.speak.learning.extensive.review.fragment

/**
 * Running time is kept by adding slices: each elapsedSeconds call folds the time since the last
 * mark into the total. A start time of zero means not started.
 */
class StopWatch {
    private var startTimeMillis: Long = 0
    private var totalElapsedMillis: Long = 0

    fun isRunning(): Boolean {
        return startTimeMillis != 0L
    }

    fun start() {
        startTimeMillis = System.currentTimeMillis()
    }

    // Adds the time since the last call to the total and returns the total in whole seconds.
    fun elapsedSeconds(): Long {
        // Before start() no time is counted and the total stays untouched.
        return if (startTimeMillis == 0L) {
            0
        } else {
            val now = System.currentTimeMillis()
            totalElapsedMillis += now - startTimeMillis
            startTimeMillis = now

            // Integer division drops the remainder, e.g. 2,999 ms reports 2 s, but the
            // milliseconds stay in the total.
            totalElapsedMillis / 1000
        }
    }
}
