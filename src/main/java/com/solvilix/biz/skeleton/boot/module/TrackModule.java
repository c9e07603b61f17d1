/*
 * Sends a tracking event named by the RalreVioEvent, carrying its load info under the key
 * load_info.
 */
package com.solvilix.biz.skeleton.boot.module;

import com.solvilix.biz.skeleton.boot.RalreVioEvent;

import tracking.EventTracker;

/**
 * Sends the boot's own tracking events.
 */
public final class TrackModule implements BootModule {
    public void track(RalreVioEvent event) {
        EventTracker.getInstance().track(event.getName()).put("load_info", event.getLoadInfo()).send();
    }
}
