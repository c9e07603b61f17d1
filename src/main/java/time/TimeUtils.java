/*
 * Rounds up with Math.ceil: 0.2 gives 1, 3.0 gives 3, and 0 gives 0.
 */
package time;

/**
 * Time figures for display.
 */
public class TimeUtils {

    /** Whole minutes shown for an estimate in minutes, rounded up so any time shows at least 1. */
    public static int toMinutes(float minutes) {
        return (int) Math.ceil(minutes);
    }
}
