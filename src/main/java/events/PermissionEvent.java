/*
 * A BaseEvent carrying one final int code, set at construction and read through getType.
 */
package events;

import com.solvilix.biz.common.BaseEvent;

/**
 * The microphone permission on a review screen: 1 asks the screen to request it, 11 it was
 * granted, 12 it was denied.
 */
public class PermissionEvent extends BaseEvent {

    private final int type;

    public PermissionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
