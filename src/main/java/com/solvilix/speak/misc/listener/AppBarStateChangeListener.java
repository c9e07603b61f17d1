/*
 * Each offset goes to onOffsetChanged(int) before the state is worked out, and currentState
 * remembers the last reported state, so onStateChanged fires only on transitions.
 */
package com.solvilix.speak.misc.listener;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns an AppBarLayout's offsets into expanded / collapsed / in-between states; a state is
 * reported only when it changes, every offset is handed on.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts at IDLE, so a first offset part-way through the range reports nothing. With a range
     * of 300, offset 0 reports EXPANDED and -300 reports COLLAPSED.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onOffsetChanged(verticalOffset);
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onOffsetChanged(int verticalOffset);

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
