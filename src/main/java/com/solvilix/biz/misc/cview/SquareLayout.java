/*
 * Keeps a RelativeLayout square by giving it a height equal to its width.
 */
package com.solvilix.biz.misc.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形布局
 *
 */
public class SquareLayout extends RelativeLayout {
	
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public SquareLayout(Context context) {
		super(context);
	}

	/**
	 * 测量并设置此view高度为宽度相等
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken from the parent's spec through getDefaultSize, which gives 0 when
		// unspecified. Both specs are then rebuilt as EXACTLY that width, so a 300 px width spec
		// measures the layout and its children as 300 x 300.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		//高度和宽度一样
		widthMeasureSpec= heightMeasureSpec= MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
