/*
 * Draws a seven-column chart, either a filled line chart (chartType 1) or rounded bars over taller
 * target bars (chartType 2), and shows a value bubble for the point the user touches. Construction
 * reads sizes and colours and measures sample label text. onMeasure fixes the view size and
 * derives the plot geometry from it. onLayout then rebuilds the labels, points and shapes when
 * needsReload is set, and onDraw paints axes, labels and data from those cached lists. A
 * touch-down hit-tests the cached points, and the ChartPoint instances link each point back to its
 * data entry and to the shared hint bubble.
 */
package com.solvilix.biz.stats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvilix.R;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Data is drawn in reverse list order, so the last entry of the model's data sits in the leftmost
 * column and entry 0 sits in the rightmost. Every static field is shared by all ChartView
 * instances, so the most recently measured or touched view's values apply to all of them.
 */
public class ChartView extends View {
    /**
     * Column and row counts stay fixed at 7, so computeLayout gives seven column centres and six
     * horizontal grid lines above the bottom axis.
     */
    private static int columnCount = 7;
    /**
     * Holds at most one bubble for all instances; clearSelection removes it from the root view
     * before selectPoint replaces it.
     */
    private static HintView hintView;
    private static float labelMargin = 0.0F;
    private static float plotHeight = 0.0F;
    private static float plotWidth = 0.0F;
    /**
     * When true, drawLine skips the hollow marker on the selected point; markPointActive sets it
     * back to false.
     */
    public static boolean selectionLocked;
    private static float textSizeCoordinates = 0.0F;
    private static float xLabelHeight = 0.0F;
    /**
     * Width of "999999" and height of "Aug 99" at the coordinate text size, used to reserve room
     * for the value and date labels.
     */
    private static float yLabelWidth = 0.0F;
    private int axisColor;
    private int chartType;
    private List<RectF> bars;
    private List<RectF> barBackgrounds;
    /**
     * Half the bar width in pixels; each bar spans x ± columnRadius.
     */
    private int columnRadius;
    /**
     * Hit tolerance in pixels around a point, also used as the half-size of the square that is
     * redrawn around a point.
     */
    private float touchRadius;
    private Path areaPath;
    /**
     * The first column centre and the gap between centres; the first centre sits half a gap inside
     * plotLeft so that columns are centred in equal slots.
     */
    private float firstColumnX;
    private float columnSpacing;
    /**
     * The lowest grid line, one gridSpacing above the bottom axis; value label 0 is drawn at it
     * and the smallest label value maps to it.
     */
    private float firstGridY;
    private float gridSpacing;
    private boolean hasActivePoint;
    private int labelColor;
    private ChartModel model;
    private boolean needsReload;
    private Paint paint;
    private Path linePath;
    /**
     * Currently selected point; a fresh ChartPoint at (0, 0) stands for no selection.
     */
    private ChartPoint nowPoint;
    private float plotBottom;
    private float plotLeft;
    private float plotRight;
    private float plotTop;
    private static int rowCount = 7;
    /**
     * ChartPoint does not override equals or hashCode, so lookups only succeed with the exact
     * instances stored in points.
     */
    private HashMap<ChartPoint, ChartModel.ChartData> pointDataMap;
    private List<ChartPoint> points;
    private float viewHeight;
    private float viewWidth;

    /**
     * Rebuilt by reload; values and targetValues hold the numbers as strings and are parsed again
     * with Float.valueOf when shapes are built.
     */
    private List<String> dateLabels;
    private List<String> valueLabels;
    private List<String> values;
    private List<String> targetValues;

