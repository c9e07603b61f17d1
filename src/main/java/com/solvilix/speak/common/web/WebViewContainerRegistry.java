package com.solvilix.speak.common.web;

import com.solvilix.biz.web.container.BayWebViewContainer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class WebViewContainerRegistry {

  /**
   * volatile with the double check under the class lock makes sure one instance is created and is
   * fully built before other threads see it.
   */
  private static volatile WebViewContainerRegistry INSTANCE;

  public static WebViewContainerRegistry getInstance() {
    if (INSTANCE == null) {
      synchronized (WebViewContainerRegistry.class) {
        if (INSTANCE == null) {
          INSTANCE = new WebViewContainerRegistry();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * Held weakly, so a registered container and its screen can still be collected. No locking, so
   * calls to addContainer are not guarded against concurrent threads.
   */
  private final Set<BayWebViewContainer> containers =
      Collections.newSetFromMap(new WeakHashMap<BayWebViewContainer, Boolean>());

  private WebViewContainerRegistry() {
  }

  public void addContainer(BayWebViewContainer container) {
    containers.add(container);
  }
}
