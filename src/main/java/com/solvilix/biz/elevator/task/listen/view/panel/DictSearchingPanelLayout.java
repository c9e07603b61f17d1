/*
 * Frame layout that slides one panel child vertically between a hidden position at the layout's
 * bottom edge and an open position raised by the height of a target view. setInnerView must supply
 * the panel, the target view and the views that block dragging before layout, touch handling or
 * showPanel, because those paths dereference them. Presses inside the target are intercepted and
 * fed to a ViewDragHelper, whose callback clamps the drag and, on release, settles the panel open
 * or hidden; showPanel slides it from code. mTargetTop is the shared state: onLayout places the
 * panel at it, and release, resize and showPanel set it. A listener hears each change between
 * shown and hidden once the drag helper is idle.
 */
package com.solvilix.biz.elevator.task.listen.view.panel;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DictSearchingPanelLayout extends FrameLayout {

    /**
     * These three values are accepted by showPanel. Any other value only makes the panel visible
     * without moving it.
     */
    public static final int LOADING_PANEL = 0x20;//正在查询，显示loading
    public static final int SHOWN_PANEL = 0x21;//查询结果展示面板
    public static final int HIDDEN_PANEL = 0x22;//面板隐藏

    private ViewDragHelper mDragHelper;
    private View mViewPanel;//the whole panel
    private View mViewTargetHeight;
    private View[] mUndraggableViews;
    /**
     * This equals the layout height, taken in onSizeChanged. A panel top at this value means
     * hidden.
     */
    private int mPanelHeight;//the top of the panel when it is hidden
    private boolean mNeedDrag;//whether need respond to the drag event
    /**
     * Panel top offset used by onLayout. It ranges from mPanelHeight minus the target height
     * (open) to mPanelHeight (hidden).
     */
    private int mTargetTop;

    /**
     * listener for panel shown / hidden changes
     */
    private PanelChangeListener mOnPanelChangeListener;

    public DictSearchingPanelLayout(Context context) {
        this(context, null);
    }

    public DictSearchingPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DictSearchingPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDragHelper();
    }

    /**
     * viewUndraggables lists views inside the target where a press does not start a drag.
     */
    public void setInnerView(View viewPanel, View viewTargetHeight, View[] viewUndraggables) {
        mViewPanel = viewPanel;
        mViewTargetHeight = viewTargetHeight;
        mUndraggableViews = viewUndraggables;
    }

    private void initDragHelper() {
        // 50.0f is the sensitivity passed to ViewDragHelper; higher values shrink the touch slop
        // needed before a drag starts.
        mDragHelper = ViewDragHelper.create(this, 50.0f, new ViewDragHelper.Callback() {

            int startTop;
            // This is true at start and while the last report was hidden. So the first idle state
            // above mPanelHeight fires onPanelShown, and onPanelHidden fires only after a shown
            // report.
            private boolean notifiedShown = true;

            // 判断是否去捕捉
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mViewPanel;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return 0;
            }

            // 移动到合适的高度
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Example: a layout height of 1000 and a target height of 400 keep the top within
                // 600 (open) to 1000 (hidden).
                final int minChildTop = mPanelHeight - mViewTargetHeight.getHeight();
                final int maxChildTop = mPanelHeight;
                if (top < minChildTop)
                    top = minChildTop;
                else if (top > maxChildTop)
                    top = maxChildTop;
                return top;
            }

            // 当拖动结束后，处理滚动展开或折叠
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                final int minChildTop = mPanelHeight - mViewTargetHeight.getHeight();
                final int maxChildTop = mPanelHeight;

                // Flings faster than 1000 px/s decide directly: downward hides and upward opens.
                // Slower releases fall back to the dragged distance.
                if (yvel > 1000) {
                    mTargetTop = maxChildTop;
                } else if (yvel < -1000) {
                    mTargetTop = minChildTop;
                } else {
                    mTargetTop = computeTargetTop();
                }

                mDragHelper.settleCapturedViewAt(0, mTargetTop);
                invalidate();
            }

            private int computeTargetTop() {
                // startTop is the top recorded at the last idle state, so diff is the distance
                // moved in this gesture. With a start of 600 and a target height of 400, a release
                // at 720 gives diff 120 > 100 and hides at 1000. A release at 680 returns to 600,
                // and any upward move opens.
                int diff = mViewPanel.getTop() - startTop;

                int targetTop;
                if (diff < 0) {
                    targetTop = mPanelHeight - mViewTargetHeight.getHeight();
                } else if (Math.abs(diff) > mViewTargetHeight.getHeight() / 4) {
                    targetTop = mPanelHeight;
                } else {
                    targetTop = mPanelHeight - mViewTargetHeight.getHeight();
                }

                return targetTop;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                invalidate();
            }

            // 开始拖动与停止拖动的监听
            @Override
            public void onViewDragStateChanged(int state) {
                // This reads the helper's own state rather than the argument. At idle it records
                // the drag start and reports shown or hidden only when that differs from the last
                // report.
                if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                    startTop = mViewPanel.getTop();
                    if (mViewPanel.getTop() >= mPanelHeight) {
                        if (notifiedShown == false) {
                            notifiedShown = true;
                            if (mOnPanelChangeListener != null) {
                                mOnPanelChangeListener.onPanelHidden(DictSearchingPanelLayout.this);
                            }
                        }
                    } else {
                        if (notifiedShown) {
                            notifiedShown = false;
                            if (mOnPanelChangeListener != null) {
                                mOnPanelChangeListener.onPanelShown(DictSearchingPanelLayout.this);
                            }
                        }
                    }
                }
            }
        });
    }

    // 尺寸变化回调
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // This is computed before mPanelHeight is updated, so isPanelShowing compares the panel
        // top with the old height.
        boolean needResize = shouldResize(w, h, oldw, oldh);
        mPanelHeight = getHeight();//Get the height of the full parent布局高度

        if (needResize) {//if needed set the target top
            // On the first size, or while the panel is hidden, the panel is reset to hidden at the
            // new bottom edge. An open panel after a later resize keeps its offset.
            mTargetTop = mPanelHeight;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Advances a settle started by settleCapturedViewAt or smoothSlideViewTo, one frame per
        // invalidation, until it returns false.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // 布局子 view
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            FrameLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int left = getPaddingLeft() + lp.leftMargin;
            int top;
            if (child == mViewPanel) {
                // Only the panel is shifted by mTargetTop. Every child is placed at the top-left
                // padding plus its margins, ignoring gravity.
                top = getPaddingTop() + lp.topMargin + mTargetTop;
            } else {
                top = getPaddingTop() + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    protected boolean shouldResize(int w, int h, int oldw, int oldh) {
        // Ignore if this is not the original size and a panel is showing
        return oldh == 0 || !isPanelShowing();
    }

    public void showPanel(final int state) {//show panel with animation
        mViewPanel.setVisibility(VISIBLE);
        // The switch is posted to the panel's message queue, so it runs after work already queued
        // there, such as the layout requested when the panel becomes visible.
        mViewPanel.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case LOADING_PANEL:
                        // Loading only opens a hidden panel; an already open panel keeps its
                        // position.
                        if (mTargetTop == mPanelHeight) {
                            mTargetTop = mPanelHeight - mViewTargetHeight.getHeight();
                        }
                        break;
                    case SHOWN_PANEL:
                        mTargetTop = mPanelHeight - mViewTargetHeight.getHeight();
                        break;
                    case HIDDEN_PANEL:
                        mTargetTop = mPanelHeight;
                        break;
                    default:
                        return;
                }
                mDragHelper.smoothSlideViewTo(mViewPanel, 0, mTargetTop);
                ViewCompat.postInvalidateOnAnimation(DictSearchingPanelLayout.this);
            }
        });
    }

    public boolean isPanelShowing() {
        // Returns false with no panel. Any top other than the hidden one, including mid-drag
        // positions, counts as showing.
        return mViewPanel != null && mViewPanel.getTop() != mPanelHeight;
    }

    public void setOnPanelChangeListener(PanelChangeListener onPanelChangeListener) {
        this.mOnPanelChangeListener = onPanelChangeListener;
    }

    //====================================
    // inner
    //====================================

    // 事件处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragHelper == null) {
            mNeedDrag = false;
            return false;
        }
        int action = ev.getAction();
        // Up or cancel ends any gesture in the helper, so the next down starts fresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            mNeedDrag = false;
            return false;
        }
        float touchx = ev.getX(), touchy = ev.getY();//获取点击的x,y
        try {
            // A drag starts only on presses inside the target view that miss every view in
            // mUndraggableViews. An exception in this check, such as from a null array, ends in
            // the no-drag path below.
            if (touchView(touchx, touchy, mViewTargetHeight)) {//如果点击在查询结果上，再判断是否点击在不能拖动的view上
                boolean flag = false;
                for (View v : mUndraggableViews) {
                    if (touchView(touchx, touchy, v)) {//如果点击在不能拖动的view上
                        flag = true;
                        break;
                    }
                }
                if (!flag) {//如果点击不在不可拖动的view上，才可以拖动
                    mNeedDrag = true;
                    // Feeds the event to the helper so it can capture the panel. Because the
                    // layout intercepts at once, children under the press do not receive this
                    // gesture.
                    mDragHelper.shouldInterceptTouchEvent(ev);
                    return mNeedDrag;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDragHelper.cancel();
        mNeedDrag = false;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event while a drag was accepted in onInterceptTouchEvent; otherwise it
        // returns false and the event passes on.
        if (mNeedDrag && mDragHelper != null) {
            try {
                mDragHelper.processTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    //判断滑动触摸点是否在view上
    private boolean touchView(float touchX, float touchY, View view) {
        if (view == null) {
            return false;
        }
        boolean hasTouched = false;
        //获取view左上点的坐标
        int[] locationView = new int[2];
        view.getLocationInWindow(locationView);
        int leftView = locationView[0];
        int topView = locationView[1];
        int rightView = leftView + view.getWidth();
        int bottomView = topView + view.getHeight();
        //获取触摸点在窗口中的坐标
        int[] locationPanel = new int[2];
        getLocationInWindow(locationPanel);
        // Converts the touch from this layout's coordinates to window coordinates. With the layout
        // at window y 200, a touch at y 50 becomes 250. Edges count as inside.
        touchX = (int) (touchX + locationPanel[0]);
        touchY = (int) (touchY + locationPanel[1]);
        //是否落在该view里面
        if (touchX >= leftView && touchX <= rightView && touchY >= topView && touchY <= bottomView) {
            hasTouched = true;
        }

        return hasTouched;
    }

    //====================================
    // inner interface
    //====================================

    interface PanelChangeListener {

        void onPanelShown(View retPanel);

        void onPanelHidden(View retPanel);
    }
}
