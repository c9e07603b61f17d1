/*
 * Shows one job description list item. The session partner's image is loaded into the head view,
 * and the item's title and description are copied into their text views.
 */
package com.talvobex.speaking.biz2.moses.interview.board

import com.talvobex.speaking.databinding.ItemJobDescBinding
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import session.ChatSessionBase

class JobDescRenderer(binding: ItemJobDescBinding) : ItemRenderer<ItemJobDescBinding, JobDescRenderer.JobDescData>(binding) {

    override fun bindItem(data: JobDescData) {

        GlideImageLoader
            .with(data.runtime.context)
            .load(data.runtime.partner.imageUrl)
            .into(binding.ivHeadAi).start()

        binding.title.text = data.title
        binding.desc.text = data.desc
    }

    @BindRenderer(JobDescRenderer::class)
    class JobDescData : AdapterItem() {
        /**
         * All three lateinit fields must be set before the item is bound, since bindItem reads
         * each of them.
         */
        lateinit var runtime: ChatSessionBase
        lateinit var title: String
        lateinit var desc: String
    }
}