    /**
     * The US locale keeps month abbreviations in English, matching the "Aug 99" sample used to
     * size the date label row.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd", Locale.US);

    public ChartView(Context context) {
        super(context);
        MethodTrace.enter(18829);
        this.hasActivePoint = false;
        this.barBackgrounds = new ArrayList();
        this.bars = new ArrayList();
        this.nowPoint = new ChartPoint();
        this.pointDataMap = new HashMap();
        this.points = new ArrayList();
        this.dateLabels = new ArrayList();
        this.valueLabels = new ArrayList();
        this.values = new ArrayList();
        this.targetValues = new ArrayList();
        // Sizes are read here, but geometry waits for onMeasure because it needs the view size.
        initDimensions();
        MethodTrace.exit(18829);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(18830);
        this.hasActivePoint = false;
        this.barBackgrounds = new ArrayList<>();
        this.bars = new ArrayList<>();
        this.nowPoint = new ChartPoint();
        this.pointDataMap = new HashMap<>();
        this.points = new ArrayList<>();
        this.dateLabels = new ArrayList<>();
        this.valueLabels = new ArrayList<>();
        this.values = new ArrayList<>();
        this.targetValues = new ArrayList<>();
        initDimensions();
        MethodTrace.exit(18830);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(18831);
        this.hasActivePoint = false;
        this.barBackgrounds = new ArrayList<>();
        this.bars = new ArrayList<>();
        this.nowPoint = new ChartPoint();
        this.pointDataMap = new HashMap<>();
        this.points = new ArrayList<>();
        this.dateLabels = new ArrayList<>();
        this.valueLabels = new ArrayList<>();
        this.values = new ArrayList<>();
        this.targetValues = new ArrayList<>();
        initDimensions();
        MethodTrace.exit(18831);
    }

    /**
     * Draws every target background bar first and then every value bar on top, so the value bar
     * covers the lower part of its background.
     */
    private void drawBars(Canvas canvas) {
        MethodTrace.enter(18849);
        this.paint.setColor(getResources().getColor(R.color.color_base_bg3));
        for (RectF rectF : this.barBackgrounds) {
            canvas.drawRoundRect(rectF, getResources().getDimension(R.dimen.radius_columnar_corners), getResources().getDimension(R.dimen.radius_columnar_corners), this.paint);
        }
        this.paint.setColor(getResources().getColor(R.color.color_298_green_186_green));
        for (RectF rectF : this.bars) {
            canvas.drawRoundRect(rectF, getResources().getDimension(R.dimen.radius_columnar_corners), getResources().getDimension(R.dimen.radius_columnar_corners), this.paint);
        }

        MethodTrace.exit(18849);
    }

    /**
     * Draws the bottom axis, the horizontal grid lines stepping up from firstGridY while above 0,
     * and a vertical line at each column centre; labels follow only once a model is set.
     */
    private void drawAxes(Canvas canvas) {
        MethodTrace.enter(18847);
        this.paint.setColor(this.axisColor);
        float f = this.plotLeft;
        float f2 = this.plotBottom;
        canvas.drawLine(f, f2, this.plotRight, f2, this.paint);
        float f3 = this.firstGridY;
        while (f3 > 0.0f) {
            canvas.drawLine(this.plotLeft, f3, this.plotRight, f3, this.paint);
            f3 -= this.gridSpacing;
        }
        f = this.firstColumnX;
        while (f < this.plotRight) {
            canvas.drawLine(f, this.plotBottom, f, this.plotTop, this.paint);
            f += this.columnSpacing;
        }

        if (model == null) {
            MethodTrace.exit(18847);
            return;
        }

        this.paint.setColor(this.labelColor);
        f = this.firstColumnX;
        int i = 0;
        while (f < this.plotRight) {
            if (i < dateLabels.size()) {
                Rect rect = new Rect();
                String label = dateLabels.get(i);
                paint.getTextBounds(label, 0, label.length(), rect);
                // Centres the date under its column; the baseline is lifted by the font's bottom
                // metric so descenders stay inside the view.
                canvas.drawText(dateLabels.get(i), f - (rect.width() / 2), this.viewHeight - this.paint.getFontMetrics().bottom, this.paint);
            }
            f += this.columnSpacing;
            i++;
        }
        f = this.firstGridY;
        i = 0;
        while (f > 0.0f) {
            if (i < valueLabels.size()) {
                Rect rect = new Rect();
                String label = valueLabels.get(i);
                paint.getTextBounds(label, 0, label.length(), rect);
                // Right-aligns the value label so it ends labelMargin left of the plot, and adds
                // half the text height to centre it vertically on its grid line.
                canvas.drawText(valueLabels.get(i), plotLeft - rect.width() - labelMargin, f + (rect.height() / 2), this.paint);
            }
            f -= this.gridSpacing;
            i++;
        }
        MethodTrace.exit(18847);
    }

