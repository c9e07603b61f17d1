/*
 * Static wrappers route register, unregister, post, sticky post and sticky removal to the default
 * EventBus instance. Each one catches any Exception, prints its stack trace and returns normally,
 * so callers never learn that a bus call failed.
 */
package event.bus;

import de.greenrobot.event.EventBus;

public class BusUtils {

    public static void register(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(Object subscriber) {
        try {
            EventBus.getDefault().unregister(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void post(Object event) {
        try {
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bus keeps a sticky event after delivery until removeStickyEvent is called with that same
     * event.
     */
    public static void postSticky(Object event) {
        try {
            EventBus.getDefault().postSticky(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeStickyEvent(Object event) {
        try {
            EventBus.getDefault().removeStickyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
