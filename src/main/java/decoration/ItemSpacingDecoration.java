/*
 * Leaves a gap of a fixed height below each list item. The plain constructor gives 12dp and draws
 * nothing there. The colour constructor sets a Paint, and onDraw then fills each gap with a bar
 * inset by the given side paddings.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap under each item of a list; given a colour, a line of the gap's height is drawn there,
 * inset by the left and right padding.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int leftPadding;
    private final int rightPadding;
    /**
     * Null marks a plain gap; onDraw uses it to decide whether to paint.
     */
    private final Paint paint;

    /** A plain gap of 12dp. */
    public ItemSpacingDecoration(Context context) {
        // At a density of 3 this is 36px; the cast drops any fraction.
        this.height = (int) (12 * context.getResources().getDisplayMetrics().density);
        this.leftPadding = 0;
        this.rightPadding = 0;
        this.paint = null;
    }

    public ItemSpacingDecoration(int color, int height, int leftPadding, int rightPadding) {
        this.height = height;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.paint = new Paint();
        this.paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap below it, the last item included.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The gap starts at the child's bottom, so a child ending at 200 with a height of 2
            // gets a bar from 200 to 202.
            int top = child.getBottom();
            // The bar runs from the list's left padding plus leftPadding to its width minus its
            // right padding and rightPadding.
            canvas.drawRect(parent.getPaddingLeft() + leftPadding, top,
                    parent.getWidth() - parent.getPaddingRight() - rightPadding, top + height, paint);
        }
    }
}
