/*
 * Turns a ListView of SlideView rows into a swipe-to-delete list by routing each touch event
 * before the list or its rows see it. The open row and one status value are held in SlideView's
 * static fields and are shared with the rows. For each event, the code first records the open
 * row's content band and the bounds of its delete view on screen. The down event decides what
 * comes next: a later move, an up or a tap is sent to the row, to the list's own scrolling, to a
 * synthetic click, or to the remove listener.
 */
package com.solvilix.biz.message;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ListView;

public class ListViewCompat extends ListView {
    /**
     * Set on a move whose down landed on the open row's delete view. On up, it selects between a
     * delete, a cancel and a swipe.
     */
    private boolean isDeleteAction = false;
    /**
     * Set when a move starts inside the open row's content band. On up, a rightward or zero move
     * then closes the row.
     */
    private boolean isSelf = false;
    /**
     * Holds the down position in list coordinates. It is the base for the move deltas and for
     * pointToPosition when a row is removed.
     */
    private float lastX = 0;
    private float lastY = 0;
    private Context mContext;
    private SlideRemoveListener mSlideViewRemoveListener;
    /**
     * Holds the open row's content band in screen pixels, filled at the start of each event while
     * a row is open.
     */
    private int xEventMax = 0;
    private int xEventMin = 0;
    private int yEventMax = 0;
    private int yEventMin = 0;

    /**
     * Holds the open row's delete view bounds in screen pixels. The right edge is always the
     * screen width.
     */
    private int xDeleteMax = 0;
    private int xDeleteMin = 0;
    private int yDeleteMaX = 0;
    private int yDeleteMin = 0;

    /**
     * Lets only the first vertical move of a gesture synthesize a down event for the list. It is
     * reset on every up.
     */
    private boolean isFirstTimeMove = true;

    /**
     * Holds a copy of this gesture's down event. Its raw coordinates feed the hit tests and its
     * local ones feed the synthesized down events. The previous copy is recycled before a new one
     * is taken.
     */
    private MotionEvent verticalMotion = null;

    public interface SlideRemoveListener {
        void removeItem(int position);
    }

    public void setSlideViewRemoveListener(SlideRemoveListener removeListener) {
        mSlideViewRemoveListener = removeListener;
    }

    public ListViewCompat(Context context) {
        super(context);
        mContext = context;
    }

