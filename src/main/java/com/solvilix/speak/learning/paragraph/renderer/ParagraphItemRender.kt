/*
 * Binds one paragraph list row from a ParagraphApi.ParagraphItem. It loads the cover through a
 * Glide request manager for the row's context and fills the two titles, duration, sentence count
 * and a trial badge.
 */
package com.solvilix.speak.learning.paragraph.renderer

import android.view.View
import com.bumptech.glide.Glide
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.speak.databinding.ItemParagraphListBinding
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class ParagraphItemRender(
    binding: ItemParagraphListBinding,
) : ItemRenderer<ItemParagraphListBinding, ParagraphItemRender.ParagraphData>(binding) {

    /**
     * Created on the first bind and reused by later binds of this renderer.
     */
    private val _requestManager by lazy {
        Glide.with(context)
    }

    override fun bindItem(data: ParagraphData) {
        GlideImageLoader.with(_requestManager)
            .into(binding.ivParagraphCover)
            .load(data.data.cover)
            .start()
        binding.tvParagraphTitle.text = data.data.enTitle
        binding.tvParagraphContent.text = data.data.cnTitle
        binding.tvParagraphDuration.text = "时长:${data.data.duration}秒" +
                "丨句子数:${data.data.sentencesCount} "
        // The badge takes no space when trialMarked is false.
        binding.tried.visibility = if (data.data.trialMarked) View.VISIBLE
        else View.GONE
    }

    /**
     * Wraps an item as an adapter entry; the annotation names ParagraphItemRender as its renderer.
     */
    @BindRenderer(ParagraphItemRender::class)
    class ParagraphData(val data: ParagraphApi.ParagraphItem) : AdapterItem()
}
