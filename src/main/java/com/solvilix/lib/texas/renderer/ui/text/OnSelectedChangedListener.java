package com.solvilix.lib.texas.renderer.ui.text;

import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.renderer.TouchEvent;
import com.solvilix.lib.texas.text.Paragraph;

import layout.item.LayoutItem;

/**
 * 针对段落中内容的点击事件监听接口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface OnSelectedChangedListener {

  /**
   * 段落视图被点击
   *
   * @param p         点击时的段落
   * @param eventType 点击类型
   * @return true, if the event has handled
   */
  boolean onParagraphSelected(TouchEvent event, Paragraph p, int eventType);

  /**
   * 段落中SPAN被点击
   *
   * @param p         点击时的段落
   * @param eventType 点击类型
   * @param selected  被选中的span
   * @return true, if the event has handled
   */
  boolean onSpanSelected(TouchEvent event, Paragraph p, @EventType int eventType, LayoutItem selected);


  /**
   * Values are 1 to 3, so 0 is never a valid event type and can mark an unset value.
   */
  @IntDef({EventType.CLICK, EventType.LONG_CLICK, EventType.DOUBLE_CLICK})
  public @interface EventType {
    /** 单击 */
    int CLICK = 1;
    /** 长按 */
    int LONG_CLICK = 2;
    /** 双击 */
    int DOUBLE_CLICK = 3;
  }
}
