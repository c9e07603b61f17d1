/*
 * Carries the progress bar's value unchanged, fixed at construction.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** Move the analysis audio to a position (the progress bar's value). */
public class ProgressEvent extends BaseEvent {

    private final int value;

    public ProgressEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
