/*
 * Event carrying one integer share type, fixed when it is created.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.lib.anr.mt.MethodTrace;

import com.solvilix.biz.common.BaseEvent;

public class ShareSentenceEvent extends BaseEvent {

    private int type;

    public ShareSentenceEvent(@Type int type) {
        MethodTrace.enter(5826);
        this.type = type;
        MethodTrace.exit(5826);
    }

    public int getType() {
        MethodTrace.enter(5827);
        int i = type;
        MethodTrace.exit(5827);
        return i;
    }

    public @interface Type {}

}
