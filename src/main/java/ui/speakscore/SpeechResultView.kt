/*
 * Builds, once per instance, a paragraph of the recognized text whose English words are colored by
 * the per-phrase score3 of a speech engine result. Every element starts with errorSpan. A letter
 * word inside a phrase whose score3 is 0 switches to okSpan, and one whose score3 is 3 switches to
 * warnSpan. Each span sets one fixed color on the paint, and the decor is added as the paragraph's
 * renderer.
 */
package ui.speakscore

import app.texas.view.ParagraphDecor
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.lib.texas.text.Paragraph
import draw.BasePracticeFragment as RenderPaint
import com.solvilix.lib.texas.renderer.RenderOption
import com.solvilix.lib.texas.text.tokenizer.Token
import textrender.ElementStyle

// The built tokenizer's word type (a run of letters, or one ideograph); the English words are
// the Latin-letter ones.
private const val ALPHA = Token.TYPE_WORD

class SpeechResultView(
    _raw: CharSequence,
    _result: ISpeechEngine.PhraseResult,
    _decor: ParagraphDecor
) :
    ParagraphView.ParagraphSource() {

    private val rawText: CharSequence = _raw
    val result: ISpeechEngine.PhraseResult = _result
    private val decor: ParagraphDecor = _decor

    private var cachedParagraph: Paragraph? = null

    override fun createParagraph(option: RenderOption): Paragraph {
        cachedParagraph?.let { return it }
        return Paragraph.Builder.create(option)
            // Build mark
            .appendTokens(rawText, 0, rawText.length) { t ->
                val block = Paragraph.Element.of(t.text, t.start, t.end).style(errorSpan)
                if (t.type == ALPHA && isEnglish(t)) {
                    // The StyledWord tag is attached, but none of the span classes below reads it;
                    // the color comes only from the chosen span.
                    block.tag(StyledWord(t.text, t.start, t.end, color = 0xFFCACACA.toInt()))
                    // Takes the first phrase whose start-to-end range fully contains the token.
                    // With no match, or a score3 other than 0 or 3, the token keeps errorSpan.
                    // Example: a phrase at 0..10 covers a token at 2..5.
                    result.phrases.firstOrNull { t.start >= it.start && t.end <= it.end }?.also {
                        if (it.score3 == 0) {
                            block.style(okSpan)
                        } else if (it.score3 == 3) {
                            block.style(warnSpan)
                        }
                    }
                }
                return@appendTokens block
            }
            .addRenderer(decor)
            .build()
            .also { cachedParagraph = it }
    }

    private val errorSpan = ErrorColorSpan()

    private val okSpan = OkColorSpan()

    private val warnSpan = WarnColorSpan()

    private class ErrorColorSpan : ElementStyle() {
        override fun apply(textPaint: RenderPaint, s: Any?) {
            textPaint.setColor(0xFFCACACA.toInt())
        }
    }

    private class OkColorSpan : ElementStyle() {
        override fun apply(textPaint: RenderPaint, s: Any?) {
            textPaint.setColor(0xFF37B8BF.toInt())
        }
    }

    private class WarnColorSpan : ElementStyle() {
        override fun apply(textPaint: RenderPaint, s: Any?) {
            textPaint.setColor(0xFFFF6056.toInt())
        }
    }
}

/**
 * Same test as in ScoreParagraphView: only the token's first character is checked for being an
 * ideograph.
 */
private fun isEnglish(t: Token): Boolean = !Character.isIdeographic(t.text[t.start].code)
