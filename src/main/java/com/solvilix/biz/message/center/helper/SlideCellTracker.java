/*
 * Holds weak references to rows that opened through register, so a tracked row can still be
 * garbage collected, and closes or queries them as a group. closeOthers and closeAll close rows
 * and drop them from the list, while hasOpenMenu and isTouchInOpenMenu only read their state.
 * closeOthers, hasOpenMenu and isTouchInOpenMenu also drop references whose row has been collected
 * as they iterate.
 */
package com.solvilix.biz.message.center.helper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 全局单例：管理一个列表中所有打开的滑动行。 */
public final class SlideCellTracker {

  private static final SlideCellTracker INSTANCE = new SlideCellTracker();

  /**
   * A row that closes by itself stays listed; only closeOthers and closeAll remove live entries.
   */
  private final List<WeakReference<SlideCellLayout>> openLayouts = new ArrayList<>();

  private SlideCellTracker() {}

  public static SlideCellTracker getInstance() {
    return INSTANCE;
  }

  /** 关闭所有其他已打开的行。 */
  public void closeOthers(SlideCellLayout except) {
    Iterator<WeakReference<SlideCellLayout>> it = openLayouts.iterator();
    while (it.hasNext()) {
      SlideCellLayout layout = it.next().get();
      if (layout == null) {
        it.remove();
        continue;
      }
      // The excepted row stays listed even while its menu is open.
      if (layout != except) {
        layout.close();
        it.remove();
      }
    }
  }

  /** 关闭全部，清空列表。 */
  public void closeAll() {
    for (WeakReference<SlideCellLayout> ref : openLayouts) {
      SlideCellLayout l = ref.get();
      if (l != null) l.close();
    }
    openLayouts.clear();
  }

  /** 注册一个已打开的行。 */
  public void register(SlideCellLayout layout) {
    for (WeakReference<SlideCellLayout> ref : openLayouts) {
      // The identity check keeps one entry per row when it opens again.
      if (ref.get() == layout) return;
    }
    openLayouts.add(new WeakReference<>(layout));
  }

  /** 是否有任意一行的菜单处于展开状态。 */
  public boolean hasOpenMenu() {
    Iterator<WeakReference<SlideCellLayout>> it = openLayouts.iterator();
    while (it.hasNext()) {
      SlideCellLayout l = it.next().get();
      if (l == null) {
        it.remove();
        continue;
      }
      if (l.isMenuOpen()) return true;
    }
    return false;
  }

  /** 触摸点是否在任意一个打开的菜单按钮区域内。 */
  public boolean isTouchInOpenMenu(float rawX, float rawY) {
    Iterator<WeakReference<SlideCellLayout>> it = openLayouts.iterator();
    while (it.hasNext()) {
      SlideCellLayout l = it.next().get();
      if (l == null) {
        it.remove();
        continue;
      }
      if (l.isPointInMenu(rawX, rawY)) return true;
    }
    return false;
  }
}
