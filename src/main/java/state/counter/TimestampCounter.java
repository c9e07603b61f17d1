/*
 * Holds one process-wide timestamp and count in static fields with plain getters and setters;
 * reset returns both to zero, their initial values.
 */
package state.counter;

public class TimestampCounter {

    private static long timestamp;
    private static int count;

    public static long getTimestamp() {
        return timestamp;
    }

    public static int getCount() {
        return count;
    }

    public static void reset() {
        timestamp = 0;
        count = 0;
    }

    public static void setTimestamp(long timestamp) {
        TimestampCounter.timestamp = timestamp;
    }

    public static void setCount(int count) {
        TimestampCounter.count = count;
    }
}
