/*
 * Draws a bar chart of study time. setData stores the items, derives a padded maximum and seven
 * y-axis scale labels, then requests a redraw. onDraw runs drawAxis first, which paints the unit
 * caption, seven grid lines, the scale labels and the item labels, and records the plot bounds in
 * fields. drawBars then reads those bounds to place one filled, outlined bar per item. The layout
 * assumes seven bar slots across the plot width.
 */
package com.solvilix.speak.course.thiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.ArrayList;
import java.util.List;

public class LearningProgress extends View {

    private Paint labelPaint;
    private Paint gridPaint;
    private Paint barPaint;
    private int padding;
    private int barWidth;
    private int barFillColor;
    private int barStrokeColor;

    private float maxValue;
    private float plotWidth;

    private int plotLeft;
    private int plotTop;
    private int plotBottom;

    private Path barPath;
    /**
     * Seven labels from top to bottom, highest first; all zero until setData runs.
     */
    private int[] scaleValues = new int[7];

    private List<ProgressItem> items = new ArrayList<>();

    public LearningProgress(Context context) {
        super(context);
        MethodTrace.enter(2965);
        initPaints();
        MethodTrace.exit(2965);
    }

    public LearningProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(2966);
        initPaints();
        MethodTrace.exit(2966);
    }

    /**
     * Needs plotTop, plotBottom and plotWidth written by drawAxis in the same pass, so the call
     * order in onDraw matters.
     */
    private void drawBars(Canvas canvas) {
        MethodTrace.enter(2970);
        int height;
        // Slot layout: a 5% margin on the left, then seven bars and six equal gaps fill 90% of the
        // width. For example, plotWidth 1000 and barWidth 20 give a gap of (900 - 140) / 6 = 126,
        // so bar i starts at plotLeft + 50 + i * 146.
        double leftPadding = plotWidth * 0.05;
        int desireSpace = (int) ((plotWidth * 0.9 - barWidth * 7) / 6);
        int left;
        int right;
        Rect rect;
        for (int i = 0; i < items.size(); i++) {
            barPath.reset();
            // The top edge sits above plotBottom by the value's share of the plot height; after
            // setData maxValue is at least 15, so this never divides by zero.
            height = (int) (plotBottom - (plotBottom - plotTop) * (items.get(i).value / maxValue));
            left = (int) (plotLeft + leftPadding + i * (desireSpace + barWidth));
            right = left + barWidth;
            rect = new Rect(left, height, right, plotBottom);
            barPaint.setStyle(Paint.Style.FILL);
            barPaint.setColor(barFillColor);
            canvas.drawRect(rect, barPaint);
            barPaint.setStyle(Paint.Style.STROKE);
            barPaint.setColor(barStrokeColor);
            // The outline covers the left, top and right sides only, leaving the bottom on the
            // grid line; the path is reset for each bar so earlier outlines are not drawn again.
            barPath.moveTo(left, plotBottom);
            barPath.lineTo(left, height);
            barPath.moveTo(left, height);
            barPath.lineTo(right, height);
            barPath.moveTo(right, height);
            barPath.lineTo(right, plotBottom);
            canvas.drawPath(barPath, barPaint);
        }
        MethodTrace.exit(2970);
    }

    private void drawAxis(Canvas canvas) {
        MethodTrace.enter(2969);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        String timeUnitText = "时间";
        String timeUnitLabel = "时间 : 分钟";
        float measuredTimeUnitTextLength = labelPaint.measureText(timeUnitText);
        int measuredHeight = (int) (labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent);
        float timeUnitLeft = width * 0.06f;
        float timeUnitTop = height * 0.06f;
        canvas.drawText(timeUnitLabel, timeUnitLeft,
                timeUnitTop + measuredHeight, labelPaint);


        // The grid takes 80% of the view height as seven lines, six steps of availableHeight / 7
        // apart, starting two text heights below the caption.
        int availableHeight = (int) (getMeasuredHeight() * 0.8f);
        //y 轴计算
        int yAxisTop = (int) (timeUnitTop + measuredHeight * 2);
        int yAxisRight = (int) (timeUnitLeft + measuredTimeUnitTextLength);
        //x 轴计算
        int xAxisLeft = yAxisRight + padding * 4;
        float xAxisRight = width * 0.94f;
        int xAxisBottom = yAxisTop;
        plotTop = yAxisTop;
        plotLeft = xAxisLeft;
        plotWidth = (int) (xAxisRight - xAxisLeft);
        //画网格
        for (int i = 0; i < 7; i++) {
            if (i != 0) {
                xAxisBottom += availableHeight / 7;
            }
            canvas.drawLine(xAxisLeft, xAxisBottom, xAxisRight, xAxisBottom, gridPaint);
        }
        // After the loop this is the lowest grid line, which is both the bars' baseline and the
        // row of the zero label.
        plotBottom = xAxisBottom;
        //画 Y 轴文字
        for (int i = 0; i < scaleValues.length; i++) {
            // Each label is right-aligned one padding left of yAxisRight and centred on its grid
            // line by setting the baseline half a text height below it, less the descent.
            String scaleLabel = String.format("%d", scaleValues[i]);
            float measureScaleLabel = labelPaint.measureText(scaleLabel);
            if (i != 0) {
                yAxisTop += availableHeight / 7;
            }
            canvas.drawText(scaleLabel,
                    (int) (yAxisRight - measureScaleLabel) - padding,
                    (int) (yAxisTop + measuredHeight / 2 - labelPaint.getFontMetrics().descent),
                    labelPaint);
        }
        //画 X 轴文字
        double leftPadding = plotWidth * 0.05;
        // Same slot arithmetic as drawBars, so each label is centred under its bar, one text
        // height below the baseline.
        int desireSpace = (int) ((plotWidth * 0.9 - barWidth * 7) / 6);
        for (int i = 0; i < items.size(); i++) {
            String itemLabel = items.get(i).label;
            float measuredItemLabelLength = labelPaint.measureText(itemLabel);
            int left = (int) (xAxisLeft + leftPadding + i * (desireSpace + barWidth));
            canvas.drawText(itemLabel, left + (int) ((barWidth - measuredItemLabelLength) / 2.0f),
                    xAxisBottom + measuredHeight,
                    labelPaint);
        }
        MethodTrace.exit(2969);
    }

    private void initPaints() {
        MethodTrace.enter(2967);
        int labelSize = (int) (getContext().getResources().getDimension(R.dimen.textsize12));
        padding = (int) (getContext().getResources().getDimension(R.dimen.padding1));
        barWidth = (int) (getContext().getResources().getDimension(R.dimen.width8));
        int labelColor = getContext().getResources().getColor(R.color.color_333_gray_font);
        int gridColor = getContext().getResources().getColor(R.color.color_ddd_gray);
        barStrokeColor = getContext().getResources().getColor(R.color.color_2c9_cyan);
        barFillColor = getContext().getResources().getColor(R.color.color_c7f5ff);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelSize);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(barFillColor);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(3);
        barPath = new Path();
        MethodTrace.exit(2967);
    }

    /**
     * Adds headroom: below 30 the +15 wins, above it the 1.5 factor. For example, 20 gives 35 and
     * labels 35, 29, 23, 17, 11, 5, 0, while 100 gives 150.
     */
    private void setMaxTime(float maxTime) {
        MethodTrace.enter(2971);
        maxValue = maxTime;
        maxValue = (float) Math.max(maxValue + 15, maxValue * 1.5);

        // 计算 y 轴的 7 个刻度值
        for (int i = 0; i <= 6; i++) {
            scaleValues[i] = (int) (maxValue * ((6.0f - i) / 6.0f));
        }
        MethodTrace.exit(2971);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(2968);
        super.onDraw(canvas);
        drawAxis(canvas);
        drawBars(canvas);
        MethodTrace.exit(2968);
    }

    /**
     * Null is ignored and keeps the previous data. An empty list clears the bars and gives a
     * maximum of 15. Items are kept by reference, and negative values count as 0 for the maximum.
     */
    public void setData(List<ProgressItem> items) {
        MethodTrace.enter(2972);
        if (items == null) {
            MethodTrace.exit(2972);
            return;
        }

        this.items.clear();
        float maxTime = 0;
        for (ProgressItem item : items) {
            this.items.add(item);
            maxTime = Math.max(maxTime, item.value);
        }
        setMaxTime(maxTime);
        invalidate();
        MethodTrace.exit(2972);
    }

    /**
     * One bar: label is drawn beneath it and value sets its height against the derived maximum.
     */
    public static class ProgressItem {

        public String label;
        public float value;

        public ProgressItem() {
            MethodTrace.enter(2953);
            MethodTrace.exit(2953);
        }
    }
}
