/*
 * Carries the seek bar's value unchanged, fixed at construction.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** Move the analysis audio to a position (the seek bar's value). */
public class SeekEvent extends BaseEvent {

    private final int value;

    public SeekEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
