/*
 * Collects analytics events and sends them to SensorsDataAPI through one static queue shared by
 * every caller. The many factory aliases all end in a new EventBuilder; built events reach
 * enqueue, which drops nameless ones, stamps the volatile current user id and adds them under the
 * queue's own lock. A full batch or an explicit flush swaps the queue out and tracks each event
 * outside the lock.
 */
package tracking;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;


import java.util.ArrayList;
import java.util.List;

/**
 * Entry to analytics: makes event builders and queues the sent events, delivering them to the
 * analytics SDK in batches of BATCH_SIZE or on flush, with the signed-in user's id attached.
 */
public class EventTracker {
    static final int BATCH_SIZE = 20;
    private static final EventTracker INSTANCE = new EventTracker();
    private static final List<EventBuilder> sQueue = new ArrayList<>();
    private static volatile String sUserId;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static EventTracker instance() {
        return INSTANCE;
    }

    public static EventTracker get() {
        return INSTANCE;
    }

    public static EventBuilder builder() {
        return new EventBuilder();
    }

    public static EventBuilder create() {
        return new EventBuilder();
    }

    public static EventBuilder newBuilder() {
        return new EventBuilder();
    }

    /**
     * Needs an accessible no-argument constructor on type; reflection failures come back as
     * IllegalArgumentException with the cause, and get, of, tracker and forEvent all route here.
     */
    public static <T extends EventBuilder> T create(Class<T> type) {
        try {
            return type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no public constructor: " + type, e);
        }
    }

    public static <T extends EventBuilder> T get(Class<T> type) {
        return create(type);
    }

    public static <T extends EventBuilder> T of(Class<T> type) {
        return create(type);
    }

    public static <T extends EventBuilder> T tracker(Class<T> type) {
        return create(type);
    }

    public static <T extends EventBuilder> T forEvent(Class<T> type) {
        return create(type);
    }

    public EventBuilder event(String name) {
        return new EventBuilder().event(name);
    }

    public EventBuilder newEvent(String name) {
        return event(name);
    }

    public EventBuilder setEvent(String name) {
        return event(name);
    }

    public EventBuilder track(String name) {
        return event(name);
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void clearUserId() {
        sUserId = null;
    }

    /** Delivers what the signed-in user queued, then forgets the user. */
    public static void logout() {
        flush();
        // The id was put on each event when it was queued, so clearing it only affects events
        // queued afterwards.
        clearUserId();
    }

    static void enqueue(EventBuilder event) {
        if (event.getName() == null) {
            return;
        }
        // An event queued while no id is set goes out without user_id, even if setUserId runs
        // before the flush.
        if (sUserId != null) {
            event.put("user_id", sUserId);
        }
        boolean full;
        synchronized (sQueue) {
            sQueue.add(event);
            // Example: with 19 queued, the 20th makes size 20 >= BATCH_SIZE, and this thread
            // flushes after leaving the lock.
            full = sQueue.size() >= BATCH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    public static void flush() {
        List<EventBuilder> events;
        synchronized (sQueue) {
            // Copy and clear happen under one lock, so each event goes to exactly one flush; the
            // SDK calls then run unlocked and never block enqueue.
            events = new ArrayList<>(sQueue);
            sQueue.clear();
        }
        for (EventBuilder event : events) {
            SensorsDataAPI.sharedInstance().track(event.getName(), event.getProperties());
        }
    }
}
