/*
 * A subscriber for JsonElement streams that discards every item and the completion signal, and
 * swallows errors.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import com.google.gson.JsonElement
import rx.Subscriber

class EmptySubscriber : Subscriber<JsonElement>() {
    override fun onCompleted() {}

    override fun onError(e: Throwable) {}

    override fun onNext(t: JsonElement?) {}
}
