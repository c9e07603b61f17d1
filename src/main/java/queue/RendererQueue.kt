/*
 * Steps wait in a deque of delay-and-step pairs, and running marks that a handler callback is
 * pending. post therefore starts the chain only when the queue is idle, and each callback runs its
 * step and then schedules the next. Delays add up: steps of 300 and 200 ms posted together run at
 * 300 and 500 ms.
 */
package queue

import android.os.Handler
import android.os.Looper

/**
 * A page's queued render steps (the speak pages' follow-ups to a result: the progress animation,
 * moving on to the next sentence), run one after another on the main thread, each after its delay
 * from the previous one. A user action clears what is still waiting.
 */
class RendererQueue {
    private val handler = Handler(Looper.getMainLooper())
    private val steps = ArrayDeque<Pair<Long, () -> Unit>>()
    private var running = false

    /** Queues a step to run delayMillis after the step before it (or now, when none is waiting). */
    fun post(delayMillis: Long, step: () -> Unit) {
        steps.addLast(delayMillis to step)
        if (!running) {
            runNext()
        }
    }

    private fun runNext() {
        val next = steps.removeFirstOrNull()
        if (next == null) {
            running = false
            return
        }
        running = true
        handler.postDelayed({
            next.second()
            // running is still true while the step runs, so any step it posts joins this chain
            // rather than starting a second one.
            runNext()
        }, next.first)
    }

    /** Drops the steps still waiting. */
    fun clear() {
        steps.clear()
        // The handler is private, so removing all of its callbacks drops only the pending step;
        // without this, that step would still run and restart the chain.
        handler.removeCallbacksAndMessages(null)
        running = false
    }

    /** Stops the queue: nothing waiting runs. */
    fun stop() {
        clear()
    }
}
