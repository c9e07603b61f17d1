/*
 * Adapts a paging PageLoadListener to a LiveData of results. onRefresh, onReload and onLoadMore
 * record the ErrorInfo, set flags and ask the subclass to showLoading. The observer set in init
 * routes each later success to onInitialData or onRefreshData, depending on which flag is set,
 * then clears that flag. requestCount starts at 1 and grows by one per success. Error results call
 * fail on the last ErrorInfo, and Loading results are ignored.
 */
package com.solvilix.speak.misc.cview

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import paging.ErrorInfo
import paging.PageLoadListener
import resource.Resource

abstract class ExtensiveLoadingListenerForKt<T>(
    data: LiveData<out T>,
    lifecycleOwner: LifecycleOwner
) : PageLoadListener {
    private var requestCount = 0
    private var initialLoading = false
    private var refreshing = false
    private var pendingRetry = false
    private var loadEvent: ErrorInfo? = null

    init {
        requestCount = 1
        // A result counts as a success if it is non-null, unless its Resource type overrides that:
        // ErrorState fails and Success succeeds.
        data.observe(lifecycleOwner) { resource: T ->
            var success = resource != null
            if (resource is Resource.ErrorState) {
                success = false
            } else if (resource is Resource.Success<*>) {
                success = true
            } else if (resource is Resource.Loading) {
                return@observe
            }
            if (success) {
                requestCount += 1
                // When isRetryNeeded holds, the next onLoadMore reports noMore instead of loading.
                pendingRetry = isRetryNeeded(resource)
                loadEvent?.finish()
                if (initialLoading) {
                    onInitialData(resource)
                    initialLoading = false
                } else if (refreshing) {
                    onRefreshData(resource)
                    refreshing = false
                }
                if (pendingRetry && initialLoading) {
                    loadEvent?.noMore()
                    finishLoading()
                }
            } else {
                loadEvent?.fail()
            }
        }

    }

    override fun onRefresh(errorInfo: ErrorInfo) {
        loadEvent = errorInfo
        // A refresh restarts the count, so after two successes (count 3) showLoading receives 1
        // with initialLoading true.
        requestCount = 1
        initialLoading = true
        pendingRetry = false
        refreshing = false
        errorInfo.start()
        showLoading(requestCount, true)
    }

    override fun onReload(errorInfo: ErrorInfo) {
        loadEvent = errorInfo
        // Reload behaves exactly like refresh.
        onRefresh(errorInfo)
    }

    fun finishLoading() {

    }

    override fun onLoadMore(errorInfo: ErrorInfo) {
        loadEvent = errorInfo
        if (initialLoading) {
            // Load-more requests are dropped while an initial load is still pending.
            return
        } else if (pendingRetry) {
            errorInfo.noMore()
            finishLoading()
        } else {
            // Load-more reuses the refreshing flag, so its success is delivered through
            // onRefreshData.
            refreshing = true
            errorInfo.start()
            // After one initial success, requestCount is 2 here.
            showLoading(requestCount, false)
        }
    }

    abstract fun onRefreshData(data: T)

    abstract fun onInitialData(data: T)

    abstract fun isRetryNeeded(data: T): Boolean

    abstract fun showLoading(requestCount: Int, initialLoading: Boolean)
}
