/*
 * A base fragment that adds helpers for pages. It maps older names onto BaseFragment's alive
 * check, error handling and toasts, and it keeps a queue of callbacks deferred until the next
 * resume. Its ResultObserver disables the root view while a Resource loads and restores the
 * earlier enabled state when a success or error arrives. Queued callbacks run in onResume, newest
 * first, and the queue is then emptied.
 */
package com.solvilix.speak.common

import android.view.View
import androidx.lifecycle.Observer
import com.solvilix.base.android.BaseFragment
import com.solvilix.base.http.exception.RespException
import naming.Named
import resource.Resource

/**
 * Speak模块通用Fragment实现
 */
open class SpeakFragment : BaseFragment(), Activatable, Destroyable, Named {

    /**
     * Reports false unless a subclass overrides it.
     */
    override val isActive: Boolean
        get() = false

    override fun getName(): String = toString()

    /** The tag a page logs under. */
    protected open val logTag: String
        get() = javaClass.simpleName

    /** A page's debug line; pages that keep a log write it there. */
    open fun logMessage(msg: String) {
    }

    /** Whether the page took the back press itself; false lets its screen handle it. */
    open fun handleBackPressed(): Boolean = false

    /** Whether the page is on a living screen: the older pages' names of isActivityAlive. */
    fun isAttached(): Boolean = isActivityAlive()

    fun isAttachedToActivity(): Boolean = isActivityAlive()

    /** True where the host screen dealt with the error (the older pages' names of handleCommonException2). */
    open fun handleCommonError(e: RespException): Boolean = handleCommonException2(e)

    open fun handleException(e: RespException): Boolean = handleCommonException2(e)

    open fun showToast(text: String?) = showToastText(text)

    private var pendingListeners: MutableList<(FragmentState) -> Unit>? = null

    /**
     * A listener runs at once only when RESUME is asked for and the fragment is already resumed.
     * In every other case it is queued, and the next onResume calls it with RESUME whatever state
     * was passed here. The list is created on first use.
     */
    fun doWhenResumed(state: FragmentState, listener: (FragmentState) -> Unit) {
        if (state == FragmentState.RESUME && isResumed) {
            listener(state)
        } else {
            if (pendingListeners == null) {
                pendingListeners = mutableListOf()
            }
            pendingListeners?.add(listener)
        }
    }

    /**
     * Requires the fragment to be added, not detached, not being removed, and holding a created
     * view. Between onDestroyView and detach this is false.
     */
    override fun isAlive(): Boolean {
        return isAdded && !isDetached && !isRemoving && view != null
    }

    override fun onDestroyed() {

    }

    override fun onResume() {
        super.onResume()
        pendingListeners?.apply {
            // Iterates in reverse, so the last listener queued fires first. clear() afterwards
            // ensures each listener fires only once.
            for (i in lastIndex downTo 0) {
                this[i].invoke(FragmentState.RESUME)
            }
            clear()
        }
    }

    /**
     * 观察Resource结果:加载中时禁用页面View,结果返回后恢复其原有状态
     */
    abstract inner class ResultObserver<T> : Observer<Resource<T>> {
        /**
         * Holds the view and its enabled flag captured when loading began, and is null when no
         * load is pending.
         */
        private var previousViewState: ViewState? = null

        private fun disableViewAndSave() {
            // A second Loading before any result first restores the saved state. With a view
            // enabled at the start, the flag saved again is true, not false.
            if (null != previousViewState) {
                restoreViewState(previousViewState!!)
            }
            previousViewState = ViewState(view, view?.isEnabled)
            // Needs the fragment's view to exist, so it throws before onCreateView or after
            // onDestroyView.
            view!!.isEnabled = false
        }

        private fun restoreViewState(state: ViewState) {
            if (state.view != null) {
                state.view.isEnabled = state.enabled!!
            }
        }

        private fun clearViewState() {
            if (null != previousViewState) {
                restoreViewState(previousViewState!!)
            }
            previousViewState = null
        }

        override fun onChanged(t: Resource<T>) {
            handleResult(t)
        }

        fun handleResult(result: Resource<T>) {
            when (result) {
                is Resource.Loading -> {
                    disableViewAndSave()
                }
                is Resource.Success<*> -> {
                    // Both end states re-enable the view before the callback, so handlers see the
                    // restored state.
                    clearViewState()
                    onSuccess(result.data as T?)
                }
                is Resource.ErrorState -> {
                    clearViewState()
                    onError(result.error)
                }
            }
        }

        open fun onError(e: Throwable) {

        }

        abstract fun onSuccess(t: T?)
    }

    private class ViewState(val view: View?, val enabled: Boolean?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViewState) return false
            if (view != other.view) return false
            if (enabled != other.enabled) return false
            return true
        }

        override fun hashCode(): Int {
            var result = view?.hashCode() ?: 0
            result = 31 * result + (enabled?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "State(view=$view, enable=$enabled)"
        }
    }
}
