/*
 * Binds one personalized scenario into a list row. RenderData carries the Glide request manager
 * and the scenario, and bindItem loads the partner's image into the avatar view, then fills the
 * title and the two situation texts.
 */
package com.talvobex.speaking.biz2.moses.ps.home

import com.talvobex.speaking.biz2.moses.ps.api.PersonalizedScenariosApi
import com.talvobex.speaking.databinding.ItemPersonalizedScenariosBinding
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class PersonalizedScenariosRenderer(binding: ItemPersonalizedScenariosBinding) :
        ItemRenderer<ItemPersonalizedScenariosBinding, PersonalizedScenariosRenderer.RenderData>(binding) {

    @BindRenderer(PersonalizedScenariosRenderer::class)
    class RenderData(
            val requestManager: com.bumptech.glide.RequestManager,
            val scenario: PersonalizedScenariosApi.PersonalizedScenarios,
    ) : AdapterItem()

    override fun bindItem(data: RenderData) {
        GlideImageLoader.with(data.requestManager)
                .load(data.scenario.partner.imageUrl)
                .into(binding.ivHeadAi)
                .start()

        /**
         * The title joins the partner name and the person to talk to with a colon, so "Tutor" and
         * "a waiter" show as "Tutor: a waiter".
         */
        binding.title.text = "${data.scenario.partner.name}: ${data.scenario.personToTalkTo}"
        binding.detailCn.text = data.scenario.situation
        binding.detailEn.text = data.scenario.situationEn
    }
}
