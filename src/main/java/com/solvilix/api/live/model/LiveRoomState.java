/*
 * Live room status code, plus whether voice can be pushed.
 */
package com.solvilix.api.live.model;

import com.solvilix.base.http.Model;

public class LiveRoomState extends Model {
    private static final int CLOESD = 0;
    private static final int OPEN = 1;

    public int status;
    public boolean canPushVoice;

    /**
     * True only when status is 1; 0 or any other value reads as not open.
     */
    public boolean isOpen() {
        return status == OPEN;
    }
}
