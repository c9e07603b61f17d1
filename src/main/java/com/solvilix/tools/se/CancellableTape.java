/*
 * Wraps a tape so that once dispose() has run, seconds() returns -1 instead of delegating, letting
 * callers treat a negative value as a discarded tape.
 */
package com.solvilix.tools.se;

import com.solvilix.yase.Tape;

public class CancellableTape extends Tape {
    private boolean disposed = false;

    public CancellableTape(float totalDuration, float pauseDuration) {
        super(totalDuration, pauseDuration);
    }

    @Override
    public synchronized void dispose() {
        this.disposed = true;
        super.dispose();
    }

    @Override
    public synchronized float seconds() {
        if (this.disposed) {
            return -1.0f;
        }

        return super.seconds();
    }
}
