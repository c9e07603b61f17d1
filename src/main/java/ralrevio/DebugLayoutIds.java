/*
 * Holds fixed integer constants for the debug layouts; the private constructor keeps the class
 * from being instantiated.
 */
package ralrevio;

public final class DebugLayoutIds {

    public static final int biz_activity_ralrevio = 2131558573;
    public static final int biz_activity_tinker_debug = 2131558581;
    public static final int biz_ralrevio_debug_view = 2131558641;

    private DebugLayoutIds() {
        // nop
    }
}
