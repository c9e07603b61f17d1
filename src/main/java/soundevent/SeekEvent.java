/*
 * Immutable: progress is fixed at construction and read directly by whoever receives the event.
 */
package soundevent;

/** Posted when the user lets go of the preview's seek bar; progress is its position. */
public class SeekEvent {
    public final int progress;

    public SeekEvent(int progress) {
        this.progress = progress;
    }
}
