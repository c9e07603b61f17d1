/*
 * Builds a horizontal one-item-per-page pager from a FrameLayout holding a RecyclerView and a
 * clickable overlay stacked above it. setCurrentItem checks the position against the adapter and
 * asks the RecyclerView to scroll, which reaches PageLayoutManager.smoothScrollToPosition. When
 * scrolling is disabled, that method shows the overlay so touches are swallowed, and
 * canScrollHorizontally still allows the programmatic scroll while the overlay is up.
 * PageScrollListener hides the overlay once scrolling goes idle on a fully visible item. The inner
 * classes share the outer fields, and layoutManager is only assigned inside the ViewPagerImpl
 * constructor during initViews.
 */
package com.solvilix.ui.cview.vp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.lib.anr.mt.MethodTrace;
import logging.Logger;

/**
 * Wraps a {@link RecyclerView} to support
 * {@link ViewPager#setScrollEnable(boolean)}.
 */
public class ViewPager extends FrameLayout {

  /**
   * Added after the RecyclerView, so it is drawn above it and gets touches first.
   */
  private View blockerView;
  private RecyclerView recyclerView;
  /**
   * Assigned by the ViewPagerImpl constructor, so getCurrentItem needs construction to have
   * finished.
   */
  private LinearLayoutManager layoutManager;

  /**
   * Read on each canScrollHorizontally and smoothScrollToPosition call; changing it does not touch
   * an overlay that is already visible.
   */
  private boolean scrollEnabled = true;

  private static void log(String msg) {
    MethodTrace.enter(50492);
    Logger.log("BayViewPager", msg);
    MethodTrace.exit(50492);
  }

  public ViewPager(Context context) {
    this(context, null);
    MethodTrace.enter(50479);
    MethodTrace.exit(50479);
  }

  public ViewPager(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    MethodTrace.enter(50480);
    MethodTrace.exit(50480);
  }

