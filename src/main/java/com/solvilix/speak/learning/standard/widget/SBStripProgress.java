/*
 * A horizontal progress bar. It draws a rounded background strip, then a rounded fill whose right
 * edge is set by the percent progress. The colours and starting progress come from XML attributes.
 * setProgress updates the value and redraws.
 */
package com.solvilix.speak.learning.standard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class SBStripProgress extends View {

	/**
	 * Colour ints read from XML. They stay 0, which is fully transparent, when the attribute is
	 * absent or the view is built in code.
	 */
	private int progressColor;

	private int backgroundColor;

	private Paint paint;

	private int progress;

	public SBStripProgress(Context context) {
		super(context);
		MethodTrace.enter(7489);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		MethodTrace.exit(7489);
	}

	public SBStripProgress(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs, 0);
		MethodTrace.enter(7490);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SBStripProgress);
		try {
			progressColor = ta.getInteger(R.styleable.SBStripProgress_barColor, 0);
			progress = ta.getInteger(R.styleable.SBStripProgress_progress, 0);
			backgroundColor = ta.getInteger(R.styleable.SBStripProgress_backgroundColor, 0);
		} catch (Exception e) {
			ta.recycle();
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(backgroundColor);
		paint.setStyle(Paint.Style.FILL);
		MethodTrace.exit(7490);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MethodTrace.enter(7491);
		super.onDraw(canvas);
		int contentWidth =
				getMeasuredWidth()
						- getPaddingLeft()
						- getPaddingRight();

		int contentHeight =
				getMeasuredHeight()
						- getPaddingTop()
						- getPaddingBottom();

		// A 3 px inset on every side of the strip.
		int deviation = 3;
		RectF rectF = new RectF(deviation, deviation, contentWidth - deviation, contentHeight - deviation);
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(rectF, 20, 20, paint);

		// a non-zero progress is always drawn at least 3% wide
		float tempP = progress == 0 ? 0 : Math.max((float) progress / 100, 0.03f);

		// The right edge scales (contentWidth - 3) from zero. Example: width 200 at 50% gives
		// 98.5. At 1% the minimum 0.03 gives about 5.9.
		RectF rectFP = new RectF(deviation, deviation, (contentWidth - deviation) * tempP, contentHeight - deviation);
		paint.setColor(progressColor);
		canvas.drawRoundRect(rectFP, 20, 20, paint);
		MethodTrace.exit(7491);
	}

	public void setProgress(int p) {
		MethodTrace.enter(7492);
		// Values above 100 become 100. Lower values are stored as given.
		p = p > 100 ? 100 : p;
		this.progress = p;
		invalidate();
		MethodTrace.exit(7492);
	}
}
