/*
 * Presenter contract for the extensive section list: activity callbacks plus a refresh call.
 */
package app.extensive;

import lifecycle.ActivityCallbacks;

public interface ExtensiveSectionContract extends ActivityCallbacks {

    void refresh();

    interface Callback {
    }
}
