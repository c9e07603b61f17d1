/*
 * Combines a scroll listener, which reports when dragging starts, with a touch override, which on
 * each finger lift measures how much of one item shows to choose a settle position. It keeps its
 * own LinearLayoutManager reference, set through setLayoutManager, and reuses one Rect across
 * releases.
 */
package com.solvilix.biz.role.play.study.learning.civew;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * 基于RecyclerView - LinearLayoutManager 实现的垂直列表
 * 此视图会在手指抬起时，根据当前可见的Item情况，通知外部应定位到的Item
 */
public class LearningRecyclerView extends RecyclerView {

  public interface ScrollCallback {
    /**
     * 用户开始拖动列表时回调
     */
    void onScrollIdle();

    /**
     * 手指抬起时，通知外部当前应定位的节点位置
     *
     * @param position 节点位置
     */
    void onItemSettled(int position);
  }

  /**
   * Reused on each finger lift so measuring visibility does not allocate.
   */
  private Rect visibleRect;
  private LinearLayoutManager layoutManager;
  private ScrollCallback callback;

  public LearningRecyclerView(Context context) {
    this(context, null);
    MethodTrace.enter(16696);
    MethodTrace.exit(16696);
  }

  public LearningRecyclerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    MethodTrace.enter(16697);
    MethodTrace.exit(16697);
  }

  public LearningRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    MethodTrace.enter(16698);
    visibleRect = new Rect();
    setupScrollListener();
    MethodTrace.exit(16698);
  }

  private void setupScrollListener() {
    MethodTrace.enter(16699);
    addOnScrollListener(new RecyclerView.OnScrollListener() {
      {
        MethodTrace.enter(16692);
        MethodTrace.exit(16692);
      }

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        MethodTrace.enter(16693);
        // Without a linear layout manager or a callback, scroll state changes are ignored.
        if (LearningRecyclerView.this.layoutManager == null ||
            LearningRecyclerView.this.callback == null) {
          MethodTrace.exit(16693);
          return;
        }
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          LearningRecyclerView.this.callback.onScrollIdle();
        }
        MethodTrace.exit(16693);
      }
    });
    MethodTrace.exit(16699);
  }

  @Override public boolean onTouchEvent(MotionEvent e) {
    MethodTrace.enter(16700);
    // The base class handles the event first and its result is returned unchanged; the settle
    // check only adds a callback.
    boolean result = super.onTouchEvent(e);

    if (e.getAction() == MotionEvent.ACTION_UP) {
      int first = layoutManager.findFirstVisibleItemPosition();
      // A negative first position means no item is visible, such as with an empty adapter, so
      // nothing is reported.
      if (first < 0) {
        MethodTrace.exit(16700);
        return result;
      }
      // 非首项时以其后一项的可见高度作判断
      int position = first != 0 ? first + 1 : first;
      View firstView = layoutManager.findViewByPosition(position);
      if (firstView == null) {
        MethodTrace.exit(16700);
        return result;
      }
      firstView.getLocalVisibleRect(visibleRect);
      int visibleHeight = visibleRect.height();
      int preRatio = firstView.getMeasuredHeight() / 2;
      // If under half of the checked item shows, the next item is reported. Example: first visible
      // 3 checks item 4; with a measured height of 200 and 80 pixels visible, 80 < 100, so
      // position 5 is reported. If first is 0 and item 0 shows 150 of 200, position 0 is reported.
      int nextPosition = visibleHeight < preRatio ? position + 1 : position;
      callback.onItemSettled(nextPosition);
    }
    MethodTrace.exit(16700);
    return result;
  }

  public void setCallback(ScrollCallback callback) {
    MethodTrace.enter(16702);
    this.callback = callback;
    MethodTrace.exit(16702);
  }

  @Override
  public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
    MethodTrace.enter(16701);
    super.setLayoutManager(layout);
    // Only a LinearLayoutManager is kept, since the touch check needs its first-visible query; any
    // other manager, or null, clears the reference.
    if (layout instanceof LinearLayoutManager) {
      this.layoutManager = (LinearLayoutManager) layout;
    } else {
      this.layoutManager = null;
    }
    MethodTrace.exit(16701);
  }
}
