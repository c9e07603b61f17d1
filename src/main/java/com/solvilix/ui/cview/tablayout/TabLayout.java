/*
 * Horizontal tab strip built as a vertical LinearLayout holding one RecyclerView, plus one
 * indicator view that the adapter places under the selected tab. setAdapter binds a TabAdapter and
 * selects the first item already flagged selected; selectItem, reached from setCurrentItem or a
 * tab click, updates the adapter's flags, posts a smooth scroll and notifies OnTabSelectListeners
 * only when the position changes. A positive tab count from attributes fixes the number of slots:
 * an equal-width decoration then sizes gaps from the layout's width, and more items than slots
 * throw during layout. Long-press dragging is enabled through TabDragCallback when the attribute
 * asks for it.
 */
package com.solvilix.ui.cview.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;
import app.res.ColorIds;
import app.res.ResourceIds;
import res.Styleable;

public class TabLayout extends LinearLayout {

    private static void log(String msg) {
        Logger.d("TabLayout", msg);
    }

    private TabLinearLayoutManager layoutManager;

    private RecyclerView recyclerView;
    private View indicator;
    private boolean indicatorVisible;
    private TabAdapter<?> adapter;
    /**
     * One runnable reused for every request: a newer request overwrites position before an older
     * post runs, so every queued post scrolls to the newest position.
     */
    private ScrollRunnable pendingScroll;
    /**
     * Last position sent to listeners, -1 before any; it suppresses repeat notifications and tells
     * which item's selected flag to clear.
     */
    private int currentPosition = -1;
    /**
     * Fixed tab count from the cview_tab_count attribute; only a positive value takes effect, and
     * then decoration callbacks give no offsets.
     */
    private int spanCount;
    private int indicatorWidth;
    /**
     * Being a set, registering the same listener twice keeps one entry, and HashSet gives no fixed
     * notification order.
     */
    private Set<OnTabSelectListener> tabSelectListeners = new HashSet<>();

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        Drawable defaultIndicator = new ColorDrawable(ContextCompat.getColor(context, ColorIds.cview_color_298_green_165_green));
        int defaultIndicatorWidth = (int) getResources().getDimension(ResourceIds.cview_default_indicator_width);
        int indicatorWidth, tabCount, clipPadding;
        Drawable indicatorDrawable;
        boolean indicatorVisible, dragItemEnable;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.cview_TabLayout, defStyleAttr, 0);
            // Absent attributes fall back to defaults; tab count and clip padding fall back to -1,
            // which setup treats as unset because only positive values are used.
            indicatorDrawable = ta.hasValue(Styleable.cview_TabLayout_cview_indicator_drawable) ?
                    ta.getDrawable(Styleable.cview_TabLayout_cview_indicator_drawable) : defaultIndicator;
            indicatorVisible = ta.hasValue(Styleable.cview_TabLayout_cview_indicator_visible) ?
                    ta.getBoolean(Styleable.cview_TabLayout_cview_indicator_visible, true) : true;
            tabCount = ta.hasValue(Styleable.cview_TabLayout_cview_tab_count) ?
                    ta.getInt(Styleable.cview_TabLayout_cview_tab_count, -1) : -1;
            clipPadding = ta.hasValue(Styleable.cview_TabLayout_cview_clip_padding) ?
                    (int) ta.getDimension(Styleable.cview_TabLayout_cview_clip_padding, -1) : -1;
            indicatorWidth = ta.hasValue(Styleable.cview_TabLayout_cview_indicator_width) ?
                    (int) ta.getDimension(Styleable.cview_TabLayout_cview_indicator_width, -1) : defaultIndicatorWidth;
            dragItemEnable = ta.getBoolean(Styleable.cview_TabLayout_cview_drag_item_enable, false);
            // Every value is read into locals before the TypedArray is recycled, since it must not
            // be read afterwards.
            ta.recycle();
        } else {
            indicatorDrawable = defaultIndicator;
            indicatorVisible = true;
            tabCount = clipPadding = -1;
            indicatorWidth = defaultIndicatorWidth;
            dragItemEnable = false;
        }

        setup(indicatorVisible, indicatorDrawable, tabCount, clipPadding, indicatorWidth, dragItemEnable);
    }

    private void setup(boolean indicatorVisible, Drawable indicatorDrawable, int fixedItemCount, int clipPadding, int indicatorWidth, boolean dragEnable) {
        Context context = getContext();
        this.indicatorWidth = indicatorWidth;
        this.indicatorVisible = indicatorVisible;
        this.spanCount = fixedItemCount;
        recyclerView = new RecyclerView(context);
        layoutManager = new TabLinearLayoutManager(getContext());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the notifyItemChanged calls made on each selection rebind rows at
        // once.
        recyclerView.setItemAnimator(null);
        // Padding is applied only when positive; with clipping off, tabs stay drawn inside the
        // padded margins while scrolling instead of being cut at the padding edge.
        if (clipPadding > 0) {
            recyclerView.setPadding(clipPadding, 0, clipPadding, 0);
            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
        }
        // Width wraps the tabs while height 0 with weight 1 makes the RecyclerView take the
        // layout's remaining vertical space; the 10 px top margin is added only when the indicator
        // is shown.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        lp.weight = 1;
        if (indicatorVisible) {
            lp.topMargin = 10;
        }
        addView(recyclerView, lp);

        // The indicator is not added to this layout; TabRootLayout.attachIndicator moves it into
        // whichever tab is bound as selected.
        indicator = new View(context);
        indicator.setBackground(indicatorDrawable);
        // Must follow the creation of indicator and the assignment of this.indicatorVisible, both
        // of which setIndicatorVisibility reads.
        if (!indicatorVisible) {
            this.setIndicatorVisibility(View.GONE);
        }
        if (dragEnable) {
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new TabDragCallback(this));
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * A null adapter only logs, while an out-of-range position throws; ScrollRunnable checks the
     * range itself before calling this.
     */
    private void scrollToItem(int position) {
        if (adapter == null) {
            log("adapter is null");
            return;
        }
        if (position < 0 || position >= adapter.getItemCount()) {
            log("position out of range");
            throw new IllegalArgumentException("position out of range");
        }
        recyclerView.smoothScrollToPosition(position);
    }

    private class TabLinearLayoutManager extends LinearLayoutManager {

        public TabLinearLayoutManager(Context context) {
            super(context);
            this.setOrientation(HORIZONTAL);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            // Checked after every layout: with a tab count of 4, binding five items throws
            // IllegalArgumentException.
            if (spanCount > 0 && state.getItemCount() > spanCount)
                throw new IllegalArgumentException("item count is more than span count");
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            log("smooth scroll to position");
            RecyclerView.SmoothScroller scroller = new TabSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    private class TabSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {

        public TabSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            final int dx = super.calculateDxToMakeVisible(view, snapPreference);
            log("calculateDxToMakeVisible: " + dx);
            // A distance of 0 becomes 1, so the scroller always asks for at least one pixel of
            // horizontal movement, even when the target already sits where the snap preference
            // puts it.
            return dx == 0 ? 1 : dx;
        }
    }

    public void setDragItemListener(DragItemListener listener) {

    }

    public interface DragItemListener {

    }

    /**
     * Only the previously reported item's flag is cleared here; the new item's flag is set by
     * TabAdapter.setSelectedPosition before this runs. Selecting 2 twice notifies once, unless
     * resetCurrentPosition ran in between; currentPosition is updated either way.
     */
    private void dispatchPositionChanged(final int position, boolean fromUser) {
        if (currentPosition != position) {
            log("position changed: " + position);
            if (adapter != null) {
                List<?> items = adapter.getItems();
                if (items != null && currentPosition >= 0 && currentPosition < items.size()) {
                    TabAdapter.TabItem item = (TabAdapter.TabItem) items.get(currentPosition);
                    item.selected = false;
                }
            }
            for (OnTabSelectListener tabSelectListener : tabSelectListeners) {
                tabSelectListener.onTabChanged(this, position, fromUser);
            }
        }
        currentPosition = position;
    }

    /**
     * Listeners are told at once while the scroll is posted to run later on the RecyclerView's
     * message queue, so they hear of the change before the strip moves.
     */
    private final void scrollAndSelect(int position, boolean fromUser) {
        if (pendingScroll == null) {
            pendingScroll = new ScrollRunnable();
        }
        pendingScroll.position = position;
        recyclerView.post(pendingScroll);
        dispatchPositionChanged(position, fromUser);
    }

    private class ScrollRunnable implements Runnable {
        public int position;

        @Override
        public void run() {
            // The range is checked again at run time because the items may have changed since the
            // post; an out-of-range position is dropped instead of letting scrollToItem throw.
            // With a null adapter the check passes and scrollToItem only logs.
            if (adapter != null && (position < 0 || position >= adapter.getItemCount())) {
                log("pending position out of range");
                return;
            }
            scrollToItem(position);
        }
    }

    public void setItemViewCacheSize(int size) {
        recyclerView.setItemViewCacheSize(size);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    /**
     * When the layout was built with the indicator hidden, any requested visibility becomes GONE.
     */
    private void setIndicatorVisibility(int visibility) {
        if (!indicatorVisible)
            visibility = View.GONE;
        if (indicator.getVisibility() != visibility) {
            log("set indicator visibility: " + visibility);
            indicator.setVisibility(visibility);
        }
    }

    public void setIndicatorBackground(Drawable drawable) {
        indicator.setBackground(drawable);
    }

    public void addDecorationCallback(TabDecorationCallback callback) {
        // Each call adds another decoration, so callbacks stack. When a tab count is set, offsets
        // are left to equalWidthDecoration, but onDraw still calls the callback for every child.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            final Rect rect = new Rect();

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (spanCount > 0)
                    return;
                callback.computeOffsets(outRect, ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), state.getItemCount());
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // One save before the loop and one restore after it undo whatever clip or
                // transform the callbacks leave on the canvas.
                c.save();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    // The same rect is refilled for each child with its bounds including
                    // decoration insets and margins.
                    parent.getDecoratedBoundsWithMargins(view, rect);
                    callback.drawDecoration(
                            c,
                            rect,
                            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(),
                            state.getItemCount());
                }
                c.restore();
            }
        });
    }

    public void addScrollListener(OnTabScrollListener listener) {
        // Each call wraps the listener in a new RecyclerView listener; a null listener is accepted
        // and its events are dropped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (listener != null)
                    listener.onScrollStateChanged2(TabLayout.this, recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (listener != null)
                    listener.onScrolled2(TabLayout.this, recyclerView, dx, dy);
            }
        });
    }

    public interface OnTabSelectListener {
        void onTabChanged(TabLayout tabLayout, int position, boolean fromUser);
    }

    public interface OnTabScrollListener {
        void onScrolled2(TabLayout tabLayout, RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged2(TabLayout tabLayout, RecyclerView recyclerView, int newState);
    }

    /**
     * Use {@link #addOnTabSelectListener(OnTabSelectListener)} to listen tab select event.
     */

    @Deprecated
    public interface OnTabReselectListener extends OnTabSelectListener {
        void onTabReselected(TabLayout tabLayout, int position);

        /** Listeners of the old kind hear every selection through onTabReselected. */
        @Override
        default void onTabChanged(TabLayout tabLayout, int position, boolean fromUser) {
            onTabReselected(tabLayout, position);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        recyclerView.setNestedScrollingEnabled(enabled);
        super.setNestedScrollingEnabled(enabled);
    }

    /**
     * Each tab gets a slot of floor(width / tab count), and whatever the tab's measured width
     * leaves over is split evenly left and right: a 1080 px layout with 4 tabs gives 270 px slots,
     * so a 200 px tab gets 35 px on each side; a tab wider than its slot gets negative insets.
     */
    private RecyclerView.ItemDecoration equalWidthDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (spanCount <= 0)
                return;
            int pd = (int) Math.floor(TabLayout.this.getWidth() * 1.0 / spanCount) - view.getMeasuredWidth();
            outRect.right = outRect.left = pd / 2;
        }
    };

    TabAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * @return Current selected item position. If no item is selected, return -1
     */
    public int getCurrentItem() {
        if (adapter == null)
            return -1;
        List<?> items = adapter.getItems();
        if (items == null || items.isEmpty())
            return -1;
        // The result comes from the items' selected flags, not from currentPosition, and is the
        // first flagged index.
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (((TabAdapter.TabItem) item).selected)
                return i;
        }
        return -1;
    }

    View getIndicator() {
        return indicator;
    }

    int getIndicatorHeight() {
        // A fixed 10 px, the same value used as the RecyclerView's top margin in setup.
        return 10;
    }

    int getIndicatorWidth() {
        // Any width that is not positive, such as an explicit zero attribute, becomes 50 px.
        return indicatorWidth > 0 ? indicatorWidth : 50;
    }

    DragItemListener getDragItemListener() {
        return null;
    }

    /**
     * Add a tab select listener.
     *
     * @param listener The tab select listener.
     * @see #addOnTabSelectListener(OnTabSelectListener)
     */
    @Deprecated
    public void addDeprecatedListener(OnTabReselectListener listener) {
        tabSelectListeners.add(listener);
    }

    /**
     * Add a tab select listener.
     *
     * @param listener The tab select listener.
     */
    public void addOnTabSelectListener(@NonNull OnTabSelectListener listener) {
        tabSelectListeners.add(listener);
    }

    void resetCurrentPosition() {
        this.currentPosition = -1;
    }

    void setItemElevated(RecyclerView.ViewHolder viewHolder, boolean isElevated) {
        // 16 px of translation along Z lifts the dragged tab above its neighbors; 0 puts it back.
        viewHolder.itemView.setTranslationZ(isElevated ? 16 : 0);
    }

    /**
     * Positions outside the item range, including -1 from a holder not yet bound, are ignored. The
     * adapter's flags are updated before scrollAndSelect, so rows rebind with the new selection
     * before listeners hear of it.
     */
    protected void selectItem(int position, boolean fromUser) {
        log("set current item: " + position);
        if (adapter == null)
            return;
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.setSelectedPosition(position);
            scrollAndSelect(position, fromUser);
        }
    }

    /**
     * Set tab item adapter.
     *
     * @param adapter The tab adapter.
     */
    public void setAdapter(TabAdapter<?> adapter) {
        if (this.adapter == adapter)
            return;

        if (this.adapter != null)
            this.adapter.detach();
        recyclerView.setAdapter(adapter.getRecyclerAdapter());
        this.adapter = adapter;
        adapter.attach(this);
        // Reset before the scan, so the preselected item's dispatch always reaches listeners.
        resetCurrentPosition();
        List<?> items = this.adapter.getItems();
        // Only the first item already flagged selected becomes current, reported with fromUser
        // false.
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            if (((TabAdapter.TabItem) item).isSelected()) {
                scrollAndSelect(i, false);
                break;
            }
        }
        // equalWidthDecoration divides the layout's width, so it is added only after the next
        // global layout. Removing it first keeps repeated setAdapter calls from adding it twice.
        if (spanCount > 0) {
            recyclerView.removeItemDecoration(equalWidthDecoration);
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the decoration is added
                    // once per setAdapter.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (spanCount > 0)
                        recyclerView.addItemDecoration(equalWidthDecoration);
                }
            });
        }
    }

    /**
     * Set current tab.
     */
    public void setCurrentItem(int position) {
        selectItem(position, false);
    }
}
