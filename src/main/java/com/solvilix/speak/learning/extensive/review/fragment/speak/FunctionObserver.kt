/*
 * Adapts a plain function into a LiveData Observer that passes each changed value to that
 * function.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer whose equality and hash follow the wrapped function.
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers of the same function compare equal, so a fresh wrapper matches an existing one
     * in any equality-based lookup. hashCode uses the same delegate, which keeps equals and hash
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }
}
