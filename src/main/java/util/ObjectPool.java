/*
 * A synchronized deque of spare objects, handed out oldest released first.
 */
package util;

import java.util.ArrayDeque;

/**
 * Keeps up to a fixed number of released objects for reuse.
 */
public class ObjectPool<T> {

    private final int maxSize;
    private final ArrayDeque<T> items = new ArrayDeque<>();

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /** A released object, or null when none is kept. */
    public synchronized T acquire() {
        return items.pollFirst();
    }

    public synchronized void release(T item) {
        // Objects past maxSize, or already held according to equals, are dropped; a maxSize of
        // zero or less keeps nothing. ArrayDeque rejects null, so releasing null throws.
        if (items.size() < maxSize && !items.contains(item)) {
            items.addLast(item);
        }
    }

    public synchronized void clear() {
        items.clear();
    }
}
