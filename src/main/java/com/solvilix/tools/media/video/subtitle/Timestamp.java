/*
 * Mutable holder of a start and end time in milliseconds, both 0 until set. Nothing checks that
 * the end comes after the start.
 */
package com.solvilix.tools.media.video.subtitle;

/**
 * A time span in milliseconds.
 */
public class Timestamp {

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
