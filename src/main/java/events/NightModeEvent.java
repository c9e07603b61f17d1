/*
 * Carries the new night-mode state as a final flag fixed at construction.
 */
package events;

/**
 * Posted on the event bus when the user switches night mode on or off.
 */
public class NightModeEvent {
    public final boolean nightMode;

    public NightModeEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
