/*
 * Finds the character under a lifted finger. If a FrameSpan covers it, this calls the span's
 * onSpanClick and consumes the touch; every other touch goes to LinkMovementMethod.
 */
package previewspan;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/** Passes a tap on a FrameSpan to it (and on ordinary clickable spans, as links do). */
public class ClickableSpanMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the release is checked, so a press or a drag reaches LinkMovementMethod unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts view coordinates to layout coordinates by removing the padding and adding
            // the scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                // A FrameSpan is a ReplacementSpan, not a ClickableSpan, so LinkMovementMethod
                // would not pass it a tap.
                FrameSpan[] spans = buffer.getSpans(offset, offset, FrameSpan.class);
                if (spans.length > 0) {
                    spans[0].onSpanClick(widget);
                    // Consumes the release, so a clickable span at the same offset does not also
                    // fire.
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
