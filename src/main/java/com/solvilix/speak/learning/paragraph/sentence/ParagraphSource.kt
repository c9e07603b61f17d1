/*
 * Builds a text paragraph for one sentence, with one element per raw word, each tagged with its
 * word and position. A text style colors each word from the shared ParagraphRenderOption each time
 * it is applied: the highlighted index first, then the wrong indexes, otherwise the normal color.
 * A background renderer, active only while showForeground is true, draws a rounded box behind each
 * word and tints it differently for the highlighted word. The built paragraph is cached, so option
 * changes reach it through these lookups, not a rebuild.
 */
package com.solvilix.speak.learning.paragraph.sentence

import android.graphics.Color
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.lib.texas.renderer.RendererContext
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.lib.texas.text.Paragraph
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.speak.learning.paragraph.renderer.ParagraphRenderOption
import draw.PlaybackTicker as RenderCanvas
import draw.BasePracticeFragment as RenderPaint
import util.LayoutCursor
import com.solvilix.lib.texas.renderer.RenderOption as ParagraphContext
import textrender.ElementStyle

internal class ParagraphSource(
    private val sentence: ParagraphApi.Sentence,
    private val paragraphRenderOption: ParagraphRenderOption
) : ParagraphView.ParagraphSource() {

    private var cachedParagraph: Paragraph? = null

    private val correctColor = Color.parseColor("#28BEA0")
    private val wrongColor = Color.parseColor("#FF6056")

    /**
     * Night-mode colors are chosen on first use and kept for this object's life.
     */
    private val highLightForeTextColor by lazy {
        if (NightModeUtils.isNightModeActive()) Color.parseColor("#224740")
        else Color.parseColor("#D4F2EC")
    }
    private val normalTextColor by lazy {
        if (NightModeUtils.isNightModeActive()) Color.parseColor("#FFFFFF")
        else Color.parseColor("#333333")
    }
    private val normalForeColor by lazy {
        if (NightModeUtils.isNightModeActive()) Color.parseColor("#2D2D2D")
        else Color.parseColor("#F2F3F5")
    }

    override fun createParagraph(paragraphContext: ParagraphContext?): Paragraph {
        // Returns the first built paragraph; a different paragraphContext on later calls has no
        // effect.
        cachedParagraph?.let { return it }
        val builder = Paragraph.Builder.create(paragraphContext)

        val colorStyle = object : ElementStyle() {
            override fun apply(textPaint: RenderPaint, tag: Any?) {
                // Elements without a WordsTag keep their paint unchanged.
                if (tag is WordsTag) {
                    when {
                        // The highlight wins over a wrong mark: a word at highLightIndex that is
                        // also in speakWrongIndexList is drawn in correctColor.
                        tag.index == paragraphRenderOption.highLightIndex -> {
                            textPaint.setColor(correctColor)
                        }
                        paragraphRenderOption.speakWrongIndexList?.contains(tag.index) == true -> {
                            textPaint.setColor(wrongColor)
                        }
                        else -> textPaint.setColor(normalTextColor)
                    }
                }
            }
        }

        val bgStyle = object : SentenceRenderer() {
            override fun isRenderEnabled() = paragraphRenderOption.showForeground

            override fun renderSentence(
                canvas: RenderCanvas,
                paint: RenderPaint,
                inner: LayoutCursor,
                outer: LayoutCursor,
                drawContext: RendererContext
            ) {
                // The cast throws ClassCastException if the layout data is not a WordsTag.
                val wordsTag = drawContext.getLayoutData() as WordsTag

                if (wordsTag.index == paragraphRenderOption.highLightIndex) paint.setColor(
                    highLightForeTextColor
                )
                else paint.setColor(normalForeColor)

                // The box edges sit halfway between the inner and outer horizontal bounds:
                // outer.left 0 and inner.left 10 give left 5. Vertically the box spans the full
                // outer height.
                val left = (outer.left + inner.left) / 2
                val right = (outer.right + inner.right) / 2

                canvas.drawRoundRect(
                    left, outer.top, right, outer.bottom, 6f, 6f, paint
                )
            }
        }

        sentence.rawWords.forEachIndexed { index, word ->
            builder.beginElement().text(word.text).tag(WordsTag(word, index)).style(colorStyle).background(bgStyle).endElement()
        }

        return builder.build().also {
            cachedParagraph = it
        }
    }

    /**
     * Equality uses both the word and its index, so the same word at two positions gives distinct
     * tags.
     */
    internal class WordsTag(val word: ParagraphApi.Word, val index: Int) {
        override fun toString(): String {
            return "WordsTag(word=${word.text}, index=$index)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WordsTag) return false

            if (word != other.word) return false
            if (index != other.index) return false

            return true
        }

        override fun hashCode(): Int {
            var result = word.hashCode()
            result = 31 * result + index
            return result
        }
    }

}
