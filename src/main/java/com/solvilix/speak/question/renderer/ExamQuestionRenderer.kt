/*
 * Renders a question item: a ParagraphView shows a PronunciationParagraph in a bold typeface, with
 * a translation line below it. Touches are filtered by SpanTouchHandler. Short and long span
 * clicks both end in one handler, which passes the view's current selection and the tapped word to
 * the bound item's onWordClicked. Listeners are installed once in init and reach the latest item
 * through currentData, which each bind replaces.
 */
package com.solvilix.speak.question.renderer

import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.biz.common.utils.TypefaceCache
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler
import com.solvilix.lib.texas.renderer.TouchEvent
import com.solvilix.lib.texas.renderer.selection.Selection
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.speak.databinding.ItemQuestionBinding
import com.solvilix.speak.question.speak.PronunciationParagraph
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import com.solvilix.ui.cview.rv.ext.ItemRenderer as PlaybackTicker
import span.WordSpan

class ExamQuestionRenderer(binding: ItemQuestionBinding) :
    PlaybackTicker<ItemQuestionBinding, ExamQuestionRenderer.ExamQuestionData>(binding) {
    /**
     * Holds the most recently bound item; clicks that arrive before the first bind are ignored
     * because this is still null.
     */
    private var currentData: ExamQuestionData? = null

    init {
        binding.pvQuestion.setSpanTouchEventHandler(SpanTouchHandler())
        binding.pvQuestion.setOnClickedListener(object : ParagraphView.OnClickedListener {
            override fun onSpanClicked(paragraphView: ParagraphView, event: TouchEvent, tag: Any?) {
                // A short span click is routed to the long-click path so that both gestures report
                // the word the same way.
                onSpanLongClicked(paragraphView, event, tag)
            }

            override fun onClicked(paragraphView: ParagraphView, event: TouchEvent) {
            }

            override fun onSpanLongClicked(paragraphView: ParagraphView, event: TouchEvent, tag: Any?) {
                // A null tag means no span was hit. The cast assumes every tag is a WordSpan,
                // which holds for PronunciationParagraph sources because styleToken tags every
                // element with one.
                if (tag != null && currentData != null) {
                    currentData!!.onWordClicked.invoke(
                        paragraphView.getSelection(),
                        (tag as WordSpan).word
                    )
                }
            }

            override fun onLongClicked(paragraphView: ParagraphView, event: TouchEvent) {
                //no-ops
            }

        })
    }

    override fun bindItem(data: ExamQuestionData) {
        currentData = data
        // The source is set before the render option, which is created from the view and given a
        // typeface fetched from TypefaceCache by file name on every bind.
        binding.pvQuestion.setSource(data.source)
        val eo = binding.pvQuestion.createRendererOption()
        eo.setTypeface(TypefaceCache.getTypeface(context, "Roboto-Bold.otf"))
        binding.pvQuestion.applyRendererOption(eo)
        binding.tvQuestionTranslate.text = data.translate
    }

    @BindRenderer(ExamQuestionRenderer::class)
    data class ExamQuestionData(
        val source: PronunciationParagraph,
        val translate: String,
        val onWordClicked: (Selection?, String) -> Unit
    ) : MessageItem()

    class SpanTouchHandler internal constructor() : SpanTouchEventHandler {
        override fun onClick(v: Any?): Boolean {
            // Returns true only for a non-null span whose clickable flag is set.
            val span = v as WordSpan?
            return span != null && span.clickable
        }

        /**
         * This and onTouchMove return true only when their two arguments are equal, with two nulls
         * counting as equal.
         */
        override fun onLongClick(v: Any?, d: Any?): Boolean {
            return v == d
        }

        override fun onTouchMove(i: Any?, j: Any?): Boolean {
            return i == j
        }
    }
}
