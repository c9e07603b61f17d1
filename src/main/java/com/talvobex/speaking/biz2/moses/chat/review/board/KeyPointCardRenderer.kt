/*
 * Shows a review's key point cards as one collapsible text block. The data item flattens every
 * card into newline-separated text once, at construction, and also keeps the expanded flag.
 * Rebinding a recycled row therefore restores its state. The click handler flips that flag, logs a
 * tracker event and repaints through renderExpandState.
 */
package com.talvobex.speaking.biz2.moses.chat.review.board

import android.text.TextUtils
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewTracker
import com.talvobex.speaking.databinding.ItemChatKeyPointCardBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

internal class KeyPointCardRenderer(binding: ItemChatKeyPointCardBinding) :
    ItemRenderer<ItemChatKeyPointCardBinding, KeyPointCardRenderer.KeyPointCardData>(binding) {

    @BindRenderer(KeyPointCardRenderer::class)
    class KeyPointCardData(
        val runtime: ChatReviewSession,
        cards: ChatHibayApi.KeyPointCards,
    ) : AdapterItem() {

        private val cards: ChatHibayApi.KeyPointCards

        /**
         * Starts collapsed and is flipped on each tap of the expand row, in either direction.
         */
        var expanded = false

        val text: CharSequence

        init {

            this.cards = cards
            // Each card adds its high-scoring reply (English, then translation), then each
            // phrase's English and translation, one per line. A card with two phrases yields six
            // lines; cards are joined by a single newline, and an empty objects list gives empty
            // text.
            this.text = buildString {
                cards.objects.forEachIndexed { index, card ->
                    if (index > 0) {
                        append('\n')
                    }

                    append(card.highScoringReply.en)
                    append('\n')
                    append(card.highScoringReply.translation)

                    card.phrases.forEach {
                        append('\n')
                        append(it.en)
                        append('\n')
                        append(it.translation)
                    }
                }
            }
        }
    }

    override fun bindItem(data: KeyPointCardData) {
        this.renderExpandState(data)
        // The tracker event is sent on every tap, whether it expands or collapses the card.
        binding.llExpand.setOnClickListener { view ->
            ChatReviewTracker.trackChatMessageClick(data.runtime, "知识卡片展开")
            data.expanded = !data.expanded
            this.renderExpandState(data)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Collapsed shows three lines ending in an ellipsis. Expanded lifts the line limit, labels the
     * button 收起 and turns the arrow 180 degrees.
     */
    private fun renderExpandState(data: KeyPointCardData) {
        if (data.expanded) {
            binding.tvContent.maxLines = Int.MAX_VALUE
            binding.tvContent.ellipsize = null
        } else {
            binding.tvContent.maxLines = 3
            binding.tvContent.ellipsize = TextUtils.TruncateAt.END
        }
        binding.tvContent.text = data.text
        binding.tvExpand.text = if (data.expanded) "收起" else "展开"
        binding.ivExpandArrow.rotation = if (data.expanded) 180f else 0f
    }

    companion object
}
