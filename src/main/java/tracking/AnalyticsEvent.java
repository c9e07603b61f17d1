/*
 * of returns a new event with no name or properties, ready for the builder calls.
 */
package tracking;

/**
 * The app's analytics event kind, as named to EventTracker.create(AnalyticsEvent.class).
 */
public class AnalyticsEvent extends EventBuilder {

    public static AnalyticsEvent of(Class<?> tracker) {
        return new AnalyticsEvent();
    }
}
