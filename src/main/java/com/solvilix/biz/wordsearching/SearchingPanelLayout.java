/*
 * Lays out a vertically draggable panel child over its other children. The panel, its anchor and
 * the drag handle are named by resource ids in XML and looked up after inflation. A ViewDragHelper
 * moves only the panel, and only for gestures that start inside the drag view. mTargetTop is both
 * the settle target and the offset onLayout gives the panel, so a new layout keeps the panel where
 * it was last sent. Each time the helper goes idle, the panel's top is sorted into full, hidden or
 * part-shown, and the listener hears of each change.
 */
package com.solvilix.biz.wordsearching;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solvilix.R;

//监测触摸事件隐藏面板
public class SearchingPanelLayout extends FrameLayout {
    /**
     * State values for showPanel and mCurrentPanel; showPanel ignores any other value, and
     * mCurrentPanel starts at -1 with no state.
     */
    public static final int DEFAULT_PANEL = 32; // 默认停留在3/4屏
    public static final int PART_PANEL = 33; //未拖动,停留在可视面板结束位置
    public static final int FULL_PANEL = 34; //面板全屏
    public static final int HIDDEN_PANEL = 35; //隐藏面板

    private ViewDragHelper mDragHelper;
    /**
     * Panel top in pixels from this layout's top: 0 is full screen and mPanelHeight is fully
     * hidden.
     */
    private int mTargetTop;
    /**
     * Equal to this layout's height, set in onSizeChanged, and zero before the first size pass.
     */
    private int mPanelHeight;
    private int mCurrentPanel = -1;
    //面板id
    private int mIdPanel;
    //面板锚点View id
    private int mIdPanelAnchor;
    //拖动区域view
    private int mIdDrag;
    private View mViewPanel;
    private View mViewPanelAnchor;
    private View mViewDrag;
    /**
     * Set by onInterceptTouchEvent when a gesture starts in the drag view; onTouchEvent feeds the
     * helper only while it is true.
     */
    private boolean mNeedDrag;
    private OnPanelChangeListener mOnPanelChangeListener;

    public SearchingPanelLayout(Context context) {
        this(context, null);
    }

