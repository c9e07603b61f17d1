/*
 * Holds reusable render state. bind fills in the owning line, item and span index, setFlag sets or
 * clears bits in an int mask, and reset returns every field to its default.
 */
package com.solvilix.lib.texas.renderer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import layout.item.LayoutItem;
import layout.item.Line;

/**
 * Holds the layout item being rendered, its owning line, its span index and location flags.
 */
public final class RendererContext {

  public RendererContext() {}

  private int flags = 0;

  private LayoutItem layout;
  private Line owner;
  private int spanIndex;

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  void reset() {
    flags = 0;
    layout = null;
    owner = null;
    spanIndex = 0;
  }

  @NonNull
  public LayoutItem getLayout() {
    return layout;
  }

  /**
   * A convenience method for {@code getLayout().getTag()}.
   */
  @Nullable
  public Object getLayoutData() {
    // Throws NullPointerException before bind or after reset, because layout is null then.
    return layout.getTag();
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public void bind(Line owner, LayoutItem layout, int spanIndex) {
    this.owner = owner;
    this.layout = layout;
    this.spanIndex = spanIndex;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public void setFlag(int flag, boolean cond) {
    // Example: starting each time from 0b101, setFlag(0b100, false) gives 0b001 and setFlag(0b010,
    // true) gives 0b111.
    flags = cond ? (flags | flag) : (flags & ~flag);
  }

  public @interface LocationType {
  }
}
