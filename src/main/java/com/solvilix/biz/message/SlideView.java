/*
 * Makes a horizontal row that the user drags left to uncover a delete holder, whose width comes
 * from a dimension resource. While the finger moves, the scroll follows it directly. On release,
 * the row snaps open or shut through a Scroller that computeScroll advances frame by frame. Static
 * fields record the open row and one status shared by all rows; ListViewCompat reads and writes
 * them to close, delete or keep a row open.
 */
package com.solvilix.biz.message;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlideView extends LinearLayout {
    /**
     * A move counts as horizontal only if its x change is at least twice its y change.
     */
    private static final int TAN = 2;

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;
    public static final int SLIDE_STATUS_DELETE = 3;

    /**
     * Shared by every row in the process; it uses the SLIDE_STATUS constants above.
     */
    private static int CURRENT_SLIDE_STATUS = 0;

    private static SlideView mLastStatusOnSlideView;
    private int mHolderWidth = 80;
    private int mLastX = 0;
    private int mLastY = 0;
    private Scroller mScroller;
    private Context mContext;
    private LinearLayout mViewContent;
    /**
     * Hold the scroll offset at the last move and at release, compared on up to decide whether to
     * stay open.
     */
    private int scrollXMove = 0;
    private int scrollXUp = 0;

    public SlideView(Context context) {
        super(context);
        initView();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public static SlideView getmLastStatusOnSlideView() {
        return mLastStatusOnSlideView;
    }

    public static void setmLastStatusOnSlideView(SlideView mLastStatusOnSlideView) {
        SlideView.mLastStatusOnSlideView = mLastStatusOnSlideView;
    }

    public static int getCurrentSideStatus() {
        return CURRENT_SLIDE_STATUS;
    }

    public static void setCurrentSideStatus(int mCurrentSideStatus) {
        SlideView.CURRENT_SLIDE_STATUS = mCurrentSideStatus;
    }

    private void initView() {
        mContext = getContext();
        mScroller = new Scroller(mContext);
        final float density = mContext.getResources().getDisplayMetrics().density;
        // Converts the dimension to whole dp, for example 105 px at density 3 gives 35. The pixel
        // conversion below turns it back into 105 px.
        mHolderWidth = (int) (mContext.getResources().getDimension(ResourceIds.DimenIds.width35) / density + 0.5f);

        setOrientation(LinearLayout.HORIZONTAL);
        // The merge layout must be inflated before the content container and the holder can be
        // found.
        View.inflate(mContext, ResourceIds.LayoutIds.biz_message_slide_view_merge, this);

        mViewContent = (LinearLayout) findViewById(ResourceIds.ViewIds.view_content);
        mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHolderWidth, getResources().getDisplayMetrics()));
    }

    public void setContentView(View view) {
        // The view is added to the inflated content container, next to the delete holder.
        mViewContent.addView(view);
    }

    public View getDeleteView() {
        return findViewById(ResourceIds.ViewIds.holder);
    }

    public void shrink() {
        // Animates back only when the row is scrolled, so a closed row starts no animation.
        if (getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollXUp = scrollX;
                int newScrollX = 0;
                // Opens past a quarter of the holder: with 105 pixels, the threshold is 26.25, so
                // a scroll of 27 opens the row and a scroll of 26 closes it.
                if (scrollX - mHolderWidth * 0.25 > 0) {
                    newScrollX = mHolderWidth;
                }

                // A release with no scroll change since the last move opens the row when the
                // target equals the delete view's measured width.
                if (scrollXUp == scrollXMove) {
                    if (newScrollX == getDeleteView().getWidth()) {
                        setCurrentSideStatus(SLIDE_STATUS_ON);
                        setmLastStatusOnSlideView(this);
                        smoothScrollTo(newScrollX, 0);
                        break;
                    }
                }

                // Otherwise the row stays open only if it is past the threshold and the scroll is
                // above its last-move value or below it by 1 to 8 pixels; any other case closes it
                // and clears the shared record.
                if (newScrollX != 0 && (scrollXUp > scrollXMove || (scrollXMove - scrollXUp < 9 && scrollXMove - scrollXUp > 0))) {
                    smoothScrollTo(newScrollX, 0);
                    setCurrentSideStatus(SLIDE_STATUS_ON);
                    setmLastStatusOnSlideView(this);
                } else {
                    smoothScrollTo(0, 0);
                    setCurrentSideStatus(SLIDE_STATUS_OFF);
                    setmLastStatusOnSlideView(null);
                }
                break;
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                scrollXMove = scrollX;
                // A mostly vertical move returns false before the last position is updated, so the
                // next delta is measured from the last accepted event.
                if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
                    return false;
                }

                // Clamps the offset to the range 0 to mHolderWidth. For example, a scroll at 30
                // with a 100-pixel left drag gives 130, which becomes 105 when the holder is 105.
                int newScrollX2 = scrollX - deltaX;
                if (deltaX != 0) {
                    if (newScrollX2 < 0) {
                        newScrollX2 = 0;
                    } else if (newScrollX2 > mHolderWidth) {
                        newScrollX2 = mHolderWidth;
                    }
                    this.scrollTo(newScrollX2, 0);
                }
                break;
        }
        // Every handled event, including a down, becomes the base for the next move delta.
        mLastX = x;
        mLastY = y;
        return true;
    }

    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // The duration is 2 ms per pixel, so closing from 105 takes 210 ms. The invalidate call
        // starts the computeScroll loop.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current offset and asks for another frame until the
        // scroll ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
