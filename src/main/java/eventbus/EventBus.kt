/*
 * Runs an in-process publish/subscribe bus. subscribe stores a Subscription in one shared set and
 * returns a Handle, and unsubscribe removes it by that handle. post delivers each event on the
 * main thread to every subscription whose class matches. observe also removes the subscription
 * when its LifecycleOwner is destroyed.
 */
package eventbus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArraySet

internal object EventBus {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Copy-on-write lets dispatch loop over a snapshot while listeners subscribe or unsubscribe
     * during delivery.
     */
    private val subscribers = CopyOnWriteArraySet<Subscription<*>>()

    private fun dispatch(event: Event) {
        for (subscription in subscribers) {
            subscription.dispatch(event)
        }
    }

    /**
     * 订阅事件，owner 销毁时自动取消订阅。
     */
    @JvmStatic
    fun <T : Event> observe(owner: LifecycleOwner, clazz: Class<T>, listener: EventListener<T>): Handle {
        val handle = subscribe(clazz, listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                unsubscribe(handle)
                owner.lifecycle.removeObserver(this)
            }
        })
        return handle
    }

    @JvmStatic
    fun <T : Event> subscribe(clazz: Class<T>, listener: EventListener<T>): Handle {
        // Each call makes a new record, so subscribing one listener twice delivers every event to
        // it twice.
        val record = Subscription(clazz, listener)
        subscribers.add(record)
        return Handle(record)
    }

    /**
     * 发送事件，始终在主线程分发。
     */
    @JvmStatic
    fun post(event: Event) {
        // On the main thread the event is delivered before post returns; from any other thread it
        // is queued and delivered later.
        if (Looper.myLooper() == mainHandler.looper) {
            dispatch(event)
        } else {
            mainHandler.post { dispatchOnMain(event) }
        }
    }

    private fun dispatchOnMain(event: Event) {
        dispatch(event)
    }

    @JvmStatic
    fun unsubscribe(handle: Handle) {
        subscribers.remove(handle.record)
    }

    internal class Handle(val record: Subscription<out Event>)

    internal class Subscription<T : Event>(val clazz: Class<T>, val observer: EventListener<T>) {

        fun dispatch(event: Event) {
            // isInstance also matches subclasses, so a listener registered for a supertype
            // receives its subtypes too.
            if (clazz.isInstance(event)) {
                observer.onEvent(clazz.cast(event)!!)
            }
        }
    }
}
