/*
 * Receives each web container as it is attached; HomeFragment collects them.
 */
package task;

import com.solvilix.biz.web.container.BayWebViewContainer;

public interface WebContainerListener {
    void onWebContainerAttached(BayWebViewContainer container);
}
