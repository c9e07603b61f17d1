/*
 * Displays a Screen model by drawing every element of every line onto the canvas, and can hand
 * touch events to an outside listener. setData stores the screen, takes the view height from the
 * screen's height and requests a new layout, so onMeasure then pairs the parent's width with that
 * height. onDraw reads the stored screen, so setData has to be called before the view is drawn.
 */
package com.solvilix.tools.text.engine.core;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvilix.tools.text.engine.model.Line;
import com.solvilix.tools.text.engine.model.Screen;

/**
 * 画布显示的View
 */
public class CanvasView extends View {

    private Screen screen;
    private int height;
    private TouchListener touchListener;

    public CanvasView(Context context) {
        super(context);
    }

    public CanvasView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is whatever size the parent offers, whatever the measure mode; height comes only
        // from setData and stays zero until it is called.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制所有的内容
        for (int i = 0; i < screen.getLineCount(); i++) {
            Line line = screen.getLine(i);
            for (int j = 0; j < line.getElementCount(); j++) {
                line.getElement(j).draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a listener is set, its return value alone decides whether the event is consumed,
        // and the View's own handling is skipped.
        return touchListener != null ? touchListener.onTouch(event) : super.onTouchEvent(event);
    }

    public void setData(Screen screen) {
        this.screen = screen;
        // The cast truncates a fractional height, e.g. 812.7 becomes 812.
        this.height = (int) screen.height;
        this.requestLayout();
    }

    public Screen getScreen() {
        return screen;
    }

    /**
     * 设置触点拦截
     */
    public void setCallback(TouchListener listener) {
        this.touchListener = listener;
    }

    public interface TouchListener {
        /**
         * 触点拦截，如果只想处理固定的动作，在此不做拦截，将该事件派发到View上再做二次处理
         * @return 返回true拦截改事件，返回false不拦截
         */
        boolean onTouch(MotionEvent event);
    }
}
