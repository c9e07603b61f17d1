/*
 * Draws a horizontal progress bar as one Drawable whose width follows progress/max. It can also
 * draw text for the current value and for the maximum, over the bar or beside it. Any change to
 * progress, max, the drawable or the view size runs updateDrawableBounds. That method scales the
 * drawable's width from the content width, then widens or narrows it so the texts keep their room.
 * onDraw then paints the drawable and places both texts against those bounds, using the paints,
 * format pattern and textBounds rectangle that measuring also uses.
 */
package com.solvilix.biz.misc.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solvilix.R;
import screen.ScreenUtils;

/**
 * 用一个Drawable显示进度, 并可在进度条上绘制当前进度和最大值的文字
 */
public class SimpleProgressBar extends View{

	private Drawable progressDrawable;
	/**
	 * Holds the resource id only when the drawable came from setProgressDrawableResource; any
	 * direct setProgressDrawable call resets it to 0.
	 */
	private int progressDrawableResId;
	private int progress;
	private int max;

	private Paint progressPaint;
	private Paint maxPaint;
	private String textFormat;
	private boolean drawMaxText;
	private boolean drawProgressText;
	/**
	 * Where the progress text goes: 2 puts it inside the bar's right end, 3 centres it in the bar,
	 * 4 puts it just past the bar's right end, and any other value puts it at the bar's left end.
	 */
	private int progressTextGravity;
	private int textPadding;
	/**
	 * Scratch rectangle that measuring and drawing reuse to receive text bounds, so drawing a
	 * frame allocates no Rect.
	 */
	private Rect textBounds = new Rect();

	public SimpleProgressBar(Context context) {
		this(context, null);
	}

	/**
	 * 构造函数
	 * @param context : context
	 * @param attrs : attributeset
	 */
	public SimpleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SimpleProgressBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		// Attribute defaults are progress 0, max 100, black text, a 14 px text size, both texts
		// shown and progress-text gravity 2; the finally block recycles the TypedArray even if
		// reading throws.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.SimpleProgressBar);

