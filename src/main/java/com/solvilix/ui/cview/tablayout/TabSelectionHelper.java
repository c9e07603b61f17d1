/*
 * Passes a reselect to the listener's onTabReselected; the fromUser flag is not used.
 */
package com.solvilix.ui.cview.tablayout;

public final class TabSelectionHelper {

    public static void dispatchReselected(TabLayout.OnTabReselectListener listener, TabLayout tabLayout, int position, boolean fromUser) {
        listener.onTabReselected(tabLayout, position);
    }
}