    /**
     * Fills the area under the line, strokes the line with a separate stroke Paint, then draws
     * each point as a larger base-colour disc with a smaller green disc inside it.
     */
    private void drawLine(Canvas canvas) {
        MethodTrace.enter(18848);
        this.paint.setColor(getResources().getColor(R.color.color_t298_green));
        canvas.drawPath(this.areaPath, this.paint);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_298_green_186_green));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.width_line));
        canvas.drawPath(this.linePath, paint);
        Iterator<ChartPoint> pointIterator = this.points.iterator();
        while (pointIterator.hasNext()) {
            ChartPoint chartPoint = pointIterator.next();
            this.paint.setColor(getResources().getColor(R.color.color_base_bg2));
            canvas.drawCircle(chartPoint.x, chartPoint.y, getResources().getDimension(R.dimen.radius_blank_dot), this.paint);
            this.paint.setColor(getResources().getColor(R.color.color_298_green_186_green));
            canvas.drawCircle(chartPoint.x, chartPoint.y, getResources().getDimension(R.dimen.radius_circle_dot), this.paint);
        }
        // Covers the centre of the selected point with a base-colour dot so that it looks hollow.
        if (this.hasActivePoint && !selectionLocked) {
            this.paint.setColor(getResources().getColor(R.color.color_base_bg2));
            canvas.drawCircle(nowPoint.x, nowPoint.y, getResources().getDimension(R.dimen.radius_blank_dot_inside), this.paint);
        }
        MethodTrace.exit(18848);
    }

    /**
     * Clears the active flag and asks for a redraw of the square of half-size f around the point,
     * so the hollow marker disappears.
     */
    private void invalidatePoint(ChartPoint chartPoint, float f) {
        MethodTrace.enter(18853);
        this.hasActivePoint = false;
        invalidate((int) (chartPoint.x - f), (int) (chartPoint.y - f), (int) (chartPoint.x + f), (int) (chartPoint.y + f));
        MethodTrace.exit(18853);
    }

    /**
     * Removes the shared bubble from the root view and resets nowPoint when the given point has
     * the same coordinates as the current selection.
     */
    public void clearSelection(ChartPoint x, float range) {
        MethodTrace.enter(18851);

        if (hintView != null) {
            if (nowPoint.x == x.x && nowPoint.y == x.y) {
                nowPoint = new ChartPoint();
            }
            ((ViewGroup) getRootView()).removeView(hintView);
        }
        // Runs even when no bubble exists, so the active-point marker is always cleared.
        invalidatePoint(x, range);
        MethodTrace.exit(18851);
    }

    /**
     * Loads dimensions and colours, then sizes the label text; the shared paint must exist before
     * measureTextSizes sets its text size.
     */
    private void initDimensions() {
        MethodTrace.enter(18833);
        this.columnRadius = (int) getResources().getDimension(R.dimen.radius_columnar);
        this.touchRadius = getResources().getDimension(R.dimen.width8);
        labelMargin = getResources().getDimension(R.dimen.margin2);
        textSizeCoordinates = getResources().getDimension(R.dimen.text_size_coordinates);
        this.axisColor = getResources().getColor(R.color.color_base_line1);
        this.labelColor = getResources().getColor(R.color.color_base_text2);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        measureTextSizes();
        MethodTrace.exit(18833);
    }

    /**
     * Leaves the coordinate text size set on the shared paint, which drawAxes relies on when it
     * draws labels.
     */
    private void measureTextSizes() {
        MethodTrace.enter(18834);
        this.paint.setTextSize(textSizeCoordinates);
        Rect rect = new Rect();
        // Six digits stand for the widest value label and "Aug 99" for a date label in the "MMM
        // dd" format.
        this.paint.getTextBounds("999999", 0, 6, rect);
        yLabelWidth = rect.width();
        this.paint.getTextBounds("Aug 99", 0, 6, rect);
        xLabelHeight = rect.height();
        MethodTrace.exit(18834);
    }

    /**
     * With viewWidth 700, yLabelWidth 60 and labelMargin 10, plotWidth is 630, columnSpacing 90
     * and firstColumnX 115, giving centres 115 to 655. With viewHeight 380 and xLabelHeight 20,
     * plotHeight is 350, gridSpacing 50 and the grid lines fall at 300, 250 … 50.
     */
    private void computeLayout() {
        MethodTrace.enter(18844);
        plotWidth = (viewWidth - yLabelWidth) - labelMargin;
        this.plotHeight = (viewHeight - xLabelHeight) - labelMargin;
        this.plotLeft = yLabelWidth + labelMargin;
        this.plotRight = viewWidth;
        // Adds half a slot to plotLeft so that each column sits in the middle of its slot.
        this.firstColumnX = this.plotLeft + ((plotWidth / columnCount) / 2.0f);
        this.columnSpacing = plotWidth / columnCount;
        this.plotBottom = plotHeight;
        this.plotTop = 0;
        this.firstGridY = plotHeight - (plotHeight / rowCount);
        this.gridSpacing = plotHeight / rowCount;
        MethodTrace.exit(18844);
    }

    /**
     * Builds one value bar and one background bar per column, and stops at the right edge or at
     * the end of either value list.
     */
    private void buildBars() {
        MethodTrace.enter(18840);
        // The first and last value labels are the scale limits; min maps to firstGridY and max
        // maps to five grid steps higher, the top grid line.
        float maxValue = Float.valueOf(valueLabels.get(valueLabels.size() - 1));
        float minValue = Float.valueOf(valueLabels.get(0));
        float x = this.firstColumnX;
        int i = 0;
        while (x < plotRight && i < values.size() && i < targetValues.size()) {
            float value;
            RectF barBackground = new RectF();
            RectF bar = new RectF();
            ChartPoint chartPoint = new ChartPoint();
            ChartPoint barBackgroundPoint = new ChartPoint();
            chartPoint.x = x;
            value = firstGridY;
            // plotHeight minus two gridSpacings is five grid steps. With gridSpacing 50,
            // firstGridY 300, min 20 and max 120, a value of 70 gives y = 300 − 0.5 × 250 = 175.
            value -= ((Float.valueOf(values.get(i)) - minValue) / (maxValue - minValue)) * (plotHeight - gridSpacing * 2);
            chartPoint.y = value;

            barBackgroundPoint.x = x;
            value = plotHeight - gridSpacing;
            // plotHeight − gridSpacing equals firstGridY, so target heights use the same scale as
            // the values.
            value -= ((Float.valueOf(targetValues.get(i)) - minValue) / (maxValue - minValue)) * (plotHeight - gridSpacing * 2);
            barBackgroundPoint.y = value;

            points.add(chartPoint);
            // Index size − 1 − i undoes the reversal done in buildLabels, so the map holds the
            // data entry shown in that column.
            pointDataMap.put(chartPoint, model.getData().get(model.getData().size() - 1 - i));
            // Bars grow up from the bottom axis (plotHeight) to the scaled value.
            bar.set(x - columnRadius, chartPoint.y, x + columnRadius, plotHeight);
            barBackground.set(x - columnRadius, barBackgroundPoint.y, x + columnRadius, plotHeight);

            this.barBackgrounds.add(barBackground);
            this.bars.add(bar);
            x += this.columnSpacing;
            i++;
        }
        MethodTrace.exit(18840);
    }

    /**
     * Fills dateLabels, valueLabels, values and targetValues, all taken from the data in reverse
     * order.
     */
    private void buildLabels() {
        MethodTrace.enter(18838);
        int i;
        for (i = model.getData().size() - 1; i >= 0; i--) {
            try {
                // A date that fails to parse is skipped, so no entry is added for it.
                dateLabels.add(dateFormatter.format(this.dateParser.parse(model.getData().get(i).date)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Calculate value labels.
        int splits = rowCount - 1;
        if (chartType == 1) {
            float max = 0;
            // The starting min and max act as sentinels; max starts at 0, so with all-negative
            // data max stays 0.
            float min = 999999;
            for (ChartModel.ChartData data : model.getData()) {
                if (max <= data.value) {
                    max = data.value;
                }
                if (min >= data.value) {
                    min = data.value;
                }
            }
            // Six labels span five gaps, so span is the data range divided by five and rounded up,
            // with a floor of 2.
            float span = (float) Math.ceil((max - min) / (splits - 1));
            if (span < 2) {
                span = 2;
            }
            float tick = 0.0f;
            // With an odd span, tick is moved to a half so that tick ± span/2 lands on whole
            // numbers. For data from 10 to 35, span is 5, tick is 22.5 and the labels are 10, 15,
            // 20, 25, 30, 35.
            if (span % 2 == 0) {
                tick = (int) ((max + min) / 2);
            } else {
                tick = (int) ((max + min) / 2) + 0.5f;
            }
            // When the data sits close to zero, the labels run span, 2·span … 6·span. For data
            // from 1 to 5, span is 2 and tick is 3, giving 2 to 12.
            if (span * splits / 2 >= tick) {
                for (int n = 0; n < splits; n++) {
                    valueLabels.add((int) (n * span + span) + "");
                }
            } else {
                // Otherwise three labels go below tick and three above, each half a span and then
                // whole spans apart. For data from 40 to 60, span is 4 and tick is 50, giving 40,
                // 44, 48, 52, 56, 60.
                for (int n = 0; n < splits / 2; n++) {
                    valueLabels.add((int) (tick - span / 2 - (splits / 2 - n - 1) * span) + "");
                }
                for (int n = splits / 2; n < splits; n++) {
                    valueLabels.add((int) (tick + span / 2 + (n - splits / 2) * span) + "");
                }
            }
        } else if (chartType == 2) {
            float max = 0;
            for (ChartModel.ChartData data : model.getData()) {
                if (max <= data.value) {
                    max = data.value;
                }
            }
            // Adds headroom above the largest value before dividing into six steps: 10 up to 100,
            // otherwise 10 plus 5 per 100. Max 80 gives span 15 and labels 15 to 90; max 400 gives
            // 430 / 6, rounded up to 72.
            float span = (int) Math.ceil((max <= 100 ? max + 10 : max + (max / 200.0f * 10 + 10)) / splits);
            for (int n = 0; n < splits; n++) {
                valueLabels.add((int) (n * span + span) + "");
            }
        }

        if (chartType == 1) {
            for (i = model.getData().size() - 1; i >= 0; i--) {
                values.add(model.getData().get(i).value + "");
            }
        } else if (chartType == 2) {
            for (i = model.getData().size() - 1; i >= 0; i--) {
                values.add(model.getData().get(i).value + "");
                // The target data needs at least as many entries as the data, read at the same
                // index.
                targetValues.add(model.getTargetData().get(i).value + "");
            }
        }
        MethodTrace.exit(18838);
    }

    /**
     * Clears every cached list first so that repeated reloads do not add to the old points and
     * shapes, then rebuilds them for the current chart type and requests a redraw.
     */
    private void reload() {
        MethodTrace.enter(18837);
        pointDataMap.clear();
        points.clear();
        bars.clear();
        barBackgrounds.clear();
        dateLabels.clear();
        valueLabels.clear();
        values.clear();
        targetValues.clear();

        // Labels must come first, because both builders read the scale from valueLabels and the
        // values from values.
        buildLabels();
        if (chartType == 1) {
            buildLinePoints();
        } else if (chartType == 2) {
            buildBars();
        }
        invalidate();
        MethodTrace.exit(18837);
    }

    /**
     * Builds linePath through the points and areaPath as a closed shape under the line, starting
     * on the bottom axis below the first column.
     */
    private void buildLinePoints() {
        MethodTrace.enter(18839);
        this.linePath = new Path();
        this.areaPath = new Path();

        float maxValue = Float.valueOf(valueLabels.get(valueLabels.size() - 1));
        float minValue = Float.valueOf(valueLabels.get(0));
        float x = this.firstColumnX;
        int i = 0;
        while (x < plotRight && i < values.size()) {
            ChartPoint chartPoint = new ChartPoint();
            chartPoint.x = x;
            chartPoint.y = firstGridY - ((Float.valueOf(values.get(i)) - minValue) / (maxValue - minValue)) * (plotHeight - gridSpacing * 2);
            points.add(chartPoint);
            pointDataMap.put(chartPoint, model.getData().get(model.getData().size() - 1 - i));

            if (i == 0) {
                this.linePath.moveTo(x, chartPoint.y);
                // The area starts on the bottom axis so that its left edge drops straight down
                // from the first point.
                this.areaPath.moveTo(firstColumnX, plotHeight);
            } else {
                this.linePath.lineTo(x, chartPoint.y);
            }
            this.areaPath.lineTo(x, chartPoint.y);
            // The drop back to the axis is added only when the last value is placed; close() then
            // joins it back to the start along the axis.
            if (i == values.size() - 1) {
                this.areaPath.lineTo(x, plotHeight);
            }
            x += this.columnSpacing;
            i++;
        }
        this.areaPath.close();
        MethodTrace.exit(18839);
    }

    /**
     * Marks the selection active and clears the lock so drawLine paints the hollow marker,
     * redrawing only the square around the point.
     */
    private void markPointActive(ChartPoint point, float range) {
        MethodTrace.enter(18852);
        selectionLocked = false;
        this.hasActivePoint = true;
        invalidate((int) (point.x - range), (int) (point.y - range), (int) (point.x + range), (int) (point.y + range));
        MethodTrace.exit(18852);
    }


    /**
     * Returns the live map, not a copy; reload clears and refills it.
     */
    public HashMap<ChartPoint, ChartModel.ChartData> getLineMap() {
        MethodTrace.enter(18842);
        HashMap<ChartPoint, ChartModel.ChartData> map = this.pointDataMap;
        MethodTrace.exit(18842);
        return map;
    }

    public ChartPoint getNowPoint() {
        MethodTrace.enter(18841);
        ChartPoint chartPoint = this.nowPoint;
        MethodTrace.exit(18841);
        return chartPoint;
    }

    /**
     * Shows a bubble with the point's data value next to the point and marks it active. The point
     * must be a key of pointDataMap, and the root view must be a ViewGroup.
     */
    public void selectPoint(ChartPoint chartPoint, float range) {
        MethodTrace.enter(18850);
        nowPoint = chartPoint;
        // The bubble is sized from the text bounds of the value in the shared paint.
        String value = "" + pointDataMap.get(chartPoint).value;
        Rect bounds = new Rect();
        this.paint.getTextBounds(value, 0, value.length(), bounds);
        //detect position
        int popWidth = Math.max(bounds.width() + (int) getResources().getDimension(R.dimen.width10),
                (int) getResources().getDimension(R.dimen.width16));
        int popHeight = bounds.height() + (int) getResources().getDimension(R.dimen.height7);

        // Margins are the point's position plus the view's position in the window, centred
        // horizontally on the point.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(popWidth, popHeight);
        int position[] = new int[2];
        getLocationInWindow(position);
        // A line-chart point with less than two bubble heights above it gets the bubble below it,
        // with the arrow on top; bar charts always place it above.
        if (chartPoint.y - popHeight * 2 < 0 && chartType != 2) {
            //set hint text at bottom
            hintView = new HintView(getContext(), HintView.TRIANGLE_ON_TOP);
            lp.leftMargin = (int) chartPoint.x + position[0] - popWidth / 2;
            lp.topMargin = (int) chartPoint.y + position[1] + (int) getResources().getDimension(R.dimen.margin2);
        } else {
            //set hint text at top
            hintView = new HintView(getContext(), HintView.TRIANGLE_ON_BUTTONS);
            lp.leftMargin = (int) chartPoint.x + position[0] - popWidth / 2;
            lp.topMargin = (int) chartPoint.y + position[1] - popHeight - (int) getResources().getDimension(R.dimen.margin2);
        }
        hintView.setText(value);
        hintView.setLayoutParams(lp);
        ((ViewGroup) getRootView()).addView(hintView);
        markPointActive(nowPoint, range);
        MethodTrace.exit(18850);
    }

    /**
     * Axes and grid are drawn even without a model; the data shapes depend on reload having built
     * the paths and lists.
     */
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(18846);

        super.onDraw(canvas);
        drawAxes(canvas);
        if (this.model == null) {
            MethodTrace.exit(18846);
            return;
        }

        if (chartType == 1) {
            drawLine(canvas);
        } else if (chartType == 2) {
            drawBars(canvas);
        }
        MethodTrace.exit(18846);
    }

    /**
     * Rebuilds data after measuring, because reload needs the geometry that computeLayout derives
     * in onMeasure.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MethodTrace.enter(18845);
        super.onLayout(changed, left, top, right, bottom);
        if (this.needsReload) {
            reload();
            this.needsReload = false;
        }
        MethodTrace.exit(18845);
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the stored view size, and UNSPECIFIED keeps it.
     * With both specs EXACTLY at 720 by 400, viewWidth becomes 720 and viewHeight 400.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(18843);
        int desiredWidth = (int) viewWidth;
        int desiredHeight = (int) viewHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            desiredWidth = Math.min(desiredWidth, widthSize);
        }

        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            desiredHeight = Math.min(desiredHeight, heightSize);
        }

        // The stored size is updated only when at least one dimension is exact, and then both are
        // updated.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            viewWidth = desiredWidth;
            viewHeight = desiredHeight;
        }

        // Geometry is recomputed on every measure, so it always follows the latest stored size.
        computeLayout();

        setMeasuredDimension(desiredWidth, desiredHeight);
        MethodTrace.exit(18843);
    }

    /**
     * Only touch-down is handled; other actions return false, while a down event is always
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(18854);
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            MethodTrace.exit(18854);
            return false;
        }
        boolean hasSelection = false;
        if (points == null || points.size() <= 0) {
            MethodTrace.exit(18854);
            return true;
        }
        // The first point whose column band contains the touch x decides the result; a failed y
        // check ends the search with no selection.
        for (ChartPoint chartPoint : points) {
            if (event.getX() >= chartPoint.x - touchRadius && event.getX() <= chartPoint.x + touchRadius) {
                if (chartType == 1) {
                    // The line chart needs the touch inside the square of touchRadius around the
                    // point.
                    if (event.getY() < chartPoint.y - touchRadius || event.getY() > chartPoint.y + touchRadius) {
                        break;
                    }
                } else if (chartType == 2) {
                    // The bar chart accepts any touch at or below the bar's top edge, since y
                    // grows downward.
                    if (event.getY() < chartPoint.y) {
                        break;
                    }
                }
                // Clearing before selecting removes the old bubble while the shared field still
                // refers to it; selectPoint then overwrites that field.
                clearSelection(getNowPoint(), touchRadius);
                selectPoint(chartPoint, touchRadius);
                hasSelection = true;
                break;
            }
        }
        if (!hasSelection) {
            clearSelection(getNowPoint(), touchRadius);
        }
        MethodTrace.exit(18854);
        return true;
    }

    /**
     * Pixel position in the chart view's coordinates; it is compared by identity when used as a
     * map key.
     */
    public class ChartPoint {
        float x;
        float y;

        public ChartPoint() {
            MethodTrace.enter(18828);
            MethodTrace.exit(18828);
        }
    }

    /**
     * Speech-bubble view that draws a rounded rectangle, a triangular arrow and centred text. Its
     * shape is built in onMeasure from the exact size set by its layout params, and setText must
     * be called before it is drawn.
     */
    class HintView extends View {
        public static final int TRIANGLE_ON_BUTTONS = 0;
        public static final int TRIANGLE_ON_TOP = 1;
        private int arrowDirection;
        private Path arrowPath;
        private RectF bubbleRect;
        private Context context;
        private Paint fillPaint;
        private int height;
        private Paint textPaint;
        private String text;
        private int width;

        public HintView(Context context, int direction) {
            super(context);
            MethodTrace.enter(18823);
            this.fillPaint = new Paint();
            this.textPaint = new Paint();
            this.bubbleRect = new RectF();
            this.arrowPath = new Path();
            this.context = context;
            this.arrowDirection = direction;
            MethodTrace.exit(18823);
        }

        /**
         * The arrow's base is twice height_triangle wide and it is centred horizontally; the
         * bubble gives up height_triangle at the arrow's end.
         */
        private void buildShape() {
            MethodTrace.enter(18825);
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setColor(this.context.getResources().getColor(R.color.color_298_green_186_green));
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setAntiAlias(true);
            this.textPaint.setColor(getResources().getColor(R.color.color_base_bg2));
            this.textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_popup_window));
            int height_triangle = (int) getResources().getDimension(R.dimen.height_triangle);
            // The arrow points down from the bottom edge, for a bubble shown above the point.
            if (this.arrowDirection == TRIANGLE_ON_BUTTONS) {
                this.bubbleRect.set(0, 0, this.width, this.height - height_triangle);
                this.arrowPath.moveTo((width / 2) - height_triangle, height - height_triangle);
                this.arrowPath.lineTo((width / 2) + height_triangle, height - height_triangle);
                this.arrowPath.lineTo(width / 2, height);
                this.arrowPath.close();
            } else if (this.arrowDirection == TRIANGLE_ON_TOP) {
                // The arrow points up from the top edge, for a bubble shown below the point.
                this.bubbleRect.set(0, height_triangle, this.width, this.height);
                this.arrowPath.moveTo((width / 2) - height_triangle, height_triangle);
                this.arrowPath.lineTo((width / 2) + height_triangle, height_triangle);
                this.arrowPath.lineTo(width / 2, 0);
                this.arrowPath.close();
            }
            MethodTrace.exit(18825);
        }

        public void setText(String str) {
            MethodTrace.enter(18824);
            this.text = str;
            MethodTrace.exit(18824);
        }

        protected void onDraw(Canvas canvas) {
            MethodTrace.enter(18827);
            super.onDraw(canvas);
            if (arrowDirection == TRIANGLE_ON_BUTTONS) {
                canvas.drawRoundRect(bubbleRect, getResources().getDimension(R.dimen.radius_popup_window_corners), getResources().getDimension(R.dimen.radius_popup_window_corners), fillPaint);
                canvas.drawPath(this.arrowPath, this.fillPaint);
            } else if (arrowDirection == TRIANGLE_ON_TOP) {
                canvas.drawRoundRect(bubbleRect, getResources().getDimension(R.dimen.radius_popup_window_corners), getResources().getDimension(R.dimen.radius_popup_window_corners), fillPaint);
                canvas.drawPath(this.arrowPath, this.fillPaint);
            }

            // Ascent is negative, so the baseline sits a third of the ascent below the centre;
            // with centerY 20 and ascent −30 it is 30.
            float baseline = bubbleRect.centerY() - textPaint.getFontMetrics().ascent / 3;
            canvas.drawText(this.text, this.bubbleRect.centerX() - this.textPaint.measureText(this.text) / 2, baseline, this.textPaint);
            MethodTrace.exit(18827);
        }

        /**
         * Takes the spec sizes as the bubble size and rebuilds the shape from them.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            MethodTrace.enter(18826);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            this.width = MeasureSpec.getSize(widthMeasureSpec);
            this.height = MeasureSpec.getSize(heightMeasureSpec);
            buildShape();
            MethodTrace.exit(18826);
        }
    }
}
