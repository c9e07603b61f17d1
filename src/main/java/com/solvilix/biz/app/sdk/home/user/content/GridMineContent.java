/*
 * Builds a titled grid section, four cells per row, from a linked list of cells that a Builder
 * assembles. On view creation the list is filtered by each cell's visibleMode and the teenager
 * state. Each cell then binds into a row slot with its key as view id, and onClick maps that id
 * back to the cell. The grid rebuilds when onRefresh sees a new teenager state, or when a filtered
 * cell changes its visibleMode.
 */
package com.solvilix.biz.app.sdk.home.user.content;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.solvilix.biz.teenager.TeenagerStateStore;
import com.solvilix.speak.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cell.CellAction;
import cell.CellListener;
import section.MineSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class GridMineContent extends MineSection implements View.OnClickListener, Observer {

    private final Builder builder;

    private List<Cell> cells;

    /**
     * Teenager state last applied; onRefresh rebuilds only when the store reports a different
     * value.
     */
    private boolean teenagerMode;

    private LinearLayout container;
    private TextView titleView;

    @Override
    protected final void onRefresh() {
        boolean isTeenagerMode = TeenagerStateStore.isTeenagerStateEnabled(builder.activity);
        if (teenagerMode != isTeenagerMode) {
            teenagerMode = isTeenagerMode;
            refreshCells();
        }
    }

    @Override
    @NonNull
    protected final View onCreateView(LayoutInflater inflater, ViewGroup group) {
        View contentView = inflater.inflate(R.layout.biz_app_sdk_layout_mine_grid_content, group, false);
        bindViews(contentView);
        bindTitle();
        loadCells();
        addCellViews();
        return contentView;
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.title);
        container = view.findViewById(R.id.container);
    }

    private void bindTitle() {
        titleView.setText(builder.title);
    }

    private void loadCells() {
        cells = filterCells(teenagerMode);
    }

    /**
     * Fills rows four cells at a time. With six cells, indexes 0–3 fill the first row and 4–5 take
     * two slots of a second row; the other slots stay as the row layout inflates them. A cell with
     * a non-default layoutRes replaces its slot at the same position and keeps the old layout
     * params.
     */
    private void addCellViews() {
        LayoutInflater inflater = LayoutInflater.from(builder.activity);
        ViewGroup row = null;
        for (int i = 0; i < cells.size(); i++) {
            int column = i % 4;
            // row starts null, but index 0 always has column 0, so a row exists before any child
            // lookup.
            if (column == 0) {
                row = (LinearLayout) inflater.inflate(
                        R.layout.biz_app_sdk_layout_mine_grid_row, container, false);
                container.addView(row);
            }
            Cell cell = cells.get(i);
            View childView = row.getChildAt(column);
            if (cell.layoutRes != R.layout.biz_app_sdk_layout_mine_grid_cell) {
                row.removeView(childView);
                ViewGroup.LayoutParams lp = childView.getLayoutParams();
                childView = inflater.inflate(cell.layoutRes, row, false);
                row.addView(childView, column, lp);
            }
            cell.render(childView, this);
        }
    }

    /**
     * Walks the list from head in append order. visibleMode 1 always hides a cell, 2 hides it only
     * in teenager mode, and any other value shows it. For example, modes 0, 2, 1 keep the first
     * two outside teenager mode and only the first inside it.
     */
    @NonNull
    private List<Cell> filterCells(boolean teenagerMode) {
        List<Cell> cells = new ArrayList<>();
        Cell cellItem = builder.head;
        while (cellItem != null) {
            // Registering here is what makes a later setVisibleMode call rebuild this grid.
            cellItem.observer = this;
            // 1: 不显示; 2: 青少年模式不显示
            if (cellItem.visibleMode != 1
                    && (!teenagerMode || cellItem.visibleMode != 2)) {
                cells.add(cellItem);
            }
            cellItem = cellItem.next;
        }
        return cells;
    }

    private void refreshCells() {
        cells = filterCells(teenagerMode);
        // Before onCreateView there is no container, so only the list changes; the views are built
        // later.
        if (container == null) {
            return;
        }
        container.removeAllViews();
        addCellViews();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // View ids are the cell keys set by render. A miss skips the cell action but still reports
        // the click to the analytics tracker.
        Cell cell = builder.cellMap.get(view.getId());
        if (cell == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        cell.action.onCellClick(cell);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Both arguments are ignored; Cell.setVisibleMode calls this with nulls.
     */
    @Override
    public void update(Observable observable, Object o) {
        refreshCells();
    }

    private GridMineContent(Builder builder) {
        this.builder = builder;
        this.teenagerMode = TeenagerStateStore.isTeenagerStateEnabled(builder.activity);
    }

    public static class Builder {

        protected final Activity activity;
        private final String title;
        /**
         * Maps each key to its cell so onClick can turn a view id back into a cell.
         */
        private final SparseArrayCompat<Cell> cellMap = new SparseArrayCompat<>();
        /**
         * Decremented before use, so appended cells get keys -2, -3, -4 and so on.
         */
        private int nextKey = -1;
        private Cell head;
        private Cell tail;

        public Builder(Activity activity, String title) {
            this.activity = activity;
            this.title = title;
        }

        public Builder append(Cell cell) {
            return addCell(--nextKey, cell);
        }

        /**
         * Rejects a key that is already mapped, then links the cell at the tail and records its
         * key. An empty list makes the cell both head and tail.
         */
        private Builder addCell(int key, Cell cell) {
            if (cellMap.containsKey(key)) {
                throw new IllegalArgumentException("append same key twice: " + key);
            }
            if (tail == null) {
                tail = head = cell;
            } else {
                tail.next = cell;
                tail = cell;
            }
            cell.key = key;
            cellMap.put(key, cell);
            return this;
        }

        public GridMineContent build() {
            return new GridMineContent(this);
        }
    }

    public interface Marker {

    }

    public @interface VisibleMode {

    }

    public static class Cell {

        public int visibleMode = 0;

        private final CharSequence title;

        private final int iconRes;

        private final CellAction action;

        /**
         * A value of zero or below keeps the layout's title margin, since bindView applies only
         * positive values.
         */
        private int topMargin = -1;

        @Deprecated
        public Cell(@NonNull String title, @DrawableRes int iconRes,
                    @NonNull CellListener listener) {
            this((CharSequence) title, iconRes, listener);
        }

        public Cell(@NonNull CharSequence title, @DrawableRes int iconRes,
                    @NonNull CellAction action) {
            this.title = title;
            this.iconRes = iconRes;
            this.action = action;
        }

        /**
         * The default cell layout; any other value makes addCellViews swap the row slot for that
         * layout.
         */
        private int layoutRes = R.layout.biz_app_sdk_layout_mine_grid_cell;

        private int key;

        private Cell next;

        /**
         * Set only when a grid filters its cells, so visibleMode changes before that notify no
         * grid.
         */
        private Observer observer;

        /**
         * Expects icon and title views in the slot. The margin path casts the title's params to
         * LinearLayout params.
         */
        protected void bindView(View view) {
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(iconRes);
            TextView titleView = view.findViewById(R.id.title);
            titleView.setText(title);
            if (topMargin > 0) {
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) titleView.getLayoutParams();
                lp.topMargin = topMargin;
                titleView.setLayoutParams(lp);
            }
        }

        public final void render(View view, View.OnClickListener listener) {
            view.setVisibility(View.VISIBLE);
            view.setId(key);
            view.setOnClickListener(listener);
            bindView(view);
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        /**
         * An equal value returns early, which avoids a needless grid rebuild.
         */
        public void setVisibleMode(@VisibleMode int visibleMode) {
            if (this.visibleMode == visibleMode) {
                return;
            }
            this.visibleMode = visibleMode;
            if (observer != null) {
                observer.update(null, null);
            }
        }
    }
}
