/*
 * Renders one exercise as a tag row that shows its translation, with a check icon at the right
 * when the exercise is finished. The icon drawable is loaded once per renderer and reused on every
 * bind.
 */
package com.talvobex.speaking.biz.selvodex.simulation.review

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.res2.ResourceIds
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.databinding.ItemSelvoDexSimulationReviewTagBinding

class TagRenderer(binding: ItemSelvoDexSimulationReviewTagBinding) :
    ItemRenderer<ItemSelvoDexSimulationReviewTagBinding, TagRenderer.TagData>(binding) {

    @BindRenderer(TagRenderer::class)
    data class TagData(val exercise: SelvoDexApi.Exercise) : AdapterItem() {
        override fun toString(): String {
            return "Tag(exercise=$exercise)"
        }
    }

    /**
     * Nullable because getDrawable may return null; in that case finished rows simply show no
     * icon.
     */
    private val checkedIcon: Drawable? = ContextCompat.getDrawable(
        binding.root.context,
        ResourceIds.icon_ai_speak_simulation_review_tag_checked
    )

    override fun bindItem(data: TagData) {
        binding.text.text = data.exercise.translation
        // The right drawable is cleared for unfinished exercises, so a recycled row never keeps
        // the check from an earlier item.
        binding.text.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (data.exercise.isFinished) checkedIcon else null,
            null
        )
    }

}
