package textrender;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out positive segment ids from the counter shared on Segment.
 */
public final class SegmentIds {
    static {
        // touches the shared counter so that Segment is initialized
        AtomicInteger counter = Segment.idCounter;
    }

    public static int nextSegmentId() {
        int id = Segment.idCounter.incrementAndGet();
        // Once the int wraps past MAX_VALUE every later call throws, since the counter is never
        // reset.
        if (id <= 0) {
            throw new RuntimeException("Segment id overflow");
        }
        return id;
    }
}
