/*
 * Draws a filled play triangle in the same colour as SoundPlayView's arc. The path is rebuilt from
 * the current size on every draw, so the triangle scales with the view.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sound button of a sentence that is not playing: a play triangle.
 */
public class SoundStopView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();

    public SoundStopView(Context context) {
        this(context, null);
    }

    public SoundStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(20, 177, 145));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        triangle.reset();
        // Corners sit at fixed fractions of the size: a 100 by 100 view gives (30,20), (80,50) and
        // (30,80), a triangle pointing right.
        triangle.moveTo(w * 0.3f, h * 0.2f);
        triangle.lineTo(w * 0.8f, h * 0.5f);
        triangle.lineTo(w * 0.3f, h * 0.8f);
        triangle.close();
        canvas.drawPath(triangle, paint);
    }
}
