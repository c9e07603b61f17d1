/*
 * Draws a Sunday-first month grid of six weeks with a weekday header row. Each day becomes a
 * styled cell chosen from a per-day status map, and taps on clickable cells are reported to a
 * listener. Sizes come from dimension resources at construction and are replaced by the measured
 * size when the parent fixes width or height. Plan data goes in through setPlanDayList, the only
 * call that turns on cell building; initCells then finds each slot's status by a week-of-month and
 * weekday key. Month steps clear the status map and rebuild the grid before redrawing.
 */
package com.solvilix.biz.plan.cview.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import com.solvilix.biz.common.PlanDay;
import com.solvilix.biz.common.utils.CheckinUtils;
import com.solvilix.biz.common.utils.ImageUtils;
import com.solvilix.biz.plan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarView extends View {
    /**
     * Because these are static, every instance shares them, and each constructor reloads them from
     * resources.
     */
    private static float CELL_TEXT_SIZE;// 每个方格中显示的文本大小 15sp
    private static float CELL_PARRDING_VERTICAL;// 上下padding 15sp
    private static float CELL_PARRDING_HORIZONTAL;// 左右padding 10sp
    /**
     * These sizes belong to each instance; its constructor and each EXACTLY measure pass
     * overwrite them.
     */
    private int CELL_WIDTH;// 宽
    private int CELL_HEIGH;// 高

    private static float WEEK_TITLE_TEXT_SIZE;// 星期的文本大小 13sp
    private static float WEEK_TITLE_PARRDING_VERTICAL;// 上下padding 5sp
    private int WEEK_TITLE_WIDTH;// 星期的宽
    private static int WEEK_TITLE_HEIGH;// 星期的高

    public static final int PREVIOUS_MONTH = -1;
    public static final int CURRENT_MONTH = 0;
    public static final int NEXT_MONTH = 1;

    /**
     * The grid is always six rows of seven days, the same shape MonthDisplayHelper works in.
     */
    public static final int ROW_LENGTH = 6;
    public static final int COLUMN_LENGTH = 7;

    /**
     * Indexed by column, so column 0 is Sunday, matching the helper's Sunday week start.
     */
    private final String[] weekTitle = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"}; // 星期标题
    private MonthDisplayHelper mHelper;
    private boolean mIsPlanCalendar;

    /**
     * Maps a key from generateCheckinKey to a day status; statuses 2, 3 and 4 each pick a cell
     * style in initCells.
     */
    private HashMap<Integer, Integer> mCheckinDayMap = new HashMap<Integer, Integer>();

    private Paint mWeekTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);// 星期的画笔
    private int mDxWeekTitle;// 星期文本的x偏移
    private int mDyWeekTitle;// 星期文本的y偏移

    /**
     * Rebuilt by initCells; slots stay null until plan mode is on.
     */
    private CalendarCell[][] mCells = new CalendarCell[ROW_LENGTH][COLUMN_LENGTH];

    private DayEntry[][] mTmpMyCalendar = new DayEntry[ROW_LENGTH][COLUMN_LENGTH];
    /**
     * Only cells in this list can start a click; initCells fills it with check-in, red-ring and
     * today cells.
     */
    private ArrayList<CalendarCell> mActiveCell = new ArrayList<CalendarCell>();
    /**
     * The cell hit on ACTION_DOWN; a click fires only if the release lands in the same cell.
     */
    private CalendarCell mClickCell;
    private boolean mIsSelected = false;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initCalendarView();
    }

    private void initCalendarView() {
        CELL_TEXT_SIZE = getResources().getDimension(R.dimen.textsize15);
        CELL_PARRDING_VERTICAL = getResources().getDimension(R.dimen.padding15);
        CELL_PARRDING_HORIZONTAL = getResources().getDimension(R.dimen.padding10);

        WEEK_TITLE_TEXT_SIZE = getResources().getDimension(R.dimen.textsize13);
        WEEK_TITLE_PARRDING_VERTICAL = getResources().getDimension(R.dimen.padding5);

        // 初始化数据
        Paint paint = new Paint();
        Rect bounds = new Rect();
        Rect boundsTitle = new Rect();

        // 计算每个方格的大小
        paint.setTextSize(CELL_TEXT_SIZE);
        // Two digits are the widest day label, so their bounds plus padding give the intrinsic
        // cell size.
        String cellText = "00";
        paint.getTextBounds(cellText, 0, cellText.length(), bounds);
        CELL_WIDTH = bounds.width() + (int) CELL_PARRDING_HORIZONTAL;
        CELL_HEIGH = bounds.height() + (int) CELL_PARRDING_VERTICAL;

        // 计算星期标题的大小
        paint.setTextSize(WEEK_TITLE_TEXT_SIZE);
        String weekTitle = "日";
        paint.getTextBounds(weekTitle, 0, weekTitle.length(), boundsTitle);

        // The header uses one glyph's height plus padding, while its slot width simply follows the
        // cell width.
        WEEK_TITLE_WIDTH = CELL_WIDTH;
        WEEK_TITLE_HEIGH = boundsTitle.height() + (int) WEEK_TITLE_PARRDING_VERTICAL;

        // 初始化星期 个部件
        initWeekTitle();

        mIsPlanCalendar = false;

        // Starts on the current month; the last argument 1 is Calendar.SUNDAY, so weeks begin on
        // Sunday.
        mHelper = new MonthDisplayHelper(getCalendar().get(Calendar.YEAR), getCalendar().get(Calendar.MONTH), 1);
    }

    public void reInitCalendarView(int year, int month) {
        // The month argument is 1-based and the helper takes 0-based months, so March comes in as
        // 3 and is stored as 2. Cells are rebuilt at the next initCells call (measure pass, list
        // setter or month step), not here.
        mHelper = new MonthDisplayHelper(year, month - 1, 1);
        invalidate();
    }

    private void initWeekTitle() {

        // Drawing at centerX - dx and centerY + dy puts the label's middle on the slot's center:
        // dx is half the text width, and dy is half of (height above baseline minus depth below
        // it).
        mDxWeekTitle = (int) mWeekTitlePaint.measureText(String.valueOf(weekTitle[0])) / 2;
        mDyWeekTitle = (int) ((-mWeekTitlePaint.ascent() - mWeekTitlePaint.descent())) / 2;

        mWeekTitlePaint.setTextSize(WEEK_TITLE_TEXT_SIZE);
        mWeekTitlePaint.setColor(getResources().getColor(R.color.color_base_text2));
    }

    /**
     * 初始化个部件
     */
    private void initCells() {
        // Emptied first so cells from an earlier build can no longer be tapped.
        mActiveCell.clear();
        for (int row = 0; row < ROW_LENGTH; row++) {
            int[] rowDigits = mHelper.getDigitsForRow(row);
            for (int column = 0; column < COLUMN_LENGTH; column++) {
                // Slots outside the month in the first row are leading days of the previous month;
                // in any later row they are trailing days of the next month.
                if (mHelper.isWithinCurrentMonth(row, column)) {
                    mTmpMyCalendar[row][column] = new DayEntry(rowDigits[column], CURRENT_MONTH);
                } else if (row == 0) {
                    mTmpMyCalendar[row][column] = new DayEntry(rowDigits[column], PREVIOUS_MONTH);
                } else {
                    mTmpMyCalendar[row][column] = new DayEntry(rowDigits[column], NEXT_MONTH);
                }
            }
        }

        // The rect walks the grid, so the cell at row r, column c ends at left c*CELL_WIDTH and
        // top WEEK_TITLE_HEIGH + r*CELL_HEIGH, below the header row.
        Rect cell = new Rect(0, WEEK_TITLE_HEIGH, CELL_WIDTH, WEEK_TITLE_HEIGH + CELL_HEIGH);
        for (int row = 0; row < ROW_LENGTH; row++) {
            for (int column = 0; column < COLUMN_LENGTH; column++) {
                // Until setPlanDayList has run, no cells are created and onDraw skips the null
                // slots.
                if (mIsPlanCalendar) {
                    if (mTmpMyCalendar[row][column].monthOffset == CURRENT_MONTH) {// 当前月
                        // Keys use the 1-based row and column to match the week-of-month and
                        // weekday keys from the setters; row 1, column 3 gives ((2+5)*100)+4 =
                        // 704, the second week's Wednesday.
                        Integer status = mCheckinDayMap.get(generateCheckinKey(row + 1, column + 1));
                        if (status != null) {
                            if (status == 2) {
                                // Each cell gets its own copy of the moving rect; a shared rect
                                // would leave every cell at the last position. Status 2 shows a
                                // dot or a star, chosen by CheckinUtils.isStarred, and is
                                // clickable.
                                mCells[row][column] = new CheckinCell(mTmpMyCalendar[row][column].day, new Rect(cell),
                                        CELL_TEXT_SIZE, CheckinUtils.isStarred(status));
                                mActiveCell.add(mCells[row][column]);
                            }
                            // Status 3 only changes the number's color and is not added to
                            // mActiveCell, so it cannot be tapped.
                            if (status == 3) {
                                mCells[row][column] = new TextCell(mTmpMyCalendar[row][column].day, new Rect(cell),
                                        CELL_TEXT_SIZE);
                            }
                            if (status == 4) {
                                mCells[row][column] = new RedRingCell(mTmpMyCalendar[row][column].day,
                                        new Rect(cell), CELL_TEXT_SIZE);
                                mActiveCell.add(mCells[row][column]);
                            }
                        } else {
                            // mHelper.getMonth is 0-based like Calendar.MONTH, so the two compare
                            // directly.
                            if (isToday(mHelper.getYear(), mHelper.getMonth(), mTmpMyCalendar[row][column].day)) {// 当前月的今天
                                mCells[row][column] = new TodayCell(mTmpMyCalendar[row][column].day, new Rect(cell),
                                        CELL_TEXT_SIZE);
                                mActiveCell.add(mCells[row][column]);
                            } else {// 没有记录的日期
                                mCells[row][column] = new DefaultCell(mTmpMyCalendar[row][column].day, new Rect(cell),
                                        CELL_TEXT_SIZE);
                            }
                        }
                    } else if (mTmpMyCalendar[row][column].monthOffset == PREVIOUS_MONTH
                            || mTmpMyCalendar[row][column].monthOffset == NEXT_MONTH) {// 前一个月和后一个月
                        mCells[row][column] = new DefaultCell(mTmpMyCalendar[row][column].day, new Rect(cell),
                                CELL_TEXT_SIZE);
                    }
                }

                cell.offset(CELL_WIDTH, 0);
            }
            // After seven columns the rect moves down one row and snaps back to the first column.
            cell.offset(0, CELL_HEIGH);
            cell.left = 0;
            cell.right = CELL_WIDTH;
        }
    }

    private boolean isToday(int year, int month, int day) {
        // Each getCalendar call builds a fresh Calendar for the current time.
        return getCalendar().get(Calendar.YEAR) == year && getCalendar().get(Calendar.MONTH) == month
                && getCalendar().get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * Each of the seven labels is centered in a slot of WEEK_TITLE_WIDTH across the top
     * WEEK_TITLE_HEIGH pixels.
     */
    protected void drawWeekTitle(Canvas canvas) {
        Rect weekTitle = new Rect(0, 0, WEEK_TITLE_WIDTH, WEEK_TITLE_HEIGH);
        for (int index = 0; index < COLUMN_LENGTH; index++) {
            canvas.drawText(String.valueOf(this.weekTitle[index]), weekTitle.centerX() - mDxWeekTitle, weekTitle
                    .centerY() + mDyWeekTitle, mWeekTitlePaint);
            weekTitle.offset(WEEK_TITLE_WIDTH, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size from the intrinsic cell sizes is used as-is when unspecified and as a
        // cap under AT_MOST.
        int desiredWidth = CELL_WIDTH * COLUMN_LENGTH;
        int desiredHeigh = CELL_HEIGH * ROW_LENGTH + WEEK_TITLE_HEIGH;

        // Measure Width
        int width = 0;
        int height = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
            width = widthSize;

            // Integer division spreads the width over seven columns; 1080 px gives 154 per cell
            // and leaves 2 px unused at the right.
            CELL_WIDTH = width / COLUMN_LENGTH;
            WEEK_TITLE_WIDTH = width / COLUMN_LENGTH;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            // Be whatever you want
            width = desiredWidth;
        }

        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            height = heightSize;
            // The header keeps its intrinsic height and the rest is split over six rows, e.g. (900
            // - 60) / 6 = 140.
            CELL_HEIGH = (heightSize - WEEK_TITLE_HEIGH) / ROW_LENGTH;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(desiredHeigh, heightSize);
        } else {
            // Be whatever you want
            height = desiredHeigh;
        }

        // Cell rects hold absolute positions, so they are rebuilt whenever an exact size may have
        // changed the cell sizes; AT_MOST keeps the intrinsic sizes and the cells as built.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            initWeekTitle();
            initCells();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The header is drawn first, then each cell, which paints its own mark before its number.
        drawWeekTitle(canvas);

        for (CalendarCell[] row : mCells) {
            for (CalendarCell cell : row) {
                // 未设置计划数据时方格尚未创建
                if (cell != null) {
                    cell.drawCell(canvas);
                }
            }
        }
    }

    /**
     * Replaces the status map like setPlanDayList but does not turn plan mode on, so cells are
     * built only if setPlanDayList ran before.
     */
    public void setCheckinDayList(List<PlanDay> checkinDayList) {
        mCheckinDayMap.clear();
        for (PlanDay planDay : checkinDayList) {
            int weekOfMonth = planDay.calendar.get(Calendar.WEEK_OF_MONTH);
            int day_of_week = planDay.calendar.get(Calendar.DAY_OF_WEEK);
            // Row and column come from the day's week of month and weekday (Sunday is 1), the same
            // 1-based pair initCells uses; a later day with the same key overwrites the earlier
            // status.
            mCheckinDayMap.put(generateCheckinKey(weekOfMonth, day_of_week), planDay.status);
        }

        initCells();
        invalidate();
    }

    public void setPlanDayList(List<PlanDay> planDayList) {
        // The only place plan mode is turned on; it stays on for the life of the view.
        mIsPlanCalendar = true;
        mCheckinDayMap.clear();
        for (PlanDay planDay : planDayList) {
            int weekOfMonth = planDay.calendar.get(Calendar.WEEK_OF_MONTH);
            int day_of_week = planDay.calendar.get(Calendar.DAY_OF_WEEK);
            mCheckinDayMap.put(generateCheckinKey(weekOfMonth, day_of_week), planDay.status);
        }

        initCells();
        invalidate();
    }

    private int generateCheckinKey(int week, int day_of_week) {
        // The weekday stays below 100, so each week and weekday pair gets its own key; weeks 1 to
        // 6 with weekdays 1 to 7 give keys from 601 to 1107.
        return ((week + 5) * 100) + day_of_week;
    }

    public void clear() {
        // Drops statuses and clickable cells but leaves mCells, so drawn cells stay until the next
        // initCells.
        mCheckinDayMap.clear();
        // Month changes also clear mActiveCell before rebuilding.
        mActiveCell.clear();
    }

    public int getYear() {
        return mHelper.getYear();
    }

    public int getMonth() {
        return mHelper.getMonth();
    }

    public void nextMonth() {
        mHelper.nextMonth();
        // Statuses belong to one month, so they are cleared before the new grid is built; it then
        // shows only today and plain days until new data is set.
        clear();
        initCells();
        invalidate();
    }

    public void previousMonth() {
        mHelper.previousMonth();
        clear();
        initCells();
        invalidate();
    }

    public interface OnCellClickListener {
        /**
         * @param day day of month
         */
        void onCellClick(int day);
    }

    private OnCellClickListener mOnCellClickListener;

    public void setOnCellClickListener(OnCellClickListener listener) {
        this.mOnCellClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches fall through to the default View handling.
        if (mOnCellClickListener == null) return super.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on a hit keeps this gesture's later events coming; a miss returns
                // false at the end, so no release follows for this gesture.
                for (CalendarCell cell : mActiveCell) {
                    if (cell.contains((int) x, (int) y)) {
                        mIsSelected = true;
                        mClickCell = cell;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A click needs the release inside the same cell that was pressed; otherwise no
                // click is reported.
                if (mIsSelected && mClickCell != null && mClickCell.contains((int) x, (int) y)) {
                    mOnCellClickListener.onCellClick(mClickCell.getDay());
                    mIsSelected = false;
                    mClickCell = null;
                    return true;
                }
                break;
        }

        return false;
    }

    private Calendar getCalendar() {
        // A new Calendar on every call, set to Sunday-first weeks to match the grid.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        return mCalendar;
    }

    /**
     * One grid slot: the day number shown and whether it belongs to the previous, current or next
     * month.
     */
    private class DayEntry {
        private int day;
        private int monthOffset;

        public DayEntry(int day, int monthOffset) {
            this.day = day;
            this.monthOffset = monthOffset;
        }
    }

    /**
     * A plain number in the muted text color, used for days without status and for days of
     * adjacent months; never clickable.
     */
    private class DefaultCell extends CalendarCell {
        public DefaultCell(int day, Rect cell, float textSize) {
            super(day, cell, textSize);
            textPaint.setColor(getResources().getColor(R.color.color_base_text3));
        }
    }

    /**
     * Used for status 3: only the number, in the regular text color.
     */
    private class TextCell extends CalendarCell {
        public TextCell(int day, Rect cell, float textSize) {
            super(day, cell, textSize);

            textPaint.setColor(getResources().getColor(R.color.color_base_text2));
        }
    }

    /**
     * Used for status 2: a green filled dot, or a star bitmap when starred, behind the day number.
     */
    private class CheckinCell extends CalendarCell {
        private Paint dotPaint;
        private float dotRadius;

        private boolean isStar;
        private Bitmap starBitmap;
        private float starLeft;
        private float starTop;
        private int starSize;
        private float starOffsetY;

        public CheckinCell(int day, Rect cell, float textSize, boolean isStar) {
            super(day, cell, textSize);
            // The number uses the base_bg2 color because it is drawn over the filled mark.
            textPaint.setColor(getResources().getColor(R.color.color_base_bg2));

            dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            this.isStar = isStar;
            if (this.isStar) {
                // The star is requested at starSize * 2 square, about 0.8 of the cell width; a 154
                // px cell gives starSize 61 and a 122 px bitmap, so starLeft is (154 - 122) / 2 =
                // 16 if the bitmap has that size.
                starSize = (int) (bounds.width() / 2.5f);
                // When drawn, the star is lifted 2 px above center.
                starOffsetY = 2;
                starBitmap = ImageUtils.drawableToBitmap(CalendarView.this.getResources().getDrawable(R.drawable.biz_plan_icon_star_little), starSize * 2, starSize * 2);
                starLeft = (bounds.width() - starBitmap.getWidth()) / 2;
                starTop = (bounds.height() - starBitmap.getHeight()) / 2;
            } else {
                dotPaint.setColor(getResources().getColor(R.color.color_4ca_green));
                // The radius is 0.4 of the cell width, e.g. 61.6 for a 154 px cell.
                dotRadius = bounds.width() / 2.5f;
            }
        }

        @Override
        public void drawCell(Canvas canvas) {
            if (isStar) {
                // The mark is drawn before super.drawCell so the day number lies on top of it.
                canvas.drawBitmap(starBitmap, bounds.left + starLeft, bounds.top + starTop - starOffsetY, new Paint());
            } else {
                canvas.drawCircle((bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2, dotRadius, dotPaint);
            }
            super.drawCell(canvas);
        }
    }

    /**
     * Today with no status: a green number inside a 2 px green ring with the same 0.4-width
     * radius; clickable.
     */
    private class TodayCell extends CalendarCell {
        private Paint ringPaint;

        public TodayCell(int day, Rect cell, float textSize) {
            super(day, cell, textSize);
            textPaint.setColor(getResources().getColor(R.color.color_4ca_green));
            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(2);
            ringPaint.setColor(getResources().getColor(R.color.color_4ca_green));
        }

        @Override
        public void drawCell(Canvas canvas) {
            canvas.drawCircle((bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2, bounds.width() / 2.5f, ringPaint);
            super.drawCell(canvas);
        }
    }

    /**
     * Used for status 4: the same ring as TodayCell but red, with the number in the regular text
     * color; clickable.
     */
    private class RedRingCell extends CalendarCell {
        private Paint ringPaint;

        public RedRingCell(int day, Rect cell, float textSize) {
            super(day, cell, textSize);
            textPaint.setColor(getResources().getColor(R.color.color_base_text2));
            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(2);
            ringPaint.setColor(getResources().getColor(R.color.color_f55_red));
        }

        @Override
        public void drawCell(Canvas canvas) {
            canvas.drawCircle((bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2,
                    bounds.width() / 2.5f, ringPaint);
            super.drawCell(canvas);
        }
    }
}
