/*
 * Carries one int type fixed at construction; TYPE_JOINED (1) is the only value defined here.
 */
package com.solvilix.biz.misc.events;

/**
 * Posted on the event bus when the user has joined a plan; the plan screens still open close on it.
 */
public class PlanJoinedEvent {

    public static final int TYPE_JOINED = 1;

    private final int type;

    public PlanJoinedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
