/*
 * Swipe-only ItemTouchHelper callback that draws and hit-tests buttons under a row. While a row is
 * swiped left, onChildDraw asks the subclass for that position's buttons once, caches them in
 * buttonsBuffer, scales the row's translation to the buttons' total width and paints them in the
 * gap. onSwiped makes that row's buttons the active set and records swipedPos. The RecyclerView
 * touch listener sends taps inside that row to the GestureDetector, whose TapListener hands them
 * to the buttons; a touch on another row queues the swiped one for notifyItemChanged. attachSwipe
 * must be called before any of this runs.
 */
package com.solvilix.biz.message.center.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Base for swipe handling on the RecyclerView helper type it extends: a left swipe uncovers the
 * buttons that instantiateUnderlayButton gives for the row; a tap on one reports the row position,
 * a touch on another row closes the swiped one.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {
    private final RecyclerView recyclerView;
    private final int buttonWidth;
    /**
     * Buttons of the row last swiped open; TapListener hit-tests these.
     */
    private List<UnderlayButton> buttons = new ArrayList<>();
    /**
     * Buttons built while drawing swipes, keyed by adapter position; onSwiped takes the swiped
     * row's list and clears the rest.
     */
    private final Map<Integer, List<UnderlayButton>> buttonsBuffer = new HashMap<>();
    /**
     * Positions waiting for notifyItemChanged; a queued -1 is skipped when drained.
     */
    private final LinkedList<Integer> recoverQueue;
    private final GestureDetector gestureDetector;
    private final ItemTouchHelper itemTouchHelper;
    /**
     * Adapter position of the swiped-open row; a negative value makes onTouch ignore events.
     */
    private int swipedPos = -1;
    private float swipeThreshold = 0.5f;

    public SwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth) {
        // Zero drag flags and a left swipe only.
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        this.buttonWidth = buttonWidth;
        recoverQueue = new DistinctIntegerList(this);
        gestureDetector = new GestureDetector(context, new TapListener());
        itemTouchHelper = new ItemTouchHelper(this);
        // Replaces any OnTouchListener already set on the RecyclerView; onTouch returns false, so
        // the list still handles each event.
        recyclerView.setOnTouchListener((v, e) -> onTouch(e));
    }

    /**
     * Called from onChildDraw at most once per position between onSwiped calls to fill the given
     * list; buttons are laid out from the right edge in list order.
     */
    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    public void attachSwipe() {
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void detachSwipe() {
        itemTouchHelper.attachToRecyclerView(null);
    }

    private boolean onTouch(MotionEvent e) {
        if (swipedPos < 0) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(swipedPos);
        if (holder == null) {
            return false;
        }
        Rect rect = new Rect();
        holder.itemView.getGlobalVisibleRect(rect);
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            // Inside the swiped row's span, compared by raw Y, the event goes to the tap detector;
            // anywhere else the row is queued for rebinding and forgotten.
            if (rect.top < e.getRawY() && rect.bottom > e.getRawY()) {
                gestureDetector.onTouchEvent(e);
            } else {
                recoverQueue.add(swipedPos);
                swipedPos = -1;
                recoverSwipedItem();
            }
        }
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        if (swipedPos != pos) {
            recoverQueue.add(swipedPos);
        }
        swipedPos = pos;
        // The swiped row's buffered buttons become the active set; a position never drawn during
        // the swipe gets none.
        buttons = buttonsBuffer.containsKey(pos) ? buttonsBuffer.get(pos) : new ArrayList<UnderlayButton>();
        buttonsBuffer.clear();
        // For example, 2 buttons with buttonWidth 150 give 0.5 * 2 * 150 = 150.
        swipeThreshold = 0.5f * buttons.size() * buttonWidth;
        recoverSwipedItem();
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A tenth of the default escape velocity already counts as a swipe.
        return 0.1f * defaultValue;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // Raises the cap on computed swipe velocity to five times the default.
        return 5.0f * defaultValue;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        float translationX = dX;
        View itemView = viewHolder.itemView;
        // Unbound holders report a negative position; nothing is drawn, and storing it leaves no
        // swiped row for onTouch.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> buffer = buttonsBuffer.get(pos);
            if (buffer == null) {
                buffer = new ArrayList<>();
                instantiateUnderlayButton(viewHolder, buffer);
                buttonsBuffer.put(pos, buffer);
            }
            if (itemView.getWidth() > 0) {
                // Scales the finger offset so a full-width swipe uncovers exactly the buttons:
                // width 1000, 2 buttons of 150 and dX -500 give -150, and dX -1000 gives -300.
                translationX = dX * buffer.size() * buttonWidth / itemView.getWidth();
            }
            float right = itemView.getRight();
            // The buttons share the uncovered width equally, 75 each at -150, drawn from the right
            // edge leftward.
            float width = buffer.isEmpty() ? 0 : -translationX / buffer.size();
            for (UnderlayButton button : buffer) {
                float left = right - width;
                button.onDraw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
                right = left;
            }
        }
        // Passes the scaled translation, so the row moves by it rather than by dX.
        super.onChildDraw(c, rv, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void recoverSwipedItem() {
        while (!recoverQueue.isEmpty()) {
            int pos = recoverQueue.poll();
            // Skips the -1 marker and a list with no adapter.
            if (pos > -1 && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (UnderlayButton button : buttons) {
                if (button.onClick(e.getX(), e.getY())) {
                    break;
                }
            }
            return true;
        }
    }

    private static class DistinctIntegerList extends LinkedList<Integer>{
        SwipeHelper helper;
        DistinctIntegerList(SwipeHelper helper){
        }

        public boolean add(Integer value){
            // Ignores a position already queued, so each row is notified once per drain.
            return !this.contains(value)&&super.add(value);
        }
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /** A text button drawn under a swiped row. */
    public static class UnderlayButton {
        private final String text;
        private final int color;
        /**
         * Text size in pixels, as Paint takes it.
         */
        private final int textSize;
        private final UnderlayButtonClickListener clickListener;
        /**
         * Set by the last onDraw; null until drawn, so an undrawn button never takes a tap.
         */
        private RectF clickRegion;
        private int pos;

        public UnderlayButton(String text, int imageResId, int color, int textSize, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.color = color;
            this.textSize = textSize;
            this.clickListener = clickListener;
        }

        boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                // Reports the position recorded at the last draw.
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        void onDraw(Canvas c, RectF rect, int pos) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(color);
            c.drawRect(rect, p);
            p.setColor(0xFFFFFFFF);
            p.setTextSize(textSize);
            Rect r = new Rect();
            p.getTextBounds(text, 0, text.length(), r);
            // Centres the text: x shifts by half the bounds width and r.left, and y turns the box
            // centre into a baseline by subtracting r.bottom.
            c.drawText(text, rect.centerX() - r.width() / 2f - r.left, rect.centerY() + r.height() / 2f - r.bottom, p);
            clickRegion = rect;
            this.pos = pos;
        }
    }
}
