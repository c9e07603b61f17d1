/*
 * A FrameLayout that paints a white rounded rectangle with a soft grey shadow behind its children.
 * Fixed padding keeps the children inside the card and leaves room for the shadow.
 */
package com.solvilix.speak.learning.standard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class RoundShadowBgView extends FrameLayout {

	private Paint shadowPaint;

	private int cornerRadius = 0;

	public RoundShadowBgView(Context context) {
		super(context);
		MethodTrace.enter(7473);
		init();
		MethodTrace.exit(7473);
	}

	public RoundShadowBgView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		MethodTrace.enter(7474);
		init();
		MethodTrace.exit(7474);
	}

	private void init() {
		MethodTrace.enter(7475);
		int shadowColor =
				getContext()
						.getResources()
						.getColor(R.color.color_fff_white);
		// Shadow layers on shapes need software rendering.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		// ViewGroups skip onDraw by default, so without this the card would never be drawn.
		setWillNotDraw(false);

		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(false);
		shadowPaint.setColor(shadowColor);
		shadowPaint.setShadowLayer(16, 2, 2, 0x40999999);
		cornerRadius =
				(int) getContext()
						.getResources()
						.getDimension(R.dimen.width3);
		// These raw pixel paddings match the rectangle insets in onDraw, so change both together.
		// Any padding set in XML is overwritten here.
		setPadding(20, 20, 15, 15);
		MethodTrace.exit(7475);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MethodTrace.enter(7476);
		super.onDraw(canvas);
		int vW = getMeasuredWidth();
		int vH = getMeasuredHeight();
		// Example: a 300×200 view gets a card from (20,20) to (285,185).
		RectF rect = new RectF(20, 20, vW - 15, vH - 15);
		canvas.drawRoundRect(
				rect,
				cornerRadius,
				cornerRadius,
				shadowPaint
		);
		MethodTrace.exit(7476);
	}
}
