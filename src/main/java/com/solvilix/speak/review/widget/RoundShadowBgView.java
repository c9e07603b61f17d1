/*
 * A FrameLayout that paints a white rounded card with a soft drop shadow behind its children.
 */
package com.solvilix.speak.review.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.solvilix.speak.R;

public class RoundShadowBgView extends FrameLayout {

    private int cornerRadius = 0;
    private Paint shadowPaint;

    public RoundShadowBgView(Context context) {
        super(context);
        init();
    }

    public RoundShadowBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int brightColor = getContext().getResources().getColor(R.color.color_fff_white);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // ViewGroups skip onDraw by default, and this turns it on so the card is painted.
        setWillNotDraw(false);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(false);
        shadowPaint.setColor(brightColor);
        shadowPaint.setShadowLayer(16, 2f, 2f, 0x40999999);

        cornerRadius = (int)getContext().getResources().getDimension(R.dimen.width3);
        // This pixel padding matches the card inset in onDraw, so children sit inside the card and
        // the shadow has room. It replaces any padding set in XML, because init runs after the
        // superclass constructor.
        setPadding(20, 20, 15, 15);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        canvas.drawRoundRect(new RectF(20, 20, w - 15, h - 15), cornerRadius, cornerRadius, shadowPaint);
    }
}