    public ListViewCompat(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    public ListViewCompat(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mContext = context;
    }

    /**
     * Gives the default display's width in pixels, which is the right edge of both hit regions.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 创建了一张白纸
        DisplayMetrics outMetrics = new DisplayMetrics();
        // 给白纸设置宽高
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Never intercepts, so moves reach the rows unless dispatchTouchEvent routes them elsewhere
     * first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: take a 1080-pixel screen, an 80 by 80 delete view at (1000, 400) and an open
        // row at (0, 400). The content band is then x 0 to 1000 and y 400 to 480, and the delete
        // bounds are x 1000 to 1080 and y 400 to 480.
        if (SlideView.getmLastStatusOnSlideView() != null && SlideView.getCurrentSideStatus() == SlideView.SLIDE_STATUS_ON) {
            int[] outLocation = new int[2];
            SlideView.getmLastStatusOnSlideView().getLocationOnScreen(outLocation);
            xEventMin = outLocation[0];
            xEventMax = getScreenWidth() - SlideView.getmLastStatusOnSlideView().getDeleteView().getWidth();
            yEventMin = outLocation[1];
            yEventMax = outLocation[1] + SlideView.getmLastStatusOnSlideView().getDeleteView().getHeight();

            int[] outDelete = new int[2];
            SlideView.getmLastStatusOnSlideView().getDeleteView().getLocationOnScreen(outDelete);
            xDeleteMin = outDelete[0];
            xDeleteMax = getScreenWidth();
            yDeleteMin = outDelete[1];
            yDeleteMaX = outDelete[1] + SlideView.getmLastStatusOnSlideView().getDeleteView().getHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // The previous copy is recycled before a new one is taken.
                if (verticalMotion != null) {
                    verticalMotion.recycle();
                }
                verticalMotion = MotionEvent.obtain(ev);
                isDeleteAction = false;
                isSelf = false;
                // A down above or below the open row, within the content band's x range, closes
                // that row and clears the shared record.
                if(SlideView.getmLastStatusOnSlideView() != null && SlideView.getCurrentSideStatus() == SlideView.SLIDE_STATUS_ON && verticalMotion.getRawX() >= xEventMin && verticalMotion.getRawX() <= xEventMax
                        && (verticalMotion.getRawY() <= yEventMin || verticalMotion.getRawY() >= yEventMax)){
                    SlideView.getmLastStatusOnSlideView().shrink();
                    SlideView.setmLastStatusOnSlideView(null);
                    SlideView.setCurrentSideStatus(SlideView.SLIDE_STATUS_OFF);
                    this.isSelf = true;
                    // Returning false on a down declines the gesture, so this tap only closes the
                    // row.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isFirstTimeMove = true;
                if (isSelf) {
                    // A release at or to the right of the down point closes the row the gesture
                    // started on and does not reach the list.
                    if (ev.getX() - lastX >= 0) {
                        SlideView.getmLastStatusOnSlideView().shrink();
                        SlideView.setCurrentSideStatus(SlideView.SLIDE_STATUS_OFF);
                        isDeleteAction = false;
                        return false;
                    }
                    isSelf = false;
                    return super.dispatchTouchEvent(ev);
                }
                // A release whose down landed on the delete view removes the item under the down
                // point. This requires the remove listener to be set beforehand.
                if (SlideView.getmLastStatusOnSlideView() != null && SlideView.getCurrentSideStatus() == SlideView.SLIDE_STATUS_ON && verticalMotion.getRawX() >= xDeleteMin && verticalMotion.getRawX() <= xDeleteMax && verticalMotion.getRawY() >= yDeleteMin && verticalMotion.getRawY() <= yDeleteMaX) {
                    SlideView.getmLastStatusOnSlideView().shrink();
                    int position = pointToPosition((int) lastX, (int) lastY);
                    mSlideViewRemoveListener.removeItem(position);
                    SlideView.setCurrentSideStatus(SlideView.SLIDE_STATUS_OFF);
                    isDeleteAction = false;
                } else {
                    int xX = (int) Math.abs(ev.getX() - lastX);
                    int yY = (int) Math.abs(ev.getY() - lastY);
                    // After a move changed the status to delete, a leftward drag of more than 10
                    // pixels counts as a swipe, and the row is marked open again.
                    if (isDeleteAction && (lastX - ev.getX()) > 10) {
                        isDeleteAction = false;
                        SlideView.setCurrentSideStatus(SlideView.SLIDE_STATUS_ON);
                        return super.dispatchTouchEvent(ev);
                    }
                    // A mostly vertical drag (more than 12 pixels down or up, less than 5 across)
                    // cancels the delete and closes the row.
                    if (isDeleteAction && yY > 12 && xX < 5) {
                        isDeleteAction = false;
                        SlideView.getmLastStatusOnSlideView().shrink();
                        SlideView.setCurrentSideStatus(SlideView.SLIDE_STATUS_OFF);
                        return super.dispatchTouchEvent(ev);
                    } else {
                        // Any other release after starting on the delete view removes the item,
                        // clears focus and consumes the event.
                        if (isDeleteAction) {
                            int position = pointToPosition((int) lastX, (int) lastY);
                            SlideView.getmLastStatusOnSlideView().shrink();
                            mSlideViewRemoveListener.removeItem(position);
                            clearChildFocus(getFocusedChild());
                            isDeleteAction = false;
                            SlideView.setCurrentSideStatus(SlideView.SLIDE_STATUS_OFF);
                            return true;
                        }
                    }
                    isDeleteAction = false;
                    // If the row is still open and the finger moved left by more than 10 pixels,
                    // the event passes through normally. Otherwise an open row is closed and the
                    // event is declined.
                    if (SlideView.getCurrentSideStatus() == SlideView.SLIDE_STATUS_ON && lastX - ev.getX() > 10) {
                        return super.dispatchTouchEvent(ev);
                    } else if (SlideView.getmLastStatusOnSlideView() != null && SlideView.getCurrentSideStatus() == SlideView.SLIDE_STATUS_ON) {
                        SlideView.getmLastStatusOnSlideView().shrink();
                        SlideView.setmLastStatusOnSlideView(null);
                        SlideView.setCurrentSideStatus(SlideView.SLIDE_STATUS_OFF);
                        return false;
                    } else if (xX == 0 && yY == 0) {
                        MotionEvent downMotionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, verticalMotion.getX(), verticalMotion.getY(), 0);
                        onTouchEvent(downMotionEvent);
                        MotionEvent upMotionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, ev.getX(), ev.getY(), 0);
                        return onTouchEvent(upMotionEvent);
                    } else if (xX > yY) {
                        return super.dispatchTouchEvent(ev);
                    } else {
                        return onTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) Math.abs(ev.getX() - lastX);
                int moveY = (int) Math.abs(ev.getY() - lastY);
                // Once a delete has started, every move passes through to the rows.
                if (isDeleteAction) {
                    return super.dispatchTouchEvent(ev);
                }
                // A move whose down was inside the open row's content band is left to that row to
                // drag, and it marks isSelf for the up.
                if (SlideView.getmLastStatusOnSlideView() != null && SlideView.getCurrentSideStatus() == SlideView.SLIDE_STATUS_ON && verticalMotion.getRawX() >= xEventMin && verticalMotion.getRawX() <= xEventMax && verticalMotion.getRawY() >= yEventMin && verticalMotion.getRawY() <= yEventMax) {
                    isSelf = true;
                    return super.dispatchTouchEvent(ev);
                }

                if (SlideView.getmLastStatusOnSlideView() != null && SlideView.getCurrentSideStatus() == SlideView.SLIDE_STATUS_ON) {
                    // When the down landed on the delete view, the status becomes delete and the
                    // move is dispatched normally. A move starting anywhere else closes the open
                    // row and is declined.
                    if (verticalMotion.getRawX() >= xDeleteMin && verticalMotion.getRawX() <= xDeleteMax && verticalMotion.getRawY() >= yDeleteMin && verticalMotion.getRawY() <= yDeleteMaX) {
                        SlideView.setCurrentSideStatus(SlideView.SLIDE_STATUS_DELETE);
                        isDeleteAction = true;
                        break;
                    }
                    SlideView.getmLastStatusOnSlideView().shrink();
                    return false;
                } else if (moveX <= moveY && moveX != 0 && moveY != 0 && isFirstTimeMove) {
                    isFirstTimeMove = false;
                    MotionEvent downMotionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, verticalMotion.getX(), verticalMotion.getY(), 0);
                    return onTouchEvent(downMotionEvent);
                } else if (moveX <= moveY && moveX != 0 && moveY != 0) {
                    return onTouchEvent(ev);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
