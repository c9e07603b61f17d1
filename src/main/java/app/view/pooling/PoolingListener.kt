package app.view.pooling

import androidx.annotation.UiThread

/**
 * A listener notified by [notifyReleaseRecursively] and [notifyReleaseChildren].
 */
fun interface PoolingListener {
    /**
     * Called from the release walks, which run on the calling thread.
     */
    @UiThread
    fun onRelease()
}
