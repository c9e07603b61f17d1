/*
 * Turns raw MotionEvents on a paragraph view into span, block-view or paragraph click events.
 * onTouchEvent feeds a GestureDetector built on first use, whose GestureHandler classifies each
 * gesture at onDown. A HitTestVisitor walk of the bound paragraph looks for the span under the
 * finger; failing that, the paragraph's block view may claim the gesture, and otherwise the
 * paragraph itself owns it. That choice is kept in touchState and touchedSpan, and the later tap
 * and long-press callbacks read it through dispatchTouchEvent to reach the
 * OnSelectedChangedListener or the block view. Until bind supplies a paragraph and renderer,
 * touches are left unhandled.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import app.texas.view.ParagraphDecor;

import com.solvilix.lib.texas.renderer.ParagraphVisitor;
import com.solvilix.lib.texas.renderer.Renderer;
import com.solvilix.lib.texas.renderer.RendererContext;
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler;
import com.solvilix.lib.texas.renderer.TouchEvent;
import com.solvilix.lib.texas.text.Paragraph;

import cursor.LayoutCursor;
import layout.item.LayoutItem;
import layout.item.Line;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParagraphTouchHandler {

  /**
   * Used only to build the GestureDetector on the first touch.
   */
  private final Context context;
  /**
   * Host view: its coordinates frame each TouchEvent, and its width and height are passed to the
   * block view.
   */
  private final View view;

  /**
   * Created together with gestureDetector on the first onTouchEvent and reused afterwards.
   */
  private GestureHandler gestureListener;
  private GestureDetector gestureDetector = null;
  private OnSelectedChangedListener listener;
  /**
   * Set by bind and may be null; while it is null, onDown declines every gesture.
   */
  private SpanTouchEventHandler spanTouchEventHandler;

  private Paragraph paragraph;
  /**
   * Its isTouchEnabled flag gates all touch handling, and it is forwarded to the block view.
   */
  private Renderer rendererContext;

  /**
   * 这里持有当前被按压的SPAN对象
   */
  private LayoutItem touchedSpan = null;
  /**
   * 标识最近一次触屏事件状态
   * {@link #TOUCH_STATE_NONE}, {@link #TOUCH_STATE_ITEM},
   * {@link #TOUCH_STATE_BLOCK}, {@link #TOUCH_STATE_SLAVE}
   */
  private int touchState = 0;
  /**
   * 触屏事件被span拦截处理
   */
  private final static int TOUCH_STATE_ITEM = 1;
  /**
   * 触屏事件被block view拦截处理
   */
  private final static int TOUCH_STATE_BLOCK = 2;

  /*
   * 没有span被按下
   */
  private final static int TOUCH_STATE_NONE = 0;
  /**
   * 触屏事件在段落上下文触发被段落事件处理
   */
  private final static int TOUCH_STATE_SLAVE = 3;

  /**
   * A single visitor is reused by every findSpanAt call and cleared after each walk.
   */
  private final HitTestVisitor hitTestVisitor = new HitTestVisitor();

  public ParagraphTouchHandler(Context context, View view) {
    this.context = context;
    this.view = view;
  }

  /**
   * Delivers a click or long click to the span recorded at onDown. The span handler's onEvent sees
   * the span's tag first, and onSpanSelected is called only if that returns true. A double click,
   * or a missing span, listener or paragraph, yields false.
   */
  private boolean dispatchSpanEvent(MotionEvent event, @OnSelectedChangedListener.EventType int eventType) {
    final LayoutItem lastItem = this.touchedSpan;
    if (lastItem == null || this.listener == null || paragraph == null) {
      return false;
    }
    if (eventType != OnSelectedChangedListener.EventType.CLICK && eventType != OnSelectedChangedListener.EventType.LONG_CLICK) {
      return false;
    }
    final SpanTouchEventHandler.EventType type;
    if (eventType == OnSelectedChangedListener.EventType.CLICK) {
      type = SpanTouchEventHandler.EventType.CLICK;
    } else {
      type = SpanTouchEventHandler.EventType.LONG_CLICK;
    }
    if (!spanTouchEventHandler.onEvent(type, lastItem.getTag())) {
      return false;
    }
    return this.listener.onSpanSelected(TouchEvent.from(view, event), paragraph, eventType, this.touchedSpan);
  }

  /**
   * Only a click reaches the paragraph's block view, which receives the event with the host view's
   * size; other event types or a missing block view return false.
   */
  private boolean dispatchBlockEvent(MotionEvent event, @OnSelectedChangedListener.EventType int eventType) {
    final Paragraph current = this.paragraph;
    if (current == null) {
      return false;
    }
    final ParagraphDecor view = current.getBlockView();
    if (view != null && eventType == OnSelectedChangedListener.EventType.CLICK) {
      return view.onTouch(event, this.paragraph, this.rendererContext, this.view.getWidth(), this.view.getHeight());
    }
    return false;
  }

  /**
   * Fallback for the paragraph itself; its only guard is a registered listener.
   */
  private boolean dispatchParagraphEvent(MotionEvent event, int eventType) {
    if (this.listener == null) {
      return false;
    }
    return this.listener.onParagraphSelected(TouchEvent.from(this.view, event), this.paragraph, eventType);
  }

  /**
   * Routes by the touchState decided in onDown, or forced by onDoubleTap, so a gesture keeps the
   * target it hit on the way down.
   */
  private boolean dispatchTouchEvent(MotionEvent event, @OnSelectedChangedListener.EventType int eventType) {
    if (this.touchState == TOUCH_STATE_ITEM) {
      return dispatchSpanEvent(event, eventType);
    } else if (this.touchState == TOUCH_STATE_BLOCK) {
      return dispatchBlockEvent(event, eventType);
    } else {
      return dispatchParagraphEvent(event, eventType);
    }
  }

  private static void logError(Throwable t) {
    Log.w("TexasParaView", t);
  }

  /**
   * 返回当前坐标所在的SPAN
   *
   * @param x 相对View X 的坐标
   * @param y 相对View Y 的坐标
   * @return 命中的SPAN，没有命中时返回 null
   */
  public LayoutItem findSpanAt(float x, float y) {
    // Requires a bound paragraph, because its layout is read without a null check.
    this.hitTestVisitor.setTouchPoint(x, y);
    // 完全遍历paragraph，找到命中SPAN
    final float targetWidth = this.paragraph.getLayout().getTargetWidth();
    // Slop becomes half the layout's target width and widens each line's vertical band on both
    // sides.
    this.hitTestVisitor.setSlop(targetWidth);
    try {
      this.hitTestVisitor.visit(this.paragraph);
      // The hit span is read before the finally block resets the visitor, so the reset does not
      // null the returned value.
      return hitTestVisitor.getHitSpan();
    } catch (ParagraphVisitor.VisitException e) {
      // A failed walk is logged and treated as no hit.
      logError(e);
    } finally {
      this.hitTestVisitor.reset();
    }
    return null;
  }

  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {
    // Without a bound renderer, or with touch disabled on it, every event is left unhandled.
    if (rendererContext == null || !rendererContext.isTouchEnabled()) {
      return false;
    }
    if (gestureDetector == null) {
      gestureListener = new GestureHandler();
      gestureDetector = new GestureDetector(context, gestureListener);
    }
    // Reapplied on each event so that long-press and double-tap callbacks stay routed to the
    // GestureHandler.
    gestureDetector.setIsLongpressEnabled(true);
    gestureDetector.setOnDoubleTapListener(gestureListener);
    return gestureDetector.onTouchEvent(event);
  }

  public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
    this.listener = listener;
  }

  /**
   * Replaces the target for later gestures; touchState and touchedSpan from an earlier onDown are
   * left as they are.
   */
  public void bind(@NonNull Paragraph paragraph, @NonNull Renderer texasContext,
      @Nullable SpanTouchEventHandler handler) {
    this.paragraph = paragraph;
    this.rendererContext = texasContext;
    this.spanTouchEventHandler = handler;
  }

  /**
   * Hit test over a paragraph's lines and items. Each line records how far the touch lies from its
   * vertical band. Each item whose cursor span covers touchX may become the hit, and items on
   * closer lines win.
   */
  private static class HitTestVisitor extends ParagraphVisitor {
    private LayoutItem hitSpan;
    private float touchX;
    private float touchY;
    private float slop;
    private float leftBound;
    private float rightBound;
    private float lineDistance;
    private float hitDistance;

    @Override
    protected void visitParagraphStart(Paragraph paragraph) {

    }

    @Override
    protected void visitParagraphEnd(Paragraph paragraph) {

    }

    @Override
    protected void visitLine(Line line, float baseline, float yoffset) {
      // 增加触点误差
      final float top = yoffset - line.getHeight();
      this.leftBound = top - slop;
      this.rightBound = yoffset + slop;
      // Distance from the touch to the line's unwidened band, zero inside it. Example: height 40
      // and yoffset 100 give top 60, and touchY 110 gives max(0, max(-50, 10)) = 10.
      this.lineDistance = Math.max(0f, Math.max(top - this.touchY, this.touchY - yoffset));
      // With a slop of 150, the same line accepts touchY from -90 to 250; outside that band the
      // visitor's state is set to 2.
      if (this.leftBound > this.touchY || this.rightBound < this.touchY) {
        // 触点没有命中当前LINE所占高度
        setState(2);
      }
    }

    @Override
    public void visitItem(LayoutItem item, LayoutCursor cursor, LayoutCursor next, @NonNull RendererContext context) {
      // Only x is tested against the item's cursor span; the line check already handled y. A later
      // matching item overwrites an earlier one unless its line lies farther from the touch.
      if (next.left <= touchX && next.right >= touchX && (hitSpan == null || lineDistance <= hitDistance)) {
        // 触点命中当前SPAN
        hitSpan = item;
        // Example: a hit on a line at distance 10 is replaced by a later hit at distance 0 or 10,
        // but kept against one at 30.
        hitDistance = lineDistance;
        setState(1);
      }
    }

    @Override
    protected void visitLineStart(Line line, float baseline, float yoffset) {

    }

    /**
     * Runs after every walk so that no hit, touch point or distance carries into the next
     * findSpanAt.
     */
    public void reset() {
      this.hitSpan = null;
      this.touchY = -1f;
      this.touchX = -1f;
      this.slop = 0f;
      this.rightBound = 0f;
      this.leftBound = 0f;
      this.lineDistance = 0f;
      this.hitDistance = 0f;
    }

    public LayoutItem getHitSpan() {
      return hitSpan;
    }

    public void setSlop(float targetWidth) {
      this.slop = targetWidth / 2;
    }

    public void setTouchPoint(float x, float y) {
      this.touchX = x;
      this.touchY = y;
    }
  }

  /**
   * <p>
   * 目前策略如下:
   * 先通过POINT定位到SPAN,
   * 1）若命中,则处理SPAN点击
   * 2）若没命中，则先交给BLOCK元素处理， BLOCK不处理时再分发段落点击事件
   */
  private class GestureHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * A double tap always goes to the paragraph listener, whatever onDown hit.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
      // 标记当前强制为段落事件
      touchState = TOUCH_STATE_SLAVE;
      return dispatchTouchEvent(e, OnSelectedChangedListener.EventType.DOUBLE_CLICK);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
      // Claims the events that make up a double tap.
      return true;
    }

    /**
     * Classifies the gesture. It clears the previous state and rejects an unbound or empty
     * paragraph. It then tries a span, accepted only if the span handler's onClick returns true
     * for its tag, then the block view, then the paragraph.
     */
    @Override
    public boolean onDown(@NonNull MotionEvent event) {
      touchedSpan = null;
      touchState = TOUCH_STATE_NONE;
      if (paragraph == null || spanTouchEventHandler == null) {
        return false;
      }
      if (paragraph.getLayout().getLineCount() == 0) {
        // 空段落无法处理事件
        return false;
      }
      final float x = event.getX();
      final float y = event.getY();
      final LayoutItem item = findSpanAt(x, y);
      if (item != null) {
        // SPAN能处理该事件时，记录SPAN就绪
        if (spanTouchEventHandler.onClick(item.getTag())) {
          touchedSpan = item;
          // 说明span就绪
          touchState = TOUCH_STATE_ITEM;
        } else {
          // A span was hit but declined, so the gesture is refused instead of falling through to
          // the block view or the paragraph.
          return false;
        }
      } else {
        final ParagraphDecor slave = paragraph.getBlockView();
        // The block view sees the down event here, so it can claim the gesture before any tap is
        // confirmed.
        if (slave != null
            && slave.onTouch(event, paragraph, rendererContext, view.getWidth(), view.getHeight())) {
          // 说明点击事件被BLOCK处理了
          touchState = TOUCH_STATE_BLOCK;
        } else {
          // 这里说明是段落内部的事件， 优先级最低
          touchState = TOUCH_STATE_SLAVE;
        }
      }
      // Every branch that reaches this line has set ITEM, BLOCK or SLAVE, so it returns true.
      return touchState != TOUCH_STATE_NONE;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
      // The dispatch result is dropped because onLongPress returns nothing.
      dispatchTouchEvent(e, OnSelectedChangedListener.EventType.LONG_CLICK);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      // GestureDetector calls this only after ruling out a second tap, so a double tap yields
      // DOUBLE_CLICK rather than two clicks.
      return dispatchTouchEvent(e, OnSelectedChangedListener.EventType.CLICK);
    }

    /**
     * Passes the up event to the block view when it owned the down event; any other bound case
     * reports the tap as handled.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
      if (paragraph == null) {
        return false;
      }
      boolean hasHandled = true;

      final ParagraphDecor slave = paragraph.getBlockView();
      if (touchState == TOUCH_STATE_BLOCK && slave != null) {
        hasHandled = slave.onTouch(event, paragraph, rendererContext, view.getWidth(), view.getHeight());
      }
      return hasHandled;
    }
  }
}
