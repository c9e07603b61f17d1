/*
 * Forwards a named event and its context to each listener in a static list, in list order,
 * directly on the caller's thread.
 */
package events;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

    private static final List<EventListener> listeners = new ArrayList<>();

    public static void dispatch(Context context, String eventName) {
        for (EventListener listener : listeners) {
            listener.onEvent(context, eventName);
        }
    }
}
