/*
 * Exposes a tab's visibility and state and lets the caller enable or reset it.
 */
package com.solvilix.speak.home.plan.fragment;

import android.util.Pair;

public interface TabStateController {
    boolean isVisible();

    Pair<Boolean, Integer> getState();

    void setEnabled(boolean b);

    void reset();
}
