/*
 * Draws one rounded bar along the bottom edge, with its ends interpolated between two title rects.
 * onPositionDataProvide stores the rects. onPageScrolled computes the bar and its colour from
 * position and offset and invalidates. onDraw only paints the stored rect, and selection and
 * scroll-state calls are ignored.
 */
package com.solvilix.ui.cview.tab.navigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import pagerindicator.IndicatorView;

/**
 * A rounded line under the selected title that slides with the pager. Mode 0 spans the title,
 * mode 2 draws a centred line of lineWidth.
 */
public class LinePagerIndicator extends View implements IndicatorView<Rect> {

    public static final int MODE_MATCH_EDGE = 0;
    /**
     * Only MODE_EXACTLY is tested; every other value takes the title's own edges.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so nothing shows before the first onPageScrolled.
     */
    private final RectF lineRect = new RectF();
    private List<Rect> positions;
    private List<Integer> colors;
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
        // 3 dp in pixels, e.g. 9 at density 3.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Setters here neither recompute the bar nor redraw; new values apply at the next
        // onPageScrolled.
        this.mode = mode;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indexes clamp to the last title, so on the last page current and next match and the
        // bar stays put; position must not be negative.
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        if (colors != null && !colors.isEmpty()) {
            // Colour is picked by page index modulo the colour count, e.g. with two colours pages
            // 0, 2 and 4 use the first.
            paint.setColor(colors.get(position % colors.size()));
        }
        // Each edge is a linear blend: with current 0..100, next 100..260 and offset 0.5 the bar
        // spans 50..180; in MODE_EXACTLY with lineWidth 20 the same case gives 105..125.
        float left = edge(current, true) + (edge(next, true) - edge(current, true)) * positionOffset;
        float right = edge(current, false) + (edge(next, false) - edge(current, false)) * positionOffset;
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        invalidate();
    }

    private float edge(Rect r, boolean left) {
        if (mode == MODE_EXACTLY) {
            return r.exactCenterX() + (left ? -lineWidth : lineWidth) / 2;
        }
        return left ? r.left : r.right;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        positions = dataList;
    }
}