		try {
		progress = ta.getInteger(R.styleable.SimpleProgressBar_progress, 0);
		max = ta.getInteger(R.styleable.SimpleProgressBar_max, 100);
		int progressTextColor = ta.getColor(R.styleable.SimpleProgressBar_progressTextColor, Color.BLACK);
		int maxTextColor = ta.getColor(R.styleable.SimpleProgressBar_maxTextColor, Color.BLACK);
		float progressTextSize = ta.getDimension(R.styleable.SimpleProgressBar_progressTextSize, 14);
		float maxTextSize = ta.getDimension(R.styleable.SimpleProgressBar_maxTextSize, 14);
		textPadding = ScreenUtils.dpToPx(context, 3f); // 文字padding在布局中暂时不考虑
		


		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(progressTextColor);
		progressPaint.setTextSize(progressTextSize);
		
		
		maxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maxPaint.setColor(maxTextColor);
		maxPaint.setTextSize(maxTextSize);

		// The view has no size yet, so the bounds computed here are provisional; onSizeChanged
		// recomputes them once the view is laid out.
		setProgressDrawable(ta.getDrawable(R.styleable.SimpleProgressBar_progressDrawable));
		
		setDrawMaxText(ta.getBoolean(R.styleable.SimpleProgressBar_drawMaxText, true));
		setDrawProgressText(ta.getBoolean(R.styleable.SimpleProgressBar_drawProgressText, true));
		setProgressTextGravity(ta.getInt(R.styleable.SimpleProgressBar_progressTextGravity, 2));
		
		// Optional String.format pattern that is given one int; when it is absent, progress is
		// shown as a plain integer.
		textFormat = ta.getString(R.styleable.SimpleProgressBar_textDecorate);
		
		} finally {
			ta.recycle();
		}
	}

	/**
	 * 测量, 高度使用文字高度, 宽度使用固定宽度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		// Example: formatted-max text 20 px wide under progressPaint, max text 18 px under
		// maxPaint, right padding 4 and 160 dp equal to 480 px give 20*2+4+480 = 524.
		if(widthMode != MeasureSpec.EXACTLY){
			widthSize = (int) Math.max(Math.ceil(progressPaint.measureText(formatProgress(max))), Math.ceil(maxPaint.measureText(getMaxString())))*2+getPaddingRight();
			// 当宽度不确定时, 以两倍文字宽度加上固定宽度作为view宽度
			widthSize += ScreenUtils.dpToPx(getContext(), 160f);
		}
		// A non-exact height is the glyph height of the max string under progressPaint, plus top
		// and bottom padding.
		if(heightMode != MeasureSpec.EXACTLY){
	        progressPaint.getTextBounds(getMaxString(), 0, getMaxString().length(), textBounds);
			heightSize = textBounds.height() + getPaddingBottom() + paddingTop;
		}
        setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * 绘制, 把自己区域中去除padding后的矩形区域作为画板进行绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no drawable, nothing is drawn, and that includes both texts.
		if(progressDrawable == null){
			return;
		}
		final int count = canvas.getSaveCount();
		// Translating by the padding makes drawable bounds and text positions relative to the
		// content area; restoreToCount at the end undoes the translation.
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		progressDrawable.draw(canvas);
		Rect bounds = progressDrawable.getBounds();
		
		if(shouldDrawProgressText()){
			String pvstr = getProgressString();
			progressPaint.getTextBounds(pvstr, 0, pvstr.length(), textBounds);
			int textX = 0;
			// X is the text's left edge. With bounds 0..200, a 30 px wide text and padding 6:
			// gravity 2 gives 200-30-6 = 164, gravity 3 gives 85, gravity 4 gives 206, and any
			// other value gives 6.
			switch (getProgressTextGravity()) {
			default:
				textX = bounds.left + textPadding;
				break;
			case 2:
				textX = bounds.left + bounds.width() - textBounds.width() - textPadding;
				break;
			case 3:
				textX = bounds.left + (bounds.width()-textBounds.width())/2;
				break;
			case 4://不覆盖范围的右侧
				textX = bounds.right + textPadding;
				break;
			}

			// The baseline (bar height + text height)/2 centres the glyph box vertically: a 40 px
			// bar and 20 px text give baseline 30, so the text spans 10 to 30.
			canvas.drawText(pvstr, 
					textX, 
					(bounds.height() + textBounds.height()) / 2, 
					progressPaint);
		}
		if(shouldDrawMaxText()){
			// The max text is right-aligned to the content area, not to the bar, so it stays at
			// the far end of the track.
			String mvstr = getMaxString();
			maxPaint.getTextBounds(mvstr, 0, mvstr.length(), textBounds);
			canvas.drawText(mvstr, 
					getContentWidth() - textBounds.width() - textPadding, 
					(bounds.height() + textBounds.height()) / 2,
					maxPaint);
		}

		canvas.restoreToCount(count);
	}

	/**
	 * Progress text is hidden at zero progress, where the bar has no width.
	 */
	private boolean shouldDrawProgressText() {
		return isDrawProgressText()
				&& getProgress()!=0;
	}
	
	/**
	 * The max text is hidden once progress equals max, and under gravity 4, where the progress
	 * text sits to the right of the bar.
	 */
	private boolean shouldDrawMaxText() {
		return isDrawMaxText()
				&& getProgress()!=max
				&& getProgressTextGravity()!=4;
	}

	/**
	 * 根据当前设置的值计算其对应的宽度，然后重设Drawable的范围
	 * 先判断剩余宽度是否能提供给最大值和当前值的文字
	 */
	private void updateDrawableBounds(){
		
		if(progressDrawable==null){
			return;
		}

		int w = getProgressLength();
		final int mw = getContentWidth();
		
		// left is the smallest width that still holds the progress text inside the bar. right is
		// the largest width that leaves room for the max text, or for the outside progress text
		// under gravity 4, and is otherwise the full content width. Example: content 300, max 100,
		// progress 5, text width 8 and padding 6 give w = 15, which is raised to 8+12 = 20. The
		// lower bound is tested first, so it wins when left exceeds right.
		if(w!=0){
			final int left = shouldDrawProgressText() && getProgressTextGravity()!=4 ? (int)progressPaint.measureText(getProgressString())+textPadding*2 : 0;
			final int right = shouldDrawMaxText() ? 
					(int)(getContentWidth() - (maxPaint.measureText(getMaxString()) + textPadding*2)) : 
						(getProgressTextGravity()==4 ? (int)(getContentWidth() - (progressPaint.measureText(getProgressString()) + textPadding*2)):mw);
			final int mid = w;
			if(mid<left){
				w = left;
			}else if(mid > right){
				w = right;
			}
		}
		// The height is the content height, so bounds only fit the view after layout; a zero w
		// leaves an empty drawable.
		progressDrawable.setBounds(0, 0, w, getHeight() - getPaddingTop()-getPaddingBottom());
	}
	
	private int getContentWidth(){
		return getWidth() - getPaddingRight() - getPaddingLeft();
	}
	
	private int getContentHeight(){
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}
	
	private int getProgressLength(){
		// A max or progress of 0 returns 0, which also avoids dividing by zero.
		if(max==0 || progress==0){
			return 0;
		}
		final int mw = getContentWidth();
		// The ratio is computed in float and truncated: content 300, progress 37 and max 100 give
		// 111. Progress above max gives more than the content width, and updateDrawableBounds
		// clamps that down.
		final int w = (int)((float)mw * (progress*1f/max));
		Log.d("SimpleProgressBar", "getPrgLen_mw:"+mw);
		Log.d("SimpleProgressBar", "getPrgLen_max:"+max);
		Log.d("SimpleProgressBar", "getPrgLen_v:"+progress);
		Log.d("SimpleProgressBar", "getPrgLen:"+w);
		return w;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bounds depend on both width and height, so this is where they first become correct
		// after construction.
		if(w!=oldw || h!=oldh){
			updateDrawableBounds();
			invalidate();
		}
	}

	public void setProgressColor(int color){
		setProgressDrawable(new ColorDrawable(color));
	}

	public void setProgressDrawableResource(int id){
		// A nonzero id equal to the remembered one returns early without reloading; an id of 0
		// clears the drawable.
		if(id!=0){
			if(progressDrawableResId == id){
				return;
			}
		}
		setProgressDrawable(id==0 ? null : getResources().getDrawable(id));
		// The id is stored after the call because setProgressDrawable resets it to 0.
		progressDrawableResId = id;
	}

	public void setProgressDrawable(Drawable d){
		// Passing the current instance returns early, which also skips the id reset and the
		// redraw.
		if(d==progressDrawable){
			return;
		}
		progressDrawableResId = 0;
		// The old drawable is detached and its scheduled callbacks are cancelled, so it no longer
		// drives this view.
		if(progressDrawable!=null){
			progressDrawable.setCallback(null);
			unscheduleDrawable(progressDrawable);
		}
		if(d!=null){
			// The new drawable gets this view as its callback and copies the view's current
			// drawable state and visibility.
			d.setCallback(this);
			if (d.isStateful()) {
				d.setState(getDrawableState());
			}
			d.setVisible(getVisibility() == VISIBLE, false);
			progressDrawable = d;
		}else{
			progressDrawable = null;
		}
		updateDrawableBounds();
		invalidate();
	}

	/**
	 * 获取当前进度
	 * @return : 当前进度
	 */
	public int getProgress() {
		return this.progress;
	}

	public void setProgress(int progress){
		// There is no range check; values below 0 or above max are stored as given, and
		// updateDrawableBounds clamps the bar width.
		this.progress = progress;
		updateDrawableBounds();
		invalidate();
	}

	/**
	 * 获取格式化后的进度字符串
	 * @return : 格式化后的进度字符串
	 */
	public String getProgressString(){
		return formatProgress(progress);
	}
	
	private String formatProgress(int progress){
		// onMeasure also passes max through here, so the width estimate uses the pattern, while
		// getMaxString does not use it.
		return textFormat != null ? String.format(textFormat, progress) : Integer.toString(progress);
	}

	/**
	 * 获取最大值
	 * @return : 进度条最大值
	 */
	public int getMax() {
		return max;
	}

	/**
	 * 设置进度条最大值
	 * @param max : 进度条最大值
	 */
	public void setMax(int max) {
		// A max of 0 makes the bar width 0 through getProgressLength.
		this.max = max;
		updateDrawableBounds();
		invalidate();
	}

	public String getMaxString(){
		return Integer.toString(max);
	}
	
	public int getProgressTextColor(){
		return progressPaint.getColor();
	}

	public void setProgressTextColor(int color){
		// The text paint setters neither remeasure, recompute bounds nor invalidate; the change
		// appears on the next redraw.
		progressPaint.setColor(color);
	}
	
	public int getMaxTextColor(){
		return maxPaint.getColor();
	}

	public void setMaxTextColor(int color){
		maxPaint.setColor(color);
	}

	public float getProgressTextSize(){
		return progressPaint.getTextSize();
	}

	public void setProgressTextSize(float v){
		progressPaint.setTextSize(v);
	}
	public float getMaxTextSize(){
		return maxPaint.getTextSize();
	}

	public void setMaxTextSize(float v){
		maxPaint.setTextSize(v);
	}

	public int getProgressTextGravity(){
		return progressTextGravity;
	}

	public void setProgressTextGravity(int gravity){
		// Gravity and the two draw flags affect the bounds without recomputing them; the next
		// setProgress, setMax, drawable change or size change picks them up.
		this.progressTextGravity = gravity;
	}
	
	public boolean isDrawMaxText() {
		return drawMaxText;
	}

	public void setDrawMaxText(boolean drawMaxText) {
		this.drawMaxText = drawMaxText;
	}

	public boolean isDrawProgressText() {
		return drawProgressText;
	}

	public void setDrawProgressText(boolean drawProgressText) {
		this.drawProgressText = drawProgressText;
	}

}
