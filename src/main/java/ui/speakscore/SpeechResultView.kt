package ui.speakscore

import app.texas.view.ParagraphView2
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.lib.texas.text.Paragraph
import textcanvas.RenderPaint
import textoption.RenderOption
import textrender.ElementStyle

private const val ALPHA = 3
private const val ENGLISH = 11

class SpeechResultView(
    _raw: CharSequence,
    _result: ISpeechEngine.PhraseResult,
    _decor: ParagraphView2
) :
    ParagraphView.Source() {

    private val rawText: CharSequence = _raw
    val result: ISpeechEngine.PhraseResult = _result
    private val decor: ParagraphView2 = _decor

    private var cachedParagraph: Paragraph? = null

    override fun buildParagraph(option: RenderOption): Paragraph {
        cachedParagraph?.let { return it }
        return Paragraph.Builder.newBuilder(option)
            // Build mark
            .text(rawText) { t ->
                val block = Paragraph.Element.obtain(t).setStyle(errorSpan)
                if (t.type == ALPHA && t.category == ENGLISH) {
                    block.setTag(StyledWord(t.charSequence, t.start, t.end, color = 0xFFCACACA.toInt()))
                    result.phrases.firstOrNull { t.start >= it.start && t.end <= it.end }?.let {
                        if (it.score3 == 0) {
                            block.setStyle(okSpan)
                        } else if (it.score3 == 3) {
                            block.setStyle(warnSpan)
                        }
                    }
                }
                return@text block
            }
            .decor(decor)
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
