/*
 * Carries the picked mode as a plain int fixed at construction; values other than 1 and 2 are not
 * rejected here.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner picks a practice mode on the review summary: 1 imitation, 2 retelling. */
public class ModeEvent extends BaseEvent {

    private final int mode;

    public ModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
