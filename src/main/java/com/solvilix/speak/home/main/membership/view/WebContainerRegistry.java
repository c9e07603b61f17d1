/*
 * Process-wide singleton holding a list of web view containers that callers add through
 * addContainer. getInstance uses double-checked locking on a volatile field, so one registry is
 * created even when several threads call it at once.
 */
package com.solvilix.speak.home.main.membership.view;

import com.solvilix.biz.web.container.BayWebViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * webcontainer registry
 */
public class WebContainerRegistry {

    private WebContainerRegistry() {
    }

    public static WebContainerRegistry getInstance() {
        if (instance == null) {
            synchronized (WebContainerRegistry.class) {
                if (instance == null) {
                    instance = new WebContainerRegistry();
                }
            }
        }
        return instance;
    }


    private final List<BayWebViewContainer> containers = new ArrayList<>();

    public void addContainer(BayWebViewContainer c) {
        containers.add(c);
    }

    /**
     * volatile makes the fully built registry visible to threads that skip the synchronized block.
     */
    private static volatile WebContainerRegistry instance;
}
