/*
 * Float panel that shows memory content for a pair of ids. The two onCreate overrides inflate the
 * action bar and the dialog body and keep their bindings. onAttributeChanged starts a MemoryApi
 * fetch that drives the indicator and fills the text, and onDismiss unsubscribes the latest fetch.
 */
package com.solvilix.biz.base.ws

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.wordselect.ui.FloatPanel
import com.solvilix.biz.base.ktx.subscribe
import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.tp.databinding.BizTpBaseLayoutMemoryActionBarBinding
import com.solvilix.tp.databinding.BizTpBaseLayoutMemoryDialogBinding
import memory.MemoryApi
import rx.Subscription

class MemoryDialog(mActivity: Activity) : FloatPanel<Pair<String, String>>(mActivity){
    /**
     * This is set only in onCreateExpandedView, so fetchContent must not run before that view
     * exists, or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: BizTpBaseLayoutMemoryDialogBinding
    private lateinit var mActionBarBinding: BizTpBaseLayoutMemoryActionBarBinding
    private val activity2: Activity = mActivity
    /**
     * Holds the most recent fetch so onDismiss can unsubscribe it, and stays null until the first
     * fetch.
     */
    private var fetchSubscription: Subscription? = null

    private fun fetchContent(paraId:String,objectType:String) {
        // Loading shows first, then the indicator moves to content on success or to failure on
        // error.
        mBinding.indicator.showLoading()
        fetchSubscription = MemoryApi.getInstance(activity2)
            .fetchMemoryContent(paraId, objectType)
            .subscribe(
                onSuccess = {
                    mBinding.memoryContentDialog.text = it.direction
                    mBinding.indicator.showContent()
                },
                onError = {
                    mBinding.indicator.showFailure()
                }
            )
    }

    override fun onCreateCollapsedView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        BizTpBaseLayoutMemoryActionBarBinding.inflate(layoutInflater, parent, false).let {
            mActionBarBinding = it
            return it.root
        }
    }

    override fun onCreateExpandedView(layoutInflater: LayoutInflater, parent: ViewGroup):
            View {
        BizTpBaseLayoutMemoryDialogBinding.inflate(layoutInflater, parent, false).let {
            mBinding = it
            return it.root
        }
    }

    override fun onDismiss() {
        // The ?. covers a dismiss that happens before any fetch, while the field is still null.
        fetchSubscription?.unsubscribe()
    }

    override fun onAttributeChanged(windowAttribute: WindowAttribute, ids: Pair<String, String>) {
        // The pair's first value is passed as paraId and its second as objectType, and
        // windowAttribute is not used.
        fetchContent(ids.first,ids.second)
    }
}
