/*
 * Fills one shape, a quarter ellipse bulging toward the top-left joined by the right edge and a
 * small rounded bottom-right corner, inset by the stroke width.
 */
package com.solvilix.speak.learning.standard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class TipsView extends View {

    /**
     * Inset in pixels that keeps the stroke inside the view.
     */
    private int strokeWidth = 1;
    private int arrowSize = 0;
    private Paint paint;
    private Path path;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(7486);
        initView();
        MethodTrace.exit(7486);
    }

    public TipsView(Context context) {
        super(context);
        MethodTrace.enter(7485);
        initView();
        MethodTrace.exit(7485);
    }

    private void initView() {
        MethodTrace.enter(7487);
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.color_5af_blue));
        paint.setStrokeWidth(strokeWidth);
        // arrowSize is the diameter of the bottom-right corner arc.
        arrowSize = (int) getContext().getResources().getDimension(R.dimen.width5);
        MethodTrace.exit(7487);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(7488);
        super.onDraw(canvas);
        path.reset();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        path.moveTo(w - strokeWidth, h - strokeWidth);

        // For stroke s the oval is centred at (w − s, h − s/2), so the 90° sweep from 180° draws
        // its top-left quarter from the left edge to the top-right corner; forceMoveTo starts a
        // new contour, leaving the moveTo point unused.
        RectF rect = new RectF(strokeWidth, strokeWidth, (w - strokeWidth) * 2 - strokeWidth, (h - strokeWidth) * 2);
        path.arcTo(rect, 180, 90, true);
        path.lineTo(w - strokeWidth, h - arrowSize / 2 + strokeWidth);
        // The small arc rounds the bottom-right corner, again as a new contour that the line and
        // close carry to the bottom-left and back.
        rect = new RectF(w - arrowSize, h - arrowSize, w - strokeWidth, h - strokeWidth);
        path.arcTo(rect, 0, 90, true);
        path.lineTo(strokeWidth, h - strokeWidth);
        path.close();

        canvas.drawPath(path, paint);
        MethodTrace.exit(7488);
    }


}