  /**
   * The one- and two-argument constructors chain here, so every instance builds its children once.
   */
  public ViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodTrace.enter(50481);
    initViews(context);
    MethodTrace.exit(50481);
  }

  /**
   * Each field is assigned before its addView call, because the overridden addView rejects any
   * child that is not already one of these two fields.
   */
  private void initViews(Context context) {
    MethodTrace.enter(50482);
    recyclerView = new ViewPagerImpl(context);
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    addView(recyclerView, lp);

    // Transparent overlay that swallows touches while a programmatic scroll runs
    blockerView = new View(context);
    // Being clickable makes the overlay consume touches; GONE keeps it out of touch handling until
    // a locked scroll starts.
    blockerView.setClickable(true);
    blockerView.setVisibility(GONE);
    addView(
        blockerView,
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    MethodTrace.exit(50482);
  }

  private void showBlocker() {
    MethodTrace.enter(50488);
    blockerView.setVisibility(VISIBLE);
    MethodTrace.exit(50488);
  }

  private void hideBlocker() {
    MethodTrace.enter(50489);
    blockerView.setVisibility(GONE);
    MethodTrace.exit(50489);
  }

  @Override
  public final void addView(View child, int index, ViewGroup.LayoutParams params) {
    MethodTrace.enter(50483);
    // ViewGroup's other addView overloads funnel into this one, so only the two internal children
    // are ever accepted, including children from inflated layouts.
    if (child == recyclerView || child == blockerView) {
      super.addView(child, index, params);
    } else {
      // Exit is recorded before throwing so the trace stays paired on the failure path.
      MethodTrace.exit(50483);
      throw new IllegalArgumentException("ViewPager do not support" + " addView");
    }
    MethodTrace.exit(50483);
  }

  public void setOnPageChangeListener(OnPageChangeListener listener) {
    MethodTrace.enter(50484);
    MethodTrace.exit(50484);
  }

  public int getCurrentItem() {
    MethodTrace.enter(50485);
    // Returns NO_POSITION (-1) when no page is fully on screen, for example midway between two
    // pages.
    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
    log("get current item: " + position);
    MethodTrace.exit(50485);
    return position;
  }

  public void setCurrentItem(int position) {
    MethodTrace.enter(50486);
    log("set current item: " + position);
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (adapter == null) {
      log("adapter is null");
      MethodTrace.exit(50486);
      return;
    }
    // With 5 items, 0 to 4 scroll and 5 throws; with an empty adapter every position throws.
    if (position < 0 || position >= adapter.getItemCount()) {
      log("position out of range");
      MethodTrace.exit(50486);
      throw new IllegalArgumentException("position out of range");
    }
    // Routed to PageLayoutManager.smoothScrollToPosition, which may show the overlay first.
    recyclerView.smoothScrollToPosition(position);
    MethodTrace.exit(50486);
  }

  public void setScrollEnable(boolean enable) {
    MethodTrace.enter(50487);
    log("set scroll enable: " + enable);
    scrollEnabled = enable;
    MethodTrace.exit(50487);
  }

  public void setAdapter(RecyclerView.Adapter<?> adapter) {
    MethodTrace.enter(50490);
    recyclerView.setAdapter(adapter);
    MethodTrace.exit(50490);
  }

  public interface OnPageChangeListener {
  }

  private class ViewPagerImpl extends RecyclerView {

    public ViewPagerImpl(Context context) {
      super(context);
      MethodTrace.enter(50470);
      setNestedScrollingEnabled(false);

      layoutManager = new PageLayoutManager(context);
      setLayoutManager(layoutManager);
      // Snaps user drags and flings so one page ends up settled in place.
      new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(this);

      addOnScrollListener(new PageScrollListener());
      MethodTrace.exit(50470);
    }
  }

  private class PageLayoutManager extends LinearLayoutManager {

    public PageLayoutManager(Context context) {
      super(context);
      MethodTrace.enter(50471);
      setOrientation(HORIZONTAL);
      MethodTrace.exit(50471);
    }

    @Override
    public boolean canScrollHorizontally() {
      MethodTrace.enter(50472);
      log("canScrollHorizontally");
      // With scrolling disabled and the overlay GONE this is false, so drags do nothing; after
      // setCurrentItem shows the overlay it becomes true, so the scroller can move while touches
      // still hit the overlay.
      boolean result = scrollEnabled || blockerView.getVisibility() == VISIBLE;
      MethodTrace.exit(50472);
      return result;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
        final int position) {
      MethodTrace.enter(50473);
      // When scrolling is enabled no overlay is shown, so the user can interrupt the scroll by
      // touch.
      if (!scrollEnabled) {
        showBlocker();
      }
      RecyclerView.SmoothScroller smoothScroller =
          new PageSmoothScroller(recyclerView.getContext());
      smoothScroller.setTargetPosition(position);
      startSmoothScroll(smoothScroller);
      MethodTrace.exit(50473);
    }
  }

  private class PageSmoothScroller extends LinearSmoothScroller {

    public PageSmoothScroller(Context context) {
      super(context);
      MethodTrace.enter(50477);
      MethodTrace.exit(50477);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
        int snapPreference) {
      MethodTrace.enter(50478);
      log("calculate dt to fit");
      // Align the center of the view with the center of the box
      int result =
          boxStart + ((boxEnd - boxStart) / 2) - (viewStart + ((viewEnd - viewStart) / 2));
      MethodTrace.exit(50478);
      return result;
    }
  }

  private class PageScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Starts at 0 to match the first page and changes only when scrolling settles on a different
     * page.
     */
    private int currentPosition = 0;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      MethodTrace.enter(50475);
      super.onScrollStateChanged(recyclerView, newState);
      log("scroll state changed: " + newState);

      // Dragging and settling states are ignored; only idle updates state.
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        int position = getCurrentItem();
        // Idle with no fully visible page gives NO_POSITION, so nothing is updated.
        if (position == RecyclerView.NO_POSITION) {
          log("not idle");
          MethodTrace.exit(50475);
          return;
        }

        // Hidden whenever it is visible, even if scrolling was re-enabled while the scroll ran.
        if (blockerView.getVisibility() == VISIBLE) {
          hideBlocker();
        }

        if (position != currentPosition) {
          log("position changed: " + position);
          currentPosition = position;
        } else {
          log("position unchanged");
          MethodTrace.exit(50475);
          return;
        }
      }
      MethodTrace.exit(50475);
    }
  }
}
