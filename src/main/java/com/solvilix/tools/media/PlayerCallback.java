/*
 * Base for player listeners. Every callback has an empty body, so a subclass overrides only the
 * events it needs; onStart and onComplete name the source they concern.
 */
package com.solvilix.tools.media;

/** What a player tells of a source it plays; each callback does nothing unless overridden. */
public abstract class PlayerCallback {
    public void onStart(PlaybackSource source) {
    }

    /** Position and duration in milliseconds, while it plays. */
    public void onProgress(long position, long duration) {
    }

    public void onComplete(PlaybackSource source) {
    }

    public void onError(Throwable error) {
    }
}
