/*
 * Carries the recorder state as a plain int fixed at construction; values outside 1 to 3 are not
 * rejected here.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The recorder: 1 start, 2 stop, 3 play the recording back. */
public class RecordStateEvent extends BaseEvent {

    private final int state;

    public RecordStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
