/*
 * Renders the review item's detail as a bulleted list. HoTodoData builds the styled text once at
 * construction, and bindItem only assigns it to the view.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.text.Spannable
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamReviewHowTodoBinding
import com.solvilix.biz.common.utils.SpanBuilder
import com.solvilix.ui.cview.rv.ext.ItemRenderer as ItemRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem

class HoTodoRenderer(binding: ItemExamReviewHowTodoBinding) :
    ItemRenderer<ItemExamReviewHowTodoBinding, HoTodoRenderer.HoTodoData>(binding) {

    @BindRenderer(HoTodoRenderer::class)
    class HoTodoData(runtime: ReviewRuntime) : MessageItem() {
        val text: Spannable

        init {
            // Trailing empty pieces are dropped but blank lines in the middle are kept, so "a\n
            // b\n\n" becomes ["a", " b"] and then "· a\n· b".
            val lines = runtime.getReviewItem().detail.split("\n".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val spanBuilder = SpanBuilder("")
            for (i in lines.indices) {
                // The trim predicate strips spaces and control characters from both ends of each
                // line.
                spanBuilder.append("· ").append(lines[i].trim { it <= ' ' })
                // Separators go only between lines, so the text never ends with a newline.
                if (i != lines.size - 1) {
                    spanBuilder.append("\n")
                }
            }
            text = spanBuilder.build()
        }
    }

    override fun bindItem(data: HoTodoData) {
        binding.tvHowTo.text = data.text
    }
}
