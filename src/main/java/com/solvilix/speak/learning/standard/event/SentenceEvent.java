/*
 * Base class of PlayEvent and PauseEvent. The index is mutable and defaults to -1, so an event
 * whose setIndex is never called targets the whole text.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** A sentence of the analysis page (its index; -1 the whole text). */
public class SentenceEvent extends BaseEvent {

    private int index = -1;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
