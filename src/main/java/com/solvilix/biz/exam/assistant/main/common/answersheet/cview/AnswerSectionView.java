/*
 * A FrameLayout that inflates a title and a TableLayout, then lays a flat list of CellData into
 * rows of columnCount cells. Index i goes to row i / columnCount and column i % columnCount. The
 * same arithmetic maps data, rows and AnswerEditView children back and forth, so cells and the
 * built table must stay in step, and setCells rebuilds both together. One cell at a time is
 * current. Clicking or advancing selects it and reports its flat index to the listener.
 * setCellText writes text into both the data and the view, marks empty cells, and with autoNext
 * moves on to another cell.
 */
package com.solvilix.biz.exam.assistant.main.common.answersheet.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvilix.biz.exam.assistant.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格形式的答案编辑器
 */

public class AnswerSectionView extends FrameLayout implements View.OnClickListener {

    /**
     * An empty or null text marks an unanswered cell for findNextEmptyCell and the error and
     * cursor flags.
     */
    public static class CellData {
        public String label;
        public String text;

        public CellData() {
        }

        public CellData(String label, String text) {
            this.label = label;
            this.text = text;
        }
    }

    /**
     * The listener receives this section view, not the cell, plus the cell's flat index.
     */
    public interface OnCellSelectedListener {
        void onCellSelected(View view, int position);
    }

    private TextView titleView;
    private TableLayout tableLayout;

    /**
     * These defaults hold unless XML attributes override them in initView.
     */
    private int cellLayoutId = AppResources.layout.biz_exam_item_section_table_cell;
    private int cellSpace = 0;
    private int columnCount = 3;
    private boolean autoNext = true;

    /**
     * This is the same list object that getCellsContent returns, so callers see and can change the
     * live data.
     */
    private List<CellData> cells = new ArrayList<>();
    /**
     * Stays null until a cell is selected, and setCells resets it to null.
     */
    private AnswerEditView currentCell;
    private OnCellSelectedListener callback;

    public AnswerSectionView(Context context) {
        this(context, null);
    }

    public AnswerSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View contentView = LayoutInflater.from(context)
                .inflate(AppResources.layout.biz_exam_item_section, this, false);
        titleView = ((TextView) contentView.findViewById(AppResources.id.exam_item_section_title));
        tableLayout = ((TableLayout) contentView.findViewById(AppResources.id.exam_item_section_table));
        // -1 is MATCH_PARENT, so the inflated content fills this frame in both directions.
        addView(contentView, new LayoutParams(-1, -1));

