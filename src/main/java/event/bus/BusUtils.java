package event.bus;

import zs.c_2;

public class BusUtils {

    /**
     * Failures are printed and swallowed, so callers never see bus exceptions.
     */
    public static void register(Object subscriber) {
        try {
            c_2.b().h(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(Object subscriber) {
        try {
            c_2.b().l(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void post(Object event) {
        try {
            c_2.b().n(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also swallows and prints failures instead of propagating them.
     */
    public static void postSticky(Object event) {
        try {
            c_2.b().p(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
