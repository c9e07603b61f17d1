/*
 * An immutable event whose only data is the retelling flag, fixed at construction.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The grade shown after a spoken line has faded out; retell tells the retelling mode. */
public class GradeScoreEvent extends BaseEvent {

    private final boolean retell;

    public GradeScoreEvent() {
        // The no-argument form means the event is not for retelling.
        this(false);
    }

    public GradeScoreEvent(boolean retell) {
        this.retell = retell;
    }

    public boolean isRetell() {
        return retell;
    }
}
