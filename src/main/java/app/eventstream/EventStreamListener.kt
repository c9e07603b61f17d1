/*
 * Callbacks for an event stream's lifecycle: open, each event, failure with an optional cause and
 * response, and close.
 */
package app.eventstream

import okhttp3.Response

abstract class EventStreamListener {

    abstract fun onOpen(eventSource: EventStream)

    abstract fun onEvent(eventStream: EventStream, id: String?, type: String?, data: String)

    abstract fun onFailure(eventStream: EventStream, t: Throwable?, response: Response?)

    abstract fun onClosed(eventStream: EventStream, response: Response)
}
