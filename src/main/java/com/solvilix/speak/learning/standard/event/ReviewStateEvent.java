/*
 * Event carrying one integer review state, fixed at construction and read back through getState.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.solvilix.biz.common.BaseEvent;

public class ReviewStateEvent extends BaseEvent {
    private int state;

    public ReviewStateEvent(int state) {
        MethodTrace.enter(5836);
        this.state = state;
        MethodTrace.exit(5836);
    }

    public int getState() {
        MethodTrace.enter(5837);
        int i = this.state;
        MethodTrace.exit(5837);
        return i;
    }

    /**
     * Kept only in source and declaring no members, this annotation leaves nothing in the compiled
     * class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface REVIEW_STATE_EVENT_TYPE {}
}
