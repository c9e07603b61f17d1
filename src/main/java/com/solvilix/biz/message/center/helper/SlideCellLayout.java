/*
 * Reveals a row of menu buttons behind a content view by translating that view left under a
 * horizontal drag. onInterceptTouchEvent takes the gesture from children once a mostly horizontal
 * move passes the touch slop, onTouchEvent feeds frame deltas to scrollBy, and on release settle
 * picks open or closed and animateTo eases offset there. setOffset is the one place that moves the
 * content and shows or hides the menu. Menu taps go through handleItemClick, which may first
 * select an item to show its label. Opened rows register with SlideCellTracker, and a new touch on
 * a row closes the other registered rows. No gesture is handled until setMenuItems supplies items.
 */
package com.solvilix.biz.message.center.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑划出菜单的通用 layout，内含平滑动画、多项菜单、过度滑动橡皮筋效果。
 *
 * <p>布局约定：
 *
 * <pre>
 * &lt;SlideCellLayout&gt;
 *   &lt;... menu 自动创建 ...&gt;
 *   &lt;View&gt; // 最后一个子 View 作为内容
 * &lt;/SlideCellLayout&gt;
 * </pre>
 *
 * <p>菜单项通过 {@link #setMenuItems(List)} 动态设置，每项可有不同颜色和宽度。
 */
public class SlideCellLayout extends FrameLayout {

  /** 菜单项数据 */
  public static class MenuItem {
    public final String title;
    public final int color;
    /**
     * Width in pixels while all items show, cast to int for layout; the full menu opens to the sum
     * of these.
     */
    public final float collapsedWidth;
    /**
     * Pixel size, applied with COMPLEX_UNIT_PX.
     */
    public final float textSize;
    public final MenuItemAction action;
    /**
     * Optional confirmation text: when set, the first tap selects the item and shows this, and a
     * second tap on it runs action.
     */
    public String label;
    /**
     * Width in pixels of the item while selected; zero or less falls back to the full menu width.
     */
    public float expandedWidth;

    public MenuItem(String title, int color, float collapsedWidth, float textSize, MenuItemAction action) {
      this.title = title;
      this.color = color;
      this.collapsedWidth = collapsedWidth;
      this.textSize = textSize;
      this.action = action;
    }

    /**
     * 设置选中状态的提示文字和宽度。
     */
    public MenuItem setLabel(String label, float expandedWidth) {
      this.label = label;
      this.expandedWidth = expandedWidth;
      return this;
    }
  }

  /** Decelerate interpolator — quick start, gentle deceleration. */
  private static final Interpolator DECELERATE_INTERPOLATOR =
      t -> {
        // Computes 1 - (t - 1)^4: t = 0 gives 0, t = 0.5 gives 0.9375 and t = 1 gives 1, so most
        // of the move happens in the first half.
        t -= 1f;
        return 1f - t * t * t * t;
      };

  /**
   * Parallel to menuItems: entry i is the TextView built for item i in setMenuItems.
   */
  private final List<TextView> menuViews = new ArrayList<>();
  private final List<MenuItem> menuItems = new ArrayList<>();
  /**
   * Scaled touch slop in pixels; horizontal movement must exceed it before a drag starts.
   */
  private int touchSlop;
  /**
   * Touch-down position, used for the total-movement tests that start a drag.
   */
  private float downX;
  private float downY;
  /**
   * X of the previous event, so each move scrolls by the frame delta rather than the total.
   */
  private float lastX;

  /** Width of the menu area. */
  private float menuTotalWidth = 0f;

  /**
   * Built by setMenuItems and added at child index 0, so it sits under the content view.
   */
  private LinearLayout menuLayout;
  private View contentView;
  /**
   * Content translationX in pixels: 0 is closed, negative uncovers the menu, and scrollBy keeps it
   * within the range from -(effective width + 100) to 0.
   */
  private float offset = 0f;
  /**
   * Set once a horizontal drag is recognised, cleared on each ACTION_DOWN.
   */
  private boolean dragging;
  private ValueAnimator offsetAnimator;
  /**
   * Obtained lazily for a gesture and recycled on up or cancel.
   */
  private VelocityTracker velocityTracker;

  /** 动画进行中，忽略菜单点击 */
  private boolean animating = false;

  /** -1 = 未选中，>=0 = 选中的菜单项索引 */
  private int selectedIndex = -1;

  /** Corner radii [TL_x, TL_y, TR_x, TR_y, BR_x, BR_y, BL_x, BL_y] for clip. null = no clip. */
  private float[] cornerRadii;

  /**
   * Rounded clip built lazily in dispatchDraw and nulled when radii or size change, so it is
   * rebuilt.
   */
  private Path clipPath;

  public SlideCellLayout(@NonNull Context context) {
    this(context, null);
  }

  public SlideCellLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlideCellLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  // === 公开 API ===

  /** 闭合菜单 */
  public void close() {
    closeMenu();
  }

  /**
   * 重置为初始状态，取消所有动画和拖动，恢复菜单文字，内容归位。
   */
  public void reset() {
    // Stops a running animator first so it cannot move the content after the jump back to closed.
    cancelAnimation();
    selectedIndex = -1;
    restoreItemLabels();
    setOffset(0f);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (getChildCount() > 0) {
      // The menu is inserted at index 0 later, so the content view stays the last child.
      contentView = getChildAt(getChildCount() - 1);
    }
  }

  // === 手势拦截（父容器阻止滑动） ===

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Without menu items, children get every touch and the row never slides.
    if (menuItems.isEmpty()) {
      return false;
    }

    int action = ev.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // ViewGroup offers ACTION_DOWN here before anything else, so downX, downY and lastX are
        // set before onTouchEvent sees a move.
        downX = lastX = ev.getX();
        downY = ev.getY();
        dragging = false;
        // Stops a settle animation so the new drag continues from the current offset.
        cancelAnimation();
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        // 拖动当前行前，关闭其他行的菜单
        SlideCellTracker.getInstance().closeOthers(this);

        // With the menu open, a down on the visible content is taken from the children so the tap
        // reaches onTouchEvent, which closes the menu or clears the selection.
        if (isMenuOpen() && isTouchOnContent(ev)) {
          return true;
        }
        return false;

      case MotionEvent.ACTION_MOVE:
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);

        float totalDx = ev.getX() - downX;
        float totalDy = ev.getY() - downY;

        // Takes the drag when horizontal movement passes the slop and exceeds 1.5 times the
        // vertical, and on a closed row only for leftward moves; with slop 8, dx -20 and dy 10
        // qualify, while dy 14 fails because 20 is not above 21.
        if (!dragging
            && Math.abs(totalDx) > touchSlop
            && Math.abs(totalDx) > Math.abs(totalDy) * 1.5f
            && (isMenuOpen() || totalDx < 0)) {
          dragging = true;
          // 阻止父容器拦截（关键！）
          getParent().requestDisallowInterceptTouchEvent(true);
          return true;
        }
        return false;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        recycleVelocityTracker();
        return false;
    }
    return false;
  }

  // === 触摸处理 ===

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (menuItems.isEmpty()) {
      return false;
    }

    ensureVelocityTracker();
    velocityTracker.addMovement(ev);

    int action = ev.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // Claiming the down keeps the rest of the gesture coming here when no child consumed it.
        return true;

      case MotionEvent.ACTION_MOVE:
        // The first move measures from the lastX recorded at the down.
        float frameDx = ev.getX() - lastX;
        lastX = ev.getX();

        if (!dragging) {
          float totalDx = ev.getX() - downX;
          float totalDy = ev.getY() - downY;
          // Same test as in onInterceptTouchEvent without the direction rule; a rightward drag on
          // a closed row is still held at 0 by scrollBy.
          if (Math.abs(totalDx) > touchSlop && Math.abs(totalDx) > Math.abs(totalDy) * 1.5f) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
          }
        }

        if (dragging) {
          scrollBy(frameDx);
        }
        return true;

      case MotionEvent.ACTION_UP:
        if (dragging) {
          // Units of 1000 give pixels per second; a negative value means a leftward fling.
          velocityTracker.computeCurrentVelocity(1000);
          float velocityX = velocityTracker.getXVelocity();
          settle(velocityX);
        } else if (isMenuOpen()) {
          // 如果有已选中的菜单项，单次点击重置；否则点击内容区闭合
          if (selectedIndex >= 0) {
            resetSelection();
          } else {
            closeMenu();
          }
        }
        recycleVelocityTracker();
        return true;

      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          // A cancel carries no velocity, so settle decides by revealed width alone.
          settle(0f);
        }
        recycleVelocityTracker();
        return true;
    }
    return false;
  }

  // === 滚动 & 衰减（橡皮筋 & 过度滑动） ===

  private void scrollBy(float dx) {
    float newOffset = offset + dx;

    // 不允许内容向右越界（offset > 0）
    if (newOffset > 0) {
      newOffset = 0;
    }

    float maxW = getEffectiveMaxWidth();

    // Past the effective width the excess is cut to a ninth and the total capped 100 px beyond it:
    // with maxW 200, newOffset -290 has excess 90 and becomes -210, and the cap of -300 applies
    // once the excess exceeds 900.
    float dragDistance = -newOffset;
    if (dragDistance > maxW) {
      float overscroll = dragDistance - maxW;
      newOffset = -(maxW + overscroll / 9f);
      float maxOverscrollDistance = 100f;
      if (-newOffset > maxW + maxOverscrollDistance) {
        newOffset = -(maxW + maxOverscrollDistance);
      }
    }

    setOffset(newOffset);
  }

  private void setOffset(float value) {
    offset = value;
    if (contentView != null) {
      contentView.setTranslationX(value);
    }
    if (menuLayout != null) {
      // Hidden within 1 px of closed, the bound isMenuOpen uses, so an INVISIBLE menu neither
      // draws nor takes taps.
      menuLayout.setVisibility(value < -1f ? VISIBLE : INVISIBLE);
    }
  }

  /**
   * 获取当前菜单展开的最大宽度。
   * 选中某项时用该项宽度，未选中用全部折叠之和。
   */
  private float getEffectiveMaxWidth() {
    if (selectedIndex >= 0) {
      MenuItem item = menuItems.get(selectedIndex);
      // With collapsed widths 80 and 100 this gives 180, also for a selected item without
      // expandedWidth.
      float w = item.expandedWidth > 0 ? item.expandedWidth : menuTotalWidth;
      return w;
    }
    return menuTotalWidth;
  }

  // === 动画方法 ===

  private void animateTo(float targetOffset) {
    cancelAnimation();

    float distance = Math.abs(offset - targetOffset);
    // Moves under 1 px jump without an animator, so animating stays false for them.
    if (distance < 1f) {
      setOffset(targetOffset);
      return;
    }

    animating = true;
    offsetAnimator = ValueAnimator.ofFloat(offset, targetOffset);
    // 400 ms with the quartic ease-out defined above.
    offsetAnimator.setDuration(400);
    offsetAnimator.setInterpolator(DECELERATE_INTERPOLATOR);
    offsetAnimator.addUpdateListener(this::onOffsetUpdate);
    offsetAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            animating = false;
          }

          @Override
          public void onAnimationCancel(Animator animation) {
            animating = false;
          }
        });
    offsetAnimator.start();
  }

  private void cancelAnimation() {
    if (offsetAnimator != null && offsetAnimator.isRunning()) {
      offsetAnimator.cancel();
    }
    // Cleared even when the animator already finished, so a stale one is never reused.
    offsetAnimator = null;
  }

  private void onOffsetUpdate(@NonNull ValueAnimator animator) {
    float value = (float) animator.getAnimatedValue();
    setOffset(value);
  }

  /** 闭合菜单 */
  private void closeMenu() {
    // Clearing selection and labels first lets the full menu show while the row slides closed.
    selectedIndex = -1;
    restoreItemLabels();
    animateTo(0f);
  }

  private void openMenu() {
    // 登记为已打开的行
    SlideCellTracker.getInstance().register(this);
    // Targets the selected item's width when there is one, otherwise the full menu.
    float maxW = getEffectiveMaxWidth();
    animateTo(-maxW);
  }

  /** 选中某项菜单：只显示该项，并切换为提示文字 */
  private void selectItem(int index) {
    selectedIndex = index;
    MenuItem item = menuItems.get(index);
    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

    for (int i = 0; i < menuViews.size(); i++) {
      // GONE for the others lets the LinearLayout give the strip to the chosen item alone.
      menuViews.get(i).setVisibility(i == index ? VISIBLE : GONE);
    }

    TextView tv = menuViews.get(index);
    tv.setText(item.label);
    // The view is widened to the same width the content then animates to, so exactly that item is
    // uncovered.
    float w = item.expandedWidth > 0 ? item.expandedWidth : menuTotalWidth;
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
    lp.width = (int) w;
    tv.setLayoutParams(lp);

    animateTo(-w);
  }

  /** 恢复所有菜单项的原始标题和宽度 */
  private void restoreItemLabels() {
    // Makes every item visible again with its title and collapsed width.
    for (int i = 0; i < menuViews.size() && i < menuItems.size(); i++) {
      MenuItem item = menuItems.get(i);
      TextView tv = menuViews.get(i);
      tv.setVisibility(VISIBLE);
      tv.setText(item.title);
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
      lp.width = (int) item.collapsedWidth;
      tv.setLayoutParams(lp);
    }
  }

  /** 取消选中：恢复全部菜单项并展开到完整菜单宽度 */
  private void resetSelection() {
    // A no-op without a selection, so it never reopens a closed menu.
    if (selectedIndex < 0) return;
    selectedIndex = -1;
    restoreItemLabels();
    // Stays open, returning to the full menu width.
    animateTo(-menuTotalWidth);
  }

  private void settle(float velocityX) {
    // Any leftward velocity opens, however slow; zero or rightward falls to the position test.
    if (velocityX < 0) {
      openMenu();
      return;
    }

    float maxW = getEffectiveMaxWidth();
    float revealedWidth = -offset;
    // Opens once a quarter of the width shows: with maxW 200, 49 px revealed closes and 50 px
    // opens.
    if (revealedWidth < maxW * 0.25f) {
      closeMenu();
    } else {
      openMenu();
    }
  }

  // === 工具方法 ===

  private void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  private void recycleVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  /** 外部查询：菜单是否已打开 */
  public boolean isMenuOpen() {
    // The 1 px margin counts offsets just below 0 as closed; setOffset uses the same bound.
    return offset < -1f;
  }

  /** 判断触摸点是否在内容区域内（菜单未展开的部分） */
  private boolean isTouchOnContent(MotionEvent ev) {
    float localX = ev.getX();
    // The visible content spans x from 0 to width + offset: width 1080 and offset -200 make any x
    // below 880 content.
    return localX < getWidth() + offset;
  }

  /** 屏幕坐标是否落在已展开的菜单区域内 */
  public boolean isPointInMenu(float rawX, float rawY) {
    if (!isMenuOpen()) {
      return false;
    }
    int[] location = new int[2];
    // Converts the raw screen position into this view's coordinates.
    getLocationOnScreen(location);
    float localX = rawX - location[0];
    float localY = rawY - location[1];
    // A hit needs the point vertically inside the row and horizontally within the uncovered strip
    // from width + offset to width.
    return !(localY < 0)
        && !(localY > getHeight())
        && localX >= getWidth() + offset
        && localX <= getWidth();
  }

  // === 点击菜单（由 onClick 处理） ===

  @SensorsDataInstrumented
  private void onItemClicked(int index, View view) {
    // Runs the item logic, then reports the click to the Sensors Data auto-track helper.
    handleItemClick(index);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  private void handleItemClick(int index) {
    // Ignored mid-animation and for indexes outside menuItems.
    if (animating) return;
    if (index < 0 || index >= menuItems.size()) return;

    MenuItem item = menuItems.get(index);
    // A labelled item needs two taps: the first selects it, a second on the same item runs action.
    if (item.label != null && selectedIndex != index) {
      selectItem(index);
    } else {
      // 无提示文字或已选中再次点击：执行动作并关闭
      if (item.action != null) {
        // The action runs before closeMenu; an item with a null action leaves the menu as it is.
        item.action.run();
        closeMenu();
      }
    }
  }

  // === 动态菜单设置 ===

  /** 菜单项动作点击回调 */
  public interface MenuItemAction {
    void run();
  }

  public void setMenuItems(@Nullable List<MenuItem> items) {
    // Rebuilds from scratch: old views go, selection clears and the row snaps closed before the
    // new items are read.
    if (menuLayout != null) {
      removeView(menuLayout);
      menuLayout = null;
    }

    menuViews.clear();
    menuItems.clear();
    selectedIndex = -1;
    menuTotalWidth = 0f;
    setOffset(0f);

    // Null or empty leaves no menu, which turns off both touch handlers.
    if (items == null || items.isEmpty()) {
      return;
    }

    menuItems.addAll(items);

    menuLayout = new LinearLayout(getContext());
    menuLayout.setOrientation(LinearLayout.HORIZONTAL);
    menuLayout.setGravity(Gravity.CENTER_VERTICAL);

    for (int i = 0; i < items.size(); i++) {
      MenuItem item = items.get(i);
      // Widths 96.5 and 120 sum to 216.5, while the views themselves get 96 and 120 px after the
      // int cast.
      menuTotalWidth += item.collapsedWidth;

      TextView tv = new TextView(getContext());
      tv.setText(item.title);
      tv.setTextColor(0xFFFFFFFF);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
      tv.setTypeface(Typeface.DEFAULT_BOLD);
      tv.setBackgroundColor(item.color);
      tv.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams lp =
          new LinearLayout.LayoutParams((int) item.collapsedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
      tv.setLayoutParams(lp);
      // A copy per iteration, since the lambda needs an effectively final index.
      int index = i;
      tv.setOnClickListener(v -> onItemClicked(index, v));
      menuLayout.addView(tv);
      menuViews.add(tv);
    }

    FrameLayout.LayoutParams menuLp =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.END);
    menuLayout.setVisibility(INVISIBLE);
    // Index 0 draws the menu beneath the content, and Gravity.END pins it to the right edge it is
    // uncovered from.
    addView(menuLayout, 0, menuLp);
  }

  /**
   * Set corner radii for clipping the layout.
   * Order: [TL_x, TL_y, TR_x, TR_y, BR_x, BR_y, BL_x, BL_y] (px)
   */
  public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
    // Each corner uses one radius for both x and y.
    this.cornerRadii = new float[] {
        topLeft, topLeft, topRight, topRight,
        bottomRight, bottomRight, bottomLeft, bottomLeft
    };
    // Dropped so dispatchDraw rebuilds the path with the new radii.
    clipPath = null;
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The path depends on size, so it is rebuilt on the next draw.
    clipPath = null;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (cornerRadii != null) {
      if (clipPath == null) {
        clipPath = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
      }
      // Clips the children, menu and content alike; the layout's own background is drawn before
      // dispatchDraw and stays unclipped.
      canvas.save();
      canvas.clipPath(clipPath);
      super.dispatchDraw(canvas);
      canvas.restore();
    } else {
      super.dispatchDraw(canvas);
    }
  }
}
