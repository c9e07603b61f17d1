/*
 * Supplies a ParagraphView with text split into tokens, each tagged with a WordSpan that carries
 * its text and offsets, and colors tokens that match speech error phrases. The Paragraph is built
 * once and cached. All tokens share one ElementStyle whose apply reads errorIndex and errorPhrases
 * when it runs, so the two setters change the coloring without a rebuild. Error phrases are keyed
 * by character offset, so a token matches only a phrase that starts at the token's start.
 */
package com.solvilix.speak.question.speak

import android.graphics.Color
import androidx.collection.SparseArrayCompat
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.lib.texas.text.Paragraph
import com.solvilix.lib.texas.text.tokenizer.Token
import com.solvilix.lib.texas.renderer.RenderOption
import draw.BasePracticeFragment as TextStylePaint
import span.WordSpan
import textrender.ElementStyle

class PronunciationParagraph(private val content: String) : ParagraphView.ParagraphSource() {

    /**
     * Built on the first createParagraph call, so the first RenderOption fixes the result and
     * later options are ignored.
     */
    private var paragraph: Paragraph? = null
    private var errorPhrases: SparseArrayCompat<ISpeechEngine.ErrorPhrase>? = null
    private var errorIndex: Int? = null

    protected override fun createParagraph(option: RenderOption): Paragraph {
        if (paragraph == null) {
            val builder: Paragraph.Builder = Paragraph.Builder.create(option)
            // The style reads the instance's fields at each apply rather than copying them, so
            // later setter calls take effect.
            val textStyle = object : ElementStyle() {
                override fun apply(textPaint: TextStylePaint, tag: Any?) {
                    drawErrorHighlight(errorIndex, errorPhrases, textPaint, tag as WordSpan?)
                }
            }
            builder.appendTokens(content, 0, content.length) { token ->
                styleToken(textStyle, token)
            }
            paragraph = builder.build()
        }
        return paragraph!!
    }

    fun setErrorPhrases(phrases: MutableList<ISpeechEngine.ErrorPhrase>?) {
        if (phrases == null) {
            errorPhrases = null
        } else {
            // Phrases are keyed by offset, and a later phrase with the same offset replaces an
            // earlier one; for example, two phrases at offset 6 leave only the last.
            errorPhrases = SparseArrayCompat<ISpeechEngine.ErrorPhrase>(phrases.size)
            for (p in phrases) {
                errorPhrases!!.put(p.offset, p)
            }
        }
    }

    /**
     * A null or negative index turns highlighting off, 0 colors every token, and a positive index
     * colors only tokens that match a phrase.
     */
    fun setErrorIndex(index: Int?) {
        errorIndex = index
    }

    override fun toString(): String {
        return content
    }

    companion object {

        /**
         * The tag and the element use the same start and end, so a span's start lines up with the
         * offsets used as keys in errorPhrases.
         */
        private fun styleToken(textStyle: ElementStyle, token: Token): Paragraph.Element {
            val style = WordSpan.create(
                token.getText(),
                token.getStart(),
                token.getEnd()
            )
            return Paragraph.Element.of(token.getText(), token.getStart(), token.getEnd())
                .tag(style)
                .style(textStyle)
        }

        // Colors the whole text when the index is 0, otherwise a span that an error phrase starts at and covers.
        private fun drawErrorHighlight(
            errorIndex: Int?,
            errorPhrases: SparseArrayCompat<ISpeechEngine.ErrorPhrase>?,
            paint: TextStylePaint,
            span: WordSpan?
        ) {
            // Without phrases nothing is colored, not even in the index-0 case.
            if (errorIndex == null || errorIndex < 0 || errorPhrases == null) {
                return
            }
            // Every token shares this style, so each token gets this color.
            if (errorIndex == 0) {
                paint.setColor(-40874)
            } else {
                if (span == null) {
                    return
                }
                // Only a token that starts exactly at a phrase's offset is found.
                val phrase = errorPhrases.get(span.start)
                if (phrase == null) {
                    return
                }
                // Worked example: for span "hello" at 4..9 and phrase content "hello world"
                // (length 11), 4+11=15 >= 9, so it is colored; for phrase "he" (length 2), 6 < 9,
                // so it is not. The color depends on night mode.
                if (span.start + phrase.content.length >= span.end) {
                    //应用错误高亮样式到len个字符
                    paint.setColor(if (NightModeUtils.isNightModeActive()) Color.parseColor("#DC5D5D") else Color.parseColor("#FF6056"))
                }
            }
        }
    }
}
