/*
 * Paints a filled rectangle in one color behind every line of a paragraph while enabled, and draws
 * nothing while disabled. It reserves no layout space and reports every touch as handled.
 */
package ui.speakscore

import android.graphics.Paint
import android.view.MotionEvent
import app.texas.view.ParagraphDecor
import com.solvilix.lib.texas.text.Paragraph
import draw.BasePracticeFragment as RenderPaint
import draw.PlaybackTicker as RenderCanvas
import geometry.Bounds as DecorRect

class HighlightDecor(private val color: Int, private var enabled: Boolean = false) :
    ParagraphDecor() {

    override fun layoutParagraph(paragraph: Paragraph, decorOuter: DecorRect, decorInner: DecorRect) {
        // Do nothing
    }

    override fun renderPlain(
        canvas: RenderCanvas,
        paint: RenderPaint,
        paragraph: Paragraph,
        decorOuter: DecorRect,
        decorInner: DecorRect
    ) {
        if (!enabled) {
            return
        }
        paint.setColor(color)
        paint.setStyle(Paint.Style.FILL)
        // The paragraph's style supplies the laid-out lines, and each line's bounds become one
        // filled rectangle.
        val staticLayout = paragraph.style
        val lineCount = staticLayout.lineCount
        for (i in 0 until lineCount) {
            canvas.drawRect(staticLayout.getLine(i).bounds, paint)
        }
    }

    override fun handleTouch(
        event: MotionEvent,
        paragraph: Paragraph,
        decorOuter: DecorRect,
        decorInner: DecorRect
    ): Boolean {
        // Returning true claims every touch on the paragraph, even while the highlight is
        // disabled.
        return true
    }

    fun setHighlightEnabled(f: Boolean) {
        enabled = f
    }
}
