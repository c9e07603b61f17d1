/*
 * Carries the sound type as a plain int set once; the constructor does not check it against 1 to
 * 3.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner asks for a sound: 1 the title's (article page), 2 the line's original voice, 3 the highlighted words' voice. */
public class PlaySoundEvent extends BaseEvent {

    private final int type;

    public PlaySoundEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
