/*
 * Implements a pull-down-to-refresh container: a header row is inserted above the content and
 * pushed out of sight with a negative top margin, and finger drags grow that margin.
 * onInterceptTouchEvent takes a downward drag only when the content child is scrolled to its top.
 * onTouchEvent then moves the header and, on release, either starts a refresh or slides the header
 * away. Both slides run through one Scroller whose positions computeScroll copies into the header
 * margin each frame. lastTouchY is shared by both touch methods, and finishRefresh must follow
 * onRefresh before another refresh is reported.
 */
package com.solvilix.biz.forum.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.solvilix.biz.R;

/**
 * 下拉刷新控件；
 * 注意控件中只能包含listview、scrollview等有scroll属性的的View；
 *
 */

public class Pull2RefreshView extends LinearLayout {

    // 刷新时隐藏header的margin
    private int hiddenTopMargin = -60;
    // 和具体业务逻辑无关的刷新动画
    private Scroller scroller;
    // 刷新view
    private View refreshView;
    // 刷新箭头
    private ImageView indicatorView;
    // 刷新提示文案
    private TextView refreshHint;
    // 刷新进度条
    private LinearLayout progressView;
    // 刷新区域是否正在移动
    private boolean moving = false;
    // 记录上次按下位置
    private int lastTouchY;
    // 刷新时的通知
    private RefreshListener refreshListener;
    // 是否支持下拉刷新，默认支持（总开关）
    private boolean refreshEnabled = true;
    // 是否正在刷新
    private boolean refreshing = false;

    /**
     * Both constructors build the header at once; children declared in XML are added after the
     * constructor, so the header is child 0 and the scrollable content is expected at child 1.
     */
    public Pull2RefreshView(Context context) {
        super(context);
        init(context);
    }

    public Pull2RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        scroller = new Scroller(context);
        refreshView = LayoutInflater.from(context).inflate(R.layout.biz_group_layout_refresh_top_item, null);
        indicatorView = (ImageView) refreshView.findViewById(R.id.indicator);
        refreshHint = (TextView) refreshView.findViewById(R.id.refresh_hint);
        progressView = (LinearLayout) refreshView.findViewById(R.id.progress);
        // The header is as tall as the height25 dimension and starts with a top margin of minus
        // that height, which places it exactly above the visible area; a 60 px dimension gives a
        // margin of -60.
        hiddenTopMargin = -getResources().getDimensionPixelSize(R.dimen.height25);
        LayoutParams LP = new LayoutParams(LayoutParams.MATCH_PARENT, -hiddenTopMargin);
        LP.topMargin = hiddenTopMargin;
        LP.gravity = Gravity.CENTER;
        addView(refreshView, LP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!isRefreshEnabled()) {
            return super.onTouchEvent(ev);
        }

