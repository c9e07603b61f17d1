/*
 * Collects subscriptions in one CompositeSubscription, which onCleared empties before the base
 * class runs; clear unsubscribes the held ones but leaves the composite open, so addSubscription
 * still works after clearSubscriptions.
 */
package mvvm

import androidx.lifecycle.ViewModel
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * A view model that keeps the Rx subscriptions it starts and ends them when it is cleared.
 */
open class BaseViewModel : ViewModel() {
    private val subscriptions = CompositeSubscription()

    fun addSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    fun clearSubscriptions() {
        subscriptions.clear()
    }

    override fun onCleared() {
        clearSubscriptions()
        super.onCleared()
    }
}
