/*
 * An immutable event carrying the tapped line's index, fixed at construction.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner taps a line of the conversation (its index). */
public class ItemClickEvent extends BaseEvent {

    private final int index;

    public ItemClickEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