        // Without attributes, every field keeps its default value.
        if (attrs == null) return;

        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(
                    attrs, AppResources.styleable.biz_exam_AnswerSectionView, defStyleAttr, 0);
            columnCount = array.getInteger(AppResources.styleable.biz_exam_AnswerSectionView_biz_exam_columnsNum, columnCount);
            cellLayoutId = array.getResourceId(AppResources.styleable.biz_exam_AnswerSectionView_biz_exam_tableCellLayoutId, cellLayoutId);
            cellSpace = (int) array.getDimension(AppResources.styleable.biz_exam_AnswerSectionView_biz_exam_space, cellSpace);
            // The fallback here is the literal true, not the current field value.
            autoNext = array.getBoolean(AppResources.styleable.biz_exam_AnswerSectionView_biz_exam_autoNext, true);
        } finally {
            // The finally block recycles the TypedArray even if reading an attribute throws.
            if (array != null) {
                array.recycle();
            }
        }
    }

    public void setCells(List<CellData> newCells) {
        // A column count of 0 would make the row arithmetic divide by zero, so the call is ignored
        // and the old cells stay.
        if (columnCount == 0) {
            return;
        }

        // The entries are copied into this view's own list, so later changes to the caller's list
        // do not reach the table.
        cells.clear();
        cells.addAll(newCells);
        currentCell = null;

        rebuildTable();
    }

    // 构建表格
    private void rebuildTable() {
        tableLayout.removeAllViews();

        // Rounds up so a partial last row still gets built; for example, 7 cells over 3 columns
        // gives 3 rows, and the last row holds one cell.
        int rowCount = (int) Math.ceil(cells.size() * 1.0 / columnCount);
        for (int i = 0; i < rowCount; i++) {
            addRow(i);
        }
    }

    // 添加行
    private void addRow(int rowIndex) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TableRow tableRow = new TableRow(context);

        for (int i = 0; i < columnCount; i++) {
            int dataIndex = rowIndex * columnCount + i;
            // Stops at the end of the data, so the last row may hold fewer than columnCount cells.
            if (dataIndex >= cells.size()) break;

            CellData cellData = cells.get(dataIndex);
            // Width 0 with weight 1, against a weight sum of columnCount, gives every cell
            // 1/columnCount of the row width even in a short last row; one cell in a 3-column last
            // row takes a third.
            TableRow.LayoutParams lp = new TableRow.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            View cellView = inflater.inflate(cellLayoutId, tableRow, false);
            AnswerEditView editView = cellView.findViewById(
                    AppResources.id.biz_exam_section_table_cell_edit_text);
            if (editView != null) {
                editView.setOnClickListener(this);
            }

            bindCell(cellView, cellData);

            tableRow.addView(cellView, lp);
        }

        tableRow.setWeightSum(columnCount);

        // 设置行间距
        TableLayout.LayoutParams trLp = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every row, the first included, gets cellSpace as its top margin.
        trLp.topMargin = cellSpace;
        tableLayout.addView(tableRow, trLp);
    }

    private void bindCell(View cellView, CellData data) {
        // Both the label and the edit view are optional in the cell layout; a missing one is
        // skipped.
        TextView labelView = cellView.findViewById(AppResources.id.biz_exam_section_table_cell_label);
        if (labelView != null) {
            labelView.setText(data.label);
        }

        AnswerEditView editView = cellView.findViewById(
                AppResources.id.biz_exam_section_table_cell_edit_text);
        if (editView != null) {
            editView.setText(data.text);
        }
    }

    /**
     * 指向下一个表格（如果存在）
     *
     * @return 是否存在下一个表格，如果不存在，光标不会移动
     */
    public boolean advanceToNextEmptyCell() {
        // selectCell also fires the selection callback, so advancing reports the new index.
        AnswerEditView next = findNextEmptyCell();
        if (next != null) {
            selectCell(next);
            return true;
        }
        return false;
    }

    // 寻找下一个单元格视图：优先取当前单元格之后的一个
    private AnswerEditView findNextEmptyCell() {
        // The cell right after the current one is returned whether or not it holds text. Only when
        // nothing is selected, or the current cell is the last one, does the scan from index 0
        // look for the first cell with empty text. For example, with 5 cells and the current at
        // index 4, the scan starts again at 0.
        if (currentCell != null) {
            int cellIndex = indexOfCell(currentCell);
            if (cellIndex + 1 < cells.size()) {
                return getCellEditView(cellIndex + 1);
            }
        }

        // 没有当前单元格，或者当前单元格已是最后一个：从头遍历寻找下一个无内容单元格
        for (int index = 0; index < cells.size(); index++) {
            CellData cellData = cells.get(index);
            if (TextUtils.isEmpty(cellData.text)) {
                return getCellEditView(index);
            }
        }

        // 所有单元格都是填充状态
        return null;
    }

    /**
     * Inverse of the layout arithmetic; for example, index 4 with 3 columns gives row 1, column 1.
     */
    private AnswerEditView getCellEditView(int index) {
        if (columnCount == 0) {
            return null;
        }

        int rowIndex = index / columnCount;
        int columnIndex = index % columnCount;
        ViewGroup tableRow = (ViewGroup) tableLayout.getChildAt(rowIndex);
        View cellView = tableRow.getChildAt(columnIndex);
        return cellView.findViewById(
                AppResources.id.biz_exam_section_table_cell_edit_text);
    }

    /**
     * Row position times columnCount plus the position within the row; a cell in row 2, column 0,
     * with 3 columns gives index 6.
     */
    private int indexOfCell(AnswerEditView cellView) {
        View cellRoot = findCellRoot(cellView);
        ViewGroup tableRow = (ViewGroup) cellRoot.getParent();
        return tableLayout.indexOfChild(tableRow) * columnCount
                + tableRow.indexOfChild(cellRoot);
    }

    private View findCellRoot(View cellView) {
        // The walk starts at the edit view's parent and climbs until it reaches the view whose
        // parent is a TableRow, which is the inflated cell root. This needs the edit view to sit
        // inside the cell layout rather than be its root.
        View current = (View) cellView.getParent();
        while (!(current.getParent() instanceof TableRow)) {
            current = (View) current.getParent();
        }
        return current;
    }

    // 更新标题
    public void setTitle(String title) {
        titleView.setText(title);

    }

    /**
     * 更新单元格内容
     *
     * @param cellIndex 单元格索引，左上角为起点，向右向下递增，换行不换索引
     * @param text 单元格内容
     */
    public void setCellText(int cellIndex, String text) {
        if (columnCount == 0) return;

        int rowIndex = cellIndex / columnCount;
        int columnIndex = cellIndex % columnCount;

        // These checks are made against the built table, while cells.get below relies on cells and
        // the table having the same size.
        if (rowIndex >= tableLayout.getChildCount()) return;
        ViewGroup row = (ViewGroup) tableLayout.getChildAt(rowIndex);

        if (columnIndex >= row.getChildCount()) return;
        View cellView = row.getChildAt(columnIndex);

        CellData cellData = cells.get(cellIndex);

        cellData.text = text;

        bindCell(cellView, cellData);

        AnswerEditView editView = cellView.findViewById(
                AppResources.id.biz_exam_section_table_cell_edit_text);
        if (editView != null) {
            // Empty text turns both the error icon and the cursor on; any text turns both off.
            editView.setErrorShown(TextUtils.isEmpty(cellData.text));
            editView.setCursorEnabled(TextUtils.isEmpty(cellData.text));
        }

        if (autoNext) {
            advanceToNextEmptyCell();
        }
    }

    /**
     * 更新当前单元格内容
     *
     * @param text 要更新的内容
     */
    public void setCurrentCell(String text) {
        // Nothing happens when no cell is selected.
        if (currentCell == null) return;
        setCellText(indexOfCell(currentCell), text);
    }

    /**
     * 获取全部单元格内容
     *
     * @return 所有单元格数据
     */
    public List<CellData> getCellsContent() {
        return cells;
    }

    /**
     * 单元格点击
     */
    @Override
    public void onClick(View view) {
        // Only AnswerEditView cells register this listener, so view is always such a cell.
        // selectCell runs first so that currentCell points at the tapped cell.
        selectCell(view);

        // 清空当前输入内容
        if (!TextUtils.isEmpty(currentCell.getText())) {
            // Tapping a filled cell clears it in both the view and the data, so the answer is
            // entered again from empty.
            currentCell.setText("");
            cells.get(indexOfCell(currentCell)).text = "";
        }

        currentCell.setCursorEnabled(true);
        currentCell.setErrorShown(false);
    }

    private void selectCell(View cell) {

        // The previous cell loses its cursor and selection only when a different cell is chosen.
        if (currentCell != cell && currentCell != null) {
            currentCell.setCursorEnabled(false);
            currentCell.setSelected(false);
        }

        currentCell = (AnswerEditView) cell;
        // The cursor shows only when the cell is empty.
        currentCell.setCursorEnabled(TextUtils.isEmpty(currentCell.getText()));
        currentCell.setErrorShown(false);
        currentCell.setSelected(true);

        if (callback != null) {
            callback.onCellSelected(this, indexOfCell(currentCell));
        }
    }

    /**
     * 设置单元格选中事件监听器
     */
    public void setCallback(OnCellSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * @param error 是否显示表格组（未填列）的错误提示
     */
    public void setEmptyCellsErrorShown(boolean error) {
        // Emptiness is read from each view's text rather than from cells; filled cells keep their
        // current error state.
        for (int i = 0; i < cells.size(); i++) {
            AnswerEditView cellView = getCellEditView(i);
            if (cellView == null) continue;

            // 只更新空内容列
            if (TextUtils.isEmpty(cellView.getText())) {
                cellView.setErrorShown(error);
            }
        }
    }

    public void setCurrentCellCursor(boolean enable) {
        if (currentCell == null) return;
        // Returns early when the cursor already matches. Otherwise both the cursor flag and the
        // selected state follow enable, and AnswerEditView needs both to draw the line.
        if (currentCell.isCursorEnabled() == enable)
            return;

        currentCell.setCursorEnabled(enable);
        currentCell.setSelected(enable);
    }

}
