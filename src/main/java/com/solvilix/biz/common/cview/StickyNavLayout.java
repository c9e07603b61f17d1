/*
 * Collapses a header above a sticky bar and a ViewPager by scrolling this LinearLayout itself
 * between 0 and maxScrollY, after which the bar rests at the top. Each dispatched event first
 * locates the scrollable view in the current page. onInterceptTouchEvent takes vertical drags
 * while the header shows, or when that inner view is at its own top and the finger moves down.
 * onTouchEvent moves the layout by each finger delta and flings on release, and computeScroll
 * plays the fling out. The gesture passes between layout and page by resending it as a fresh DOWN,
 * with scrollTo clamping every move and keeping isStickyTop current.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvilix.lib.anr.mt.MethodTrace;

public class StickyNavLayout extends LinearLayout {
    //下拉头部View
    private View headerView;
    //置顶View
    private View stickyView;
    //Viewpager+Fragment
    private ViewPager viewPager;
    //可以接收事件的View, ScrollView, ListView ...
    private View scrollableView;

    //实现滑动的辅助类
    private ScrollerCompat scroller;
    /**
     * Obtained lazily by initVelocityTracker and recycled on UP or CANCEL, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;

    /**
     * Last consumed Y in this view's coordinates. It is reset on every DOWN and moved after each
     * handled move, so drag deltas are measured from here.
     */
    private float lastY;
    private float downX;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    /**
     * Largest scrollY allowed: the header's measured height plus the sticky bar's top margin. It
     * is set in onMeasure and is 0 before that.
     */
    private int maxScrollY;
    /**
     * True exactly when scrollY equals maxScrollY, meaning the header is fully scrolled off;
     * scrollTo recomputes it on every call.
     */
    private boolean isStickyTop = false;
    private boolean isDragging = false;
    /**
     * Limits the cancel-and-restart in dispatchTouchEvent to once per hand-back. onTouchEvent
     * clears it when the layout reaches maxScrollY and passes the gesture down again.
     */
    private boolean isCancelDispatched = false;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(30290);
        initConfig(context);
        MethodTrace.exit(30290);
    }

    public StickyNavLayout(Context context) {
        super(context);
        MethodTrace.enter(30289);
        initConfig(context);
        MethodTrace.exit(30289);
    }

    @Override
    public void computeScroll() {
        MethodTrace.enter(30293);
        // While a fling runs, each frame applies the scroller position through the clamping
        // scrollTo and posts another invalidate, until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        MethodTrace.exit(30293);
    }

    /**
     * Stiky 设置初始参数
     */
    private void initConfig(Context context) {
        MethodTrace.enter(30292);
        // Touch slop is the finger travel needed before a move counts as a drag; the two fling
        // velocities, in pixels per second, cap and gate the fling on release.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = ScrollerCompat.create(context);
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        MethodTrace.exit(30292);
    }

    private void initVelocityTracker() {
        MethodTrace.enter(30303);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        MethodTrace.exit(30303);
    }

    private void recycleVelocityTracker() {
        MethodTrace.enter(30304);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        MethodTrace.exit(30304);
    }

    /**
     * 由于嵌套的是ViewPager+Fragment 这里通过adapter获取当前页的view
     * 进而查找子ScrollView等  在滑动拦截的时候需要
     */
    private void getCurrentScrollView() {
        MethodTrace.enter(30300);
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        // Cleared first, so a fragment without a view, a root that is not a ViewGroup or an empty
        // root leaves it null. The search order is ScrollView or RecyclerView, then any
        // AbsListView, then the root's first child. It runs on every dispatched event.
        scrollableView = null;
        if (adapter instanceof FragmentPagerAdapter) {
            Fragment item = (Fragment) ((FragmentPagerAdapter) adapter).instantiateItem(viewPager, currentItem);
            View fragmentView = item.getView();
            if (fragmentView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) fragmentView;
                if (viewGroup.getChildCount() > 0) {
                    findScrollableView(fragmentView);
                    if (scrollableView == null) {
                        findAbsListView(fragmentView);
                        if (scrollableView == null) {
                            scrollableView = viewGroup.getChildAt(0);
                        }
                    }
                }
            }
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            Fragment item = (Fragment) ((FragmentStatePagerAdapter) adapter).instantiateItem(viewPager, currentItem);
            View fragmentView = item.getView();
            if (fragmentView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) fragmentView;
                if (viewGroup.getChildCount() > 0) {
                    findScrollableView(fragmentView);
                    if (scrollableView == null) {
                        findAbsListView(fragmentView);
                        if (scrollableView == null) {
                            scrollableView = viewGroup.getChildAt(0);
                        }
                    }
                }
            }
        } else {
            // For a plain PagerAdapter, the result of instantiateItem is cast straight to View, so
            // such adapters must return the page view itself.
            View fragmentView = (View) adapter.instantiateItem(viewPager, currentItem);
            if (fragmentView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) fragmentView;
                if (viewGroup.getChildCount() > 0) {
                    findScrollableView(fragmentView);
                    if (scrollableView == null) {
                        findAbsListView(fragmentView);
                        if (scrollableView == null) {
                            scrollableView = viewGroup.getChildAt(0);
                        }
                    }
                }
            }
        }
        MethodTrace.exit(30300);
    }

    /**
     * 判断子View是否为ScrollView或者RecyclerView
     */
    private void findScrollableView(View view) {
        MethodTrace.enter(30301);
        if (view instanceof ScrollView) {
            scrollableView = view;
        } else if (view instanceof RecyclerView) {
            scrollableView = view;
        } else if (view instanceof ViewGroup && this.scrollableView == null) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                findScrollableView(viewGroup.getChildAt(i));
            }
        }
        MethodTrace.exit(30301);
    }

    private void findAbsListView(View view) {
        MethodTrace.enter(30302);
        // There is no early stop across siblings, so every AbsListView found overwrites the
        // previous one and the last in depth-first order is kept.
        if (view instanceof AbsListView) {
            scrollableView = view;
            MethodTrace.exit(30302);
            return;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                findAbsListView(viewGroup.getChildAt(i));
            }
        }
        MethodTrace.exit(30302);
    }

    /**
     * 类似于OverScroller的fling方法   在onTouchEvent传入ACTION_UP的时候进行惯性滑动
     */
    public void fling(int velocityY) {
        MethodTrace.enter(30299);
        // A vertical-only fling from the current scrollY, bounded to 0..maxScrollY. A positive
        // velocity raises scrollY and collapses the header, and invalidate leads to computeScroll
        // running the animation.
        scroller.fling(0, getScrollY(),
                0, velocityY,
                0, 0,
                0, maxScrollY);
        invalidate();
        MethodTrace.exit(30299);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(30294);
        // The normal LinearLayout pass runs first, then the three known children are measured
        // again against the full height spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int parentHeight = 0;
        if (stickyView != null) {
            measureChildWithMargins(stickyView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            parentHeight = stickyView.getMeasuredHeight();
        }
        if (viewPager != null) {
            // The bar's height is passed as height already used. A 1000px parent with a 120px bar
            // lets the pager be up to 880px, so bar and pager fill the view once the header is
            // gone.
            measureChildWithMargins(viewPager, widthMeasureSpec, 0, heightMeasureSpec, parentHeight);
        }
        //可滑动的最大距离
        if (headerView != null && stickyView != null) {
            LayoutParams params = (LayoutParams) stickyView.getLayoutParams();
            // Example: a 400px header and a 16px top margin on the bar allow 416px of scrolling.
            maxScrollY = headerView.getMeasuredHeight()
                    + params.topMargin;
        }
        MethodTrace.exit(30294);
    }

    @Override
    protected void onFinishInflate() {
        MethodTrace.enter(30291);
        super.onFinishInflate();
        // Children are taken by position: 0 is the header, 1 the sticky bar, 2 the ViewPager. A
        // third child of another type makes the cast throw ClassCastException.
        if (getChildCount() < 2) {
            IllegalStateException error = new IllegalStateException("SlidingVerticalLayout not support childcount less than 2");
            MethodTrace.exit(30291);
            throw error;
        } else { //通过XML会调用这里  对应的XML里面顺序  headerView   StickyView  ViewPager(Fragment)
            headerView = getChildAt(0);
            stickyView = getChildAt(1);
            viewPager = (ViewPager) getChildAt(2);
        }
        MethodTrace.exit(30291);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodTrace.enter(30295);
        getCurrentScrollView();
        int action = MotionEventCompat.getActionMasked(ev);
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                handled = super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down since lastY.
                float deltaY = ev.getY() - lastY;
                if (scrollableView != null && scrollableView instanceof ScrollView) {
                    // Hand-back case: the header is collapsed, the inner ScrollView is at its top
                    // and the finger moves down. The child's gesture is cancelled and restarted as
                    // a DOWN, so onInterceptTouchEvent can take the downward drag on the moves
                    // that follow.
                    if (scrollableView.getScrollY() == 0 && isStickyTop && deltaY > 0
                            && !isCancelDispatched) {
                        isCancelDispatched = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        // The copy is made after the action became CANCEL and is turned into a
                        // DOWN only after the cancel has gone out. The recursive CANCEL call falls
                        // to the default branch.
                        MotionEvent ev1 = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        ev1.setAction(MotionEvent.ACTION_DOWN);
                        handled = dispatchTouchEvent(ev1);
                        break;
                    }
                } else if (scrollableView != null && scrollableView instanceof ListView) {
                    ListView listView = (ListView) scrollableView;
                    View child = listView.getChildAt(listView.getFirstVisiblePosition());
                    // Same hand-back for a ListView, which counts as at its top when the checked
                    // child's top equals the list's top padding.
                    if (!isCancelDispatched && child != null && child.getTop() == listView.getPaddingTop()
                            && isStickyTop && deltaY > 0) {
                        isCancelDispatched = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev1 = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        ev1.setAction(MotionEvent.ACTION_DOWN);
                        handled = dispatchTouchEvent(ev1);
                        break;
                    }
                } else if (scrollableView instanceof RecyclerView) {
                    RecyclerView recycler = (RecyclerView) scrollableView;
                    // canScrollVertically with -1 returns false when the RecyclerView cannot
                    // scroll further up.
                    if (!isCancelDispatched && !ViewCompat.canScrollVertically(recycler, -1) && isStickyTop && deltaY > 0) {
                        isCancelDispatched = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev1 = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        ev1.setAction(MotionEvent.ACTION_DOWN);
                        try {
                            handled = dispatchTouchEvent(ev1);
                        } catch (Throwable e) {
                            throw e;
                        }
                        break;
                    }
                }
            // A move that matched no hand-back case falls through and is dispatched normally.
            default:
                handled = super.dispatchTouchEvent(ev);
        }
        MethodTrace.exit(30295);
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodTrace.enter(30296);
        // The action is read unmasked, so pointer-down and pointer-up events that carry an index
        // go to the default branch.
        int action = ev.getAction();
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                getCurrentScrollView();
                handled = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                handled = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                recycleVelocityTracker();
                handled = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float nowMoveScrollX = MotionEventCompat.getX(ev, 0);
                float nowMoveScrollY = MotionEventCompat.getY(ev, 0);
                float deltaX = nowMoveScrollX - downX;
                float deltaY = nowMoveScrollY - lastY;
                // Within the slop on both axes nothing is decided yet. deltaY still counts from
                // DOWN because lastY only moves when a drag is taken.
                if (Math.abs(deltaX) <= touchSlop && Math.abs(deltaY) <= touchSlop) {
                    handled = false;
                    break;
                }
                if (Math.abs(deltaY) > touchSlop) {
                    isDragging = true;
                    // While any of the header shows, every vertical drag, up or down, is taken by
                    // this layout.
                    if (!isStickyTop) {
                        handled = true;
                        break;
                    }
                    if (scrollableView != null && scrollableView instanceof ScrollView) {
                        if (scrollableView.getScrollY() == 0 && deltaY > 0) {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            // Moving lastY here makes onTouchEvent's first delta start at the
                            // point of interception, not at DOWN.
                            lastY = nowMoveScrollY;
                            handled = true;
                            break;
                        }
                    } else if (scrollableView != null && scrollableView instanceof ListView) {
                        ListView listView = (ListView) scrollableView;
                        //如果是ListView从头部往下拖  需要把事件拦截  自己处理滑动
                        if (listView.getChildCount() > 0) {
                            if (listView.getFirstVisiblePosition() == 0) {
                                View child = listView.getChildAt(listView.getFirstVisiblePosition());
                                if (!isStickyTop || child.getTop() == listView.getPaddingTop() && deltaY > 0) {
                                    initVelocityTracker();
                                    velocityTracker.addMovement(ev);
                                    lastY = nowMoveScrollY;
                                    handled = true;
                                    break;
                                }
                            }
                        } else {
                            handled = true;
                            break;
                        }
                    } else if (scrollableView != null && scrollableView instanceof RecyclerView) {
                        RecyclerView recycler = (RecyclerView) scrollableView;
                        //如果是RecyclerView从头部往下拖  也是需要拦截的  自己处理滑动
                        if (!isStickyTop || (!ViewCompat.canScrollVertically(recycler, -1) && isStickyTop && deltaY > 0)) {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = nowMoveScrollY;
                            handled = true;
                            break;
                        }
                    }

                }
            // Moves that are only horizontal, or fit no case above, fall through and are not
            // intercepted.
            default:
                handled = super.onInterceptTouchEvent(ev);
                break;
        }
        MethodTrace.exit(30296);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(30297);
        int action = event.getAction();
        float y = event.getY();
        boolean handled;
        initVelocityTracker();
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling, and returning true keeps the rest of the
                // gesture coming here.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                //Y轴滑动距离超过最小距离 才开始滑动
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                //正式开始滑动 实际上是对LinearLayout自身的     滑动折叠图header移动
                if (isDragging) {
                    // Moving the finger up gives a negative dy and a positive scroll: lastY 500
                    // and y 480 move the layout 20px toward maxScrollY, clamped by scrollTo.
                    scrollBy(0, (int) -dy);
                    //如果移动距离达到了最大值  则将嵌套的View的滚动消息发给嵌套的View代理
                    if (getScrollY() == maxScrollY && dy < 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        isCancelDispatched = false;
                    }
                }
                lastY = y;
                handled = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                handled = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                // The velocity is in pixels per second, capped at maxFlingVelocity. It is negated
                // because an upward release has a negative Y velocity but must raise scrollY, so
                // -2000 px/s becomes fling(2000).
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                handled = super.onTouchEvent(event);
                break;

            default:
                handled = super.onTouchEvent(event);
                break;
        }
        MethodTrace.exit(30297);
        return handled;

    }

    @Override
    public void scrollTo(int x, int y) {
        MethodTrace.enter(30298);
        // This clamp also covers scrollBy and fling frames. Before the first measure maxScrollY is
        // 0, so every call lands on 0 and marks the layout sticky.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }

        // super.scrollTo is skipped when y is unchanged, yet isStickyTop is still recomputed from
        // the actual position.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        isStickyTop = getScrollY() == maxScrollY;
        MethodTrace.exit(30298);
    }
}
