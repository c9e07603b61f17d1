/*
 * Immutable bus event carrying the app's foreground or background status as an int.
 */
package com.solvilix.speak.learning.extensive.event;

/**
 * Posted on the bus when the app comes to the foreground (0) or goes to the background (1).
 */
public class AppStatusEvent {
    private final int status;

    public AppStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
