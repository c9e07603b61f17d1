/*
 * Cancelable handle to a server event stream, created through its Factory.
 */
package app.eventstream

import okhttp3.Request

interface EventStream {
    fun cancel()

    interface Factory {
        fun newEventStream(request: Request, listener: EventStreamListener): EventStream
    }
}
