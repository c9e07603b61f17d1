/*
 * Registers a subscriber that has an onEventMainThread(String) method, then posts once before and
 * once after unregistering it. Only the first post may arrive. It then registers and unregisters
 * objects that have no such method, and neither call may throw.
 */
package event.bus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusUtilsTest {

    public static class StyleSubscriber {
        final List<String> got = new ArrayList<>();

        public void onEventMainThread(String event) {
            got.add(event);
        }
    }

    @Test
    public void deliversToRegisteredSubscribersAndSwallowsBusErrors() {
        StyleSubscriber subscriber = new StyleSubscriber();
        BusUtils.register(subscriber);
        BusUtils.post("dark");
        BusUtils.unregister(subscriber);
        BusUtils.post("light");
        // The check runs right after posting with no looper idling, so "dark" has already been
        // delivered by then. "light" was posted after unregister, so it is absent.
        assertEquals(List.of("dark"), subscriber.got);

        // An object with no onEvent method is refused by the bus; the error does not reach the caller.
        BusUtils.register(new Object());
        // An object that was never registered is unregistered too, and this call must also return
        // quietly.
        BusUtils.unregister(new Object());
    }
}
