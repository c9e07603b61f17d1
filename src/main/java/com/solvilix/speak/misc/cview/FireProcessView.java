/*
 * Labels and the current index live in fields, and each setter invalidates. onDraw then recomputes
 * every position from the current width. Stage i is green when i <= currentProcess, so -1 grays
 * everything and any value at or past the last index makes everything green.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of stages (dots joined by a line, a label under each): the stages up to the current one
 * are drawn in green, the later ones in gray.
 */
public class FireProcessView extends View {

    private static final int DONE = Color.parseColor("#FF298E5E");
    private static final int TODO = Color.parseColor("#FFCCCCCC");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] labels = new String[0];
    private int currentProcess;

    public FireProcessView(Context context) {
        this(context, null);
    }

    public FireProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 times the scaled density gives 12sp, so labels follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String[] labels) {
        this.labels = labels == null ? new String[0] : labels;
        invalidate();
    }

    public void setCurrentProcess(int currentProcess) {
        this.currentProcess = currentProcess;
        invalidate();
    }

    public int getCurrentProcess() {
        return currentProcess;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = labels.length;
        if (count == 0) {
            return;
        }
        // Each label gets an equal slot with its dot in the slot's middle: width 300 with 3 labels
        // gives step 100 and dots at x 50, 150 and 250.
        float step = getWidth() / (float) count;
        float radius = 4 * getResources().getDisplayMetrics().density;
        // Dots centre one diameter below the top, and each label's baseline sits 1.5 text sizes
        // below the bottom of its dot.
        float lineY = radius * 2;
        for (int i = 0; i < count; i++) {
            float x = step * i + step / 2;
            paint.setColor(i <= currentProcess ? DONE : TODO);
            if (i > 0) {
                paint.setStrokeWidth(radius / 2);
                // The line runs from the previous dot to this one in this stage's colour, so the
                // segment leading into a done stage is green.
                canvas.drawLine(x - step, lineY, x, lineY, paint);
            }
            canvas.drawCircle(x, lineY, radius, paint);
            canvas.drawText(labels[i], x, lineY + radius + paint.getTextSize() * 1.5f, paint);
        }
    }
}
