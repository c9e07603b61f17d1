/*
 * An immutable event: the zone id is set once in the constructor and only read through
 * getTimeZone.
 */
package events;

/**
 * Posted when the account's time zone was changed, carrying the new zone id.
 */
public class PlaybackTicker {

    private final String timeZone;

    public PlaybackTicker(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
