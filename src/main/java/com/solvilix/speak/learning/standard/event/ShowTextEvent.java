/*
 * Carries the shown part as a plain int fixed at construction; values outside 1 to 3 are not
 * rejected here.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** What the article page shows: 1 the title, 2 the content, 3 the translation. */
public class ShowTextEvent extends BaseEvent {

    private final int type;

    public ShowTextEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
