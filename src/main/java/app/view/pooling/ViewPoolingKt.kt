package app.view.pooling

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children
import com.solvilix.speak.R

private val listenerHolderTagId = R.id.pooling_container_listener_holder_tag
private val isPoolingTagId = R.id.is_pooling_container_tag

/**
 * Walks the tree structure from [this] to all of its [allViews].
 * Dispatches [onRelease] for any [PoolingListener]s that were added.
 */
fun View.notifyReleaseRecursively() {
    // allViews includes this view itself as well as every descendant, so its own listeners are
    // released too.
    allViews.forEach { view ->
        view.getListenerHolder().dispatchRelease()
    }
}

/**
 * Walks the children of [this] passing to all of its [ViewGroup.getChildren].
 * Dispatches [onRelease] for any [PoolingListener]s that were added.
 */
fun ViewGroup.notifyReleaseChildren() {
    // Only direct children are visited; this group and deeper descendants are not released here.
    children.forEach { view ->
        view.getListenerHolder().dispatchRelease()
    }
}

/**
 * Adds a [PoolingListener] to this view, called when the view is released by
 * [notifyReleaseRecursively] or [notifyReleaseChildren].
 */
fun View.addPoolingContainerListener(listener: PoolingListener) {
    getListenerHolder().addListener(listener)
}

/**
 * Creates and stores an empty holder on first access, so each view keeps one holder under this tag
 * from then on.
 */
private fun View.getListenerHolder(): PoolingListenerHolder {
    val holder = this.getTag(listenerHolderTagId) as PoolingListenerHolder?
    if (holder != null) return holder

    return PoolingListenerHolder().also {
        this.setTag(listenerHolderTagId, it)
    }
}

/**
 *  When a view belongs to a view pool you need to set this to [true]
 *  to make the [View] aware that it belongs to a pool.
 */
fun View.setPoolingContainer(isPooling: Boolean) {
    // Stored as a boxed Boolean under its own tag id, separate from the listener holder tag.
    this.setTag(isPoolingTagId, isPooling)
}
