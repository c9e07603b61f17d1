package com.solvilix.speak.common.web;

import com.solvilix.biz.web.container.BayWebViewContainer;

import java.util.ArrayList;
import java.util.List;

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
   * A plain ArrayList with no locking, so calls to addContainer are not guarded against concurrent
   * threads.
   */
  private final List<BayWebViewContainer> containers = new ArrayList<>();

  private WebViewContainerRegistry() {
  }

  public void addContainer(BayWebViewContainer container) {
    containers.add(container);
  }
}
