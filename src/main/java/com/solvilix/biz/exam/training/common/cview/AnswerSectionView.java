/*
 * Lays out a titled grid of answer cells from a list of CellContent entries, inflating one cell
 * layout per entry into rows of columnsNum cells. The list and the grid stay index-aligned: cell i
 * lives in row i / columnsNum at column i % columnsNum, and the conversions in both directions
 * rely on that. Tapping a cell's AnswerEditView selects it and reports its index to the callback.
 * setCellText and setCurrentCell write text into the model and the view, then may move to another
 * cell. Error and cursor flags on each edit view show which cells are empty or selected.
 */
package com.solvilix.biz.exam.training.common.cview;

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

import com.solvilix.biz.exam.training.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerSectionView extends FrameLayout implements View.OnClickListener {

    private TextView title;
    private TableLayout table;

    /**
     * The default cell layout and the three values below can be overridden by XML attributes read
     * in init.
     */
    private int cellLayoutId = R.layout.biz_exam_training_item_section_table_cell;
    private int spacing = 0;
    private int columnsNum = 3;
    private boolean autoNext = true;

    /**
     * The selected cell's edit view, or null when nothing is selected; it is reset whenever
     * setCells rebuilds the grid.
     */
    private AnswerEditView currentEdit;
    private OnCellSelectedListener callback;
    /**
     * The model list, index-aligned with the grid. setCells copies the caller's entries into it,
     * but setCellText mutates the shared CellContent objects.
     */
    private List<CellContent> cells = new ArrayList<>();

    public AnswerSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public AnswerSectionView(Context context) {
        this(context, null);
    }

    public AnswerSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(
            R.layout.biz_exam_training_item_section, this, false
        );
        title = (TextView) view.findViewById(R.id.exam_item_section_title);
        table = (TableLayout) view.findViewById(R.id.exam_item_section_table);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without XML attributes the field defaults above stay in effect.
        if (attrs == null) {
            return;
        }
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(
                attrs, R.styleable.biz_exam_training_AnswerSectionView, defStyleAttr, 0
            );
            columnsNum = a.getInteger(
                R.styleable.biz_exam_training_AnswerSectionView_biz_exam_training_columnsNum,
                columnsNum
            );
            cellLayoutId = a.getResourceId(
                R.styleable.biz_exam_training_AnswerSectionView_biz_exam_training_tableCellLayoutId,
                cellLayoutId
            );
            spacing = (int) a.getDimension(
                R.styleable.biz_exam_training_AnswerSectionView_biz_exam_training_space,
                0
            );
            autoNext = a.getBoolean(
                R.styleable.biz_exam_training_AnswerSectionView_biz_exam_training_autoNext,
                true
            );
        } finally {
            // recycle() runs in finally so the TypedArray is released even if reading an attribute
            // throws.
            if (a != null) a.recycle();
        }
    }

    public void setCells(List<CellContent> cells) {
        // A column count of 0 would break the row and column arithmetic, so the call is ignored.
        if (columnsNum == 0) return;
        this.cells.clear();
        this.cells.addAll(cells);
        currentEdit = null;
        fillTable();
    }

    private void fillTable() {
        table.removeAllViews();
        // Math.ceil gives one row per started group. For example, 7 cells in 3 columns make 3
        // rows, and the last row holds a single cell.
        for (int i = 0; i < Math.ceil(cells.size() * 1.0 / columnsNum); i++) {
            addRow(i);
        }
    }

    private void addRow(int row) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TableRow tableRow = new TableRow(context);
        for (int column = 0; column < columnsNum; column++) {
            int cIndex = row * columnsNum + column;
            // The break leaves the last row short when the cell count is not a multiple of
            // columnsNum.
            if (cIndex >= cells.size()) break;
            CellContent cellContent = cells.get(cIndex);
            // Zero width with weight 1, together with a weight sum of columnsNum, gives every cell
            // the same width. Cells in a short last row keep that width instead of stretching.
            TableRow.LayoutParams param = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            View view = inflater.inflate(cellLayoutId, tableRow, false);
            // 若 cell 中存在 edit text，点击由其处理
            AnswerEditView editText = (AnswerEditView) view.findViewById(
                R.id.biz_exam_training_section_table_cell_edit_text
            );
            if (editText != null) {
                editText.setOnClickListener(this);
            }
            bindCell(view, cellContent);
            tableRow.addView(view, param);
        }
        tableRow.setWeightSum(columnsNum);
        TableLayout.LayoutParams param = new TableLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        // The spacing is applied above every row, including the first.
        param.topMargin = spacing;
        table.addView(tableRow, param);
    }

    private void bindCell(View cellView, CellContent cellContent) {
        TextView label = (TextView) cellView.findViewById(R.id.biz_exam_training_section_table_cell_label);
        if (label != null) {
            label.setText(cellContent.label);
        }
        AnswerEditView edit = (AnswerEditView) cellView.findViewById(R.id.biz_exam_training_section_table_cell_edit_text);
        if (edit != null) {
            edit.setText(cellContent.text);
        }
    }

    /**
     * 选中下一个 cell，找到时返回 true
     */
    public boolean focusNextCell() {
        AnswerEditView cell = findNextEmptyCell();
        if (cell != null) {
            selectCell(cell);
            return true;
        }
        return false;
    }

    /**
     * With a current cell, this returns the very next cell whether or not it is empty. The search
     * for the first empty entry runs only when nothing is selected or the current cell is the last
     * one. It returns null if no cell is empty.
     */
    private AnswerEditView findNextEmptyCell() {
        if (currentEdit != null) {
            int nIndex = indexOfCell(currentEdit) + 1;
            if (nIndex < cells.size()) {
                return getCellEditAt(nIndex);
            }
        }
        for (int i = 0; i < cells.size(); i++) {
            CellContent cellContent = cells.get(i);
            if (TextUtils.isEmpty(cellContent.text)) {
                return getCellEditAt(i);
            }
        }
        return null;
    }

    private AnswerEditView getCellEditAt(int index) {
        if (columnsNum == 0) return null;
        // For index 4 with 3 columns, this gives row 1, column 1.
        int row = index / columnsNum;
        int col = index % columnsNum;
        ViewGroup rowGroup = (ViewGroup) table.getChildAt(row);
        return (AnswerEditView) rowGroup.getChildAt(col).findViewById(R.id.biz_exam_training_section_table_cell_edit_text);
    }

    private int indexOfCell(AnswerEditView cell) {
        View cellView = getCellRow(cell);
        ViewGroup rowGroup = (ViewGroup) cellView.getParent();
        int table_index = table.indexOfChild(rowGroup);
        int row_index = rowGroup.indexOfChild(cellView);
        // Inverse of getCellEditAt: in row 1 at position 1 with 3 columns, the index is 1 * 3 + 1
        // = 4.
        return table_index * columnsNum + row_index;
    }

    private View getCellRow(View cell) {
        View parent = (View) cell.getParent();
        // Walks up from the edit view until the parent's parent is the TableRow, so the returned
        // view is the cell's root inside that row.
        while (!(parent.getParent() instanceof TableRow)) {
            parent = (View) parent.getParent();
        }
        return parent;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCellText(int cellIndex, String text) {
        if (columnsNum == 0) return;
        int row = cellIndex / columnsNum;
        int col = cellIndex % columnsNum;
        // Indexes outside the built grid are ignored rather than throwing.
        if (row >= table.getChildCount()) return;
        ViewGroup rowGroup = (ViewGroup) table.getChildAt(row);
        if (col >= rowGroup.getChildCount()) return;
        View cellView = rowGroup.getChildAt(col);
        CellContent cellContent = cells.get(cellIndex);
        cellContent.text = text;
        bindCell(cellView, cellContent);

        AnswerEditView edit = (AnswerEditView) cellView.findViewById(
                R.id.biz_exam_training_section_table_cell_edit_text
        );
        if (edit != null) {
            // 根据当前 cell text 更改 cell 的 edit 显示状态
            edit.setError(TextUtils.isEmpty(cellContent.text));
            edit.setShowCursor(TextUtils.isEmpty(cellContent.text));
        }
        // With autoNext on, any text change moves the selection on through focusNextCell.
        if (autoNext) {
            focusNextCell();
        }
    }

    /*
     * 更改当前选中 cell 的内容
     */
    public void setCurrentCell(String text) {
        if (currentEdit == null) return;
        setCellText(indexOfCell(currentEdit), text);
    }

    /**
     * Returns the live list, so callers see later edits and can change the model directly.
     */
    public List<CellContent> getCellsContent() {
        return cells;
    }

    @Override
    public void onClick(View v) {
        selectCell(v);
        // Unlike a programmatic selection, a tap shows the cursor even when the cell already has
        // text.
        currentEdit.setShowCursor(true);
        currentEdit.setError(false);
    }

    private void selectCell(View cell) {
        // The previous cell loses its cursor and selected state before the new one takes over.
        if (currentEdit != cell && currentEdit != null ) {
            currentEdit.setShowCursor(false);
            currentEdit.setSelected(false);
        }
        currentEdit = (AnswerEditView) cell;
        // The cursor is shown only when the newly selected cell is empty.
        currentEdit.setShowCursor(TextUtils.isEmpty(currentEdit.getText()));
        currentEdit.setError(false);
        currentEdit.setSelected(true);
        if (callback != null) {
            callback.onCellSelected(this, indexOfCell(currentEdit));
        }
    }

    public void setCallback(OnCellSelectedListener callback) {
        this.callback = callback;
    }

    public interface OnCellSelectedListener {
        void onCellSelected(View sectionView, int index);
    }

    public void setEmptyCellsError(boolean error) {
        // Emptiness here is read from each edit view's text, not from the model. Only empty cells
        // have their error flag changed.
        for (int i = 0; i < cells.size(); i++) {
            AnswerEditView edit = getCellEditAt(i);
            if (edit == null) continue;
            if (TextUtils.isEmpty(edit.getText())) {
                edit.setError(error);
            }
        }
    }

    /**
     * 当前 cell 的游标状态与 selected 不同时，同步其游标与选中状态
     */
    public void setCurrentCellSelected(boolean selected) {
        if (currentEdit == null) return;
        // Compares the cursor flag rather than the selected state. This call sets both from the
        // argument, even though selectCell derives the cursor from the text.
        if (currentEdit.isShowCursor() != selected) {
            // 调用 #selectCell(View) 时，根据 cell text 是否为 empty 来判定是否显示游标
            currentEdit.setShowCursor(selected);
            currentEdit.setSelected(selected);
        }
    }

    public static class CellContent {

        public String label;
        public String text;

        public CellContent() {
        }

        public CellContent(String label, String text) {
            this.label = label;
            this.text = text;
        }
    }
}
