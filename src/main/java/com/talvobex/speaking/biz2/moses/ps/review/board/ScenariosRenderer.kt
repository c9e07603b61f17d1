/*
 * Binds one scenario row on the review board. ScenarioData pairs a title and description with a
 * chat session, and that session's request manager and partner image fill the avatar.
 */
package com.talvobex.speaking.biz2.moses.ps.review.board

import app.res2.StringIds
import com.talvobex.speaking.databinding.ItemJobDescBinding
import com.talvobex.speaking.utils.StringResUtils
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import session.ChatSessionBase

class ScenariosRenderer(binding: ItemJobDescBinding) :
        ItemRenderer<ItemJobDescBinding, ScenariosRenderer.ScenarioData>(binding) {

    @BindRenderer(ScenariosRenderer::class)
    class ScenarioData(
            val title: String,
            val description: String,
            val scenario: ChatSessionBase,
    ) : AdapterItem()

    override fun bindItem(data: ScenarioData) {
        GlideImageLoader.with(data.scenario.requestManager)
                .load(data.scenario.partner.imageUrl)
                .into(binding.ivHeadAi)
                .start()

        binding.title.text = data.title
        /**
         * The label comes from the string resource StringIds.scenario, so description "X" shows as
         * that localized label, a colon, then "X".
         */
        binding.desc.text = "${StringResUtils.getString(StringIds.scenario)}: ${data.description}"
    }
}
