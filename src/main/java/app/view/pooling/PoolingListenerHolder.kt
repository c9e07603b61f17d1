/*
 * Keeps pooling listeners in the order they were added and notifies them newest first; a listener
 * added twice is notified twice.
 */
package app.view.pooling

/**
 * Maintains a list of [PoolingListener].
 */
internal class PoolingListenerHolder {
    private val listeners = ArrayList<PoolingListener>()

    fun addListener(listener: PoolingListener) {
        listeners.add(listener)
    }

    fun dispatchRelease() {
        for (listenerIndex in listeners.indices.reversed()) {
            val listener = listeners[listenerIndex]
            listener.onRelease()
        }
    }

}
