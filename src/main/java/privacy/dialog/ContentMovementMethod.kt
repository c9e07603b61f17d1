/*
 * On a press, finds the clickable span under the finger and lays one shared grey background span
 * over the same range. LinkMovementMethod then handles the touch as usual. The shade stays until
 * restoreContent removes it.
 */
package privacy.dialog

import android.graphics.Color
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Link movement that shades a link while it is pressed; restoreContent takes the shade off.
 */
class ContentMovementMethod : LinkMovementMethod() {

    /**
     * One span object serves every press: setting it again moves it, so at most one link is shaded
     * at a time.
     */
    private val pressedSpan = BackgroundColorSpan(Color.LTGRAY)

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val layout = widget.layout
            if (layout != null) {
                val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
                val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
                // Removes the padding and adds the scroll, so the coordinates match the text
                // layout.
                val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
                buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()?.let {
                    buffer.setSpan(pressedSpan, buffer.getSpanStart(it), buffer.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    fun restoreContent(content: Spannable) {
        // Removes the shade from whichever range the shared span covers; does nothing when no link
        // is shaded.
        content.removeSpan(pressedSpan)
    }
}
