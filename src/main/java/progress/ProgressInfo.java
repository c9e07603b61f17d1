/*
 * A single mutable field, read and written directly, with no bounds checked here.
 */
package progress;

/** A row's playback progress (ms), handed to the adapter as a partial update. */
public class ProgressInfo {
    public int progress;
}
