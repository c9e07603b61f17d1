package com.solvilix.lib.texas.renderer;

import androidx.annotation.Nullable;

/**
 * Callback for touch-related span events.
 */
public interface SpanTouchEventHandler {
  boolean onClick(@Nullable Object data);
  /**
   * Both arguments may be null; each method returns a boolean result to the caller.
   */
  boolean onLongClick(@Nullable Object data1, @Nullable Object data2);
  /** A click goes to onClick, a long click to onLongClick with no second span. */
  default boolean onEvent(EventType t, @Nullable Object data) {
    return t == EventType.CLICK ? onClick(data) : onLongClick(data, null);
  }
  boolean onTouchMove(@Nullable Object data, @Nullable Object e);

  enum EventType {
    CLICK, LONG_CLICK
  }
}