    public SearchingPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchingPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchingPanelLayout);
        try {
            mIdPanel = ta.getResourceId(R.styleable.SearchingPanelLayout_panel, 0);
            mIdPanelAnchor = ta.getResourceId(R.styleable.SearchingPanelLayout_panel_anchor, 0);
            mIdDrag = ta.getResourceId(R.styleable.SearchingPanelLayout_draw_view, 0);
        } finally {
            ta.recycle();
        }

        initDragHelper();
    }

    private void initDragHelper() {
        // A sensitivity of 50 divides the helper's touch slop by 50, so a drag begins almost at
        // once.
        mDragHelper = ViewDragHelper.create(this, 50F, new ViewDragHelper.Callback() {
            private int mDragStartTop;

            @Override public boolean tryCaptureView(View child, int pointerId) {
                return child == mViewPanel;
            }

            @Override public int clampViewPositionHorizontal(View child, int left, int dx) {
                return 0;
            }

            @Override public int clampViewPositionVertical(View child, int top, int dy) {
                // Vertical moves are not clamped, so the finger can pull the panel above 0 or
                // below the height; on release it settles back to a target.
                return top;
            }

            @Override public int getViewHorizontalDragRange(View child) {
                return 0;
            }

            @Override public int getViewVerticalDragRange(View child) {
                return mPanelHeight;
            }

            @Override public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Flings faster than 1000 px/s decide on their own: down hides and up goes full;
                // slower releases use computeTargetTop.
                if (yvel > 1000) {
                    mTargetTop = mPanelHeight;
                } else if (yvel < -1000) {
                    mTargetTop = 0;
                } else {
                    mTargetTop = computeTargetTop();
                }
                mDragHelper.settleCapturedViewAt(0, mTargetTop);
                invalidate();
            }

            private int computeTargetTop() {
                // With height 1200 and a start top of 900, a drag up to 500 (dy -400, more than
                // 900/3 = 300) goes full, while a drag up to 700 returns to 900. Any downward drag
                // from a partial state hides the panel. From full, only a drag down of more than
                // 1200/4 = 300 hides it. In other states the panel returns to where it started.
                int dy = mViewPanel.getTop() - mDragStartTop; //dy < 0 向上滑动; dy > 0 向下滑动
                int targetTop = mDragStartTop;
                switch (mCurrentPanel) {
                    case DEFAULT_PANEL:
                    case PART_PANEL:
                        if (dy < 0) {
                            if (Math.abs(dy) > mDragStartTop / 3)
                                targetTop = 0;
                        } else if (dy > 0) {
                            targetTop = mPanelHeight;
                        }
                        break;
                    case FULL_PANEL:
                        if (dy > 0 && dy > mPanelHeight / 4) {
                            targetTop = mPanelHeight;
                        }
                        break;
                }
                return targetTop;
            }

            @Override public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                invalidate();
            }

            @Override public void onViewDragStateChanged(int state) {
                // When idle, records the start of the next drag and sorts the position. Any top
                // strictly between 0 and the height is stored as PART_PANEL unless a partial state
                // is already set, and the listener fires only when the state actually changes.
                if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                    mDragStartTop = mViewPanel.getTop();
                    if (mViewPanel.getTop() <= 0) {
                        if (mCurrentPanel != FULL_PANEL) {
                            mCurrentPanel = FULL_PANEL;
                            if (mOnPanelChangeListener != null)
                                mOnPanelChangeListener.onPanelFullScreen(SearchingPanelLayout.this);
                        }
                    } else if (mViewPanel.getTop() >= mPanelHeight) {
                        if (mCurrentPanel != HIDDEN_PANEL) {
                            mCurrentPanel = HIDDEN_PANEL;
                            if (mOnPanelChangeListener != null)
                                mOnPanelChangeListener.onPanelHidden(SearchingPanelLayout.this);
                        }
                    } else {
                        if (mCurrentPanel != DEFAULT_PANEL && mCurrentPanel != PART_PANEL) {
                            mCurrentPanel = PART_PANEL;
                            if (mOnPanelChangeListener != null)
                                mOnPanelChangeListener.onPanelPartShown(SearchingPanelLayout.this);
                        }
                    }
                }
            }
        });
    }

    @Override public void computeScroll() {
        super.computeScroll();
        // Moves the settle one frame further and asks for another frame while it is still moving.
        if (mDragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    public void showPanel(int panelShown) {
        switch (panelShown) {
            case DEFAULT_PANEL:
                // With height 1200 the panel top goes to 900, leaving a quarter of the height
                // showing.
                mTargetTop = mPanelHeight * 3 / 4;
                break;
            case PART_PANEL:
                mTargetTop = getPartTop();
                break;
            case FULL_PANEL:
                mTargetTop = 0;
                break;
            case HIDDEN_PANEL:
                mTargetTop = mPanelHeight;
                break;
            default:
                return;
        }
        mDragHelper.smoothSlideViewTo(mViewPanel, 0, mTargetTop);
        ViewCompat.postInvalidateOnAnimation(SearchingPanelLayout.this);
    }

    private int getPartTop() {
        int[] position = new int[2];
        mViewPanelAnchor.getLocationInWindow(position);
        int[] positionThis = new int[2];
        mViewPanel.getLocationInWindow(positionThis);
        // The anchor's bottom lies (anchor y − panel y + anchor height) below the panel top, and
        // the panel is placed so that bottom meets this layout's bottom. With height 1200 and an
        // anchor 300 down and 100 tall, the top becomes 800.
        int partTop = mPanelHeight - (position[1] - positionThis[1] + mViewPanelAnchor.getMeasuredHeight());
        return partTop;
    }

    public boolean isPanelShowing() {
        // True for any top above the height, including part-shown positions.
        return mViewPanel != null && mViewPanel.getTop() < mPanelHeight;
    }

    public boolean isPanelFullScreen() {
        return mCurrentPanel == FULL_PANEL;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragHelper == null) {
            mNeedDrag = false;
        } else {
            int action = ev.getAction();
            if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
                float x = ev.getX();
                float y = ev.getY();
                try {
                    // If this throws, for example with no drag view, the exception is printed and
                    // the touch counts as outside the drag view.
                    if (touchView(x, y, mViewDrag)) {
                        mNeedDrag = true;
                        //拖动必须让拖动动作只在view1中生效,否则就会在view2中也能拖动,目前这个方式可以
                        mDragHelper.shouldInterceptTouchEvent(ev);
                        return mNeedDrag;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDragHelper.cancel();
                mNeedDrag = false;
            } else {
                mDragHelper.cancel();
                mNeedDrag = false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //触摸抬起后,mNeedDrag = false; 再次接收触摸事件时会调用该方法,容易出现空指针异常
        if (mNeedDrag && mDragHelper != null) {
            try {
                // Errors from the helper are printed and swallowed; the event still counts as
                // consumed.
                mDragHelper.processTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Both rectangles are compared in window coordinates, edges included. For example, a drag view
     * at window y 800, 100 tall, inside a layout at window y 200 takes a touch at local y 650,
     * since 850 lies between 800 and 900.
     */
    private boolean touchView(float x, float y, View view) {
        int[] l = new int[2];
        view.getLocationInWindow(l);
        int w = view.getWidth();
        int h = view.getHeight();
        int left = l[0], right = l[0] + w, top = l[1], bottom = l[1] + h;
        //触摸点相对于 Activity/Dialog 窗口的坐标
        l = new int[2];
        getLocationInWindow(l);
        int rawX = (int) (l[0] + x);
        int rawY = (int) (l[1] + y);
        //触摸区域是否在指定范围内.
        return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int x = 0; x < count; x++) {
            final View childView = getChildAt(x);
            if (childView.getVisibility() != GONE) {
                // Only left and top margins are used; gravity is ignored, so each child sits at
                // the top-left corner.
                final LayoutParams lp = (LayoutParams) childView.getLayoutParams();
                int childLeft = getPaddingLeft() + lp.leftMargin;
                int childTop;
                if (childView == mViewPanel) {
                    // Layout always puts the panel at mTargetTop, so a layout pass during a drag
                    // moves it back to the last target.
                    childTop = getPaddingTop() + lp.topMargin + mTargetTop;
                } else {
                    childTop = getPaddingTop() + lp.topMargin;
                }
                childView.layout(childLeft, childTop, childLeft + childView.getMeasuredWidth(), childTop + childView.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPanelHeight = getHeight();
        // On first size, or while hidden, the target is reset to the new height so the panel stays
        // just out of view.
        if (shouldResize(w, h, oldw, oldh)) {
            mTargetTop = mPanelHeight;
            requestLayout();
        }
    }

    //隐藏收缩条之后高度
    protected boolean shouldResize(int w, int h, int oldw, int oldh) {
        // Protected so a subclass can choose when a size change resets the panel to hidden.
        return oldh == 0 || mCurrentPanel == HIDDEN_PANEL;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation because the ids come from attributes, and children only exist
        // once the layout is inflated.
        mViewPanel = findViewById(mIdPanel);
        mViewPanelAnchor = findViewById(mIdPanelAnchor);
        mViewDrag = findViewById(mIdDrag);
    }

    public void setonPanelChangeListener(OnPanelChangeListener onPanelChangeListener) {
        this.mOnPanelChangeListener = onPanelChangeListener;
    }

    public interface OnPanelChangeListener {
        void onPanelFullScreen(View panel);

        void onPanelPartShown(View panel);

        void onPanelHidden(View panel);
    }
}
