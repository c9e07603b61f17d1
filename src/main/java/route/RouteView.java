/*
 * Adds the unread message count to the home screen's tab view.
 */
package route;

import tab.HomeTabView;

/**
 * The home screen's tabs as its activity sees them, with the unread message badge.
 */
public interface RouteView extends HomeTabView {

    void setUnreadCount(int count);
}
