/*
 * Immutable BaseEvent holding one int type, set in the constructor and read back by getType; the
 * empty Type annotation only tags that parameter and defines no values.
 */
package com.solvilix.speak.course.thiz.event;

import com.solvilix.lib.anr.mt.MethodTrace;

import com.solvilix.biz.common.BaseEvent;

public class ShareCourseEvent extends BaseEvent {

    public @interface Type {
    }

    private int type;

    public ShareCourseEvent(@Type int type) {
        MethodTrace.enter(2098);
        this.type = type;
        MethodTrace.exit(2098);
    }

    public int getType() {
        MethodTrace.enter(2099);
        int i = type;
        MethodTrace.exit(2099);
        return i;
    }

}
