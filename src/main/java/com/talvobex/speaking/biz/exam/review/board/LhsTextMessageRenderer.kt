/*
 * Renders a left-side text message: the avatar falls back to a built-in icon when the partner
 * image URL is null or empty and is otherwise loaded with Glide. The text goes into a
 * word-selection view whose selections are forwarded to the runtime's renderable through showWord,
 * and the bubble background is tinted with the data's color.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.text.TextUtils
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.base.view.WordSelectionView
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamReviewLhsTextMessageBinding
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.ui.cview.rv.ext.ItemRenderer as BaseRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import app.res2.ResourceIds as Drawables

class LhsTextMessageRenderer(binding: ItemExamReviewLhsTextMessageBinding) :
    BaseRenderer<ItemExamReviewLhsTextMessageBinding, LhsTextMessageRenderer.TextMessageData>(binding),
    WordSelectionView.WordSelectionListener {

    /**
     * Kept only so onWordSelected can reach the runtime of the last bound item.
     */
    private var currentData: TextMessageData? = null

    override fun bindItem(data: TextMessageData) {
        this.currentData = data
        if (TextUtils.isEmpty(data.avatarUrl)) {
            binding.ivHeadAi.setImageResource(Drawables.icon_partner_head_talvobex)
        } else {
            GlideImageLoader.with(data.runtime.context())
                .load(data.avatarUrl)
                .into(binding.ivHeadAi)
                .start()
        }
        binding.tvVoiceContent.setContent(data.text)
        binding.tvVoiceContent.setOnWordSelectedListener(this)
        // The color defaults to the night or day value, checked when the data is created.
        binding.containerMsg.background.setTint(data.backgroundColor)
    }

    override fun onWordSelected(view: WordSelectionView, word: String) {
        // Safe calls turn a selection before any bind into a no-op.
        currentData?.runtime?.renderable()?.showWord(view, word)
    }

    @BindRenderer(LhsTextMessageRenderer::class)
    class TextMessageData(
        val runtime: ReviewRuntime,
        val text: CharSequence,
        // dark bubble in night mode, light bubble otherwise
        val backgroundColor: Int = if (NightModeUtils.isNightModeActive()) 0xFF080808.toInt() else 0xFFF3F5FB.toInt()
    ) : MessageItem() {
        /**
         * Read once from the runtime config when the data is created, not on each bind.
         */
        val avatarUrl: String? = runtime.config().partner.imageUrl
    }
}
