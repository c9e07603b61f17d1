/*
 * Draws a content bitmap shifted down by half the delete icon's height, with the icon at the
 * top-right, and removes itself from its parent when a press that began near the icon ends. The
 * sizes are static fields, so every instance shares them. init loads the icon and writes its
 * intrinsic size into those statics on each construction.
 */
package com.solvilix.biz.misc.cview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.R;
import com.solvilix.biz.common.utils.DrawableUtils;
import com.solvilix.lib.anr.mt.MethodTrace;

public class CancelableImageView extends View {

	private Bitmap contentBitmap = null;
	private Bitmap cancelBitmap = null;
	private static int viewWidth;
	private static int viewHeight;
	private static int imageWidth;
	private static int imageHeight;
	private TouchArea touchArea;
	private Paint paint;
	private boolean pressed = false;
	private static float iconWidth;
	private static float iconHeight;

	public CancelableImageView(Context context) {
		super(context);
		MethodTrace.enter(18304);
		init();
		MethodTrace.exit(18304);
	}

	public CancelableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MethodTrace.enter(18305);
		init();
		MethodTrace.exit(18305);
	}

	public CancelableImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		MethodTrace.enter(18306);
		init();
		MethodTrace.exit(18306);
	}
	
	private void init(){
		MethodTrace.enter(18307);
		Drawable drawable = getResources().getDrawable(R.drawable.biz_icon_delete);
		cancelBitmap = DrawableUtils.toBitmap(drawable);
		// These are static, so the size read by the most recently built instance applies to all
		// instances.
		iconWidth = drawable.getIntrinsicWidth();
		iconHeight = drawable.getIntrinsicHeight();
		paint = new Paint();
		touchArea = new TouchArea();
		MethodTrace.exit(18307);
	}

	class TouchArea {
		float x;
		float y;

		TouchArea() {
			MethodTrace.enter(18302);
			MethodTrace.exit(18302);
		}
	}

	public interface OnCancelClickListener {

	}

	public int getImageHeight(){
		MethodTrace.enter(18311);
		MethodTrace.exit(18311);
		return imageHeight;
	}
	
	public int getImageWidth(){
		MethodTrace.enter(18310);
		MethodTrace.exit(18310);
		return imageWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MethodTrace.enter(18313);
		super.onDraw(canvas);
		if (contentBitmap != null) {
			// The content starts half an icon height down, so the icon drawn from y 0 overlaps its
			// top edge.
			canvas.drawBitmap(contentBitmap, 0, iconHeight / 2, paint);
			// Placing the icon's left edge at viewWidth minus iconWidth makes its right edge meet
			// the view's right edge.
			canvas.drawBitmap(cancelBitmap, viewWidth - iconWidth, 0, paint);
		}
		MethodTrace.exit(18313);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		MethodTrace.enter(18312);
		// The measure specs are ignored; the shared static size is reported whatever the parent
		// offers.
		setMeasuredDimension(viewWidth, viewHeight);
		MethodTrace.exit(18312);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MethodTrace.enter(18314);
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A down counts only right of touchArea.x minus half the icon width and above
			// touchArea.y plus half the icon height. With touchArea at (0,0) and a 40 by 40 icon,
			// a down at (30,10) sets pressed but one at (30,25) does not.
			if (x > touchArea.x - iconWidth / 2
					&& y < touchArea.y + iconHeight / 2)
				pressed = true;
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture removes the view just as a lift does, as long as the down set
		// pressed.
		case MotionEvent.ACTION_CANCEL:
			if (pressed) {
				pressed = false;
				((ViewGroup) getParent()).removeView(this);
				break;
			}
		}
		MethodTrace.exit(18314);
		// Every event is consumed, which keeps ACTION_UP and ACTION_CANCEL coming to this view
		// after the down.
		return true;
	}

	public void setOnCancelClickListener(final OnCancelClickListener listener) {
		MethodTrace.enter(18315);
		MethodTrace.exit(18315);
	}

}