        int action = ev.getAction();
        int y = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                handleRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastTouchY;
                // A step moves the header when it is between 0 and 5 px or when moving is false;
                // moveHeader ignores upward steps, so dragging back up does not shrink the header.
                if ((deltaY < 6 && deltaY > -1) || !moving) {
                    moveHeader(deltaY);
                }
                lastTouchY = y;
                break;
            default:
                break;

        }
        // Returning true for every action keeps this view receiving the rest of the gesture,
        // including the ACTION_UP that calls handleRelease.
        return true;
    }

    /**
     * 处理滑动事件
     */
    private void handleRelease() {
        // A positive top margin means the header was pulled past its full height, the same
        // threshold moveHeader uses to show the release hint.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) refreshView.getLayoutParams();
        // 如果刷新头代码区,则开启刷新;
        if (layoutParams.topMargin > 0) {
            log("refresh");
            startRefreshing();
        } else {
            // 如果刷新头隐藏看区,则隐藏刷新头;
            hideHeader();
        }
    }

    /**
     * 隐藏刷新头
     */
    private void hideHeader() {
        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        // Scrolls from the current margin by hiddenTopMargin, which overshoots when the header is
        // partly shown (from -30 with -60 the end is -90); the clamp in computeScroll stops the
        // header exactly hidden.
        scroller.startScroll(0, lp.topMargin, 0, hiddenTopMargin);
        invalidate();
    }

    /**
     * 开启刷新
     */
    private void startRefreshing() {
        LayoutParams layoutParams = (LayoutParams) refreshView.getLayoutParams();
        // 隐藏下拉箭头
        indicatorView.setVisibility(View.GONE);
        // 隐藏提示文案
        refreshHint.setVisibility(View.GONE);
        // 显示刷新进菂条
        progressView.setVisibility(View.VISIBLE);
        // 计算需滚动的距离;
        int dis = 0 - layoutParams.topMargin;
        // Scrolls the margin back to 0, where the header is fully shown with the progress row;
        // from a margin of 20 the distance is -20.
        scroller.startScroll(0, layoutParams.topMargin, 0, dis);
        invalidate();

        if (null != refreshListener) {
            // onRefresh fires once per refresh; later releases only re-settle the header until
            // finishRefresh clears the flag. With no listener set, the flag stays false.
            if (!refreshing) {
                refreshListener.onRefresh(this);
                refreshing = true;
            }
        }
    }

    /**
     * 跟随手指滑动刷新头的高度
     */
    private void moveHeader(int deltaY) {
        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        if (deltaY > 0) {
            // The margin grows by 30% of finger travel and the int cast truncates toward zero:
            // from -60 a 3 px step gives -59.1, then -59, while from 5 it gives 5.9 and stays 5.
            lp.topMargin = (int) (lp.topMargin + deltaY * 0.3f);

            refreshView.setLayoutParams(lp);
            refreshView.invalidate();
            invalidate();
        }
        // 未处于刷新状态，更新箭头
        refreshHint.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        if (lp.topMargin > 0) {
            refreshHint.setText(R.string.biz_group_text_refresh_release_text);
            indicatorView.setImageResource(R.drawable.biz_group_refresh_arrow_up);
        } else {
            refreshHint.setText(R.string.biz_group_text_refresh_down_text);
            indicatorView.setImageResource(R.drawable.biz_group_refresh_arrow_down);
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the Scroller is active, each frame copies its current Y into
        // the header margin and invalidates to request the next frame.
        if (scroller.computeScrollOffset()) {
            int scrollY = scroller.getCurrY();
            LayoutParams lP = (LayoutParams) refreshView.getLayoutParams();
            lP.topMargin = Math.max(scrollY, hiddenTopMargin);
            refreshView.setLayoutParams(lP);
            refreshView.invalidate();
            invalidate();
        }
    }


    /**
     * 完成刷新，由调用者通知
     */
    public void finishRefresh() {
        LayoutParams lP = (LayoutParams) refreshView
                .getLayoutParams();

        indicatorView.setVisibility(View.VISIBLE);
        // From the settled refresh margin of 0 this ends at hiddenTopMargin; from anywhere else
        // the clamp in computeScroll stops it at the hidden position.
        scroller.startScroll(0, lP.topMargin, 0, hiddenTopMargin);
        refreshing = false;

        invalidate();
    }

    //--------------------------------------------- 接口部分 ----------------------------------------------//

    /**
     * 当监听到用户手势望下滑,并且内部childview已经滑到顶部时，
     * 反回true,ontouchEvent将收到此拦截信息;
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        int y = (int) ev.getRawY();
        boolean intercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // lastTouchY is refreshed on every move, so the test is per event: a single step
                // of more than 6 px downward with the content at its top takes the gesture from
                // the child.
                int deltaY = y - lastTouchY;
                lastTouchY = y;
                if (deltaY > 6 && isChildAtTop()) {
                    intercept = true;
                }
                break;
        }
        return intercept;
    }

    /**
     * 是否置顶;
     */
    private boolean isChildAtTop() {
        // Only child 1 is inspected. A ListView is at top when position 0 is visible and its first
        // row sits within 3 px of the top padding; a ScrollView when its scroll offset is 0. An
        // empty list, any other child type or no content child gives false.
        int childCount = this.getChildCount();
        boolean stop = false;
        if (childCount > 1) {
            View secondChild = this.getChildAt(1);
            if (secondChild instanceof ListView) {
                ListView listView = (ListView) secondChild;
                View topChild = listView.getChildAt(0);
                if (topChild != null) {
                    stop = Math.abs(topChild.getTop() - listView.getListPaddingTop()) < 3 && listView
                            .getFirstVisiblePosition() == 0;
                }
            } else if (secondChild instanceof ScrollView) {
                ScrollView scllowView = (ScrollView) secondChild;
                stop = scllowView.getScrollY() == 0;
            }
        }
        return stop;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * 设置是否支持下拉刷新
     */
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * 设置刷新监听
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        /**
         * 刷新数据
         */
        void onRefresh(Pull2RefreshView pull2RefreshView);
    }

    private void log(String str) {
        Log.d("Pull2RefreshView", "Pull2RefreshView " + str);
    }

}
