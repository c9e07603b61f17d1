/*
 * A single recycled flag makes recycle idempotent until prepare clears it again.
 */
package util;

/**
 * An object that goes back to its pool: {@link #prepare()} when taken, {@link #recycle()} when
 * done; {@link #reset()} clears it and returns it to the pool once.
 */
public abstract class Recyclable {

    private boolean recycled;

    public void prepare() {
        // Without this call after reuse the flag stays true, and the next recycle returns early
        // without calling reset.
        recycled = false;
    }

    public final boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        if (recycled) {
            return;
        }
        recycled = true;
        reset();
    }

    protected void reset() {
    }
}
