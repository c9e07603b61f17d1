/*
 * Shows a four-line placeholder with an underline beneath each line, and measures the line
 * positions once from that placeholder before showing the real text. Until the first onDraw, the
 * overridden setText keeps only the latest caller text in pendingText and displays the placeholder
 * instead. The first onDraw measures and caches the four line bounds, then sets textApplied and
 * replays pendingText. Later draws reuse the cached bounds, so the lines stay where the
 * placeholder put them whatever the real text is.
 */
package com.solvilix.biz.checkin.cview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvilix.biz.op.R;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记本纸张
 *
 */
@SuppressLint("AppCompatCustomView")
public class NoteBookEditText extends TextView {

    private Paint linePaint;
    private List<Rect> lineBounds = new ArrayList<>();
    /**
     * Stays false until the first onDraw finishes measuring, and is never reset.
     */
    private boolean textApplied = false;
    private CharSequence pendingText;

    public NoteBookEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(14424);
        initPaint();
        // This goes through the overridden setText, so pendingText starts as this same placeholder
        // and is replayed unchanged if no other text is set. Its three newlines give the four
        // lines that onDraw reads.
        setText("对努力的自己，我想说......\n \n \n");
        MethodTrace.exit(14424);
    }

    private void initPaint() {
        MethodTrace.enter(14425);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(R.color.color_base_line1));
        linePaint.setStrokeWidth(1);
        MethodTrace.exit(14425);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(14427);
        super.onDraw(canvas);
        Rect rect;
        // The loop count matches the placeholder's four lines, which getLineBounds must find on
        // the first pass.
        for (int i = 0; i < 4; i++) {
            if (textApplied) {
                rect = lineBounds.get(i);
            } else {
                // Line positions are measured once from the placeholder text
                rect = new Rect();
                getLineBounds(i, rect);
                lineBounds.add(rect);
                // Raises the underline to half the text size below the line centre when that is
                // above the line bottom, e.g. a line from 0 to 60 with text size 40 gives min(30 +
                // 20, 60) = 50.
                rect.bottom = (int) Math.min(rect.centerY() + getTextSize() / 2, rect.bottom);
            }
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, linePaint);
        }

        if (!textApplied) {
            textApplied = true;
            // textApplied is now true, so this setText shows the saved text, and the redraw it
            // causes takes the cached branch.
            setText(pendingText);
            MethodTrace.exit(14427);
            return;
        }
        textApplied = true;
        MethodTrace.exit(14427);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        MethodTrace.enter(14426);
        if (!textApplied) {
            pendingText = text;
            // Only the most recent text is kept; texts set by earlier calls before the first draw
            // are dropped.
            text = "对努力的自己，我想说......\n \n \n";
        }

        super.setText(text, type);
        MethodTrace.exit(14426);
    }
}
