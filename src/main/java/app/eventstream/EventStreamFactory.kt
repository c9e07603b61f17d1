/*
 * Builds EventStream factories on a shared OkHttpClient; each new stream starts connecting before
 * it is returned.
 */
package app.eventstream

import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.sse.RealEventSource

object EventStreamFactory {

    @JvmStatic
    fun newFactory(client: OkHttpClient) =
        object : EventStream.Factory {
            override fun newEventStream(request: Request, listener: EventStreamListener): EventStream {
                // A caller-supplied Accept header is kept; text/event-stream is added only when
                // none is present.
                val initRequest = request.run {
                    if (header("Accept") == null) {
                        newBuilder()
                            .header("Accept", "text/event-stream")
                            .build()
                    } else {
                        this
                    }
                }
                val eventSource = RealEventSource(initRequest, listener)
                // Connecting before returning means the request is already under way when the
                // caller gets the handle.
                eventSource.connect(client)
                return eventSource
            }
        }
}
