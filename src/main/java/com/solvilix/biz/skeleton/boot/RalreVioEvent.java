/*
 * Tracking event that carries a load-info string under the fixed name NAME; getName always returns
 * that constant.
 */
package com.solvilix.biz.skeleton.boot;

/**
 * The hot-load state of this start, for tracking.
 */
public final class RalreVioEvent {
    public static final String NAME = "ralrevio_load";
    /**
     * Stored as given and may be null.
     */
    private final String loadInfo;

    public RalreVioEvent(String loadInfo) {
        this.loadInfo = loadInfo;
    }

    public String getName() {
        return NAME;
    }

    public String getLoadInfo() {
        return loadInfo;
    }
}
