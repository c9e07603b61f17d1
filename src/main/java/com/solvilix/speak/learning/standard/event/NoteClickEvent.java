/*
 * Carries the line's index and whether its note is now open; both are fixed at construction, so
 * each tap posts a new event.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner opens (selected) or closes the note under a conversation line. */
public class NoteClickEvent extends BaseEvent {

    private final int index;
    private final boolean selected;

    public NoteClickEvent(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }
}
