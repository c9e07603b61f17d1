/*
 * Two flags the screen sets and the conditions read; both start false, so LoadedCondition and
 * ResumedCondition fail until the screen reports.
 */
package exposure;

/** What the tracked view's screen has told the tracker: resumed, content loaded. */
public class ExposureState {
    private boolean resumed;
    private boolean loaded;

    public boolean isResumed() {
        return resumed;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
