/*
 * Shows a placeholder row as either a loading animation (stateCode 1) or a retry button (stateCode
 * 2). LhsLoadingData carries the state, a flag choosing the top spacing, an optional background
 * tint and the retry callback. bindItem stores the bound data so the debounced click listener can
 * hand that same instance back to its callback.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import click.DebouncedClickListener
import app.res2.ColorIds
import com.bumptech.glide.RequestManager as g_2
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamReviewLhsLoadingBinding
import app.res.ResourceIds
import com.solvilix.ui.cview.rv.ext.ItemRenderer as ItemRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem

class LhsLoadingRenderer(binding: ItemExamReviewLhsLoadingBinding) :
    ItemRenderer<ItemExamReviewLhsLoadingBinding, LhsLoadingRenderer.LhsLoadingData>(binding) {

    @BindRenderer(LhsLoadingRenderer::class)
    class LhsLoadingData(
        private val glideCookie: g_2,
        var stateCode: Int,
        val expanded: Boolean,
        listener: (LhsLoadingData) -> Unit
    ) : MessageItem() {
        @ColorRes
        var backgroundColorRes: Int? = null
            private set

        var retryListener: (LhsLoadingData) -> Unit = listener
            private set

        /**
         * Takes the Glide request manager from the runtime so callers can build the item from a
         * ReviewRuntime.
         */
        constructor(runtime: ReviewRuntime, stateCode: Int, expanded: Boolean, listener: (LhsLoadingData) -> Unit) :
            this(runtime.getGlideCookie(), stateCode, expanded, listener)

        /**
         * Applies the alternate tint and returns the same instance, so it can be chained right
         * after construction.
         */
        fun withBackgroundColorRes(): LhsLoadingData {
            backgroundColorRes = ColorIds.color_f2f5fa_254440
            return this
        }
    }

    companion object {
        @ColorRes
        private val defaultColorRes = ColorIds.color_f7f7f7_2D2B39
    }

    /**
     * Last bound item; null until the first bindItem call.
     */
    private var state: LhsLoadingData? = null

    private val retryClickListener: View.OnClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            // Ignores clicks that arrive before any item has been bound.
            if (state == null) {
                return
            }
            if (binding.retry == v) {
                state!!.retryListener.invoke(state!!)
            }
        }
    }

    override fun bindItem(data: LhsLoadingData) {
        state = data
        val resources = itemView.resources
        // Expanded rows get padding8 as top padding; all others get padding4.
        itemView.setPadding(0, resources.getDimensionPixelSize(if (data.expanded) ResourceIds.padding8 else ResourceIds.padding4), 0, 0)
        if (data.stateCode == 1) {
            binding.contentContainer.visibility = View.VISIBLE
            val context = itemView.context
            val color = ContextCompat.getColor(context, data.backgroundColorRes ?: defaultColorRes)
            binding.contentContainer.backgroundTintList = ColorStateList.valueOf(color)
            binding.retry.visibility = View.GONE
            // The animation is reloaded and restarted on every loading-state bind; onDetached
            // stops it.
            binding.ivLoading.setImageAssetsFolder("assets/talvobex_speak/")
            binding.ivLoading.setAnimation("talvobex_speak/lhs_loading.json")
            binding.ivLoading.playAnimation()
            return
        }
        // Only codes 1 and 2 are valid; any other value fails fast here rather than showing a
        // half-configured row.
        if (data.stateCode != 2) {
            throw IllegalArgumentException("unknown state " + data.stateCode)
        }
        // In the retry state the content container is hidden and only the retry button is shown.
        binding.contentContainer.visibility = View.GONE
        binding.retry.visibility = View.VISIBLE
        binding.retry.setOnClickListener(retryClickListener)
    }

    /**
     * Stops the animation so it does not keep running after the row leaves the screen.
     */
    override fun onDetached() {
        binding.ivLoading.cancelAnimation()
    }
}
