/*
 * Holds the one eagerly created PayManager and its list of pay channels. register is synchronized
 * and skips a factory the list already contains, as judged by equals.
 */
package pay;

import java.util.ArrayList;
import java.util.List;

/** The app's pay channels, registered once at start. */
public final class PayManager {

    private static final PayManager INSTANCE = new PayManager();

    private final List<PayFactory> factories = new ArrayList<>();

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(PayFactory factory) {
        if (!factories.contains(factory)) {
            factories.add(factory);
        }
    }
}
